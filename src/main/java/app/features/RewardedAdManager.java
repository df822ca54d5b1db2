package app.features;

import android.util.Log;

import app.BaseActivity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import com.pririlia.connect.ActivityFwkPurchase;

import java.lang.ref.WeakReference;

/**
 * Keeps the loaded rewarded ad and counts load attempts for one activity, held weakly so the ad
 * doesn't keep the activity alive.
 */
public class RewardedAdManager {
    private RewardedAd rewardedAd;
    private int attemptCount;
    private long loadStartTime;
    /**
     * A weak reference so pending ad callbacks don't keep a closed activity in memory.
     */
    private final WeakReference<BaseActivity> activityRef;

    public RewardedAdManager(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        this.attemptCount = 0;
        this.loadStartTime = 0;
    }

    public int getAttemptCount() {
        return attemptCount;
    }

    private void incrementAttemptCount() {
        attemptCount++;
    }

    public void loadRewardedAd(BaseActivity activity) {
        loadStartTime = System.currentTimeMillis();
        AdsUtil.loadRewardedVideo(activity, new RewardedAdCallback());
        // Counted after the request is sent, whether or not it loads.
        incrementAttemptCount();
    }

    public void logLoadTime(BaseActivity activity) {
        // The result is in seconds, not milliseconds: 7500 ms gives 7.
        int loadTimeMillis =
                (int) ((System.currentTimeMillis() - loadStartTime) / 1000);
        // Capped at 20 seconds so long waits share one analytics value.
        if (loadTimeMillis > 20) {
            loadTimeMillis = 20;
        }
        AnalyticsLogger.logSelectContent(activity, "Video_load_time_sec",
                String.valueOf(loadTimeMillis));
    }

    public void showRewardedVideo() {
        // Reset before the checks, so a show attempt without a ready ad still clears the count.
        resetAttemptCount();
        if (rewardedAd != null) {
            Log.v("ASG.Log",
                    "onVideoToUnlockClick(): myRewardedVideoAd.isLoaded()");

            if (activityRef == null || activityRef.get() == null) {
                Log.v("ASG.Log",
                        "onVideoToUnlockClick(): mAppCompatActivity == null || mAppCompatActivity.get() == null");
            } else if (activityRef.get() instanceof ActivityFwkPurchase) {
                rewardedAd.setFullScreenContentCallback(new FullScreenCallback(activityRef.get()));
                rewardedAd.show(activityRef.get(),
                        new OnUserEarnedRewardListener() {
                            @Override
                            public void onUserEarnedReward(RewardItem rewardItem) {
                                // The activity may be gone when the reward arrives, so the
                                // reference is checked again.
                                if (activityRef != null && activityRef.get() != null &&
                                        activityRef.get() instanceof ActivityFwkPurchase) {
                                    Log.v("ASG.Log",
                                            "onRewarded for " + activityRef.get().getLocalClassName());
                                    ((ActivityFwkPurchase) activityRef.get()).onRewarded();
                                    Log.v("ASG.Log",
                                            "onVideoToUnlockClick(): the user earned the reward.");
                                }
                            }
                        });
            } else {
                Log.v("ASG.Log",
                        "onVideoToUnlockClick(): mAppCompatActivity.get() IS NOT instanceof ActivityFwkPurchase");
            }
        } else {
            Log.v("ASG.Log",
                    "onVideoToUnlockClick(): the rewarded ad wasn't ready yet.");
        }
    }

    public void resetAttemptCount() {
        Log.v("ASG.Log",
                "myRewardedVideoAd.resetNumberOfMyRewardedVideoAdRequest()");
        attemptCount = 0;
    }

    public void setRewardedAd(RewardedAd ad) {
        this.rewardedAd = ad;
    }

    private class RewardedAdCallback extends RewardedAdLoadCallback {
        @Override
        public void onAdLoaded(RewardedAd ad) {
            // Keeps the loaded ad so showRewardedVideo can show it later.
            rewardedAd = ad;
            Log.v("ASG.Log", "onRewardedVideoAdLoaded");
            if (activityRef != null && activityRef.get() != null &&
                    activityRef.get() instanceof ActivityFwkPurchase) {
                Log.v("ASG.Log", "onRewardedVideoAdLoaded for " +
                        activityRef.get().getLocalClassName());
                ((ActivityFwkPurchase) activityRef.get()).onRewardedVideoAdLoaded();
            }
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadError) {
            // Clearing the ad makes a later showRewardedVideo log "not ready" instead of showing a
            // failed ad.
            rewardedAd = null;
            Log.v("ASG.Log", "onRewardedVideoAdFailedToLoad" + loadError.toString());
            if (activityRef != null && activityRef.get() != null &&
                    activityRef.get() instanceof ActivityFwkPurchase) {
                Log.v("ASG.Log", "onRewardedVideoAdFailedToLoad for " +
                        activityRef.get().getLocalClassName());
                ((ActivityFwkPurchase) activityRef.get())
                        .onRewardedVideoAdFailedToLoad(loadError);
            }
        }
    }
}
