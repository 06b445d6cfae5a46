// Stand-in for the Google Mobile Ads SDK (not to be had here, see the README), written from this
// app's callers: told when the user has watched a rewarded ad to the end.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
