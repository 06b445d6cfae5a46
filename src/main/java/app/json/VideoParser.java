/*
 * Turns one video object of the server's JSON list into a StandingRow, adding the channel's name
 * in the device's language through NameTranslator.
 */
package app.json;

import android.content.Context;

import app.lookup.StandingRow;
import app.support.NameTranslator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds a {@link StandingRow} from one JSON object of the video list: C the channel, S the
 * series, T the title, D the description, DT the date, U the video address, I the thumbnail and
 * Y the video type.
 */
public class VideoParser {

    private final NameTranslator translator;

    public VideoParser(Context context) {
        this.translator = new NameTranslator(context);
    }

    /**
     * @throws JSONException when a key is missing, so the caller skips that video
     */
    public StandingRow parse(JSONObject json) throws JSONException {
        // The channel is read once and passed twice: as sent, for the flag key, and translated,
        // for the shown name. A missing key throws before any row is built.
        String channel = json.getString("C");
        return new StandingRow(channel, translator.translate(channel), json.getString("S"),
                json.getString("T"), json.getString("D"), json.getString("DT"),
                json.getString("U"), json.getString("I"), json.getString("Y"));
    }
}
