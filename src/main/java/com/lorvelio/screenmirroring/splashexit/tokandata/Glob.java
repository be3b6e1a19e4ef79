/*
 * Holds process-wide static values: store, account, privacy and service links, an app id, flags,
 * and a shared list with index counters. Alongside them are helpers that read and write one
 * SharedPreferences file named after the package. The static fields return to these initializers
 * whenever the process restarts; values written through the helpers persist. The boolean getters
 * return false for a missing key, and the int getter returns 1.
 */
package com.lorvelio.screenmirroring.splashexit.tokandata;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;

public class Glob {

    //////////////////////////////////////////   Data Variable   //////////////////////////////////////////

    public static String app_name = "Screen Mirroring";

    public static String app_link = "https://play.google.com/store/apps/details?id=com.example.screenmirroring";
    public static String acc_link = "https://play.google.com/store/apps/developer?id=Sample+Apps";
    public static String privacy_link = "https://privacy.example/";

    public static String GSM_link = "http://service.example/service/storeGCM/sample_apps";

    public static int appID = 390;

    public static Boolean dialog = true;

    /**
     * Starts null; code that reads it must first check that a list has been assigned.
     */
    public static ArrayList<HashMap<String, String>> get_all_list;
    public static int position = 0;
    public static int exitdata = 0;

    //////////////////////////////////////////   Data Variable End   //////////////////////////////////////////

    //////////////////////////////////////////   Floating Click And Flag   //////////////////////////////////////////

    public static boolean flag = false;
    public static boolean floating_click = false;

    //////////////////////////////////////////   Floating Click And Flag End  //////////////////////////////////////////

    public static void setBoolPref(Context c, String key, boolean value) {
        // Using the package name puts every helper here on one shared file, separate from the
        // splash screen's "mypref".
        String PREF_NAME = c.getPackageName();
        SharedPreferences sharedPref = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putBoolean(key, value);
        // apply writes to disk asynchronously, but a following getter in the same process already
        // sees the new value.
        edit.apply();
    }

    public static boolean getBoolPref(Context c, String key) {
        String PREF_NAME = c.getPackageName();
        SharedPreferences sharedPref = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, false);
    }

    public static void setPref(Context c, String key, int value) {
        String PREF_NAME = c.getPackageName();
        SharedPreferences sharedPref = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putInt(key, value);
        edit.apply();
    }

    public static int getPref(Context c, String key) {
        String PREF_NAME = c.getPackageName();
        SharedPreferences sharedPref = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // The default is 1, not 0; on a fresh install, getPref(c, "x") returns 1.
        return sharedPref.getInt(key, 1);
    }

    /**
     * Same file and same boolean type as setBoolPref, so a key written through either method is
     * read back by the other's getter.
     */
    public static void setIntroPref(Context c, String key, boolean value) {
        String PREF_NAME = c.getPackageName();
        SharedPreferences sharedPref = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPref.edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static boolean getIntroPref(Context c, String key) {
        String PREF_NAME = c.getPackageName();
        SharedPreferences sharedPref = c.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sharedPref.getBoolean(key, false);
    }
}
