/*
 * Turns one JSON object into a filled Match. Text fields are copied with empty defaults, a fixed
 * run of numeric keys is parsed into consecutive percentage slots named by
 * StringConstants.primaryValues, and odds and detail strings are stored under the names in
 * secondaryValues and tertiaryValues. Every read goes through getStringOrDefault, so a missing or
 * null key never throws, but a present value that is not a number does once Float.parseFloat sees
 * it. A single running index fills the percentage slots strictly in order. Many slots are derived
 * from earlier ones, either as the remainder of 100 or 200 or as a rounded-up product of two
 * slots, so the reads must come before the derived writes. The translator built in the constructor
 * is shared by every call to parse.
 */
package app.json;

import android.content.Context;

import app.support.NameTranslator;

import app.lookup.Match;
import app.lookup.StringConstants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills a {@link Match} from a single JSON object. Numeric values are stored as percentages
 * under the keys of {@link StringConstants#primaryValues}; missing complementary values are
 * derived from the ones that were read.
 */
public class ReportParser {

    /**
     * Built once per parser from the Context given to the constructor. It is used only in parse,
     * to set the translated name from the name just read.
     */
    private final NameTranslator translator;

    /**
     * The Context is only handed on to NameTranslator; the parser keeps no field for it.
     */
    public ReportParser(Context context) {
        this.translator = new NameTranslator(context);
    }

    /**
     * Returns the string at jsonKey, defaultString if the key is missing or null,
     * or "0" if the value cannot be read as a string.
     *
     * @param jsonObject    The object to read from
     * @param jsonKey       The key we are looking for a value for
     * @param defaultString The value used when the key is missing or null
     * @return the value as a string
     */
    private String getStringOrDefault(JSONObject jsonObject, String jsonKey, String defaultString) {
        // Starts from the caller's default so that both cases isNull reports, a key with no
        // mapping and a key mapped to JSON null, return it unchanged. With "ID" absent, parse gets
        // ""; with "1" absent, it gets "0", which Float.parseFloat accepts as 0.0f.
        String result = defaultString;
        if (!jsonObject.isNull(jsonKey)) {
            try {
                // Reached only for a key with a non-null value. On Android's org.json, getString
                // also coerces non-string values, so a JSON number such as 42.5 reaches the
                // numeric callers as the text "42.5" and is then parsed back to a float.
                result = jsonObject.getString(jsonKey);
            } catch (JSONException e) {
                e.printStackTrace();
                // The stack trace goes to standard error, and "0" replaces both the value and the
                // caller's default. A text field such as the name could therefore end up as "0",
                // while numeric callers read it as zero.
                result = "0";
            }
        }
        return result;
    }

    /**
     * Builds a match from the given JSON object.
     *
     * @param json The JSONObject describing one match
     * @return A match object
     */
    public Match parse(JSONObject json) {
        // A new Match is created on every call. Every value below is written into it before it is
        // returned, so nothing carries over from an earlier JSON object.
        Match match = new Match();
        // Each text field maps one JSON key to one setter and falls back to "" when the key is
        // absent or null. None of these lines checks or trims the text.
        match.setId(getStringOrDefault(json, "ID", ""));
        match.setDescription(getStringOrDefault(json, "D", ""));
        match.setName(getStringOrDefault(json, "N", ""));
        // Must stay after setName, because the name it translates is read back through getName.
        // When "N" is missing, translate receives the "" default.
        match.setTranslatedName(translator.translate(match.getName()));
        match.setLeague(getStringOrDefault(json, "S", ""));
        // Both strings are read before the call and passed together. Each falls back to "" on its
        // own, so a present "DT" with a missing "TM" passes the date with an empty time.
        match.setDateTime(getStringOrDefault(json, "DT", ""), getStringOrDefault(json, "TM", ""));
        match.setStatus(getStringOrDefault(json, "ST", ""));
        // The only number outside the percentage slots. Its default is "0", not "", because
        // Float.parseFloat would throw on an empty string; "87.5" stores 87.5f.
        match.setAccuracy(Float.parseFloat(getStringOrDefault(json, "A", "0")));
        match.setHomeTeam(getStringOrDefault(json, "HT", ""));
        match.setHomeForm(getStringOrDefault(json, "HH", ""));
        match.setAwayTeam(getStringOrDefault(json, "AT", ""));
        match.setAwayForm(getStringOrDefault(json, "AH", ""));
        match.setOldTip(getStringOrDefault(json, "OT", ""));
        match.setTip(getStringOrDefault(json, "T", ""));
        // Writes 0 to every key in primaryValues before any read. A derived slot whose condition
        // fails below therefore holds 0 whatever Match starts with, and so does any key beyond the
        // 206 slots that parse fills.
        for (int i = 0; i < StringConstants.primaryValues.length; i++) {
            match.setPercentage(StringConstants.primaryValues[i], 0f);
        }
        // Holds the same array reference as StringConstants.primaryValues, not a copy. Every slot
        // below is written and read back through it by index.
        String[] primaryValues = StringConstants.primaryValues;
        /*********************************************************
         * Begin parsing of primary values of the JSON
         * Item 0 is 1, and Item 1 is X
         *********************************************************/
        int oddsI = 0;
        // Read slots advance with oddsI++. A derived slot is written at oddsI without advancing,
        // and the bare oddsI++ that follows the if skips it either way. Without that increment,
        // the next read would overwrite the derived slot.
        // A missing or null key gives "0", which parses to 0.0f. A value that is present but not a
        // number, or is an empty string, makes Float.parseFloat throw NumberFormatException, and
        // that leaves parse with no Match returned.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "1", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "X", "0")));
        // Item 2 is what remains of 100 after items 0 and 1; it stays 0 unless both are set
        if (match.getPercentage(primaryValues[oddsI - 2]) > 0 && match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            // Worked example: "1" = 45 and "X" = 27 leave 100 - 45 - 27 = 28 in slot 2. The result
            // is whatever the subtraction gives, so 60 and 50 store -10.
            match.setPercentage(primaryValues[oddsI],
                    100f - match.getPercentage(primaryValues[oddsI - 2]) - match.getPercentage(primaryValues[oddsI - 1]));
        }
        // Moves to slot 3. The H1/HX and S1/SX groups repeat the same read, read, derive shape at
        // slots 3-5 and 6-8.
        oddsI++;
        // "H1" and "HX" land in slots 3 and 4, and their remainder of 100 goes to slot 5.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "H1", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "HX", "0")));
        // Same positivity check as for slots 0 and 1. A negative read value also fails it and
        // leaves slot 5 at 0.
        if (match.getPercentage(primaryValues[oddsI - 2]) > 0 && match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI],
                    100f - match.getPercentage(primaryValues[oddsI - 2]) - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        // "S1" and "SX" land in slots 6 and 7, and their remainder goes to slot 8.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "S1", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "SX", "0")));
        // Worked example: 50 and 30 leave 20 in slot 8. A missing "SX" leaves 0 there, not 50.
        if (match.getPercentage(primaryValues[oddsI - 2]) > 0 && match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI],
                    100f - match.getPercentage(primaryValues[oddsI - 2]) - match.getPercentage(primaryValues[oddsI - 1]));
        }
        // Now at slot 9. Slots 9-17 are nine products that read only slots 0-5, all written above.
        // Moving this block earlier would multiply the zeros left by the reset loop.
        oddsI++;
        // Combined percentages of items 3-5 with items 0-2, rounded up
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[3]) * match.getPercentage(primaryValues[0]) / 100.0F)));
        // Slot 10 is ceil(slot 3 × slot 1 / 100). With 40 and 27 that is 1080 / 100 = 10.8, stored
        // as 11; a zero in either factor stores 0.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[3]) * match.getPercentage(primaryValues[1]) / 100.0F)));
        // Slot 11 uses the derived slot 2, so it is 0 whenever slot 2 kept its reset value.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[3]) * match.getPercentage(primaryValues[2]) / 100.0F)));
        // Slots 12-14 pair slot 4 with slots 0, 1 and 2 in that order. For example, 35 and 45 give
        // 15.75, stored as 16.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[4]) * match.getPercentage(primaryValues[0]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[4]) * match.getPercentage(primaryValues[1]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[4]) * match.getPercentage(primaryValues[2]) / 100.0F)));
        // Slots 15-17 pair slot 5, itself a remainder, with slots 0, 1 and 2.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[5]) * match.getPercentage(primaryValues[0]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[5]) * match.getPercentage(primaryValues[1]) / 100.0F)));
        // Slot 17 is the last product. The index has reached 18 for the double values that follow.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[5]) * match.getPercentage(primaryValues[2]) / 100.0F)));
        // Double values; the derived one is what remains of 200
        // Slots 18 and 19. Their remainder uses 200 instead of 100: 70 and 55 give 75 in slot 20.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "1X", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "X2", "0")));
        if (match.getPercentage(primaryValues[oddsI - 2]) > 0 && match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            // The same pair-positivity rule as for single values applies. A missing "X2" leaves
            // slot 20 at 0, not 200 minus slot 18.
            match.setPercentage(primaryValues[oddsI],
                    200f - match.getPercentage(primaryValues[oddsI - 2]) - match.getPercentage(primaryValues[oddsI - 1]));
        }
        // Moves to slot 21, where the "H1X"/"HX2" pair starts.
        oddsI++;
        // "H1X" and "HX2" land in slots 21 and 22, and their remainder of 200 goes to slot 23.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "H1X", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "HX2", "0")));
        if (match.getPercentage(primaryValues[oddsI - 2]) > 0 && match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            // Worked example: 80 and 70 leave 200 - 80 - 70 = 50 in slot 23.
            match.setPercentage(primaryValues[oddsI],
                    200f - match.getPercentage(primaryValues[oddsI - 2]) - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        // "S1X" and "SX2" land in slots 24 and 25, and their remainder goes to slot 26.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "S1X", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "SX2", "0")));
        if (match.getPercentage(primaryValues[oddsI - 2]) > 0 && match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI],
                    200f - match.getPercentage(primaryValues[oddsI - 2]) - match.getPercentage(primaryValues[oddsI - 1]));
        }
        // Now at slot 27. Slots 27-35 repeat the nine-product layout of slots 9-17, using slots
        // 18-26 instead of 0-8.
        oddsI++;
        // Combined percentages of items 21-23 with items 18-20, rounded up
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[21]) * match.getPercentage(primaryValues[18]) / 100.0F)));
        // Slot 28 is ceil(slot 21 × slot 19 / 100). With 80 and 55 that is 44.0, stored as 44.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[21]) * match.getPercentage(primaryValues[19]) / 100.0F)));
        // Slot 29 uses slot 20, which comes from the 200 rule. With 75 there and 80 in slot 21 it
        // stores 60.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[21]) * match.getPercentage(primaryValues[20]) / 100.0F)));
        // Slots 30-32 pair slot 22 with slots 18, 19 and 20.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[22]) * match.getPercentage(primaryValues[18]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[22]) * match.getPercentage(primaryValues[19]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[22]) * match.getPercentage(primaryValues[20]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[23]) * match.getPercentage(primaryValues[18]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[23]) * match.getPercentage(primaryValues[19]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[23]) * match.getPercentage(primaryValues[20]) / 100.0F)));
        // Single values; where set, the next item holds what remains of 100
        // Slot 36. Its remainder goes to slot 37, and these two slots are the 36-37 pair that the
        // last product blocks multiply with.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "G", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            // One read value is enough here, unlike the pairs above. "G" = 62 stores 38 in slot
            // 37, and a missing "G" leaves 37 at 0, not 100. The int 100 is promoted to float
            // before the subtraction.
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        // Moves to slot 38. Slots 36 and 37 are now final for the products that use them at the
        // end.
        oddsI++;
        // "GH" and "GA" go to slots 38 and 39 with no derived slot after them.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "GH", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "GA", "0")));
        // "HG" goes to slot 40, and its remainder of 100 to slot 41.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "HG", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        // "HGH" and "HGA" go to slots 42 and 43, again with nothing derived.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "HGH", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "HGA", "0")));
        // "SG" goes to slot 44, and its remainder to slot 45.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "SG", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        // "SGH" and "SGA" go to slots 46 and 47.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "SGH", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "SGA", "0")));
        // "U15" goes to slot 48, and its remainder to 49. With "U25", "U35" and "U45" and their
        // remainders, this fills slots 48-55, the block that the products at the end multiply
        // with.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "U15", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        // "U25" goes to slot 50, with its remainder in 51. For example, 48 stores 52.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "U25", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        // "U35" goes to slot 52, with its remainder in 53.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "U35", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "U45", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        // The read-then-remainder shape continues in pairs: "HTU05" fills slots 56/57, "HTU15"
        // 58/59 and "HTU25" 60/61.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "HTU05", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "HTU15", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "HTU25", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        // "SHU05" fills slots 62/63, "SHU15" 64/65 and "SHU25" 66/67.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "SHU05", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "SHU15", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "SHU25", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "EV", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "EVH", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "EVA", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        // "GS0" to "GS4" go to slots 74-78, and their shared remainder goes to slot 79.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "GS0", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "GS1", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "GS2", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "GS3", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "GS4", "0")));
        // The sixth item is what remains of 100 after the five above, if all of them are set
        if (match.getPercentage(primaryValues[oddsI - 5]) > 0 && match.getPercentage(primaryValues[oddsI - 4]) > 0
                && match.getPercentage(primaryValues[oddsI - 3]) > 0 && match.getPercentage(primaryValues[oddsI - 2]) > 0
                && match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            // Worked example: 10, 20, 25, 15 and 10 leave 20 in slot 79. If any of the five is 0,
            // slot 79 stays 0, even when the others sum below 100.
            match.setPercentage(primaryValues[oddsI], 100 -
                    match.getPercentage(primaryValues[oddsI - 5]) - match.getPercentage(primaryValues[oddsI - 4])
                    - match.getPercentage(primaryValues[oddsI - 3]) - match.getPercentage(primaryValues[oddsI - 2])
                    - match.getPercentage(primaryValues[oddsI - 1]));
        }
        // Moves to slot 80.
        oddsI++;
        // "MG12" through "MG56" are fifteen plain reads into slots 80-94, with nothing derived.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "MG12", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "MG13", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "MG14", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "MG15", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "MG16", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "MG23", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "MG24", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "MG25", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "MG26", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "MG34", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "MG35", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "MG36", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "MG45", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "MG46", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "MG56", "0")));
        // "R00" through "R04" are fifteen plain reads into slots 95-109 in the order listed, with
        // nothing derived.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "R00", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "R10", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "R01", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "R20", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "R11", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "R02", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "R30", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "R21", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "R12", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "R03", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "R40", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "R31", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "R22", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "R13", "0")));
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "R04", "0")));
        // "AU85" goes to slot 110, with its remainder in 111.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "AU85", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        // "AU95" fills slots 112/113, "AU105" 114/115, "AU115" 116/117 and "AU125" 118/119.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "AU95", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "AU105", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "AU115", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "AU125", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        // "CU25" fills slots 120/121, and "CU35" through "CU65" continue in pairs up to slot 129.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "CU25", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "CU35", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "CU45", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "CU55", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, "CU65", "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        // Now at slot 130. All 76 slots from here to 205 are rounded-up products of slots written
        // earlier, so none of them read JSON.
        oddsI++;
        // Combined percentages of items 0-2 with items 48-55, rounded up
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[0]) * match.getPercentage(primaryValues[48]) / 100.0F)));
        // In this block the outer factor steps through 48..55 and the inner through 0..2, so slot
        // k × slot j lands at 130 + 3·(k − 48) + j. Slot 0 = 45 with slot 48 = 70 gives 31.5,
        // stored as 32 in slot 130.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[1]) * match.getPercentage(primaryValues[48]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[2]) * match.getPercentage(primaryValues[48]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[0]) * match.getPercentage(primaryValues[49]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[1]) * match.getPercentage(primaryValues[49]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[2]) * match.getPercentage(primaryValues[49]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[0]) * match.getPercentage(primaryValues[50]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[1]) * match.getPercentage(primaryValues[50]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[2]) * match.getPercentage(primaryValues[50]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[0]) * match.getPercentage(primaryValues[51]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[1]) * match.getPercentage(primaryValues[51]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[2]) * match.getPercentage(primaryValues[51]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[0]) * match.getPercentage(primaryValues[52]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[1]) * match.getPercentage(primaryValues[52]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[2]) * match.getPercentage(primaryValues[52]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[0]) * match.getPercentage(primaryValues[53]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[1]) * match.getPercentage(primaryValues[53]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[2]) * match.getPercentage(primaryValues[53]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[0]) * match.getPercentage(primaryValues[54]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[1]) * match.getPercentage(primaryValues[54]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[2]) * match.getPercentage(primaryValues[54]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[0]) * match.getPercentage(primaryValues[55]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[1]) * match.getPercentage(primaryValues[55]) / 100.0F)));
        // Slot 153 is the last of the 24 products.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[2]) * match.getPercentage(primaryValues[55]) / 100.0F)));
        // Combined percentages of items 0-2 with items 36-37, rounded up
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[0]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        // Slots 154-156 pair slots 0-2 with slot 36, and slots 157-159 pair them with slot 37.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[1]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[2]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[0]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[1]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        // Slot 159 is ceil(slot 2 × slot 37 / 100). With 28 and 38 that is 10.64, stored as 11.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[2]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        // Combined percentages of items 18-20 with items 48-55, rounded up
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[18]) * match.getPercentage(primaryValues[48]) / 100.0F)));
        // Same layout as slots 130-153, with slots 18-20 in place of 0-2. Slot k × slot j lands at
        // 160 + 3·(k − 48) + (j − 18).
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[19]) * match.getPercentage(primaryValues[48]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[20]) * match.getPercentage(primaryValues[48]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[18]) * match.getPercentage(primaryValues[49]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[19]) * match.getPercentage(primaryValues[49]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[20]) * match.getPercentage(primaryValues[49]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[18]) * match.getPercentage(primaryValues[50]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[19]) * match.getPercentage(primaryValues[50]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[20]) * match.getPercentage(primaryValues[50]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[18]) * match.getPercentage(primaryValues[51]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[19]) * match.getPercentage(primaryValues[51]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[20]) * match.getPercentage(primaryValues[51]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[18]) * match.getPercentage(primaryValues[52]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[19]) * match.getPercentage(primaryValues[52]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[20]) * match.getPercentage(primaryValues[52]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[18]) * match.getPercentage(primaryValues[53]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[19]) * match.getPercentage(primaryValues[53]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[20]) * match.getPercentage(primaryValues[53]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[18]) * match.getPercentage(primaryValues[54]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[19]) * match.getPercentage(primaryValues[54]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[20]) * match.getPercentage(primaryValues[54]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[18]) * match.getPercentage(primaryValues[55]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[19]) * match.getPercentage(primaryValues[55]) / 100.0F)));
        // Slot 183 closes this block.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[20]) * match.getPercentage(primaryValues[55]) / 100.0F)));
        // Combined percentages of items 18-20 with items 36-37, rounded up
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[18]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        // Slots 184-186 pair slots 18-20 with slot 36, and slots 187-189 pair them with slot 37.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[19]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[20]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[18]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[19]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[20]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        // Combined percentages of items 48-55 with items 36-37, rounded up
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[48]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        // Here each of slots 48-55 is taken with slot 36 and then slot 37, so slot k lands at 190
        // + 2·(k − 48), plus one for slot 37. Slot 191 with 70 and 38 is 26.6, stored as 27.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[48]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[49]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[49]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[50]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[50]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[51]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[51]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[52]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[52]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[53]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[53]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[54]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[54]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[55]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        // Slot 205 is the highest index written, so primaryValues needs at least 206 entries. With
        // fewer, an ArrayIndexOutOfBoundsException ends parse before the odds.
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[55]) * match.getPercentage(primaryValues[37]) / 100.0F)));

        /*********************************************************
         * Final parsing of secondary values of the JSON
         *********************************************************/
        int textI = 0;
        // Odds are kept as text and never parsed, so a non-numeric odds value cannot throw here.
        // The sixteen keys fill secondaryValues[0] to [15] in order, with "N/A" for a missing or
        // null key.
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "O1", "N/A"));
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "OX", "N/A"));
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "O2", "N/A"));
        // Double-chance odds "O1X", "OX2" and "O12" take entries 3-5, followed by "OGG" and "ONG"
        // at 6 and 7.
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "O1X", "N/A"));
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "OX2", "N/A"));
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "O12", "N/A"));
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "OGG", "N/A"));
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "ONG", "N/A"));
        // The under and over keys alternate: "OU15" at entry 8, "OO15" at 9, up to "OO45" at 15.
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "OU15", "N/A"));
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "OO15", "N/A"));
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "OU25", "N/A"));
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "OO25", "N/A"));
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "OU35", "N/A"));
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "OO35", "N/A"));
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "OU45", "N/A"));
        // The last odds entry is 15, so secondaryValues needs at least 16 entries.
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, "OO45", "N/A"));
        /*********************************************************
         * Final parsing of tertiary values of the JSON
         *********************************************************/
        textI = 0;
        // Restarts at 0 because the details index their own array, StringConstants.tertiaryValues.
        // The keys "B0" to "B20" fill its first 21 entries in order.
        // A missing or null key stores "" here, not "N/A" as for the odds.
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B0", ""));
        // Each "Bn" key goes to tertiaryValues[n]; "B1" lands in entry 1.
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B1", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B2", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B3", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B4", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B5", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B6", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B7", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B8", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B9", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B10", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B11", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B12", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B13", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B14", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B15", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B16", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B17", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B18", ""));
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B19", ""));
        // "B20" fills entry 20, the last one written, so tertiaryValues needs at least 21 entries.
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, "B20", ""));
        // Returned only when every step above has finished. A NumberFormatException or an index
        // error anywhere earlier leaves the caller with no Match.
        return match;
    }
}
