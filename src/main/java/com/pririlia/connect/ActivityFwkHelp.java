/*
 * Builds the help and settings screen, where the user picks the app language, opens the tutorial,
 * credits, the privacy policy and the consent reset, and can share a screenshot or return home.
 * onCreate loads the language list from an asset and feeds it to the spinner. It preselects the
 * saved language before attaching LanguageSelectedListener. That listener applies and saves each
 * choice, and uses the shared firstSelection flag so that only choices after the first log an
 * analytics event and restart the activity. Other taps are handled by small listener classes that
 * act on the id of the view they receive.
 */
package com.pririlia.connect;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;

import app.BaseActivity;
import app.features.AdFreePrefs;
import app.features.AnalyticsLogger;
import app.features.ArrayUtils;
import app.features.DateUtils;
import app.features.DeviceUtils;
import app.features.GdprConsent;
import app.features.LanguageManager;
import app.features.ShareUtils;
import app.grid.Summary;
import app.xml.SummaryParser;

import com.pririlia.connect.casual.release.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.IOException;
import java.util.List;

public class ActivityFwkHelp extends BaseActivity {
    /**
     * The same list backs the spinner adapter, so index i here is spinner position i. The listener
     * and the preselection loop both rely on that.
     */
    private List<Summary> languages;
    private boolean firstSelection = true;

    private class TutorialClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // The id is checked even though this listener is only attached to the tutorial button,
            // so attaching it to any other view does nothing.
            if (v.getId() == R.id.btnTutorial) {
                ShareUtils.openTutorial(ActivityFwkHelp.this);
            }
        }

    }

    private class ShareHomeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btnShare) {
                // Clears the pressed state before the capture, so the shared image shows the
                // button unpressed.
                v.setPressed(false);
                Bitmap bitmap = DeviceUtils.captureScreenshot(ActivityFwkHelp.this);
                ShareUtils.shareScreenshot(ActivityFwkHelp.this, bitmap);

            } else if (v.getId() == R.id.btnHome) {
                openHome();
            }
        }
    }

    private class LanguageSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

            // Reads the position from the spinner rather than from pos. The key of that entry is
            // the language code that gets applied and saved.
            Summary language = languages.get(parent.getSelectedItemPosition());
            String code = language.getKey();
            Log.v("ASG.Log", "Code language = " + language.toString() + ". Position in spinner = " + parent.getSelectedItemPosition());

            // save the choice in the "System Locale" and in this app preferences
            LanguageManager.setAppLocale(ActivityFwkHelp.this, code);
            LanguageManager.saveLanguagePreference(ActivityFwkHelp.this, code);

            // The first callback only applies and saves the code. Every later call also logs a
            // select_content event with the code as item id and then restarts the screen.
            if (!firstSelection) {
                // log analytics and restart activity
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(ActivityFwkHelp.this);
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "New language");
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, code);
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                Log.v("ASG.Log.Analytics", "select_content: New language set to " + code);
                // restart activity
                finish();
                // Relaunches with the intent that opened this screen, so the layout is inflated
                // again under the newly set locale.
                startActivity(getIntent());
            }
            firstSelection = false;
        }

        public void onNothingSelected(AdapterView<?> parent) {
            Log.v("ASG.Log", "Nothing selected into the Spinner.");
        }
    }

    private class LinksClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The link inside this text is opened by LinkMovementMethod. The click here only bumps
            // an analytics counter.
            if (v.getId() == R.id.tvByPririLia) {
                AnalyticsLogger.logIncrementEvent(ActivityFwkHelp.this, "ASG_OtherAppsLinkFHe");
            } else if (v.getId() == R.id.tvCredits) {
                Intent i = new Intent(ActivityFwkHelp.this, ActivityFwkCredits.class);
                // If an earlier credits screen is already in the task, CLEAR_TOP removes the
                // activities above it instead of stacking a second copy.
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
            } else if (v.getId() == R.id.tvResetPrivacyConsent) {
                // Consent is reset before going home. The link only has this listener when GDPR
                // applies.
                GdprConsent.resetConsentInformation(ActivityFwkHelp.this);
                openHome();
            }

        }

    }

    /**
     * Shared by the home button, the consent reset and Back. CLEAR_TOP drops this screen and
     * anything else above Home in the task.
     */
    private void openHome() {
        Intent i = new Intent(ActivityFwkHelp.this, ActivityFwkHome.class);
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
    }

    /**
     * Back goes to Home rather than just finishing, so it behaves the same as the home button.
     */
    @Override
    public void onBackPressed() {
        openHome();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fwk_help);

        Spinner languagesSpinner = findViewById(R.id.spinner_language);
    /*
    The languages and their order come from the supported_languages.xml asset.
    */
        try {
            // The file order sets the spinner order and so the position-to-code mapping.
            languages = SummaryParser.parse(getAssets().open("supported_languages.xml"));
        } catch (IOException e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            e.printStackTrace();
        }

        // The closed spinner shows the entry's toString() in textSpinner, and the open list uses a
        // separate row layout.
        ArrayAdapter<Summary> adapter = new ArrayAdapter<Summary>(this,
                R.layout.fwk_spinner_closed, R.id.textSpinner, languages);
        adapter.setDropDownViewResource(R.layout.fwk_spinner_one_opened_row);
        languagesSpinner.setAdapter(adapter);

        // set selection to Spinner regarding the preferences
        SharedPreferences sharedPreferences = DateUtils.getPrefs(ActivityFwkHelp.this);
        // "en" is used when no language has been saved yet.
        String localeFromPreferences = sharedPreferences.getString("com.pririlia.connect.EXTRA_PREFERENCE_SELECTED_LANGUAGE", "en");
        Log.v("ASG.Log", "Locale from preferences = " + localeFromPreferences);
    /*
    firstSelection keeps the initial selection made below
    from logging analytics and restarting the activity.
    */
        firstSelection = true;
        // Codes are compared ignoring case. If several entries match, the last one wins. If none
        // match, the spinner stays at position 0, and the first listener callback then applies and
        // saves entry 0's code.
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).getKey().equalsIgnoreCase(localeFromPreferences)) {
                languagesSpinner.setSelection(i);
            }
        }

        // Attached after setSelection, so the preselection reaches the listener only as its first
        // callback, which firstSelection keeps from restarting the screen.
        languagesSpinner.setOnItemSelectedListener(new LanguageSelectedListener());

        Button btnTutorial = findViewById(R.id.btnTutorial);
        TextView tvConnect = findViewById(R.id.tvConnect);
        tvConnect.setText(getResources().getString(R.string.app_name));

        TextView tvVersionName = findViewById(R.id.tvVersionName);
        // The version label is fixed text here, not read from the installed package.
        tvVersionName.setText("v1.3.61");

        TextView tvByPririLia = findViewById(R.id.tvByPririLia);
        // The store URL sits between the prefix and middle strings, so those resources must form
        // the markup around it for formatText to produce a working link.
        String aboutText = getResources().getString(R.string.fwk_other_games_from_pririlia_prefix) +
                ShareUtils.getStoreUrl(this) +
                getResources().getString(R.string.fwk_other_games_from_pririlia_middle) +
                getResources().getString(R.string.fwk_other_games_from_pririlia_text) +
                getResources().getString(R.string.fwk_other_games_from_pririlia_suffix);
        tvByPririLia.setText(ArrayUtils.formatText(aboutText));
        tvByPririLia.setMovementMethod(LinkMovementMethod.getInstance());
        tvByPririLia.setOnClickListener(new LinksClickListener());

        TextView tvCredits = findViewById(R.id.tvCredits);
        // The label is wrapped in <u> tags before formatText, so the credits entry is underlined
        // like a link.
        String lblCredits = "<u>" + getResources().getString(R.string.fwk_credits) + "</u>";
        tvCredits.setText(ArrayUtils.formatText(lblCredits));
        tvCredits.setOnClickListener(new LinksClickListener());

        TextView tvPrivacyPolicy = findViewById(R.id.tvAboutPrivacyPolicy);
        TextView tvResetPrivacyConsent = findViewById(R.id.tvResetPrivacyConsent);
        String priPol = getResources().getString(R.string.fwk_about_privacy_policy);
        tvPrivacyPolicy.setText(ArrayUtils.formatText(priPol));
        tvPrivacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());

        // When GDPR does not apply, the reset link is hidden but keeps its layout space.
        if (GdprConsent.doesGdprApply(this)) {
            tvResetPrivacyConsent.setOnClickListener(new LinksClickListener());
        } else {
            tvResetPrivacyConsent.setVisibility(View.INVISIBLE);
        }

        // This check runs after the GDPR branch, so for these users it hides both links even where
        // GDPR applies.
        if (AdFreePrefs.wasWithoutAds(this)) {
            // User had Premium version without ads.
            // So we don't need to display the links to Privacy Policy and to Reset Consent Information.
            Log.v("ASG.Log", "GDPR: NOT display the GDPR links because was Premium, without rewarded videos");
            tvPrivacyPolicy.setVisibility(View.INVISIBLE);
            tvResetPrivacyConsent.setVisibility(View.INVISIBLE);
        }

        ImageButton btnShare = findViewById(R.id.btnShare);
        ImageButton btnHome = findViewById(R.id.btnHome);
        // Offline, the share icon only changes to its disabled background. Its click listener is
        // still attached below.
        final boolean isConnected = ArrayUtils.isConnected(this);
        if (!isConnected) {
            DeviceUtils.setBackgroundResource(this, btnShare, R.drawable.fwk_icon_share_disabled_clickable);
        }

        btnTutorial.setOnClickListener(new TutorialClickListener());
        btnShare.setOnClickListener(new ShareHomeClickListener());
        btnHome.setOnClickListener(new ShareHomeClickListener());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Called on every return to this screen, with an empty second argument.
        ShareUtils.reportSharingTime(this, "");
    }

}
