package billing;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the app store's billing service, which cannot be reached here. It sells the three
 * products of the app at fixed prices, knows no purchase of the user and refuses every purchase
 * as unpaid. Only a test's own call to markOwned makes a product owned.
 */
public final class StoreBillingService {
    public static final int RESPONSE_OK = 0;
    /** The store's general error code, given for a purchase that was not paid. */
    public static final int RESPONSE_UNPAID = 6;

    private static final Map<String, String> PRICES = new LinkedHashMap<>();
    private static final Set<String> OWNED = Collections.synchronizedSet(new HashSet<String>());

    static {
        PRICES.put("sku_all_grid_sizes_unlocked", "$1.99");
        PRICES.put("sku_all_themes_unlocked", "$1.99");
        PRICES.put("sku_premium", "$3.99");
    }

    private StoreBillingService() {
    }

    public static int connect() {
        return RESPONSE_OK;
    }

    /**
     * The product's details as the store sends them (productId, type, price, title), or null for a
     * product that is not on sale.
     */
    public static String getSkuDetails(String sku) {
        String price = PRICES.get(sku);
        if (price == null) {
            return null;
        }
        try {
            return new JSONObject().put("productId", sku).put("type", "inapp")
                    .put("price", price).put("title", sku).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static List<String> getOwnedSkus() {
        synchronized (OWNED) {
            return new ArrayList<>(OWNED);
        }
    }

    /**
     * Nothing is ever paid through the stand-in, so every purchase is refused.
     */
    public static int purchase(String sku) {
        return RESPONSE_UNPAID;
    }

    /** For tests only: the user owns the product from now on. */
    public static void markOwned(String sku) {
        OWNED.add(sku);
    }

    /** For tests only: the user owns nothing again. */
    public static void clearOwned() {
        OWNED.clear();
    }
}
