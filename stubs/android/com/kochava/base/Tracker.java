// Stand-in for the Kochava ad-attribution tracker (not served by any registry here): keeps its settings, sends nothing.
package com.kochava.base;

import android.content.Context;

public final class Tracker {
    private static Configuration configuration;

    private Tracker() {
    }

    public static void configure(Configuration configuration) {
        Tracker.configuration = configuration;
    }

    public static final class Configuration {
        private final Context context;
        private String appGuid;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }
    }
}
