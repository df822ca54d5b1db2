package app.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a string resource as a short or long toast.
 */
public class ToastUtils {

    public static void showToast(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_SHORT).show();
    }

    public static void showToastLong(Context context, int messageId) {
        Toast.makeText(context, messageId, Toast.LENGTH_LONG).show();
    }
}
