package app.features;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Html;
import android.text.Spanned;

import java.text.NumberFormat;
import java.util.List;

/**
 * Small helpers for numbers, HTML text, int arrays and the network state.
 */
public class ArrayUtils {

    /**
     * Formats a number with the grouping of the current locale, e.g. 12345 as "12,345" in English.
     */
    public static String formatNumber(int number) {
        return NumberFormat.getIntegerInstance().format(number);
    }

    /**
     * Turns HTML text, such as links and underlines, into styled text for a TextView.
     */
    public static Spanned formatText(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * True when the device has a connected network, which ads, sharing, rating and purchases
     * need.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = manager == null ? null : manager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * The elements of first followed by those of second.
     */
    public static int[] join(int[] first, int[] second) {
        int[] joined = new int[first.length + second.length];
        System.arraycopy(first, 0, joined, 0, first.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    /**
     * Every whole number from a to b, both included, counting down when b is below a.
     */
    public static int[] range(int a, int b) {
        int step = a <= b ? 1 : -1;
        int[] values = new int[Math.abs(b - a) + 1];
        for (int i = 0; i < values.length; i++) {
            values[i] = a + i * step;
        }
        return values;
    }

    public static int[] toIntArray(List<Integer> list) {
        int[] values = new int[list.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = list.get(i);
        }
        return values;
    }
}
