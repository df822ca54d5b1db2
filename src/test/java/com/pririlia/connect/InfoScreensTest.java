package com.pririlia.connect;

import static com.pririlia.connect.Screens.next;
import static com.pririlia.connect.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Spinner;
import android.widget.TextView;

import com.pririlia.connect.casual.release.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

import app.features.DateUtils;
import com.google.android.ump.UserMessagingPlatform;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void highScoresShowEachModesBestScoreAndDate() {
        // The score is stored as the string "1234" and shown with a thousands separator.
        DateUtils.getPrefs(RuntimeEnvironment.getApplication()).edit()
                .putString("com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITH_TIMER_SCORE", "1234")
                .putString("com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITH_TIMER_DATE", DateUtils.formatDate(new Date(0)))
                .commit();
        ActivityFwkHighScores scores = start(ActivityFwkHighScores.class).get();
        assertEquals("1,234", text(scores.findViewById(R.id.tvScoreSizeLargeWithTimer)));
        assertTrue(text(scores.findViewById(R.id.tvDateSizeLargeWithTimer)).contains("1970"));
        // A mode with no saved score shows "0" and "  -  " as its date.
        assertEquals("0", text(scores.findViewById(R.id.tvScoreSizeSmallWithoutTimer)));
        assertEquals("  -  ", text(scores.findViewById(R.id.tvDateSizeSmallWithoutTimer)));
        scores.findViewById(R.id.btnHome).performClick();
        assertEquals(ActivityFwkHome.class.getName(), next(scores).getComponent().getClassName());
    }

    @Test
    public void creditsShowEveryThemesCredits() {
        ActivityFwkCredits credits = start(ActivityFwkCredits.class).get();
        assertTrue(text(credits.findViewById(R.id.tvThemeFoodCredits)).startsWith("Food theme"));
        assertTrue(text(credits.findViewById(R.id.tvThemeAbstractCredits)).startsWith("Abstract themes"));
    }

    @Test
    public void helpSpinnerSwitchesTheLanguage() {
        ActivityFwkHelp help = start(ActivityFwkHelp.class).get();
        Spinner spinner = help.findViewById(R.id.spinner_language);
        // The spinner offers two languages with English first.
        assertEquals(2, spinner.getCount());
        assertEquals("English : English", spinner.getSelectedItem().toString());
        // Picking the second language saves "fr", finishes the help screen and starts it again.
        spinner.setSelection(1);
        Screens.idle();
        assertEquals("fr", DateUtils.getPrefs(help).getString("com.pririlia.connect.EXTRA_PREFERENCE_SELECTED_LANGUAGE", null));
        assertTrue(help.isFinishing());
        assertEquals(ActivityFwkHelp.class.getName(), next(help).getComponent().getClassName());
    }

    @Test
    public void helpOpensTutorialAndCredits() {
        ActivityFwkHelp help = start(ActivityFwkHelp.class).get();
        help.findViewById(R.id.btnTutorial).performClick();
        Intent tutorial = next(help);
        assertEquals(Intent.ACTION_VIEW, tutorial.getAction());
        // The tutorial opens, as a view intent, the address held in the fwk_url_tutorial string
        // resource.
        assertEquals(Uri.parse(help.getString(R.string.fwk_url_tutorial)), tutorial.getData());
        help.findViewById(R.id.tvCredits).performClick();
        assertEquals(ActivityFwkCredits.class.getName(), next(help).getComponent().getClassName());
    }

    @Test
    public void helpResetClearsTheConsentStatus() {
        Context app = RuntimeEnvironment.getApplication();
        // A consent status of 3 is written first, so the reset has something to clear.
        app.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE).edit().putInt("consent_status", 3).commit();
        ActivityFwkHelp help = start(ActivityFwkHelp.class).get();
        help.findViewById(R.id.tvResetPrivacyConsent).performClick();
        // After the reset the status reads 0 and the home screen starts.
        assertEquals(0, UserMessagingPlatform.getConsentInformation(app).getConsentStatus());
        assertEquals(ActivityFwkHome.class.getName(), next(help).getComponent().getClassName());
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
