// Stand-in for the Google Mobile Ads SDK (not to be had here, see the README), written from this
// app's callers: a banner with no ad network behind it, so it stays empty and takes no room.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; the SDK's loadAd throws when no ad size or ad unit has been set, a check this
     * AdView never makes.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * No ad network answers, so no ad is filled and the banner shows nothing.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
