package com.pririlia.connect.utils.iap;

import com.android.billingclient.api.SkuDetails;

import java.util.HashMap;
import java.util.Map;

/**
 * What a query of the store returned: the details, with the price, of each product on sale, and
 * the products that the user has bought.
 */
public class IapInventory {
    private final Map<String, SkuDetails> skuDetails = new HashMap<>();
    private final Map<String, OwnedPurchase> purchases = new HashMap<>();

    /**
     * Null when the store does not sell the product.
     */
    public SkuDetails getSkuDetails(String sku) {
        return skuDetails.get(sku);
    }

    /**
     * Null when the user never bought the product.
     */
    public OwnedPurchase getPurchase(String sku) {
        return purchases.get(sku);
    }

    void addSkuDetails(SkuDetails details) {
        skuDetails.put(details.getSku(), details);
    }

    void addPurchase(String sku, int purchaseState) {
        purchases.put(sku, new OwnedPurchase(purchaseState));
    }

    /**
     * A bought product; its purchase state is 0 when purchased, 1 canceled, 2 refunded.
     */
    public static class OwnedPurchase {
        private final int purchaseState;

        OwnedPurchase(int purchaseState) {
            this.purchaseState = purchaseState;
        }

        public int getPurchaseState() {
            return purchaseState;
        }
    }
}
