/*
 * Keeps one best score per play mode and timer setting as a string in the preferences from
 * DateUtils.getPrefs, along with the date that score was set. Both keys are chosen from the
 * launching intent's play-mode and timer extras, so reading and saving must happen in an activity
 * started with the same extras. saveHighScore compares the new score with the stored one, writes
 * score and date together through one editor and returns the best value.
 */
package app.game;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import app.BaseActivity;
import app.features.DateUtils;

public class HighScores {


    /**
     * Returns 0 when nothing is stored for the current mode.
     */
    public static int getHighScore(BaseActivity context) {
        int highScore = 0;
        String gameCode = getScoreKey(context);
        highScore = readHighScore(context, gameCode);
        return highScore;
    }

    public static int readHighScore(Context context, String gameCode) {
        int highScore = 0;
        SharedPreferences prefs = DateUtils.getPrefs(context);
        String strHighScore = prefs.getString(gameCode, null);
        if (strHighScore != null) {
            // A stored value that is not a decimal integer makes Integer.valueOf throw
            // NumberFormatException.
            highScore = Integer.valueOf(strHighScore);
            Log.v("ASG.Log", "Current HighScore = " + highScore);
        }
        return highScore;
    }

    /**
     * Mirrors getScoreKey with the same mode and timer tests, giving the key under which the date
     * of the best score is kept; returns null for a missing or unknown play mode.
     */
    private static String getDateKey(BaseActivity context) {
        Intent intent = context.getIntent();
        String playMode = intent.getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE");
        String timerSelection = intent.getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE");
        String gameCode = null;
        // Boolean.valueOf is true only for the text true in any letter case, so a missing or
        // different timer extra selects the without-timer key.
        if (playMode != null && timerSelection != null && Boolean.valueOf(timerSelection)) {
            switch (playMode) {
                case "SMALL":
                    gameCode = "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITH_TIMER_DATE";
                    break;
                case "MEDIUM":
                    gameCode = "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITH_TIMER_DATE";
                    break;
                case "LARGE":
                    gameCode = "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITH_TIMER_DATE";
                    break;
            }
        } else if (playMode != null) {

            switch (playMode) {
                case "SMALL":
                    gameCode = "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITHOUT_TIMER_DATE";
                    break;
                case "MEDIUM":
                    gameCode = "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITHOUT_TIMER_DATE";
                    break;
                case "LARGE":
                    gameCode = "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITHOUT_TIMER_DATE";
                    break;
            }

        }
        return gameCode;
    }
    /**
     * The timer extra is read as a string, and its value picks between the with-timer and
     * without-timer keys for the play mode.
     */
    private static String getScoreKey(BaseActivity context) {
        Intent intent = context.getIntent();
        String playMode = intent.getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE");
        String timerSelection = intent.getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE");
        String gameCode = null;

        if (playMode != null && timerSelection != null && Boolean.valueOf(
            timerSelection)) {
            switch (playMode) {
                case "SMALL":
                    gameCode = "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITH_TIMER_SCORE";
                    break;
                case "MEDIUM":
                    gameCode = "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITH_TIMER_SCORE";
                    break;
                case "LARGE":
                    gameCode = "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITH_TIMER_SCORE";
                    break;
            }
        } else if (playMode != null) {

            switch (playMode) {
                case "SMALL":
                    gameCode = "com.pririlia.connect.EXTRA_PREFERENCE_SMALL_WITHOUT_TIMER_SCORE";
                    break;
                case "MEDIUM":
                    gameCode = "com.pririlia.connect.EXTRA_PREFERENCE_MEDIUM_WITHOUT_TIMER_SCORE";
                    break;
                case "LARGE":
                    gameCode = "com.pririlia.connect.EXTRA_PREFERENCE_LARGE_WITHOUT_TIMER_SCORE";
                    break;
            }

        }
        return gameCode;
    }

    /**
     * Returns the larger of score and the stored best.
     */
    public static int saveHighScore(BaseActivity context, int score) {
        String gameCode = getScoreKey(context);
        SharedPreferences prefs = DateUtils.getPrefs(context);
        String strHighScore = prefs.getString(gameCode, null);
        int highScore = 0;
        int newHighScore = score;
        if (strHighScore != null) {
            highScore = Integer.valueOf(strHighScore);
            Log.v("ASG.Log", "oldHighScore = " + highScore);
            newHighScore = Math.max(score, highScore);
        }

        String strHighScoreDateToStoreInPref;
        // Writes only when the best has improved or is 0. Example: stored 120 and score 90 keep
        // 120 and write nothing; stored 120 and score 150 write 150 with the current date; with
        // nothing stored, a score of 0 writes 0 and a date.
        if ((newHighScore > highScore) || (newHighScore == 0)) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(gameCode, String.valueOf(newHighScore));
            Log.v("ASG.Log", "newHighScore = " + newHighScore);

            Date currentTime = Calendar.getInstance().getTime();
            strHighScoreDateToStoreInPref = DateUtils.formatDate(currentTime);

            editor.putString(getDateKey(context), strHighScoreDateToStoreInPref);
            Log.v("ASG.Log", "strHighScoreDateToStoreInPref = " + strHighScoreDateToStoreInPref);
            // apply saves both keys together in the background without blocking the caller.
            editor.apply();
        }

        return newHighScore;
    }
}
