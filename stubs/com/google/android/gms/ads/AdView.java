package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for Google Mobile Ads' banner. It never has an ad: loadAd reports no fill to the
 * listener later on the main looper, so a listener set just after loadAd still hears it.
 */
public class AdView extends View {
    private static final int ERROR_CODE_NO_FILL = 3;
    private AdListener adListener = new AdListener();

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }

    /**
     * Empty here, whereas the real banner pauses its ad work; destroy likewise frees nothing.
     */
    public void pause() {
    }

    public void destroy() {
    }
}
