package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for Google Mobile Ads, which is not served here and not rebuilt. There is no ad service
 * to start, so initialize does nothing.
 */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
