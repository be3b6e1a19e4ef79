package com.lorvelio.screenmirroring.splashexit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;

import com.lorvelio.screenmirroring.Appdata.Activities.MainActivity;
import com.lorvelio.screenmirroring.Appdata.Activities.WelcomeActivity;
import com.lorvelio.screenmirroring.Launch;
import com.lorvelio.screenmirroring.R;
import com.lorvelio.screenmirroring.splashexit.activity.SplashActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private Activity startAfterSplash() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(5900, TimeUnit.MILLISECONDS);
        assertNull(Launch.nextIntent());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return Launch.next();
    }

    @Test
    public void firstLaunchShowsTheIntroAfterSixSeconds() throws Exception {
        Activity intro = startAfterSplash();

        assertEquals(WelcomeActivity.class, intro.getClass());
        assertNotNull(intro.findViewById(R.id.view_pager));
        assertNotNull(intro.findViewById(R.id.btn_next));
        assertEquals("en", intro.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void leavingTheSplashEarlyOpensNothingUntilTheUserComesBack() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        splash.pause().stop();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(Launch.nextIntent());
        splash.restart().resume();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(WelcomeActivity.class.getName(), Launch.nextIntent().getComponent().getClassName());

        splash = Robolectric.buildActivity(SplashActivity.class).setup();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNull(Launch.nextIntent());
    }

    @Test
    public void laterLaunchShowsTheHomeInTheSavedLanguage() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("intro_slider-welcome", 0).edit().putBoolean("IsFirstTimeLaunch", false).commit();
        app.getSharedPreferences("mypref", 0).edit().putString("mylang", "fr").commit();

        Activity home = startAfterSplash();

        assertEquals(MainActivity.class, home.getClass());
        assertNotNull(home.findViewById(R.id.iv_select));
        assertNotNull(home.findViewById(R.id.ll_videoplayer));
        assertEquals("fr", home.getResources().getConfiguration().locale.getLanguage());
    }
}
