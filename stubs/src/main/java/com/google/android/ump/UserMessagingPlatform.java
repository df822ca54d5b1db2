package com.google.android.ump;

import android.content.Context;

/**
 * Stand-in for the consent service, which is not served here: hands out the consent information
 * of the app.
 */
public class UserMessagingPlatform {

    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation(context);
    }
}
