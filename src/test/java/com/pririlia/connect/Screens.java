package com.pririlia.connect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts screens for the tests as Android would, and runs what they posted.
 */
final class Screens {
    static final String PLAY_MODE = "com.pririlia.connect.EXTRA_PLAY_MODE";
    static final String TIMER_MODE = "com.pririlia.connect.EXTRA_TIMER_MODE";

    static <T extends Activity> ActivityController<T> start(Class<T> screen, Intent intent) {
        // setClass replaces any component already on the intent, so the given class is always the
        // one started.
        intent.setClass(RuntimeEnvironment.getApplication(), screen);
        // setup runs create, start, post-create, resume and visible, in that order.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        // Runs work the screen posted while starting, so tests see its effects.
        idle();
        return controller;
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return start(screen, new Intent());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen that the activity started last, or null. */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private Screens() {
    }
}
