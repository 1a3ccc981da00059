package com.mitalix.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.mitalix.model.LoginResponse;

/**
 * The app's session preferences: the logged-in user, the language and the values screens keep
 * between launches. Everything here is cleared at logout (see PersistentPreferences for what
 * survives it).
 */
public class ApplicationPreferences {

    private static final String PREFERENCES_NAME = "kym_application_preferences";

    private static final String USER_DETAILS = "USER_DETAILS";
    private static final String SELECTED_LANGUAGE = "SELECTED_LANGUAGE";
    private static final String ETHNICITY = "ETHNICITY";
    private static final String DRUG_ADHERENCE_TESTS = "DRUG_ADHERENCE_TESTS";
    private static final String IS_NEED_TO_SHOW_BANNER = "IS_NEED_TO_SHOW_BANNER";
    private static final String APP_LAUNCH_COUNT_FOR_RATING = "APP_LAUNCH_COUNT_FOR_RATING";
    private static final String NOTIFICATION_COUNT = "NOTIFICATION_COUNT";
    private static final String LAST_BATTERY_OPTIMIZATION_DATE = "LAST_BATTERY_OPTIMIZATION_DATE";
    private static final String LAST_DEVICE_INFO_API_CALLED_DATE = "LAST_DEVICE_INFO_API_CALLED_DATE";

    private static ApplicationPreferences instance;

    private final SharedPreferences mPreferences;

    private ApplicationPreferences(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new ApplicationPreferences(context.getApplicationContext());
    }

    public static ApplicationPreferences get() {
        return instance;
    }

    /**
     * The stored login (user, tokens), or null when nobody is logged in.
     */
    public LoginResponse getUserDetails() {
        String json = mPreferences.getString(USER_DETAILS, null);
        if (json == null) {
            return null;
        }
        return Constants.GSON.fromJson(json, LoginResponse.class);
    }

    /**
     * Stores the login as JSON; null removes it.
     */
    public void setUserDetails(LoginResponse loginResponse) {
        if (loginResponse == null) {
            mPreferences.edit().remove(USER_DETAILS).apply();
        } else {
            mPreferences.edit().putString(USER_DETAILS, Constants.GSON.toJson(loginResponse)).apply();
        }
    }

    /**
     * Returns "" for a key never saved (several callers compare the result without a null check).
     */
    public String getStringValue(String key) {
        return mPreferences.getString(key, "");
    }

    /**
     * A null value removes the key.
     */
    public void saveStringValue(String key, String value) {
        if (value == null) {
            mPreferences.edit().remove(key).apply();
        } else {
            mPreferences.edit().putString(key, value).apply();
        }
    }

    public boolean getBooleanValue(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void setBooleanValue(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    /**
     * "EN", "ES" or "HI"; null when never chosen.
     */
    public String getSelectedLanguage() {
        return mPreferences.getString(SELECTED_LANGUAGE, null);
    }

    public void setSelectedLanguage(String language) {
        mPreferences.edit().putString(SELECTED_LANGUAGE, language).apply();
    }

    /**
     * JSON of Ethnicity.EthnicityList, null until AppUtils has fetched it.
     */
    public String getEthnicity() {
        return mPreferences.getString(ETHNICITY, null);
    }

    public void setEthnicity(String ethnicityJson) {
        mPreferences.edit().putString(ETHNICITY, ethnicityJson).apply();
    }

    /**
     * JSON of List&lt;ParameterAdherenceDto&gt;, null until AppUtils.callDrugAdherenceHistoryAPI has
     * stored it.
     */
    public String getDrugAdherenceTests() {
        return mPreferences.getString(DRUG_ADHERENCE_TESTS, null);
    }

    public void setDrugAdherenceTests(String testsJson) {
        mPreferences.edit().putString(DRUG_ADHERENCE_TESTS, testsJson).apply();
    }

    /**
     * Whether the home offers are shown; true until AppUtils.callGetUserSubscriptionAPI says
     * otherwise.
     */
    public boolean getIsNeedToShowBanner() {
        return mPreferences.getBoolean(IS_NEED_TO_SHOW_BANNER, true);
    }

    public void setIsNeedToShowBanner(boolean isNeedToShowBanner) {
        mPreferences.edit().putBoolean(IS_NEED_TO_SHOW_BANNER, isNeedToShowBanner).apply();
    }

    /**
     * Counts the launch that asks: each call adds one and returns the new count, so the rating
     * dialog (shown when the count is a multiple of 10) comes up on every tenth launch.
     */
    public int getAppLaunchCountForRating() {
        int count = mPreferences.getInt(APP_LAUNCH_COUNT_FOR_RATING, 0) + 1;
        mPreferences.edit().putInt(APP_LAUNCH_COUNT_FOR_RATING, count).apply();
        return count;
    }

    public int getNotificationCount() {
        return mPreferences.getInt(NOTIFICATION_COUNT, 0);
    }

    public void setNotificationCount(int count) {
        mPreferences.edit().putInt(NOTIFICATION_COUNT, count).apply();
    }

    /**
     * The display date (AppUtils.getTodayDate) the battery prompt was last answered; null if never.
     */
    public String getLastBatteryOptimizationDate() {
        return mPreferences.getString(LAST_BATTERY_OPTIMIZATION_DATE, null);
    }

    public void logBatteryOptimizationDate(String date) {
        mPreferences.edit().putString(LAST_BATTERY_OPTIMIZATION_DATE, date).apply();
    }

    /**
     * The display date the device info was last sent; null if never (or reset).
     */
    public String getLastCalledDeviceInfoDate() {
        return mPreferences.getString(LAST_DEVICE_INFO_API_CALLED_DATE, null);
    }

    /**
     * null resets it, so the next start sends the device info again.
     */
    public void setLogDeviceAPICalledDate(String date) {
        if (date == null) {
            mPreferences.edit().remove(LAST_DEVICE_INFO_API_CALLED_DATE).apply();
        } else {
            mPreferences.edit().putString(LAST_DEVICE_INFO_API_CALLED_DATE, date).apply();
        }
    }

    /**
     * Removes everything; used at logout.
     */
    public void clear() {
        mPreferences.edit().clear().apply();
    }
}
