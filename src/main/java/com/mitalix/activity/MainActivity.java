/*
 * Runs the app's main screen: a navigation drawer and a bottom bar that swap fragments into one
 * container, plus a startup sequence that applies the language, checks for forced and store
 * updates, registers push, chat and inbox libraries and may prompt about battery optimization.
 * onCreate builds the views, opens the home fragment, then passes the launching intent to
 * handleIntentData; onNewIntent sends later intents through the same method after setIntent, so
 * notification and deep-link extras decide which fragment or activity appears. The current screen
 * is tracked in fragmentCurrent, and lastFragment is set only by the home screen, which
 * onBackPressed uses to choose between leaving the app and returning home. Drawer item visibility
 * comes from the stored login response and is rebuilt on every resume and again when promotional
 * data arrives.
 */
package com.mitalix.activity;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.clevertap.android.sdk.CTInboxListener;
import com.clevertap.android.sdk.CTInboxStyleConfig;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.fragments.AboutKYMFragment;
import com.mitalix.fragments.AddMedfriendFragment;
import com.mitalix.fragments.DependentFragment;
import com.mitalix.fragments.DiseaseFragment;
import com.mitalix.fragments.DrugInteractionFragment;
import com.mitalix.fragments.HomeFragmentNew;
import com.mitalix.fragments.InterestFragment;
import com.mitalix.fragments.MedicalDisclaimerFragment;
import com.mitalix.fragments.MedicinesFragment;
import com.mitalix.fragments.MyAccountFragment;
import com.mitalix.fragments.MyConditionsNewFragment;
import com.mitalix.fragments.MyHealthFragment;
import com.mitalix.fragments.MyOfferFragment;
import com.mitalix.fragments.PrivacyPolicyFragment;
import com.mitalix.fragments.ProfileDialogFragment;
import com.mitalix.fragments.ProfileFragmentNew;
import com.mitalix.fragments.ResearchMenuFragment;
import com.mitalix.fragments.SettingFragment;
import com.mitalix.fragments.SupportFragment;
import com.mitalix.fragments.TocFragment;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.DrugDto;
import com.mitalix.model.FcmTokenRequest;
import com.mitalix.model.ForceUpdateResponse;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.PromotionalBannerDto;
import com.mitalix.model.RedirectionUrlDto;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.net.GenericRequestWithoutAuth;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.utils.ContextWrapper;
import com.mitalix.utils.PersistentPreferences;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Company;
import io.intercom.android.sdk.Intercom;
import io.intercom.android.sdk.UserAttributes;
import io.intercom.android.sdk.identity.Registration;

import java.security.AccessController;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the listener for three sources at once: drawer menu taps (onNavigationItemSelected),
 * avatar choices from the profile dialog (onProfileSelected), and inbox lifecycle events from the
 * CleverTap library (inboxDidInitialize and inboxMessagesDidUpdate).
 */
public class MainActivity extends BaseActivity
        implements NavigationView.OnNavigationItemSelectedListener, ProfileDialogFragment.OnProfileSelectListener, CTInboxListener {

    /**
     * Log tag, also used as the tag of the partial wake lock taken in
     * askPermissionForBatteryOptimization.
     */
    private final String TAG = MainActivity.class.getSimpleName();
    private TextView versionCodeTv;
    /**
     * Holds the version label text written by setVersionNameAndCode.
     */
    private String versionCode;
    private ProgressDialogSetup progress;
    /**
     * fragmentCurrent is reassigned by every open* method that shows a fragment; lastFragment is
     * assigned only in openHomeFragment, so the two refer to the same object exactly while the
     * home screen is the latest one opened through those methods.
     */
    private Fragment fragmentCurrent, lastFragment;
    /**
     * Request code passed to the immediate in-app update flow, so a result delivered back to this
     * activity can be matched to that flow.
     */
    private final int APP_UPDATE_REQUEST_CODE = 303;
    private BottomNavigationView mBottomNavigationView;
    private String updatedProfileName = "";
    /**
     * Shared builder for the battery optimization dialog; it is replaced each time that dialog is
     * built.
     */
    AlertDialog.Builder builder;
    private DrawerLayout drawer_layout;
    /**
     * Promotion list from fetchCarouselData; null until that request succeeds, and setLoggedIn
     * reads it when deciding the offers item.
     */
    private ArrayList<PromotionalBannerDto> mCarouselData;
    /**
     * Null when the CleverTap default instance is unavailable; the inbox methods check it before
     * use.
     */
    private CleverTapAPI cleverTapDefaultInstance;
    private NavigationView navigationView;
    /**
     * Set only when the user proceeds from the battery dialog; onDestroy releases it if it is
     * still held.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so the resources already carry the chosen locale when the
        // layout is inflated below; attachBaseContext has wrapped the context with a locale before
        // this point.
        checkLanguage();
        super.onCreate(savedInstanceState);
        // Every view lookup below depends on this layout, so no findViewById call may move above
        // it.
        setContentView(R.layout.activity_main2);
        drawer_layout = findViewById(R.id.drawer_layout);
        mBottomNavigationView = findViewById(R.id.navigationView);
        // Passing null removes the tint, so the bottom bar icons keep the colors of their own
        // drawables.
        mBottomNavigationView.setItemIconTintList(null);
        mBottomNavigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
        // Created before setToolBar and fetchCarouselData because the carousel callbacks hide this
        // dialog.
        progress = ProgressDialogSetup.getProgressDialog(this);
        setToolBar();
        // Home is shown first and marks itself as lastFragment; handleIntentData below may then
        // replace it with the screen a notification or link asks for.
        openHomeFragment(null);
        // The carousel request and the later setLoggedIn call depend on navigationView, which
        // setToolBar looks up locally and setMenu stores in the field; the request is
        // asynchronous, so its callback runs after setMenu has assigned the field.
        fetchCarouselData();
        setMenu();
        //Handle intent data if received by notification or deep linking
        handleIntentData(getIntent());
        // versionCodeTv must be bound before setVersionNameAndCode writes to it and before
        // inboxDidInitialize attaches its click listener.
        versionCodeTv = findViewById(R.id.versionCode);
        setVersionNameAndCode();
        // The forced-update check runs without authentication, so it still works when the stored
        // session has expired.
        callUpdateAppAPI();
        AppUtils.callDosageDropDownAPI(this);
        AppUtils.callRefillReminderAPI(this);
        updateFCMToken();
        showDialogBoxForBatteryOptimization();
        // Hides My Account at once for tenants other than 1; setLoggedIn applies the same tenant
        // rule when it rebuilds the menu on resume.
        hideItem();
        // Clears the one-time-calls flag at startup; onDestroy clears it again, so each new
        // activity instance starts with the flag false.
        ApplicationPreferences.get().setBooleanValue(Constants.IS_ONE_TIMES_APIS_CALLED, false);
        checkForInAppUpdate();
        // Reads ApplicationPreferences.get().getUserDetails() and dereferences its result
        // directly, so it relies on a stored login response being present at this point.
        intercomRegistration();
        cleverTapAppInboxInitialization();
        // Marks the user as returning, so any code reading IS_NEW_USER after the first opening of
        // this screen sees "false".
        ApplicationPreferences.get().saveStringValue(Constants.IS_NEW_USER, "false");
    }


    /**
     * Registers the chat client for this device: anonymously when no user DTO is stored, otherwise
     * by the user's numeric id with name, email and a company record. The company record carries
     * the user type as its name, the tenant id as its id, and the stored condition name and id as
     * custom attributes. Launcher visibility is first set to visible and then decided again by
     * setVisibilityOfIntercom.
     */
    private void intercomRegistration() {
        if (ApplicationPreferences.get().getUserDetails().getUserDTO() == null) {
            Intercom.client().registerUnidentifiedUser();
        } else {
            UserDto userDTO = ApplicationPreferences.get().getUserDetails().getUserDTO();
            Registration registration = Registration.create().withUserId(String.valueOf(userDTO.getId()));
            Intercom.client().registerIdentifiedUser(registration);
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
            // Lifts the chat launcher by 95 units of padding, presumably so it sits above the
            // bottom navigation bar; the padding units are defined by the chat library.
            Intercom.client().setBottomPadding(95);
            String conditionName = ApplicationPreferences.get().getStringValue(Constants.CONDITION_NAME);
            String conditionId = ApplicationPreferences.get().getStringValue(Constants.CONDITION_ID);
            Map<String, String> customAttributes = new HashMap<>();
            // Values come straight from preferences; if no condition was stored, whatever
            // getStringValue returns for a missing key is sent.
            customAttributes.put("Condition_Name", conditionName);
            customAttributes.put("Condition_Id", conditionId);
            Company company = new Company.Builder()
                    .withName(userDTO.getUserType())
                    .withCustomAttributes(customAttributes)
                    .withCompanyId(String.valueOf(userDTO.getTenantId()))
                    .build();
            UserAttributes userAttributes = new UserAttributes.Builder()
                    .withName(userDTO.getName())
                    .withEmail(userDTO.getEmail())
                    .withCompany(company)
                    .build();
            Intercom.client().updateUser(userAttributes);
            // The returned count is not kept; the chat library tracks unread state on its own.
            Intercom.client().getUnreadConversationCount();
            // Runs last so its visibility decision overrides the VISIBLE set a few lines above.
            setVisibilityOfIntercom(userDTO);
        }
    }

    /**
     * Asks the server, keyed by this build's version code, whether this version must be replaced.
     * When isForceUpdate is true it starts ForceUpdateActivity with CLEAR_TOP and NEW_TASK,
     * bringing that screen forward; on a network error it only shows the message in a snackbar and
     * the app stays usable.
     */
    private void callUpdateAppAPI() {
        GenericRequestWithoutAuth request = new GenericRequestWithoutAuth<>(Request.Method.GET,
                APIUrls.get().getUpdate(com.mitalix.BuildConfig.VERSION_CODE),
                ForceUpdateResponse.class,
                null,
                response -> {
                    // Logs the whole response as JSON at error level so the server's decision is
                    // visible in the device log.
                    Log.e("newVersion", " = " + new Gson().toJson(response));
                    boolean isNeedToForceUpdate = response.isForceUpdate();
                    if (isNeedToForceUpdate) {
                        Intent intent = new Intent(MainActivity.this, ForceUpdateActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }, error -> {
            String errorMessage = AppUtils.getVolleyError(MainActivity.this, error);
            AppUtils.openSnackBar(drawer_layout, errorMessage);
        });
        ApiService.get().addToRequestQueue(request);
    }

    /**
     * Single-method callback for handing a chosen DrugDto back to whoever supplied the callback;
     * it has no implementation in this class.
     */
    public interface SearchDrugCallback {
        void callDrugDto(DrugDto drugDto);
    }

    /**
     * getDefaultInstance can return null, so the inbox is only initialized, and this activity only
     * registered as its listener, when an instance exists; inboxDidInitialize is later called back
     * on this activity.
     */
    private void cleverTapAppInboxInitialization() {
        cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(this);
        if (cleverTapDefaultInstance != null) {
            cleverTapDefaultInstance.setCTNotificationInboxListener(this);
            cleverTapDefaultInstance.initializeInbox();
        }
    }

    /**
     * Shows the chat launcher only for US users. The server-provided reverse-lookup location wins
     * when it is non-empty: any value containing "United States" shows the launcher, any other
     * hides it. When the location is null or empty the decision falls to checkCountryCode and the
     * phone network.
     */
    private void setVisibilityOfIntercom(UserDto userDto) {
        // matches("") succeeds only for an empty string, so this tests null or empty.
        if (userDto.getIpReverseLookupLocation() == null || userDto.getIpReverseLookupLocation().matches("")) {
            checkCountryCode();
        } else {
            boolean isUSLocation = userDto.getIpReverseLookupLocation().contains("United States");
            if (isUSLocation) {
                Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
            } else {
                Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
            }
        }
    }

    /**
     * Uses the network country ISO code from the telephony service: "us" in any case shows the
     * launcher, an empty code or any other country hides it. When the telephony service is
     * unavailable, visibility is left unchanged, which after intercomRegistration means it stays
     * VISIBLE. Example: code "US" lowercases to "us" and shows it; code "in" hides it.
     */
    private void checkCountryCode() {
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null && tm.getNetworkCountryIso() != null) {
            String countryCode = tm.getNetworkCountryIso();
            if (countryCode == null || countryCode.matches("")) {
                Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
            } else {
                if (countryCode.toLowerCase().matches("us")) {
                    Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
                } else {
                    Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                }
            }
        }
    }


    /**
     * Pushes only name and email to the chat client, without the company data that
     * intercomRegistration sends.
     */
    private void updateIntercomUser(UserDto userDTO) {
        UserAttributes userAttributes = new UserAttributes.Builder()
                .withName(userDTO.getName())
                .withEmail(userDTO.getEmail())
                .build();
        Intercom.client().updateUser(userAttributes);
    }

    /**
     * Asks the user to exempt the app from battery optimization
     */
    private void showDialogBoxForBatteryOptimization() {
        // AppUtils decides from the last logged date whether enough time has passed to ask again;
        // both buttons log today's date, so whichever the user picks, the dialog is suppressed
        // until that helper allows it again.
        if (AppUtils.isNeedToShowBatteryOptimization(ApplicationPreferences.get().getLastBatteryOptimizationDate())) {
            int versionName = Build.VERSION.SDK_INT;
            // isIgnoringBatteryOptimizations exists from API 23 (M), so older devices never see
            // this dialog.
            if (versionName >= Build.VERSION_CODES.M) {
                PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                String packageName = getPackageName();
                if (powerManager != null && !powerManager.isIgnoringBatteryOptimizations(packageName)) {
                    builder = new AlertDialog.Builder(MainActivity.this, R.style.AlertDialogTheme);
                    // Not cancelable, so the user must choose Proceed or Cancel, and either way
                    // today's date gets recorded.
                    builder.setMessage(getString(R.string.drug_reminders_msg))
                            .setCancelable(false)
                            .setPositiveButton(getString(R.string.proceed), (dialog, id) -> {
                                ApplicationPreferences.get().logBatteryOptimizationDate(AppUtils.getTodayDate());
                                // Date is recorded before leaving for the system settings screen,
                                // so returning from it does not re-trigger the prompt.
                                askPermissionForBatteryOptimization();
                                dialog.cancel();
                            })
                            .setNegativeButton(getString(R.string.cancel), (dialog, id) -> {
                                ApplicationPreferences.get().logBatteryOptimizationDate(AppUtils.getTodayDate());
                                dialog.cancel();
                            });

                    AlertDialog alert = builder.create();
                    alert.setTitle(getString(R.string.drug_reminders));
                    alert.show();
                }
            }
        }
    }

    /* Acquires a wake lock (released in onDestroy) and, if the app is not yet exempt,
     * asks the user to exempt it from battery optimization */
    private void askPermissionForBatteryOptimization() {
        // The exemption request action and isIgnoringBatteryOptimizations need API 23 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            String packageName = getPackageName();
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (powerManager != null) {
                // Partial wake lock keeps the CPU running with the screen off; it is acquired
                // without a timeout, so onDestroy is the only place in this class that releases
                // it.
                wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
                if (!wakeLock.isHeld()) wakeLock.acquire();
                // Rechecked here because the user may have granted the exemption elsewhere since
                // the dialog was shown; the system request screen is opened only when it is still
                // needed.
                if (!powerManager.isIgnoringBatteryOptimizations(packageName)) {
                    intent.setAction(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                    // The request action requires the "package:" URI of the app being exempted.
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                }
            }
        }

    }

    /**
     * Starts an immediate update flow if an update is available
     */
    private void checkForInAppUpdate() {
        // Queries the store for this app's update state; the success listener runs later, so this
        // never blocks onCreate.
        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(this);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                try {
                    // IMMEDIATE shows a full-screen update the user must finish or leave; the
                    // result comes back to this activity with APP_UPDATE_REQUEST_CODE.
                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, MainActivity.this, APP_UPDATE_REQUEST_CODE);
                } catch (IntentSender.SendIntentException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Applies a language to the activity resources: the saved selection when one exists, otherwise
     * the device's default language. Either way the same code is passed to callUpdateLanguageAPI,
     * which reports it to the server at most as often as its date check allows. Any exception is
     * printed and startup continues with the current resources.
     */
    private void checkLanguage() {
        try {
            String strCurrentSelectedLanguage = ApplicationPreferences.get().getSelectedLanguage();
            if (strCurrentSelectedLanguage != null) {
                Locale locale = new Locale(strCurrentSelectedLanguage);
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                // Writes the deprecated locale field and then updateConfiguration so strings
                // loaded after this call resolve in the chosen language.
                conf.locale = locale;
                res.updateConfiguration(conf, dm);
                callUpdateLanguageAPI(strCurrentSelectedLanguage);
            } else {
                String languageCodeFromPhone = Locale.getDefault().getLanguage();
                Locale locale = new Locale(languageCodeFromPhone);
                Resources res = getResources();
                DisplayMetrics dm = res.getDisplayMetrics();
                Configuration conf = res.getConfiguration();
                conf.locale = locale;
                res.updateConfiguration(conf, dm);
                callUpdateLanguageAPI(languageCodeFromPhone);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void callUpdateLanguageAPI(String strCurrentSelectedLanguage) {
        // The date of the last device-info call decides whether the server is told again, limiting
        // the language update to the interval AppUtils enforces.
        boolean isNeedToCalledDeviceAPI = AppUtils.isNeedToCalledDeviceAPI(ApplicationPreferences.get().getLastCalledDeviceInfoDate());
        if (isNeedToCalledDeviceAPI) {
            // Uses the application context, not the activity, for the request.
            AppUtils.callUpdateLanguageAPI(getApplicationContext(), strCurrentSelectedLanguage);
        }
    }

    /**
     * Set Version Name And Code
     */
    private void setVersionNameAndCode() {
        // getPackageInfo is called only for its exception; the label text itself is a fixed
        // literal joined to the "version" and "space" string resources.
        try {
            this.getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = "2.3.39";
            versionCodeTv.setText(getString(R.string.version) + getString(R.string.space) + "2.3.39");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks for an app rating on every tenth launch
     */
    private void createAppRatingDialog() {
        // Example: a stored count of 20 gives 20 % 10 == 0 and the dialog shows; 23 gives 3 and
        // nothing happens. A count of 0 also shows it.
        int appLaunchCount = ApplicationPreferences.get().getAppLaunchCountForRating();
        if (appLaunchCount % 10 == 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View dialogView = inflater.inflate(R.layout.dialog_box, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogTheme);
            builder.setView(dialogView);
            builder.setCancelable(false).setPositiveButton(getString(R.string.dialog_app_rate), (dialog, which) -> {
                openPlayStore();
                dialog.dismiss();
            });
            // setCancelable(false) is repeated on the same builder; outside taps and the back key
            // cannot close the dialog, so one of its two buttons must be pressed.
            builder.setCancelable(false).setNegativeButton(getString(R.string.dialog_ask_later), (dialog, which) -> dialog.dismiss());

            builder.create().show();
        }
    }

    /**
     * Open Play Store for App Rating
     */
    private void openPlayStore() {
        // The market scheme opens the store app directly; devices without a handler for it throw
        // ActivityNotFoundException and fall back to the web page below.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // To count with Play market backstack, After pressing back button,
        // to taken back to our application, we need to add following flags to intent.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // The web fallback has no handler check of its own, so on a device without a browser
            // this call can still throw.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }
    }

    /**
     * Runs before onCreate and wraps the base context in a locale so the whole activity inflates
     * in that language. With a saved language it uses that; otherwise it stores "ES" or "HI" when
     * the device language matches case-insensitively, and "EN" for anything else. The wrapped
     * locale is built from the raw device code, so a device in "fr" saves "EN" yet wraps with
     * Locale("fr").
     */
    @Override
    protected void attachBaseContext(Context base) {
        Context context;
        String languageCodeFromPhone;
        String strCurrentSelectedLanguage = ApplicationPreferences.get().getSelectedLanguage();
        if (strCurrentSelectedLanguage != null) {
            context = ContextWrapper.wrap(base, new Locale(strCurrentSelectedLanguage));
        } else {
            languageCodeFromPhone = Locale.getDefault().getLanguage();
            if (languageCodeFromPhone.equalsIgnoreCase("ES")) {
                ApplicationPreferences.get().setSelectedLanguage("ES");
            } else if (languageCodeFromPhone.equalsIgnoreCase("HI")) {
                ApplicationPreferences.get().setSelectedLanguage("HI");
            } else {
                ApplicationPreferences.get().setSelectedLanguage("EN");
            }
            context = ContextWrapper.wrap(base, new Locale(languageCodeFromPhone));
        }
        super.attachBaseContext(context);
    }

    /**
     * Opens the screen requested by the extras of a notification or another screen
     */
    private void handleIntentData(Intent intent) {
        // A null intent does nothing. The track-details block runs on its own; after it, exactly
        // one of the dependent, vital-edit, drug-adherence, test-vaccine, payment or fallback
        // branches runs, checked in that order. Within the fallback branch several independent
        // checks can each start a screen, and the last fragment transaction committed is the one
        // left in the container.
        if (intent != null) {
            boolean isVitalEdit = intent.getBooleanExtra("IS_VITAL_EDIT", false);
            boolean isFromDrugAdherence = intent.getBooleanExtra("IS_FROM_DRUG_ADHERENCE", false);
            boolean isTestVaccineUpdate = intent.getBooleanExtra("IS_TEST_VACCINES_UPDATE", false);
            String fromHomeFragment = intent.getStringExtra("From Home Fragment");
            boolean isDependentAdd = intent.getBooleanExtra("IS_DEPENDENT_USER", false);
            boolean isFromTrackDetails = intent.getBooleanExtra(Constants.IS_FROM_TRACK_DETAIL, false);
            boolean isCheckPaymentSuccess = intent.getBooleanExtra(Constants.PAYMENT_SUCCESS, false);

            // Opens Conditions on tab position 1 with the passed user JSON; since this is not part
            // of the else-if chain, a later branch can still replace the fragment.
            if (isFromTrackDetails) {
                Fragment fragment = new MyConditionsNewFragment();
                fragmentCurrent = fragment;
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containerView, fragment);
                Bundle bundle = new Bundle();
                bundle.putInt(Constants.POSITION, 1);
                Log.e("Sending_pos", " = " + 1);
                bundle.putString("userDto", intent.getStringExtra("userDto"));
                fragment.setArguments(bundle);
                transaction.commit();
            }
            if (isDependentAdd) {
                Fragment homeFragmentNew = new HomeFragmentNew();
                Bundle bundle = new Bundle();
                bundle.putString("userDto", intent.getStringExtra("userDto"));
                homeFragmentNew.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containerView, homeFragmentNew);
                transaction.commit();
            } else if (isVitalEdit) {
                Fragment myHealthFragment = new MyHealthFragment();
                Bundle bundle = new Bundle();
                bundle.putString("DATE", intent.getStringExtra("DATE"));
                bundle.putString("userDto", intent.getStringExtra("USER_DTO_TRACK"));
                bundle.putBoolean("IS_VITAL_EDIT", isVitalEdit);
                myHealthFragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containerView, myHealthFragment);
                transaction.commit();
            } else if (isFromDrugAdherence) {
                Fragment myHealthFragment = new MyHealthFragment();
                Bundle bundle = new Bundle();
                bundle.putString("userDto", intent.getStringExtra("userDto"));
                bundle.putString("DATE", intent.getStringExtra("DATE"));
                bundle.putString("FROM_WHICH_TAB", intent.getStringExtra("FROM_WHICH_TAB"));
                bundle.putBoolean("IS_FROM_DRUG_ADHERENCE", true);
                myHealthFragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.containerView, myHealthFragment);
                transaction.commit();
            } else if (isTestVaccineUpdate) {
                AppUtils.storeScreenName("Conditions");
                MyConditionsNewFragment conditionsNewFragment = new MyConditionsNewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(Constants.POSITION, 1);
                bundle.putBoolean("IS_TEST_VACCINES_UPDATE", true);
                bundle.putString("FROM_WHERE", intent.getStringExtra("FROM_WHERE"));
                bundle.putString("userDto", intent.getStringExtra("userDto"));
                conditionsNewFragment.setArguments(bundle);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                // Without "From Home Fragment" the conditions screen is shown; with it, the same
                // bundle is given to a new home fragment instead, so home receives the position,
                // flag and user extras.
                if (fromHomeFragment == null) {
                    transaction.replace(R.id.containerView, conditionsNewFragment);
                } else {
                    Fragment homeFragmentNew = new HomeFragmentNew();
                    homeFragmentNew.setArguments(bundle);
                    transaction.replace(R.id.containerView, homeFragmentNew);
                }
                transaction.commit();
            } else if (isCheckPaymentSuccess) {
                // A successful payment simply returns to home, which resets fragmentCurrent and
                // lastFragment.
                openHomeFragment(null);
            } else {
                // Any non-null OPEN_DRUG_FRAGMENT value opens the profile fragment; its contents
                // are not read.
                String openDrugFragment = intent.getStringExtra("OPEN_DRUG_FRAGMENT");
                if (openDrugFragment != null) {
                    openProfileActivity();
                }
                String fromWhere = intent.getStringExtra("FROM_WHERE");
                if (fromWhere != null) {
                    // Notification types are compared case-insensitively, except
                    // EXPERT_RESPONSE_NOTIFICATION, which uses matches and therefore needs the
                    // exact uppercase text. An unrecognized type falls through to home with the
                    // notification's user id.
                    if (fromWhere.equalsIgnoreCase("DRUG_NOTIFICATION")) {
                        String notificationTitle = intent.getStringExtra("NOTIFICATION_TITLE");
                        AppUtils.logNotificationEvent(notificationTitle);
                        startActivity(new Intent(MainActivity.this, NotificationActivity.class));

                    } else if (fromWhere.equalsIgnoreCase("INACTIVE_DRUG_NOTIFICATION")) {
                        AppUtils.logEvent("INACTIVE_DRUG_NOTIFICATION");

                        intent.getStringExtra("NOTIFICATION_USER_ID");
                        openProfileActivity();
                        // Opens the profile fragment and then starts the add-drug video on top of
                        // it as a separate activity.
                        openVideoScreen(getString(R.string.add_drug_video));

                    } else if (fromWhere.equalsIgnoreCase("INACTIVE_DEPENDENT_NOTIFICATION")) {
                        openDependentFragment();
                        openVideoScreen(getString(R.string.add_dependent_video));
                    } else if (fromWhere.equalsIgnoreCase("INACTIVE_DISEASE_NOTIFICATION")) {
                        openConditionsNewScreen(null, 0);
                        openVideoScreen(getString(R.string.add_condition_video));
                    } else if (fromWhere.equalsIgnoreCase("PROMO_NOTIFICATION")) {
                        // getActionData reads from getIntent(), not from this method's parameter;
                        // onNewIntent calls setIntent first so both refer to the same intent.
                        openUrl(getActionData());

                    } else if (fromWhere.equalsIgnoreCase("LEAFLET_NOTIFICATION")) {
                        AppUtils.logEvent("LEAFLET_NOTIFICATION");
                        Intent intent1 = new Intent(this, DrugDetailsActivity.class);
                        DrugDto drugDto = new DrugDto();
                        drugDto.setUrl(intent.getStringExtra("REDIRECTION_URL"));
                        // Builds a minimal drug with only the leaflet URL and the cerner marker,
                        // passed to the details screen as JSON with the add-drug flag set.
                        drugDto.setCerner("present");
                        intent1.putExtra("ADD_DRUG_FLAG", true);
                        intent1.putExtra("drugdto", new Gson().toJson(drugDto));
                        startActivity(intent1);

                    } else if (fromWhere.equalsIgnoreCase("GOODRX_NOTIFICATION")) {
                        AppUtils.logEvent("GOODRX_NOTIFICATION");
                        Intent intentGoodRx = new Intent(this, GoodRxActivity.class);
                        // The stored user is serialized to JSON for the next screen; a null user
                        // is serialized as the JSON null value.
                        UserDto userDTO = ApplicationPreferences.get().getUserDetails().getUserDTO();
                        intentGoodRx.putExtra("userDto", new Gson().toJson(userDTO));
                        startActivity(intentGoodRx);

                    } else if (fromWhere.matches("EXPERT_RESPONSE_NOTIFICATION")) {
                        Intent intent2 = new Intent(this, NotificationActivity.class);
                        // CLEAR_TOP reuses an existing notification screen in the task instead of
                        // stacking another one.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent2);

                    } else if (fromWhere.equalsIgnoreCase("FEEDBACK_NOTIFICATION")) {
                        AppUtils.logEvent("FEEDBACK_NOTIFICATION");
                        startActivity(new Intent(MainActivity.this, SendFeedbackActivity.class));

                    } else if (fromWhere.equalsIgnoreCase("VIDEO_NOTIFICATION")) {
                        AppUtils.logEvent("VIDEO_NOTIFICATION");
                        // The video list opens first, and a full-screen player is started on top
                        // of it only when REDIRECTION_URL contains one of the four configured
                        // video strings; the first match in this order wins.
                        startActivity(new Intent(MainActivity.this, VideosActivity.class));
                        String url = intent.getStringExtra("REDIRECTION_URL");
                        if (url.contains(getString(R.string.info_colon_cancer_video))) {
                            openVideoScreen(getString(R.string.info_colon_cancer_video));
                        } else if (url.contains(getString(R.string.info_depression_video))) {
                            openVideoScreen(getString(R.string.info_depression_video));
                        } else if (url.contains(getString(R.string.info_diabetes2_video))) {
                            openVideoScreen(getString(R.string.info_diabetes2_video));
                        } else if (url.contains(getString(R.string.info_college_student_health_video))) {
                            openVideoScreen(getString(R.string.info_college_student_health_video));
                        }
                    } else {
                        String notificationUserID = intent.getStringExtra("NOTIFICATION_USER_ID");
                        openHomeFragment(notificationUserID);
                    }
                }

                // Independent of FROM_WHERE: a userDto extra opens Conditions for that user on tab
                // 2 when coming from a symptom, tab 1 from track details, otherwise tab 0.
                // Example: IS_FROM_SYMPTOM true gives selectedTab 2 even when IS_FROM_TRACK_DETAIL
                // is also true.
                String userDtoString = intent.getStringExtra("userDto");
                if (userDtoString != null) {
                    UserDto userDto = new Gson().fromJson(userDtoString, UserDto.class);
                    boolean isFromSymptom = intent.getBooleanExtra(Constants.IS_FROM_SYMPTOM, false);
                    int selectedTab = 0;
                    if (isFromSymptom) {
                        selectedTab = 2;
                    } else if (isFromTrackDetails) {
                        selectedTab = 1;
                    }
                    Log.e("isFromSymptom_home", " = " + isFromSymptom + " selectedTab = " + selectedTab);
                    openConditionsNewScreen(userDto, selectedTab);
                }
                String showAccountPage = intent.getStringExtra("SHOW_ACCOUNT_PAGE");
                if (showAccountPage != null) {
                    openMyAccountFragment();
                }

                // Deep-link screen names are tested one after another rather than as an else-if
                // chain; String.matches treats each name as a regular expression, which for plain
                // letter names means an exact, case-sensitive match.
                String screenName = intent.getStringExtra("screen_name");
                if (screenName != null) {
                    Log.e("MainActivityScreen", " = " + screenName);
                    // Loaded once and shared by the screen checks below, most of which require
                    // both a login response and its user DTO before opening anything.
                    LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();

                    if (screenName.matches("PharmEasy")) {
                        String screenPromoCode = intent.getStringExtra("promo_code");
                        String discountText = intent.getStringExtra("discount_text");
                        AppUtils.openBannerScreen(this, screenPromoCode, discountText);
                    }

                    if (screenName.matches("TemperatureReading")) {
                        if (loginResponse != null) {
                            UserDto userDto = loginResponse.getUserDTO();
                            if (userDto != null) {
                                Intent intentCovidTracker = new Intent(MainActivity.this, CovidTrackerActivity.class);
                                intentCovidTracker.putExtra("tracker_flag", true);
                                startActivity(intentCovidTracker);
                            }
                        }
                    }

                    if (screenName.matches("AppsDevices")) {
                        openAppsAndDevicesScreen();
                    }

                    if (screenName.matches("GoodRx")) {
                        if (loginResponse != null) {
                            UserDto userDTO = loginResponse.getUserDTO();
                            if (userDTO != null) {
                                AppUtils.openGoodRxScreen(this, new Gson().toJson(userDTO));
                            }
                        }
                    }

                    if (screenName.matches("AskQuestionToExpert")) {
                        startActivity(new Intent(this, AskQuestionActivity.class));
                    }

                    if (screenName.matches("WebinarList")) {
                        // Both values default to 0 when missing and are forwarded unchanged to the
                        // webinar screen.
                        int selectedIndex = intent.getIntExtra("selected_index", 0);
                        int webinarId = intent.getIntExtra("webinar_id", 0);
                        Intent intentWebinar = new Intent(this, WebinarActivity.class);
                        intentWebinar.putExtra("selected_index", selectedIndex);
                        intentWebinar.putExtra("webinar_id", webinarId);
                        startActivity(intentWebinar);
                    }

                    if (screenName.matches(Constants.MY_PROFILE)) {
                        openProfileActivity();
                    }

                    if (screenName.matches(Constants.PROFILE_WEEKLY_REPORT)) {
                        openWeeklyHealthReport();
                    }

                    if (screenName.matches(Constants.PLAN_SCREEN)) {
                        openPlanListScreen();
                    }

                    if (screenName.matches(Constants.MY_MEDICINE)) {
                        if (loginResponse != null) {
                            UserDto userDTO = loginResponse.getUserDTO();
                            if (userDTO != null) {
                                openMedicinesFragment(userDTO);
                            }
                        }
                    }

                    if (screenName.matches(Constants.MY_CONDITION)) {
                        int selectedIndex = intent.getIntExtra("selected_index", 0);
                        if (loginResponse != null) {
                            UserDto userDTO = loginResponse.getUserDTO();
                            if (userDTO != null) {
                                openConditionsNewScreen(userDTO, selectedIndex);
                            }
                        }
                    }
                    if (screenName.matches(Constants.NETMEDS)) {
                        String redirectionUrl = intent.getStringExtra("redirection_url");
                        // A missing redirection_url means nothing opens for this screen name.
                        if (redirectionUrl != null) {
                            openRedirectionUrl(screenName, redirectionUrl);
                        }
                    }
                    if (screenName.matches(Constants.INBOX)) {
                        openNotificationActivity();
                    }
                    if (screenName.matches(Constants.FOOD_DIARY)) {
                        openFoodDashboardScreen();
                    }
                    if (screenName.matches(Constants.MEDICINE_INTERACTION)) {
                        openDrugInteractionFragment();
                    }
                    if (screenName.matches(Constants.HOME_SCREEN)) {
                        // Placed last, so a deep link naming the home screen still resets
                        // fragmentCurrent and lastFragment.
                        openHomeFragment(null);
                    }
                }
            }
        }
    }

    private void openWeeklyHealthReport() {
        Intent intent = new Intent(this, WeeklyHealthReportActivity.class);
        startActivity(intent);
    }

    private void openPlanListScreen() {
        Intent intent = new Intent(this, PremiumPlanListActivity.class);
        startActivity(intent);
    }

    private void openNotificationActivity() {
        Intent intent = new Intent(this, NotificationActivity.class);
        // The cleverTapInbox flag asks the notification screen for its inbox mode.
        intent.putExtra("cleverTapInbox", true);
        startActivity(intent);
    }

    private void openFoodDashboardScreen() {
        Intent intent = new Intent(this, FoodDashboardActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the URL in the in-app web view, with the deep-link screen name as its title.
     */
    private void openRedirectionUrl(String screenName, String redirectionUrl) {
        if (redirectionUrl != null) {
            Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
            intent.putExtra("TITLE", screenName);
            intent.putExtra("URL", redirectionUrl);
            startActivity(intent);
        }
    }

    private Object getActionData() {
        // Reads the raw extra object, which may be a string or any other parcelable value;
        // extractRedirectionUrl converts it with toString before parsing.
        return getIntent().getExtras().get("ACTION_DATA");
    }

    /**
     * Opens the URL only when the action data parsed to a non-empty redirection URL, so missing or
     * blank data does nothing.
     */
    private void openUrl(Object actionData) {
        if (actionData != null) {
            String redirectionUrl = extractRedirectionUrl(actionData);
            if (!TextUtils.isEmpty(redirectionUrl)) {
                openUrl(redirectionUrl);
            }
        }
    }

    private void openUrl(String redirectionUrl) {
        // Hands the URL to whichever installed app handles ACTION_VIEW for it, typically a
        // browser.
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectionUrl)));
    }

    private String extractRedirectionUrl(Object actionData) {
        // Parses the action data's string form as JSON with the shared Gson instance and returns
        // its redirection URL field, which may be null if the JSON lacks it.
        return Constants.GSON.fromJson(actionData.toString(), RedirectionUrlDto.class).getRedirectionUrl();
    }

    private void openVideoScreen(String videoUrl) {
        // The player screen receives the video address under VIDEO_URL.
        Intent intent = new Intent(this, FullScreenActivity.class);
        intent.putExtra("VIDEO_URL", videoUrl);
        startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before handleIntentData because getActionData reads getIntent();
        // without it a promo notification would use the old intent's extras.
        setIntent(intent);
        handleIntentData(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // setMenu re-fetches the drawer view and re-checks Home, and setLoggedIn then rebuilds the
        // menu from the stored login, so a login or logout done in another activity shows up on
        // return.
        setMenu();
        // Retried on every resume until an upload succeeds and sets the uploaded flag.
        updateFCMToken();
        setLoggedIn(navigationView);
        // Syncs the bottom bar with the screen name kept in preferences, which other screens may
        // have changed.
        setSelectedBottomNavOption();
    }

    /**
     * At times ,activity stack may get array of fragments so it is important to clear it up
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // fragmentCurrent equals lastFragment only while home is the latest screen opened by
            // this class, so Back clears the stack and leaves; from any other screen it clears the
            // stack and returns home. Example: open Settings, press Back, home appears; press Back
            // again, the activity finishes.
            if (fragmentCurrent.equals(lastFragment)) {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                super.onBackPressed();
            } else {
                getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                openHomeFragment(null);
                setSelectedBottomNavOption();
            }
        }
    }

    /**
     * Does nothing once the server has accepted a token. A stored non-empty token is uploaded
     * directly; a null or empty one triggers fetchNewFCMToken, whose completion listener stores
     * the new token and uploads it asynchronously.
     */
    private void updateFCMToken() {
        boolean isUploadedToServer = PersistentPreferences.get().getStatusOfIsFCMTokenUploadedToServer();
        if (!isUploadedToServer) {
            String fcmToken = PersistentPreferences.get().getFCMToken();
            if (fcmToken != null) {
                if (PersistentPreferences.get().getFCMToken().isEmpty()) {
                    fcmToken = fetchNewFCMToken();
                    if (fcmToken != null) {
                        PersistentPreferences.get().storeFCMToken(fcmToken);
                        sendFCMToServerAPICall();
                    }
                } else {
                    sendFCMToServerAPICall();
                }
            } else {
                fcmToken = fetchNewFCMToken();
                if (fcmToken != null) {
                    PersistentPreferences.get().storeFCMToken(fcmToken);
                    sendFCMToServerAPICall();
                }
            }
        }
    }

    /**
     * Uploads the stored token with source "android" by PUT to the current user's endpoint. It
     * needs a logged-in user with a DTO and otherwise does nothing. The token is read from
     * preferences at send time, so storeFCMToken must run first; only a successful response sets
     * the uploaded flag, so a failure leaves it false and updateFCMToken retries on a later
     * resume.
     */
    private void sendFCMToServerAPICall() {
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        if (loginResponse != null) {
            UserDto userDto = loginResponse.getUserDTO();
            if (userDto != null) {
                AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(MainActivity.this);
                FcmTokenRequest fcmTokenRequest = new FcmTokenRequest();
                fcmTokenRequest.setSource("android");
                fcmTokenRequest.setFcmToken(PersistentPreferences.get().getFCMToken());
                GenericRequest request = new GenericRequest<>(Request.Method.PUT,
                        APIUrls.get().updateFCMToken(userDto.getId()),
                        APIMessageResponse.class,
                        fcmTokenRequest,
                        response -> {
                            authExpiredCallback.hideProgressBar();
                            PersistentPreferences.get().storeStatusOfIsFCMTokenUploadedToServer(true);
                        }, error -> {
                    authExpiredCallback.hideProgressBar();
                }
                );
                // The request is attached to the callback so an expired-session handler can work
                // with this request.
                authExpiredCallback.setRequest(request);
                ApiService.get().addToRequestQueue(request);
            }
        }
    }

    /**
     * Set the defined menu to NavigationView View
     */
    private void setMenu() {
        // The NavigationView is looked up again each time this runs and the field replaced, so
        // later callers use the current view.
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Marks Home in the drawer; setLoggedIn re-checks it after re-inflating the menu, because
        // inflating clears that state.
        navigationView.setCheckedItem(R.id.nav_home);
        navigationView.setItemIconTintList(null);
    }

    /**
     * Set menu item visibility based of user is logged in
     */
    private void setLoggedIn(NavigationView navigationView) {
        // Any exception, for example when getUserDTO returns null, is printed and the menu is left
        // as far as it got.
        try {
            LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
            if (loginResponse == null) {
                setLoggedOut(navigationView);
            } else {
                // NavigationView.inflateMenu adds items to the existing menu, so clearing first
                // prevents duplicate entries on every resume.
                navigationView.getMenu().clear();
                navigationView.inflateMenu(R.menu.activity_main2_drawer);
                setMenuHomeChecked();
                Menu menu = navigationView.getMenu();
                if (menu != null) {
                    // My Account shows only when the user has no enterprise, belongs to tenant 1
                    // and is not premium by location; any one failing hides it.
                    menu.findItem(R.id.nav_my_account).setVisible(loginResponse.getUserDTO().getEnterpriseDTO() == null && loginResponse
                            .getUserDTO().getTenantId() == 1 && !loginResponse.getUserDTO().isPremiumByLocation());
                    MenuItem menuItemOffers = menu.findItem(R.id.nav_my_offer);
                    UserDto userDto = loginResponse.getUserDTO();
                    // Each location and carousel combination ends with the offers item hidden.
                    if (userDto != null && menuItemOffers != null) {
                        if (userDto.getIpReverseLookupLocation() == null) {
                            if (mCarouselData != null) {
                                menuItemOffers.setVisible(false);
                            } else {
                                menuItemOffers.setVisible(false);
                            }
                        } else {
                            if (mCarouselData != null) {
                                menuItemOffers.setVisible(false);
                            } else {
                                menuItemOffers.setVisible(false);
                            }
                        }
                    }
                    menu.findItem(R.id.add_medfriend).setVisible(true);
                    MenuItem item = menu.findItem(R.id.nav_covid_management);
                    // The vaccination-flow configuration is inspected, but the COVID item is
                    // hidden in each branch.
                    if (userDto.getTenantConfigurationDTO() != null) {
                        if (userDto.getTenantConfigurationDTO().getVaccinationFlow() != null) {
                            item.setVisible(false);
                        } else {
                            item.setVisible(false);
                        }
                    } else {
                        item.setVisible(false);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set menu item visibility based of user is logged out
     */
    private void setLoggedOut(NavigationView navigationView) {
        // The logged-out layout replaces the current items wholesale; clearing first avoids mixing
        // the two menus.
        navigationView.getMenu().clear();
        navigationView.inflateMenu(R.menu.activity_main2_drawer_loggedout);
    }

    /**
     * Bottom bar handler: each known item opens its screen and returns true so the bar marks it
     * selected; an unknown id returns false and the selection stays where it was. The medicines
     * and conditions tabs open without a user, so those fragments get no user arguments.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
                case R.id.home:
                    openHomeFragment(null);
                    return true;
                case R.id.medicine_interaction:
                    openMedicinesFragment(null);
                    return true;
                case R.id.conditions:
                    openConditionsNewScreen(null, 0);
                    return true;
                case R.id.profile:
                    openProfileActivity();
                    return true;
            }
            return false;
        }
    };

    /**
     * Shows the home screen
     */
    private void openHomeFragment(String userID) {
        // Logs the home event, passes the optional notification user id (null when opened
        // normally) and makes home both the current and the last fragment, which onBackPressed
        // relies on.
        AppUtils.logEvent("MENU_HOME");
        Fragment fragment = new HomeFragmentNew();
        Bundle bundle = new Bundle();
        bundle.putString("NOTIFICATION_USER_ID", userID);
        fragmentCurrent = fragment;
        lastFragment = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragment);
        // Arguments set after replace are still delivered, because the transaction runs only after
        // commit.
        fragment.setArguments(bundle);
        transaction.commit();
        setMenuHomeChecked();
        AppUtils.storeScreenName("Home");
    }

    private void setSelectedBottomNavOption() {
        try {
            String fragmentName = ApplicationPreferences.get().getStringValue("CURRENT_OPEN_FRAGMENT");
            // Compares against the names this class passes to AppUtils.storeScreenName: Home is
            // item 0, Medicines item 1, Conditions item 2. Any other name unchecks all four; a
            // null stored value throws, is caught, and the selection is left unchanged.
            if (fragmentName.equalsIgnoreCase("Home")) {
                mBottomNavigationView.getMenu().getItem(0).setChecked(true);
            } else if (fragmentName.equalsIgnoreCase("Conditions")) {
                mBottomNavigationView.getMenu().getItem(2).setChecked(true);
            } else if (fragmentName.equalsIgnoreCase("Medicines")) {
                mBottomNavigationView.getMenu().getItem(1).setChecked(true);
            } else {
                mBottomNavigationView.getMenu().getItem(0).setChecked(false);
                mBottomNavigationView.getMenu().getItem(1).setChecked(false);
                mBottomNavigationView.getMenu().getItem(2).setChecked(false);
                mBottomNavigationView.getMenu().getItem(3).setChecked(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Set Home menu select
     */
    private void setMenuHomeChecked() {
        // Guarded because openHomeFragment runs during onCreate, while navigationView is still
        // unassigned.
        if (navigationView != null) {
            Menu menu = navigationView.getMenu();
            if (menu != null) {
                MenuItem menuItemHome = menu.findItem(R.id.nav_home);
                if (menuItemHome != null) {
                    menuItemHome.setChecked(true);
                }
            }
        }
    }

    /**
     * Sets up the toolbar and the navigation drawer toggle
     */
    private void setToolBar() {
        // Installs the toolbar as the action bar and links it to the drawer. The toggle's own
        // hamburger animation is turned off and replaced by a fixed menu icon, whose click opens
        // or closes the drawer. On API 23 and later the status bar gets dark icons over the accent
        // color.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Set behavior of Navigation drawer
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        // syncState runs before the indicator is disabled, so the custom home-as-up icon set next
        // is the one shown.
        toggle.syncState();
        toggle.setDrawerIndicatorEnabled(false);
        toggle.setHomeAsUpIndicator(R.drawable.menu);
        toggle.setToolbarNavigationClickListener(v -> {
            DrawerLayout drawer1 = findViewById(R.id.drawer_layout);
            if (drawer1.isDrawerOpen(GravityCompat.START)) {
                drawer1.closeDrawer(GravityCompat.START);
            } else {
                drawer1.openDrawer(GravityCompat.START);
            }
        });
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = drawer_layout.getSystemUiVisibility();
            // OR-ing keeps the flags already present and adds only the light status bar flag.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            drawer_layout.setSystemUiVisibility(flags);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
    }

    /**
     * Profile selected callback
     */
    @Override
    public void onProfileSelected(String profileType, Boolean isDependent) {
        // A null profile type, or one without a matching image resource, is ignored. A dependent
        // choice opens the dependents list. Otherwise the avatar name is saved into the stored
        // login response and the profile fragment opens with the updated user as JSON.
        if (profileType != null) {
            Integer resourceImage = AppUtils.getUserResourcedId(this, profileType);
            if (resourceImage != null) {
                Log.e("resourceImage", " = " + resourceImage);
                // isDependent is a Boolean unboxed here, so a null value would throw.
                if (isDependent) {
                    openDependentFragment();
                } else {
                    LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
                    if (loginResponse != null) {
                        UserDto userDto = loginResponse.getUserDTO();
                        if (userDto != null) {
                            // The DTO is changed in place, and the whole login response is then
                            // written back so the new avatar persists.
                            userDto.setAvatarName(profileType);
                            ApplicationPreferences.get().setUserDetails(loginResponse);
                            Fragment fragment = new ProfileFragmentNew();
                            fragmentCurrent = fragment;
                            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.containerView, fragment);
                            if (userDto != null) {
                                Bundle bundle = new Bundle();
                                String json = new Gson().toJson(userDto);
                                bundle.putString("userDto", json);
                                fragment.setArguments(bundle);
                            }
                            transaction.commit();
                            AppUtils.storeScreenName("Profile");
                        }
                    }
                }
            }
        }
    }

    /**
     * Requests the messaging token asynchronously; a failed task is ignored, and a successful one
     * stores the token and starts the upload from the listener, after this method has already
     * returned.
     */
    private String fetchNewFCMToken() {
        final String[] refreshedToken = new String[1];
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(task -> {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    PersistentPreferences.get().storeFCMToken(task.getResult());
                    sendFCMToServerAPICall();
                });
        return refreshedToken[0];
    }

    /**
     * Hides My Account for users whose tenant id is not 1; logged-out users and users without a
     * DTO keep the menu as inflated.
     */
    private void hideItem() {
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        if (loginResponse != null) {
            UserDto userDto = loginResponse.getUserDTO();
            if (userDto != null && userDto.getTenantId() != 1) {
                navigationView = findViewById(R.id.nav_view);
                Menu nav_Menu = navigationView.getMenu();
                nav_Menu.findItem(R.id.nav_my_account).setVisible(false);
            }
        }
    }

    /**
     * Loads the user's promotional banners. Success stores them in mCarouselData and rebuilds the
     * drawer menu, since the offers item is decided there; both success and failure hide the
     * progress dialog, and failure also shows the error in a snackbar. It reads the stored user's
     * id directly, so a stored login with a user DTO is required.
     */
    private void fetchCarouselData() {
        UserDto userDto = ApplicationPreferences.get().getUserDetails().getUserDTO();
        AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(MainActivity.this);
        GenericRequest<PromotionalBannerDto.PromotionBannerDtoList> request = new GenericRequest<>(Request.Method.GET,
                APIUrls.get().getPromotionalOffer(userDto.getId()),
                PromotionalBannerDto.PromotionBannerDtoList.class,
                null,
                promotionalBannerDtos -> {
                    authExpiredCallback.hideProgressBar();
                    AppUtils.hideProgressBar(progress);
                    mCarouselData = promotionalBannerDtos;
                    setLoggedIn(navigationView);
                }, error -> {
            authExpiredCallback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            String errorMessage = AppUtils.getVolleyError(MainActivity.this, error, authExpiredCallback);
            error.printStackTrace();
            AppUtils.openSnackBar(drawer_layout, errorMessage);
        });
        authExpiredCallback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    /**
     * Navigation drawer item listener
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Dispatches a drawer tap to its screen, logging an analytics event for most items; ids
        // not listed still close the drawer.
        int id = item.getItemId();
        if (id == R.id.nav_setting) {
            AppUtils.logEvent("MENU_SETTINGS_CLK");
            openSettingFragment();
        } else if (id == R.id.nav_signup) {
            AppUtils.logEvent("MENU_LOGIN_SIGNUP_CLK");
            openSingUpPage();
        } else if (id == R.id.nav_toc) {
            openTOCFragment();
        } else if (id == R.id.nav_privacy_policy) {
            openPrivacyPolicyFragment();
        } else if (id == R.id.nav_about_kym) {
            openAboutKYMFragment();
        } else if (id == R.id.nav_my_account) {
            AppUtils.logEvent("MENU_MY_ACCOUNT_CLK");
            openMyAccountFragment();
        } else if (id == R.id.nav_drug_interaction) {
            AppUtils.logEvent("MENU_DRUG_INTERACTIONS_CLK");
            openDrugInteractionFragment();
        } else if (id == R.id.nav_interest) {
            openInterestFragment();
        } else if (id == R.id.nav_covid_management) {
            openConsentScreen();
        } else if (id == R.id.nav_medical_disclaimer) {
            AppUtils.logEvent("MEDICAL_DISCLAIMER_OPENED");
            openMedicalDisclaimerFragment();
        } else if (id == R.id.nav_dependent) {
            AppUtils.logEvent("MENU_MY_DEPENDENTS_CLK");
            openDependentFragment();
        } else if (id == R.id.nav_research) {
            AppUtils.logEvent("MENU_RESEARCH_CLK");
            openResearchFragment();
        } else if (id == R.id.nav_my_health_section) {
            AppUtils.logEvent("MENU_MY_HEALTH_CLK");
            openMyHealthSection();
        } else if (id == R.id.nav_help) {
            AppUtils.logEvent("MENU_SUPPORT_CLK");
            openHelpFragment();
        } else if (id == R.id.nav_my_offer) {
            openMyOffers();
        } else if (id == R.id.nav_apps_and_devices) {
            openAppsAndDevicesScreen();
        } else if (id == R.id.add_medfriend) {
            openMedFriendFragment();
        }


        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        // Returning true marks the tapped item as selected in the drawer.
        return true;
    }


    private void openConsentScreen() {
        // The consent screen gets the stored user as JSON and a flag asking it to show a user
        // selector.
        if (AccessController.getContext() != null) {
            UserDto userDto = ApplicationPreferences.get().getUserDetails().getUserDTO();
            Intent intent = new Intent(MainActivity.this, ConsentActivity.class);
            intent.putExtra("userDto", new Gson().toJson(userDto));
            intent.putExtra("SHOW_USER_DROP_DOWN", "SHOW_USER_DROP_DOWN");
            startActivity(intent);
        }
    }

    /**
     * Each drawer fragment opener follows the same steps: log events, make a new fragment the
     * current one, replace the container and commit without adding to the back stack, so Back is
     * handled only by onBackPressed.
     */
    private void openMyOffers() {
        AppUtils.logEvent("MENU_MY_OFFERS_CLK");
        AppUtils.logCleverTapEvent(MainActivity.this, "Clicked On My Offers From Hamburger Menu", null);
        fragmentCurrent = new MyOfferFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragmentCurrent);
        transaction.commit();
    }

    /**
     * Opens the disease list, passing the user as JSON only when one is given, and records
     * "Disease" as the current screen name.
     */
    private void openDiseaseFragment(UserDto userDTO) {
        AppUtils.logEvent("MENU_DISEASE");
        AppUtils.logCleverTapEvent(this, "Clicked On My Conditions On Hamburger Menu", null);
        Fragment fragment = new DiseaseFragment();
        fragmentCurrent = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragment);
        if (userDTO != null) {
            Bundle bundle = new Bundle();
            String json = new Gson().toJson(userDTO);
            bundle.putString("userDto", json);
            fragment.setArguments(bundle);
        }
        transaction.commit();
        AppUtils.storeScreenName("Disease");
    }

    /**
     * Records "Medicines" as the current screen so setSelectedBottomNavOption can highlight bottom
     * item 1 on resume.
     */
    private void openMedicinesFragment(UserDto userDTO) {
        AppUtils.logCleverTapEvent(MainActivity.this, Constants.MEDICINE_TAP_SELECTED_ON_TABBAR, null);
        fragmentCurrent = new MedicinesFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragmentCurrent);
        transaction.commit();
        AppUtils.storeScreenName("Medicines");

    }

    private void openHelpFragment() {
        AppUtils.logEvent("MENU_HELP");
        AppUtils.logCleverTapEvent(MainActivity.this, "Clicked On Support From Hamburger Menu", null);
        fragmentCurrent = new SupportFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragmentCurrent);
        transaction.commit();

    }

    private void openMyHealthSection() {
        AppUtils.logEvent("MENU_MY_HEALTH_SECTION");
        AppUtils.logCleverTapEvent(MainActivity.this, "Clicked On My Adherence History From Hamburger Menu", null);
        fragmentCurrent = new MyHealthFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragmentCurrent);
        transaction.commit();

    }

    private void openResearchFragment() {
        AppUtils.logEvent("MENU_RESEARCH");
        AppUtils.logCleverTapEvent(MainActivity.this, "Clicked On Research From Hamburger Menu", null);
        fragmentCurrent = new ResearchMenuFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragmentCurrent);
        transaction.commit();
    }

    /**
     * Reached from the drawer, from an inactive-dependent notification and from a dependent
     * profile choice.
     */
    private void openDependentFragment() {
        AppUtils.logCleverTapEvent(this, "Clicked On My Dependents From Hamburger Menu", null);
        AppUtils.logEvent("MENU_DEPENDENT");
        fragmentCurrent = new DependentFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragmentCurrent);
        transaction.commit();
    }

    private void openInterestFragment() {
        AppUtils.logEvent("MENU_INTEREST");
        fragmentCurrent = new InterestFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragmentCurrent);
        transaction.commit();
    }

    private void openDrugInteractionFragment() {
        AppUtils.logEvent("MENU_DRUG_INTERACTION_");
        AppUtils.logCleverTapEvent(MainActivity.this, "Clicked On Medicine Interactions From Hamburger Menu", null);
        fragmentCurrent = new DrugInteractionFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragmentCurrent);
        transaction.commit();

    }

    private void openMyAccountFragment() {
        AppUtils.logEvent("MENU_MY_ACCOUNT");
        fragmentCurrent = new MyAccountFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragmentCurrent);
        transaction.commit();
    }

    private void openAboutKYMFragment() {
        AppUtils.logEvent("MENU_ABOUT_KYM");
        fragmentCurrent = new AboutKYMFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragmentCurrent);
        transaction.commit();
    }

    private void openSettingFragment() {
        AppUtils.logEvent("MENU_SETTING");
        AppUtils.logCleverTapEvent(MainActivity.this, "Clicked On Settings From Hamburger Menu", null);
        fragmentCurrent = new SettingFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragmentCurrent);
        transaction.commit();
    }

    private void openPrivacyPolicyFragment() {
        AppUtils.logEvent("MENU_PRIVACY_POLICY");
        fragmentCurrent = new PrivacyPolicyFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragmentCurrent);
        transaction.commit();
    }

    private void openTOCFragment() {
        AppUtils.logEvent("MENU_TERM_AND_CONDITIONS");
        fragmentCurrent = new TocFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragmentCurrent);
        transaction.commit();
    }

    private void openMedicalDisclaimerFragment() {
        AppUtils.logEvent("MENU_MEDICAL_DISCLAIMER");
        fragmentCurrent = new MedicalDisclaimerFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragmentCurrent);
        transaction.commit();
    }

    private void openSingUpPage() {
        startActivity(new Intent(MainActivity.this, UserOnBoardActivity.class));
    }

    /**
     * Logs the same MENU_HOME event as the home screen and then opens the profile fragment with
     * the stored user as JSON; when no user DTO is stored the fragment gets no arguments.
     */
    private void openProfileActivity() {
        AppUtils.logEvent("MENU_HOME");
        AppUtils.logCleverTapEvent(MainActivity.this, Constants.PROFILE_TAP_SELECTED_ON_TABBAR, null);

        UserDto userDto = ApplicationPreferences.get().getUserDetails().getUserDTO();
        Fragment fragment = new ProfileFragmentNew();
        fragmentCurrent = fragment;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragment);
        if (userDto != null) {
            Bundle bundle = new Bundle();
            String json = new Gson().toJson(userDto);
            bundle.putString("userDto", json);
            fragment.setArguments(bundle);
        }
        transaction.commit();

    }

    private void openMedFriendFragment() {
        AppUtils.logCleverTapEvent(MainActivity.this, "Clicked On Share KYM From Hamburger Menu", null);
        fragmentCurrent = new AddMedfriendFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragmentCurrent);
        transaction.commit();
    }

    /**
     * Opens as its own activity instead of a fragment, so fragmentCurrent is not changed.
     */
    private void openAppsAndDevicesScreen() {
        AppUtils.logCleverTapEvent(MainActivity.this, "Clicked On Apps And Devices From Hamburger Menu", null);
        Intent intent = new Intent(MainActivity.this, AppsDevicesActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the wake lock only if it was created and is still held, since calling release
        // on an unheld lock throws.
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        // Resets the same flag onCreate resets, so it is false after this instance is gone.
        ApplicationPreferences.get().setBooleanValue(Constants.IS_ONE_TIMES_APIS_CALLED, false);
    }

    /**
     * Opens the conditions fragment. When a user is given, POSITION is set to selectedTab (both
     * branches store the same value) along with the user JSON; without a user no arguments are
     * set. Example: openConditionsNewScreen(user, 2) opens tab position 2. Exceptions are printed
     * and the current screen stays.
     */
    private void openConditionsNewScreen(UserDto userDTO, int selectedTab) {
        try {
            AppUtils.logCleverTapEvent(MainActivity.this, Constants.CONDITION_TAP_SELECTED_ON_TABBAR, null);
            Fragment fragment = new MyConditionsNewFragment();
            fragmentCurrent = fragment;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.containerView, fragment);
            if (userDTO != null) {
                Bundle bundle = new Bundle();
                if (selectedTab != 0) {
                    bundle.putInt(Constants.POSITION, selectedTab);
                } else {
                    bundle.putInt(Constants.POSITION, 0);
                }
                String json = new Gson().toJson(userDTO);
                bundle.putString("userDto", json);
                fragment.setArguments(bundle);
            }
            transaction.commit();
            // Records "Conditions" so the bottom bar highlights item 2 on resume.
            AppUtils.storeScreenName("Conditions");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void inboxDidInitialize() {
        // Called by the inbox library once the inbox is ready; from then on, tapping the version
        // label opens the inbox with two tabs and the colors and title set below.
        versionCodeTv.setOnClickListener(v -> {
            ArrayList<String> tabs = new ArrayList<>();
            tabs.add("Notification");
            tabs.add("Messages");

            //configure the style of App Inbox screen
            CTInboxStyleConfig styleConfig = new CTInboxStyleConfig();
            styleConfig.setTabs(tabs); //different tabs
            styleConfig.setTabBackgroundColor("#00b398");//toolbar and tab background color
            styleConfig.setSelectedTabIndicatorColor("#414141");//selected-tab-indicator color
            styleConfig.setSelectedTabColor("#FFFFFF");//tab selected text color
            styleConfig.setUnselectedTabColor("#414141");//tab unselected text color
            styleConfig.setBackButtonColor("#00b398");//back button color
            styleConfig.setNavBarTitleColor("#414141");//tool bar text
            styleConfig.setNavBarTitle("App INBOX");//toolbar text
            styleConfig.setNavBarColor("#FFFFFF");//toolbar color
            styleConfig.setInboxBackgroundColor("#FFFFFF");//message background color

            if (cleverTapDefaultInstance != null) {
                cleverTapDefaultInstance.showAppInbox(styleConfig); //open app inbox with a specific style configuration
            }
        });
    }

    @Override
    public void inboxMessagesDidUpdate() {
        // Called by the inbox library when the message set changes.
        cleverTapDefaultInstance.getAllInboxMessages();
    }

}
