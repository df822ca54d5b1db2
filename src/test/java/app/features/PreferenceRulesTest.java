package app.features;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.pririlia.connect.ActivityFwkHighScores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.BaseActivity;
import app.game.HighScores;

@RunWith(RobolectricTestRunner.class)
public class PreferenceRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a high-score screen whose intent carries the play mode and the timer mode ("true" or
     * "false"), so helpers that read the mode from the activity see these values.
     */
    private static BaseActivity screen(String playMode, String timerMode) {
        return Robolectric.buildActivity(ActivityFwkHighScores.class, new Intent()
                .putExtra("com.pririlia.connect.EXTRA_PLAY_MODE", playMode)
                .putExtra("com.pririlia.connect.EXTRA_TIMER_MODE", timerMode)).setup().get();
    }

    @Test
    public void gridSizeUnlocks() {
        // Medium is open from the first start and small is not; unlocking small still leaves large
        // locked.
        assertTrue(GameModeUnlocks.isMediumModeUnlocked(context));
        assertFalse(GameModeUnlocks.isSmallModeUnlocked(context));
        GameModeUnlocks.unlockGameMode(context, "SMALL");
        assertTrue(GameModeUnlocks.isSmallModeUnlocked(context));
        assertFalse(GameModeUnlocks.isLargeModeUnlocked(context));
        // A mode that is already unlocked gives the first locked one instead.
        GameModeUnlocks.unlockGameMode(context, "SMALL");
        assertTrue(GameModeUnlocks.isLargeModeUnlocked(context));
        assertTrue(GameModeUnlocks.checkAllGameModesUnlocked(context));
    }

    @Test
    public void playedGridSizeStaysUnlocked() {
        // A stored score for large without timer is enough to unlock large, and large stays
        // unlocked after that score is removed.
        DateUtils.getPrefs(context).edit()
                .putString("com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITHOUT_TIMER_SCORE", "10").commit();
        assertTrue(GameModeUnlocks.isLargeModeUnlocked(context));
        DateUtils.getPrefs(context).edit().remove("com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITHOUT_TIMER_SCORE").commit();
        assertTrue(GameModeUnlocks.isLargeModeUnlocked(context));
    }

    @Test
    public void themesUnlockInOrder() {
        BaseActivity activity = screen("SMALL", "false");
        ThemeUnlocks.unlockDefaultThemes(activity);
        // The defaults open two themes; after them the first locked theme is theme_abstract2, then
        // theme_sport2, so themes open in a fixed order.
        assertEquals(2, ThemeUnlocks.getUnlockedThemes(activity).size());
        assertEquals("theme_abstract2", ThemeUnlocks.getFirstLockedTheme(activity));
        ThemeUnlocks.setThemeUnlocked(activity, "theme_abstract2", true);
        assertEquals("theme_sport2", ThemeUnlocks.getFirstLockedTheme(activity));
        ThemeUnlocks.setAllThemesUnlocked(activity, true);
        assertEquals(6, ThemeUnlocks.getUnlockedThemes(activity).size());
        assertFalse(ThemeUnlocks.areAllThemesUnlocked(activity));
    }

    @Test
    public void enhanceButtonAfterTwelveGameOversWhileSomethingIsLocked() {
        BaseActivity activity = screen("SMALL", "false");
        // Eleven game overs are not enough; the twelfth shows the button, and it hides again once
        // every mode and theme is unlocked.
        for (int i = 0; i < 11; i++) {
            GameOverCounter.incrementCounter(activity);
        }
        assertFalse(GameOverCounter.shouldShowEnhanceButton(activity));
        GameOverCounter.incrementCounter(activity);
        assertTrue(GameOverCounter.shouldShowEnhanceButton(activity));
        GameModeUnlocks.setAllGameModesUnlocked(activity, true);
        ThemeUnlocks.setAllThemesUnlocked(activity, true);
        assertFalse(GameOverCounter.shouldShowEnhanceButton(activity));
    }

    @Test
    public void highScoreKeepsTheBestScoreOfEachModeAndTimer() {
        BaseActivity timedSmall = screen("SMALL", "true");
        // saveHighScore returns the best score so far: 30, then still 30 after a lower 20. Saving
        // also writes a date key for that mode and timer.
        assertEquals(30, HighScores.saveHighScore(timedSmall, 30));
        assertEquals(30, HighScores.saveHighScore(timedSmall, 20));
        assertEquals(30, HighScores.getHighScore(timedSmall));
        assertTrue(DateUtils.getPrefs(context).contains("com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITH_TIMER_DATE"));
        // Scores are kept per mode and timer, so small without timer still reads 0.
        assertEquals(0, HighScores.getHighScore(screen("SMALL", "false")));
    }

    @Test
    public void ratingIsAskedOnEverySixthExitUntilRefused() {
        BaseActivity activity = screen("SMALL", "false");
        // asked[i] is read before the i-th increment, so asked[5] is the check with five exits
        // counted and asked[11] with eleven.
        boolean[] asked = new boolean[12];
        for (int i = 0; i < asked.length; i++) {
            asked[i] = RatingPrefs.shouldAskForRating(activity);
            RatingPrefs.incrementRateMeIconCounter(activity);
        }
        assertTrue(asked[5] && asked[11]);
        assertFalse(asked[0] || asked[4] || asked[6]);
        assertTrue(RatingPrefs.isRateMeIconDue(activity));
        // Refusing stops the rating question whatever the counter reaches.
        RatingPrefs.setCanAskForRating(activity, false);
        for (int i = 0; i < 6; i++) {
            RatingPrefs.incrementRateMeIconCounter(activity);
        }
        assertFalse(RatingPrefs.shouldAskForRating(activity));
    }
}
