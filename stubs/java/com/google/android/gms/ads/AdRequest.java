// Stand-in for the Google Mobile Ads SDK (not to be had here, see the README), written from this
// app's callers: a request carries nothing, as no ad network answers it.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
