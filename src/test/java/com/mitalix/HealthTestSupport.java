package com.mitalix;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.mitalix.activity.MainActivity;
import com.mitalix.model.DiseaseDto;
import com.mitalix.model.LoginResponse;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/** What the conditions, profile and offers tests share: premium accounts, calls to the stand-in, views by text. */
public abstract class HealthTestSupport extends KymTestSupport {

    /** A user whom only this test code makes premium, logged in as a login does. */
    protected static LoginResponse premiumUser() {
        String email = newEmail();
        register(email, "Secret123!");
        SERVER.store().setPremium(email, true);
        LoginResponse login = new Gson().fromJson(post(SERVER.urlPrefix() + "auth/signin",
                "{\"email\":\"" + email + "\",\"password\":\"Secret123!\"}"), LoginResponse.class);
        ApplicationPreferences.get().setUserDetails(login);
        ApplicationPreferences.get().saveStringValue(Constants.ONBOARDING_FLAG, "false");
        return login;
    }

    /** Calls the backend stand-in as the user of the login (path after /api/v1/ or, starting with "v2/", /api/v2/). */
    protected static String call(String method, String path, LoginResponse login, String json) {
        String url = path.startsWith("v2/") ? SERVER.urlPrefixV2() + path.substring(3) : SERVER.urlPrefix() + path;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("Authorization", "Bearer " + login.getAccessToken());
            connection.setRequestProperty("Content-Type", "application/json");
            if (json != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Adds seed conditions to the user and answers the conditions with their parameters. */
    protected static DiseaseDto addConditions(LoginResponse login, String ids) {
        long id = login.getUserDTO().getId();
        call("POST", "user/" + id + "/disease", login, ids);
        return new Gson().fromJson(call("GET", "user/" + id + "/diseases", login, null), DiseaseDto.class);
    }

    /** The main screen, started as after a login, with home's first requests answered. */
    protected static ActivityController<MainActivity> startMain() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> true);
        return controller;
    }

    /** Forgets the activities started so far. */
    protected static void clearStartedActivities() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drained
        }
    }

    /** The shown text view holding the text, or null. */
    protected static View findText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for the text and taps it, or the nearest row around it that listens for taps. */
    protected static void tapText(View root, String text) {
        waitFor(() -> findText(root, text) != null);
        View view = findText(root, text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }
}
