/*
 * Serializable holder for one match: ReportParser sets its fields one by one, then screens and
 * MatchGenerator read them. String fields start empty rather than null, so a getter returns null
 * only if its setter was given null. Many getters are aliases that return one field under another
 * name (nation, league, status, tip). The percentage, odd and best-value maps answer absent keys
 * with 0, "N/A" and an empty text. Being serializable lets MatchGenerator take a deep copy through
 * object streams.
 */
package app.lookup;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One match as ReportParser fills it. N is the nation, S the league, D the round, T the tip and
 * OT the old tip (market codes), HH/AH the teams' recent form as W/D/L letters, ST the status
 * ("0" upcoming, "1" finished, "2" suspended, "3" canceled, "4" won, "5" lost). Percentages and
 * odds are keyed by market code, best values by best type.
 */
public class Match implements Serializable {

    private String id = "", description = "", name = "", translatedName = "", league = "";
    private String date = "", time = "", status = "";
    private float accuracy;
    private String homeTeam = "", homeForm = "", awayTeam = "", awayForm = "";
    private String oldTip = "", tip = "", best = "";
    private int position, rank;
    /**
     * A second setPercentage on the same key replaces the earlier value; getPercentage answers 0
     * for a key never set, which a caller cannot tell from a real 0%.
     */
    private final HashMap<String, Float> percentages = new HashMap<>();
    /**
     * Odds are kept as text as sent, so a reader such as MatchGenerator must parse them and handle
     * "N/A" or other non-numeric text.
     */
    private final HashMap<String, String> odds = new HashMap<>();
    /**
     * Best values keyed by best type (B0 to B20), filled through setDetail and read through
     * getBest.
     */
    private final HashMap<String, String> details = new HashMap<>();

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public void setDescription(String description) { this.description = description; }

    /** The nation as sent, which is also the key of its flag. */
    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public void setTranslatedName(String translatedName) { this.translatedName = translatedName; }

    public void setLeague(String league) { this.league = league; }

    public void setDateTime(String date, String time) {
        this.date = date;
        this.time = time;
    }

    public void setStatus(String status) { this.status = status; }

    public float getAccuracy() { return accuracy; }

    public void setAccuracy(float accuracy) { this.accuracy = accuracy; }

    public String getHomeTeam() { return homeTeam; }

    public String getHome() { return homeTeam; }

    public void setHomeTeam(String homeTeam) { this.homeTeam = homeTeam; }

    public void setHomeForm(String homeForm) { this.homeForm = homeForm; }

    public String getAwayTeam() { return awayTeam; }

    public void setAwayTeam(String awayTeam) { this.awayTeam = awayTeam; }

    public void setAwayForm(String awayForm) { this.awayForm = awayForm; }

    public void setOldTip(String oldTip) { this.oldTip = oldTip; }

    public void setTip(String tip) { this.tip = tip; }

    public float getPercentage(String key) {
        Float value = percentages.get(key);
        return value == null ? 0f : value;
    }

    public void setPercentage(String key, float value) { percentages.put(key, value); }

    public void setOdds(String key, String text) { odds.put(key, text); }

    public void setDetail(String key, String text) { details.put(key, text); }

    // The nation
    public String getNation() { return name; }

    public String getNationName() { return translatedName; }

    public String getCountry() { return translatedName; }

    public String getLeagueLogo() { return name; }

    // The league
    public String getLeagueName() { return league; }

    public String getDivision() { return league; }

    public String getSeries() { return league; }

    public String getSeriesName() { return league; }

    public String getTitle() { return league; }

    /** Nation and league in lower case letters and digits, e.g. "italy_seriea". */
    public String getLeagueId() {
        // Example: "Costa Rica" and "Primera División" lower-case to "costa rica_primera
        // división"; the spaces and the í are then dropped, giving "costarica_primeradivisin".
        return (name + "_" + league).toLowerCase(java.util.Locale.ENGLISH).replaceAll("[^a-z0-9_]", "");
    }

    // Date and time
    public String getDate() { return date; }

    public String getDay() { return date; }

    public String getTime() { return time; }

    /** "yyyy-MM-dd HH:mm" */
    public String getDateTime() { return date + " " + time; }

    // The status
    public String getStatus() { return status; }

    public String getBetStatus() { return status; }

    public String getTipStatus() { return status; }

    // The tip
    public String getTip() { return tip; }

    public String getNewTip() { return tip; }

    public String getUpcomingTip() { return tip; }

    public String getBetOn() { return tip; }

    public String getOldTip() { return oldTip; }

    // Odds, "N/A" where none was sent
    public String getOdd(String key) {
        String odd = odds.get(key);
        return odd == null ? "N/A" : odd;
    }

    public String getOddFor(String tip) { return getOdd(tip); }

    public String getTipOdd() { return getOdd(tip); }

    public String getOdd() { return getOdd(tip); }

    // Best values, "" where the match is not a best bet of that type
    public String getBest(String type) {
        // Reads the details map, the one setDetail fills, not the best field.
        String value = details.get(type);
        return value == null ? "" : value;
    }

    public void setBest(String best) { this.best = best; }

    /** The last n results of the recent form. */
    public String getHomeForm(int n) { return lastOf(homeForm, n); }

    public String getAwayForm(int n) { return lastOf(awayForm, n); }

    private static String lastOf(String form, int n) {
        // Example: form "WWDLW" with n 3 gives "DLW"; with n 5 or more the whole form is returned.
        // n must not be negative, or substring gets a start past the end.
        return form.length() > n ? form.substring(form.length() - n) : form;
    }

    public int getPosition() { return position; }

    /**
     * The value set here is what getPosition returns.
     */
    public void setSavedPosition(int position) { this.position = position; }

    public int getRank() { return rank; }

    public void setRank(int rank) { this.rank = rank; }
}
