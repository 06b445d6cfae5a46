// Stand-in for the Google Mobile Ads SDK (not to be had here, see the README), written from this
// app's callers. There is no ad network here: every load answers later on the main thread through
// onAdFailedToLoad (no fill), so the app goes on as it does when no ad comes.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {

    public static void load(Context context, String adUnitId, AdRequest adRequest, final InterstitialAdLoadCallback callback) {
        // Posts the failure whatever thread load is called on, whereas the SDK's load must be
        // called on the main thread and throws otherwise.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdFailedToLoad(new LoadAdError("No fill: no ad network here")));
    }

    public abstract void setFullScreenContentCallback(FullScreenContentCallback callback);

    public abstract void show(Activity activity);
}
