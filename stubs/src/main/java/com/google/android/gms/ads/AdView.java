package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the mobile ads library's banner view, which is not served here: a view for the
 * layouts that, once a request is loaded, shows a plain test banner and tells its listener
 * that the ad loaded. Loads always succeed.
 */
public class AdView extends TextView {
    private AdListener adListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    /**
     * Always reports a load; the library may call onAdFailedToLoad instead.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.rgb(38, 50, 56));
                setTextColor(Color.WHITE);
                setText("Test ad");
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
