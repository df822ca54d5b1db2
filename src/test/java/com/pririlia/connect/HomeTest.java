package com.pririlia.connect;

import static com.pririlia.connect.Screens.next;
import static com.pririlia.connect.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.pririlia.connect.casual.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.features.DateUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Test
    public void eachMenuButtonOpensItsScreen() {
        ActivityFwkHome home = start(ActivityFwkHome.class).get();
        // Buttons and screens pair up by index.
        int[] buttons = {R.id.btnPlay, R.id.btnHighScores, R.id.btnCart, R.id.btnHelp};
        Class<?>[] screens = {ActivityFwkPlayMode.class, ActivityFwkHighScores.class, ActivityFwkPurchase.class,
                ActivityFwkHelp.class};
        for (int i = 0; i < buttons.length; i++) {
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(home).getComponent().getClassName());
        }
        // Without a saved game there is nothing to resume.
        assertFalse(home.findViewById(R.id.btnResumeGame).isEnabled());
        // Exit finishes the home screen itself.
        home.findViewById(R.id.btnExit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void savedGameEnablesResume() {
        DateUtils.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putString("com.pririlia.connect.EXTRA_PREFERENCE_GAME_BEAN_TO_SAVE", "{}").commit();
        ActivityFwkHome home = start(ActivityFwkHome.class).get();
        home.findViewById(R.id.btnResumeGame).performClick();
        Intent intent = next(home);
        // Resuming goes through the play-mode screen and carries EXTRA_RESUME_GAME as true.
        assertEquals(ActivityFwkPlayMode.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("com.pririlia.connect.EXTRA_RESUME_GAME", false));
    }

    @Test
    public void backOffersTheRatePopupWhenDueThenLeaves() {
        // The sixth exit asks for a rating.
        DateUtils.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putInt("com.pririlia.connect.EXTRA_PREFERENCE_COUNTER_TO_DISPLAY_RATE_ME_ICON", 5).commit();
        ActivityFwkHome home = start(ActivityFwkHome.class).get();
        // With the counter at 5 the rate button is already shown when the menu opens.
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnRate).getVisibility());
        home.onBackPressed();
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Back shows the rating dialog in place of leaving.
        assertFalse(home.isFinishing());
        // "Later" closes the menu.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // idle() lets the button's work run before checking that the menu finishes.
        Screens.idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void backLeavesAtOnceWhenNoRatingIsDue() {
        ActivityFwkHome home = start(ActivityFwkHome.class).get();
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    @Config(qualifiers = "fr")
    public void firstStartChoosesTheDeviceLanguageWhenSupported() {
        // On first start the device language is saved when the app supports it; the buttons then
        // use it, so Play reads "Jouer".
        ActivityFwkHome home = start(ActivityFwkHome.class).get();
        assertEquals("fr", DateUtils.getPrefs(home)
                .getString("com.pririlia.connect.EXTRA_PREFERENCE_SELECTED_LANGUAGE", null));
        assertEquals("Jouer", ((android.widget.Button) home.findViewById(R.id.btnPlay)).getText().toString());
    }

    @Test
    @Config(qualifiers = "de")
    public void firstStartFallsBackToEnglish() {
        ActivityFwkHome home = start(ActivityFwkHome.class).get();
        // German is not offered, so the saved language falls back to "en".
        assertEquals("en", DateUtils.getPrefs(home)
                .getString("com.pririlia.connect.EXTRA_PREFERENCE_SELECTED_LANGUAGE", null));
    }
}
