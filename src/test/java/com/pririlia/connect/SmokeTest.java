package com.pririlia.connect;

import static org.junit.Assert.*;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void opens() {
        for (Class<? extends android.app.Activity> c : java.util.Arrays.asList(ActivityFwkHome.class, ActivityFwkPlayMode.class, ActivityFwkHighScores.class, ActivityFwkCredits.class, ActivityFwkHelp.class, ActivityFwkPurchase.class, ActivityIAPMock.class)) {
            ActivityController<?> ctl = Robolectric.buildActivity(c).setup();
            assertNotNull(ctl.get());
            ctl.pause().stop().destroy();
        }
        Intent i = new Intent(); i.putExtra("com.pririlia.connect.EXTRA_PLAY_MODE", "SMALL"); i.putExtra("com.pririlia.connect.EXTRA_TIMER_MODE", "false");
        ActivityController<ActivityFwkGame> g = Robolectric.buildActivity(ActivityFwkGame.class, i.setClass(org.robolectric.RuntimeEnvironment.getApplication(), ActivityFwkGame.class)).setup();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.GridView grid = g.get().findViewById(com.pririlia.connect.casual.release.R.id.gridGame);
        System.out.println("grid count " + grid.getAdapter() + " " + grid.getChildCount());
    }
}
