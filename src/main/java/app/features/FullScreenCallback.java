package app.features;

import android.util.Log;

import app.BaseActivity;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import com.pririlia.connect.ActivityFwkPurchase;

import java.lang.ref.WeakReference;

/**
 * Clears the manager's rewarded ad once it is dismissed or fails to show, so it is never shown
 * twice.
 */
public class FullScreenCallback extends FullScreenContentCallback {
    private final WeakReference<BaseActivity> activityRef;

    public FullScreenCallback(BaseActivity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onAdImpression() {
        // Code to be invoked when an impression is recorded for an ad.
        Log.v("ASG.Log", "Ad recorded an impression.");
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        Log.v("ASG.Log", "Ad dismissed fullscreen content.");

        // The activity may have been collected while the ad was on screen; if so nothing is
        // cleared.
        if (activityRef != null && activityRef.get() != null &&
                activityRef.get() instanceof ActivityFwkPurchase) {
            Log.v("ASG.Log",
                    "onAdDismissedFullScreenContent for " + activityRef.get().getLocalClassName());
            ((ActivityFwkPurchase) activityRef.get()).getRewardedVideo().setRewardedAd(null);
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        // Called when ad fails to show.
        Log.v("ASG.Log", "Ad failed to show fullscreen content: " + adError);

        // A failed show also drops the ad, so a new one must be loaded before the next attempt.
        if (activityRef != null && activityRef.get() != null &&
                activityRef.get() instanceof ActivityFwkPurchase) {
            Log.v("ASG.Log",
                    "onAdFailedToShowFullScreenContent for " + activityRef.get().getLocalClassName());
            ((ActivityFwkPurchase) activityRef.get()).getRewardedVideo().setRewardedAd(null);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Called when ad showed fullscreen content.
        Log.v("ASG.Log", "Ad showed fullscreen content.");
    }

    @Override
    public void onAdClicked() {
        // Code to be invoked when a click is recorded for an ad.
        Log.v("ASG.Log", "onAdClicked");
    }
}
