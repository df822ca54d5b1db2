package app.billing;

import java.util.Arrays;
import java.util.List;

/**
 * The products sold in the app.
 */
public class PurchaseConfig {

    public static List<String> getSkus() {
        return Arrays.asList("sku_all_grid_sizes_unlocked", "sku_all_themes_unlocked", "sku_premium");
    }
}
