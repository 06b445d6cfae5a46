/*
 * Keeps the last state name of one activity and logs each move as "Name: OLD -> NEW" under the
 * LifecycleTracker tag.
 */
package support;

import android.app.Activity;
import android.util.Log;

/**
 * Tracks the lifecycle of one activity: the state it is in, logged on every change.
 */
public class LifecycleTracker {

    private static final String TAG = "LifecycleTracker";

    private final String name;
    /**
     * The starting state, so the first call logs, for example, "SomeActivity: CREATED -> STARTED".
     */
    private String state = "CREATED";

    public LifecycleTracker(Activity activity) {
        name = activity.getClass().getSimpleName();
    }

    public void start() {
        track("STARTED");
    }

    public void pause() {
        track("PAUSED");
    }

    public void resume() {
        track("RESUMED");
    }

    /**
     * Order is not checked: two resume() calls in a row log "RESUMED -> RESUMED".
     */
    private void track(String newState) {
        Log.d(TAG, name + ": " + state + " -> " + newState);
        state = newState;
    }
}
