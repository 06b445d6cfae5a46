// Stand-in for the Google Mobile Ads SDK (not to be had here, see the README), written from this
// app's callers: the banner size the app asks for.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Context and width are ignored; the SDK returns a banner size of that width with a height
        // fitted to the device.
        return new AdSize();
    }
}
