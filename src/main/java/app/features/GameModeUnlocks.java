package app.features;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.game.HighScores;

/**
 * Handles the unlocking of game modes in a gaming application.
 */
public class GameModeUnlocks {
    /**
     * Checks if all game modes are unlocked.
     *
     * @param context The current application context.
     * @return the stored flag, or true if the context is null.
     */
    public static boolean isAllGameModesUnlocked(Context context) {
        if (context != null) {
            SharedPreferences prefs = DateUtils.getPrefs(context);
            return prefs.getBoolean("com.pririlia.connect.EXTRA_PREFERENCE_ALL_GAME_MODES_UNLOCKED", false);
        }
        // A null context counts as unlocked, so callers never lock content when no context is at
        // hand.
        return true;
    }

    // Check whether all game modes are unlocked
    public static boolean checkAllGameModesUnlocked(Context context) {
        // Each check can persist an unlock as a side effect, and the medium check always does.
        return (isLargeModeUnlocked(context)) &&
                (isMediumModeUnlocked(context)) &&
                (isSmallModeUnlocked(context));
    }

    /**
     * Checks if the large game mode is unlocked.
     *
     * @param context The current application context.
     * @return true if the large game mode is unlocked, false otherwise.
     */
    public static boolean isLargeModeUnlocked(Context context) {
        if (context != null) {
            SharedPreferences prefs = DateUtils.getPrefs(context);
            boolean isLargeModeUnlocked = prefs.getBoolean("com.pririlia.connect.EXTRA_PREFERENCE_GAME_MODE_LARGE_UNLOCKED", false);

            // Already unlocked stays unlocked; the migration checks below only run while the flag
            // is false.
            if (!isLargeModeUnlocked) {
                // If the user was without ads or has existing high scores, unlock the large mode.
                if (AdFreePrefs.wasWithoutAds(context)) {
                    setLargeModeUnlocked(context, true);
                    isLargeModeUnlocked = true;
                }
                // Any nonzero high score in either large variant means the mode was played, so it
                // is unlocked for good.
                if (HighScores.readHighScore(context, "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITH_TIMER_SCORE") != 0 ||
                        HighScores.readHighScore(context, "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITHOUT_TIMER_SCORE") != 0) {
                    setLargeModeUnlocked(context, true);
                    isLargeModeUnlocked = true;
                }
            }
            return isLargeModeUnlocked;
        }
        // A null context counts as unlocked.
        return true;
    }


    /**
     * Checks if the medium game mode is unlocked, and sets it if needed.
     * <p>
     * When the mode is not yet stored as unlocked, it is unlocked right away,
     * so this method always returns true.
     *
     * @param context The current application context.
     * @return true.
     */
    public static boolean isMediumModeUnlocked(Context context) {
        if (context != null) {
            SharedPreferences prefs = DateUtils.getPrefs(context);
            boolean isMediumModeUnlocked = prefs.getBoolean("com.pririlia.connect.EXTRA_PREFERENCE_GAME_MODE_MEDIUM_UNLOCKED", false);

            // The first check stores the mode as unlocked whatever the conditions below give, so
            // the later writes only repeat it.
            if (!isMediumModeUnlocked) {
                setMediumModeUnlocked(context, true); // Unlocked on first check

                if (AdFreePrefs.wasWithoutAds(context)) {
                    setMediumModeUnlocked(context, true);
                }
                if (HighScores.readHighScore(context, "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITH_TIMER_SCORE") != 0 ||
                        HighScores.readHighScore(context, "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITHOUT_TIMER_SCORE") != 0) {
                    setMediumModeUnlocked(context, true);
                }
                // From here on this method returns true for any non-null context.
                isMediumModeUnlocked = true;
            }
            return isMediumModeUnlocked;
        }
        return true;
    }


    /**
     * Checks if the small game mode is unlocked.
     *
     * @param context The current application context.
     * @return true if the small game mode is unlocked, false otherwise.
     */
    public static boolean isSmallModeUnlocked(Context context) {
        if (context != null) {
            SharedPreferences prefs = DateUtils.getPrefs(context);
            boolean isSmallModeUnlocked = prefs.getBoolean("com.pririlia.connect.EXTRA_PREFERENCE_GAME_MODE_SMALL_UNLOCKED", false);

            if (!isSmallModeUnlocked) {
                // If the user was without ads or has existing high scores, unlock the small mode.
                if (AdFreePrefs.wasWithoutAds(context)) {
                    setSmallModeUnlocked(context, true);
                    isSmallModeUnlocked = true;
                }
                // Any nonzero small high score, timed or untimed, unlocks the mode for good.
                if (HighScores.readHighScore(context, "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITH_TIMER_SCORE") != 0 ||
                        HighScores.readHighScore(context, "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITHOUT_TIMER_SCORE") != 0) {
                    setSmallModeUnlocked(context, true);
                    isSmallModeUnlocked = true;
                }
            }
            return isSmallModeUnlocked;
        }
        return true;
    }

    /**
     * Sets the boolean value of EXTRA_PREFERENCE_ALL_GAME_MODES_UNLOCKED.
     *
     * @param context        The current application context.
     * @param areUnlocked    The boolean value to set for the EXTRA_PREFERENCE_ALL_GAME_MODES_UNLOCKED preference.
     */
    public static void setAllGameModesUnlocked(Context context, boolean areUnlocked) {
        if (context != null) {
            SharedPreferences prefs = DateUtils.getPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("com.pririlia.connect.EXTRA_PREFERENCE_ALL_GAME_MODES_UNLOCKED", areUnlocked);
            editor.apply();
        }
        // Logged even when the context is null and nothing was stored.
        Log.v("ASG.Log","setAllGameModesUnlockedOnServer to " + areUnlocked);
    }

    /**
     * Sets the boolean value of EXTRA_PREFERENCE_GAME_MODE_LARGE_UNLOCKED.
     *
     * @param context               The current application context.
     * @param isLargeModeUnlocked   The boolean value to set for the EXTRA_PREFERENCE_GAME_MODE_LARGE_UNLOCKED preference.
     */
    public static void setLargeModeUnlocked(Context context, boolean isLargeModeUnlocked) {
        if (context != null) {
            SharedPreferences prefs = DateUtils.getPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("com.pririlia.connect.EXTRA_PREFERENCE_GAME_MODE_LARGE_UNLOCKED", isLargeModeUnlocked);
            editor.apply();
        }
    }

    /**
     * Sets the boolean value of EXTRA_PREFERENCE_GAME_MODE_MEDIUM_UNLOCKED.
     *
     * @param context                The current application context.
     * @param isMediumModeUnlocked   The boolean value to set for the EXTRA_PREFERENCE_GAME_MODE_MEDIUM_UNLOCKED preference.
     */
    private static void setMediumModeUnlocked(Context context, boolean isMediumModeUnlocked) {
        if (context != null) {
            SharedPreferences prefs = DateUtils.getPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("com.pririlia.connect.EXTRA_PREFERENCE_GAME_MODE_MEDIUM_UNLOCKED", isMediumModeUnlocked);
            editor.apply();
        }
    }

    /**
     * Sets the boolean value of EXTRA_PREFERENCE_GAME_MODE_SMALL_UNLOCKED.
     *
     * @param context             The current application context.
     * @param isSmallModeUnlocked The boolean value to set for the EXTRA_PREFERENCE_GAME_MODE_SMALL_UNLOCKED preference.
     */
    public static void setSmallModeUnlocked(Context context, boolean isSmallModeUnlocked) {
        if (context != null) {
            SharedPreferences prefs = DateUtils.getPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("com.pririlia.connect.EXTRA_PREFERENCE_GAME_MODE_SMALL_UNLOCKED", isSmallModeUnlocked);
            editor.apply();
        }
    }

    /**
     * Unlocks a specific game mode or the first locked mode in order if the specified mode is null or already unlocked.
     *
     * @param context       The current application context.
     * @param gameModeName  The name of the game mode to unlock ("LARGE", "MEDIUM", "SMALL"). Can be null.
     */
    public static void unlockGameMode(Context context, String gameModeName) {
        // Stays false when the named mode was already unlocked or the name is unknown, so a
        // fallback unlock runs below.
        boolean isModeUnlocked = false;

        // Attempt to unlock the specified game mode directly if it's not null and not already unlocked.
        if (gameModeName != null && !gameModeName.isEmpty()) {
            // Names match exactly and are case-sensitive; other strings fall through to the
            // fallback.
            switch (gameModeName) {
                case "LARGE":
                    if (!isLargeModeUnlocked(context)) {
                        setLargeModeUnlocked(context, true);
                        isModeUnlocked = true;
                    }
                    break;
                case "MEDIUM":
                    // isMediumModeUnlocked returns true for any non-null context, so this branch
                    // never unlocks anything with a non-null context.
                    if (!isMediumModeUnlocked(context)) {
                        setMediumModeUnlocked(context, true);
                        isModeUnlocked = true;
                    }
                    break;
                case "SMALL":
                    if (!isSmallModeUnlocked(context)) {
                        setSmallModeUnlocked(context, true);
                        isModeUnlocked = true;
                    }
                    break;
            }
        }

        // If the specified mode is null, already unlocked, or an unknown mode name was provided,
        // find and unlock the first locked game mode in order.
        if (!isModeUnlocked) {
            // Unlocks at most one mode, in the order large, medium, small; if all are unlocked
            // nothing changes.
            if (!isLargeModeUnlocked(context)) {
                setLargeModeUnlocked(context, true);
            } else if (!isMediumModeUnlocked(context)) {
                setMediumModeUnlocked(context, true);
            } else if (!isSmallModeUnlocked(context)) {
                setSmallModeUnlocked(context, true);
            }
        }
    }
}
