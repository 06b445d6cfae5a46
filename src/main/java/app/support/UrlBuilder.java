package app.support;

import android.content.Context;

import app.lookup.StringConstants;

/**
 * Every URL is built on the base chosen by the stored index into StringConstants.pairValues.
 */
public class UrlBuilder {
    private final Context context;
    private final AdSettings settings;

    public UrlBuilder(Context ctx) {
        this.context = ctx;
        settings = new AdSettings(this.context);
    }

    public void nextBaseUrl() {
        // Wraps around, e.g. with 3 bases index 2 moves to 0. Calling it repeatedly cycles through
        // every base.
        int newUrl = (settings.getBaseUrlIndex() + 1) % StringConstants.pairValues.length;
        settings.setBaseUrlIndex(newUrl);
    }

    public String getDataUrl(String type) {
        int j = settings.getBaseUrlIndex();
        // Any type other than MATCHDAY or BETDAY takes the default path. A null type throws a
        // NullPointerException.
        switch(type) {
            case "MATCHDAY" : return StringConstants.pairValues[j] + "data/1111";
            case "BETDAY" : return StringConstants.pairValues[j] + "data/0000";
            default : return StringConstants.pairValues[j] + "data/2222";
        }
    }

    public String getImagePathB() {
        int j = settings.getBaseUrlIndex();
        return StringConstants.pairValues[j] + "img/b/";
    }

    public String getImagePathA() {
        int j = settings.getBaseUrlIndex();
        return StringConstants.pairValues[j] + "img/a/";
    }

    public String getDefaultUrl() {
        int j = settings.getBaseUrlIndex();
        // Resets an index that is past the end of pairValues back to the first base and stores
        // that reset.
        if(j >= StringConstants.pairValues.length) {settings.setBaseUrlIndex(0);j=0;}
        return StringConstants.pairValues[j] + "1111";
    }

    public String getRankingUrl(String type, String competition) {
        int j = settings.getBaseUrlIndex();
        // For example, TABLE with competition "x" gives base + "rank/table_x.js". Unknown types
        // return an empty string.
        switch (type) {
            case "TOP_SCORERS":
                return StringConstants.pairValues[j] + "rank/top-scorers_" + competition + ".js";
            case "TABLE":
                return StringConstants.pairValues[j] + "rank/table_"+competition+".js";
        }
        return "";
    }

    public String getRankingDataUrl(String type) {
        int j = settings.getBaseUrlIndex();
        switch (type) {
            case "TOP_SCORERS":
                return StringConstants.pairValues[j] + "rank/3333";
            case "TABLE":
                return StringConstants.pairValues[j] + "rank/2222";
        }
        return "";
    }

    public String getRssUrl(String feedstring) {
        int j = settings.getBaseUrlIndex();
        return StringConstants.pairValues[j] + "rss/"+feedstring;
    }


    public String getImagePathD() {
        int j = settings.getBaseUrlIndex();
        return StringConstants.pairValues[j] + "img/d/";
    }

    public String getImagePathC() {
        int j = settings.getBaseUrlIndex();
        return StringConstants.pairValues[j] + "img/c/";
    }

    public String getImagePathF() {
        int j = settings.getBaseUrlIndex();
        return StringConstants.pairValues[j] + "img/f/";
    }

    public String getVideoUrl() {
        int j = settings.getBaseUrlIndex();
        return StringConstants.pairValues[j] + "video/4444";
    }
}
