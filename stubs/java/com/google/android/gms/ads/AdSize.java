// Stand-in for the Google Mobile Ads SDK (not to be had here, see the README), written from this
// app's callers: the banner size the app asks for, as wide as the screen in dp.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;

    private AdSize(int width) {
        this.width = width;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize(width);
    }
}
