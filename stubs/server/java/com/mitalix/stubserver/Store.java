// Stand-in for the app's own REST server (which can't be had here): the in-memory state, seed data, passwords and tokens.
package com.mitalix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** All state of the stand-in. Request handlers run one at a time while holding this object's lock. */
public final class Store {

    /** An account, or a dependent profile of one (parentId set; no email or password). */
    public static final class User {
        final long id;
        final Long parentId;
        final Instant created = Instant.now();
        String email;
        String name;
        String passwordHash;
        long tenantId = 1;
        boolean emailConfirm;
        String userType = "EMAILUSER";
        Long dateOfBirth;
        String gender;
        Long ethnicityId;
        String location;
        String avatarName;
        String fcmToken;
        String language = "en";
        String appVersion;
        String timeZone;
        JsonObject deviceInfo;
        boolean premium;
        JsonObject subscriptionPlan;
        boolean onBoardingFlow = true;
        JsonObject onboarding;
        Boolean consentDisagreed;
        Integer configuredCalories;
        final List<JsonObject> drugs = new ArrayList<>();
        final Map<String, JsonObject> doses = new LinkedHashMap<>();
        final List<JsonObject> sideEffects = new ArrayList<>();
        final List<JsonObject> allergies = new ArrayList<>();
        final List<Long> diseases = new ArrayList<>();
        final List<JsonObject> customDiseases = new ArrayList<>();
        final List<JsonObject> parameters = new ArrayList<>();
        final List<JsonObject> trackings = new ArrayList<>();
        final Map<String, Boolean> parametersTaken = new HashMap<>();
        final List<JsonObject> symptoms = new ArrayList<>();
        final List<JsonObject> moods = new ArrayList<>();
        final List<JsonObject> notifications = new ArrayList<>();
        final List<JsonObject> meals = new ArrayList<>();
        final List<JsonObject> savedMeals = new ArrayList<>();
        final List<JsonObject> recentFoods = new ArrayList<>();
        final Set<Long> likedBlogs = new HashSet<>();
        final Set<Long> likedVideos = new HashSet<>();
        final List<Long> webinars = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();

        User(long id, Long parentId) {
            this.id = id;
            this.parentId = parentId;
        }

        public long id() {
            return id;
        }

        public String email() {
            return email;
        }

        public boolean isEmailConfirmed() {
            return emailConfirm;
        }

        public String fcmToken() {
            return fcmToken;
        }
    }

    /** A mail the stand-in "sent": printed to stdout and kept here. */
    public record Mail(String to, String subject, String link) {
    }

    private record Token(long userId, Instant expires) {
    }

    private record Link(String kind, long userId, Instant expires) {
    }

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final SecureRandom random = new SecureRandom();
    private final Map<String, JsonElement> seeds = new HashMap<>();
    private final Map<Long, User> users = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, Link> links = new HashMap<>();
    private final List<Mail> mails = new ArrayList<>();
    final Map<Long, long[]> blogCounts = new HashMap<>();
    final Map<Long, long[]> videoCounts = new HashMap<>();
    final Map<String, JsonObject> checkoutSessions = new HashMap<>();
    private long nextId = 1001;
    private String urlPrefix = "http://127.0.0.1/api/v1/";
    private Duration accessTokenLifetime = Duration.ofSeconds(Long.getLong("kym.server.accessTokenSeconds", 3600));
    private Duration refreshTokenLifetime = Duration.ofSeconds(Long.getLong("kym.server.refreshTokenSeconds", 30L * 24 * 3600));

    Store(Path dataDir) {
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dataDir, "*.json")) {
            for (Path f : files) {
                String name = f.getFileName().toString();
                seeds.put(name.substring(0, name.length() - 5), Json.read(f));
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Seed data not readable in " + dataDir.toAbsolutePath(), e);
        }
    }

    // ---- settings and things only tests use -------------------------------------------------------------------

    void setUrlPrefix(String urlPrefix) {
        this.urlPrefix = urlPrefix;
    }

    String urlPrefix() {
        return urlPrefix;
    }

    public synchronized void setAccessTokenLifetime(Duration lifetime) {
        this.accessTokenLifetime = lifetime;
    }

    public synchronized List<Mail> mails() {
        return new ArrayList<>(mails);
    }

    public synchronized User findUser(String email) {
        return byEmail(email);
    }

    /** For tests only: gives the account a subscription to the first option of the first plan, or takes it away. */
    public synchronized void setPremium(String email, boolean premium) {
        User u = byEmail(email);
        if (u == null) {
            throw new IllegalArgumentException("No user " + email);
        }
        u.premium = premium;
        JsonObject plan = seedArray("plans").get(0).getAsJsonObject();
        u.subscriptionPlan = premium ? subscription("ACTIVE", plan, Json.a(plan, "options").get(0).getAsJsonObject()) : null;
    }

    /** The subscriptionPlanDTO of a plan's option in the given status, starting today. */
    static JsonObject subscription(String status, JsonObject plan, JsonObject option) {
        LocalDate start = LocalDate.now();
        return Json.obj("subscriptionStatus", status, "planName", Json.str(plan, "planName"),
                "planType", Json.str(plan, "planType"), "price", Json.dbl(option, "price"),
                "priceId", Json.str(option, "priceId"), "current_symbol", Json.str(option, "currencySymbol"),
                "subscriptionCycle", Json.str(option, "subscriptionCycle"),
                "subscriptionStartDate", start.format(DAY),
                "subscriptionRenewsOn", start.plusMonths(Json.lng(option, "months")).format(DAY),
                "planBenefits", Json.a(plan, "benefits"));
    }

    // ---- seed data --------------------------------------------------------------------------------------------

    JsonArray seedArray(String name) {
        JsonElement e = seeds.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    JsonObject seedObject(String name) {
        JsonElement e = seeds.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    /** The seed item whose numeric key equals id, or null. */
    static JsonObject byId(JsonArray items, String key, long id) {
        for (JsonElement e : items) {
            Long v = Json.lng(e.getAsJsonObject(), key);
            if (v != null && v == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean matches(String text, String query) {
        return query == null || query.isBlank() || (text != null && text.toLowerCase(Locale.ROOT).contains(query.trim().toLowerCase(Locale.ROOT)));
    }

    JsonObject tenant(long tenantId) {
        JsonObject t = byId(seedArray("tenants"), "tenantId", tenantId);
        return t != null ? t : byId(seedArray("tenants"), "tenantId", 1);
    }

    JsonObject tenantByCode(String code) {
        for (JsonElement e : seedArray("tenants")) {
            String c = Json.str(e.getAsJsonObject(), "employerCode");
            if (c != null && code != null && c.equalsIgnoreCase(code.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject disease(long id) {
        return byId(seedArray("diseases"), "id", id);
    }

    // ---- users ------------------------------------------------------------------------------------------------

    long nextId() {
        return nextId++;
    }

    User byEmail(String email) {
        if (email == null) {
            return null;
        }
        for (User u : users.values()) {
            if (u.email != null && u.email.equalsIgnoreCase(email.trim())) {
                return u;
            }
        }
        return null;
    }

    boolean nameTaken(String name) {
        for (User u : users.values()) {
            if (u.parentId == null && u.name != null && u.name.equalsIgnoreCase(name.trim())) {
                return true;
            }
        }
        return false;
    }

    User createAccount(String email, String name) {
        User u = new User(nextId(), null);
        u.email = email.trim();
        u.name = name;
        users.put(u.id, u);
        notify(u, "Welcome", "Welcome to MitaLix, " + (name == null ? u.email : name) + "!");
        return u;
    }

    User createDependent(User account) {
        User d = new User(nextId(), account.id);
        users.put(d.id, d);
        return d;
    }

    void removeDependent(User d) {
        users.remove(d.id);
    }

    List<User> dependents(User account) {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (u.parentId != null && u.parentId == account.id) {
                list.add(u);
            }
        }
        return list;
    }

    User user(long id) {
        return users.get(id);
    }

    /** The profile with this id if it is the account itself or one of its dependents. */
    User profileOf(User account, long id) {
        User u = users.get(id);
        if (u == null) {
            throw new Router.ApiError(404, "No user " + id);
        }
        if (u.id != account.id && (u.parentId == null || u.parentId != account.id)) {
            throw new Router.ApiError(403, "Not allowed for user " + id);
        }
        return u;
    }

    /** Users of tenants other than 1 must confirm their email before using the app. */
    boolean mustConfirmEmail(User account) {
        return account.tenantId != 1 && !account.emailConfirm;
    }

    void notify(User u, String title, String message) {
        u.notifications.add(0, Json.obj("id", nextId(), "title", title, "message", message,
                "createdDate", LocalDateTime.now().format(DATE_TIME), "read", false));
    }

    // ---- passwords --------------------------------------------------------------------------------------------

    String hashPassword(String password) {
        byte[] salt = new byte[16];
        random.nextBytes(salt);
        return "pbkdf2$20000$" + Base64.getEncoder().encodeToString(salt) + "$"
                + Base64.getEncoder().encodeToString(pbkdf2(password, salt, 20000));
    }

    boolean checkPassword(User u, String password) {
        if (u.passwordHash == null || password == null) {
            return false;
        }
        String[] parts = u.passwordHash.split("\\$");
        byte[] expected = Base64.getDecoder().decode(parts[3]);
        byte[] actual = pbkdf2(password, Base64.getDecoder().decode(parts[2]), Integer.parseInt(parts[1]));
        return MessageDigest.isEqual(expected, actual);
    }

    private static byte[] pbkdf2(String password, byte[] salt, int iterations) {
        try {
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, iterations, 256);
            return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- tokens and links -------------------------------------------------------------------------------------

    String randomToken(String prefix) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        return prefix + Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    /** A LoginResponse: new access and refresh tokens with the user. */
    JsonObject login(User u) {
        String refresh = randomToken("kym-rt.");
        refreshTokens.put(refresh, new Token(u.id, Instant.now().plus(refreshTokenLifetime)));
        return loginResponse(u, refresh);
    }

    /** A LoginResponse with a new access token for a valid refresh token; the refresh token stays the same. */
    JsonObject refresh(String refreshToken) {
        Token t = refreshToken == null ? null : refreshTokens.get(refreshToken.trim());
        if (t == null || t.expires.isBefore(Instant.now()) || !users.containsKey(t.userId)) {
            throw new Router.ApiError(401, "Session expired, please login again");
        }
        return loginResponse(users.get(t.userId), refreshToken.trim());
    }

    private JsonObject loginResponse(User u, String refresh) {
        String access = randomToken("kym-at.");
        accessTokens.put(access, new Token(u.id, Instant.now().plus(accessTokenLifetime)));
        return Json.obj("accessToken", access, "refreshToken", refresh, "tokenType", "Bearer",
                "expiresIn", accessTokenLifetime.getSeconds(), "userDTO", userDto(u), "onBoardingFlow", u.onBoardingFlow);
    }

    /** The account of a "Bearer <access token>" header; 401 when missing, unknown or expired. */
    User authenticate(String authorization) {
        String token = authorization == null ? "" : authorization.replaceFirst("(?i)^Bearer\\s+", "").trim();
        Token t = accessTokens.get(token);
        if (t == null) {
            throw new Router.ApiError(401, "Unauthorized");
        }
        if (t.expires.isBefore(Instant.now())) {
            accessTokens.remove(token);
            throw new Router.ApiError(401, "Access token expired");
        }
        User u = users.get(t.userId);
        if (u == null) {
            throw new Router.ApiError(401, "Unauthorized");
        }
        return u;
    }

    void logout(User u) {
        accessTokens.values().removeIf(t -> t.userId == u.id);
        refreshTokens.values().removeIf(t -> t.userId == u.id);
    }

    /** "Sends" a confirmation ("confirm-email") or reset ("reset-password") link: prints it and keeps it. */
    String sendLink(User u, String kind) {
        String token = randomToken("");
        links.put(token, new Link(kind, u.id, Instant.now().plus(Duration.ofDays(2))));
        String link = urlPrefix + "auth/" + kind + "/" + token;
        String subject = kind.equals("confirm-email") ? "Confirm your email" : "Reset your password";
        mails.add(new Mail(u.email, subject, link));
        System.out.println("[stub-server] mail to " + u.email + ": " + subject + ": " + link);
        return link;
    }

    /** The user a link token was sent to, or null when unknown, used or expired. */
    User useLink(String kind, String token, boolean consume) {
        Link l = links.get(token);
        if (l == null || !l.kind.equals(kind) || l.expires.isBefore(Instant.now())) {
            return null;
        }
        if (consume) {
            links.remove(token);
        }
        return users.get(l.userId);
    }

    // ---- views ------------------------------------------------------------------------------------------------

    String ethnicityName(Long id) {
        JsonObject e = id == null ? null : byId(seedArray("ethnicities"), "id", id);
        return e == null ? null : Json.str(e, "name");
    }

    /** The UserDto the app reads. */
    JsonObject userDto(User u) {
        User account = u.parentId == null ? u : users.get(u.parentId);
        JsonObject tenant = tenant(account.tenantId);
        JsonObject plan = account.subscriptionPlan != null ? account.subscriptionPlan : Json.obj("subscriptionStatus", "NONE", "price", 0.0);
        return Json.obj("id", u.id, "name", u.name, "email", u.email, "userType", u.userType, "tenantId", account.tenantId,
                "emailConfirm", account.emailConfirm, "dateOfBirth", u.dateOfBirth, "gender", u.gender,
                "location", u.location, "ipReverseLookupLocation", "US", "ethnicityId", u.ethnicityId,
                "ethnicityName", ethnicityName(u.ethnicityId), "avatarName", u.avatarName, "language", u.language,
                "premium", account.premium, "premiumByLocation", false, "displayPDF", account.onboarding != null,
                "trialExpiryDate", Json.str(tenant, "trialExpiryDate"),
                "tenantConfigurationDTO", Json.obj("vaccinationFlow", Json.str(tenant, "vaccinationFlow"), "ibduser", Json.bool(tenant, "ibduser")),
                "subscriptionPlanDTO", plan);
    }

    // ---- dates ------------------------------------------------------------------------------------------------

    private static final DateTimeFormatter[] DAY_FORMATS = {
            DateTimeFormatter.ofPattern("yyyy-MM-dd"), DateTimeFormatter.ofPattern("MM/dd/yyyy"),
            DateTimeFormatter.ofPattern("MM-dd-yyyy"), DateTimeFormatter.ofPattern("dd-MM-yyyy"),
            DateTimeFormatter.ofPattern("dd/MM/yyyy"), DateTimeFormatter.ofPattern("yyyy/MM/dd"),
            DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH), DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.ENGLISH)};

    /** The calendar day of a date or date-time text in any of the formats the app sends; today when absent or unreadable. */
    static LocalDate day(String text) {
        if (text == null || text.isBlank()) {
            return LocalDate.now();
        }
        String t = text.trim();
        if (t.matches("\\d{10,}")) {
            return Instant.ofEpochMilli(Long.parseLong(t)).atZone(java.time.ZoneId.systemDefault()).toLocalDate();
        }
        String[] candidates = {t, t.split("[ T]")[0]};
        for (String c : candidates) {
            for (DateTimeFormatter f : DAY_FORMATS) {
                try {
                    return LocalDate.parse(c, f);
                } catch (RuntimeException ignored) {
                    // try the next format
                }
            }
        }
        try {
            // "dd MMMM" without a year (the food dashboard's date stepping): this year
            return LocalDate.parse(t + " " + LocalDate.now().getYear(), DateTimeFormatter.ofPattern("d MMMM yyyy", Locale.ENGLISH));
        } catch (RuntimeException e) {
            return LocalDate.now();
        }
    }
}
