package com.lorvelio.screenmirroring.Appdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lorvelio.screenmirroring.Appdata.Activities.Main2Activity;
import com.lorvelio.screenmirroring.Appdata.Activities.MainActivity;
import com.lorvelio.screenmirroring.Appdata.Activities.MultiLanguageActivity;
import com.lorvelio.screenmirroring.Appdata.Activities.PreferenceManager;
import com.lorvelio.screenmirroring.Appdata.Activities.WelcomeActivity;
import com.lorvelio.screenmirroring.Appdata.myapplication.MainWifiActivity;
import com.lorvelio.screenmirroring.Appdata.videoplayer2.VideoFolderActivity;
import com.lorvelio.screenmirroring.Launch;
import com.lorvelio.screenmirroring.R;
import com.lorvelio.screenmirroring.splashexit.activity.BackActivity;
import com.lorvelio.screenmirroring.splashexit.activity.SplashActivity;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    private static Class<?> nextScreen() throws ClassNotFoundException {
        return Class.forName(Launch.nextIntent().getComponent().getClassName());
    }

    @Test
    public void introStepsThroughThreeSlidesThenTheNextStartGoesHome() throws Exception {
        Activity intro = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager pager = intro.findViewById(R.id.view_pager);
        View next = intro.findViewById(R.id.btn_next);

        next.performClick();
        assertEquals(1, pager.getCurrentItem());
        next.performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(new PreferenceManager(app).isFirstTimeLaunch());
        next.performClick();
        assertEquals(MainActivity.class, nextScreen());
        assertTrue(intro.isFinishing());

        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals(MainActivity.class, nextScreen());
    }

    @Test
    public void homeOpensCastSettingsAndVideosAndCountsOpeningsUpToFive() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        View select = home.findViewById(R.id.iv_select);
        touch(select, 1, 1);
        assertEquals("android.settings.CAST_SETTINGS", Launch.nextIntent().getAction());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        touch(select, 1, 1);
        assertEquals("Device not supported", ShadowToast.getTextOfLatestToast());

        home.findViewById(R.id.ll_videoplayer).performClick();
        assertEquals(VideoFolderActivity.class, nextScreen());

        for (int i = 0; i < 5; i++) {
            Robolectric.buildActivity(MainActivity.class).setup();
        }
        assertEquals(5, app.getSharedPreferences("mypref", 0).getInt("repeat_value", 0));
    }

    @Test
    public void homeOpensTheMenuWhoseEntriesLeadOnAndBackLeadsHome() throws Exception {
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.ll_settings).performClick();
        Activity menu = Launch.next();
        assertEquals(Main2Activity.class, menu.getClass());

        menu.findViewById(R.id.button1).performClick();
        assertEquals(MainWifiActivity.class, nextScreen());
        menu.findViewById(R.id.button2).performClick();
        assertEquals(MultiLanguageActivity.class, nextScreen());
        menu.onBackPressed();
        assertEquals(MainActivity.class, nextScreen());
        assertTrue(menu.isFinishing());

        home.onBackPressed();
        assertEquals(BackActivity.class, nextScreen());
    }

    @Test
    public void languageListStoresTheTappedLanguageAndTheNextStartAppliesIt() throws Exception {
        Activity languages = Robolectric.buildActivity(MultiLanguageActivity.class).setup().get();
        RecyclerView list = languages.findViewById(R.id.recycler_view);
        assertEquals(31, list.getAdapter().getItemCount());
        View french = list.findViewHolderForAdapterPosition(6).itemView;
        assertEquals(R.drawable.french_icon,
                shadowOf(french.findViewById(R.id.iv_app_name).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.ic_keyboard_arrow_right_black_24dp,
                shadowOf(french.findViewById(R.id.iv_aero).getBackground()).getCreatedFromResId());

        touch(list, french.getLeft() + 5, french.getTop() + 5);
        assertEquals("fr", app.getSharedPreferences("mypref", 0).getString("mylang", null));
        assertEquals("no", app.getSharedPreferences("mypref", 0).getString("arab", null));
        assertEquals("fr", languages.getResources().getConfiguration().locale.getLanguage());
        assertEquals(MainActivity.class, nextScreen());

        Robolectric.buildActivity(SplashActivity.class).setup();
        app.getResources().getConfiguration().locale = Locale.ENGLISH;
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertEquals("fr", app.getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void languageListUsesLeftChevronsInArabicAndItsBackLeadsToTheMenu() throws Exception {
        Locale.setDefault(new Locale("ar"));
        try {
            Activity languages = Robolectric.buildActivity(MultiLanguageActivity.class).setup().get();
            RecyclerView list = languages.findViewById(R.id.recycler_view);
            View arabic = list.findViewHolderForAdapterPosition(0).itemView;
            assertEquals(R.drawable.ic_chevron_left_black_24dp,
                    shadowOf(arabic.findViewById(R.id.iv_aero).getBackground()).getCreatedFromResId());

            languages.findViewById(R.id.back).performClick();
            assertEquals(Main2Activity.class, nextScreen());
            assertTrue(languages.isFinishing());
            assertFalse(app.getSharedPreferences("mypref", 0).contains("mylang"));
        } finally {
            Locale.setDefault(Locale.US);
        }
    }
}
