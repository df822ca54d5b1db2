package app.features;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.BaseActivity;

import com.pririlia.connect.casual.release.R;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

/**
 * Utility class to handle Ads functionality.
 */
public class AdsUtil {

    /**
     * Checks whether ads are to be shown, that is, whether no ad-free status is set.
     *
     * @param appContext The application context.
     * @return true if ads are to be shown; false otherwise.
     */
    public static boolean isAdsDisabled(Context appContext) {
        // Despite its name, this returns true when ads are to be shown, that is, when no ad-free
        // status is set.
        return !AdFreePrefs.hasAnyAdFree(appContext);
    }

    /**
     * Hide the ad banner and its button.
     *
     * @param adView The AdView to hide.
     * @param adButton The Button related to the ad to hide.
     */
    public static void hideAdAndButton(AdView adView, Button adButton) {
        adView.setEnabled(false);
        adView.setVisibility(View.INVISIBLE);

        // Setting the height to 0 collapses the banner so it takes no layout space; INVISIBLE
        // alone would keep its space.
        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
        layoutParams.height = 0;
        adView.setLayoutParams(layoutParams);

        adButton.setEnabled(false);
        adButton.setVisibility(View.INVISIBLE);

        // The button is collapsed the same way so neither view reserves space once ads are off.
        layoutParams = adButton.getLayoutParams();
        layoutParams.height = 0;
        adButton.setLayoutParams(layoutParams);
    }

    /**
     * Hide the ad button.
     *
     * @param adButton The Button related to the ad to hide.
     */
    public static void hideButton(Button adButton) {
        adButton.setEnabled(false);
        adButton.setVisibility(View.INVISIBLE);
    }

    /**
     * Load and show the ad banner.
     *
     * @param adView The AdView to load.
     * @param adButton The Button related to the ad to load.
     */
    public static void loadBanner(AdView adView, Button adButton) {
        // isAdsDisabled returns true when ads are shown, so this branch runs for ad-free users and
        // hides both views.
        if (!isAdsDisabled(adView.getContext())) {
            hideAdAndButton(adView, adButton);
            return;
        }

        // The banner is only loaded when there is an Internet connection.
        if (ArrayUtils.isConnected(adButton.getContext())) {
            // The ad button is hidden while the banner is loaded.
            hideButton(adButton);

            // With no GDPR consent requirement the bundle stays empty and the request carries no
            // npa extra.
            Bundle extras = new Bundle();
            if (GdprConsent.isConsentRequired(adButton.getContext())) {
                Log.v("ASG.Log", "GDPR: Set the NPA extra");

                // Via the extras add the "npa" key
                // with a value "1" (1 means true).
                // NPA stands for Non-Personalized Ads
                extras.putString("npa", "1");
            }
            // The initialization callback ignores its status; the banner request below is sent
            // without waiting for initialization to finish.
            MobileAds.initialize(adView.getContext(),
                    new OnInitializationCompleteListener() {
                        @Override
                        public void onInitializationComplete(InitializationStatus initializationStatus) {}
                    });

            // Build the ad request
            AdRequest adRequest =
                    new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
            adView.loadAd(adRequest);

            Log.v("ASG.Log", "!!! RELEASE (=PRODUCTION) !!!  Ad banner requested");
        } else {
            // Without an Internet connection the ad button is shown instead.
            showButton(adButton);

            // No banner is requested offline; showButton gives the button the banner's height
            // instead.
            Log.v("ASG.Log", "Network connection KO in initAdsBanners. Thus showMyAdBanner().");
        }
    }

    /**
     * Load the interstitial ad.
     *
     * @param myActivity The activity in which you need ad loading.
     */
    public static void loadInterstitial(
            BaseActivity myActivity,
            InterstitialAdLoadCallback callback) {
        // Ads are loaded only when shown (isAdsDisabled true) and a network is available;
        // otherwise the callback is never called.
        if (isAdsDisabled(myActivity)) {
            if (ArrayUtils.isConnected(myActivity)) {
                Bundle extras = new Bundle();
                if (GdprConsent.isConsentRequired(myActivity)) {
                    Log.v("ASG.Log", "GDPR: Set the NPA extra");

                    // Via the extras add the "npa" key
                    // with a value "1" (1 means true).
                    // NPA stands for Non-Personalized Ads
                    extras.putString("npa", "1");
                }

                // Build the ad request
                AdRequest adRequest =
                        new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
                InterstitialAd.load(myActivity,
                        myActivity.getString(R.string.interstitial_ad_unit_id),
                        adRequest,
                        callback);

                // Logged right after the request is sent, before any load result arrives.
                Log.v("ASG.Log", "!!! RELEASE (=PRODUCTION) !!!  " +
                        "Interstitial Ad requested and loaded");
            }
        }
    }

    /**
     * Load the rewarded video ad.
     *
     * @param myActivity The activity in which you need ad loading.
     */
    public static void loadRewardedVideo(
            BaseActivity myActivity,
            RewardedAdLoadCallback callback) {
        // If there is Internet connection
        if (ArrayUtils.isConnected(myActivity)) {
            // Unlike the interstitial, the rewarded video is requested even for ad-free users, as
            // long as there is a network.
            Bundle extras = new Bundle();
            if (GdprConsent.isConsentRequired(myActivity)) {
                Log.v("ASG.Log", "GDPR: Set the NPA extra");

                // Via the extras add the "npa" key
                // with a value "1" (1 means true).
                // NPA stands for Non-Personalized Ads
                extras.putString("npa", "1");
            }

            // Build the ad request
            AdRequest adRequest =
                    new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();

            RewardedAd.load(myActivity,
                    myActivity.getString(R.string.rewarded_video_ad_unit_id),
                    adRequest,
                    callback);

            Log.v("ASG.Log", "!!! RELEASE (=PRODUCTION) !!!  Rewarded video Ad requested");
        }
    }

    /**
     * Initialize the AdMob SDK request configuration.
     *
     * @param appContext The application context.
     */
    public static void initMobileAds(Context appContext) {
        // Tag for child-directed treatment (1) and maximum ad content rating G.
        MobileAds.setRequestConfiguration(MobileAds.getRequestConfiguration().toBuilder()
                .setTagForChildDirectedTreatment(1)
                .setMaxAdContentRating("G")
                .build());
    }

    /**
     * Shows the ad button with the height of a banner when ads are to be shown.
     *
     * @param adButton The Button related to the ad to show.
     */
    public static void showButton(Button adButton) {
        // If ads are to be shown
        if (isAdsDisabled(adButton.getContext())) {
            // Show the ad button
            adButton.setEnabled(true);
            // Only shown when ads are shown; for ad-free users the button keeps its current state.
            adButton.setVisibility(View.VISIBLE);
            // Give the button the height of the banner.
            ViewGroup.LayoutParams layoutParams = adButton.getLayoutParams();
            // getDimension returns pixels as a float; the cast truncates the fraction.
            layoutParams.height = (int) adButton.getContext().getResources().getDimension(R.dimen.ads_smart_banner_height_based_on_screen_height);
            adButton.setLayoutParams(layoutParams);
        }
    }
}
