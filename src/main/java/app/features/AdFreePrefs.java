/*
 * Reads and writes three boolean preferences that together decide whether ads are suppressed: a
 * premium state, a without-ads state and a rewarded without-ads state. Each getter gives false
 * when its key is unset but true when the context is null. The setters do nothing without a
 * context.
 */
package app.features;

import android.content.Context;
import android.content.SharedPreferences;

public class AdFreePrefs {

    public static boolean isPremium(Context context) {
        if (context != null) {
            return DateUtils.getPrefs(context).getBoolean(
                    "com.pririlia.connect.EXTRA_PREFERENCE_PREMIUM_STATE", false);
        }
        return true;
    }

    public static boolean wasWithoutAds(Context context) {
        if (context != null) {
            return DateUtils.getPrefs(context).getBoolean(
                    "com.pririlia.connect.EXTRA_PREFERENCE_WAS_WITHOUT_ADS", false);
        }
        return true;
    }

    private static boolean wasWithoutAdsButRewarded(Context context) {
        if (context != null) {
            return DateUtils.getPrefs(context).getBoolean(
                    "com.pririlia.connect.EXTRA_PREFERENCE_WAS_WITHOUT_ADS_BUT_REWARDED", false);
        }
        return true;
    }

    /**
     * True if any of the three flags is set. Evaluation stops at the first true flag, so a null
     * context returns true from isPremium alone.
     */
    public static boolean hasAnyAdFree(Context context) {
        return isPremium(context) || wasWithoutAds(context) || wasWithoutAdsButRewarded(context);
    }

    public static void setPremium(Context context, boolean premiumState) {
        if (context != null) {
            SharedPreferences pref = DateUtils.getPrefs(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("com.pririlia.connect.EXTRA_PREFERENCE_PREMIUM_STATE", premiumState);
            // apply() writes to disk asynchronously, but the in-memory value changes at once, so a
            // read that follows sees the new state.
            editor.apply();
        }
    }

    public static void setWasWithoutAdsButRewarded(Context context, boolean wasWithoutAds) {
        if (context != null) {
            SharedPreferences pref = DateUtils.getPrefs(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("com.pririlia.connect.EXTRA_PREFERENCE_WAS_WITHOUT_ADS_BUT_REWARDED", wasWithoutAds);
            editor.apply();
        }
    }

}
