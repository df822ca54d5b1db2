/*
 * Runs the main menu: resuming or starting a game, high scores, help, the store, rating, sharing
 * and exit. onCreate applies theme and language settings, starts the ads SDK, wires the buttons
 * and sets up billing through IAPHelper. onResume refreshes the resume button and, on every resume
 * after the first, refreshes billing state. The resumeOnly flag carries that across calls. Leaving
 * the screen goes through showRatePopUp and closeActivity, which may show a rating dialog before
 * finishing.
 */
package com.pririlia.connect;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.BaseActivity;
import app.billing.PurchaseConfig;
import app.features.AdFreePrefs;
import app.features.AdsUtil;
import app.features.AnalyticsLogger;
import app.features.ArrayUtils;
import app.features.DateUtils;
import app.features.DeviceUtils;
import app.features.DialogHelper;
import app.features.GameModeUnlocks;
import app.features.GdprConsent;
import app.features.LanguageManager;
import app.features.RatingPrefs;
import app.features.ShareUtils;
import app.features.ThemeUnlocks;
import app.game.IapUnlockHelper;

import com.pririlia.connect.casual.release.R;
import com.pririlia.connect.utils.iap.IAPHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ActivityFwkHome extends BaseActivity {

    /**
     * Created in onCreate and disposed and set to null in onDestroy, so getIapHelper returns null
     * after destruction.
     */
    private IAPHelper iapHelper;
    /**
     * False until the first onResume after onCreate has run. It tells the creation resume, where
     * billing was just set up, apart from later returns.
     */
    private boolean resumeOnly;

    private void updateResumeButton() {
        Button btnResume = findViewById(R.id.btnResumeGame);
        // the saved game is stored as a string in the preferences
        String savedGame = DateUtils.getPrefs(this).getString("com.pririlia.connect.EXTRA_PREFERENCE_GAME_BEAN_TO_SAVE", "");
        // A non-empty saved game string counts as a resumable game. The text color is switched
        // along with the enabled state so a disabled button also looks disabled.
        if (!savedGame.isEmpty()) {
            btnResume.setEnabled(true);
            btnResume.setTextColor(ContextCompat.getColor(this, R.color.fwk_dark_text));
        } else {
            btnResume.setEnabled(false);
            btnResume.setTextColor(ContextCompat.getColor(this, R.color.fwk_disabled_text));
        }
    }

    public IAPHelper getIapHelper() {
        return iapHelper;
    }

    /**
     * Every exit path, whether the exit button, Back or a dialog choice, increments the rate-me
     * icon counter before finishing.
     */
    public void closeActivity() {
        RatingPrefs.incrementRateMeIconCounter(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Show the Rate me popup if due, else close.
        showRatePopUp();
    }

    private void showRatePopUp() {
        // When rating should not be asked, Back closes at once. Otherwise a dialog is shown and
        // closing waits for the user's choice.
        if (RatingPrefs.shouldAskForRating(this)) {
            DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    closeActivity();
                }
            };
            DialogInterface.OnClickListener neverListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    RatingPrefs.setCanAskForRating(ActivityFwkHome.this, false);
                    closeActivity();
                }
            };

            // Unlike the other two choices, rating does not close the screen. It only stops future
            // prompts and opens the rating flow.
            DialogInterface.OnClickListener rateListener = new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    RatingPrefs.setCanAskForRating(ActivityFwkHome.this, false);
                    ShareUtils.rateApp(ActivityFwkHome.this);
                }
            };

            // The counter is incremented before isRateMePopupDue is checked, so this showing
            // counts toward deciding whether the Never button appears.
            RatingPrefs.incrementRateMePopupCounter(this);
            if (RatingPrefs.isRateMePopupDue(this)) {
                // three buttons: never, remind me later, yes
                DialogHelper.showDialog(this, R.string.fwk_title_rate_pop_up, R.drawable.game_icon_256, R.string.fwk_label_do_you_want_rate_now, R.string.fwk_button_never, R.string.fwk_button_remind_me_later, R.string.fwk_yes, neverListener, closeListener, rateListener, false);
            } else {
                // two buttons: remind me later, yes
                DialogHelper.showDialog(this, R.string.fwk_title_rate_pop_up, R.drawable.game_icon_256, R.string.fwk_label_do_you_want_rate_now, 0, R.string.fwk_button_remind_me_later, R.string.fwk_yes, null, closeListener, rateListener, false);
            }
        } else {
            closeActivity();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        // Themes and language are applied before super.onCreate, so they are in place before any
        // layout is inflated.
        ThemeUnlocks.unlockDefaultThemes(this);
        // Apply the saved language before the layout is inflated.
        LanguageManager.applySavedLanguage(this);
        super.onCreate(savedInstanceState);
        // Empty here. Subclasses can override it to run code right after super.onCreate and before
        // the ad and billing setup and the layout.
        onCreateHook();

        AdFreePrefs.setWasWithoutAdsButRewarded(this, true);

        GameModeUnlocks.setLargeModeUnlocked(this, true);
        GameModeUnlocks.setSmallModeUnlocked(this, true);

        // The completion callback only logs. Nothing below waits for it.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
                Log.v("ASG.Log", "Activity Home on Mobile Ads onInitializationComplete().");
            }
        });

        AdsUtil.initMobileAds(this);
        setContentView(R.layout.activity_fwk_home);

        Button btnResume = findViewById(R.id.btnResumeGame);
        Button btnPlay = findViewById(R.id.btnPlay);
        Button btnRate = findViewById(R.id.btnRate);
        ImageButton btnShare = findViewById(R.id.btnShare);
        ImageButton btnHighScores = findViewById(R.id.btnHighScores);
        ImageButton btnExit = findViewById(R.id.btnExit);
        ImageButton btnCart = findViewById(R.id.btnCart);
        ImageButton btnHelp = findViewById(R.id.btnHelp);
        // The rate button shows only when online and the icon is due. Otherwise it is hidden but
        // keeps its layout space.
        if (ArrayUtils.isConnected(this) && RatingPrefs.isRateMeIconDue(this)) {
            btnRate.setVisibility(View.VISIBLE);
        } else {
            btnRate.setVisibility(View.INVISIBLE);
        }

        if (!ArrayUtils.isConnected(this)) {
            // Offline, rate and share switch to disabled backgrounds but keep their listeners.
            DeviceUtils.setBackgroundResource(this, btnRate, R.drawable.fwk_button_disabled_clickable);
            DeviceUtils.setBackgroundResource(this, btnShare, R.drawable.fwk_icon_share_disabled_clickable);
        }

        // Each listener class dispatches on the view id and holds no state, so a new instance per
        // button behaves the same as one shared instance.
        btnResume.setOnClickListener(new PlayClickListener());
        btnPlay.setOnClickListener(new PlayClickListener());
        btnRate.setOnClickListener(new PlayClickListener());
        btnShare.setOnClickListener(new MenuClickListener());
        btnHighScores.setOnClickListener(new MenuClickListener());
        btnExit.setOnClickListener(new MenuClickListener());
        btnCart.setOnClickListener(new MenuClickListener());
        btnHelp.setOnClickListener(new MenuClickListener());

        TextView tvOtherGames = findViewById(R.id.tvOtherGames);
        String aboutText = getResources().getString(R.string.fwk_other_games_from_pririlia_prefix) +
                ShareUtils.getStoreUrl(this) +
                getResources().getString(R.string.fwk_other_games_from_pririlia_middle) +
                getResources().getString(R.string.fwk_other_games_from_pririlia_text) +
                getResources().getString(R.string.fwk_other_games_from_pririlia_suffix);
        tvOtherGames.setText(ArrayUtils.formatText(aboutText));
        tvOtherGames.setMovementMethod(LinkMovementMethod.getInstance());
        tvOtherGames.setOnClickListener(new OtherGamesClickListener());

        // The helper is built with the configured SKUs before setupBilling runs. onResume later
        // uses its isSetupDone() to choose between a new setup and an inventory query.
        iapHelper = new IAPHelper(ActivityFwkHome.this, PurchaseConfig.getSkus());
        IapUnlockHelper.setupBilling(this);
        // Reset on each creation, so the onResume that follows onCreate skips the billing refresh.
        resumeOnly = false;

        // Show consent popup if needed.
        if (!AdFreePrefs.hasAnyAdFree(this)) {
            GdprConsent gdprHelper = new GdprConsent();
            gdprHelper.checkConsent(this);
        }
    }

    public void onCreateHook() {

    }

    @Override
    public void onResume() {
        Log.v("ASG.Log", "ActivityFwkHome onResume() with mOnResumeOnly = " + resumeOnly);
        super.onResume();
        ShareUtils.reportSharingTime(this, "");
        updateResumeButton();

        if (resumeOnly) {
            // Refresh inventory again after in-app billing
            // except first time, when onCreate has setupBilling().
            if (ArrayUtils.isConnected(this)) {
                // A billing setup that has finished only needs the inventory queried again.
                // Otherwise setup is started again. Offline, neither happens.
                if (iapHelper.isSetupDone()) {
                    IapUnlockHelper.queryInventory(this);
                } else {
                    IapUnlockHelper.setupBilling(this);
                }
            }
        }
        // Set after the check, so every resume after the first refreshes billing.
        resumeOnly = true;
    }

    @Override
    public void onDestroy() {
        // The null check and reset keep the helper from being disposed twice.
        if (iapHelper != null) {
            iapHelper.dispose();
            iapHelper = null;
        }
        super.onDestroy();
    }

    private class MenuClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            if (v.getId() == R.id.btnShare) {
                // Clears the pressed state before the capture, so the shared image shows the
                // button unpressed.
                v.setPressed(false);
                Bitmap bitmap = DeviceUtils.captureScreenshot(ActivityFwkHome.this);
                ShareUtils.shareScreenshot(ActivityFwkHome.this, bitmap);
            } else if (v.getId() == R.id.btnHighScores) {
                // High scores, store and help open without CLEAR_TOP, so they stack above Home and
                // Back returns here.
                Intent i = new Intent(ActivityFwkHome.this, ActivityFwkHighScores.class);
                startActivity(i);
            } else if (v.getId() == R.id.btnExit) {
                closeActivity();
            } else if (v.getId() == R.id.btnCart) {
                Intent i = new Intent(ActivityFwkHome.this, ActivityFwkPurchase.class);
                startActivity(i);
            } else if (v.getId() == R.id.btnHelp) {
                Intent i = new Intent(ActivityFwkHome.this, ActivityFwkHelp.class);
                startActivity(i);
            }
        }
    }

    private class PlayClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnResumeGame) {
                Intent i = new Intent(ActivityFwkHome.this, ActivityFwkPlayMode.class);
                // Add resume attribute as an Intent extra.
                i.putExtra("com.pririlia.connect.EXTRA_RESUME_GAME", true);
                startActivity(i);
            } else if (v.getId() == R.id.btnPlay) {
                Intent i = new Intent(ActivityFwkHome.this, ActivityFwkPlayMode.class);
                startActivity(i);
            } else if (v.getId() == R.id.btnRate) {
                // Turn off wantToRate so that we don't prompt again the user
                RatingPrefs.setCanAskForRating(ActivityFwkHome.this, false);
                ShareUtils.rateApp(ActivityFwkHome.this);
            }
        }
    }

    private class OtherGamesClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The link itself is opened by LinkMovementMethod. This click only bumps an analytics
            // counter.
            if (v.getId() == R.id.tvOtherGames) {
                AnalyticsLogger.logIncrementEvent(ActivityFwkHome.this, "ASG_OtherAppsLink");
            }
        }

    }
}
