package k2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the mobile ads library's interstitial ad, which is not served here. A load (b)
 * always succeeds, after the caller returns; showing it (e) calls the full-screen callback as a
 * closed ad would: shown, impression, dismissed.
 */
public class a_2 {
    private z1.g_2 fullScreenCallback;

    public static void b(Context context, String adUnitId, com.google.android.gms.ads.c_2 request,
                         final b_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.b(new a_2());
            }
        });
    }

    public void c(z1.g_2 callback) {
        fullScreenCallback = callback;
    }

    public void e(Activity activity) {
        if (fullScreenCallback != null) {
            fullScreenCallback.e();
            fullScreenCallback.d();
            fullScreenCallback.b();
        }
    }
}
