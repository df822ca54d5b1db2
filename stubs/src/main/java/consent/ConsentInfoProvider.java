package consent;

import android.content.Context;

/**
 * Stand-in for the consent service, which is not served here: hands out the consent information
 * of the app.
 */
public class ConsentInfoProvider {

    public static ConsentInfo getConsentInformation(Context context) {
        return new ConsentInfo(context);
    }
}
