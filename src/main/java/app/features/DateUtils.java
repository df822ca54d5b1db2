package app.features;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Utility class for handling date operations such as parsing, formatting, and managing preferences.
 */
public class DateUtils {
    /**
     * Returns a DateFormat instance for date and time formatting.
     *
     * @return A DateFormat instance configured for date and time.
     */
    private static DateFormat getDateFormat() {
        // Full date and time in English, so stored strings parse the same whatever the device
        // locale.
        return DateFormat.getDateTimeInstance(DateFormat.FULL, DateFormat.FULL, Locale.ENGLISH);
    }

    /**
     * Parses a date string into a Date object.
     *
     * @param strDate The date string to parse.
     * @return The parsed Date object, or null if parsing fails.
     */
    public static Date parseDate(String strDate) {
        // Stays null when parsing fails; callers must handle null.
        Date date = null;
        try {
            date = getDateFormat().parse(strDate);
        } catch (Exception ex) {
            // Any parse failure, a null string included, is reported to Crashlytics instead of
            // thrown.
            FirebaseCrashlytics.getInstance().recordException(ex);
        }
        return date;
    }

    /**
     * Returns the SharedPreferences instance for the app.
     *
     * @param appContext The application context.
     * @return The SharedPreferences instance.
     */
    public static SharedPreferences getPrefs(Context appContext) {
        // All preference classes here share this one private file; renaming it would lose all
        // stored values.
        return appContext.getSharedPreferences("com_pririlia_connect_prefs_new", Context.MODE_PRIVATE);
    }

    /**
     * Formats a Date object into a string.
     *
     * @param date The Date object to format.
     * @return The formatted date string.
     */
    public static String formatDate(Date date) {
        return getDateFormat().format(date);
    }
}
