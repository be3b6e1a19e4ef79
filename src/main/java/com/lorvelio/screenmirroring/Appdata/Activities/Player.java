/*
 * Static methods, one per player event, each take a library Player.EventListener followed by that
 * event's arguments. None of them reads any argument, so a call changes neither the listener nor
 * the player. Because this class is itself named Player, each reference to the library's Player
 * interface is written fully qualified.
 */
package com.lorvelio.screenmirroring.Appdata.Activities;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Empty default handlers for player event callbacks.
 */
public final class Player {

    /**
     * The listener is the first parameter in every method here. It is accepted but never used.
     */
    public static void onSeekProcessed(com.google.android.exoplayer2.Player.EventListener playerEventListener) {}

    public static void onPositionDiscontinuity(com.google.android.exoplayer2.Player.EventListener playerEventListener,
                                               int reason) {}

    public static void onPlayerError(com.google.android.exoplayer2.Player.EventListener playerEventListener,
                                     ExoPlaybackException error) {}

    public static void onPlaybackParametersChanged(
        com.google.android.exoplayer2.Player.EventListener playerEventListener,
        PlaybackParameters playbackParameters) {}

    /**
     * The manifest comes in as a plain Object and the reason as an int. Neither is inspected, so
     * any value, including null, is accepted.
     */
    public static void onTimelineChanged(
        com.google.android.exoplayer2.Player.EventListener playerEventListener,
        Timeline timeline,
        Object manifest,
        int reason) {}

    public static void onTracksChanged(
        com.google.android.exoplayer2.Player.EventListener playerEventListener,
        TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

    public static void onLoadingChanged(com.google.android.exoplayer2.Player.EventListener playerEventListener,
                                        boolean isLoading) {}

    /**
     * Both playWhenReady and the int playbackState are ignored, just as the arguments are in the
     * other handlers.
     */
    public static void onPlayerStateChanged(
        com.google.android.exoplayer2.Player.EventListener playerEventListener,
        boolean playWhenReady,
        int playbackState) {}

    public static void onRepeatModeChanged(com.google.android.exoplayer2.Player.EventListener playerEventListener,
                                           int repeatMode) {}

    public static void onShuffleModeEnabledChanged(com.google.android.exoplayer2.Player.EventListener playerEventListener,
                                                   boolean shuffleModeEnabled) {}

    public static void onIsPlayingChanged(com.google.android.exoplayer2.Player.EventListener playerEventListener,
                                          boolean isPlaying) {}
}
