/*
 * Wraps the private "intro_slider-welcome" preferences file to record whether the intro slider
 * still needs to be shown.
 */
package com.lorvelio.screenmirroring.Appdata.Activities;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceManager {

    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    Context context;
    int counter = 0;

    public PreferenceManager(Context context) {

        this.context = context;
        preferences = context.getSharedPreferences("intro_slider-welcome", Context.MODE_PRIVATE);

        editor = preferences.edit();
    }

    public void setFirstTimeLaunch(boolean b) {

        editor.putBoolean("IsFirstTimeLaunch", b);
        editor.commit();

    }

    public boolean isFirstTimeLaunch() {

        // Defaults to true when the key was never written, so a fresh install counts as a first
        // launch until setFirstTimeLaunch(false) has been committed.
        return preferences.getBoolean("IsFirstTimeLaunch", true);

    }
}
