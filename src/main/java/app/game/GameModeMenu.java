package app.game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.pririlia.connect.ActivityFwkGame;
import com.pririlia.connect.ActivityFwkPurchase;
import com.pririlia.connect.casual.release.R;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.BaseActivity;
import app.features.AnalyticsLogger;
import app.features.DateUtils;
import app.features.GameModeUnlocks;
import app.grid.GameBean;
import com.google.gson.Gson;

import java.lang.ref.WeakReference;

/**
 * Wires the game mode screen: timer checkboxes, grid size buttons and unlock buttons, all holding
 * the activity weakly through activityRef.
 */
public class GameModeMenu {
    // Weak referencing for the calling activity
    private final WeakReference<BaseActivity> activityRef;

    /**
     *
     * @param baseActivity the calling activity
     */
    public GameModeMenu(BaseActivity baseActivity) {
        // The listeners outlive this constructor, so they reach the activity only through this
        // weak reference.
        this.activityRef = new WeakReference<>(baseActivity);

        // If called for resuming instead of starting new
        if (baseActivity.getIntent().getBooleanExtra("com.pririlia.connect.EXTRA_RESUME_GAME", false)) {
            // Resuming starts the game activity straight away, but the rest of the screen is still
            // set up below.
            restoreGame(baseActivity);
        }

        CheckBox checkBoxIcon = baseActivity.findViewById(R.id.cbTimerIcon);
        CheckBox checkBoxText = baseActivity.findViewById(R.id.cbTimerText);
        Button gridSizeLarge = baseActivity.findViewById(R.id.btnGridSizeLarge);
        Button gridSizeMedium = baseActivity.findViewById(R.id.btnGridSizeMedium);
        Button gridSizeSmall = baseActivity.findViewById(R.id.btnGridSizeSmall);
        ImageButton videoToUnlockLarge = baseActivity.findViewById(R.id.btnVideoToUnlockGameModeLarge);
        ImageButton videoToUnlockMedium = baseActivity.findViewById(R.id.btnVideoToUnlockGameModeMedium);
        ImageButton videoToUnlockSmall = baseActivity.findViewById(R.id.btnVideoToUnlockGameModeSmall);

        // Replace the default checkbox button drawable with an empty one
        checkBoxIcon.setButtonDrawable(new StateListDrawable());
        // An empty StateListDrawable hides the standard check mark, so the checked state must show
        // through other styling.
        checkBoxText.setButtonDrawable(new StateListDrawable());

        // Set on click listeners for the checkboxes
        CheckBox.OnClickListener timerCheckBoxListener = new TimerCheckListener();
        checkBoxIcon.setOnClickListener(timerCheckBoxListener);
        checkBoxText.setOnClickListener(timerCheckBoxListener);

        // Set on click listeners for the buttons
        Button.OnClickListener playModeClickListener = new GridSizeClickListener();
        gridSizeLarge.setOnClickListener(playModeClickListener);
        gridSizeMedium.setOnClickListener(playModeClickListener);
        gridSizeSmall.setOnClickListener(playModeClickListener);

        // Set on click listeners for the video to unlock new grid sizes buttons
        ImageButton.OnClickListener videoUnlockClickListener = new VideoUnlockClickListener();
        videoToUnlockLarge.setOnClickListener(videoUnlockClickListener);
        videoToUnlockMedium.setOnClickListener(videoUnlockClickListener);
        videoToUnlockSmall.setOnClickListener(videoUnlockClickListener);

        // Get the timer preference if available and set it in the checkboxes
        // if not available set it based on default boolean and store in preference
        boolean isTimerOn;
        String timerPreference;
        SharedPreferences prefs = DateUtils.getPrefs(baseActivity);
        timerPreference = prefs.getString("com.pririlia.connect.EXTRA_PREFERENCE_TIMER_MODE", null);

        // A missing preference is written as "false" at once, so later reads always find a value.
        if (timerPreference == null) {
            // Apply default checkbox state if unavailable
            isTimerOn = false;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("com.pririlia.connect.EXTRA_PREFERENCE_TIMER_MODE", String.valueOf(isTimerOn));
            // Here apply() writes asynchronously, which is enough because the value is also kept
            // in isTimerOn.
            editor.apply();
            Log.v("ASG.Log", "Timer preference set in preferences = " + isTimerOn);
        } else {
            // Get the preference from SharedPreferences and add to the isTimerOn
            isTimerOn = Boolean.valueOf(timerPreference);
        }

        // Now set the checkboxes based on stored preference
        checkBoxIcon.setChecked(isTimerOn);
        checkBoxText.setChecked(isTimerOn);
    }

    /**
     *
     * @param modeToUnlock LARGE, MEDIUM or SMALL, telling the purchase screen
     *                     which game mode the user wishes to unlock.
     */
    private void launchPurchase(String modeToUnlock) {
        // Launching from a finishing or collected activity is skipped without any message to the
        // user.
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            Intent intentPurchase = new Intent(activityRef.get(), ActivityFwkPurchase.class);
            intentPurchase.putExtra("EXTRA_WISHED_PLAY_MODE_TO_UNLOCK", modeToUnlock);
            activityRef.get().startActivity(intentPurchase);
        }
    }

    /**
     *
     * @param view the calling button
     *             Launch a new "ActivityFwkGame" for the grid size of the
     *             clicked button, passing on the resume game flag of the
     *             calling activity and the timer mode.
     */
    private void launchGame(View view) {
        if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
            Intent intentStartOrResume = new Intent(view.getContext(), ActivityFwkGame.class);
            // The resume flag is passed on unchanged, so a menu opened for resuming also marks
            // games started from its buttons as resumed.
            intentStartOrResume.putExtra("com.pririlia.connect.EXTRA_RESUME_GAME",
                    activityRef.get().getIntent().getBooleanExtra("com.pririlia.connect.EXTRA_RESUME_GAME", false));
            // Any other view id adds no play mode extra; only the three grid size buttons reach
            // here.
            switch (view.getId()) {
                case R.id.btnGridSizeLarge:
                    intentStartOrResume.putExtra("com.pririlia.connect.EXTRA_PLAY_MODE", "LARGE");
                    break;
                case R.id.btnGridSizeMedium:
                    intentStartOrResume.putExtra("com.pririlia.connect.EXTRA_PLAY_MODE", "MEDIUM");
                    break;
                case R.id.btnGridSizeSmall:
                    intentStartOrResume.putExtra("com.pririlia.connect.EXTRA_PLAY_MODE", "SMALL");
                    break;
            }
            // The timer mode is taken from the icon checkbox; both checkboxes are kept in sync
            CheckBox checkBoxIcon = activityRef.get().findViewById(R.id.cbTimerIcon);
            // The timer mode travels as the string "true" or "false", not as a boolean extra.
            intentStartOrResume.putExtra("com.pririlia.connect.EXTRA_TIMER_MODE", String.valueOf(checkBoxIcon.isChecked()));

            // Log the modes to analytics
            logModes(activityRef.get(), intentStartOrResume);

            // Finally launch the game
            view.getContext().startActivity(intentStartOrResume);
        }
    }

    /**
     * Builds event names from the extras, for example "Timer_Mode_true" and "Play_Mode_LARGE"; a
     * missing extra yields the suffix "null".
     */
    private static void logModes(BaseActivity baseActivity, Intent intent) {
        AnalyticsLogger.logIncrementEvent(baseActivity,
                "Timer_Mode_" + intent.getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE"));
        AnalyticsLogger.logIncrementEvent(baseActivity,
                "Play_Mode_" + intent.getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE"));

    }

    /**
     * Only hides buttons and never makes them visible again, so a lost unlock does not restore
     * them during this screen.
     */
    public static void updateUnlockButtons(BaseActivity baseActivity) {
        ImageButton videoToUnlockLarge = baseActivity.findViewById(R.id.btnVideoToUnlockGameModeLarge);
        ImageButton videoToUnlockMedium = baseActivity.findViewById(R.id.btnVideoToUnlockGameModeMedium);
        ImageButton videoToUnlockSmall = baseActivity.findViewById(R.id.btnVideoToUnlockGameModeSmall);
        // Hide the ads buttons for mode unlocking if mode already unlocked
        if (GameModeUnlocks.isLargeModeUnlocked(baseActivity) ||
                GameModeUnlocks.isAllGameModesUnlocked(baseActivity)) { videoToUnlockLarge.setVisibility(View.INVISIBLE);}
        if (GameModeUnlocks.isMediumModeUnlocked(baseActivity) ||
                GameModeUnlocks.isAllGameModesUnlocked(baseActivity)) { videoToUnlockMedium.setVisibility(View.INVISIBLE);}
        if (GameModeUnlocks.isSmallModeUnlocked(baseActivity) ||
                GameModeUnlocks.isAllGameModesUnlocked(baseActivity)) { videoToUnlockSmall.setVisibility(View.INVISIBLE); }

    }

    /**
     *
     * @param baseActivity the calling activity
     */
    private void restoreGame(BaseActivity baseActivity) {
        SharedPreferences prefs = DateUtils.getPrefs(baseActivity);
        String beanToRestoreFromJson;
        GameBean beanToRestore;

        // An empty string is the marker for "no saved game".
        beanToRestoreFromJson = prefs.getString("com.pririlia.connect.EXTRA_PREFERENCE_GAME_BEAN_TO_SAVE", "");
        // Nothing saved: nothing to resume
        if (!beanToRestoreFromJson.equals("")) {
            // There's resuming saved: resume the game with exact same settings
            // Convert json string back to object
            try {
                // Any parse failure is recorded to Crashlytics and the resume is dropped, leaving
                // the menu for a fresh start.
                beanToRestore = new Gson().fromJson(beanToRestoreFromJson, GameBean.class);
                Log.v("ASG.Log", "BusinessPlayMode json = " + beanToRestoreFromJson);
            } catch (Exception e) {
                Log.v("ASG.Log", "Exception during restore trial from JSON");
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
                return;
            }

            Intent intentToResume = baseActivity.getIntent();
            Intent intent = new Intent(baseActivity, ActivityFwkGame.class);
            intent.putExtra("com.pririlia.connect.EXTRA_RESUME_GAME", intentToResume.getBooleanExtra("com.pririlia.connect.EXTRA_RESUME_GAME", false));
            // Play mode and timer mode come from the saved bean rather than from the current
            // checkboxes, so the resumed game keeps its original settings.
            intent.putExtra("com.pririlia.connect.EXTRA_PLAY_MODE", beanToRestore.getPlayMode());
            intent.putExtra("com.pririlia.connect.EXTRA_TIMER_MODE", beanToRestore.getTimerMode());

            logModes(baseActivity, intent);
            baseActivity.startActivity(intent);
        }
    }


    // A checkbox click listener that also stores the new timer checkbox value in preferences
    private class TimerCheckListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Make sure the activity is still alive
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }

            // The checkbox has already toggled when onClick runs, so isChecked() is the new value.
            boolean  isTimerOn = ((CheckBox) v).isChecked();
            if (v.getId() == R.id.cbTimerIcon ||
                v.getId() == R.id.cbTimerText) {

                SharedPreferences prefs = DateUtils.getPrefs(activityRef.get());
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("com.pririlia.connect.EXTRA_PREFERENCE_TIMER_MODE", String.valueOf(isTimerOn));
                editor.apply();
                Log.v("ASG.Log", "Timer preference set in preferences = " + isTimerOn);

                // Now update the other checkbox (the one that isn't getting touched)
                if (v.getId() == R.id.cbTimerIcon) {
                    CheckBox mCheckBoxText = activityRef.get().findViewById(R.id.cbTimerText);
                    // setChecked does not call the click listener, so syncing the partner causes
                    // no second write or loop.
                    mCheckBoxText.setChecked(isTimerOn);
                } else if (v.getId() == R.id.cbTimerText) {
                    CheckBox mCheckBoxIcon = activityRef.get().findViewById(R.id.cbTimerIcon);
                    mCheckBoxIcon.setChecked(isTimerOn);
                }
            }
        }
    }

    private class GridSizeClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {
            // Make sure the activity is still alive
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }

            // An unlocked mode starts the game; a locked one opens the purchase screen for that
            // mode.
            switch (v.getId()) {

                case R.id.btnGridSizeLarge:
                    if (GameModeUnlocks.isLargeModeUnlocked(v.getContext()) ||
                        GameModeUnlocks.isAllGameModesUnlocked(v.getContext())) {
                        launchGame(v);
                    } else {
                        // Show the purchase options
                        AnalyticsLogger.logIncrementEvent(v.getContext(), "ASG_GoToBuy_for_GS_Large");
                        launchPurchase("LARGE");
                    }
                    break;

                case R.id.btnGridSizeMedium:
                    if (GameModeUnlocks.isMediumModeUnlocked(v.getContext()) ||
                        GameModeUnlocks.isAllGameModesUnlocked(v.getContext())) {
                        launchGame(v);
                    } else {
                        // Show the purchase options
                        AnalyticsLogger.logIncrementEvent(v.getContext(), "ASG_GoToBuy_for_GS_Medium");
                        launchPurchase("MEDIUM");
                    }
                    break;

                case R.id.btnGridSizeSmall:
                    if (GameModeUnlocks.isSmallModeUnlocked(v.getContext()) ||
                        GameModeUnlocks.isAllGameModesUnlocked(v.getContext())) {
                        launchGame(v);
                    } else {
                        // Show the purchase options
                        AnalyticsLogger.logIncrementEvent(v.getContext(), "ASG_GoToBuy_for_GS_Small");
                        launchPurchase("SMALL");
                    }
                    break;

            }
        }
    }

    /**
     * The unlock buttons log the same events and open the same purchase screen as tapping a locked
     * grid size.
     */
    private class VideoUnlockClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Make sure the activity is still alive
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()) {
                return;
            }

            if (v.getId() == R.id.btnVideoToUnlockGameModeLarge) {
                AnalyticsLogger.logIncrementEvent(v.getContext(), "ASG_GoToBuy_for_GS_Large");
                launchPurchase("LARGE");
            } else if (v.getId() == R.id.btnVideoToUnlockGameModeMedium) {
                AnalyticsLogger.logIncrementEvent(v.getContext(), "ASG_GoToBuy_for_GS_Medium");
                launchPurchase("MEDIUM");
            } else if (v.getId() == R.id.btnVideoToUnlockGameModeSmall) {
                AnalyticsLogger.logIncrementEvent(v.getContext(), "ASG_GoToBuy_for_GS_Small");
                launchPurchase("SMALL");
            }
        }
    }
}
