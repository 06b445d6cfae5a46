// Stand-in for the Google Mobile Ads SDK (not to be had here, see the README), written from this
// app's callers: the reward a rewarded ad grants; the app reads nothing of it.
package com.google.android.gms.ads.rewarded;

/**
 * Declares neither getAmount nor getType, both of which the SDK's RewardItem has.
 */
public interface RewardItem {
}
