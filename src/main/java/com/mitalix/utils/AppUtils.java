package com.mitalix.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mitalix.R;
import com.mitalix.activity.DisneyLoginActivity;
import com.mitalix.activity.EmailConfirmActivity;
import com.mitalix.activity.GoodRxActivity;
import com.mitalix.activity.MainActivity;
import com.mitalix.activity.MedlifeLandingActivity;
import com.mitalix.activity.OnboardingConsentActivity;
import com.mitalix.activity.PremiumServiceActivity;
import com.mitalix.analytics.Analytics;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.db.ApplicationDB;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.DependentDto;
import com.mitalix.model.DeviceInfo;
import com.mitalix.model.Ethnicity;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.MacronutrientsDto;
import com.mitalix.model.UserDrugDto;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.widget.ProgressDialogSetup;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Static helpers shared by the screens: dates, validation, messages, analytics, navigation and
 * the background requests that keep the local copies (preferences and ApplicationDB) up to date.
 *
 * Date formats: the screens show and pick dates as MM/dd/yyyy (getTodayDate); the server takes
 * dates as yyyy-MM-dd and date-times as yyyy-MM-dd HH:mm:ss.
 */
public class AppUtils {

    private static final String TAG = AppUtils.class.getSimpleName();

    private static final String DISPLAY_DATE = "MM/dd/yyyy";
    private static final String DISPLAY_DATE_TIME = "MM/dd/yyyy HH:mm:ss";
    private static final String BACKEND_DATE = "yyyy-MM-dd";
    private static final String BACKEND_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String TIME = "HH:mm:ss";
    private static final String DOSAGE_TIME = "HH:mm";
    private static final String FOOD_DIARY_DAY_YEAR = "dd MMMM yyyy";

    /** Own profiles need this age; dependents have no lower limit. */
    private static final int MINIMUM_USER_AGE = 13;

    /** Broadcasts the screens listen for after the Fitbit values were synced. */
    private static final String ACTION_UPDATE_CONDITIONS = "UPDATE_CONDITIONS_AND_TRACKERS_LISTING";
    private static final String ACTION_UPDATE_TODAY_AGENDA = "updateTodayAgenda";

    /** Nutrient quantities, e.g. 12.5 → "12.5", 3.0 → "3". */
    public static DecimalFormat decimalFormat = new DecimalFormat("0.##");

    /** Set when the home screen must reload its data on the next resume. */
    public static boolean isDataChanged = false;

    // ------------------------------------------------------------------------------------------
    // Build, device and app
    // ------------------------------------------------------------------------------------------

    public static boolean isProdBuild() {
        return "prod".equals(com.mitalix.BuildConfig.FLAVOR);
    }

    public static String getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The phone's language as an upper-case code, e.g. "EN".
     */
    public static String getDeviceLanguage() {
        return Locale.getDefault().getLanguage().toUpperCase(Locale.US);
    }

    /**
     * The device description sent with login, sign-up and AppUtils.callDeviceInfoAPI.
     */
    public static DeviceInfo getDeviceInfoDto(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setOsVersion(Build.VERSION.RELEASE);
        deviceInfo.setDeviceModel(Build.MODEL);
        deviceInfo.setManufacturer(Build.MANUFACTURER);
        deviceInfo.setAppVersion(getAppVersion(context));
        return deviceInfo;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Applies the language code ("EN", "ES", "HI") to the app's resources; the callers then
     * re-create their screen.
     */
    public static void changeAppLanguage(Context context, String languageCode) {
        Locale locale = new Locale(languageCode.toLowerCase(Locale.US));
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    /**
     * White status bar with dark icons, for the full-screen login, sign-up and GoodRx screens.
     */
    public static void changeStatusBarColor(Activity activity) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.WHITE);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    // ------------------------------------------------------------------------------------------
    // Keyboard, messages and dialogs
    // ------------------------------------------------------------------------------------------

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Keeps the keyboard closed when the screen opens.
     */
    public static void hideSoftKeyboard(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    /**
     * Several screens hand over a view that may be missing, or a message that is null when the
     * error was passed on to AuthExpiredCallback; nothing is shown then.
     */
    public static void openSnackBar(View view, String message) {
        // A screen already left has no window to show the message in.
        if (view == null || message == null || message.isEmpty() || !view.isAttachedToWindow()) {
            return;
        }
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    public static void showAlert(Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void hideProgressBar(ProgressDialogSetup progressDialogSetup) {
        if (progressDialogSetup != null) {
            progressDialogSetup.dismiss();
        }
    }

    /**
     * Sets the toolbar title of the hosting activity (MainActivity for the tab fragments).
     */
    public static void setTitle(Activity activity, String title) {
        if (activity == null) {
            return;
        }
        if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
            ((AppCompatActivity) activity).getSupportActionBar().setTitle(title);
        } else {
            activity.setTitle(title);
        }
    }

    /**
     * Colours the OK and Cancel buttons of a date picker with the app's accent colour.
     */
    public static void setDialogBoxButton(Context context, DatePickerDialog datePickerDialog) {
        int color = ContextCompat.getColor(context, R.color.colorAccent);
        datePickerDialog.setOnShowListener(dialog -> {
            datePickerDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(color);
            datePickerDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(color);
        });
    }

    /**
     * Preselects the picker on the given MM/dd/yyyy (or M/d/yyyy) date; other text is ignored.
     */
    public static void setSelectedDate(DatePickerDialog datePickerDialog, String date) {
        Date parsed = parse(date, DISPLAY_DATE);
        if (parsed != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(parsed);
            datePickerDialog.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        }
    }

    // ------------------------------------------------------------------------------------------
    // Text
    // ------------------------------------------------------------------------------------------

    public static Spanned getHtmlString(String html) {
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Names come from the server with HTML entities (e.g. "Tom &amp; Jerry"); this gives the
     * text to show.
     */
    public static String getDecodedString(String text) {
        return decodeHtmlText(text);
    }

    /**
     * Same decoding for drug names. The result is shown in the medicine rows and also put into
     * the HTML of the delete dialog.
     */
    public static String getDecodedStringForDrugAdapter(String drugName) {
        return decodeHtmlText(drugName);
    }

    private static String decodeHtmlText(String text) {
        if (text == null) {
            return "";
        }
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }

    /**
     * "MALE" → "Male".
     */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    /**
     * Drops any typed or pasted text that holds an emoji.
     */
    public static InputFilter setInputFilterToRestrictEmoticons() {
        return (source, start, end, dest, dstart, dend) -> {
            for (int i = start; i < end; i++) {
                int type = Character.getType(source.charAt(i));
                if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                    return "";
                }
            }
            return null;
        };
    }

    /**
     * Avatar name → drawable id, or null when the app has no such drawable.
     */
    public static Integer getUserResourcedId(Context context, String avatarName) {
        if (context == null || avatarName == null || avatarName.isEmpty()) {
            return null;
        }
        int id = context.getResources().getIdentifier(avatarName, "drawable", context.getPackageName());
        return id != 0 ? id : null;
    }

    /**
     * Orders macronutrients so that the ones under the same parent stand together.
     */
    public static List<MacronutrientsDto> sortNutrientByParentName(List<MacronutrientsDto> nutrients) {
        if (nutrients == null) {
            return null;
        }
        List<MacronutrientsDto> sorted = new ArrayList<>(nutrients);
        Collections.sort(sorted, (first, second) -> {
            String firstParent = first.getParentName();
            String secondParent = second.getParentName();
            if (firstParent == null) {
                return secondParent == null ? 0 : 1;
            }
            if (secondParent == null) {
                return -1;
            }
            return firstParent.compareToIgnoreCase(secondParent);
        });
        return sorted;
    }

    // ------------------------------------------------------------------------------------------
    // Validation
    // ------------------------------------------------------------------------------------------

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    /**
     * Password policy: at least 8 characters with at least one letter and one digit.
     */
    public static boolean isValidPassword(String password) {
        return password != null && password.length() >= 8
                && password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
    }

    /**
     * A 10-digit phone number.
     */
    public static boolean isValidContact(String contact) {
        return contact != null && contact.matches("\\d{10}");
    }

    /**
     * An address of at least 5 characters that holds a letter.
     */
    public static boolean isValidAddress(String address) {
        return address != null && address.trim().length() >= 5 && address.matches("(?s).*[A-Za-z].*");
    }

    /**
     * A MM/dd/yyyy date that is not in the future; for the user's own profile (isDependent false)
     * the person must also be at least 13.
     */
    public static boolean isValidDOB(String dob, boolean isDependent) {
        Date date = parse(dob, DISPLAY_DATE);
        if (date == null) {
            return false;
        }
        LocalDate birthDate = toLocalDate(date);
        LocalDate today = LocalDate.now();
        if (birthDate.isAfter(today)) {
            return false;
        }
        return isDependent || Period.between(birthDate, today).getYears() >= MINIMUM_USER_AGE;
    }

    // ------------------------------------------------------------------------------------------
    // Dates and times
    // ------------------------------------------------------------------------------------------

    /**
     * Today as display date, MM/dd/yyyy.
     */
    public static String getTodayDate() {
        return format(new Date(), DISPLAY_DATE);
    }

    /**
     * Now as HH:mm:ss.
     */
    public static String getCurrentTime() {
        return format(new Date(), TIME);
    }

    /**
     * Today as the server date (agenda URL, scheduleDate, drugTakenDate).
     */
    public static String getTodayDateForSchedule() {
        return format(new Date(), BACKEND_DATE);
    }

    /**
     * The display date seven days ago (start of the default report range).
     */
    public static String getSevenDaysBackDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -7);
        return format(calendar.getTime(), DISPLAY_DATE);
    }

    /**
     * Epoch milliseconds → MM/dd/yyyy.
     */
    public static String getStringDate(Long millis) {
        if (millis == null) {
            return "";
        }
        return format(new Date(millis), DISPLAY_DATE);
    }

    /**
     * MM/dd/yyyy (or M/d/yyyy) → epoch milliseconds at local midnight; -1 when the text is no date.
     */
    public static Long getDateInMillis(String date) {
        Date parsed = parse(date, DISPLAY_DATE);
        return parsed != null ? parsed.getTime() : -1L;
    }

    /**
     * Full years since the date of birth (epoch milliseconds).
     */
    public static int getAge(Long dobMillis) {
        return Period.between(toLocalDate(new Date(dobMillis)), LocalDate.now()).getYears();
    }

    /**
     * Display date MM/dd/yyyy → server date yyyy-MM-dd.
     */
    public static String getBackendFormattedDate(String displayDate) {
        return reformat(displayDate, DISPLAY_DATE, BACKEND_DATE);
    }

    /**
     * For the symptom requests: "MM/dd/yyyy" → "yyyy-MM-dd", and "MM/dd/yyyy HH:mm:ss" →
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String getBackendFormattedDateForSymptoms(String date) {
        if (date != null && date.trim().contains(" ")) {
            return reformat(date.trim(), DISPLAY_DATE_TIME, BACKEND_DATE_TIME);
        }
        return reformat(date, DISPLAY_DATE, BACKEND_DATE);
    }

    /**
     * The food diary's "dd MMMM" day (no year) → yyyy-MM-dd. The diary never goes past today,
     * so a day that would lie in the future (or, like 29 February, not exist) with this year's
     * number belongs to last year.
     */
    public static String getConvertedDate(String dayAndMonth) {
        int year = Calendar.getInstance().get(Calendar.YEAR);
        Date date = parse(dayAndMonth + " " + year, FOOD_DIARY_DAY_YEAR);
        if (date == null || date.after(new Date())) {
            date = parse(dayAndMonth + " " + (year - 1), FOOD_DIARY_DAY_YEAR);
        }
        return date != null ? format(date, BACKEND_DATE) : dayAndMonth;
    }

    /**
     * The food diary's selected yyyy-MM-dd date → the meal_date sent with a meal (yyyy-MM-dd).
     */
    public static String getDateInFormatForFoodDiary(String backendDate) {
        return reformat(backendDate, BACKEND_DATE, BACKEND_DATE);
    }

    /**
     * A display date from the home screen → the meal_date format (yyyy-MM-dd).
     */
    public static String getDateInFormatForFoodDiaryFromHomeScreen(String displayDate) {
        return reformat(displayDate, DISPLAY_DATE, BACKEND_DATE);
    }

    /**
     * A server date (subscription start / renewal) → MM/dd/yyyy.
     */
    public static String getDateInMMDDYYYY(String serverDate) {
        Date date = toDate(serverDate);
        if (date == null) {
            return serverDate != null ? serverDate : "";
        }
        return format(date, DISPLAY_DATE);
    }

    /**
     * A drug's start date (epoch milliseconds or a server date) → MM/dd/yyyy.
     */
    public static String getFormattedDate(Object startDate) {
        Date date = toDate(startDate);
        if (date == null) {
            return startDate != null ? startDate.toString() : "";
        }
        return format(date, DISPLAY_DATE);
    }

    /**
     * A report point's recordedDate → MM/dd/yyyy.
     */
    public static String getDateInReportFormatted(String recordedDate) {
        Date date = toDate(recordedDate);
        if (date == null) {
            return recordedDate != null ? recordedDate : "";
        }
        return format(date, DISPLAY_DATE);
    }

    /**
     * Month name of a nutrition plan date, e.g. "March".
     */
    public static String getMonthFromDate(String date) {
        Date parsed = toDate(date);
        return parsed != null ? format(parsed, "MMMM") : "";
    }

    /**
     * Year of a nutrition plan date, e.g. "2024".
     */
    public static String getYearFromDate(String date) {
        Date parsed = toDate(date);
        return parsed != null ? format(parsed, "yyyy") : "";
    }

    /**
     * Dose time "HH:mm" → "hh:mm AM/PM".
     */
    public static String get12HrsDate(String time24) {
        Date parsed = parse(time24, DOSAGE_TIME);
        if (parsed == null) {
            return time24;
        }
        return new SimpleDateFormat("hh:mm a", Locale.US).format(parsed);
    }

    /**
     * Part of the day of a dose time "HH:mm": one of Constants.MORNING, AFTERNOON, EVENING, NIGHT.
     */
    public static String getPartOfDayByTime(String dosageTiming) {
        Date parsed = parse(dosageTiming, DOSAGE_TIME);
        if (parsed == null) {
            return Constants.MORNING;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(parsed);
        return partOfDay(calendar.get(Calendar.HOUR_OF_DAY));
    }

    /**
     * The part of the day now; also the home greeting.
     */
    public static String showGreetingsAccordingToTime() {
        return partOfDay(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    /**
     * 05-11 morning, 12-16 afternoon, 17-20 evening, 21-04 night.
     */
    private static String partOfDay(int hour) {
        if (hour >= 5 && hour < 12) {
            return Constants.MORNING;
        } else if (hour >= 12 && hour < 17) {
            return Constants.AFTERNOON;
        } else if (hour >= 17 && hour < 21) {
            return Constants.EVENING;
        }
        return Constants.NIGHT;
    }

    /**
     * The device info (and language) is sent at most once a day: true when it was never sent or
     * was last sent on another day.
     */
    public static boolean isNeedToCalledDeviceAPI(String lastDate) {
        return lastDate == null || !lastDate.equals(getTodayDate());
    }

    /**
     * The battery-optimisation prompt comes at most once a day.
     */
    public static boolean isNeedToShowBatteryOptimization(String lastDate) {
        return lastDate == null || !lastDate.equals(getTodayDate());
    }

    private static SimpleDateFormat newFormat(String pattern) {
        // Month names follow the device language, as the food diary writes them; numeric formats
        // use fixed digits.
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, pattern.contains("MMMM") ? Locale.getDefault() : Locale.US);
        dateFormat.setLenient(false);
        return dateFormat;
    }

    private static String format(Date date, String pattern) {
        return newFormat(pattern).format(date);
    }

    private static Date parse(String text, String pattern) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return newFormat(pattern).parse(text.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Unparseable text is returned unchanged.
     */
    private static String reformat(String text, String fromPattern, String toPattern) {
        Date date = parse(text, fromPattern);
        return date != null ? format(date, toPattern) : text;
    }

    /**
     * A date from the server: epoch milliseconds (number or digits), a text starting with
     * yyyy-MM-dd (a time part is ignored), or MM/dd/yyyy.
     */
    private static Date toDate(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        String text = value.toString().trim();
        if (text.matches("\\d+")) {
            return new Date(Long.parseLong(text));
        }
        if (text.length() >= 10 && text.charAt(4) == '-') {
            return parse(text.substring(0, 10), BACKEND_DATE);
        }
        return parse(text, DISPLAY_DATE);
    }

    private static LocalDate toLocalDate(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }

    /**
     * Days from today to the date (negative once it is past).
     */
    private static int daysFromToday(Date date) {
        return (int) ChronoUnit.DAYS.between(LocalDate.now(), toLocalDate(date));
    }

    // ------------------------------------------------------------------------------------------
    // Stored user, subscription and trial
    // ------------------------------------------------------------------------------------------

    private static UserDto getStoredUser() {
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        return loginResponse != null ? loginResponse.getUserDTO() : null;
    }

    /**
     * The stored user's subscription status; Constants.NONE_STATUS when the user has no plan.
     */
    public static String getSubscriptionStatus() {
        UserDto userDto = getStoredUser();
        if (userDto != null && userDto.getSubscriptionPlanDTO() != null
                && userDto.getSubscriptionPlanDTO().getSubscriptionStatus() != null) {
            return userDto.getSubscriptionPlanDTO().getSubscriptionStatus();
        }
        return Constants.NONE_STATUS;
    }

    /**
     * A paid plan is running.
     */
    public static boolean isSubscriptionPlanActive() {
        return getSubscriptionStatus().equalsIgnoreCase(Constants.ACTIVE_STATUS);
    }

    /**
     * The user may use the program: a running plan, a canceled plan whose paid period has not
     * ended, or a trial that has not expired.
     */
    public static boolean isSubscriptionValid() {
        if (isSubscriptionPlanActive()) {
            return true;
        }
        if (getSubscriptionStatus().equalsIgnoreCase(Constants.CANCELED) && subscriptionPlanRemainingDays() >= 0) {
            return true;
        }
        return freeTrialRemainingDaysReturnsString() != null && freeTrialRemainingDays() >= 0;
    }

    /**
     * Days left of the stored user's free trial (negative once expired, -1 without a trial).
     */
    public static int freeTrialRemainingDays() {
        UserDto userDto = getStoredUser();
        Date expiry = userDto != null ? toDate(userDto.getTrialExpiryDate()) : null;
        return expiry != null ? daysFromToday(expiry) : -1;
    }

    /**
     * The same as text; null when the user has no trial date.
     */
    public static String freeTrialRemainingDaysReturnsString() {
        UserDto userDto = getStoredUser();
        Date expiry = userDto != null ? toDate(userDto.getTrialExpiryDate()) : null;
        return expiry != null ? String.valueOf(daysFromToday(expiry)) : null;
    }

    /**
     * Days to the plan's renewal (negative once past, -1 without a plan date).
     */
    public static int subscriptionPlanRemainingDays() {
        UserDto userDto = getStoredUser();
        Date renewsOn = userDto != null && userDto.getSubscriptionPlanDTO() != null
                ? toDate(userDto.getSubscriptionPlanDTO().getSubscriptionRenewsOn()) : null;
        return renewsOn != null ? daysFromToday(renewsOn) : -1;
    }

    /**
     * Records the server's answer on the stored user.
     */
    public static void setIsEmailConfirm(boolean isEmailConfirm) {
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        if (loginResponse != null && loginResponse.getUserDTO() != null) {
            loginResponse.getUserDTO().setEmailConfirm(isEmailConfirm);
            ApplicationPreferences.get().setUserDetails(loginResponse);
        }
    }

    /**
     * Looks the name up in the stored ethnicity list; -1 when it is not there.
     */
    public static long getEthnicityId(String name) {
        String ethnicityJson = ApplicationPreferences.get().getEthnicity();
        if (ethnicityJson != null && name != null) {
            Ethnicity.EthnicityList ethnicities = Constants.GSON.fromJson(ethnicityJson, Ethnicity.EthnicityList.class);
            if (ethnicities != null) {
                for (Ethnicity ethnicity : ethnicities) {
                    if (name.equalsIgnoreCase(ethnicity.getName())) {
                        return ethnicity.getId();
                    }
                }
            }
        }
        return -1;
    }

    // ------------------------------------------------------------------------------------------
    // Navigation
    // ------------------------------------------------------------------------------------------

    /**
     * Where a logged-in user starts: the email confirmation for a tenant other than 1 whose email
     * is not confirmed, then the consent and onboarding while they are not done, then the
     * premium wall when the trial has expired or the payment failed, else the home screen. The
     * task is cleared so Back does not return to login or sign-up.
     */
    public static void showLandingPageAccordingToUserProfile(Activity activity) {
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        UserDto userDto = loginResponse != null ? loginResponse.getUserDTO() : null;
        Class<?> landingScreen;
        if (userDto == null) {
            landingScreen = DisneyLoginActivity.class;
        } else if (userDto.getTenantId() != 1 && !userDto.isEmailConfirm()) {
            landingScreen = EmailConfirmActivity.class;
        } else if (isOnboardingPending(loginResponse)) {
            landingScreen = OnboardingConsentActivity.class;
        } else if (isTrialExpiredOrPaymentFailed()) {
            landingScreen = PremiumServiceActivity.class;
        } else {
            landingScreen = MainActivity.class;
        }
        Intent intent = new Intent(activity, landingScreen);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    /**
     * ONBOARDING_FLAG is "true" while the onboarding runs and "false" once it is done; before it
     * is written, the login's onBoardingFlow says whether the user still has to go through it.
     */
    private static boolean isOnboardingPending(LoginResponse loginResponse) {
        String onboardingFlag = ApplicationPreferences.get().getStringValue(Constants.ONBOARDING_FLAG);
        if ("true".equalsIgnoreCase(onboardingFlag)) {
            return true;
        }
        return !"false".equalsIgnoreCase(onboardingFlag) && loginResponse.isOnBoardingFlow();
    }

    private static boolean isTrialExpiredOrPaymentFailed() {
        if (isSubscriptionPlanActive()) {
            return false;
        }
        String status = getSubscriptionStatus();
        if (status.equalsIgnoreCase(Constants.PAYMENTFAILED)) {
            return true;
        }
        return status.equalsIgnoreCase(Constants.NONE_STATUS)
                && freeTrialRemainingDaysReturnsString() != null && freeTrialRemainingDays() < 0;
    }

    /**
     * Shows the home tab of MainActivity by selecting it in the bottom bar.
     */
    public static void openHomeFragment(Activity activity) {
        if (activity == null) {
            return;
        }
        BottomNavigationView bottomNavigationView = activity.findViewById(R.id.navigationView);
        if (bottomNavigationView != null) {
            bottomNavigationView.setSelectedItemId(R.id.home);
        }
    }

    /**
     * Opens the account page (subscription and trial) inside MainActivity.
     */
    public static void openMyAccountPage(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("SHOW_ACCOUNT_PAGE", "SHOW_ACCOUNT_PAGE");
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * The Medlife / PharmEasy order form with the banner's promo code and discount text.
     */
    public static void openBannerScreen(Context context, String promoCode, String discountText) {
        Intent intent = new Intent(context, MedlifeLandingActivity.class);
        intent.putExtra("MEDLIFE_PROMO_CODE", promoCode);
        intent.putExtra("MEDLIFE_DISCOUNT_TEXT", discountText);
        context.startActivity(intent);
    }

    public static void openGoodRxScreen(Context context, String userDtoJson) {
        Intent intent = new Intent(context, GoodRxActivity.class);
        intent.putExtra("userDto", userDtoJson);
        context.startActivity(intent);
    }

    /**
     * Opens a banner's link in the browser.
     */
    public static void openBannerUrls(Activity activity, String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * Ends the session: pending requests, preferences, the local database and Intercom's user;
     * with openLoginScreen the login screen opens on a cleared task.
     */
    public static void performLogout(Context context, boolean openLoginScreen) {
        ApiService.get().cancelAll();
        ApplicationPreferences.get().clear();
        ApplicationDB.get().clearAll();
        io.intercom.android.sdk.Intercom.client().logout();
        if (openLoginScreen) {
            Intent intent = new Intent(context, DisneyLoginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            context.startActivity(intent);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Analytics
    // ------------------------------------------------------------------------------------------

    public static void logEvent(String eventName) {
        Analytics.logEvent(eventName);
    }

    /**
     * Records the screen now shown; MainActivity also reads it back to check the bottom-bar item.
     */
    public static void storeScreenName(String screenName) {
        Analytics.setScreen(screenName);
        ApplicationPreferences.get().saveStringValue(Constants.CURRENT_OPEN_FRAGMENT, screenName);
    }

    public static void logNotificationEvent(String notificationTitle) {
        Analytics.logEvent(toEventName("NOTIFICATION_OPENED", notificationTitle));
    }

    public static void logSideEffectAdded(String sideEffectName) {
        Analytics.logEvent(toEventName("SIDE_EFFECT_ADDED", sideEffectName));
    }

    /**
     * One event naming the drugs checked together (unused slots are null).
     */
    public static void logDrugInteractionEvent(String drugName1, String drugName2, String drugName3, String drugName4) {
        Analytics.logEvent(toEventName("DRUG_INT_CHECKED", drugName1, drugName2, drugName3, drugName4));
    }

    /**
     * Analytics event names: letters, digits and "_", at most 40 characters.
     */
    private static String toEventName(String prefix, String... parts) {
        StringBuilder name = new StringBuilder(prefix);
        for (String part : parts) {
            if (part != null && !part.trim().isEmpty()) {
                name.append('_').append(part.trim().toUpperCase(Locale.US).replaceAll("[^A-Z0-9]+", "_"));
            }
        }
        return name.length() > 40 ? name.substring(0, 40) : name.toString();
    }

    /**
     * CleverTap event with optional properties; nothing is sent when CleverTap is not set up.
     */
    public static void logCleverTapEvent(Context context, String eventName, Map<String, Object> properties) {
        if (context == null) {
            return;
        }
        CleverTapAPI cleverTapAPI = CleverTapAPI.getDefaultInstance(context);
        if (cleverTapAPI == null) {
            return;
        }
        if (properties == null) {
            cleverTapAPI.pushEvent(eventName);
        } else {
            cleverTapAPI.pushEvent(eventName, properties);
        }
    }

    // ------------------------------------------------------------------------------------------
    // Network errors
    // ------------------------------------------------------------------------------------------

    /**
     * The text to show for a failed request: the server's {"message": ...}, or a timeout /
     * no-connection text.
     */
    public static String getVolleyError(Context context, VolleyError error) {
        if (error instanceof TimeoutError) {
            return "Request timeout. Please try again.";
        }
        if (error instanceof NoConnectionError) {
            return "Failed to connect to the server. Please check your internet connection.";
        }
        NetworkResponse response = error != null ? error.networkResponse : null;
        if (response != null && response.data != null) {
            try {
                JSONObject body = new JSONObject(new String(response.data, StandardCharsets.UTF_8));
                if (body.has("message") && !body.isNull("message")) {
                    return body.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "Something went wrong. Please try again.";
    }

    /**
     * As above, but a 401 (expired token) is handed to the callback, which refreshes the token
     * and sends its request again; null is returned then, so no message is shown.
     */
    public static String getVolleyError(Context context, VolleyError error, AuthExpiredCallback authExpiredCallback) {
        if (authExpiredCallback != null && error != null && error.networkResponse != null
                && error.networkResponse.statusCode == 401) {
            authExpiredCallback.refreshAndRetry();
            return null;
        }
        return getVolleyError(context, error);
    }

    /**
     * For the home screen's tick and like actions; same handling as getVolleyError.
     */
    public static String getVolleyErrorForNoti(Context context, VolleyError error, AuthExpiredCallback authExpiredCallback) {
        return getVolleyError(context, error, authExpiredCallback);
    }

    /**
     * Cancels every pending request (a search is about to be sent again, or the screen pauses).
     */
    public static void cancelAPICalls() {
        ApiService.get().cancelAll();
    }

    // ------------------------------------------------------------------------------------------
    // Background requests for the stored user
    // ------------------------------------------------------------------------------------------

    /**
     * Queues a request the user does not wait for: no progress shown, an error only logged (a 401
     * still refreshes the token and sends the request again).
     */
    private static <T> void queueInBackground(Context context, int method, String url, Class<T> type, Object body,
                                              Response.Listener<T> onSuccess) {
        AuthExpiredCallback callback = new AuthExpiredCallback(context);
        GenericRequest<T> request = new GenericRequest<>(method, url, type, body, response -> {
            callback.hideProgressBar();
            onSuccess.onResponse(response);
        }, error -> {
            callback.hideProgressBar();
            String message = getVolleyError(context, error, callback);
            if (message != null) {
                Log.e(TAG, message);
            }
        });
        callback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    /**
     * Queues a request the user waits for: the progress dialog shows until the answer, and an
     * error is shown in a snackbar on parent (a 401 still refreshes the token and sends the
     * request again).
     */
    public static <T> void queueWithProgress(Context context, ProgressDialogSetup progress, View parent, int method, String url,
                                             Class<T> type, Object body, Response.Listener<T> onSuccess) {
        progress.show();
        AuthExpiredCallback callback = new AuthExpiredCallback(context);
        GenericRequest<T> request = new GenericRequest<>(method, url, type, body, response -> {
            callback.hideProgressBar();
            hideProgressBar(progress);
            onSuccess.onResponse(response);
        }, error -> {
            callback.hideProgressBar();
            hideProgressBar(progress);
            openSnackBar(parent, getVolleyError(context, error, callback));
        });
        callback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    /**
     * Fetches the user's dependents into ApplicationDB (read by the home and dependent screens),
     * and the ethnicity list the dependent and profile forms offer.
     */
    public static void callDependentAPI(Context context) {
        UserDto userDto = getStoredUser();
        if (context == null || userDto == null) {
            return;
        }
        queueInBackground(context, Request.Method.GET, APIUrls.get().getDependents(userDto.getId()), DependentDto[].class, null, response -> {
            if (response != null) {
                for (DependentDto dependentDto : response) {
                    ApplicationDB.get().updateDependent(dependentDto);
                }
            }
        });
        callEthnicityAPI(context);
    }

    private static void callEthnicityAPI(Context context) {
        queueInBackground(context, Request.Method.GET, APIUrls.get().ethnicity(), Ethnicity.EthnicityList.class, null, response -> {
            if (response != null) {
                ApplicationPreferences.get().setEthnicity(Constants.GSON.toJson(response));
            }
        });
    }

    /**
     * Fetches the drugs of the account holder and the dependents into ApplicationDB, one list per
     * profile. Each row names its profile in "userId" and "userName" (rows without them belong to
     * the account holder).
     */
    public static void callGetAllDrugAPI(Context context) {
        UserDto userDto = getStoredUser();
        if (context == null || userDto == null) {
            return;
        }
        queueInBackground(context, Request.Method.GET, APIUrls.get().getAllDrugList(userDto.getId()), String.class, null, response -> {
            if (response == null || response.isEmpty()) {
                return;
            }
            Map<Long, UserDrugDto.UserDrugDtoList> drugsByProfile = new LinkedHashMap<>();
            Map<Long, String> profileNames = new HashMap<>();
            for (JsonElement row : JsonParser.parseString(response).getAsJsonArray()) {
                JsonObject drug = row.getAsJsonObject();
                Long profileId = drug.has("userId") && !drug.get("userId").isJsonNull() ? drug.get("userId").getAsLong() : userDto.getId();
                String profileName = drug.has("userName") && !drug.get("userName").isJsonNull() ? drug.get("userName").getAsString() : userDto.getName();
                UserDrugDto.UserDrugDtoList drugs = drugsByProfile.get(profileId);
                if (drugs == null) {
                    drugs = new UserDrugDto.UserDrugDtoList();
                    drugsByProfile.put(profileId, drugs);
                    profileNames.put(profileId, profileName);
                }
                drugs.add(Constants.GSON.fromJson(drug, UserDrugDto.class));
            }
            for (Map.Entry<Long, UserDrugDto.UserDrugDtoList> entry : drugsByProfile.entrySet()) {
                ApplicationDB.get().upsertMyDrugs(context, entry.getValue(), entry.getKey(), profileNames.get(entry.getKey()));
            }
        });
    }

    /**
     * Sends this device's description; on success today is recorded, so the next send waits for
     * another day (isNeedToCalledDeviceAPI).
     */
    public static void callDeviceInfoAPI(Context context) {
        UserDto userDto = getStoredUser();
        if (context == null || userDto == null) {
            return;
        }
        queueInBackground(context, Request.Method.POST, APIUrls.get().deviceInfo(userDto.getId()), APIMessageResponse.class, getDeviceInfoDto(context), response -> {
            ApplicationPreferences.get().setLogDeviceAPICalledDate(getTodayDate());
        });
    }

    /**
     * Sends the device's time zone id, e.g. {"timeZone": "America/New_York"}.
     */
    public static void callTimeZoneAPI(Context context) {
        UserDto userDto = getStoredUser();
        if (context == null || userDto == null) {
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("timeZone", TimeZone.getDefault().getID());
        queueInBackground(context, Request.Method.POST, APIUrls.get().getTimeZone(userDto.getId()), APIMessageResponse.class, body, response -> { });
    }

    /**
     * Sends the app language ("EN", "ES", "HI"), e.g. {"language": "ES"}.
     */
    public static void callUpdateLanguageAPI(Context context, String languageCode) {
        UserDto userDto = getStoredUser();
        if (context == null || userDto == null) {
            return;
        }
        Map<String, String> body = new HashMap<>();
        body.put("language", languageCode);
        queueInBackground(context, Request.Method.PUT, APIUrls.get().updateLanguage(userDto.getId()), APIMessageResponse.class, body, response -> { });
    }

    /**
     * Caches the dosage (drug route) drop-down as raw JSON under Constants.DOSAGE_DROP_DOWN.
     */
    public static void callDosageDropDownAPI(Context context) {
        cacheDropDown(context, APIUrls.get().DrugDosage(), Constants.DOSAGE_DROP_DOWN);
    }

    /**
     * Caches the refill-reminder drop-down as raw JSON under Constants.REFILL_REMINDER_DROP_DOWN.
     */
    public static void callRefillReminderAPI(Context context) {
        cacheDropDown(context, APIUrls.get().prescriptionRefill(), Constants.REFILL_REMINDER_DROP_DOWN);
    }

    private static void cacheDropDown(Context context, String url, String key) {
        if (context == null || getStoredUser() == null) {
            return;
        }
        queueInBackground(context, Request.Method.GET, url, String.class, null, response -> {
            if (response != null) {
                ApplicationPreferences.get().saveStringValue(key, response);
            }
        });
    }

    /**
     * Fetches the adherence history up to now and keeps its "tests" list (ParameterAdherenceDto
     * items) for the adherence screen.
     */
    public static void callDrugAdherenceHistoryAPI(Context context) {
        UserDto userDto = getStoredUser();
        if (context == null || userDto == null) {
            return;
        }
        String now;
        try {
            now = URLEncoder.encode(format(new Date(), BACKEND_DATE_TIME), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        queueInBackground(context, Request.Method.GET, APIUrls.get().getDrugAdherenceHistory(userDto.getId(), now), String.class, null, response -> {
            if (response != null && !response.isEmpty()) {
                JsonElement history = JsonParser.parseString(response);
                if (history.isJsonObject()) {
                    JsonObject historyObject = history.getAsJsonObject();
                    if (historyObject.has("tests") && historyObject.get("tests").isJsonArray()) {
                        ApplicationPreferences.get().setDrugAdherenceTests(historyObject.get("tests").toString());
                    }
                }
            }
        });
    }

    /**
     * Refreshes the stored user's subscription from the server; users with a running plan do not
     * get the promotional offers on the home screen. Errors are shown on the given view.
     */
    public static void callGetUserSubscriptionAPI(Context context, View view) {
        if (context == null || getStoredUser() == null) {
            return;
        }
        AuthExpiredCallback callback = new AuthExpiredCallback(context);
        GenericRequest<UserDto> request = new GenericRequest<>(Request.Method.GET, APIUrls.get().getUserSubscription(), UserDto.class, null, response -> {
            callback.hideProgressBar();
            LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
            if (response != null && loginResponse != null) {
                loginResponse.setUserDTO(response);
                ApplicationPreferences.get().setUserDetails(loginResponse);
                ApplicationPreferences.get().setIsNeedToShowBanner(!isSubscriptionPlanActive());
            }
        }, error -> {
            callback.hideProgressBar();
            openSnackBar(view, getVolleyError(context, error, callback));
        });
        callback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    /**
     * Asks the server to record the latest Fitbit readings of the user's tracked parameters.
     * On success the screen that asked is told to redraw: the conditions and trackers
     * (isFromConditions) or the home agenda. With showError a failure is shown as a snackbar.
     */
    public static void syncFitBitData(Activity activity, boolean isFromConditions, boolean showError) {
        UserDto userDto = getStoredUser();
        if (activity == null || userDto == null) {
            return;
        }
        AuthExpiredCallback callback = new AuthExpiredCallback(activity);
        GenericRequest<APIMessageResponse> request = new GenericRequest<>(Request.Method.POST, APIUrls.get().updateFitBitMultipleParameter(userDto.getId()), APIMessageResponse.class, null, response -> {
            callback.hideProgressBar();
            Intent intent = new Intent(isFromConditions ? ACTION_UPDATE_CONDITIONS : ACTION_UPDATE_TODAY_AGENDA);
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
        }, error -> {
            callback.hideProgressBar();
            String message = getVolleyError(activity, error, callback);
            if (showError) {
                openSnackBar(activity.findViewById(android.R.id.content), message);
            } else if (message != null) {
                Log.e(TAG, message);
            }
        });
        callback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }
}
