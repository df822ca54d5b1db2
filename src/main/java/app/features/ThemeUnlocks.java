/*
 * Tracks which of six fixed theme ids are unlocked. It keeps one boolean preference per theme,
 * keyed by a shared prefix plus the id, and a global all-unlocked flag. unlockDefaultThemes sets
 * the first two ids, and getFirstLockedTheme walks the other four in a fixed order to find the
 * next one to unlock. getUnlockedThemes returns every id unlocked by its own flag or by the global
 * flag. The getters treat a null context as unlocked.
 */
package app.features;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import app.BaseActivity;

public class ThemeUnlocks {

    public static boolean getAllThemesUnlocked(Context context) {
        if (context != null) {
            return DateUtils.getPrefs(context).getBoolean(
                    "com.pririlia.connect.EXTRA_PREFERENCE_ALL_THEMES_UNLOCKED", false);
        }
        return true;
    }

    /**
     * Gets the list of unlocked Themes
     */
    public static ArrayList<String> getUnlockedThemes(BaseActivity activity) {
        // A null or finishing activity returns null rather than an empty list, so callers must
        // check for null.
        if (activity != null && !activity.isFinishing()) {
            ArrayList<String> unlockedThemes = new ArrayList<>();
            ArrayList<String> allThemeIds = getAllThemeIds(activity);
            if (!(allThemeIds == null || allThemeIds.isEmpty())) {
                for (String themeId : allThemeIds) {
                    // The global flag is re-read for each theme; when it is true, every id is
                    // returned in the fixed order of getAllThemeIds.
                    if (getAllThemesUnlocked(activity) || isThemeUnlocked(activity, themeId)) {
                        unlockedThemes.add(themeId);
                    }
                }
            }
            return unlockedThemes;
        }
        return null;
    }

    /**
     * Get next theme to unlock
     */
    public static String getFirstLockedTheme(BaseActivity activity) {
        // Only the four non-default ids are checked, in this order. The result is null when all
        // four are unlocked or the activity is null or finishing.
        if (activity != null && !activity.isFinishing()) {
            if (!isThemeUnlocked(activity, "theme_abstract2")) {
                return "theme_abstract2";
            }
            if (!isThemeUnlocked(activity, "theme_sport2")) {
                return "theme_sport2";
            }
            if (!isThemeUnlocked(activity, "theme_monster")) {
                return "theme_monster";
            }
            if (!isThemeUnlocked(activity, "theme_food")) {
                return "theme_food";
            }
        }
        return null;
    }

    private static ArrayList<String> getAllThemeIds(BaseActivity activity) {
        ArrayList<String> allThemeIds = new ArrayList<>();
        allThemeIds.add("theme_abstract");
        allThemeIds.add("theme_sport");
        allThemeIds.add("theme_abstract2");
        allThemeIds.add("theme_sport2");
        allThemeIds.add("theme_monster");
        allThemeIds.add("theme_food");
        return allThemeIds;
    }

    private static boolean isThemeUnlocked(Context context, String themeId) {
        if (context != null) {
            // For example, id theme_food reads the prefix key followed by theme_food; an unset key
            // means locked.
            return DateUtils.getPrefs(context)
                    .getBoolean("com.pririlia.connect.EXTRA_PREFERENCE_THEME_UNLOCKED_PREFIX_" + themeId, false);
        }
        return true;
    }

    public static void setAllThemesUnlocked(Context context, boolean allThemesUnlocked) {
        if (context != null) {
            SharedPreferences pref = DateUtils.getPrefs(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("com.pririlia.connect.EXTRA_PREFERENCE_ALL_THEMES_UNLOCKED", allThemesUnlocked);
            editor.apply();
        }
    }

    public static void setThemeUnlocked(Context context, String theme, boolean themeUnlocked) {
        if (context != null) {
            SharedPreferences pref = DateUtils.getPrefs(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("com.pririlia.connect.EXTRA_PREFERENCE_THEME_UNLOCKED_PREFIX_" + theme, themeUnlocked);
            editor.apply();
        }
    }

    public static void unlockDefaultThemes(BaseActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            setThemeUnlocked(activity, "theme_abstract", true);
            setThemeUnlocked(activity, "theme_sport", true);
        }
    }

    public static boolean areAllThemesUnlocked(BaseActivity activity) {
        // Checks only the per-theme flags, so it can return false while getAllThemesUnlocked is
        // true. A null activity makes every check true.
        ArrayList<String> allThemeIds = getAllThemeIds(activity);
        if (allThemeIds != null && !allThemeIds.isEmpty()) {
            for (String themeId : allThemeIds) {
                if (!isThemeUnlocked(activity, themeId)) {
                    return false;
                }
            }
        }
        return true;
    }
}
