package com.lorvelio.screenmirroring.Appdata.myapplication;

import android.app.Activity;
import android.os.Bundle;

import com.lorvelio.screenmirroring.R;

public class SuccessActivity extends Activity {
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 1 is FEATURE_NO_TITLE. It has to be requested before setContentView.
        requestWindowFeature(1);
        setContentView(R.layout.activity_success);
    }

    public void onDestroy() {
        super.onDestroy();
    }
}
