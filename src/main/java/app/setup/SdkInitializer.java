/*
 * Runs a one-time boot sequence. initialize first checks that the context is non-null, sets the
 * flag, then calls init on seven registries and setup helpers in a fixed order, passing each the
 * same context. Later calls find the flag set and do nothing.
 */
package app.setup;

import android.content.Context;

import app.core.ModuleRegistry;
import app.core.ServiceLocator;
import app.core.ServiceRegistry;
import app.core.ServiceSetup;

import app.util.ModuleInitializer;
import app.util.ModuleSetup;
import app.util.ModuleStarter;
import app.util.Preconditions;

public class SdkInitializer {

    private boolean initialized;

    private void checkContext(Context context) {
        Preconditions.checkNotNull(context, "Application Context cannot be null");
    }

    //Boot Steps
    void initialize(Context context) {

        checkContext(context);

        if (!isInitialized()) {

            // Setting the flag before the steps means a nested call made from inside one of them
            // returns without starting the sequence again.
            setInitialized(true);
            ServiceRegistry.getInstance().init(context);
            ModuleRegistry.getInstance().init(context);
            ModuleSetup.init(context);
            ModuleStarter.init(context);
            ModuleInitializer.init(context);
            ServiceLocator.getInstance().init(context);
            ServiceSetup.getInstance().init(context);

        }

    }

    void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    boolean isInitialized() {
        return initialized;
    }
}
