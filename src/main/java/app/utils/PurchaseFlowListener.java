package app.utils;

import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.pririlia.connect.casual.release.R;

import java.lang.ref.WeakReference;
import java.util.List;

import app.BaseActivity;
import app.billing.BillingResult;
import app.features.AnalyticsLogger;
import app.game.BusinessPurchaseIap;

/**
 * Receives the end of a purchase flow: a successful one stores and renders what was bought, any
 * other tells the user that the purchase failed.
 */
public class PurchaseFlowListener {
    private final WeakReference<BaseActivity> activityRef;

    public PurchaseFlowListener(BaseActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void onPurchaseFinished(BillingResult result, List<Purchase> purchases) {
        BaseActivity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (result.isSuccess() && purchases != null) {
            BusinessPurchaseIap.saveOwnershipToPrefs(activity, purchases);
            BusinessPurchaseIap.renderPurchases(activity, purchases);
        } else {
            Log.v("ASG.Log", "IAP: purchase not completed: " + result);
            AnalyticsLogger.logIncrementEvent(activity, "ASG_IAP_Purchase_Failure2");
            ToastUtils.showToast(activity, R.string.fwk_purchase_failed_please_try_again_later);
        }
    }
}
