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

    private final NameTranslator translator;

    public ReportParser(Context context) {
        // A single translator is built from the context and used by every parse call on this
        // instance.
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
        String result = defaultString;
        // isNull is true both for a missing key and for an explicit JSON null, so both get
        // defaultString.
        if (!jsonObject.isNull(jsonKey)) {
            try {
                // A JSON number comes back in its string form, so numeric fields parse whether
                // they arrive as strings or as numbers.
                result = jsonObject.getString(jsonKey);
            } catch (JSONException e) {
                e.printStackTrace();
                // This "0" replaces defaultString for every caller. It parses as a number for the
                // percentage fields, but a text field also receives "0".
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
        // The order of the statements below is the slot layout, because each key of
        // StringConstants.primaryValues is addressed only by its position. Slots 0-8 hold three
        // read pairs, each followed by its remainder of 100. Slots 9-17 hold products. Slots 18-26
        // hold three read pairs, each followed by its remainder of 200. Slots 27-35 hold products.
        // Slots 36-79 hold single reads and their remainders, ending with the GS group. Slots
        // 80-109 hold the MG and R keys as read. Slots 110-129 hold the AU and CU pairs. Slots
        // 130-205 hold products. The last write goes to slot 205, so primaryValues needs at least
        // 206 entries, or an ArrayIndexOutOfBoundsException ends the parse. Adding or dropping one
        // statement shifts every later slot, but the product blocks use fixed numbers, so they
        // would then multiply the wrong slots.
        Match match = new Match();
        // Text fields default to "". A JSONException from getStringOrDefault still turns them into
        // "0", not "".
        match.setId(getStringOrDefault(json, "ID", ""));
        match.setDescription(getStringOrDefault(json, "D", ""));
        match.setName(getStringOrDefault(json, "N", ""));
        // This must run after setName, because it translates the name just stored. A missing "N"
        // passes "" to the translator.
        match.setTranslatedName(translator.translate(match.getName()));
        match.setSport(getStringOrDefault(json, "S", ""));
        // Date and time are read separately and passed together. Either one can be "" on its own
        // when its key is missing.
        match.setDateTime(getStringOrDefault(json, "DT", ""), getStringOrDefault(json, "TM", ""));
        match.setStatus(getStringOrDefault(json, "ST", ""));
        // The accuracy is the only top-level field parsed as a number. A missing key gives 0.0f,
        // but a present value that is not a number throws NumberFormatException out of parse.
        match.setAccuracy(Float.parseFloat(getStringOrDefault(json, "A", "0")));
        match.setHomeTeam(getStringOrDefault(json, "HT", ""));
        match.setHomeHalf(getStringOrDefault(json, "HH", ""));
        match.setAwayTeam(getStringOrDefault(json, "AT", ""));
        match.setAwayHalf(getStringOrDefault(json, "AH", ""));
        match.setOutcome(getStringOrDefault(json, "OT", ""));
        match.setType(getStringOrDefault(json, "T", ""));
        // Zeroing every key first matters because derived slots are written only when their inputs
        // are above 0. A skipped slot keeps this 0, and every product that reads it also comes out
        // 0.
        for (int i = 0; i < StringConstants.primaryValues.length; i++) {
            match.setPercentage(StringConstants.primaryValues[i], (float) 0);
        }
        String[] primaryValues = StringConstants.primaryValues;
        /*********************************************************
         * Begin parsing of primary values of the JSON
         * Item 0 is 1, and Item 1 is X
         *********************************************************/
        int oddsI = 0;
        // Read slots advance with oddsI++. A derived slot is written at oddsI without advancing,
        // and the bare oddsI++ that follows the if skips it either way. Without that increment,
        // the next read would overwrite the derived slot.
        String oddsKey = "1";
        // A missing or null key gives "0", which parses to 0.0f. A value that is present but not a
        // number, or is an empty string, makes Float.parseFloat throw NumberFormatException, and
        // that leaves parse with no Match returned.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "X";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        // Item 2 is what remains of 100 after items 0 and 1; it stays 0 unless both are set
        if (match.getPercentage(primaryValues[oddsI - 2]) > 0 && match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            // Example: "1"=45 and "X"=30 give 25. The result is not clamped, so 60 and 50 give
            // -10. If either read is 0, slot 2 keeps the 0 from the reset loop.
            match.setPercentage(primaryValues[oddsI],
                    ((float) 100) - match.getPercentage(primaryValues[oddsI - 2]) - match.getPercentage(primaryValues[oddsI - 1]));
        }
        // Skips slot 2, whether or not it was written.
        oddsI++;
        oddsKey = "H1";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "HX";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        // Slot 5 is 100 minus slots 3 and 4, and only when both are above 0.
        if (match.getPercentage(primaryValues[oddsI - 2]) > 0 && match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI],
                    ((float) 100) - match.getPercentage(primaryValues[oddsI - 2]) - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "S1";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "SX";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        // Slot 8 is 100 minus slots 6 and 7, and only when both are above 0.
        if (match.getPercentage(primaryValues[oddsI - 2]) > 0 && match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI],
                    ((float) 100) - match.getPercentage(primaryValues[oddsI - 2]) - match.getPercentage(primaryValues[oddsI - 1]));
        }
        // Skips slot 8. Slots 9-17 below are ceil(a * b / 100). For example, 45 and 60 give 27,
        // and 45 and 55 give 24.75, which rounds up to 25. A 0 in either factor gives 0. These
        // products read slots 0-8, so they must stay after all three groups, including the derived
        // slots.
        oddsI++;
        // Combined percentages of items 3-5 with items 0-2, rounded up
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[3]) * match.getPercentage(primaryValues[0]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[3]) * match.getPercentage(primaryValues[1]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[3]) * match.getPercentage(primaryValues[2]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[4]) * match.getPercentage(primaryValues[0]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[4]) * match.getPercentage(primaryValues[1]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[4]) * match.getPercentage(primaryValues[2]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[5]) * match.getPercentage(primaryValues[0]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[5]) * match.getPercentage(primaryValues[1]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[5]) * match.getPercentage(primaryValues[2]) / 100.0F)));
        // Double values; the derived one is what remains of 200
        oddsKey = "1X";
        // Slots 18 and 19. Their remainder uses 200 instead of 100: 70 and 55 give 75 in slot 20.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "X2";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 2]) > 0 && match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            // Written only when slots 18 and 19 are both above 0. There is no clamp, so 120 and
            // 100 give -20.
            match.setPercentage(primaryValues[oddsI],
                    2 * ((float) 100) - match.getPercentage(primaryValues[oddsI - 2]) - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "H1X";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "HX2";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 2]) > 0 && match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            // Slot 23 is 200 minus slots 21 and 22.
            match.setPercentage(primaryValues[oddsI],
                    2 * ((float) 100) - match.getPercentage(primaryValues[oddsI - 2]) - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "S1X";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "SX2";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 2]) > 0 && match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            // Slot 26 is 200 minus slots 24 and 25.
            match.setPercentage(primaryValues[oddsI],
                    2 * ((float) 100) - match.getPercentage(primaryValues[oddsI - 2]) - match.getPercentage(primaryValues[oddsI - 1]));
        }
        // Skips slot 26. Slots 27-35 multiply slots 21-23 with slots 18-20, using the same ceil(a
        // * b / 100) rule. The outer factor changes every three slots: slot 27 is 21×18, slot 28
        // is 21×19, and slot 30 is 22×18.
        oddsI++;
        // Combined percentages of items 21-23 with items 18-20, rounded up
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[21]) * match.getPercentage(primaryValues[18]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[21]) * match.getPercentage(primaryValues[19]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[21]) * match.getPercentage(primaryValues[20]) / 100.0F)));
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
        oddsKey = "G";
        // Slot 36. Its remainder goes to slot 37, and these two slots are the 36-37 pair that the
        // last product blocks multiply with.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        // Example: "G"=35 puts 65 in slot 37. "G"=0 or a missing key leaves slot 37 at 0, and so
        // does "G"=100.
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "GH";
        // "GH" and "GA" go to slots 38 and 39 as read, with no remainder slot.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "GA";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "HG";
        // "HG" goes to slot 40, with its remainder in slot 41.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "HGH";
        // "HGH" and "HGA" go to slots 42 and 43 as read. "SG" follows in slot 44, with its
        // remainder in slot 45.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "HGA";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "SG";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "SGH";
        // "SGH" and "SGA" go to slots 46 and 47 as read.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "SGA";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "U15";
        // "U15" goes to slot 48. Slots 48-55 hold "U15", "U25", "U35" and "U45", each followed by
        // its remainder. The product blocks refer to these by number, so the four pairs must stay
        // in this order.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "U25";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "U35";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "U45";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "HTU05";
        // From here to "EVA", each key takes two slots, read then remainder, covering slots 56-73.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "HTU15";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "HTU25";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "SHU05";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "SHU15";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "SHU25";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "EV";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "EVH";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "EVA";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "GS0";
        // "GS0" to "GS4" go to slots 74-78.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "GS1";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "GS2";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "GS3";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "GS4";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        // The sixth item is what remains of 100 after the five above, if all of them are set
        if (match.getPercentage(primaryValues[oddsI - 5]) > 0 && match.getPercentage(primaryValues[oddsI - 4]) > 0
                && match.getPercentage(primaryValues[oddsI - 3]) > 0 && match.getPercentage(primaryValues[oddsI - 2]) > 0
                && match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            // Slot 79 is written only when all five reads are above 0. Example: 10, 20, 30, 25 and
            // 10 give 5. If any one of them is 0, slot 79 stays 0, even when the other four
            // already sum to 100.
            match.setPercentage(primaryValues[oddsI], 100 -
                    match.getPercentage(primaryValues[oddsI - 5]) - match.getPercentage(primaryValues[oddsI - 4])
                    - match.getPercentage(primaryValues[oddsI - 3]) - match.getPercentage(primaryValues[oddsI - 2])
                    - match.getPercentage(primaryValues[oddsI - 1]));
        }
        // Skips slot 79, whether or not it was written.
        oddsI++;
        oddsKey = "MG12";
        // The 15 MG keys go to slots 80-94 and the 15 R keys to slots 95-109, all as read with no
        // derived slots.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "MG13";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "MG14";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "MG15";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "MG16";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "MG23";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "MG24";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "MG25";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "MG26";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "MG34";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "MG35";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "MG36";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "MG45";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "MG46";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "MG56";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "R00";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "R10";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "R01";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "R20";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "R11";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "R02";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "R30";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "R21";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "R12";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "R03";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "R40";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "R31";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "R22";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "R13";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "R04";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        oddsKey = "AU85";
        // "AU85" goes to slot 110. The five AU keys and then the five CU keys each take a read
        // slot and a remainder slot, covering slots 110-129.
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "AU95";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "AU105";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "AU115";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "AU125";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "CU25";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "CU35";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "CU45";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "CU55";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        oddsI++;
        oddsKey = "CU65";
        match.setPercentage(primaryValues[oddsI++], Float.parseFloat(getStringOrDefault(json, oddsKey, "0")));
        if (match.getPercentage(primaryValues[oddsI - 1]) > 0) {
            match.setPercentage(primaryValues[oddsI], 100 - match.getPercentage(primaryValues[oddsI - 1]));
        }
        // Skips slot 129, so oddsI is 130 here. Products follow through slot 205: slots 0-2 ×
        // 48-55 in 130-153, slots 0-2 × 36-37 in 154-159, slots 18-20 × 48-55 in 160-183, slots
        // 18-20 × 36-37 in 184-189, and slots 48-55 × 36-37 in 190-205. Each product is ceil(a * b
        // / 100), and a skipped remainder slot makes its products 0.
        oddsI++;
        // Combined percentages of items 0-2 with items 48-55, rounded up
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[0]) * match.getPercentage(primaryValues[48]) / 100.0F)));
        // In the first four product blocks, the slot from 48-55 or 36-37 is the outer factor: slot
        // 130 is 0×48, slot 131 is 1×48, and slot 133 is 0×49.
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
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[2]) * match.getPercentage(primaryValues[55]) / 100.0F)));
        // Combined percentages of items 0-2 with items 36-37, rounded up
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[0]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[1]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[2]) * match.getPercentage(primaryValues[36]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[0]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[1]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[2]) * match.getPercentage(primaryValues[37]) / 100.0F)));
        // Combined percentages of items 18-20 with items 48-55, rounded up
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[18]) * match.getPercentage(primaryValues[48]) / 100.0F)));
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
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[20]) * match.getPercentage(primaryValues[55]) / 100.0F)));
        // Combined percentages of items 18-20 with items 36-37, rounded up
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[18]) * match.getPercentage(primaryValues[36]) / 100.0F)));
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
        // In this last block, the outer factor is the slot from 48-55, and it alternates with
        // slots 36 and 37: slot 190 is 48×36, slot 191 is 48×37, and slot 192 is 49×36.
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
        match.setPercentage(primaryValues[oddsI++], (float) (Math.ceil(
                match.getPercentage(primaryValues[55]) * match.getPercentage(primaryValues[37]) / 100.0F)));

        /*********************************************************
         * Final parsing of secondary values of the JSON
         *********************************************************/
        int textI = 0;
        String stringKey = "O1";
        // Odds are kept as text, so no parse error can occur here. A missing or null key stores
        // "N/A". The 16 keys from "O1" to "OO45" fill StringConstants.secondaryValues[0..15] in
        // order, so that array needs at least 16 entries.
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        stringKey = "OX";
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        stringKey = "O2";
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        stringKey = "O1X";
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        stringKey = "OX2";
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        stringKey = "O12";
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        stringKey = "OGG";
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        stringKey = "ONG";
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        stringKey = "OU15";
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        stringKey = "OO15";
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        stringKey = "OU25";
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        stringKey = "OO25";
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        stringKey = "OU35";
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        stringKey = "OO35";
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        stringKey = "OU45";
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        stringKey = "OO45";
        match.setOdds(StringConstants.secondaryValues[textI++], getStringOrDefault(json, stringKey, "N/A"));
        /*********************************************************
         * Final parsing of tertiary values of the JSON
         *********************************************************/
        textI = 0;
        // Restarts at 0 because the details index their own array, StringConstants.tertiaryValues.
        // The keys "B0" to "B20" fill its first 21 entries in order.
        stringKey = "B0";
        // A missing or null key stores "" here, not "N/A" as for the odds.
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B1";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B2";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B3";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B4";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B5";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B6";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B7";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B8";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B9";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B10";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B11";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B12";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B13";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B14";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B15";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B16";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B17";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B18";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B19";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        stringKey = "B20";
        match.setDetail(StringConstants.tertiaryValues[textI++], getStringOrDefault(json, stringKey, ""));
        return match;
    }
}
