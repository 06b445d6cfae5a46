/*
 * Keeps one boolean in its own private preferences file.
 */
package common.shared.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers in SharedPreferences whether the user has completed the intro.
 */
public class IntroManager {
    private static final String PREFS_NAME = "intro";
    private static final String KEY_INTRO_COMPLETED = "intro_completed";

    private final SharedPreferences preferences;

    public IntroManager(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isIntroCompleted() {
        // Reads false until something sets it, so a fresh install counts the intro as not done.
        return preferences.getBoolean(KEY_INTRO_COMPLETED, false);
    }

    public void setIntroCompleted(boolean completed) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value in memory.
        preferences.edit().putBoolean(KEY_INTRO_COMPLETED, completed).apply();
    }
}
