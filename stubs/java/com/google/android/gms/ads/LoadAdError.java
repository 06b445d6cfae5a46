// Stand-in for the Google Mobile Ads SDK (not to be had here, see the README), written from this
// app's callers: the error a load answers with, here always "no fill".
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
