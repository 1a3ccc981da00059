package com.mitalix;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitalix.model.LoginResponse;
import com.mitalix.net.ApiService;
import com.mitalix.stubserver.BackendServer;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the backend stand-in (KymTestRunner), accounts made on it, and waiting
 * for the app's requests to answer.
 */
@RunWith(KymTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class KymTestSupport {
    protected static final BackendServer SERVER = KymTestRunner.SERVER;
    private static final AtomicInteger USERS = new AtomicInteger();

    static {
        if (Boolean.getBoolean("kym.test.log")) {
            org.robolectric.shadows.ShadowLog.stream = System.out;
        }
    }

    /** Drops the requests still open, so that no answer reaches the next test's app. */
    @After
    public void cancelOpenRequests() {
        ApiService.get().cancelAll();
    }

    /**
     * Material keeps the snackbar on show in one static manager, and its time never runs out here, so
     * a snackbar left by this test would hold the next test's back, and lose it once a GC drops it.
     * The next use makes a new manager.
     */
    @After
    public void forgetShownSnackbars() throws ReflectiveOperationException {
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    /** A new e-mail address, so that each test has its own account. */
    protected static String newEmail() {
        return "user" + USERS.incrementAndGet() + "-" + System.nanoTime() + "@mail.example";
    }

    /** Registers an account on the backend stand-in (tenant 1, no plan) and answers its login. */
    protected static LoginResponse register(String email, String password) {
        String body = "{\"user\":{\"name\":\"Test User\",\"email\":\"" + email + "\",\"password\":\"" + password
                + "\",\"source\":\"android\",\"language\":\"EN\"},\"userDeviceInfo\":{}}";
        return new Gson().fromJson(post(SERVER.urlPrefixV2() + "auth/signup", body), LoginResponse.class);
    }

    /** Registers an account and stores its login in the app, as a login does; onboarding done. */
    protected static LoginResponse loggedIn() {
        LoginResponse login = register(newEmail(), "Secret123!");
        ApplicationPreferences.get().setUserDetails(login);
        ApplicationPreferences.get().saveStringValue(Constants.ONBOARDING_FLAG, "false");
        return login;
    }

    protected static String post(String url, String json) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** GETs a URL of the backend stand-in with the given bearer token and answers the body. */
    protected static String get(String url, String accessToken) {
        return send("GET", url, accessToken);
    }

    /** Sends a request without a body to the backend stand-in with the given bearer token; answers the body. */
    protected static String send(String method, String url, String accessToken) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper (where Volley answers) until the condition holds, ten seconds at most. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("condition not met in time");
    }

    /** Waits for the next activity that the app starts, and answers its intent. */
    protected static Intent nextStartedActivity() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits until some visible text of the activity contains the given text. */
    protected static void waitForText(Activity activity, String text) {
        waitFor(() -> hasText(activity.getWindow().getDecorView(), text));
    }

    protected static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
