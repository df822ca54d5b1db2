package com.pririlia.connect;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game under Robolectric, the stand-in host here, as the launcher does, and saves a
 * picture of its window in target/. -Dscreen names another screen's class to start from there, and
 * -Dextras="key=value,..." gives it string extras. Not part of the test run: run it
 * with -Dtest=Launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h720dp-mdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        // Uses the package's own launch intent, so the first screen is the one a device launcher
        // would open.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity activity = start(intent);
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            // A named screen starts after the launcher's screen, from a fresh intent, and becomes
            // the one pictured.
            intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), screen);
            // Entries are split on commas and then at the first '=', so a value may contain '='
            // but not ','. An entry with no '=' is skipped, and every extra is a string.
            for (String extra : System.getProperty("extras", "").split(",")) {
                if (extra.contains("=")) {
                    intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
                }
            }
            activity = start(intent);
        }

        View root = activity.getWindow().getDecorView();
        // The size comes from the @Config qualifiers; at mdpi one dp is one pixel. NATIVE graphics
        // mode is what makes draw() paint real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the stream fails.
        File file = new File("target", "screen-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot of " + activity.getClass().getName() + " saved in " + file.getPath());
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> activityClass =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).create();
        if (controller.get().isFinishing()) {
            // As on Android, a screen that finishes in onCreate goes at once; the one it started shows.
            return start(shadowOf(controller.destroy().get()).getNextStartedActivity());
        }
        Activity activity = controller.start().postCreate(null).resume().visible().get();
        // Runs pending main-thread work so the window is fully laid out before it is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
