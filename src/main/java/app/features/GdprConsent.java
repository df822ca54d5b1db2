/*
 * Wraps the User Messaging Platform consent state: a fixed consent-required answer, a check of
 * whether the current consent status falls in a set of codes, and a reset that also records an
 * analytics event.
 */
package app.features;

import android.content.Context;
import android.util.Log;

import app.BaseActivity;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public class GdprConsent {

    /**
     * Ignores the context and returns true in every case.
     */
    public static boolean isConsentRequired(Context context) {
        return true;
    }

    public static boolean doesGdprApply(Context context) {
        ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(context);
        Log.v("ASG.Log", "GDPR doesGDPRApply(). Status = " + consentInfo.getConsentStatus());
        // Status codes 0, 2 and 3 give true; any other code, such as 1, gives false.
        return (consentInfo.getConsentStatus() == 2)
                || (consentInfo.getConsentStatus() == 3)
                || (consentInfo.getConsentStatus() == 0);
    }

    public static void resetConsentInformation(BaseActivity activity) {
        if (activity != null && !activity.isFinishing()) {
            ConsentInformation consentInfo = UserMessagingPlatform.getConsentInformation(activity);
            Log.v("ASG.Log", "GDPR resetConsentInformation(). Status was = " + consentInfo.getConsentStatus());
            consentInfo.reset();
            AnalyticsLogger.logIncrementEvent(activity, "GDPR_Consent_Reset");
        }
    }

    // Intentionally does nothing.
    public void checkConsent(BaseActivity activity) {}
}
