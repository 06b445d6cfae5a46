/*
 * Maps a display name to a string resource and returns the translated text, or the name unchanged
 * when none matches.
 */
package app.support;

import android.content.Context;

import java.util.Locale;

/**
 * Gives a name (a nation, a league, a team) in the device's language from the string resources,
 * looked up by the name in lower case with underscores, e.g. "Costa Rica" -> costa_rica.
 */
public class NameTranslator {

    private final Context context;

    public NameTranslator(Context context) {
        this.context = context;
    }

    /** The translated name, or the name itself when there is no resource for it. */
    public String translate(String name) {
        // Each run of other characters becomes one underscore, e.g. "Côte d'Ivoire" gives
        // "c_te_d_ivoire"; a leading digit, as in "1. FC", skips the lookup.
        String key = name.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9]+", "_");
        // A resource name starts with a letter (getIdentifier reads a number as an id).
        int id = key.matches("[a-z].*") ? context.getResources().getIdentifier(key, "string", context.getPackageName()) : 0;
        return id == 0 ? name : context.getString(id);
    }
}
