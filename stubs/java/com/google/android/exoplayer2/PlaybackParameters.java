// Bare stand-in for ExoPlayer's type of this name (ExoPlayer is not served here): only the name,
// which the app's Appdata/Activities/Player.java takes as a parameter type.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
    /**
     * Cannot be built, unlike ExoPlayer's, whose public constructor takes a speed.
     */
    private PlaybackParameters() {
    }
}
