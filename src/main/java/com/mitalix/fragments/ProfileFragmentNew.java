/*
 * Shows a user profile (the signed-in user or a dependent) and the links to edit it, change the
 * avatar, open the subscription and weekly report screens, and download the onboarding report PDF.
 * Labels are first filled by updateValue from a UserDto passed as JSON in the arguments, then
 * redrawn after each onResume from a server fetch stored into the saved login response. Returning
 * from the edit screen redraws through updateProfile, and a chosen avatar comes back through
 * onProfileSelected. The PDF download passes through a storage-permission check, a request and its
 * result handler, with an "asked before" flag kept in preferences under IS_PERMISSION_GRANTED.
 */
package com.mitalix.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.activity.EditProfileActivity;
import com.mitalix.activity.MySubscriptionActivity;
import com.mitalix.activity.PremiumPlanListActivity;
import com.mitalix.activity.WeeklyHealthReportActivity;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.db.ApplicationDB;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Intercom;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements the avatar dialog's listener, so an avatar chosen there is applied by
 * onProfileSelected.
 */
public class ProfileFragmentNew extends Fragment implements ProfileDialogFragment.OnProfileSelectListener {

  private String TAG = "ProfileFragment";

  private TextView mTextViewPrimaryMail;
  private TextView mTextViewSecondaryMail;
  private ImageView mImageViewEdit;
  private ImageView mImageViewEditAvtar;
  private ImageView mImageViewUserAvtar;
  private TextView mTextViewUserName;
  private TextView mTextViewYear;
  private TextView mTextViewGender;
  private ProgressDialogSetup progress;
  private RelativeLayout mParentLayout;
  private TextView mTextViewLocation;
  private LinearLayout mLayoutCheckHistory;
  private LinearLayout mLayoutMyWeeklyHealthReport;
  private LinearLayout mLayoutMyOnboardingReport;
  private LinearLayout mLayoutSubscriptionView;
  private TextView mTextViewSubscriptionDetails;
  /**
   * Profile currently shown; replaced from the arguments, after a non-dependent server refresh,
   * after the edit screen returns, or after a non-dependent avatar change.
   */
  private UserDto mUserDto;
  private View mViewLine, mViewLineSubscriptionDetail;
  /**
   * Read from the IS_DEPENDENT_USER argument; when true, the server refresh does not redraw the
   * screen and avatar changes go to ApplicationDB instead of preferences.
   */
  private boolean isDependentUser;
  /**
   * Both storage permissions are requested together under PERMISSION_REQUEST_CODE, and
   * onRequestPermissionsResult requires all of them.
   */
  private static final String[] PERMISSIONS = new String[]{
      Manifest.permission.READ_EXTERNAL_STORAGE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
  };
  /**
   * Set in initializeDownloadManager from the activity's download service; used to enqueue the
   * report download.
   */
  private DownloadManager downloadManager;
  /**
   * Holds the id that enqueue returned for the latest report download.
   */
  private long downLoadId;
  /**
   * Destination name of the report inside the public Downloads directory.
   */
  private String fileName;
  private static final int PERMISSION_REQUEST_CODE = 200;
  /**
   * True once a storage request has been made or denied; loaded from preferences and, when set,
   * makes requestStoragePermission show the explanation dialog instead of asking again.
   */
  private boolean isFirstTimePermissionAsk = false;
  private boolean isPermissionGranted = false;
  /**
   * Request code for EditProfileActivity; onActivityResult redraws on this code whatever the
   * result code is.
   */
  public static final int UPDATE_PROFILE = 1;
  /**
   * Last expiry date sent with the subscription-row click event.
   */
  private String expiryDate = "";

  public ProfileFragmentNew() {
  }

  /**
   * Creates a new instance of this fragment with an empty argument bundle.
   * The parameters are not used.
   *
   * @param param1 Parameter 1.
   * @param param2 Parameter 2.
   * @return A new instance of fragment ProfileFragmentNew.
   */
  public static ProfileFragmentNew newInstance(String param1, String param2) {
    ProfileFragmentNew fragment = new ProfileFragmentNew();
    // The bundle stays empty, so getValueFromIntent finds no userDto to draw and isDependentUser
    // stays false.
    Bundle args = new Bundle();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    getArguments();
  }

  public void onStart() {
    super.onStart();
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment

    return inflater.inflate(R.layout.fragment_disney_profile, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // initializeIds must run first: setupClickEvents and updateValue (through getValueFromIntent)
    // write to the view fields it assigns.
    initializeIds(view);
    setupClickEvents();
    getValueFromIntent();
    setIntercomVisibility();
    initializeDownloadManager();
    AppUtils.setTitle(getActivity(), getString(R.string.my_profile));
    AppUtils.storeScreenName("Profile");
    AppUtils.logCleverTapEvent(getActivity(), "My Profile Screen Opened", null);

  }

  /**
   * Runs on every onResume, so the profile is refreshed each time the screen comes back, including
   * after edit and subscription screens.
   */
  private void fetchUserIdDetails() {
    if (progress != null) {
      progress.show();
    }

    if (getActivity() != null) {
      // The request is given to this callback through setRequest before it is queued.
      AuthExpiredCallback mAuthExpiredCallback = new AuthExpiredCallback(getActivity());

      // On success the fetched user replaces the UserDTO inside the stored login response and,
      // unless a dependent is shown, mUserDto and the screen are redrawn from that stored copy; on
      // error only the progress dialog is closed and the screen keeps what it had.
      GenericRequest request = new GenericRequest<>(Request.Method.GET, APIUrls.get().getFetchUserDetailsAPI(ApplicationPreferences.get().getUserDetails().getUserDTO().getId()), UserDto.class, null, (UserDto dto) -> {
        progress.dismiss();
        LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
        loginResponse.setUserDTO(dto);
        ApplicationPreferences.get().setUserDetails(loginResponse);
        if (!isDependentUser) {
          // Reading back the stored copy keeps mUserDto equal to what was just saved in
          // preferences.
          updateValue(mUserDto = ApplicationPreferences.get().getUserDetails().getUserDTO());
        }
        Log.e("loginDetailResponse_log", " fetched = " + (new Gson()).toJson(dto));

      }, (VolleyError error) -> {
        progress.dismiss();
        AppUtils.hideKeyboard(getActivity());
      });
      mAuthExpiredCallback.setRequest(request);
      ApiService.get().addToRequestQueue(request);
    }
  }

  private void setIntercomVisibility() {
    // Makes the Intercom launcher visible each time this view is created.
    Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
  }

  private void initializeDownloadManager() {
    downloadManager = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
    fileName = "MyDiseaseHistory.pdf";
  }

  /**
   * Needs non-null arguments, because bundle.getString is called without a check; newInstance
   * always sets a bundle.
   */
  public void getValueFromIntent() {
    Bundle bundle = getArguments();
    // A missing userDto key leaves the labels as inflated until the server refresh in onResume.
    String json = bundle.getString("userDto");
    if (json != null) {
      mUserDto = new Gson().fromJson(json, UserDto.class);
      updateValue(mUserDto);
    }
    isDependentUser = bundle.getBoolean("IS_DEPENDENT_USER", false);

    // parseBoolean returns true only for "true" ignoring case, so a missing preference or the
    // stored "false" both give false here.
    isFirstTimePermissionAsk = Boolean.parseBoolean(ApplicationPreferences.get().getStringValue(Constants.IS_PERMISSION_GRANTED));

  }

  /**
   * The whole body sits in a try block, so any exception (for example from a null subscription
   * plan or a short date string) is printed and the fields set before it keep their new values.
   */
  public void updateValue(UserDto mUserDto) {
    try {
      Log.e("updateValue", " = " + (new Gson()).toJson(mUserDto));

      if (mUserDto != null) {
        AppUtils.logEvent("EDIT_DRUG_SCR_OPENED");

        mTextViewUserName.setText(mUserDto.getName());
        if (!TextUtils.isEmpty(mUserDto.getEmail()))
          mTextViewPrimaryMail.setText(mUserDto.getEmail());
        // Gender is compared with the male and female strings ignoring case; any other non-empty
        // value shows profile_other, and null or empty shows "NA".
        if (mUserDto.getGender() == null || TextUtils.isEmpty(mUserDto.getGender())) {
          mTextViewGender.setText("NA");
        } else {
          String gender = "";
          if (mUserDto.getGender().equalsIgnoreCase(getString(R.string.male))) {
            gender = getString(R.string.profile_male);
          } else if (mUserDto.getGender().equalsIgnoreCase(getString(R.string.female))) {
            gender = getString(R.string.profile_female);
          } else {
            gender = getString(R.string.profile_other);
          }
          mTextViewGender.setText(gender);
        }
        // A null or zero date of birth shows "NA"; otherwise the first four characters of the
        // backend-formatted date are shown as the year.
        if (mUserDto.getDateOfBirth() == null || mUserDto.getDateOfBirth() == 0) {
          mTextViewYear.setText("NA");
        } else {

          mTextViewYear.setVisibility(View.VISIBLE);
          String year = AppUtils.getBackendFormattedDate(AppUtils.getStringDate(mUserDto.getDateOfBirth())).substring(0, 4);
          mTextViewYear.setText(year);
        }
        // When the avatar name maps to no resource id the previous image is kept.
        if (mUserDto.getAvatarName() != null) {
          Integer userResourcedId = AppUtils.getUserResourcedId(getActivity(), mUserDto.getAvatarName());
          if (userResourcedId != null)
            mImageViewUserAvtar.setImageResource(userResourcedId);
        }
        if (mUserDto.getLocation() != null) {
          mTextViewLocation.setText(mUserDto.getLocation());
        } else {
          mTextViewLocation.setText("NA");
        }
        // The onboarding report row and its divider show only when the subscription is valid and
        // the user's displayPDF flag is set.
        if (AppUtils.isSubscriptionValid()) {
          if (mUserDto.getDisplayPDF()) {
            mViewLine.setVisibility(View.VISIBLE);
            mLayoutMyOnboardingReport.setVisibility(View.VISIBLE);
          } else {
            mViewLine.setVisibility(View.GONE);
            mLayoutMyOnboardingReport.setVisibility(View.GONE);
          }
        } else {
          mViewLine.setVisibility(View.GONE);
          mLayoutMyOnboardingReport.setVisibility(View.GONE);
        }

        // The subscription row follows the subscription's validity alone.
        if (AppUtils.isSubscriptionValid()) {
          mLayoutSubscriptionView.setVisibility(View.VISIBLE);
          mViewLineSubscriptionDetail.setVisibility(View.VISIBLE);
        } else {
          mLayoutSubscriptionView.setVisibility(View.GONE);
          mViewLineSubscriptionDetail.setVisibility(View.GONE);

        }

        // The detail text is only set when the values it needs are non-null; otherwise the
        // previous text stays.
        boolean isPlanActive = AppUtils.isSubscriptionPlanActive();
        if (isPlanActive) {
          if (mUserDto.getSubscriptionPlanDTO().getSubscriptionCycle() != null && mUserDto.getSubscriptionPlanDTO().getSubscriptionRenewsOn() != null) {
            mTextViewSubscriptionDetails.setText(mUserDto.getSubscriptionPlanDTO().getSubscriptionCycle() + " " + Constants.RENEWS_ON + " " + AppUtils.getDateInMMDDYYYY(mUserDto.getSubscriptionPlanDTO().getSubscriptionRenewsOn()));
          }
        } else {
          // With no active plan, trial text wins when the status is NONE_STATUS, or when it is
          // CANCELED and the trial string is null, trial days are at least 0, or plan days are
          // below 0. Example: CANCELED with trial days 3 gives trial text; CANCELED with trial
          // days -2, plan days 10 and a non-null trial string gives the renewal text.
          if (AppUtils.getSubscriptionStatus().equalsIgnoreCase(Constants.NONE_STATUS)
              || (AppUtils.getSubscriptionStatus().equalsIgnoreCase(Constants.CANCELED) &&
              (AppUtils.freeTrialRemainingDaysReturnsString() == null || AppUtils.freeTrialRemainingDays() >= 0
              || AppUtils.subscriptionPlanRemainingDays() < 0))) {
            if (mUserDto.getTrialExpiryDate() != null) {
              mTextViewSubscriptionDetails.setText("Free trial will expire on " + mUserDto.getTrialExpiryDate());
            }
          } else if (mUserDto.getSubscriptionPlanDTO().getSubscriptionCycle() != null && mUserDto.getSubscriptionPlanDTO().getSubscriptionRenewsOn() != null) {
            mTextViewSubscriptionDetails.setText(mUserDto.getSubscriptionPlanDTO().getSubscriptionCycle() + " " + Constants.RENEWS_ON + " " + AppUtils.getDateInMMDDYYYY(mUserDto.getSubscriptionPlanDTO().getSubscriptionRenewsOn()));
          }
        }

      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    fetchUserIdDetails();
  }

  /**
   * Redraws from the stored login response instead of the arguments; the name is decoded and the
   * gender shown capitalized as stored. Without a try block, an exception here reaches
   * onActivityResult. A null date of birth, gender or location leaves the previous text in place.
   */
  private void updateProfile() {
    UserDto userDto = ApplicationPreferences.get().getUserDetails().getUserDTO();
    mUserDto = userDto;

    Log.e("updateProfileLogs", ":" + (new Gson()).toJson(mUserDto));

    if (userDto != null) {
      if (!TextUtils.isEmpty(userDto.getEmail()))
        mTextViewPrimaryMail.setText(userDto.getEmail());

      // Same four-character year rule as in updateValue, but null or zero leaves the old label
      // instead of "NA".
      if (userDto.getDateOfBirth() != null && userDto.getDateOfBirth() != 0) {
        String year = AppUtils.getBackendFormattedDate(AppUtils.getStringDate(userDto.getDateOfBirth())).substring(0, 4);
        mTextViewYear.setText(year);
      }
      mTextViewUserName.setText(AppUtils.getDecodedString(userDto.getName()));
      userDto.getEthnicityName();
      if (userDto.getGender() != null) {
        String gender = AppUtils.capitalize(userDto.getGender());
        mTextViewGender.setText(gender);
      }
      // Picks a gender placeholder: an exact case-insensitive "male" gets the male picture and any
      // other non-empty gender the female one.
      if (getContext() != null && !TextUtils.isEmpty(userDto.getGender())) {
        if (userDto.getGender().equalsIgnoreCase("male")) {
          mImageViewUserAvtar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.male_profile_pic_placeholder));
        } else {
          mImageViewUserAvtar.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.female_profile_pic_placeholder));
        }
      }
      if (userDto.getLocation() != null) {
        mTextViewLocation.setText(userDto.getLocation());
      }

      // The avatar set here comes last, so it is what ends up shown: the matching resource, or
      // avatars_generic when the name maps to none.
      Integer userResourcedId = AppUtils.getUserResourcedId(getContext(), userDto.getAvatarName());
      Log.e("updateProfileLogs111", ":" + userResourcedId);
      if (userResourcedId != null)
        mImageViewUserAvtar.setImageResource(userResourcedId);
      else
        mImageViewUserAvtar.setImageResource(R.drawable.avatars_generic);

      // Here the onboarding row depends on displayPDF alone, without the subscription-validity
      // check that updateValue applies.
      if (userDto.getDisplayPDF()) {
        mViewLine.setVisibility(View.VISIBLE);
        mLayoutMyOnboardingReport.setVisibility(View.VISIBLE);
      } else {
        mViewLine.setVisibility(View.GONE);
        mLayoutMyOnboardingReport.setVisibility(View.GONE);
      }

      boolean isPlanActive = AppUtils.isSubscriptionPlanActive();
      if (isPlanActive) {
        if (mUserDto.getSubscriptionPlanDTO().getSubscriptionCycle() != null && mUserDto.getSubscriptionPlanDTO().getSubscriptionRenewsOn() != null) {
          mTextViewSubscriptionDetails.setText(mUserDto.getSubscriptionPlanDTO().getSubscriptionCycle() + " " + Constants.RENEWS_ON + " " + AppUtils.getDateInMMDDYYYY(mUserDto.getSubscriptionPlanDTO().getSubscriptionRenewsOn()));
        }
      } else {
        // This rule differs from updateValue: trial text shows for NONE_STATUS, for any status
        // other than CANCELED, or when trial days are at least 0, so the renewal text is reached
        // only for CANCELED with trial days below 0.
        if (AppUtils.getSubscriptionStatus().equalsIgnoreCase(Constants.NONE_STATUS)
            || !AppUtils.getSubscriptionStatus().equalsIgnoreCase(Constants.CANCELED)
            || AppUtils.freeTrialRemainingDays() >= 0) {
          if (mUserDto.getTrialExpiryDate() != null) {
            mTextViewSubscriptionDetails.setText("Free trial will expire on " + mUserDto.getTrialExpiryDate());
          }
        } else {
          AppUtils.isSubscriptionPlanActive();
          if (mUserDto.getSubscriptionPlanDTO().getSubscriptionCycle() != null && mUserDto.getSubscriptionPlanDTO().getSubscriptionRenewsOn() != null) {
            mTextViewSubscriptionDetails.setText(mUserDto.getSubscriptionPlanDTO().getSubscriptionCycle() + " " + Constants.RENEWS_ON + " " + AppUtils.getDateInMMDDYYYY(mUserDto.getSubscriptionPlanDTO().getSubscriptionRenewsOn()));
          }
        }
      }
    }


  }

  /**
   * Binds every view field and creates the progress dialog; all other methods that touch views
   * rely on it having run for the current view.
   */
  private void initializeIds(View view) {
    mViewLine = view.findViewById(R.id.view_line);
    mViewLineSubscriptionDetail = view.findViewById(R.id.view_line_weekly_report);
    mTextViewYear = view.findViewById(R.id.textview_year);
    mTextViewGender = view.findViewById(R.id.textview_gender);
    mTextViewUserName = view.findViewById(R.id.textview_name);
    mParentLayout = view.findViewById(R.id.view_parent_layout);
    mTextViewLocation = view.findViewById(R.id.textview_location);
    progress = ProgressDialogSetup.getProgressDialog(getActivity());
    mTextViewPrimaryMail = view.findViewById(R.id.textview_primary_email);
    mTextViewSecondaryMail = view.findViewById(R.id.textview_secondary_email);
    mImageViewEdit = view.findViewById(R.id.imageview_edit);
    mImageViewEditAvtar = view.findViewById(R.id.editAvatar);
    mImageViewUserAvtar = view.findViewById(R.id.imageview_user_avtar);
    mLayoutCheckHistory = view.findViewById(R.id.layout_check_medical_history);
    mLayoutMyWeeklyHealthReport = view.findViewById(R.id.layout_weekly_report);
    mLayoutMyOnboardingReport = view.findViewById(R.id.layout_my_onboarding_report);
    mLayoutSubscriptionView = view.findViewById(R.id.layout_my_subscription);
    mTextViewSubscriptionDetails = view.findViewById(R.id.textview_subscription_detail);
  }

  /**
   * Each row or icon gets one action; the avatar edit icon opens the picker dialog and the
   * onboarding row starts the PDF download.
   */
  private void setupClickEvents() {
    mImageViewEdit.setOnClickListener(v -> openEditProfile());
    mLayoutMyOnboardingReport.setOnClickListener(v -> startDownloadingFile());
    mImageViewEditAvtar.setOnClickListener(v -> openProfileDialogFragment());
    mLayoutMyWeeklyHealthReport.setOnClickListener((view -> {
      openWeeklyReportActivity();
    }));
    mLayoutSubscriptionView.setOnClickListener((view -> {
      openMySubscriptionActivity();
    }));

  }

  /**
   * Needs mUserDto to be set, and its subscription plan to be non-null when the user counts as
   * subscribed, since both are read without checks.
   */
  private void openMySubscriptionActivity() {

    Log.e("mUserDto", " = " + (new Gson()).toJson(mUserDto));

    boolean isPlanActive = AppUtils.isSubscriptionPlanActive();
    boolean isSubscribed = true;

    // Not subscribed only when the plan is inactive and the trial still has days left or the
    // plan's days are negative. Example: inactive plan with trial days 5 goes to the plan list
    // with the trial date; inactive plan with trial days -1 and plan days 4 goes to
    // MySubscriptionActivity with the renewal date.
    if (!isPlanActive
        && ((AppUtils.freeTrialRemainingDays() >= 0) || (AppUtils.subscriptionPlanRemainingDays() < 0))) {
      isSubscribed = false;
    }

    if (isSubscribed) {
      expiryDate = mUserDto.getSubscriptionPlanDTO().getSubscriptionRenewsOn();
    } else {
      expiryDate = mUserDto.getTrialExpiryDate();
    }
    // The analytics event carries email, name and the chosen expiry date before the next screen
    // opens.
    Map<String, Object> data = new HashMap<>();
    data.put("Email", mUserDto.getEmail());
    data.put("User Name", mUserDto.getName());
    data.put("Expire Date", expiryDate);
    AppUtils.logCleverTapEvent(getActivity(), Constants.MY_SUBSCRIPTION_BUTTON_CLICKED_ON_PROFILE_SCREEN,data);
    if (isSubscribed) {
      Intent intent = new Intent(getActivity(), MySubscriptionActivity.class);
      intent.putExtra("userDto", (new Gson()).toJson(mUserDto));
      startActivity(intent);
    } else {
      startActivity(new Intent(getActivity(), PremiumPlanListActivity.class));
    }
  }

  private void openWeeklyReportActivity() {
    startActivity(new Intent(getActivity(), WeeklyHealthReportActivity.class));
  }

  /**
   * Any fragment already tagged "dialog" is removed in the same transaction that shows the new
   * one, so only one picker exists at a time.
   */
  private void openProfileDialogFragment() {
    FragmentActivity activity = getActivity();
    if (activity != null) {
      FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
      Fragment prev = activity.getSupportFragmentManager().findFragmentByTag("dialog");
      if (prev != null) {
        transaction.remove(prev);
      }
      Bundle bundle = new Bundle();
      // The picker receives the profile currently shown as JSON, the same key format this fragment
      // reads from its own arguments.
      bundle.putString("userDto", (new Gson()).toJson(mUserDto));
      DialogFragment newFragment = new ProfileDialogFragment();
      newFragment.setArguments(bundle);
      newFragment.show(transaction, "dialog");
    }
  }

  /**
   * Builds a non-cancelable dialog from the popup layout with the enable_permission_msg text; only
   * its OK button closes it.
   */
  private void showEnablePermissionDialog() {
    final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    LayoutInflater factory = getLayoutInflater();
    final View view = factory.inflate(
        R.layout.layout_food_diary_popup, null);

    Button mButtonOk = view.findViewById(R.id.button_ok);
    TextView mTextViewTitle = view.findViewById(R.id.textview_title);
    builder.setView(view);
    AlertDialog alertDialog = builder.create();
    alertDialog.show();
    alertDialog.setCancelable(false);
    mTextViewTitle.setText(getString(R.string.enable_permission_msg));
    mButtonOk.setOnClickListener(v -> alertDialog.dismiss());
  }


  private void openEditProfile() {
    AppUtils.logCleverTapEvent(getActivity(), "Clicked On Edit Profile Button", null);
    // On return both onActivityResult (updateProfile) and onResume (server fetch) redraw the
    // screen.
    startActivityForResult(new Intent(getContext(), EditProfileActivity.class), UPDATE_PROFILE);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == UPDATE_PROFILE) {
      updateProfile();
    }

  }

  @Override
  public void onProfileSelected(String avatar, Boolean isDependent) {
    if (avatar != null) {
      Integer userResourcedId = AppUtils.getUserResourcedId(getActivity(), avatar);
      // Nothing changes unless the avatar name maps to a drawable, so an unknown name leaves image
      // and stored data alone.
      if (userResourcedId != null) {
        mImageViewUserAvtar.setImageResource(userResourcedId);
        if (isDependentUser) {
          // A dependent's avatar is saved to the local database by mUserDto's id, and the
          // in-memory profile is updated to match.
          ApplicationDB.get().updateDependentAvatar(mUserDto.getId(), avatar);
          mUserDto.setAvatarName(avatar);
        } else {
          // For the signed-in user the stored login response is rewritten with the new avatar and
          // becomes mUserDto; nothing is sent to the server here.
          LoginResponse loginDetails = ApplicationPreferences.get().getUserDetails();
          if (loginDetails != null) {
            UserDto userDto = loginDetails.getUserDTO();
            if (userDto != null) {
              userDto.setAvatarName(avatar);
              ApplicationPreferences.get().setUserDetails(loginDetails);
              mUserDto = userDto;
            }
          }
        }
      }

    }

  }

  /**
   * Hides the progress dialog, then queues a download into public Downloads under fileName with a
   * notification that stays after completion.
   */
  private void downloadFileUsingDownloadManager(String url) {
    AppUtils.hideProgressBar(progress);
    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
    request.setTitle("My Disease History Report")
        .setDescription("File is downloading...")
        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

    // The bearer token is taken from the stored login response at enqueue time.
    request.addRequestHeader("Authorization", "Bearer " + ApplicationPreferences.get().getUserDetails().getAccessToken());

    downLoadId = downloadManager.enqueue(request);
    Toast.makeText(getActivity(), "Downloading Started..", Toast.LENGTH_SHORT).show();
    Log.e("report_location_log", " = " + Environment.DIRECTORY_DOWNLOADS);
  }

  /**
   * Returns true below Android M, and also when the context or permission list is null; otherwise
   * false at the first permission not granted.
   */
  private static boolean hasPermissions(Context context, String... permissions) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
      for (String permission : permissions) {
        if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
          return false;
        }
      }
    }
    return true;
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
    // Only PERMISSION_REQUEST_CODE is handled; other codes are ignored.
    switch (requestCode) {
      case PERMISSION_REQUEST_CODE: {
        // Both storage permissions are requested together, so every result must be granted
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
          if (result != PackageManager.PERMISSION_GRANTED) {
            granted = false;
          }
        }
        if (granted) {
          // Storing "false" clears the asked-before flag for the next getValueFromIntent, then the
          // download starts right away.
          ApplicationPreferences.get().saveStringValue(Constants.IS_PERMISSION_GRANTED, "false");
          String resourceUrl = APIUrls.get().getOnboardingReportOnProfile();
          Log.e("url_disease_pdf", " = " + resourceUrl);
          downloadFileUsingDownloadManager(resourceUrl);
        } else {
          // After a denial the flag is set in memory and stored as "true", so a later tap without
          // a rationale shows the explanation dialog instead of a new request.
          isFirstTimePermissionAsk = true;
          ApplicationPreferences.get().saveStringValue(Constants.IS_PERMISSION_GRANTED, "true");
          AppUtils.openSnackBar(mParentLayout, "Permission denied");
        }
      }
    }

  }


  private void startDownloadingFile() {
    // Only the write permission is checked here; when held, the flag is reset and the download
    // starts without asking.
    if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
      ApplicationPreferences.get().saveStringValue(Constants.IS_PERMISSION_GRANTED, "false");
      String resourceUrl = APIUrls.get().getOnboardingReportOnProfile();
      Log.e("url_disease_pdf", " = " + resourceUrl);
      downloadFileUsingDownloadManager(resourceUrl);
    } else {
      requestStoragePermission();
    }
  }


  /**
   * Three paths: with a rationale due, an indefinite snackbar whose OK sends the request; if asked
   * before, the explanation dialog; otherwise the request is sent directly.
   */
  private void requestStoragePermission() {
    // Permission has not been granted and must be requested.
    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      // Provide an additional rationale to the user if the permission was not granted
      // and the user would benefit from additional context for the use of the permission.
      // Display a SnackBar with a button to request the missing permission.


      Snackbar.make(mParentLayout, "Permissions required", Snackbar.LENGTH_INDEFINITE)
          .setAction(R.string.ok, view -> {
            // Request the permission
            requestPermissions(
                PERMISSIONS,
                PERMISSION_REQUEST_CODE);
            // The flag is stored as "true" when the request is sent, before any answer; a later
            // grant resets it to "false" in onRequestPermissionsResult.
            ApplicationPreferences.get().saveStringValue(Constants.IS_PERMISSION_GRANTED, "true");
            isFirstTimePermissionAsk = true;

          }).show();

    } else if (isFirstTimePermissionAsk) {
      // No request is sent on this path, so the download cannot start until the permission is
      // granted another way.
      showEnablePermissionDialog();
    } else {
      // Request the permission.
      requestPermissions(
          PERMISSIONS,
          PERMISSION_REQUEST_CODE);
    }
  }


}
