package app.features;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import app.BaseActivity;
import app.grid.Summary;
import app.xml.SummaryParser;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * LanguageManager handles all the operations related to the application's language settings.
 * It includes choosing the default language, with English ("en") as a fallback, setting the application's locale,
 * fetching language preferences from storage, and applying those settings to the application.
 * This class also manages the storage and retrieval of language preferences from SharedPreferences.
 */
public class LanguageManager {
    /**
     * Retrieve and apply the saved language preference from SharedPreferences.
     * If no language preference is found, use the device's default locale or English ("en") as a fallback.
     *
     * @param myActivity The calling activity instance.
     */
    public static void applySavedLanguage(BaseActivity myActivity) {
        SharedPreferences prefs = DateUtils.getPrefs(myActivity);

        // null means no language chosen yet, which starts the first-run setup below.
        String savedLangCode =
                prefs.getString("com.pririlia.connect.EXTRA_PREFERENCE_SELECTED_LANGUAGE", null);

        if (savedLangCode == null) {
            // Initial language setup based on device preferences
            Configuration systemConfig = Resources.getSystem().getConfiguration();
            String defaultLanguage;
            // From API 24 the configuration holds a locale list; the first entry is the primary
            // language.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                defaultLanguage = String.valueOf(systemConfig.getLocales().get(0).getLanguage());
            } else {
                defaultLanguage = String.valueOf(systemConfig.locale.getLanguage());
            }

            try {
                // Parse supported languages and set the default language if it's supported
                List<Summary> supportedLanguages =
                        SummaryParser.parse(myActivity.getAssets().open("supported_languages.xml"));

                // Language keys are compared without case against the device language code.
                boolean isSupported = false;
                for (int i = 0; i < supportedLanguages.size(); i++) {
                    if (supportedLanguages.get(i).getKey().equalsIgnoreCase(defaultLanguage)) {
                        isSupported = true;
                    }
                }
                // An unsupported device language falls back to English.
                if (!isSupported) {
                    defaultLanguage = "en";
                }
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                e.printStackTrace();
            }

            // Saving here means the device check runs only once; later launches use the stored
            // code.
            saveLanguagePreference(myActivity, defaultLanguage);
            savedLangCode = defaultLanguage;
        }
        setAppLocale(myActivity, savedLangCode); // Set the saved language code
    }

    /**
     * Set the locale for the app based on the provided language code.
     *
     * @param myActivity The calling activity instance.
     * @param langCode The language code.
     */
    public static void setAppLocale(BaseActivity myActivity, String langCode) {
        // Only the language is set, with no country, so regional variants share one locale.
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.N) {
            config.setLocale(locale);
            Log.v("ASG.Log", "Version sdk = " + sdkVersion +
                    ". Recent SDK for setLanguageForApp().");
        } else {
            config.locale = locale;
            Log.v("ASG.Log", "Version sdk = " + sdkVersion +
                    ". Old SDK for setLanguageForApp().");
        }
        // Changes the activity's resources in place; views already inflated keep their old text.
        myActivity.getResources().updateConfiguration(
                config, myActivity.getResources().getDisplayMetrics());
        Log.v("ASG.Log", "Language code set in Locale = " + langCode);
    }

    /**
     * Save the language preference in SharedPreferences.
     *
     * @param myActivity The calling activity instance.
     * @param langCode The language code.
     */
    public static void saveLanguagePreference(BaseActivity myActivity, String langCode) {
        SharedPreferences prefs = DateUtils.getPrefs(myActivity);
        SharedPreferences.Editor editor = prefs.edit();

        editor.putString("com.pririlia.connect.EXTRA_PREFERENCE_SELECTED_LANGUAGE", langCode);
        editor.apply();

        // Every saved language, the first-run default included, is reported as a select_content
        // event.
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Language");
        params.putString(FirebaseAnalytics.Param.ITEM_ID, langCode);
        FirebaseAnalytics.getInstance(myActivity)
                .logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
        Log.v("ASG.Log.Analytics",
                FirebaseAnalytics.Event.SELECT_CONTENT + ": Language set to " + langCode);

        Log.v("ASG.Log", "Language code set in preferences = " + langCode);
    }
}
