package com.google.android.ump;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the consent service's information, which is not served here: the user's consent
 * status, kept in preferences, 0 (unknown) until one is given; reset forgets it.
 */
public class ConsentInformation {
    private static final String KEY = "consent_status";
    private final SharedPreferences prefs;

    ConsentInformation(Context context) {
        prefs = context.getSharedPreferences("consent_stand_in", Context.MODE_PRIVATE);
    }

    public int getConsentStatus() {
        return prefs.getInt(KEY, 0);
    }

    public void reset() {
        prefs.edit().remove(KEY).apply();
    }
}
