package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads' full page ad. Like the banner stand-in it never has an ad: loadAd
 * reports no fill to the listener later on the main looper, isLoaded is always false and show does
 * nothing.
 */
public class InterstitialAd {
    private final AdView noFillSource;

    public InterstitialAd(Context context) {
        noFillSource = new AdView(context, null);
    }

    /**
     * Ignores the ID; the real class stores it and needs it before loadAd.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        noFillSource.setAdListener(adListener);
    }

    public void loadAd(AdRequest request) {
        noFillSource.loadAd(request);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
