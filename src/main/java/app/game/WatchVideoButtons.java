/*
 * Manages two rewarded-video buttons, one tied to grid sizes and one to themes. A click stores an
 * event id on the activity and then asks its rewarded-video object to show a video. The two static
 * render methods set each button to a loading, ready or unavailable look from caller flags,
 * connectivity and the stored unlock prefs. They keep no state, so callers must call them again
 * whenever loading, readiness or connectivity changes.
 */
package app.game;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririlia.connect.ActivityFwkPurchase;
import com.pririlia.connect.casual.release.R;

import app.BaseActivity;
import app.features.ArrayUtils;
import app.features.AnalyticsLogger;
import app.features.GameModeUnlocks;
import app.features.ThemeUnlocks;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;

public class WatchVideoButtons {
    /**
     * Held weakly so the listeners do not keep the activity alive; each click checks it before
     * using it.
     */
    private final WeakReference<BaseActivity> activityRef;

    public WatchVideoButtons(BaseActivity activity) {
        // save the context recipient into this small class
        activityRef = new WeakReference<>(activity);

        Button btnGridSize = activity.findViewById(R.id.btnWatchVideoForGridSize);
        Button btnTheme = activity.findViewById(R.id.btnWatchVideoForTheme);
        btnGridSize.setOnClickListener(new VideoButtonClickListener());
        btnTheme.setOnClickListener(new VideoButtonClickListener());
    }

    private class VideoButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Clicks are dropped once the activity is gone or finishing, so no video starts on a
            // closing screen.
            if (activityRef == null || activityRef.get() == null
                    || activityRef.get().isFinishing()) {
                return;
            }

            // The cast requires the activity to be an ActivityFwkPurchase. The event id is set
            // before showRewardedVideo, so it is already stored when the video starts. A view id
            // that matches neither case does nothing.
            ActivityFwkPurchase baseActivity = (ActivityFwkPurchase) activityRef.get();
            switch (v.getId()) {
                case R.id.btnWatchVideoForGridSize:
                    baseActivity.setVideoLaunchEventId("VIDEO_FOR_ONE_GRID_SIZE");
                    AnalyticsLogger.logIncrementEvent(v.getContext(), "ASG_RewVideo_for_One_GM");
                    // show the rewarded video
                    baseActivity.getRewardedVideo().showRewardedVideo();
                    break;
                case R.id.btnWatchVideoForTheme:
                    baseActivity.setVideoLaunchEventId("VIDEO_FOR_ONE_THEME");
                    AnalyticsLogger.logIncrementEvent(v.getContext(), "ASG_RewVideo_for_One_Theme");
                    // show the rewarded video
                    baseActivity.getRewardedVideo().showRewardedVideo();
                    break;
            }
        }
    }

    /**
     * Gives the button one of three looks. Loading: couldRenderTheButton is true and the device is
     * online, so the spinner shows, the button is disabled, the label is dark and the video icon
     * is greyed. Ready: not loading, beReadyToBeClicked is true and online, so the spinner is
     * hidden and the button enabled. Anything else is unavailable. Example: couldRenderTheButton
     * false, beReadyToBeClicked true and offline gives unavailable, because connectivity is
     * checked in both branches.
     */
    public static void renderGridSizeVideoButton(BaseActivity activity,
                                                 boolean couldRenderTheButton,
                                                 boolean beReadyToBeClicked) {
        boolean allGridSizeUnlocked =
                GameModeUnlocks.isAllGameModesUnlocked(activity) ||
                        GameModeUnlocks.checkAllGameModesUnlocked(activity);

        // A recorded unlock of all grid sizes overrides both caller flags and forces the
        // unavailable look with the spinner hidden.
        if (allGridSizeUnlocked) {
            couldRenderTheButton = false;
            beReadyToBeClicked = false;
            Log.v("ASG.Log", "setRenderingButtonWatchVideoForGridSize set to falsesss");
        }

        Button btnWatchVideoForGridSize = activity.findViewById(R.id.btnWatchVideoForGridSize);
        TextView txtWatchVideoForGridSize = activity.findViewById(R.id.txtWatchVideoForGridSizeLabel);
        ImageView imgWatchVideoForGridSizeIcon = activity.findViewById(R.id.imgWatchVideoForGridSizeIcon);

        // cyclic animation
        ProgressBar cyclicProgressBarForGridSize = activity.findViewById(R.id.cyclicProgressBarForGridSize);

        // Loading takes priority over readiness: with both flags true and a connection, the
        // spinner shows and the button stays disabled.
        if (couldRenderTheButton && ArrayUtils.isConnected(activity)) {
            // display the cyclic cursor and disable the button
            cyclicProgressBarForGridSize.setVisibility(View.VISIBLE);
            btnWatchVideoForGridSize.setEnabled(false);
            txtWatchVideoForGridSize.setTextColor(ContextCompat.getColor(activity,
                    R.color.fwk_dark_text));
            imgWatchVideoForGridSizeIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.fwk_icon_video_disabled_256));
            Log.v("ASG.Log", "setRenderingButtonWatchVideoForGridSize isLoading");
        } else {
            // hide the cyclic cursor
            cyclicProgressBarForGridSize.setVisibility(View.INVISIBLE);
            // When offline, this test fails, so the button ends in the disabled look whatever
            // beReadyToBeClicked says.
            if (beReadyToBeClicked && ArrayUtils.isConnected(activity)) {
                btnWatchVideoForGridSize.setEnabled(true);
                txtWatchVideoForGridSize.setTextColor(ContextCompat.getColor(activity,
                        R.color.fwk_dark_text));
                imgWatchVideoForGridSizeIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable.fwk_icon_video_256));
            } else {
                // if no video is ready or if there is no Internet
                btnWatchVideoForGridSize.setEnabled(false);
                txtWatchVideoForGridSize.setTextColor(ContextCompat.getColor(activity,
                        R.color.fwk_disabled_text));
                imgWatchVideoForGridSizeIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable.fwk_icon_video_disabled_256));
            }
        }
    }

    /**
     * Uses the same three looks as renderGridSizeVideoButton, with the override taken from the two
     * ThemeUnlocks checks instead of GameModeUnlocks.
     */
    public static void renderThemeVideoButton(BaseActivity activity,
                                              boolean couldRenderTheButton,
                                              boolean beReadyToBeClicked) {
        boolean allThemesUnlocked =
                ThemeUnlocks.getAllThemesUnlocked(activity) ||
                        ThemeUnlocks.areAllThemesUnlocked(activity);

        // Unlocking all themes forces both flags to false, so the theme button ends disabled with
        // its spinner hidden.
        if (allThemesUnlocked) {
            couldRenderTheButton = false;
            beReadyToBeClicked = false;
            Log.v("ASG.Log", "setRenderingButtonWatchVideoForTheme set to falsesss");
        }

        Button btnWatchVideoForTheme = activity.findViewById(R.id.btnWatchVideoForTheme);
        TextView txtWatchVideoForTheme = activity.findViewById(R.id.txtWatchVideoForThemeLabel);
        ImageView imgWatchVideoForThemeIcon = activity.findViewById(R.id.imgWatchVideoForThemeIcon);

        // cyclic animation
        ProgressBar cyclicProgressBarForTheme = activity.findViewById(R.id.cyclicProgressBarForTheme);

        // Both flags true with a connection gives the loading look, not the ready one.
        if (couldRenderTheButton && ArrayUtils.isConnected(activity)) {
            // display the cyclic cursor and disable the button
            cyclicProgressBarForTheme.setVisibility(View.VISIBLE);
            btnWatchVideoForTheme.setEnabled(false);
            txtWatchVideoForTheme.setTextColor(ContextCompat.getColor(activity,
                    R.color.fwk_dark_text));
            imgWatchVideoForThemeIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.fwk_icon_video_disabled_256));
            Log.v("ASG.Log", "setRenderingButtonWatchVideoForTheme isLoading");
        } else {
            // hide the cyclic cursor
            cyclicProgressBarForTheme.setVisibility(View.INVISIBLE);
            if (beReadyToBeClicked && ArrayUtils.isConnected(activity)) {
                btnWatchVideoForTheme.setEnabled(true);
                txtWatchVideoForTheme.setTextColor(ContextCompat.getColor(activity,
                        R.color.fwk_dark_text));
                imgWatchVideoForThemeIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable.fwk_icon_video_256));
            } else {
                // if no video is ready or if there is no Internet
                btnWatchVideoForTheme.setEnabled(false);
                txtWatchVideoForTheme.setTextColor(ContextCompat.getColor(activity,
                        R.color.fwk_disabled_text));
                imgWatchVideoForThemeIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                        R.drawable.fwk_icon_video_disabled_256));
            }
        }
    }
}
