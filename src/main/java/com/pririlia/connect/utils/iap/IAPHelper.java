package com.pririlia.connect.utils.iap;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.billing.BillingResult;
import app.features.DeviceUtils;
import app.utils.PurchaseFlowListener;
import billing.StoreBillingService;

/**
 * Talks to the store's billing service for one screen: setup, the query of the products on sale
 * and owned, and the purchase flow. Only one asynchronous operation runs at a time; results
 * arrive on the main thread, and none after dispose.
 */
public class IAPHelper {

    public interface OnSetupFinishedListener {
        void onSetupFinished(BillingResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(BillingResult result, IapInventory inventory);
    }

    /**
     * Thrown when an operation starts while another one has not finished.
     */
    public static class IAPAsyncInProgressException extends Exception {
        public IAPAsyncInProgressException(String message) {
            super(message);
        }
    }

    private final String packageName;
    private final List<String> skus;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean setupDone = false;
    private boolean disposed = false;
    private String asyncOperation = null;

    public IAPHelper(Context context, List<String> skus) {
        this.packageName = context.getPackageName();
        this.skus = skus;
    }

    public boolean isSetupDone() {
        return setupDone;
    }

    public void startSetup(Context context, final OnSetupFinishedListener listener) {
        final int response = StoreBillingService.connect();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (disposed) {
                    return;
                }
                setupDone = response == StoreBillingService.RESPONSE_OK;
                listener.onSetupFinished(new BillingResult(response,
                        setupDone ? "Setup successful" : "Billing service unavailable"));
            }
        });
    }

    /**
     * Queries the details of this helper's products and of moreSkus, which may be null, and the
     * products that the user owns.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener, List<String> moreSkus)
            throws IAPAsyncInProgressException {
        startAsync("queryInventory");
        final List<String> wanted = new ArrayList<>(skus);
        if (moreSkus != null) {
            wanted.addAll(moreSkus);
        }
        BillingResult result;
        IapInventory inventory = null;
        if (!setupDone) {
            result = new BillingResult(StoreBillingService.RESPONSE_UNPAID, "Billing is not set up");
        } else {
            try {
                inventory = new IapInventory();
                for (String sku : wanted) {
                    String details = StoreBillingService.getSkuDetails(sku);
                    if (details != null) {
                        inventory.addSkuDetails(new SkuDetails(details));
                    }
                }
                for (String sku : StoreBillingService.getOwnedSkus()) {
                    inventory.addPurchase(sku, 0);
                }
                result = new BillingResult(StoreBillingService.RESPONSE_OK, "Inventory refreshed");
            } catch (JSONException e) {
                inventory = null;
                result = new BillingResult(StoreBillingService.RESPONSE_UNPAID, "Bad product details: " + e);
            }
        }
        final BillingResult finalResult = result;
        final IapInventory finalInventory = inventory;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                endAsync();
                if (!disposed) {
                    listener.onQueryInventoryFinished(finalResult, finalInventory);
                }
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final PurchaseFlowListener listener) throws IAPAsyncInProgressException {
        startAsync("launchPurchaseFlow");
        Log.v("ASG.Log", "IAP: purchase of " + sku + " with request code " + requestCode);
        final int response = setupDone ? StoreBillingService.purchase(sku) : StoreBillingService.RESPONSE_UNPAID;
        final List<Purchase> purchases = new ArrayList<>();
        if (response == StoreBillingService.RESPONSE_OK) {
            try {
                purchases.add(new Purchase(DeviceUtils.createPurchaseData(sku, packageName, 0),
                        DeviceUtils.createSignature()));
            } catch (JSONException e) {
                Log.v("ASG.Log", "IAP: bad purchase data: " + e);
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                endAsync();
                if (!disposed) {
                    listener.onPurchaseFinished(new BillingResult(response, response == StoreBillingService.RESPONSE_OK
                            ? "Purchase successful" : "Purchase refused"), Collections.unmodifiableList(purchases));
                }
            }
        });
    }

    public void dispose() {
        disposed = true;
        setupDone = false;
    }

    private synchronized void startAsync(String operation) throws IAPAsyncInProgressException {
        if (asyncOperation != null) {
            throw new IAPAsyncInProgressException("Can't start " + operation + " because "
                    + asyncOperation + " is in progress.");
        }
        asyncOperation = operation;
    }

    private synchronized void endAsync() {
        asyncOperation = null;
    }
}
