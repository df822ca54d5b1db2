package app.game;

import android.util.Log;

import com.pririlia.connect.ActivityFwkHome;
import com.pririlia.connect.utils.iap.IAPHelper;
import com.pririlia.connect.utils.iap.IapInventory;

import app.BaseActivity;
import app.billing.BillingResult;
import app.features.AdFreePrefs;
import app.features.AnalyticsLogger;
import app.features.GameModeUnlocks;
import app.features.ThemeUnlocks;

import java.lang.ref.WeakReference;

/**
 * Static helpers that start in-app billing and then mirror the owned purchases into the local
 * unlock and premium flags.
 */
public class IapUnlockHelper {

    // Query for items owned by user and to get them detailed purchased info for unlocking the premium or
    // the different game modes and themes
    public static void queryInventory(final BaseActivity baseActivity) {
        // The listener runs after the query completes, so it holds the activity weakly and stops
        // once the activity has been collected.
        final WeakReference<BaseActivity> activityRef = new WeakReference<>(baseActivity);

        // Listener to be executed when the inventory items already deemed to be purchased is available
        IAPHelper.QueryInventoryFinishedListener queryInventoryFinishedListener = new IAPHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(BillingResult result,
                                                 IapInventory inv) {

                // The activity may be gone by the time the asynchronous query returns; nothing is
                // written in that case.
                if (activityRef.get() == null) { return; }

                if (result.isFailure()) {
                    // handle error
                    Log.v("ASG.Log", "IAP: Cannot retrieve the items already owned: " + "result.isFailure()");
                    // On failure the stored flags are left as they were, so earlier unlocks
                    // survive a failed query.
                    AnalyticsLogger.logIncrementEvent(activityRef.get(),"IAP_QueryInv_Failure1");

                } else {

                    /*
                        Enable all the grid sizes if unlocked
                        Enable all the themes if unlocked
                        Set the premium flag if purchased
                    */
                    if (inv != null) {

                        /*
                        If all grid sizes unlocked purchase was performed in Google Play then all of them will be unlocked
                        if NOT, the flag is cleared
                        */
                        if (inv.getPurchase("sku_all_grid_sizes_unlocked") != null &&
                                inv.getPurchase("sku_all_grid_sizes_unlocked").getPurchaseState() == 0) {
                            // A purchase state of 0 is the only state that unlocks; any other
                            // state or a missing purchase clears the flag, so refunds are
                            // reflected on the next query.
                            GameModeUnlocks.setAllGameModesUnlocked(activityRef.get(), true);
                        } else {
                            GameModeUnlocks.setAllGameModesUnlocked(activityRef.get(), false);
                        }

                        // Enable all the themes if "sku_all_themes_unlocked" is purchased
                        if (inv.getPurchase("sku_all_themes_unlocked") != null &&
                                inv.getPurchase("sku_all_themes_unlocked").getPurchaseState() == 0) {
                            ThemeUnlocks.setAllThemesUnlocked(activityRef.get(), true);
                        } else {
                            ThemeUnlocks.setAllThemesUnlocked(activityRef.get(), false);
                        }

                        /*
                            Ad-Free the whole app only if sku_premium is purchased
                         */
                        if (inv.getPurchase("sku_premium") != null &&
                                inv.getPurchase("sku_premium").getPurchaseState() == 0) {
                            // Premium is recomputed on every successful query, so it is cleared
                            // whenever the inventory no longer shows the purchase.
                            AdFreePrefs.setPremium(activityRef.get(), true);
                        } else {
                            AdFreePrefs.setPremium(activityRef.get(), false);
                        }
                    }
                }
            }
        };

        // Get the items that the user already owns its unlock
        try {
            ((ActivityFwkHome) baseActivity).getIapHelper().queryInventoryAsync(queryInventoryFinishedListener, null);
        } catch (IAPHelper.IAPAsyncInProgressException e) {
            // Thrown when another asynchronous billing operation is still running; this query is
            // dropped, not retried.
            Log.v("ASG.Log", "IAP: Cannot retrieve the items to sell: " + e);
            // This may log with a null activity if the reference has already been cleared.
            AnalyticsLogger.logIncrementEvent(activityRef.get(),"IAP_QueryInv_Failure2");
        }

    }

    /**
     * Requires the activity to be an ActivityFwkHome with a non-null IAP helper, since the cast
     * and call below are unguarded.
     */
    public static void setupBilling(BaseActivity baseActivity) {
        final WeakReference<BaseActivity> activityRef = new WeakReference<>(baseActivity);

        // Listener to be executed at the end of billing setup
        IAPHelper.OnSetupFinishedListener onSetupFinishedListener = new IAPHelper.OnSetupFinishedListener () {
            @Override
            public void onSetupFinished(BillingResult result) {
                // A failed setup never queries the inventory, so the stored unlock flags keep
                // their previous values.
                if (!result.isSuccess()) {
                    // Problem while set up for In-app Billing
                    Log.v("ASG.Log", "IAP: Problem setting up In-app Billing: " + result);
                    if (activityRef.get() != null) {
                        AnalyticsLogger.logIncrementEvent(activityRef.get(), "IAP_Setup_Failure1");
                    }
                } else {
                    // Ensure not null
                    if (activityRef.get() != null && ((ActivityFwkHome) activityRef.get()).getIapHelper() != null) {
                        // In App Billing fully set up (finished!), query for what needs to be unlocked if applicable
                        Log.v("ASG.Log", "IAP is fully set up");
                        // Querying only after setup succeeds keeps the inventory request from
                        // running against an unready helper.
                        IapUnlockHelper.queryInventory(activityRef.get());
                    }
                }
            }
        };

        ((ActivityFwkHome) baseActivity).getIapHelper().startSetup(baseActivity, onSetupFinishedListener);
    }
}
