/*
 * Wraps AdSettings for the ads switch and the reward time, and starts the ads SDK.
 * isRewardRequired and hasActiveReward together decide whether a gated list still needs a reward,
 * and registerReward stores the time that hasActiveReward reads.
 */
package app.support;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

import java.util.Calendar;

/**
 * The reward gate and the ads switch. While ads are enabled, the gated lists need a reward; a
 * reward is stored with its time and unlocks them for the rest of that day.
 */
public class RewardManager {

    private final Context context;
    private final AdSettings settings;

    public RewardManager(Context context) {
        this.context = context;
        settings = new AdSettings(context);
    }

    /** Starts the ads SDK. */
    public void initialize() {
        MobileAds.initialize(context);
    }

    public boolean areAdsEnabled() {
        return settings.isAdsEnabled();
    }

    public boolean isRewardRequired() {
        return settings.isAdsEnabled();
    }

    public boolean hasActiveReward() {
        Calendar granted = Calendar.getInstance();
        granted.setTimeInMillis(settings.getRewardTime());
        Calendar now = Calendar.getInstance();
        // Compares year and day of year in the device's calendar, so a reward granted at 23:50
        // stops counting at midnight; a never-set time of 0 falls in 1970 and so never counts.
        return granted.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && granted.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }

    public void registerReward() {
        settings.setRewardTime(System.currentTimeMillis());
    }
}
