package com.google.android.gms.ads.initialization;

/**
 * Stand-in for the mobile ads library's initialization status, which is not served here.
 */
public interface InitializationStatus {
}
