/*
 * Reads and writes the app's default SharedPreferences. Each getter passes its own fallback, which
 * is used only while the key has never been stored. Once initialize has run, the defaults from
 * res/xml/settings.xml are stored and take over for the keys that file declares. Setters write
 * through apply, so the new value is visible at once in memory and is saved to disk in the
 * background. RewardManager keeps the ads switch and the reward time here.
 */
package app.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.obvetia.bullet.R;

/**
 * The app's stored settings. The ones the user changes are shown by SettingsActivity from
 * res/xml/settings.xml, which also holds their defaults.
 */
public class AdSettings {

    private final SharedPreferences prefs;

    public AdSettings(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /** Stores the defaults of res/xml/settings.xml for every setting not set yet. */
    public void initialize(Context context) {
        // With readAgain false the defaults are applied only the first time, so values the user
        // has already chosen are not reset.
        PreferenceManager.setDefaultValues(context, R.xml.settings, false);
    }

    /** One of EU, UK, US, IN, MA, HK as AppUtils.formatOdds reads them. */
    public String getOddsFormat() {
        return prefs.getString("odds_format", "EU");
    }

    public String getOddFormat() {
        return getOddsFormat();
    }

    /** ON, OFF, BATTERY or SYSTEM as AppUtils.setThemeMode reads them. */
    public String getThemeMode() {
        return prefs.getString("theme_mode", "SYSTEM");
    }

    /** The news feed, one of the rss_* codes. */
    public String getLanguageCode() {
        return prefs.getString("language_code", "rss_en");
    }

    /** The stake that the bet machine hands to MatchGenerator; no setting changes it. */
    public float getStake() {
        return 10f;
    }

    public int getBaseUrlIndex() {
        // As with every typed getter here, a value stored under this key with another type makes
        // the read throw ClassCastException.
        return prefs.getInt("base_url_index", 0);
    }

    public void setBaseUrlIndex(int index) {
        prefs.edit().putInt("base_url_index", index).apply();
    }

    public boolean isAdsEnabled() {
        return prefs.getBoolean("ads_enabled", true);
    }

    public void setAdsEnabled(boolean enabled) {
        prefs.edit().putBoolean("ads_enabled", enabled).apply();
    }

    public void setPrivacyOptionsRequired(boolean required) {
        prefs.edit().putBoolean("privacy_options_required", required).apply();
    }

    public int getLatestVersionCode() {
        return prefs.getInt("latest_version_code", 115);
    }

    /** Seconds between two interstitials. */
    public int getInterstitialInterval() {
        return prefs.getInt("interstitial_interval", 360);
    }

    /** An interstitial is shown about once in this many chances. */
    public int getInterstitialChance() {
        return prefs.getInt("interstitial_chance", 3);
    }

    public int getBetCount() {
        return prefs.getInt("bet_count", 3);
    }

    public float getHomeFactor() {
        return prefs.getFloat("home_factor", 1.5f);
    }

    public float getAwayFactor() {
        return prefs.getFloat("away_factor", 2.0f);
    }

    public int getStartDay() {
        return prefs.getInt("start_day", 12);
    }

    public float getComboFactor() {
        return prefs.getFloat("combo_factor", 10f);
    }

    /** When the last reward was granted, in ms since the epoch; 0 when never. */
    public long getRewardTime() {
        return prefs.getLong("reward_time", 0L);
    }

    public void setRewardTime(long time) {
        // RewardManager.registerReward stores the current time here, and hasActiveReward compares
        // its calendar day with today's.
        prefs.edit().putLong("reward_time", time).apply();
    }
}
