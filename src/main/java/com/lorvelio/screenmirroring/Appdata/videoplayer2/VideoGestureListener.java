/*
 * Callbacks for player gestures: horizontal seeks, single taps and vertical drags.
 */
package com.lorvelio.screenmirroring.Appdata.videoplayer2;

public interface VideoGestureListener {
    void onHorizontalScroll(boolean seekForward);

    void onSingleTap();

    void onVerticalScroll(float delta, int direction);
}
