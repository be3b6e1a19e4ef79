package com.lorvelio.screenmirroring.splashexit.tokandata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String preferences of the exit screen, kept in the app's SharedPreferences (the file named after
 * the package, as Glob uses).
 */
public class PreferencesUtils {
    private SharedPreferences sharedPref;

    private PreferencesUtils(Context c) {
        sharedPref = c.getSharedPreferences(c.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * A new light wrapper on each call; the SharedPreferences it wraps is the one Android shares
     * for the file, so every wrapper sees the same values.
     */
    public static PreferencesUtils getInstance(Context c) {
        return new PreferencesUtils(c.getApplicationContext());
    }

    /**
     * Returns "" when the key was never set.
     */
    public String getPrefString(String key) {
        return sharedPref.getString(key, "");
    }

    public void setPrefString(String key, String value) {
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putString(key, value);
        // apply() updates the in-memory values at once, so a read right after sees the new value.
        edit.apply();
    }
}
