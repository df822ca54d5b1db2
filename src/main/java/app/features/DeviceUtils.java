package app.features;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;

import org.json.JSONException;
import org.json.JSONObject;

import app.BaseActivity;

/**
 * Utility class for retrieving device information and handling views.
 */
public class DeviceUtils {
    /**
     * Retrieve the MemoryInfo object of the given context.
     * @param context The application context.
     * @return The MemoryInfo object.
     */
    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        // Asks the system service for memory state on each call; nothing is cached.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    /**
     * Retrieve the low memory level using device information.
     * @param context The application context.
     * @return The low memory level (2 or 4).
     */
    public static int getLowMemoryLevel(Context context) {
        // Small and normal screens always get level 4 without asking the system for memory info.
        if (((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL)
                || ((context.getResources().getConfiguration().screenLayout &
                Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_NORMAL)) {
            return 4;
        }

        ActivityManager.MemoryInfo memoryInfo = getMemoryInfo(context);

        // Larger screens get 4 only while the system reports low memory, otherwise 2.
        if (memoryInfo.lowMemory) {
            return 4;
        } else {
            return 2;
        }
    }

    /**
     * Captures a screenshot of the current activity.
     *
     * @param myActivity The activity from which the screenshot should be captured.
     * @return A Bitmap containing the screenshot of the activity.
     */
    public static Bitmap captureScreenshot(BaseActivity myActivity) {
        View rootView = myActivity.getWindow().getDecorView().getRootView();
        // The drawing cache must be on for getDrawingCache to return a bitmap; the copy is made
        // before it is turned off so the result outlives the cache.
        rootView.setDrawingCacheEnabled(true);
        Bitmap screenshot = Bitmap.createBitmap(rootView.getDrawingCache());
        rootView.setDrawingCacheEnabled(false);
        return screenshot;
    }

    /**
     * Sets the background of a view to a drawable resource, handling different Android API versions.
     *
     * @param context The context used to access the resources.
     * @param view    The view to set the background on.
     * @param resId   The resource ID of the drawable to set as the background.
     */
    public static void setBackgroundResource(Context context, View view, int resId) {
        // setBackground exists only from API 16; older devices use the older
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(ContextCompat.getDrawable(context, resId));
        } else {
            view.setBackgroundDrawable(ContextCompat.getDrawable(context, resId));
        }
    }

    /**
     * True when the virtual machine may use less than 64 MiB of memory.
     */
    public static boolean isLowEndDevice() {
        return Runtime.getRuntime().maxMemory() < 64L * 1024 * 1024;
    }

    /**
     * Builds the JSON purchase data of the billing flow for one product: its id, the package, the
     * purchase state (0 for purchased), the time and a token.
     */
    public static String createPurchaseData(String sku, String packageName, int purchaseState) {
        long now = System.currentTimeMillis();
        try {
            return new JSONObject()
                    .put("orderId", "MOCK." + now)
                    .put("packageName", packageName)
                    .put("productId", sku)
                    .put("purchaseTime", now)
                    .put("purchaseState", purchaseState)
                    .put("purchaseToken", packageName + "." + sku + "." + now)
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The signature of mock purchase data: none is made, so it is empty.
     */
    public static String createSignature() {
        return "";
    }
}
