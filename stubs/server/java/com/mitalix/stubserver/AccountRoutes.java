// Stand-in for the app's own REST server (which can't be had here): accounts, sign-in, tokens, email links, profile, app version.
package com.mitalix.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mitalix.stubserver.Router.Access;
import com.mitalix.stubserver.Router.ApiError;
import com.mitalix.stubserver.Router.Call;
import com.mitalix.stubserver.Store.User;

final class AccountRoutes {

    static final String GOOGLE_TOKEN_PREFIX = "stub-google-id-token:";
    static final String CAPTCHA_TOKEN_PREFIX = "stub-recaptcha-token:";

    private AccountRoutes() {
    }

    static void register(Router r) {
        r.post("v1/auth/signin", Access.PUBLIC, c -> c.store.login(signIn(c, c.json())));
        r.post("v2/auth/sign-in", Access.PUBLIC, c -> {
            JsonObject body = c.json();
            User u = signIn(c, Json.o(body, "login"));
            keepDevice(u, body);
            return c.store.login(u);
        });
        r.post("v1/auth/signup-new", Access.PUBLIC, c -> signUp(c, c.json(), null));
        r.post("v2/auth/signup", Access.PUBLIC, c -> signUp(c, Json.o(c.json(), "user"), Json.o(c.json(), "userDeviceInfo")));
        r.post("v1/auth/google-user-signup", Access.PUBLIC, c -> google(c, c.json(), null));
        r.post("v2/auth/signup-with-google", Access.PUBLIC, c -> google(c, Json.o(c.json(), "user"), Json.o(c.json(), "userDeviceInfo")));
        r.post("v1/auth/access-token", Access.PUBLIC, c -> c.store.refresh(Json.str(c.json(), "refreshToken")));
        r.put("v1/auth/logout/android", Access.SIGNED_IN, c -> {
            c.store.logout(c.account);
            return message("Logged out successfully");
        });
        r.get("v1/auth/checkAvailiblity/userEmail/{email}", Access.PUBLIC, c -> Json.obj("exist", c.store.byEmail(c.p("email")) != null));
        r.get("v1/auth/checkAvailiblity/{userName}", Access.PUBLIC, c -> Json.obj("exist", c.store.nameTaken(c.p("userName"))));
        r.get("v1/tenant/checkValid/employerCode/{code}", Access.PUBLIC, c -> Json.obj("exist", c.store.tenantByCode(c.p("code")) != null));
        r.post("v1/recaptcha/recaptcha-android", Access.PUBLIC, c -> {
            // The app posts the token as the raw body; a JSON string or {"token": ...} is read too.
            String raw = c.body().trim();
            String token = raw.startsWith("{") ? Json.str(Json.parse(raw).getAsJsonObject(), "token") : raw.replaceAll("^\"|\"$", "");
            // Any token that starts with CAPTCHA_TOKEN_PREFIX and has at least one more character
            // counts as human. No request goes to the reCAPTCHA verification service, which is
            // where a real reCAPTCHA token is checked.
            boolean human = token != null && token.startsWith(CAPTCHA_TOKEN_PREFIX) && token.length() > CAPTCHA_TOKEN_PREFIX.length();
            return Json.obj("success", human, "message", human ? "Verified" : "Captcha verification failed");
        });
        r.get("v1/auth/forgot-password/{email}", Access.PUBLIC, AccountRoutes::forgotPassword);
        r.get("v1/user/{id}/resend-verify-user-link", Access.SIGNED_IN, c -> {
            User u = c.profile("id");
            if (u.emailConfirm) {
                return message("Your email is already confirmed");
            }
            c.store.sendLink(u, "confirm-email");
            return message("A confirmation link has been sent to " + u.email);
        });
        r.get("v1/auth/confirm-email/{token}", Access.PUBLIC, c -> {
            User u = c.store.useLink("confirm-email", c.p("token"), true);
            if (u == null) {
                throw new ApiError(404, "This link is invalid or has expired");
            }
            u.emailConfirm = true;
            c.store.notify(u, "Email confirmed", "Your email address " + u.email + " is confirmed.");
            return Router.Raw.html("<h2>Your email address " + u.email + " is confirmed.</h2><p>You can go back to the app.</p>");
        });
        r.get("v1/auth/reset-password/{token}", Access.PUBLIC, c -> {
            String password = c.q("password");
            User u = c.store.useLink("reset-password", c.p("token"), password != null && !password.isBlank());
            if (u == null) {
                throw new ApiError(404, "This link is invalid or has expired");
            }
            if (password == null || password.isBlank()) {
                return Router.Raw.html("<h2>Reset the password of " + u.email + "</h2><form method=\"get\">"
                        + "<input type=\"password\" name=\"password\" placeholder=\"New password\"/> <button type=\"submit\">Reset</button></form>");
            }
            u.passwordHash = c.store.hashPassword(password);
            c.store.logout(u);
            return Router.Raw.html("<h2>The password of " + u.email + " has been reset.</h2><p>Sign in with the new password.</p>");
        });
        r.add("PUT", "v1/user/{id}/reset", Access.SIGNED_IN, AccountRoutes::changePassword);
        r.add("POST", "v1/user/{id}/reset", Access.SIGNED_IN, AccountRoutes::changePassword);
        r.get("v1/user/{id}/is-user-verified", Access.SIGNED_IN, c -> Json.obj("emailConfirmed", c.profile("id").emailConfirm));
        r.put("v1/user/{id}/updateFcmToken", Access.SIGNED_IN, c -> {
            User u = c.profile("id");
            u.fcmToken = Json.str(c.json(), "fcmToken");
            return message("FCM token updated");
        });
        r.get("v1/user/{id}", Access.SIGNED_IN, c -> c.store.userDto(c.profile("id")));
        r.put("v1/user/{id}/user-profile", Access.SIGNED_IN, AccountRoutes::updateProfile);
        r.put("v1/user/{id}/change-user-avatar", Access.USER, c -> {
            c.profile("id").avatarName = Json.str(c.json(), "avatarName");
            return message("Avatar changed");
        });
        r.put("v1/user/{id}/updateEmail", Access.SIGNED_IN, AccountRoutes::updateEmail);
        r.put("v1/user/{id}/language", Access.SIGNED_IN, c -> {
            User u = c.profile("id");
            String lang = Json.str(c.json(), "language");
            u.language = lang != null ? lang : c.q("language") != null ? c.q("language") : c.body().replace("\"", "").trim();
            return message("Language updated");
        });
        r.post("v1/user/{id}/device", Access.SIGNED_IN, c -> {
            c.profile("id").deviceInfo = c.json();
            return message("Device information saved");
        });
        r.post("v1/user/{id}/userTimezones", Access.SIGNED_IN, c -> {
            JsonObject b = c.json();
            String tz = Json.str(b, "timeZone") != null ? Json.str(b, "timeZone") : Json.str(b, "timezone");
            c.profile("id").timeZone = tz != null ? tz : c.body().replace("\"", "").trim();
            return message("Time zone saved");
        });
        r.get("v1/user/{id}/is-user-logged-in", Access.SIGNED_IN, c -> {
            c.profile("id");
            return "true";
        });
        r.put("v1/auth/disagree-content/android", Access.SIGNED_IN, c -> {
            c.account.consentDisagreed = true;
            return message("Your choice has been saved");
        });
        r.post("v1/user/{id}/feedback", Access.SIGNED_IN, c -> {
            c.profile("id").messages.add(Json.obj("kind", "feedback", "body", c.json()));
            return message("Thank you for your feedback");
        });
        r.post("v1/user/{id}/expert-question", Access.SIGNED_IN, c -> {
            c.profile("id").messages.add(Json.obj("kind", "question", "body", c.json()));
            return message("Your question has been sent to our experts");
        });
        r.get("v1/ethnicity", Access.PUBLIC, c -> c.store.seedArray("ethnicities"));
        r.get("v1/app-version/new/android/{code}", Access.PUBLIC, c -> {
            long code = c.pLong("code");
            return Json.obj("forceUpdate", code < Long.getLong("kym.server.minVersionCode", 0L));
        });
    }

    static JsonObject message(String text) {
        return Json.obj("message", text);
    }

    private static User signIn(Call c, JsonObject login) {
        User u = c.store.byEmail(Json.str(login, "email"));
        if (u == null || !c.store.checkPassword(u, Json.str(login, "password"))) {
            throw new ApiError(400, "Invalid email or password");
        }
        return u;
    }

    private static void keepDevice(User u, JsonObject body) {
        JsonObject device = Json.o(body, "userDeviceInfo");
        if (device != null) {
            u.deviceInfo = device;
        }
        String fcm = Json.str(Json.o(body, "user"), "fcmToken");
        if (fcm != null) {
            u.fcmToken = fcm;
        }
    }

    private static JsonObject signUp(Call c, JsonObject req, JsonObject device) {
        String email = Json.str(req, "email");
        String password = Json.str(req, "password");
        if (email == null || !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "Please enter a valid email address");
        }
        if (password == null || password.length() < 6) {
            throw new ApiError(400, "The password must have at least 6 characters");
        }
        if (c.store.byEmail(email) != null) {
            throw new ApiError(400, "An account with this email already exists");
        }
        String code = Json.str(req, "employerCode");
        long tenantId = 1;
        if (code != null && !code.isBlank()) {
            JsonObject tenant = c.store.tenantByCode(code);
            if (tenant == null) {
                throw new ApiError(400, "Invalid employer code");
            }
            tenantId = Json.lng(tenant, "tenantId");
        }
        User u = c.store.createAccount(email, Json.str(req, "name"));
        u.passwordHash = c.store.hashPassword(password);
        u.tenantId = tenantId;
        u.language = Json.str(req, "language") != null ? Json.str(req, "language") : u.language;
        u.appVersion = Json.str(req, "appVersion");
        u.fcmToken = Json.str(req, "fcmToken");
        u.deviceInfo = device;
        applyProfile(c, u, req);
        c.store.sendLink(u, "confirm-email");
        return c.store.login(u);
    }

    private static JsonObject google(Call c, JsonObject req, JsonObject device) {
        String email = Json.str(req, "email");
        String token = Json.str(req, "googleIdToken");
        // A real Google ID token is a JWT signed by Google and checked against Google's keys. Here
        // no signature is involved: the token passes only if it is GOOGLE_TOKEN_PREFIX followed by
        // the posted email, trimmed and compared without regard to case.
        if (email == null || token == null || !token.startsWith(GOOGLE_TOKEN_PREFIX)
                || !token.substring(GOOGLE_TOKEN_PREFIX.length()).equalsIgnoreCase(email.trim())) {
            throw new ApiError(400, "Google sign-in could not be verified");
        }
        User u = c.store.byEmail(email);
        if (u == null) {
            u = c.store.createAccount(email, Json.str(req, "name"));
            u.userType = "GOOGLEUSER";
            u.emailConfirm = true;
            u.language = Json.str(req, "language") != null ? Json.str(req, "language") : u.language;
        }
        u.appVersion = Json.str(req, "appVersion");
        if (Json.str(req, "fcmToken") != null) {
            u.fcmToken = Json.str(req, "fcmToken");
        }
        if (device != null) {
            u.deviceInfo = device;
        }
        return c.store.login(u);
    }

    private static Object forgotPassword(Call c) {
        User u = c.store.byEmail(c.p("email"));
        if (u == null || u.passwordHash == null) {
            throw new ApiError(404, "No account with a password uses this email");
        }
        c.store.sendLink(u, "reset-password");
        return message("A link to reset your password has been sent to " + u.email);
    }

    private static Object changePassword(Call c) {
        User u = c.profile("id");
        JsonObject b = c.json();
        String old = first(b, "oldPassword", "currentPassword");
        String fresh = first(b, "newPassword", "password");
        if (!c.store.checkPassword(u, old)) {
            throw new ApiError(400, "The current password is wrong");
        }
        if (fresh == null || fresh.length() < 6) {
            throw new ApiError(400, "The password must have at least 6 characters");
        }
        u.passwordHash = c.store.hashPassword(fresh);
        return message("Your password has been changed");
    }

    private static String first(JsonObject o, String... keys) {
        for (String k : keys) {
            if (Json.str(o, k) != null) {
                return Json.str(o, k);
            }
        }
        return null;
    }

    private static Object updateEmail(Call c) {
        User u = c.profile("id");
        JsonElement body = Json.parse(c.body());
        String email = body.isJsonPrimitive() ? body.getAsString() : first(body.getAsJsonObject(), "email", "newEmail");
        setEmail(c, u, email);
        return message("A confirmation link has been sent to " + u.email);
    }

    private static void setEmail(Call c, User u, String email) {
        if (email == null || email.isBlank() || email.equalsIgnoreCase(u.email)) {
            return;
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "Please enter a valid email address");
        }
        if (c.store.byEmail(email) != null) {
            throw new ApiError(400, "An account with this email already exists");
        }
        u.email = email.trim();
        u.emailConfirm = false;
        c.store.sendLink(u, "confirm-email");
    }

    private static Object updateProfile(Call c) {
        User u = c.profile("id");
        JsonObject req = c.json();
        if (u.parentId == null) {
            setEmail(c, u, Json.str(req, "email"));
        }
        if (Json.str(req, "name") != null) {
            u.name = Json.str(req, "name");
        }
        applyProfile(c, u, req);
        return c.store.userDto(u);
    }

    /** The profile fields a sign-up, profile edit or dependent carries. */
    static void applyProfile(Call c, User u, JsonObject req) {
        if (req.has("dateOfBirth")) {
            Long dob = Json.lng(req, "dateOfBirth");
            u.dateOfBirth = dob == null || dob == 0 ? null : dob;
        }
        if (Json.str(req, "gender") != null) {
            u.gender = Json.str(req, "gender").toUpperCase();
        }
        if (Json.lng(req, "ethnicityId") != null) {
            Long eth = Json.lng(req, "ethnicityId");
            u.ethnicityId = eth == 0 || c.store.ethnicityName(eth) == null ? null : eth;
        }
        if (Json.str(req, "location") != null) {
            u.location = Json.str(req, "location");
        }
        if (Json.str(req, "avatarName") != null) {
            u.avatarName = Json.str(req, "avatarName");
        }
    }
}
