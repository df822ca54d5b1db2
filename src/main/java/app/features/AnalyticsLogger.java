package app.features;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Utility class for Firebase Analytics logging.
 */
public class AnalyticsLogger {

    /**
     * Logs a custom event using Firebase Analytics.
     * This method is useful for tracking specific user interactions and events within the app.
     *
     * @param context A reference to the current application or activity context; nothing is logged if null.
     * @param event The name of the event to log.
     * @param parameterName The name of the parameter being logged.
     * @param parameterValue The value of the parameter being logged.
     */
    public static void logCustomEvent(Context context, String event, String parameterName, String parameterValue) {
        // A null context skips both the Firebase event and the log line.
        if (context != null) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            params.putString(parameterName, parameterValue);
            // The parameter name is used as the Bundle key directly, so it must follow Firebase
            // parameter naming for the value to be recorded.
            firebaseAnalytics.logEvent(event, params);
            Log.v("ASG.Log.Analytics", event + ": " + parameterName + " = " + parameterValue);
        }
    }

    /**
     * Logs a select_content event for the given content_type and item_id.
     * This method is useful for tracking user interactions with selectable content within the app.
     *
     * @param context A reference to the current application or activity context; nothing is logged if null.
     * @param contentType The type of content selected.
     * @param itemId The identifier for the specific content item.
     */
    public static void logSelectContent(Context context, String contentType, String itemId) {
        if (context != null) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            // Uses the standard select_content parameters so these appear as content selections in
            // Firebase.
            params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
            params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId);
            firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
            Log.v("ASG.Log.Analytics", FirebaseAnalytics.Event.SELECT_CONTENT + ": " + contentType + " = " + itemId);
        }
    }

    /**
     * Logs an increment of an event + 1. Useful for counting occurrences of custom events.
     *
     * @param context A reference to the current Android context; nothing is logged if null.
     * @param event The name of the event to increment.
     */
    public static void logIncrementEvent(Context context, String event) {
        if (context != null) {
            FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            Bundle params = new Bundle();
            // Each call sends a value of 1; totals come from summing events in Firebase.
            params.putInt(FirebaseAnalytics.Param.VALUE, 1);
            firebaseAnalytics.logEvent(event, params);
            Log.v("ASG.Log.Analytics", event + " + 1");
        }
    }
}
