/*
 * Stores per-video flags and positions, plus one global flag, in a private SharedPreferences file.
 * Per-video keys join a fixed prefix with the id string, so each video has its own entry. Every
 * write uses commit, which stores the value synchronously before returning.
 */
package com.lorvelio.screenmirroring.Appdata.videoplayer2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's settings in the "HDvp_video_player" preferences file: which videos were played,
 * where each video was left off (keyed by its media store id as a string), and whether the resume
 * question is skipped.
 */
public class HDvp_Preferance {
    private static final String PREFS_NAME = "HDvp_video_player";
    /**
     * The video id is appended to each prefix, so id "42" gives the keys "is_play_video_42" and
     * "last_play_track_42".
     */
    private static final String KEY_PLAYED = "is_play_video_";
    private static final String KEY_LAST_TRACK = "last_play_track_";
    private static final String KEY_ALWAYS_START = "alwase_start_track";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static void setIsPlayVideo(Context context, Boolean isPlayed, String id) {
        // commit applies the write on the calling thread before returning.
        getPreferences(context).edit().putBoolean(KEY_PLAYED + id, isPlayed).commit();
    }

    /**
     * False for a video never marked as played.
     */
    public static boolean getIsPlayVideo(Context context, String id) {
        return getPreferences(context).getBoolean(KEY_PLAYED + id, false);
    }

    /**
     * The player passes its current position in milliseconds, an int that widens to long.
     */
    public static void setVideoLastPlayTrack(Context context, long position, String id) {
        getPreferences(context).edit().putLong(KEY_LAST_TRACK + id, position).commit();
    }

    /**
     * The saved position in milliseconds, or -1 when none was saved.
     */
    public static long getVideoLastPlayTrack(Context context, String id) {
        // Callers can test for -1 to tell a position saved as 0 apart from no saved position.
        return getPreferences(context).getLong(KEY_LAST_TRACK + id, -1);
    }

    public static void saveAlwaysStartTrack(Context context, boolean alwaysStart) {
        getPreferences(context).edit().putBoolean(KEY_ALWAYS_START, alwaysStart).commit();
    }

    /**
     * False until "Use by default" is checked in the resume dialog.
     */
    public static boolean getAlwaysStartTrack(Context context) {
        return getPreferences(context).getBoolean(KEY_ALWAYS_START, false);
    }
}
