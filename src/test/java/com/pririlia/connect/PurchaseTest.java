package com.pririlia.connect;

import static com.pririlia.connect.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import com.pririlia.connect.casual.release.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.features.AdFreePrefs;
import app.features.DateUtils;
import app.features.GameModeUnlocks;
import app.features.ThemeUnlocks;
import billing.StoreBillingService;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {

    @After
    public void ownNothing() {
        StoreBillingService.clearOwned();
    }

    @Test
    public void purchaseScreenShowsThePrices() {
        ActivityFwkPurchase purchase = start(ActivityFwkPurchase.class).get();
        assertEquals("$1.99", ((TextView) purchase.findViewById(R.id.txtPriceAllGridSizes)).getText().toString());
        assertEquals("$1.99", ((TextView) purchase.findViewById(R.id.txtPriceAllThemes)).getText().toString());
        assertEquals("$3.99", ((TextView) purchase.findViewById(R.id.txtPricePremium)).getText().toString());
        assertTrue(purchase.findViewById(R.id.btnPurchasePremium).isEnabled());
    }

    @Test
    public void buyingIsRefusedAndUnlocksNothing() {
        ActivityFwkPurchase purchase = start(ActivityFwkPurchase.class).get();
        purchase.findViewById(R.id.btnBuyAllThemes).performClick();
        // Runs what the click posted before the toast is read.
        Screens.idle();
        assertEquals(purchase.getString(R.string.fwk_purchase_failed_please_try_again_later), ShadowToast.getTextOfLatestToast());
        assertFalse(ThemeUnlocks.getAllThemesUnlocked(purchase));
    }

    @Test
    public void ownedProductIsUnlockedByTheHomeScreensCheck() {
        // Marked before the home screen starts, since its check of owned products runs while
        // starting.
        StoreBillingService.markOwned("sku_all_grid_sizes_unlocked");
        ActivityFwkHome home = start(ActivityFwkHome.class).get();
        assertTrue(GameModeUnlocks.isAllGameModesUnlocked(home));
        assertFalse(ThemeUnlocks.getAllThemesUnlocked(home));
        assertFalse(AdFreePrefs.isPremium(home));
    }

    @Test
    public void rewardedVideosUnlockTheWishedGridSizeAndATheme() {
        // The wished size decides which grid size a watched video unlocks: large here, small stays
        // locked.
        ActivityController<ActivityFwkPurchase> controller = start(ActivityFwkPurchase.class,
                new Intent().putExtra("EXTRA_WISHED_PLAY_MODE_TO_UNLOCK", "LARGE"));
        ActivityFwkPurchase purchase = controller.get();
        assertTrue(purchase.findViewById(R.id.btnWatchVideoForGridSize).isEnabled());
        purchase.findViewById(R.id.btnWatchVideoForGridSize).performClick();
        assertTrue(GameModeUnlocks.isLargeModeUnlocked(purchase));
        assertFalse(GameModeUnlocks.isSmallModeUnlocked(purchase));

        // The video played over the screen, which loads the next one when it comes back.
        controller.pause().resume();
        Screens.idle();

        purchase.findViewById(R.id.btnWatchVideoForTheme).performClick();
        assertEquals("theme_sport2", ThemeUnlocks.getFirstLockedTheme(purchase));
    }

    @Test
    public void iapTestScreenStoresItsStatesAndReturnsResultCodes() {
        ActivityIAPMock mock = start(ActivityIAPMock.class, sku("sku_premium")).get();
        ((Spinner) mock.findViewById(R.id.spinnerAllThemesPurchaseStateOnServer)).setSelection(2);
        ((CheckBox) mock.findViewById(R.id.checkboxPremiumStateOnDevice)).setChecked(true);
        // Runs pending work so the spinner's selection listener has stored the state before it is
        // read.
        Screens.idle();
        // Spinner index 2 is stored as the int itself.
        assertEquals(2, DateUtils.getPrefs(mock).getInt("com.pririlia.connect.EXTRA_PREFERENCE_MOCK_ALL_THEMES_STATE_ON_SERVER", -1));
        assertTrue(AdFreePrefs.isPremium(mock));

        mock.findViewById(R.id.btnRESULT_OK).performClick();
        // Answering OK also stores 0 as the premium state on the server.
        assertEquals(0, DateUtils.getPrefs(mock).getInt("com.pririlia.connect.EXTRA_PREFERENCE_MOCK_PREMIUM_STATE_ON_SERVER", -1));
        assertResult(mock, 0);
        // The purchase data is JSON naming the SKU passed in the start extra.
        assertTrue(org.robolectric.Shadows.shadowOf(mock).getResultIntent()
                .getStringExtra("INAPP_PURCHASE_DATA").contains("\"productId\":\"sku_premium\""));

        // A fresh screen for each answer, since every answer finishes the screen. The codes follow
        // the store's billing codes: 7 already owned, 1 user cancelled.
        mock = start(ActivityIAPMock.class, sku("sku_premium")).get();
        mock.findViewById(R.id.btnRESULT_ALREADY_OWNED).performClick();
        assertResult(mock, 7);
        mock = start(ActivityIAPMock.class, sku("sku_premium")).get();
        // Back is answered like a cancel, code 1.
        mock.onBackPressed();
        assertResult(mock, 1);
    }

    /**
     * Extra naming the product the test screen pretends to sell.
     */
    private static Intent sku(String sku) {
        return new Intent().putExtra("com.pririlia.connect.EXTRA_MOCK_SELECTED_SKU_PRODUCT_ID", sku);
    }

    /**
     * Every answer finishes with RESULT_OK; only RESPONSE_CODE tells the outcome, and -1 means it
     * is missing.
     */
    private static void assertResult(Activity activity, int responseCode) {
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(activity).getResultCode());
        Intent result = org.robolectric.Shadows.shadowOf(activity).getResultIntent();
        assertEquals(responseCode, result.getIntExtra("RESPONSE_CODE", -1));
    }
}
