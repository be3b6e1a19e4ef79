// Stand-in for the Google Mobile Ads listener (an ad service, not served here): the callbacks the
// app overrides, each doing nothing by default. The stand-in ads never call them.
package com.google.android.gms.ads;

/**
 * Lacks onAdFailedToLoad, which the real AdListener has.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }
}
