/*
 * Both values come from the display metrics of the context's resources, so a rotation swaps them.
 */
package com.lorvelio.screenmirroring.Appdata.videoplayer2;

import android.content.Context;

/**
 * Size of the device screen in pixels, in its current orientation.
 */
public class HDvp_ScreenUtil {

    public static int getDeviceWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDeviceHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
