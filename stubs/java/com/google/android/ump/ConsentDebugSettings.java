// Stand-in for Google's User Messaging Platform (not to be had here, see the README), written
// from this app's callers. The stand-in's answer does not depend on the debug settings, so the
// test devices are not kept.
package com.google.android.ump;

import android.content.Context;

public class ConsentDebugSettings {

    private ConsentDebugSettings() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addTestDeviceHashedId(String hashedId) {
            return this;
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
