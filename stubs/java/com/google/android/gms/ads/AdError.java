// Stand-in for the Google Mobile Ads SDK (not to be had here, see the README), written from this
// app's callers: why an ad did not load or show.
package com.google.android.gms.ads;

/**
 * Holds only a message; the SDK's AdError also carries a code and a domain.
 */
public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
