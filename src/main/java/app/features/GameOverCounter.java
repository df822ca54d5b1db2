package app.features;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.BaseActivity;

/**
 * Handles the logic for enhancing the game experience after a certain number of game-over events.
 */
public class GameOverCounter {
    /**
     * Sentinel returned by getCounter when the context is null; incrementCounter skips saving when
     * it sees this value.
     */
    private static int cachedCounter = -100;

    /**
     * Retrieves the current counter value from storage.
     * If the context is null, it returns the sentinel value -100.
     *
     * @param context The current application context.
     * @return The current counter value or the sentinel value if the context is null.
     */
    private static int getCounter(Context context) {
        if (context != null) {
            SharedPreferences prefs = DateUtils.getPrefs(context);
            // The counter starts at 0 when nothing is stored.
            return prefs.getInt("com.pririlia.connect.EXTRA_PREFERENCE_GAME_OVER_COUNTER_FOR_ENHANCE_GAME_BUTTON", 0);
        } else {
            return cachedCounter;
        }
    }

    /**
     * Saves the counter value in storage.
     *
     * @param context The current application context.
     * @param value   The new value of the counter to save.
     */
    private static void saveCounter(Context context, int value) {
        // With a null context nothing is saved and the call does nothing.
        if (context != null) {
            SharedPreferences prefs = DateUtils.getPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("com.pririlia.connect.EXTRA_PREFERENCE_GAME_OVER_COUNTER_FOR_ENHANCE_GAME_BUTTON", value);
            editor.apply();
        }
    }

    /**
     * Resets the counter back to zero.
     *
     * @param context The current application context.
     */
    public static void resetCounter(Context context) {
        saveCounter(context, 0);
    }

    /**
     * Increments the counter by one.
     * Saves the new counter value to persistent storage.
     *
     * @param myActivity The activity from which this method is called.
     */
    public static void incrementCounter(BaseActivity myActivity) {
        int incrementedValue = getCounter(myActivity);
        // A stored value equal to -100 would also be skipped, not just a null context.
        if (incrementedValue != cachedCounter) {
            incrementedValue++;
            saveCounter(myActivity, incrementedValue);
            Log.v("ASG.Log", "new gameOverCounterForEnhanceGameButtonInPrefs = " + incrementedValue);
        }
    }

    /**
     * Determines if the enhance button should be shown based on the number of game over events
     * and the current enhancement level of the game.
     *
     * @param myActivity The activity from which this method is called.
     * @return true if the enhance button should be shown, false otherwise.
     */
    public static boolean shouldShowEnhanceButton(BaseActivity myActivity) {
        // The button needs at least 12 game overs and some game mode or theme still locked. Each
        // check is made two ways, the stored all-unlocked flag and the per-item check, and both
        // must say locked.
        return (getCounter(myActivity) >= 12) && (
                (!GameModeUnlocks.isAllGameModesUnlocked(myActivity) &&
                        !GameModeUnlocks.checkAllGameModesUnlocked(myActivity)) ||
                        (!ThemeUnlocks.getAllThemesUnlocked(myActivity) &&
                                !ThemeUnlocks.areAllThemesUnlocked(myActivity)));
    }
}
