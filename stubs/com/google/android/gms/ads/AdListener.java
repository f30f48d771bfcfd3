package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads: the callbacks the app overrides, each doing nothing by default.
 */
public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
