/*
 * Gathers the string keys and fixed values the app shares, plus one Gson instance, so that callers
 * use a single literal instead of repeating it. Every field is public static final and there are
 * no methods, so the only runtime work is building the Gson when the class first loads.
 * ApplicationPreferences uses that Gson to turn the stored login JSON into a LoginResponse and
 * back. The string values, not the constant names, are what reach bundles, preferences, the server
 * and analytics. A value can only change where every reader, and the other side, change with it.
 */
package com.mitalix.utils;

import com.google.gson.Gson;

/**
 * Keys and fixed values shared across the app: intent and bundle extras, preference keys,
 * rv_click tags, CleverTap event names, deep-link screen names and the values the server sends
 * or expects.
 */
public class Constants {

    /**
     * One shared instance with default settings: it has no custom type adapters and leaves null
     * fields out when writing, so a LoginResponse saved with a null field reads back with that
     * field null. It keeps no per-call state, so one instance can serve every caller.
     */
    public static final Gson GSON = new Gson();

    // ---- Intent and bundle extras ----
    public static final String BIRTH_DATE = "BIRTH_DATE";
    /**
     * Each extra name equals its own value. Bundle lookups match the exact string, so the sender
     * and the receiving screen must both use the constant. A missing extra reads as the getter's
     * default, such as null, 0 or false.
     */
    public static final String USERNAME = "USERNAME";
    public static final String CONDITION_ID = "CONDITION_ID";
    public static final String PARAMETER_ID = "PARAMETER_ID";
    public static final String ONBORDING_OBJECT = "ONBORDING_OBJECT";
    public static final String ONBORDING_SYMPTOM = "ONBORDING_SYMPTOM";
    public static final String POSITION = "POSITION";
    public static final String IS_FROM_TRACK_DETAIL = "IS_FROM_TRACK_DETAIL";
    public static final String IS_FROM_SYMPTOM = "IS_FROM_SYMPTOM";
    public static final String IS_FROM_HOME = "IS_FROM_HOME";
    public static final String PAYMENT_SUCCESS = "PAYMENT_SUCCESS";
    public static final String IMAGE_URL = "IMAGE_URL";
    public static final String FOOD_TYPE = "FOOD_TYPE";
    public static final String FOOD_NAME = "FOOD_NAME";
    /**
     * FOOD_MODEL, SELECTED_FOOD_DTO, RECENT_FOOD_OBJECT and SAVED_FOOD_OBJECT are four different
     * keys, so an object put under one is not found when read under another.
     */
    public static final String FOOD_MODEL = "FOOD_MODEL";
    public static final String SELECTED_FOOD_DTO = "SELECTED_FOOD_DTO";
    public static final String RECENT_FOOD_OBJECT = "RECENT_FOOD_OBJECT";
    public static final String IS_RECENT_FOOD = "IS_RECENT_FOOD";
    public static final String SAVED_FOOD_OBJECT = "SAVED_FOOD_OBJECT";
    public static final String IS_FROM_SAVED = "IS_FROM_SAVED";
    public static final String MEAL_ID = "MEAL_ID";
    public static final String NUTRITION_ARRAY = "NUTRITION_ARRAY";
    public static final String TOTAL_CALORIES = "TOTAL_CALORIES";
    public static final String SELECTED_PLAN_ID = "SELECTED_PLAN_ID";
    public static final String PLAN_NAME = "PLAN_NAME";
    public static final String PLAN_TYPE = "PLAN_TYPE";
    public static final String PRICE = "PRICE";
    public static final String PRICE_ID = "PRICE_ID";
    /**
     * The value is spelled exactly as the constant's name, so a reader that types the word any
     * other way gets nothing back.
     */
    public static final String CURRANCY = "CURRANCY";
    public static final String SUBSCRIPTION_CYCLE = "SUBSCRIPTION_CYCLE";

    // ---- Preference keys ----
    public static final String CURRENT_OPEN_FRAGMENT = "CURRENT_OPEN_FRAGMENT";
    /**
     * None of these values equals a key that ApplicationPreferences defines for itself, such as
     * USER_DETAILS or SELECTED_LANGUAGE. Storing them through its generic getters and setters
     * therefore cannot overwrite the login or the language. A key stored that way lives in the
     * same preferences file, and ApplicationPreferences.clear removes it at logout.
     */
    public static final String ONBOARDING_FLAG = "ONBOARDING_FLAG";
    public static final String SELECTED_ONBOARDING_CONDITION = "SELECTED_ONBOARDING_CONDITION";
    public static final String PREVIOUS_SELECTED_ONBOARDING_CONDITION = "PREVIOUS_SELECTED_ONBOARDING_CONDITION";
    public static final String ONBORDING_QUESTIONS_LIST = "ONBORDING_QUESTIONS_LIST";
    public static final String SYMPTOMS_LIST_ONBOARDING = "SYMPTOMS_LIST_ONBOARDING";
    public static final String ONBORDING_USERNAME = "ONBORDING_USERNAME";
    public static final String ONBORDING_GENDER = "ONBORDING_GENDER";
    public static final String ONBORDING_YEAR_OF_BIRTH = "ONBORDING_YEAR_OF_BIRTH";
    public static final String CONDITION_NAME = "CONDITION_NAME";
    public static final String CONDITION_ID_INTERCOM = "CONDITION_ID_INTERCOM";
    public static final String THANKS_TEXT = "THANKS_TEXT";
    public static final String SUBSCRIPTION_MESSAGE = "SUBSCRIPTION_MESSAGE";
    public static final String SELECTED_EXPLORE_TAB = "SELECTED_EXPLORE_TAB";
    public static final String SELECTED_CONDITION_SCREEN_TAB = "SELECTED_CONDITION_SCREEN_TAB";
    public static final String SELECTED_USER_NAME = "SELECTED_USER_NAME";
    public static final String MOOD_UPDATED_DATE = "MOOD_UPDATED_DATE";
    public static final String BANNER_DATA = "BANNER_DATA";
    /**
     * When read through ApplicationPreferences.getBooleanValue, a flag like this one that was
     * never written gives false. After logout it gives false again, because clear removes it.
     */
    public static final String IS_ONE_TIMES_APIS_CALLED = "IS_ONE_TIMES_APIS_CALLED";
    public static final String IS_NEW_USER = "IS_NEW_USER";
    public static final String IS_PERMISSION_GRANTED = "IS_PERMISSION_GRANTED";
    public static final String EMPLOYER_CODE = "EMPLOYER_CODE";
    /**
     * SYMPTOMS_LIST differs from SYMPTOMS_LIST_ONBOARDING above, and NUTRITION_LIST differs from
     * the NUTRITION_ARRAY extra, so each pair names two separate entries.
     */
    public static final String SYMPTOMS_LIST = "SYMPTOMS_LIST";
    public static final String NUTRITION_LIST = "NUTRITION_LIST";
    public static final String TRACKING_FOOD_LIST = "TRACKING_FOOD_LIST";
    /** Raw JSON of the dosage (drug route) drop-down, cached by AppUtils.callDosageDropDownAPI. */
    public static final String DOSAGE_DROP_DOWN = "DOSAGE_DROP_DOWN";
    /** Raw JSON of the refill-reminder drop-down, cached by AppUtils.callRefillReminderAPI. */
    public static final String REFILL_REMINDER_DROP_DOWN = "REFILL_REMINDER_DROP_DOWN";

    // ---- rv_click tags (pairwise distinct ignoring case) ----
    public static final String CHECKED = "CHECKED";
    /**
     * The uniqueness rule covers every entry down to SHARED, including LIKED, UNLIKED and SHARED.
     * A new tag must therefore differ from all of them, even where only the case would differ.
     */
    public static final String UNCHECKED = "UNCHECKED";
    public static final String AS_NEEDED_CHECKED = "AS_NEEDED_CHECKED";
    public static final String AS_NEEDED_UNCHECKED = "AS_NEEDED_UNCHECKED";
    public static final String CHECKUP_CHECKED = "CHECKUP_CHECKED";
    public static final String CHECKUP_UNCHECKED = "CHECKUP_UNCHECKED";
    public static final String CHECKUP_CLICKED = "CHECKUP_CLICKED";
    /**
     * The value matches the constant's name letter for letter, so comparisons must use the
     * constant; a typed-out "CHECKUP_UNCLICKED" would not equal it.
     */
    public static final String CHEKUP_UNCLICKED = "CHEKUP_UNCLICKED";
    public static final String SELECTED_TAB = "SELECTED_TAB";
    public static final String SYMPTOM_TRACK = "SYMPTOM_TRACK";
    public static final String TRACK_NOW_VITAL = "TRACK_NOW_VITAL";
    public static final String VIEW_REPORT = "VIEW_REPORT";
    public static final String ADD_MEAL = "ADD_MEAL";
    public static final String MEAL_CART = "MEAL_CART";
    public static final String BANNER_CLICK = "BANNER_CLICK";
    public static final String FACTSHEET_LIKED = "FACTSHEET_LIKED";
    public static final String FACTSHEET_UNLIKED = "FACTSHEET_UNLIKED";
    public static final String FACTSHEET_SHARED = "FACTSHEET_SHARED";
    public static final String YOUTUBE_LIKED = "YOUTUBE_LIKED";
    public static final String YOUTUBE_UNLIKED = "YOUTUBE_UNLIKED";
    public static final String VIDEO_SHARED = "VIDEO_SHARED";
    public static final String SELECTED_MOOD = "SELECTED_MOOD";
    public static final String UNSELECTED_MOOD = "UNSELECTED_MOOD";
    public static final String SELECTED_FOOD = "SELECTED_FOOD";
    public static final String REMOVE_FOOD = "REMOVE_FOOD";
    public static final String DOWNLOAD_REPORT = "DOWNLOAD_REPORT";
    public static final String DOWNLOAD_REPORT_MAIN_LIST = "DOWNLOAD_REPORT_MAIN_LIST";
    public static final String OPEN_PDF = "OPEN_PDF";
    public static final String SPINNER_SELECTION = "SPINNER_SELECTION";
    public static final String UPDATE_SYMPTOM_ADD = "UPDATE_SYMPTOM_ADD";
    public static final String UPDATE_SYMPTOM_REMOVE = "UPDATE_SYMPTOM_REMOVE";
    /** Also the activityType / activity words sent to the server. */
    public static final String LIKED = "LIKED";
    /**
     * These three also go to the server as activity words, so changing one changes what the server
     * receives, not only the click handling.
     */
    public static final String UNLIKED = "UNLIKED";
    public static final String SHARED = "SHARED";

    // ---- Values the server sends or expects ----
    /** Explore tabs (server discoverTypes / discoverTab). HomeFragmentNew compares with "ALL" and "OFFERS". */
    public static final String ALL = "ALL";
    /**
     * The values are upper case, so with an exact comparison a tab name from the server matches
     * only if it also arrives in upper case.
     */
    public static final String ARTICLES = "ARTICLES";
    public static final String FACTSHEETS = "FACTSHEETS";
    public static final String VIDEOS = "VIDEOS";
    /**
     * The constant's name is singular but its value is the plural, so code that builds the word
     * from the name would not match.
     */
    public static final String OFFER = "OFFERS";
    /** DrugAgendaDto.dosageTiming of as-needed doses. */
    public static final String ASNEEDED = "AS_NEEDED";
    /** Onboarding symptom measurementType values. */
    public static final String SEVERITY = "SEVERITY";
    /**
     * SEVERITY and COUNT are the only two measurementType values defined here.
     */
    public static final String COUNT = "COUNT";
    /** UserDrugDto.source of drugs the user typed in. */
    public static final String USER_ADDED_DRUG = "USER_ADDED_DRUG";
    /** Weight unit query value of the report (the other one is "lbs"). */
    public static final String KGS = "kgs";
    /** Subscription statuses (SubscriptionPlanDTO.subscriptionStatus). */
    public static final String NONE_STATUS = "NONE";
    /**
     * Each status is upper case with no separator. PAYMENTFAILED holds no underscore, so an exact
     * comparison with "PAYMENT_FAILED" would fail, and CANCELED is spelled with one L.
     */
    public static final String ACTIVE_STATUS = "ACTIVE";
    public static final String CANCELED = "CANCELED";
    public static final String PAYMENTFAILED = "PAYMENTFAILED";
    /** Meal names; sent as mealName and compared with "Breakfast"/"Lunch"/"Snack"/"Dinner". */
    public static final String ADD_BREAKFAST = "Breakfast";
    /**
     * Capitalization is part of each value. The snack meal is the singular "Snack", even though
     * its constant is ADD_SNACKS.
     */
    public static final String ADD_LUNCH = "Lunch";
    public static final String ADD_SNACKS = "Snack";
    public static final String ADD_DINNER = "Dinner";
    /** Nutrition parameter names. */
    public static final String FAT = "Fat";
    /**
     * Each name is a capital letter followed by lower case, so "fat" or "FAT" would not equal FAT
     * in an exact comparison.
     */
    public static final String CARBS = "Carbs";
    public static final String PROTEIN = "Protein";
    public static final String FIBER = "Fiber";
    public static final String PREBIOTIC = "Prebiotic";
    public static final String PROBIOTIC = "Probiotic";
    /** Banner titles: MEDLIFE and PHARMEASY are compared with the upper-cased title, GOODRX_OFFER as is. */
    public static final String MEDLIFE = "MEDLIFE";
    /**
     * For example, a title of "PharmEasy" upper-cases to "PHARMEASY" and matches. GoodRx needs the
     * exact mixed-case title, so "GOODRX" does not match GOODRX_OFFER.
     */
    public static final String PHARMEASY = "PHARMEASY";
    public static final String GOODRX_OFFER = "GoodRx";

    // ---- Deep-link screen_name values (used with String.matches, so no regex characters) ----
    public static final String MY_PROFILE = "MyProfile";
    /**
     * Values are mixed-case words with no separators. matches must cover the whole string and is
     * case-sensitive, so "myprofile" does not select MY_PROFILE, and "MyProfileX" does not either.
     */
    public static final String PROFILE_WEEKLY_REPORT = "ProfileWeeklyReport";
    public static final String PLAN_SCREEN = "PlanScreen";
    public static final String MY_MEDICINE = "MyMedicine";
    public static final String MY_CONDITION = "MyCondition";
    public static final String NETMEDS = "NetMeds";
    public static final String INBOX = "Inbox";
    public static final String FOOD_DIARY = "FoodDiary";
    public static final String MEDICINE_INTERACTION = "MedicineInteraction";
    public static final String HOME_SCREEN = "HomeScreen";

    // ---- Display texts ----
    /** Parts of the day; also shown as the home greeting. */
    public static final String MORNING = "Good Morning";
    /**
     * These are fixed English literals, not resources, so the locale that ContextWrapper applies
     * for the chosen language does not translate them.
     */
    public static final String AFTERNOON = "Good Afternoon";
    public static final String EVENING = "Good Evening";
    public static final String NIGHT = "Good Night";
    /**
     * KCAL and RENEWS_ON hold no leading or trailing space, so any spacing around them in
     * displayed text comes from the caller.
     */
    public static final String KCAL = "kcal";
    public static final String RENEWS_ON = "renews on";

    // ---- reCAPTCHA (placeholder key) ----
    public static final String SITE_KEY = "YOUR_RECAPTCHA_SITE_KEY";

    // ---- CleverTap event names ----
    public static final String ADD_FOOD_SCREEN_FORM_SUBMITTED = "Add Food Screen Form Submitted";
    /**
     * Each value is the event name exactly as it is sent. The constants can be renamed freely, but
     * a changed value is recorded under a different event name.
     */
    public static final String ADD_MEAL_FORM_SUBMITTED = "Add Meal Form Submitted";
    public static final String ADD_MEAL_SCREEN_OPENED = "Add Meal Screen Opened";
    public static final String FOOD_SEARCH_ON_ADD_MEAL_SCREEN = "Food Search On Add Meal Screen";
    public static final String CONFIGURE_PAGE_OPENED_ON_FOOD_DIARY = "Configure Page Opened On Food Diary";
    public static final String FOOD_DIARY_CONFIGURE_PAGE_FORM_SUBMITTED = "Food Diary Configure Page Form Submitted";
    public static final String FOOD_DIARY_DASHBOARD_SCREEN_OPENED = "Food Diary Dashboard Screen Opened";
    public static final String MEAL_TYPE_SELECTED_ON_FOOD_DIARY_DASHBOARD_SCREEN = "Meal Type Selected On Food Diary Dashboard Screen";
    public static final String CANCEL_BUTTON_CLICKED_ON_MY_SUBSCRIPTION_SCREEN = "Cancel Button Clicked On My Subscription Screen";
    public static final String YES_BUTTON_CLICKED_ON_SUBSCRIPTION_CANCEL_SCREEN = "Yes Button Clicked On Subscription Cancel Screen";
    public static final String NO_BUTTON_CLICKED_ON_SUBSCRIPTION_CANCEL_SCREEN = "No Button Clicked On Subscription Cancel Screen";
    public static final String MY_SUBSCRIPTION_BUTTON_CLICKED_ON_PROFILE_SCREEN = "My Subscription Button Clicked On Profile Screen";
    public static final String MY_SUBSCRIPTION_SCREEN_OPENED = "My Subscription Screen Opened";
    public static final String SUBSCRIPTION_SCREEN_OPENED = "Subscription Screen Opened";
    public static final String ENROLL_NOW_BUTTON_CLICKED = "Enroll Now Button Clicked";
    public static final String PLAN_SCREEN_OPENED = "Plan Screen Opened";
    public static final String PURCHASE_BUTTON_CLICKED_ON_SUBSCRIPTION_SCREEN = "Purchase Button Clicked On Subscription Screen";
    public static final String CLICKED_ON_CONDITION_TAB = "Clicked On Condition Tab";
    /**
     * The constant spells TRACKERTS while the value reads "Trackers", so searching the event
     * reports by the constant's name will not find it.
     */
    public static final String CLICKED_ON_TRACKERTS_TAB = "Clicked On Trackers Tab";
    public static final String CLICKED_ON_SYMPTOMS_TAB = "Clicked On Symptoms Tab";
    public static final String CLICKED_ON_MEDICINE_CHECK_ALL_BUTTON_ON_HOMEPAGE_SCREEN = "Clicked On Medicine Check All Button On Homepage Screen";
    public static final String CLICKED_ON_MEDICINE_REMINDERS_CHECKBOX_ON_HOMEPAGE_SCREEN = "Clicked On Medicine Reminders Checkbox On Homepage Screen";
    public static final String MEDICINE_TAP_SELECTED_ON_TABBAR = "Medicine Tap Selected On Tabbar";
    public static final String CONDITION_TAP_SELECTED_ON_TABBAR = "Condition Tap Selected On Tabbar";
    public static final String PROFILE_TAP_SELECTED_ON_TABBAR = "Profile Tap Selected On Tabbar";
    public static final String GET_STARTED_BUTTON_CLICK_ON_TRACK_FOOD = "Get Started Button Click On Track Food";
    public static final String GET_STARTED_BUTTON_CLICK_ON_TRACK_MEDICINE = "Get Started Button Click On Track Medicine";
    public static final String GET_STARTED_BUTTON_CLICK_ON_MANAGE_CONDITION = "Get Started Button Click On Manage Condition";
    public static final String GET_STARTED_BUTTON_CLICK_ON_TRACK_SYMPTOM = "Get Started Button Click On Track Symptom";
    public static final String Clicked_On_Inbox_On_Homepage_Screen = "Clicked On Inbox On Homepage Screen";
    public static final String Clicked_On_Mood_Emoji_On_Homepage_Screen = "Clicked On Mood Emoji On Homepage Screen";
    /**
     * Screens 1 to 4 log their Next button and screen 5 logs Finish. The screen number is part of
     * each value, so the five events stay distinct.
     */
    public static final String Clicked_On_Next_Button_On_Onboarding_Screen_1 = "Clicked On Next Button On Onboarding Screen 1";
    public static final String Clicked_On_Next_Button_On_Onboarding_Screen_2 = "Clicked On Next Button On Onboarding Screen 2";
    public static final String Clicked_On_Next_Button_On_Onboarding_Screen_3 = "Clicked On Next Button On Onboarding Screen 3";
    public static final String Clicked_On_Next_Button_On_Onboarding_Screen_4 = "Clicked On Next Button On Onboarding Screen 4";
    public static final String Clicked_On_Finish_Button_On_Onboarding_Screen_5 = "Clicked On Finish Button On Onboarding Screen 5";
}
