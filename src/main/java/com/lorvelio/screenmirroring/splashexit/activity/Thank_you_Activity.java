package com.lorvelio.screenmirroring.splashexit.activity;

import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelio.screenmirroring.R;

/**
 * Thanks the user after "Yes" in the exit dialog and closes after 2 seconds. finishAffinity()
 * also closes the screens below it (such as the home), so the app ends.
 */
public class Thank_you_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thank_you);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                finishAffinity();
            }
        }, 2000);
    }
}
