/*
 * A menu screen with two buttons: button1 starts MainWifiActivity and button2 starts
 * MultiLanguageActivity, and each opens above this screen. Back is redirected so that it always
 * lands on MainActivity.
 */
package com.lorvelio.screenmirroring.Appdata.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelio.screenmirroring.Appdata.myapplication.MainWifiActivity;
import com.lorvelio.screenmirroring.R;

public class Main2Activity extends AppCompatActivity {
    LinearLayout button1;
    LinearLayout button2;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The layout has to be set before the findViewById calls below. Otherwise the button
        // lookups return null and setOnClickListener throws.
        setContentView(R.layout.activity_main2);
        // Setting FLAG_FULLSCREEN in both mask and value hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.button1 = findViewById(R.id.button1);
        // The listeners pass Main2Activity.this as the context because inside an anonymous class a
        // plain this refers to the listener.
        this.button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main2Activity.this.startActivity(new Intent(Main2Activity.this, MainWifiActivity.class));
            }
        });
        this.button2 = findViewById(R.id.button2);
        this.button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Main2Activity.this.startActivity(new Intent(Main2Activity.this, MultiLanguageActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super finishes this screen first. MainActivity is then started, so Back always leads
        // there rather than to whatever lay below.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
