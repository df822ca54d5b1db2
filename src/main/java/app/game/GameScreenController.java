/*
 * Drives the game screen's controls around a shared game state bean and a grid controller.
 * startGame builds the state from the launching intent, the stored theme preference and the play
 * mode; restoreGame instead takes it back from a saved bundle. Both then refresh the timer
 * controls, score, shuffle count and theme preview, and create the grid controller last. The
 * button listener spends shuffles, cycles themes and resumes play. The overlay and game-over
 * methods enable and disable the grid and buttons. Views are always reached through a weak
 * activity reference, which most methods check before use.
 */
package app.game;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririlia.connect.ActivityFwkGame;
import com.pririlia.connect.ActivityFwkPlayMode;
import com.pririlia.connect.casual.release.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import app.BaseActivity;
import app.features.ArrayUtils;
import app.features.DateUtils;
import app.features.DeviceUtils;
import app.features.ThemeUnlocks;
import app.grid.GameBean;
import app.grid.LinkChecker;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GameScreenController {

    /**
     * This reference is weak so that the controller does not keep a finished activity alive.
     * Methods that touch views first check that get() still returns an activity.
     */
    private final WeakReference<BaseActivity> activityRef;

    /**
     * Replaced on each startGame or restoreGame. The click listener uses it to shuffle and reset
     * the grid, so no button should act before one of those calls.
     */
    private GridController gameSession;

    /**
     * Null until startGame, restoreGame or setGameState runs. The same instance is handed to
     * GridController and to LinkChecker, so changes made here are seen by both.
     */
    private GameBean gameState;

    public GameScreenController(BaseActivity activity) {

        activityRef = new WeakReference<>(activity);

        // Button to shuffle the board
        Button shuffleButton = activity.findViewById(R.id.btnShuffle);
        shuffleButton.setOnClickListener(new ButtonClickListener());
        // Must come after activityRef is set, because setupShuffleButton reaches its views through
        // that reference.
        setupShuffleButton();

        ImageButton changeThemeButton = activity.findViewById(R.id.btnChangeTheme);
        changeThemeButton.setOnClickListener(new ButtonClickListener());

        ImageButton resumeButtonOnGridView = activity.findViewById(R.id.btnResumeOnGridView);
        resumeButtonOnGridView.setOnClickListener(new ButtonClickListener());
        // The resume button starts hidden and disabled. Only setGameOverlayVisible(true) shows it.
        resumeButtonOnGridView.setVisibility(View.INVISIBLE);
        resumeButtonOnGridView.setEnabled(false);

    }

    /**
     * Moves one step forward in the unlocked list and wraps around. With [a, b, c], "b" gives "c"
     * and "c" gives "a". A path not in the list has index -1, so it gives the first entry.
     */
    private String getNextThemePath(String themePath) {
        String nextThemePath;
        ArrayList<String> unlockedThemes = ThemeUnlocks.getUnlockedThemes(activityRef.get());
        // If themePath is equal to last theme, then nextThemePath is equal to first theme.
        if (unlockedThemes.indexOf(themePath) == unlockedThemes.size() - 1) {
            nextThemePath = unlockedThemes.get(0);
        } else {
            nextThemePath = unlockedThemes.get(unlockedThemes.indexOf(themePath) + 1);
        }
        Log.v("ASG.Log", "nextThemePath = " + nextThemePath);
        return nextThemePath;
    }

    private void restorePreferredTheme() {
        // A stored theme is applied only if it is still unlocked. A missing or re-locked
        // preference falls back to the first unlocked theme.
        if (activityRef != null && activityRef.get() != null) {
            SharedPreferences settings = DateUtils.getPrefs(activityRef.get());
            String preferredTheme = settings.getString("com.pririlia.connect.EXTRA_PREFERENCE_THEME", null);
            ArrayList<String> unlockedThemes = ThemeUnlocks.getUnlockedThemes(activityRef.get());
            if (preferredTheme != null && unlockedThemes.contains(preferredTheme)) {
                gameState.setTheme(preferredTheme);
            } else {
                gameState.setTheme(unlockedThemes.get(0));
            }
        }
    }

    /**
     * The shuffles of a new game: 9 for LARGE, 7 for SMALL, and 8 for any other or null mode.
     */
    private void applyDifficultySetting() {
        int shuffles;
        String mode = gameState.getPlayMode();
        if (mode != null) {
            if (mode.equals("LARGE")) { // LARGE
                shuffles = 9;
            } else if (mode.equals("SMALL")) { // SMALL
                shuffles = 7;
            } else {
                shuffles = 8;
            }
        } else {
            shuffles = 8;
        }
        gameState.setShuffles(shuffles);
    }

    private void loadThemeBackground(String themePath) {

        if (activityRef != null && activityRef.get() != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();

            try {
                // Callers pass the next theme's path, so the change-theme button shows a preview
                // of the theme a tap would switch to.
                InputStream nextThemeInputStream = activityRef.get().getAssets().open(themePath + "/image01.png");
                // An inSampleSize above 1 makes BitmapFactory decode a smaller bitmap, which saves
                // memory on devices this level is computed for.
                options.inSampleSize = DeviceUtils.getLowMemoryLevel(activityRef.get());
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeStream(nextThemeInputStream, null, options);
                nextThemeInputStream.close();
                ImageButton changeThemeImageButton = activityRef.get().findViewById(R.id.btnChangeTheme);
                changeThemeImageButton.setImageDrawable(new BitmapDrawable(activityRef.get().getResources(), bitmap));

            } catch (IOException e) {
                // On a read failure the exception is only reported, and the button keeps its
                // previous image.
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }
        }
    }

    private void hideTimerControls(BaseActivity activity) {
        /*Only hide these items if timer mode not ON.*/
        if (!Boolean.valueOf(gameState.getTimerMode())) {
            TextView scoreTextView = activity.findViewById(R.id.txtScore);
            scoreTextView.setGravity(Gravity.CENTER_VERTICAL);

            ProgressBar timerProgressBar = activity.findViewById(R.id.progressBarTimer);
            timerProgressBar.setVisibility(View.INVISIBLE);

            ImageButton pauseButton = activity.findViewById(R.id.btnPause);
            ImageButton resumeButton = activity.findViewById(R.id.btnResume);

            pauseButton.setVisibility(View.INVISIBLE);
            resumeButton.setVisibility(View.INVISIBLE);
        }
    }

    private void setupShuffleButton() {
        if (activityRef != null && activityRef.get() != null) {
            Button shuffleButton = activityRef.get().findViewById(R.id.btnShuffle);
            /*Replace standard icon*/
            Drawable shuffleIcon;

            // The two-argument getDrawable, which takes a theme, exists only from Lollipop on.
            // Older devices use the one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                shuffleIcon = activityRef.get().getResources().getDrawable(R.drawable.fwk_icon_shuffle_256, null);
            } else {
                shuffleIcon = activityRef.get().getResources().getDrawable(R.drawable.fwk_icon_shuffle_256);
            }
            if (shuffleIcon != null) {
                // setCompoundDrawables draws with the drawable's current bounds, so a square of
                // dimension_l is set before attaching it.
                shuffleIcon.setBounds(0, 0, activityRef.get().getResources().getDimensionPixelSize(R.dimen.dimension_l),
                        activityRef.get().getResources().getDimensionPixelSize(R.dimen.dimension_l));
                // In landscape the icon sits below the label; in portrait it sits to the left of
                // it.
                if (activityRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    shuffleButton.setCompoundDrawables(null, null, null, shuffleIcon);
                } else {
                    shuffleButton.setCompoundDrawables(shuffleIcon, null, null, null);
                }
            }
        }
    }

    public void showGameOver() {
        if (activityRef != null && activityRef.get() != null) {

            // This comparison must run before saveHighScore further down. Once the score is stored
            // it could no longer exceed the stored high score.
            if (gameState.getScore() > HighScores.getHighScore(activityRef.get()) && ArrayUtils.isConnected(activityRef.get())) {
                ImageButton elementToHighlightAfterNewHighScore = activityRef.get().findViewById(R.id.btnShare);
                Animation animation = AnimationUtils.loadAnimation(activityRef.get(), R.anim.fwk_anim_icon);
                elementToHighlightAfterNewHighScore.startAnimation(animation);
                Log.v("ASG.Log", "New high score, Share icon highlighted.");
            }

            String scoreRange;
            // Buckets the final score for analytics. For example, 2500 fails the first two tests
            // and gets "2000-2990"; 10000 fails every test and falls to the last branch.
            if (gameState.getScore() < 1000) {
                scoreRange = "< 1000";
            } else if (gameState.getScore() < 2000) {
                scoreRange = "1000-1990";
            } else if (gameState.getScore() < 3000) {
                scoreRange = "2000-2990";
            } else if (gameState.getScore() < 4000) {
                scoreRange = "3000-3990";
            } else if (gameState.getScore() < 5000) {
                scoreRange = "4000-4990";
            } else if (gameState.getScore() < 10000) {
                scoreRange = "5000-9990";
            } else {
                scoreRange = "> 10000";
            }
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activityRef.get());
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "End Score");
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, scoreRange);
            bundle.putString(FirebaseAnalytics.Param.CHARACTER, Integer.toString(gameState.getScore()));
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
            Log.v("ASG.Log.Analytics", "select_content: " + "End Score with score = " + gameState.getScore() + " and score range = " + scoreRange);

            String orientation;
            if (activityRef.get().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                orientation = "LANDSCAPE";
            } else {
                orientation = "PORTRAIT";
            }
            Bundle bundle2 = new Bundle();
            bundle2.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Screen orientation");
            bundle2.putString(FirebaseAnalytics.Param.ITEM_ID, orientation);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle2);
            Log.v("ASG.Log.Analytics", "select_content: " + "Screen orientation = " + orientation);

            TextView scoreDisplay = activityRef.get().findViewById(R.id.resultScore);
            scoreDisplay.setText(ArrayUtils.formatNumber(gameState.getScore()));
            TextView highScoreDisplay = activityRef.get().findViewById(R.id.resultHighScore);
            // Whatever saveHighScore returns is what appears as the high score, and this call is
            // also where the new score gets stored.
            highScoreDisplay.setText(ArrayUtils.formatNumber(HighScores.saveHighScore(activityRef.get(), gameState.getScore())));
            // Hiding the overlay re-enables the grid and buttons. The lines below then disable
            // them again, so this order is what leaves the finished game locked.
            setGameOverlayVisible(false);
            View gridGame = activityRef.get().findViewById(R.id.gridGame);
            gridGame.setEnabled(false);  // Disable the grid
            Button shuffleButton = activityRef.get().findViewById(R.id.btnShuffle);
            shuffleButton.setEnabled(false);  // Disable the Shuffle button
            ImageButton changeThemeImageButton = activityRef.get().findViewById(R.id.btnChangeTheme);
            changeThemeImageButton.setEnabled(false);  // Disable the Change Theme ImageButton
        }
    }

    public GameBean getGameState() {
        return gameState;
    }

    /**
     * When shown, the overlay covers the grid, offers the resume button and locks every control.
     * Hiding it unlocks them again.
     */
    public void setGameOverlayVisible(boolean visible) {
        if (activityRef != null && activityRef.get() != null) {
            View viewToHideGridView = activityRef.get().findViewById(R.id.viewToHideGridView);
            View btnResumeOnGridView = activityRef.get().findViewById(R.id.btnResumeOnGridView);
            Button btnShuffle = activityRef.get().findViewById(R.id.btnShuffle);
            ImageButton btnChangeTheme = activityRef.get().findViewById(R.id.btnChangeTheme);
            View gridGame = activityRef.get().findViewById(R.id.gridGame);
            if (visible) {
                viewToHideGridView.setVisibility(View.VISIBLE);
                btnResumeOnGridView.setVisibility(View.VISIBLE);
                btnResumeOnGridView.setEnabled(true);
                btnShuffle.setEnabled(false);
                btnChangeTheme.setEnabled(false);
                gridGame.setEnabled(false);
            } else {
                viewToHideGridView.setVisibility(View.INVISIBLE);
                btnResumeOnGridView.setVisibility(View.INVISIBLE);
                btnResumeOnGridView.setEnabled(false);
                // Shuffle is re-enabled only while shuffles remain. At zero it keeps whatever
                // state updateShuffleButton last gave it.
                if (gameState.getShuffles() > 0) { // Enable the Shuffle button
                    btnShuffle.setEnabled(true);
                }
                btnChangeTheme.setEnabled(true);
                gridGame.setEnabled(true);
            }
        }
    }

    public void startGame(BaseActivity activity) {
        // A new state is built only when none exists. A state already set through setGameState
        // skips the intent and preference setup, and only the UI refresh below runs.
        if (gameState == null) {
            Log.v("ASG.Log", "mGameBean == null");
            gameState = new GameBean();
            // Without both extras the game cannot be configured, so the activity quits and no grid
            // controller is created.
            if (activity.getIntent().getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE") == null ||
                    activity.getIntent().getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE") == null) {
                ((ActivityFwkGame) activity).quitGame();
                return;
            }
            gameState.setTimerMode(activity.getIntent().getStringExtra("com.pririlia.connect.EXTRA_TIMER_MODE"));
            gameState.setPlayMode(activity.getIntent().getStringExtra("com.pririlia.connect.EXTRA_PLAY_MODE"));
            gameState.setTimerMax(activity.getResources().getInteger(R.integer.max_value_progressbar));
            // Difficulty is applied after the play mode is set, because applyDifficultySetting
            // reads the play mode to choose the shuffle count.
            restorePreferredTheme();
            applyDifficultySetting();
        }
        hideTimerControls(activity);
        updateScoreText();
        updateShuffleButton();
        loadThemeBackground(getNextThemePath(gameState.getTheme()));
        // The grid controller is created last, once the state holds its theme, mode and shuffles.
        gameSession = new GridController(activity, gameState);
    }

    /**
     * Reads back the bean that saveGame stored under the same key. The theme, mode and shuffles
     * come from that bean, so the intent and preferences are not consulted.
     */
    public void restoreGame(BaseActivity activity, Bundle savedInstanceState) {

        // Restore complex variables
        gameState = savedInstanceState.getParcelable("com.pririlia.connect.EXTRA_GAME_BEAN_TO_SAVE");
        hideTimerControls(activity);
        updateScoreText();
        updateShuffleButton();
        loadThemeBackground(getNextThemePath(gameState.getTheme()));
        gameSession = new GridController(activity, gameState);
    }

    /**
     * The key must match the one restoreGame reads. The bean itself must be Parcelable to go into
     * the bundle.
     */
    public void saveGame(Bundle savedInstanceState) {
        // Save complex variables
        savedInstanceState.putParcelable("com.pririlia.connect.EXTRA_GAME_BEAN_TO_SAVE", gameState);
        Log.v("ASG.Log", "End of BusinessGame.onGameSaveInstanceState");
    }

    public void returnToPlayMode() {
        if (activityRef != null && activityRef.get() != null) {
            savePreferredTheme();
            Intent intent = new Intent(activityRef.get(), ActivityFwkPlayMode.class);
            // A false resume extra tells the play mode screen that no game is to be resumed.
            intent.putExtra("com.pririlia.connect.EXTRA_RESUME_GAME", false);
            // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing play mode
            // screen, so returning does not pile up screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activityRef.get().startActivity(intent);
        }
    }

    public void updateShuffleButton() {
        // Shuffle number of times label
        if (activityRef != null && activityRef.get() != null) {
            Button shuffleButton = activityRef.get().findViewById(R.id.btnShuffle);
            // Fixed width of xxl plus s, so the label keeps the same button size as the count
            // changes.
            shuffleButton.setWidth(activityRef.get().getResources().getDimensionPixelSize(R.dimen.dimension_xxl) + activityRef.get().getResources().getDimensionPixelSize(R.dimen.dimension_s));
            shuffleButton.setText(ArrayUtils.formatNumber(gameState.getShuffles()));

            // The button is enabled exactly when at least one shuffle remains.
            if (gameState.getShuffles() == 0) { // Disable the Shuffle button
                shuffleButton.setEnabled(false);
            } else {
                shuffleButton.setEnabled(true);
            }
        }
    }

    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // All three buttons get their own instance of this listener, and each click is routed
            // by view id.
            switch (v.getId()) {
                case R.id.btnShuffle:
                    // A shuffle is spent once per tap, however many reshuffles the loop below
                    // needs.
                    if (gameState.getShuffles() > 0) {
                        // Permit shuffle and count down the number of shuffles available
                        gameState.setShuffles(gameState.getShuffles() - 1);
                        updateShuffleButton();
                        boolean hasPath;
                        int counter = 0;
                        // Reshuffles until LinkChecker finds a path on the current columns and
                        // rows, or ten tries have run. After ten failures the tenth arrangement is
                        // left in place.
                        do { // Ensure has path to prevent a stalemate
                            gameSession.shuffleBoard();
                            ++counter;
                            hasPath = LinkChecker.hasPath(gameState, gameSession.getColumns(), gameSession.getRows());
                            if (!hasPath) {
                                Log.v("ASG.Log", "Is there a path2 == " + hasPath + counter);
                            }
                        } while (!hasPath && counter < 10);
                    }
                    break;
                case R.id.btnResumeOnGridView:
                    if (activityRef.get() != null) {
                        ((ActivityFwkGame) activityRef.get()).resumeGame();
                    }
                    break;
                case R.id.btnChangeTheme:
                    // Applies the next theme, then previews the theme after it. With [a, b, c] and
                    // theme a, the game switches to b and the button shows c. The grid is then
                    // reset.
                    String nextThemePath = getNextThemePath(gameState.getTheme());
                    gameState.setTheme(nextThemePath);
                    loadThemeBackground(getNextThemePath(gameState.getTheme()));
                    gameSession.resetGrid();
                    break;
            }
        }
    }

    public void updateScoreText() {
        if (activityRef != null && activityRef.get() != null) {
            TextView scoreDisplay = activityRef.get().findViewById(R.id.txtScore);
            scoreDisplay.setText(ArrayUtils.formatNumber(gameState.getScore()));
        }
    }

    /**
     * A new level comes with more shuffles, so the shuffle button shows its new count.
     */
    public void updateLevel() {
        Log.v("ASG.Log", "New level = " + gameState.getLevel());
        updateShuffleButton();
    }

    public void setGameState(GameBean gameState) {
        this.gameState = gameState;
    }

    public void savePreferredTheme() {
        if (activityRef != null && activityRef.get() != null) {
            SharedPreferences preferences = DateUtils.getPrefs(activityRef.get());

            // equalsIgnoreCase returns false against a null stored value, so the first theme ever
            // chosen is always saved. A case-only difference is not saved.
            String prefStoredTheme = preferences.getString("com.pririlia.connect.EXTRA_PREFERENCE_THEME", null);
            String currentTheme = gameState.getTheme();
            // Commit only if preferred theme is new
            if (currentTheme != null && !currentTheme.equalsIgnoreCase(prefStoredTheme)) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString("com.pririlia.connect.EXTRA_PREFERENCE_THEME", currentTheme);
                // apply() writes the preference in the background and returns at once, so the
                // analytics event below does not wait on storage.
                editor.apply();
                Log.v("ASG.Log", "New preferred Theme = " + currentTheme);
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(activityRef.get());
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "New pref theme");
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, currentTheme);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                Log.v("ASG.Log.Analytics", "select_content: " + "New pref theme = " + currentTheme);
            }
        }
    }

}
