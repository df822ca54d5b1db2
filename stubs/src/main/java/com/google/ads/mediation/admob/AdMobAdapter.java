package com.google.ads.mediation.admob;

/**
 * Stand-in for the mobile ads library's adapter class, which is not served here; requests name it
 * as the receiver of their extras.
 */
public class AdMobAdapter {
}
