/*
 * Runs the store screen, where unlocks are bought through in-app purchases or a single grid size
 * or theme is earned by watching a rewarded video. onCreate wires the views, builds the video
 * buttons, the ad manager and the purchase helper, then starts purchase setup. onResume reloads
 * the ad and, on every resume after the first, refreshes the purchase state. onRewarded decides
 * what to unlock from the id given to setVideoLaunchEventId. That id and the wished play mode
 * survive recreation through the saved-instance bundle.
 */
package com.pririlia.connect;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;

import app.BaseActivity;

import com.pririlia.connect.casual.release.R;
import com.pririlia.connect.utils.iap.IAPHelper;

import app.game.BusinessPurchaseIap;
import app.game.WatchVideoButtons;

import com.google.android.gms.ads.LoadAdError;

import app.features.AdFreePrefs;
import app.features.GameModeUnlocks;
import app.features.GameOverCounter;
import app.features.GdprConsent;
import app.features.LanguageManager;
import app.features.RewardedAdManager;
import app.features.AnalyticsLogger;
import app.features.ThemeUnlocks;
import app.features.ArrayUtils;

import app.billing.PurchaseConfig;

public class ActivityFwkPurchase extends BaseActivity {

    private IAPHelper iapHelper;
    /**
     * Stays false until the first onResume ends, so that resume skips the purchase refresh;
     * onCreate has just started setup itself.
     */
    private boolean onResumeOnly = false;

    private RewardedAdManager rewardedVideo;
    /**
     * Selects the reward onRewarded grants; any value other than its two fixed ids, null included,
     * grants nothing.
     */
    private String mVideoLaunchEventId;
    /**
     * Read from the launching intent and passed unchanged to GameModeUnlocks.unlockGameMode after
     * a grid-size video.
     */
    private String mWishedPlayModeToUnlock;

    public IAPHelper getIapHelper() {
        return iapHelper;
    }

    public RewardedAdManager getRewardedVideo() {
        return rewardedVideo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so the layout is inflated after the saved
        // language is applied.
        LanguageManager.applySavedLanguage(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fwk_purchase);

        Intent intent = getIntent();
        mWishedPlayModeToUnlock = intent.getStringExtra("EXTRA_WISHED_PLAY_MODE_TO_UNLOCK");
        if (mWishedPlayModeToUnlock != null) {
            Log.v("ASG.Log", "mWishedPlayModeToUnlock = " + mWishedPlayModeToUnlock);
        } else {
            Log.v("ASG.Log", "mWishedPlayModeToUnlock = null");
        }

        final ImageButton btnShare = findViewById(R.id.btnShare);
        ImageButton btnHome = findViewById(R.id.btnHome);

        // INVISIBLE hides the share button but keeps its space in the layout; no listener is
        // attached to it.
        btnShare.setVisibility(View.INVISIBLE);
        btnHome.setOnClickListener(new HomeButtonListener());

        new WatchVideoButtons(this);

        rewardedVideo = new RewardedAdManager(this);

        new BusinessPurchaseIap(this);
        BusinessPurchaseIap.renderAllButtons(this, false);

        // Get IAP system
        // The helper must exist before initIap runs, and it must not be null when onResume later
        // calls isSetupDone.
        iapHelper = new IAPHelper(this, PurchaseConfig.getSkus());

        BusinessPurchaseIap.initIap(this);

        // Marks the coming onResume as the first, so it won't repeat the setup started just above.
        onResumeOnly = false;

        if (AdFreePrefs.hasAnyAdFree(this)) {
            new GdprConsent().checkConsent(this);
        }
    }

    @Override
    public void onDestroy() {
        Log.v("ASG.Log", "ActivityFwkPurchase.onDestroy");
        // Disposes the helper once and clears the reference, so a second pass here does nothing.
        if (iapHelper != null) {
            iapHelper.dispose();
            iapHelper = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        Log.v("ASG.Log", "ActivityFwkPurchase.onPause()");
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // An empty id is treated like null and not saved, so after recreation it comes back as
        // null.
        if (mVideoLaunchEventId != null && !mVideoLaunchEventId.isEmpty()) {
            outState.putString("EXTRA_VIDEO_EVENT_ID_TO_SAVE", mVideoLaunchEventId);
            Log.v("ASG.Log", "Save mVideoLaunchEventId in ActivityFwkPurchase = " + mVideoLaunchEventId);
        } else {
            Log.v("ASG.Log", "Save mVideoLaunchEventId in ActivityFwkPurchase = null");
        }

        if (mWishedPlayModeToUnlock != null && !mWishedPlayModeToUnlock.isEmpty()) {
            outState.putString("EXTRA_WISHED_PLAY_MODE_TO_SAVE", mWishedPlayModeToUnlock);
            Log.v("ASG.Log", "Save mWishedPlayModeToUnlock in ActivityFwkPurchase = " + mWishedPlayModeToUnlock);
        } else {
            Log.v("ASG.Log", "Save mWishedPlayModeToUnlock in ActivityFwkPurchase = null");
        }

        super.onSaveInstanceState(outState);
        Log.v("ASG.Log", "End of ActivityFwkPurchase.onSaveInstanceState");
    }

    @Override
    protected void onRestoreInstanceState(Bundle inState) {
        Log.v("ASG.Log", "Begin of ActivityFwkPurchase.onRestoreInstanceState");
        super.onRestoreInstanceState(inState);

        mVideoLaunchEventId = inState.getString("EXTRA_VIDEO_EVENT_ID_TO_SAVE");
        if (mVideoLaunchEventId != null) {
            Log.v("ASG.Log", "Restored mVideoLaunchEventId in ActivityFwkPurchase = " + mVideoLaunchEventId);
        } else {
            Log.v("ASG.Log", "Restored mVideoLaunchEventId in ActivityFwkPurchase = null");
        }

        mWishedPlayModeToUnlock = inState.getString("EXTRA_WISHED_PLAY_MODE_TO_SAVE");
        if (mWishedPlayModeToUnlock != null) {
            Log.v("ASG.Log", "Restored mWishedPlayModeToUnlock in ActivityFwkPurchase = " + mWishedPlayModeToUnlock);
        } else {
            Log.v("ASG.Log", "Restored mWishedPlayModeToUnlock in ActivityFwkPurchase = null");
        }
    }

    @Override
    public void onResume() {
        Log.v("ASG.Log", "ActivityFwkPurchase.onResume with mOnResumeOnly = " + onResumeOnly);
        super.onResume();

        // An ad is requested unless every game mode and every theme are unlocked; each side is
        // true if either the stored flag or the fresh check says so. Example: all modes unlocked
        // but one theme locked makes the negated test true, so the count is reset and a load
        // starts.
        if (rewardedVideo != null)
            if (!((GameModeUnlocks.isAllGameModesUnlocked(this) || GameModeUnlocks.checkAllGameModesUnlocked(this))
                    && (ThemeUnlocks.getAllThemesUnlocked(this) || ThemeUnlocks.areAllThemesUnlocked(this)))) {
                rewardedVideo.resetAttemptCount();
                rewardedVideo.loadRewardedAd(this);
            }

        WatchVideoButtons.renderGridSizeVideoButton(this, true, false);
        WatchVideoButtons.renderThemeVideoButton(this, true, false);

        // Skipped on the first resume. Later, when offline, it only redraws the buttons. When
        // online, it queries inventory if setup finished, or retries setup if it didn't.
        if (onResumeOnly) {
            if (!ArrayUtils.isConnected(this)) {
                BusinessPurchaseIap.renderAllButtons(this, false);
            } else {
                if (iapHelper.isSetupDone())
                    BusinessPurchaseIap.queryInventory(this);
                else
                    BusinessPurchaseIap.initIap(this);
            }
        }

        onResumeOnly = true;
    }

    public void onRewarded() {
        Log.v("ASG.Log", "Pascal ActivityFwkPurchase.onRewarded()");
        Log.v("ASG.Log", "Pascal mVideoLaunchEventId = " + mVideoLaunchEventId);
        if (mVideoLaunchEventId != null) {
            switch (mVideoLaunchEventId) {
                case "VIDEO_FOR_ONE_GRID_SIZE":
                    AnalyticsLogger.logIncrementEvent(this, "ASG_RewVideo_One_GM_Rewarded");
                    GameModeUnlocks.unlockGameMode(this, mWishedPlayModeToUnlock);
                    GameOverCounter.resetCounter(this);
                    break;
                case "VIDEO_FOR_ONE_THEME":
                    AnalyticsLogger.logIncrementEvent(this, "ASG_RewVideo_One_Theme_Rewarded");
                    // Ignores the wished play mode and unlocks the first locked theme; if none is
                    // left, nothing is unlocked and the counter is not reset.
                    String wishedTheme = ThemeUnlocks.getFirstLockedTheme(this);
                    if (wishedTheme != null) {
                        ThemeUnlocks.setThemeUnlocked(this, wishedTheme, true);
                        GameOverCounter.resetCounter(this);
                    }
                    break;
            }
        }
    }

    /**
     * Called when ad fails to load.
     */
    public void onRewardedVideoAdFailedToLoad(LoadAdError loadAdError) {
        Log.v("ASG.Log", "ActivityFwkPurchase.onRewardedVideoAdFailedToLoad(). loadAdError = " + loadAdError);
        // Reload the ad.
        if (rewardedVideo != null) {
            // Retries while the attempt count is below 4: counts 0 to 3 reload, and 4 or more logs
            // a failure event and stops. onResume resets the count, so each resume starts a fresh
            // retry series.
            if (rewardedVideo.getAttemptCount() < 4) {
                rewardedVideo.loadRewardedAd(this);
            } else {
                AnalyticsLogger.logIncrementEvent(this, "ASG_RewVideo_FailedToLoad");
            }
        }
    }

    /**
     * Called when an ad loading successfully.
     */
    public void onRewardedVideoAdLoaded() {
        Log.v("ASG.Log", "ActivityFwkPurchase.onRewardedVideoAdLoaded()");
        if (rewardedVideo != null) {
            rewardedVideo.logLoadTime(this);
            AnalyticsLogger.logIncrementEvent(this, "ASG_RewVideo_Loaded");
        }

        WatchVideoButtons.renderGridSizeVideoButton(this, false, true);
        WatchVideoButtons.renderThemeVideoButton(this, false, true);
    }

    private class HomeButtonListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btnHome) {
                Intent intent = new Intent(ActivityFwkPurchase.this, ActivityFwkHome.class);
                // FLAG_ACTIVITY_CLEAR_TOP reuses a home activity already in the task and finishes
                // every activity above it, this one included.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    /**
     * onRewarded reads this value, and onSaveInstanceState carries it across recreation.
     */
    public void setVideoLaunchEventId(String videoLaunchEventId) {
        mVideoLaunchEventId = videoLaunchEventId;
    }
}
