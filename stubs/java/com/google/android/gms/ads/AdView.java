// Stand-in for the Google Mobile Ads banner (an ad service, not served here): an empty view that
// never has an ad, so it takes no room on the screen.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Hidden at once, unlike the real banner, which shows a loaded ad.
        setVisibility(GONE);
    }

    public void loadAd(AdRequest request) {
    }
}
