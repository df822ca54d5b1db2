package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads library's banner listener, which is not served here.
 */
public abstract class AdListener {
    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
