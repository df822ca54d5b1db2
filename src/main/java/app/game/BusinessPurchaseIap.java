/*
 * Connects an activity's three paid-unlock buttons to the activity's IAPHelper and keeps the saved
 * ownership flags and the buttons' look in step with billing results. initIap starts billing setup
 * and calls queryInventory only once setup succeeds. The inventory result is written to the
 * GameModeUnlocks, ThemeUnlocks and AdFreePrefs flags, and then the prices and buttons are redrawn
 * on the UI thread. Button clicks go through launchPurchase, which retries while another billing
 * operation is busy. The render methods read those same preference flags, so prefs must be saved
 * before buttons are redrawn for a new result to show.
 */
package app.game;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.Purchase;
import com.pririlia.connect.ActivityFwkPurchase;
import com.pririlia.connect.casual.release.R;
import com.pririlia.connect.utils.iap.IAPHelper;
import com.pririlia.connect.utils.iap.IapInventory;

import app.BaseActivity;
import app.features.AdFreePrefs;
import app.features.AnalyticsLogger;
import app.features.ArrayUtils;
import app.features.GameModeUnlocks;
import app.features.ThemeUnlocks;
import app.billing.BillingResult;
import app.features.DeviceUtils;
import app.utils.PurchaseFlowListener;
import app.utils.ToastUtils;

import androidx.core.content.ContextCompat;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BusinessPurchaseIap {
    /**
     * Held weakly so that this object and its click listeners do not keep the activity alive;
     * get() may return null once the activity is collected, and the listener checks for that.
     */
    private final WeakReference<BaseActivity> activityRef;

    /**
     * Gives each of the three purchase buttons in the activity's layout its own listener;
     * findViewById returns null when the layout lacks one of these ids, and the setOnClickListener
     * call would then throw a NullPointerException.
     */
    public BusinessPurchaseIap(BaseActivity activity) {
        // save the context recipient into this small class
        activityRef = new WeakReference<>(activity);

        Button btnBuyAllGridSizes = activity.findViewById(R.id.btnBuyAllGridSizes);
        Button btnBuyAllThemes = activity.findViewById(R.id.btnBuyAllThemes);
        Button btnPurchasePremium = activity.findViewById(R.id.btnPurchasePremium);
        btnBuyAllGridSizes.setOnClickListener(new PurchaseButtonClickListener());
        btnBuyAllThemes.setOnClickListener(new PurchaseButtonClickListener());
        btnPurchasePremium.setOnClickListener(new PurchaseButtonClickListener());
    }

    private class PurchaseButtonClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A click that arrives while the activity is finishing is ignored, so no purchase flow
            // starts on a closing screen. The SKU strings here must match the ones read by
            // queryInventory and the two save methods.
            if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                // check which button has been clicked and set the appropriate SKU for purchase
                if (v.getId() == R.id.btnBuyAllGridSizes) {
                    launchPurchase(activityRef.get(), "sku_all_grid_sizes_unlocked");
                } else if (v.getId() == R.id.btnBuyAllThemes) {
                    launchPurchase(activityRef.get(), "sku_all_themes_unlocked");
                } else if (v.getId() == R.id.btnPurchasePremium) {
                    launchPurchase(activityRef.get(), "sku_premium");
                }
            }
        }
    }

    /**
     * Must run before queryInventory can be useful, because the inventory query is issued only
     * from the success branch here. The activity must also be an ActivityFwkPurchase, or the cast
     * throws ClassCastException. Failure logs an analytics event and disables every purchase
     * button through showPurchaseError. Success with the activity gone or without a helper does
     * nothing.
     */
    public static void initIap(BaseActivity activity) {
        final WeakReference<BaseActivity> activityRef = new WeakReference<>(activity);

        ActivityFwkPurchase baseActivity = (ActivityFwkPurchase) activity;

        baseActivity.getIapHelper().startSetup(activity, new IAPHelper.OnSetupFinishedListener() {
            @Override
            public void onSetupFinished(BillingResult result) {
                if (!result.isSuccess()) {
                    Log.v("ASG.Log", "IAP: Problem setting up In-app Billing: " + result);

                    if (activityRef.get() != null) {
                        AnalyticsLogger.logIncrementEvent(activityRef.get(), "ASG_IAP_Setup_Failure2");
                        showPurchaseError(activityRef.get());
                    }
                } else if (activityRef.get() != null
                        && ((ActivityFwkPurchase) activityRef.get()).getIapHelper() != null) {
                    // Hooray, IAP is fully set up!
                    Log.v("ASG.Log", "IAP is fully set up");

                    // Retrieve the customer's current entitlements (purchases)
                    queryInventory(activityRef.get());
                }
            }
        });
    }

    /**
     * Starts the billing purchase flow for one SKU, passing the fixed request code 1973 and a
     * PurchaseFlowListener bound to the activity. The flag starts true so the first pass runs.
     * Each IAPAsyncInProgressException sets it again and waits one second. Example: if attempts 1
     * and 2 throw and attempt 3 succeeds, the flag is false at attempt 4 and the loop breaks.
     * After 8 failures, and about 8 seconds of sleeping in total, the user gets a failure toast.
     */
    private static void launchPurchase(BaseActivity activity, String sku) {
        Log.v("ASG.Log", "IAP beg of BusinessPurchaseForIAP.launchPurchaseFlow");

        boolean errorInLaunchPurchaseFlow = true;
        // We make several attempts in case IAPHelper is still in progress
        for (int attempts = 1; attempts <= 8; attempts++) {
            if (errorInLaunchPurchaseFlow) {
                errorInLaunchPurchaseFlow = false;

                // Only IAPAsyncInProgressException is caught and retried; any other exception from
                // the cast or from launchPurchaseFlow leaves this method at once.
                try {
                    ActivityFwkPurchase baseActivity = (ActivityFwkPurchase) activity;
                    // we launch the purchase flow using our request code
                    baseActivity.getIapHelper().launchPurchaseFlow(activity, sku, 1973, new PurchaseFlowListener(activity));
                } catch (IAPHelper.IAPAsyncInProgressException e) {
                    Log.v("ASG.Log", "IAPHelper.IAPAsyncInProgressException into " +
                            "BusinessPurchaseForIAP.launchPurchaseFlow: " + e);
                    errorInLaunchPurchaseFlow = true;
                    try {
                        // Wait 1 second just in case
                        Thread.sleep(1000);
                    } catch (Exception e2) {
                        Log.v("ASG.Log", "IAP Thread.sleep exception: " + e2);
                    }
                }
            } else {
                break;
            }
        }

        // The flag is still true here only when all eight attempts found the helper busy.
        if (errorInLaunchPurchaseFlow) {
            Log.v("ASG.Log", "IAP errorInLaunchPurchaseFlow = true into " +
                    "BusinessPurchaseForIAP.launchPurchaseFlow");
            AnalyticsLogger.logIncrementEvent(activity, "ASG_IAP_Purchase_Failure1");

            ToastUtils.showToast(activity, R.string.fwk_purchase_failed_please_try_again_later);
        }
    }

    /**
     * Used for setup and inventory failures. All three buttons are forced to the disabled look,
     * and the toast text depends on ArrayUtils.isConnected, with a longer toast when there is no
     * connection.
     */
    private static void showPurchaseError(BaseActivity activity) {
        // disable all the purchase buttons
        renderAllButtons(activity, false);

        if (ArrayUtils.isConnected(activity)) {
            // Show a toast to the user. This provides immediate visual feedback.
            ToastUtils.showToast(activity, R.string.fwk_please_try_again_later);
        } else {
            // Show a toast to the user. This provides immediate visual feedback.
            ToastUtils.showToastLong(activity, R.string.fwk_internet_not_available);
        }
    }

    /**
     * Asks the helper for current purchases and product details. The listener runs later, and the
     * view work is posted with runOnUiThread so it happens on the UI thread whichever thread
     * delivers the result. A failure result disables all buttons; a success with a null inventory
     * changes nothing. On success the ownership prefs are written first, so the render methods
     * then see the new flags.
     */
    public static void queryInventory(BaseActivity activity) {
        final WeakReference<BaseActivity> activityRef = new WeakReference<>(activity);
        IAPHelper.QueryInventoryFinishedListener queryInventoryFinishedListener
                = new IAPHelper.QueryInventoryFinishedListener() {
            @Override
            public void onQueryInventoryFinished(BillingResult result, final IapInventory inventory) {
                // Have we been disposed of in the meantime?
                if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                    if (result.isFailure()) {
                        // handle the error
                        Log.v("ASG.Log", "IAP: Cannot retrieve the items to sell: result.isFailure()");
                        AnalyticsLogger.logIncrementEvent(activityRef.get(), "ASG_IAP_QueryInv_Failure3");

                        showPurchaseError(activityRef.get());
                    } else if (inventory != null) {
                        // we save the ownership data in prefs
                        saveInventoryToPrefs(activityRef.get(), inventory);

                        // update the UI
                        activityRef.get().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked again because the activity can start finishing between
                                // posting this Runnable and its running.
                                if (activityRef.get() != null && !activityRef.get().isFinishing()) {
                                    Log.v("ASG.Log", "IAP: manage the rendering in BusinessPurchaseForIAP");
                                    // Only SKUs that came back with details get a price and a
                                    // button redraw. A SKU without details keeps whatever text and
                                    // enabled state its views already had.
                                    if (inventory.getSkuDetails("sku_all_grid_sizes_unlocked") != null) {
                                        Log.v("ASG.Log", "IAP: inventory contains SKU_ALL_GRID_SIZES_UNLOCKED in BusinessPurchaseForIAP");
                                        // show the dynamic price
                                        String price = inventory.getSkuDetails("sku_all_grid_sizes_unlocked").getPrice();
                                        TextView txtAllGridSizesPrice =
                                                activityRef.get().findViewById(R.id.txtPriceAllGridSizes);
                                        txtAllGridSizesPrice.setText(price);
                                        // Passes true, but the render method still disables the
                                        // button when the grid-size unlock is recorded, which the
                                        // prefs saved just before now reflect.
                                        renderAllGridSizesButton(activityRef.get(), true);
                                    }
                                    if (inventory.getSkuDetails("sku_all_themes_unlocked") != null) {
                                        Log.v("ASG.Log", "IAP: inventory contains SKU_ALL_THEMES_UNLOCKED in BusinessPurchaseForIAP");
                                        String price = inventory.getSkuDetails("sku_all_themes_unlocked").getPrice();
                                        TextView txtAllThemesPrice =
                                                activityRef.get().findViewById(R.id.txtPriceAllThemes);
                                        txtAllThemesPrice.setText(price);
                                        renderAllThemesButton(activityRef.get(), true);
                                    }
                                    if (inventory.getSkuDetails("sku_premium") != null) {
                                        Log.v("ASG.Log", "IAP: inventory contains SKU_PREMIUM in BusinessPurchaseForIAP");
                                        String price = inventory.getSkuDetails("sku_premium").getPrice();
                                        TextView txtPremiumPrice =
                                                activityRef.get().findViewById(R.id.txtPricePremium);
                                        txtPremiumPrice.setText(price);
                                        renderPremiumButton(activityRef.get(), true);
                                    }
                                    Log.v("ASG.Log", "IAP: END of rendering in BusinessPurchaseForIAP");
                                }
                            }
                        });
                    }
                }
            }
        };

        // If another billing operation is still running, the query is not retried: the failure is
        // logged and reported, and all buttons are disabled.
        try {
            ((ActivityFwkPurchase) activity).getIapHelper()
                    .queryInventoryAsync(queryInventoryFinishedListener, null);
            Log.v("ASG.Log", "IAP: queryInventoryAsync in BusinessPurchaseForIAP");
        } catch (IAPHelper.IAPAsyncInProgressException e) {
            // another asynchronous IAP operation is still running
            Log.v("ASG.Log", "IAP: Cannot retrieve the items to sell: " + e);
            AnalyticsLogger.logIncrementEvent(activityRef.get(), "ASG_IAP_QueryInv_Failure4");

            showPurchaseError(activity);
        }
    }

    /**
     * Overwrites all three ownership flags from a full inventory. A SKU that is absent, or whose
     * purchase state is not 0, is written as false, so a flag set earlier is cleared when its
     * purchase is no longer listed as owned. A null inventory writes nothing and leaves the stored
     * flags as they were.
     */
    public static void saveInventoryToPrefs(Context context, IapInventory inventory) {
        // in this method we check what is the result of the purchase and we reflect it in the
        // preferences where the ownership is saved
        if (inventory != null) {
            // a purchase state of 0 means the item is owned
            if (inventory.getPurchase("sku_all_grid_sizes_unlocked") != null
                    && inventory.getPurchase("sku_all_grid_sizes_unlocked").getPurchaseState() == 0) {
                GameModeUnlocks.setAllGameModesUnlocked(context, true);
            } else {
                // the item is not owned, we set the pref to the appropriate value
                GameModeUnlocks.setAllGameModesUnlocked(context, false);
            }
            if (inventory.getPurchase("sku_all_themes_unlocked") != null
                    && inventory.getPurchase("sku_all_themes_unlocked").getPurchaseState() == 0) {
                ThemeUnlocks.setAllThemesUnlocked(context, true);
            } else {
                ThemeUnlocks.setAllThemesUnlocked(context, false);
            }
            if (inventory.getPurchase("sku_premium") != null
                    && inventory.getPurchase("sku_premium").getPurchaseState() == 0) {
                AdFreePrefs.setPremium(context, true);
            } else {
                AdFreePrefs.setPremium(context, false);
            }
        }
    }

    /**
     * Unlike saveInventoryToPrefs, this writes only the flags whose SKU appears in the list; the
     * others keep their stored value, and a null or empty list writes nothing. A listed purchase
     * in any state other than PURCHASED, such as PENDING, writes false. If two purchases carry the
     * same SKU, the later one in the list decides the flag.
     */
    public static void saveOwnershipToPrefs(Context context, List<Purchase> purchases) {
        Log.v("ASG.Log", "IAP: manage the ProductOwnershipIntoPrefs");
        if (purchases != null && !purchases.isEmpty()) {
            // run through the list of purchases made by the user
            for (Purchase p : purchases) {
                if (p != null) {
                    // A purchase can carry several SKUs, so each SKU is tested separately and one
                    // purchase may set more than one flag.
                    ArrayList<String> skuList = new ArrayList<>(p.getSkus());

                    // save the ownership in prefs
                    if (skuList.contains("sku_all_grid_sizes_unlocked")) {
                        GameModeUnlocks.setAllGameModesUnlocked(context,
                                p.getPurchaseState() == Purchase.PurchaseState.PURCHASED);
                    }
                    if (skuList.contains("sku_all_themes_unlocked")) {
                        ThemeUnlocks.setAllThemesUnlocked(context,
                                p.getPurchaseState() == Purchase.PurchaseState.PURCHASED);
                    }
                    if (skuList.contains("sku_premium")) {
                        AdFreePrefs.setPremium(context,
                                p.getPurchaseState() == Purchase.PurchaseState.PURCHASED);
                    }
                }
            }
        }
    }

    /**
     * Enables the grid-size buy button only when neither GameModeUnlocks check reports the unlock
     * and the caller allows it, so a recorded unlock always wins over allowToRendersTheButton. The
     * label, cart icon and price colours then follow the button's resulting enabled state, which
     * keeps them consistent with it.
     */
    public static void renderAllGridSizesButton(BaseActivity activity, boolean allowToRendersTheButton) {
        // this function is made to make life easier for the main renderAllButtons() function
        Button btnBuyAllGridSizes = activity.findViewById(R.id.btnBuyAllGridSizes);

        boolean allGridSizeUnlocked =
                GameModeUnlocks.isAllGameModesUnlocked(activity) ||
                        GameModeUnlocks.checkAllGameModesUnlocked(activity);

        if (allGridSizeUnlocked) {
            btnBuyAllGridSizes.setEnabled(false);
        } else if (allowToRendersTheButton) {
            btnBuyAllGridSizes.setEnabled(true);
        } else {
            btnBuyAllGridSizes.setEnabled(false);
        }

        TextView txtBuyAllGridSizesLabel = activity.findViewById(R.id.txtBuyAllGridSizesLabel);
        ImageView imgPurchaseAllGridSizesIcon = activity.findViewById(R.id.imgPurchaseAllGridSizesIcon);
        TextView txtPriceAllGridSizes = activity.findViewById(R.id.txtPriceAllGridSizes);

        if (btnBuyAllGridSizes.isEnabled()) {
            txtBuyAllGridSizesLabel.setTextColor(ContextCompat.getColor(activity,
                    R.color.fwk_dark_text));
            imgPurchaseAllGridSizesIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.fwk_material_icon_cart_outline_256));
            txtPriceAllGridSizes.setTextColor(ContextCompat.getColor(activity,
                    R.color.fwk_dark_text));
        } else {
            txtBuyAllGridSizesLabel.setTextColor(ContextCompat.getColor(activity,
                    R.color.fwk_disabled_text));
            imgPurchaseAllGridSizesIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.fwk_material_icon_cart_outline_disabled_256));
            txtPriceAllGridSizes.setTextColor(ContextCompat.getColor(activity,
                    R.color.fwk_disabled_text));
        }

        // Applied last so it overrides either colour chosen above: on a low-end device the price
        // text is red whether or not the button is enabled.
        if (DeviceUtils.isLowEndDevice()) {
            txtPriceAllGridSizes.setTextColor(Color.RED);
        }
    }

    /**
     * Passes the same permission to all three buttons. With false, every button ends disabled;
     * with true, each is enabled unless its own unlock or ad-free check already holds.
     */
    public static void renderAllButtons(BaseActivity activity, boolean allowToRendersTheButton) {
        renderAllGridSizesButton(activity, allowToRendersTheButton);
        renderAllThemesButton(activity, allowToRendersTheButton);
        renderPremiumButton(activity, allowToRendersTheButton);
    }

    /**
     * Disables the button of each item that the list shows as PURCHASED or PENDING, so an item
     * awaiting payment cannot be started again here. It never enables a button: items missing from
     * the list, or in another state, keep their current look. A null activity, a finishing
     * activity, or a null or empty list skips the work.
     */
    public static void renderPurchases(BaseActivity activity, List<Purchase> purchased) {
        // Have we been disposed of in the meantime? If so, quit.
        if (activity != null && !activity.isFinishing() && purchased != null && !purchased.isEmpty()) {
            // update the UI
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Re-checked inside the Runnable because the activity may start finishing
                    // before the UI thread runs it.
                    if (!activity.isFinishing()) {
                        Log.v("ASG.Log", "IAP: manage the rendering in BusinessPurchaseForIAP");
                        // run through the list of purchases made by the user
                        // and disable the buttons of purchased or pending items
                        for (Purchase p : purchased) {
                            if (p != null) {
                                ArrayList<String> skuList = new ArrayList<>(p.getSkus());

                                if (skuList.contains("sku_all_grid_sizes_unlocked")
                                        && (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                        || p.getPurchaseState() == Purchase.PurchaseState.PENDING)) {
                                    renderAllGridSizesButton(activity, false);
                                }
                                if (skuList.contains("sku_all_themes_unlocked")
                                        && (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                        || p.getPurchaseState() == Purchase.PurchaseState.PENDING)) {
                                    renderAllThemesButton(activity, false);
                                }
                                if (skuList.contains("sku_premium")
                                        && (p.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                                        || p.getPurchaseState() == Purchase.PurchaseState.PENDING)) {
                                    renderPremiumButton(activity, false);
                                }
                            }
                        }
                        Log.v("ASG.Log", "IAP: END of rendering in BusinessPurchaseForIAP");
                    }
                }
            });
        }
    }

    /**
     * Follows the same rules as renderAllGridSizesButton, with the unlock read from the two
     * ThemeUnlocks checks. Example: both checks false and allowToRendersTheButton true give an
     * enabled button with dark text and the normal cart icon.
     */
    public static void renderAllThemesButton(BaseActivity activity, boolean allowToRendersTheButton) {
        // this function is made to make life easier for the main renderAllButtons() function
        Button btnBuyAllThemes = activity.findViewById(R.id.btnBuyAllThemes);

        boolean allThemesUnlocked =
                ThemeUnlocks.getAllThemesUnlocked(activity) ||
                        ThemeUnlocks.areAllThemesUnlocked(activity);

        if (allThemesUnlocked) {
            btnBuyAllThemes.setEnabled(false);
        } else if (allowToRendersTheButton) {
            btnBuyAllThemes.setEnabled(true);
        } else {
            btnBuyAllThemes.setEnabled(false);
        }

        TextView txtBuyAllThemesLabel = activity.findViewById(R.id.txtBuyAllThemesLabel);
        ImageView imgPurchaseAllThemesIcon = activity.findViewById(R.id.imgPurchaseAllThemesIcon);
        TextView txtPriceAllThemes = activity.findViewById(R.id.txtPriceAllThemes);

        if (btnBuyAllThemes.isEnabled()) {
            txtBuyAllThemesLabel.setTextColor(ContextCompat.getColor(activity,
                    R.color.fwk_dark_text));
            imgPurchaseAllThemesIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.fwk_material_icon_cart_outline_256));
            txtPriceAllThemes.setTextColor(ContextCompat.getColor(activity,
                    R.color.fwk_dark_text));
        } else {
            txtBuyAllThemesLabel.setTextColor(ContextCompat.getColor(activity,
                    R.color.fwk_disabled_text));
            imgPurchaseAllThemesIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.fwk_material_icon_cart_outline_disabled_256));
            txtPriceAllThemes.setTextColor(ContextCompat.getColor(activity,
                    R.color.fwk_disabled_text));
        }

        // Runs after the enabled-state colours so that the red price wins on low-end devices.
        if (DeviceUtils.isLowEndDevice()) {
            txtPriceAllThemes.setTextColor(Color.RED);
        }
    }

    /**
     * Unlike the other two buttons, this one is disabled whenever AdFreePrefs.hasAnyAdFree returns
     * true, which is a different call from the setPremium flag written by the save methods.
     */
    public static void renderPremiumButton(BaseActivity activity, boolean allowToRendersTheButton) {
        // this function is made to make life easier for the main renderAllButtons() function
        Button btnPurchasePremium = activity.findViewById(R.id.btnPurchasePremium);

        boolean hasAnyAdFree = AdFreePrefs.hasAnyAdFree(activity);

        if (hasAnyAdFree) {
            btnPurchasePremium.setEnabled(false);
        } else if (allowToRendersTheButton) {
            btnPurchasePremium.setEnabled(true);
        } else {
            btnPurchasePremium.setEnabled(false);
        }

        TextView txtPurchasePremiumLabel = activity.findViewById(R.id.txtPurchasePremiumLabel);
        ImageView imgPurchasePremiumIcon = activity.findViewById(R.id.imgPurchasePremiumIcon);
        TextView txtPricePremium = activity.findViewById(R.id.txtPricePremium);

        if (btnPurchasePremium.isEnabled()) {
            txtPurchasePremiumLabel.setTextColor(ContextCompat.getColor(activity,
                    R.color.fwk_dark_text));
            imgPurchasePremiumIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.fwk_material_icon_cart_outline_256));
            txtPricePremium.setTextColor(ContextCompat.getColor(activity,
                    R.color.fwk_dark_text));
        } else {
            txtPurchasePremiumLabel.setTextColor(ContextCompat.getColor(activity,
                    R.color.fwk_disabled_text));
            imgPurchasePremiumIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                    R.drawable.fwk_material_icon_cart_outline_disabled_256));
            txtPricePremium.setTextColor(ContextCompat.getColor(activity,
                    R.color.fwk_disabled_text));
        }

        if (DeviceUtils.isLowEndDevice()) {
            txtPricePremium.setTextColor(Color.RED);
        }
    }
}
