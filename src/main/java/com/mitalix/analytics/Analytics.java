package com.mitalix.analytics;

import android.app.Application;
import android.util.Log;

/**
 * The app's analytics record. No analytics service is built in, so events and screen changes are
 * written to the log under the tag "Analytics", and the current screen name is kept.
 */
public class Analytics {

    private static final String TAG = "Analytics";

    private static String sCurrentScreen;

    public static void init(Application application) {
        Log.i(TAG, "analytics started for " + application.getPackageName());
    }

    public static void logEvent(String eventName) {
        Log.i(TAG, "event " + eventName + " on screen " + sCurrentScreen);
    }

    public static void setScreen(String screenName) {
        Log.i(TAG, "screen " + sCurrentScreen + " -> " + screenName);
        sCurrentScreen = screenName;
    }
}
