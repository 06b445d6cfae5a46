/*
 * Static entry point that forwards init and the initialized check to one shared SdkInitializer.
 * Only the application context reaches it, whichever context the caller passes.
 */
package app.setup;

import android.content.Context;

public abstract class SdkBootstrap {

    private static SdkInitializer core = new SdkInitializer();

    public static void init(Context context) {
        core.initialize(context.getApplicationContext());
    }

    public static boolean isInitialized() {
        return core.isInitialized();
    }

}
