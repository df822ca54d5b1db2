package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the mobile ads library's initialization listener, which is not served here.
 */
public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
