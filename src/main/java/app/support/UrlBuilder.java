/*
 * Builds endpoint URLs and image folder paths by appending fixed suffixes to one base from
 * StringConstants.baseUrls. nextBaseUrl advances the index stored in AdSettings, so every URL
 * built afterwards uses the next base. getDefaultUrl moves an out-of-range index back to zero
 * before using it.
 */
package app.support;

import android.content.Context;

import app.lookup.StringConstants;

/**
 * Every URL is built on the base chosen by the stored index into StringConstants.baseUrls.
 */
public class UrlBuilder {
    private final Context context;
    /**
     * Every getter reads the index afresh from here, so a rotation by nextBaseUrl applies to the
     * very next URL built.
     */
    private final AdSettings settings;

    public UrlBuilder(Context ctx) {
        this.context = ctx;
        settings = new AdSettings(this.context);
    }

    public void nextBaseUrl() {
        // The index wraps around: with three bases, index 2 becomes 0.
        int nextIndex = (settings.getBaseUrlIndex() + 1) % StringConstants.baseUrls.length;
        settings.setBaseUrlIndex(nextIndex);
    }

    /**
     * MATCHDAY and BETDAY each get their own endpoint, and every other type string gets the
     * data/2222 endpoint.
     */
    public String getDataUrl(String type) {
        int index = settings.getBaseUrlIndex();
        switch(type) {
            case "MATCHDAY" : return StringConstants.baseUrls[index] + "data/1111";
            case "BETDAY" : return StringConstants.baseUrls[index] + "data/0000";
            default : return StringConstants.baseUrls[index] + "data/2222";
        }
    }

    public String getLeagueIconPath() {
        int index = settings.getBaseUrlIndex();
        return StringConstants.baseUrls[index] + "img/b/";
    }

    public String getFlagPath() {
        int index = settings.getBaseUrlIndex();
        return StringConstants.baseUrls[index] + "img/a/";
    }

    public String getDefaultUrl() {
        int index = settings.getBaseUrlIndex();
        // Resets an index that is past the end of baseUrls back to the first base and stores
        // that reset.
        if(index >= StringConstants.baseUrls.length) {settings.setBaseUrlIndex(0);index=0;}
        return StringConstants.baseUrls[index] + "1111";
    }

    /**
     * Builds a per-competition script path; for example, TABLE with competition x gives the base
     * plus rank/table_x.js. Any other type returns an empty string.
     */
    public String getRankingUrl(String type, String competition) {
        int index = settings.getBaseUrlIndex();
        switch (type) {
            case "TOP_SCORERS":
                return StringConstants.baseUrls[index] + "rank/top-scorers_" + competition + ".js";
            case "TABLE":
                return StringConstants.baseUrls[index] + "rank/table_"+competition+".js";
        }
        return "";
    }

    /**
     * A type other than TOP_SCORERS or TABLE returns an empty string instead of a URL.
     */
    public String getRankingDataUrl(String type) {
        int index = settings.getBaseUrlIndex();
        switch (type) {
            case "TOP_SCORERS":
                return StringConstants.baseUrls[index] + "rank/3333";
            case "TABLE":
                return StringConstants.baseUrls[index] + "rank/2222";
        }
        return "";
    }

    /**
     * feedstring is appended after rss/ exactly as given, with no encoding.
     */
    public String getRssUrl(String feedstring) {
        int index = settings.getBaseUrlIndex();
        return StringConstants.baseUrls[index] + "rss/"+feedstring;
    }


    public String getLargeTeamLogoPath() {
        int index = settings.getBaseUrlIndex();
        return StringConstants.baseUrls[index] + "img/d/";
    }

    public String getTeamLogoPath() {
        int index = settings.getBaseUrlIndex();
        return StringConstants.baseUrls[index] + "img/c/";
    }

    public String getChannelIconPath() {
        int index = settings.getBaseUrlIndex();
        return StringConstants.baseUrls[index] + "img/f/";
    }

    public String getVideoUrl() {
        int index = settings.getBaseUrlIndex();
        return StringConstants.baseUrls[index] + "video/4444";
    }
}
