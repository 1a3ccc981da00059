// Stand-in for Firebase Cloud Messaging (push service, not rebuilt here): getToken() answers one token made on
// first use and kept in the app's preferences.
package com.google.firebase.messaging;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseMessaging {
    private static final String PREFS = "firebase_messaging";
    private static final String TOKEN = "token";
    private static FirebaseMessaging instance;

    private final SharedPreferences preferences;

    private FirebaseMessaging(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The app's own instance, over the running application (as Firebase finds it at start-up). */
    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            try {
                Context application = (Context) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
                instance = new FirebaseMessaging(application);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No running application", e);
            }
        }
        return instance;
    }

    public synchronized Task<String> getToken() {
        String token = preferences.getString(TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(TOKEN, token).apply();
        }
        return Tasks.forResult(token);
    }
}
