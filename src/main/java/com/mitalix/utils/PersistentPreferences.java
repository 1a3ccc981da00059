/*
 * A process-wide holder over a private SharedPreferences file with two keys, a string push token
 * and a boolean upload flag. init creates it and get returns it.
 */
package com.mitalix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A second preferences file that survives logout: the device's FCM token and whether the server
 * has it.
 */
public class PersistentPreferences {

    private static final String PREFERENCES_NAME = "kym_persistent_preferences";

    private static final String FCM_TOKEN = "FCM_TOKEN";
    private static final String IS_FCM_TOKEN_UPLOADED_TO_SERVER = "IS_FCM_TOKEN_UPLOADED_TO_SERVER";

    private static PersistentPreferences instance;

    private final SharedPreferences mPreferences;

    private PersistentPreferences(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Must run before get, which returns null until then. A second call replaces the holder, but
     * both holders read the same file.
     */
    public static void init(Context context) {
        // The application context is kept, so the singleton never holds on to the activity or
        // service that called init.
        instance = new PersistentPreferences(context.getApplicationContext());
    }

    public static PersistentPreferences get() {
        return instance;
    }

    /**
     * null until a token has been stored.
     */
    public String getFCMToken() {
        return mPreferences.getString(FCM_TOKEN, null);
    }

    public void storeFCMToken(String token) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following read already sees the new token.
        mPreferences.edit().putString(FCM_TOKEN, token).apply();
    }

    public boolean getStatusOfIsFCMTokenUploadedToServer() {
        // Reads false when nothing has been stored yet, as on a fresh install.
        return mPreferences.getBoolean(IS_FCM_TOKEN_UPLOADED_TO_SERVER, false);
    }

    public void storeStatusOfIsFCMTokenUploadedToServer(boolean isUploaded) {
        mPreferences.edit().putBoolean(IS_FCM_TOKEN_UPLOADED_TO_SERVER, isUploaded).apply();
    }
}
