// Stand-in for the Google Mobile Ads SDK (not to be had here, see the README), written from this
// app's callers: what a full-screen ad reports while it is on screen. No ad loads here, so none
// of these is ever called.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
