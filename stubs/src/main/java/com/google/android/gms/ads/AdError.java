package com.google.android.gms.ads;

/**
 * Stand-in for the mobile ads library's error of a full-screen ad that failed to show, which is
 * not served here.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError: " + message;
    }
}
