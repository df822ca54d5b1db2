package app.engine;

import android.util.Log;
import android.widget.ProgressBar;

import com.pririlia.connect.ActivityFwkGame;
import com.pririlia.connect.casual.release.R;

import java.lang.ref.WeakReference;

import app.game.CoordinateMath;
import app.grid.GameBean;

/**
 * The countdown of the timed mode. The seconds left are kept in the bean's time left, so a new
 * thread after a pause, a stop or a restore goes on where the last one stopped; the progress bar
 * R.id.progressBarTimer shows them as a share of the full time limit, out of the bean's timer
 * maximum. While the game is paused, or frozen for a share, the
 * clock holds still. When no second is left, the game ends in its result layer.
 */
public class TimerThread extends Thread {
    private final WeakReference<ActivityFwkGame> activityRef;
    private final GameBean gameBean;

    public TimerThread(ActivityFwkGame activity, GameBean gameBean) {
        this.activityRef = new WeakReference<>(activity);
        this.gameBean = gameBean;
        if (gameBean.getTimeLeft() <= 0) {
            gameBean.setTimeLeft(calculateTimeLimit(gameBean));
        }
        showProgress();
    }

    /**
     * Seconds allowed for a board: 5 for every 7 cells of the play mode, so 60 for SMALL, 80 for
     * MEDIUM and 102 for LARGE.
     */
    public static int calculateTimeLimit(GameBean gameBean) {
        return CoordinateMath.getTileCount(gameBean.getPlayMode()) * 5 / 7;
    }

    @Override
    public void run() {
        try {
            while (gameBean.getTimeLeft() > 0) {
                Thread.sleep(1000);
                if ("GAME_OVER".equalsIgnoreCase(gameBean.getState())) {
                    return;
                }
                if (!gameBean.isPaused()) {
                    gameBean.setTimeLeft(gameBean.getTimeLeft() - 1);
                    showProgress();
                }
            }
        } catch (InterruptedException e) {
            Log.v("ASG.Log", "TimerThread interrupted");
            return;
        }
        final ActivityFwkGame activity = activityRef.get();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!activity.isFinishing() && !"GAME_OVER".equalsIgnoreCase(gameBean.getState())) {
                        activity.showGameOverResult();
                    }
                }
            });
        }
    }

    private void showProgress() {
        final ActivityFwkGame activity = activityRef.get();
        if (activity == null) {
            return;
        }
        final int max = gameBean.getTimerMax();
        final int progress = (int) ((long) max * gameBean.getTimeLeft() / Math.max(1, calculateTimeLimit(gameBean)));
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ProgressBar bar = activity.findViewById(R.id.progressBarTimer);
                if (bar != null) {
                    bar.setMax(max);
                    bar.setProgress(Math.min(max, progress));
                }
            }
        });
    }
}
