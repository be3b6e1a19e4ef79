// Bare stand-in for ExoPlayer's Player (ExoPlayer is not served here): only the nested listener
// type, which the app's Appdata/Activities/Player.java takes as a parameter type.
package com.google.android.exoplayer2;

public interface Player {
    /**
     * Declares no callbacks, unlike ExoPlayer's listener, which declares playback event methods.
     */
    interface EventListener {
    }
}
