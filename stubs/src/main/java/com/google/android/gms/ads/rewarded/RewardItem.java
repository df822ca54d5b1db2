package com.google.android.gms.ads.rewarded;

/**
 * Stand-in for the mobile ads library's reward item, which is not served here.
 */
public class RewardItem {
}
