package r2;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the mobile ads library's rewarded ad, which is not served here. A load (b) always
 * succeeds, after the caller returns; showing it (d) runs the whole video at once: shown,
 * impression, reward earned, dismissed.
 */
public class c_2 {
    private z1.g_2 fullScreenCallback;

    public static void b(Context context, String adUnitId, com.google.android.gms.ads.c_2 request,
                         final d_2 callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.b(new c_2());
            }
        });
    }

    public void c(z1.g_2 callback) {
        fullScreenCallback = callback;
    }

    public void d(Activity activity, z1.k_2 rewardListener) {
        if (fullScreenCallback != null) {
            fullScreenCallback.e();
            fullScreenCallback.d();
        }
        rewardListener.a(new b_2());
        if (fullScreenCallback != null) {
            fullScreenCallback.b();
        }
    }
}
