/*
 * Shows a full-screen splash, starts loading a static interstitial ad, and after 6000 ms opens
 * either the welcome or the main screen, chosen by PreferenceManager's first-launch check. Before
 * it navigates, it applies the language stored under "mylang" in the "mypref" preferences. It then
 * finishes itself and shows the interstitial only if it has loaded. The ad lives in a static field
 * that showAdmobInterstitial reads from anywhere. Its listener reloads it after each close, so
 * later callers can find a fresh ad.
 */
package com.lorvelio.screenmirroring.splashexit.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvelio.screenmirroring.Appdata.Activities.MainActivity;
import com.lorvelio.screenmirroring.Appdata.Activities.PreferenceManager;
import com.lorvelio.screenmirroring.Appdata.Activities.WelcomeActivity;
import com.lorvelio.screenmirroring.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;

/**
 * Splash screen that waits 6 seconds, applies the saved language and opens the intro on first
 * launch, else MainActivity, while preloading an interstitial.
 */
public class SplashActivity extends AppCompatActivity {
    SharedPreferences preferences;
    SharedPreferences.Editor preferencesEditor;
    Locale locale;
    public static InterstitialAd mInterstitialAdMob;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so openNextScreen runs on the UI thread.
     */
    Handler handler = new Handler();
    /**
     * Opens the next screen. Posted 6 seconds after the splash is shown, and again when the user
     * comes back to it; onStop takes it back.
     */
    Runnable openNextScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView below; the framework rejects the
        // request once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        // Each onCreate replaces the static ad with a new one. The assignment must come before
        // loadAdmobAd, which loads whatever the static field holds.
        mInterstitialAdMob = createAdmobFullAd(getApplicationContext());
        loadAdmobAd();

        // "mypref" is the file applySavedLanguage reads, separate from the package-named file used
        // by Glob.
        preferences = getSharedPreferences("mypref", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();

        openNextScreen = new Runnable() {

            @Override
            public void run() {
                // The locale is set just before startActivity so that the next screen inflates its
                // resources in the saved language; a missing key falls back to "en".
                applySavedLanguage();
                startActivity(new Intent(getApplicationContext(), new PreferenceManager(SplashActivity.this)
                        .isFirstTimeLaunch() ? WelcomeActivity.class : MainActivity.class));
                finish();
                // The ad is shown last, after the next screen has started and the splash has
                // finished. If it has not loaded yet, nothing is shown and no retry happens here.
                showAdmobInterstitial();
            }
        };
        handler.postDelayed(openNextScreen, 6000);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop has already removed the runnable, so the full 6000 ms starts again. For example,
        // a user who leaves at 4 s and returns waits 6 more seconds, not 2.
        handler.postDelayed(openNextScreen, 6000);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Without this removal the runnable would still fire while the splash is in the background
        // and launch the next screen over whatever the user moved to.
        handler.removeCallbacks(openNextScreen);
    }

    private void applySavedLanguage() {
        String mylang = preferences.getString("mylang", "en");
        locale = new Locale(mylang);
        Resources resources = getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        configuration.locale = locale;
        // updateConfiguration changes the shared Resources object in place, so the new locale
        // stays in effect beyond this activity.
        resources.updateConfiguration(configuration, displayMetrics);
    }

    /**
     * Static, with the application context, so that the static ad and its listener keep no
     * finished splash alive.
     */
    private static InterstitialAd createAdmobFullAd(Context context) {
        InterstitialAd interstitialAdMob = new InterstitialAd(context);
        interstitialAdMob.setAdUnitId(context.getString(R.string.ads_interstitial));
        interstitialAdMob.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
                // Reloading on close keeps a ready ad in the static field for the next
                // showAdmobInterstitial call.
                loadAdmobAd();
            }
        });
        return interstitialAdMob;
    }

    private static void loadAdmobAd() {
        mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    public static void showAdmobInterstitial() {
        // The null check covers a call before any splash has run; the isLoaded check skips
        // silently while a load is still pending.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }
}
