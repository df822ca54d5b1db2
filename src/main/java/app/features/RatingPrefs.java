/*
 * Tracks two persisted counters and a permission flag that decide when a rating prompt is offered.
 * The public increment methods read the current value, add one and write it back. The due checks
 * compare these counters against fixed thresholds. shouldAskForRating also requires the ask flag,
 * which counts as true until setCanAskForRating stores false.
 */
package app.features;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.BaseActivity;

public class RatingPrefs {

    public static boolean shouldAskForRating(BaseActivity activity) {
        Log.v("ASG.Log", "getCanWeAskForRating(activity) = " + canAskForRating(activity));
        // Fires on every sixth count: with the counter at 5, 11 or 17, adding one gives a multiple
        // of 6; at 6 it does not.
        return (canAskForRating(activity)
                && ((getRateMeIconCounter(activity) + 1) % 6 == 0));
    }

    public static boolean isRateMeIconDue(BaseActivity activity) {
        // True from the fifth increment on, counting from the unset default of 0.
        return (getRateMeIconCounter(activity) >= 5);
    }

    public static void incrementRateMeIconCounter(BaseActivity activity) {
        // A null activity reads 0 and the write is skipped, so the stored counter is unchanged.
        int count = getRateMeIconCounter(activity);
        count++;
        setRateMeIconCounter(activity, count);
        Log.v("ASG.Log", "new counterToDisplayRateMeIcon = " + count);
    }

    /**
     * Sets whether the app may ask for a rating.
     */
    public static void setCanAskForRating(Context context, boolean displayRateMeWithStars) {
        if (context != null) {
            SharedPreferences pref = DateUtils.getPrefs(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean(
                    "com.pririlia.connect.EXTRA_PREFERENCE_CAN_WE_ASK_FOR_RATING", displayRateMeWithStars);
            editor.apply();
        }
    }

    public static boolean isRateMePopupDue(BaseActivity activity) {
        // Greater than 1, so true once the popup counter reaches 2, that is after two increments
        // from the unset default of 0.
        return (getRateMePopupCounter(activity) > 1);
    }

    public static void incrementRateMePopupCounter(BaseActivity activity) {
        int counter = getRateMePopupCounter(activity);
        counter++;
        setRateMePopupCounter(activity, counter);
        Log.v("ASG.Log", "Remy new rateMePopUpDisplayCounter = " + counter);
    }

    private static void setRateMeIconCounter(Context context, int counter) {
        if (context != null) {
            SharedPreferences pref = DateUtils.getPrefs(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("com.pririlia.connect.EXTRA_PREFERENCE_COUNTER_TO_DISPLAY_RATE_ME_ICON", counter);
            editor.apply();
        }
    }

    /**
     * An unset flag means asking is allowed; a null context instead yields false.
     */
    private static boolean canAskForRating(Context context) {
        if (context != null) {
            return DateUtils.getPrefs(context).getBoolean(
                    "com.pririlia.connect.EXTRA_PREFERENCE_CAN_WE_ASK_FOR_RATING", true);
        }
        return false;
    }

    private static int getRateMePopupCounter(Context context) {
        if (context != null) {
            SharedPreferences pref = DateUtils.getPrefs(context);
            // An unset key and a null context both give 0.
            return pref.getInt(
                    "com.pririlia.connect.EXTRA_PREFERENCE_RATE_ME_POPUP_DISPLAY_COUNTER", 0);
        }
        return 0;
    }

    private static void setRateMePopupCounter(Context context, int counter) {
        if (context != null) {
            SharedPreferences pref = DateUtils.getPrefs(context);
            SharedPreferences.Editor editor = pref.edit();
            editor.putInt("com.pririlia.connect.EXTRA_PREFERENCE_RATE_ME_POPUP_DISPLAY_COUNTER", counter);
            editor.apply();
        }
    }

    private static int getRateMeIconCounter(Context context) {
        if (context != null) {
            SharedPreferences pref = DateUtils.getPrefs(context);
            return pref.getInt(
                    "com.pririlia.connect.EXTRA_PREFERENCE_COUNTER_TO_DISPLAY_RATE_ME_ICON",
                    0);
        }
        return 0;
    }
}
