/*
 * Shows the success layout without a title bar; ListWifiAdapter opens it once a tapped network
 * reports connected.
 */
package com.lorvelio.screenmirroring.Appdata.myapplication;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.lorvelio.screenmirroring.R;

public class SuccessActivity extends Activity {
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // FEATURE_NO_TITLE has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_success);
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
