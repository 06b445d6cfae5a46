// Stand-in for the Google Mobile Ads SDK, which no registry here serves with its dependencies
// (see the README): written from this app's callers. There is no ad network here, so there is
// nothing to start.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }
}
