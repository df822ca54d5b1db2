/*
 * Fills the score board when it is created: for each of three board sizes, with and without timer,
 * it reads a stored best score and the date it was set from the shared preferences. Scores are
 * shown through the shared number formatter, and dates in the device locale. Missing values show a
 * zero score or a dash placeholder.
 */
package app.game;

import android.content.SharedPreferences;
import android.widget.TextView;

import com.pririlia.connect.casual.release.R;

import app.BaseActivity;
import app.features.ArrayUtils;
import app.features.DateUtils;

import java.text.DateFormat;
import java.util.Date;

public class ScoreBoardBinder {

    public ScoreBoardBinder(BaseActivity activity) {
        // The preferences are read once here. Every later bind call reads from this same handle.
        SharedPreferences settings = DateUtils.getPrefs(activity);

        TextView tvScoreSizeLargeWithTimer = activity.findViewById(R.id.tvScoreSizeLargeWithTimer);
        TextView tvDateSizeLargeWithTimer = activity.findViewById(R.id.tvDateSizeLargeWithTimer);
        TextView tvScoreSizeMediumWithTimer = activity.findViewById(R.id.tvScoreSizeMediumWithTimer);
        TextView tvDateSizeMediumWithTimer = activity.findViewById(R.id.tvDateSizeMediumWithTimer);
        TextView tvScoreSizeSmallWithTimer = activity.findViewById(R.id.tvScoreSizeSmallWithTimer);
        TextView tvDateSizeSmallWithTimer = activity.findViewById(R.id.tvDateSizeSmallWithTimer);

        TextView tvScoreSizeLargeWithoutTimer = activity.findViewById(R.id.tvScoreSizeLargeWithoutTimer);
        TextView tvDateSizeLargeWithoutTimer = activity.findViewById(R.id.tvDateSizeLargeWithoutTimer);
        TextView tvScoreSizeMediumWithoutTimer = activity.findViewById(R.id.tvScoreSizeMediumWithoutTimer);
        TextView tvDateSizeMediumWithoutTimer = activity.findViewById(R.id.tvDateSizeMediumWithoutTimer);
        TextView tvScoreSizeSmallWithoutTimer = activity.findViewById(R.id.tvScoreSizeSmallWithoutTimer);
        TextView tvDateSizeSmallWithoutTimer = activity.findViewById(R.id.tvDateSizeSmallWithoutTimer);

        // Each pair binds one score view and one date view. Its two keys differ only by the SCORE
        // or DATE suffix.
        bindScore(tvScoreSizeLargeWithTimer, settings,
                "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITH_TIMER_SCORE");
        bindDate(tvDateSizeLargeWithTimer, settings,
                "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITH_TIMER_DATE");

        bindScore(tvScoreSizeMediumWithTimer, settings,
                "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITH_TIMER_SCORE");
        bindDate(tvDateSizeMediumWithTimer, settings,
                "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITH_TIMER_DATE");

        bindScore(tvScoreSizeSmallWithTimer, settings,
                "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITH_TIMER_SCORE");
        bindDate(tvDateSizeSmallWithTimer, settings,
                "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITH_TIMER_DATE");

        bindScore(tvScoreSizeLargeWithoutTimer, settings,
                "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITHOUT_TIMER_SCORE");
        bindDate(tvDateSizeLargeWithoutTimer, settings,
                "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITHOUT_TIMER_DATE");

        bindScore(tvScoreSizeMediumWithoutTimer, settings,
                "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITHOUT_TIMER_SCORE");
        bindDate(tvDateSizeMediumWithoutTimer, settings,
                "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITHOUT_TIMER_DATE");

        bindScore(tvScoreSizeSmallWithoutTimer, settings,
                "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITHOUT_TIMER_SCORE");
        bindDate(tvDateSizeSmallWithoutTimer, settings,
                "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITHOUT_TIMER_DATE");

    }

    /**
     * Scores are stored as strings. A missing key shows a formatted 0, and a stored value that is
     * not an integer makes Integer.valueOf throw NumberFormatException.
     */
    private void bindScore(TextView textView, SharedPreferences settings, String key) {
        String score = settings.getString(key, null);
        if (score != null) {
            textView.setText(ArrayUtils.formatNumber(Integer.valueOf(score)));
        } else {
            textView.setText(ArrayUtils.formatNumber(0));
        }
    }

    /**
     * The placeholder stays unless a stored value exists, parses, and formats into both a date and
     * a time.
     */
    private void bindDate(TextView textView, SharedPreferences settings, String key) {
        String dateAndTime = settings.getString(key, null);
        String strDateAndTime = "  -  ";
        if (dateAndTime != null) {
            // DateUtils.parseDate returning null, for a value it cannot read, leaves the
            // placeholder.
            Date parsedDate = DateUtils.parseDate(dateAndTime);
            if (parsedDate != null) {
                // Long date style and short time style in the default locale, joined by the same "
                // -  " separator the placeholder uses.
                String strDate =
                        DateFormat.getDateInstance(DateFormat.LONG).format(parsedDate);
                String strTime =
                        DateFormat.getTimeInstance(DateFormat.SHORT).format(parsedDate);
                if (strDate != null && strTime != null) {
                    strDateAndTime = strDate + "  -  " + strTime;
                    textView.setText(strDateAndTime);
                }
            }
        }
        // Runs on every path, so the view ends up showing either the formatted date and time or
        // the placeholder.
        textView.setText(strDateAndTime);
    }

}
