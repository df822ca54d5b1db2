package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * Stand-in for the mobile ads library's interstitial ad, which is not served here. A load always
 * succeeds, after the caller returns; showing it calls the full-screen callback as a closed ad
 * would: shown, impression, dismissed.
 */
public class InterstitialAd {
    private FullScreenContentCallback fullScreenCallback;

    public static void load(Context context, String adUnitId, AdRequest request,
                            final InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onAdLoaded(new InterstitialAd());
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenCallback = callback;
    }

    /**
     * Calls back before returning and opens no screen, unlike the library.
     */
    public void show(Activity activity) {
        if (fullScreenCallback != null) {
            fullScreenCallback.onAdShowedFullScreenContent();
            fullScreenCallback.onAdImpression();
            fullScreenCallback.onAdDismissedFullScreenContent();
        }
    }
}
