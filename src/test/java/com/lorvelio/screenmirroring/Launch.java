package com.lorvelio.screenmirroring;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the device's part between screens in tests: opens the activity that the app asked for.
 */
public final class Launch {

    private Launch() {
    }

    /** The next intent the app started, or null when it started none. */
    public static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Creates, starts and resumes the activity of the next intent the app started. */
    public static Activity next() throws ClassNotFoundException {
        Intent next = nextIntent();
        Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, next).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }
}
