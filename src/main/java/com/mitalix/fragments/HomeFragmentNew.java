/*
 * Drives the home dashboard. Each resume reloads the signed-in user and queues independent Volley
 * requests for today's agenda, articles, fact sheets, offers, videos, meals, symptoms and, in the
 * evening, moods; most responses bind their own RecyclerView adapter. Adapters report taps through
 * rv_click with a string key, which either navigates or toggles an entry in one of two pending
 * adherence lists. The save bar shows while either list has entries, and posting them patches the
 * agenda cached in ApplicationDB. The Explore lists follow the tab saved under
 * SELECTED_EXPLORE_TAB, and an "updateTodayAgenda" broadcast received between onStart and onStop
 * redraws the agenda from that cache.
 */
package com.mitalix.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.clevertap.android.sdk.CleverTapAPI;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mitalix.R;
import com.mitalix.activity.AddFoodMainActivity;
import com.mitalix.activity.EmailConfirmActivity;
import com.mitalix.activity.FoodCartActivity;
import com.mitalix.activity.FoodDashboardActivity;
import com.mitalix.activity.NotificationActivity;
import com.mitalix.activity.PaymentGateWayWebviewActivity;
import com.mitalix.activity.PremiumPlanListActivity;
import com.mitalix.activity.TrackActivity;
import com.mitalix.activity.TrackCheckupActivity;
import com.mitalix.activity.TrackerDetailActivity;
import com.mitalix.adapter.HomeAsNeededMedicineListAdapter;
import com.mitalix.adapter.HomeChekupListAdapter;
import com.mitalix.adapter.HomeExploreBlogsVideosListAdapter;
import com.mitalix.adapter.HomeExploreFactSheetListAdapter;
import com.mitalix.adapter.HomeExploreTabListAdapter;
import com.mitalix.adapter.HomeExploreYoutubeListAdapter;
import com.mitalix.adapter.HomeFoodListAdapter;
import com.mitalix.adapter.HomeHealthMatricsListAdapter;
import com.mitalix.adapter.HomeMedicineListAdapter;
import com.mitalix.adapter.HomeMoodsListAdapter;
import com.mitalix.adapter.HomeOffersListAdapter;
import com.mitalix.adapter.HomeSymptomListAdapter;
import com.mitalix.adapter.UserSpinnerAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.db.ApplicationDB;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.AddMoodRequest;
import com.mitalix.model.DependentDto;
import com.mitalix.model.DiseaseDto;
import com.mitalix.model.DrugAgendaDto;
import com.mitalix.model.DrugDosageAdherence;
import com.mitalix.model.DrugDosageAdherenceDTO;
import com.mitalix.model.FoodDashboardRequest;
import com.mitalix.model.FoodDashboardResponseDTO;
import com.mitalix.model.GetBlogResponseDTO;
import com.mitalix.model.GetUserAddedSymptomsResponseDTO;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.MoodesResponseDTO;
import com.mitalix.model.NotificationsDto;
import com.mitalix.model.ParameterAdherence;
import com.mitalix.model.ParameterAdherenceDto;
import com.mitalix.model.ParameterAgendaDto;
import com.mitalix.model.ParameterDto;
import com.mitalix.model.PromotionalBannerDto;
import com.mitalix.model.StoreMoodResponseDTO;
import com.mitalix.model.UserActionBlogRequest;
import com.mitalix.model.UserActionBlogResponseDTO;
import com.mitalix.model.UserAgendaDto;
import com.mitalix.model.UserDto;
import com.mitalix.model.VideoDetailsDTO;
import com.mitalix.model.YoutubeAPIResponse;
import com.mitalix.model.YoutubeActionBlogRequest;
import com.mitalix.model.YoutubeActionResponse;
import com.mitalix.model.YoutubeVideoRequest;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.utils.DateTimeUtils;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Intercom;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragmentNew extends Fragment implements RvClickListener {


    /**
     * Profile parsed from the "userDto" argument in getBundleData; it feeds the disease request
     * made there, while the other per-user calls read mUserDto.
     */
    private UserDto userDto;
    /**
     * Same dialog object as mProgressDialogSetup, assigned in initializeIds, so showing or hiding
     * through either name affects one dialog; it is null until onViewCreated runs.
     */
    private ProgressDialogSetup progress;
    /**
     * Id string from the "NOTIFICATION_USER_ID" argument; generateUserList selects the spinner
     * entry whose id, turned to a string, matches it, after the selection restored by name.
     */
    private String notificationUserId;
    /**
     * Date captured when the arguments are read; the spinner listener compares it with the current
     * date and, on a mismatch, forces a full reload and moves it forward, so a dashboard left open
     * past midnight refetches.
     */
    private String todayDate;

    /**
     * Cleared to false at the end of each check-all pass in this class; nothing in this file sets
     * it to true.
     */
    public static boolean isCheckAll;

    private TextView mTextViewCheckupSeeMore, mTextViewHealthMatricsSeeMore;
    private TextView mTextViewSeeMore;
    private TextView mTextViewCheckAllMedicines;
    private TextView mTextViewInteractionData;

    private Button mButtonSave;
    private Button mButtonStartFoodTracking;
    private Button mButtonStartConditionTracking;
    private Button mButtonStartSymptomTracking;
    private Button mButtonStartMedicineTracking;
    private Button mButtonKnowMoreFromHurryUp;
    private Button mButtonCheckNowPayment;

    private CardView mCardViewEmptySymptomTracker;
    private CardView mCardViewEmptyMedicines;
    private CardView mCardViewEmptyManageCondition;
    private CardView mCardViewEmptyTrackFood;
    private CardView mCardViewInteractionAlert;


    private ImageView mImageViewUserAvtar;
    private ImageView mImageViewGreetings;
    private ImageView mImageViewMedicineArrowUp;
    private ImageView mImageViewMedicineArrowDown;
    private ImageView mImageViewMoodCancel;

    private Spinner mUserSpinner;

    private LinearLayout mLayoutEmptyViewBlog;
    private LinearLayout mLayoutTrackFood;
    private LinearLayout mLayoutActionList;
    private LinearLayout mLayoutSaveChanges;
    private LinearLayout mLayoutTrackMedicines;
    private LinearLayout mLayoutTrackHealthMatrics;
    private LinearLayout mLayoutTrackCheckups;
    private LinearLayout mLayoutTrackSymptoms;
    private LinearLayout mLayoutTrackMood;
    private LinearLayout mLayoutPreviouslyTrackedMedicines;
    private LinearLayout mLayoutHurryUp;
    private LinearLayout mLayoutFewDaysLeft;
    private LinearLayout mLayoutNotificationDotView;
    private LinearLayout mLayoutPaymentDecline;


    private RecyclerView mRecyclerViewOffers;
    private RecyclerView mRecyclerViewExploreTabs;
    private RecyclerView mRecyclerViewFactSheet;
    private RecyclerView mRecyclerViewMedicines;
    private RecyclerView mRecyclerViewExploreBlogsVideos;
    private RecyclerView mRecyclerViewTrackFood;
    private RecyclerView mRecyclerViewAsNeededMeds;
    private RecyclerView mRecyclerViewYoutubeVideos;
    private RecyclerView mRecyclerViewTrackSymptoms;
    private RecyclerView mRecyclerViewTrackCheckups;
    private RecyclerView mRecyclerViewTrackHealthMatrics;
    private RecyclerView mRecyclerViewMoods;

    /**
     * Pending checkup changes not yet sent, at most one per userParameterId; a second toggle of
     * the same checkup removes its entry. Cleared by updateView, by a profile switch and after the
     * PUT in callCheckupTakenAPI.
     */
    private List<ParameterAdherenceDto> mCheckUpsDTOList = new ArrayList<>();
    /**
     * Checkup list last handed to setTrackCheckupsAdapter; checkup taps in rv_click index into it,
     * which lines up because the adapter shows the first items of this same list in order.
     */
    private List<ParameterAgendaDto> getCheckupDtoGlobalObject;
    /**
     * Vital list last handed to setTrackHealthMatricsAdapter; "track now" and "view report" taps
     * index into it by position.
     */
    private List<ParameterAgendaDto> vitalListGlobalObject;
    /**
     * Vaccines, checkups and vitals from the cached disease record, refreshed by
     * callGetALLDetailsData; checkupList and healthList supply extra fields such as information
     * links when a tracker screen is opened.
     */
    private List<ParameterDto> vaccinesList;
    private List<ParameterDto> checkupList;
    private List<ParameterDto> healthList;
    /**
     * Mood list from the last mood request; selection flags are changed in place by rv_click and
     * showSelectedMood, and logCleverTapEventForMoods looks captions up in it.
     */
    private List<MoodesResponseDTO> getMoodsResponseDTO;
    private StoreMoodResponseDTO storeResponseDTO;

    /**
     * Symptoms for the selected profile, read from ApplicationDB in updateTodayAgenda or replaced
     * by the symptom request; symptom taps index into it.
     */
    public List<GetUserAddedSymptomsResponseDTO> getSymptomsResponseDTO;
    /**
     * All scheduled doses from the cached agenda; onResume re-runs filterMedicineList on it so the
     * split by part of the day follows the current clock.
     */
    private List<DrugAgendaDto> getDrugAgendaDtoGlobalObject = new ArrayList<>();
    /**
     * As-needed doses currently bound to their adapter; as-needed taps in rv_click and the
     * check-all pass read from it.
     */
    private List<DrugAgendaDto> asNeededGlobalListObject;
    /**
     * Pending dose changes keyed by userDrugDosageId, sent as one POST when Save is pressed; an
     * entry's presence, not its taken flag, is what shows the save bar.
     */
    private List<DrugDosageAdherenceDTO> mDrugDosageAdherenceDTOList = new ArrayList<>();
    /**
     * Articles whose discover tab is ARTICLES, rebuilt from the last article response each time
     * that tab is applied.
     */
    private List<GetBlogResponseDTO.BlogMasterDTOList> filteredArticleList;
    /**
     * Fact sheets kept by the FACTSHEETS filter; callGetBlogAPI also overwrites it with the full
     * article list on every response.
     */
    private List<GetBlogResponseDTO.BlogMasterDTOList> filteredBlogList;
    /**
     * Exactly what the article and fact-sheet adapters display; each is assigned in the same
     * statement that hands the list to its adapter, so like and share positions resolve against
     * the rows on screen.
     */
    private List<GetBlogResponseDTO.BlogMasterDTOList> shownArticleList, shownFactSheetList;
    /**
     * Disease record parsed from the "condition_list" preference; callYoutubeVideoAPI turns its
     * diseases into the condition id list.
     */
    private DiseaseDto conditionListResponse;
    /**
     * Meal rows built by updateFoodDashboardData, newest meal first; meal taps index into it and
     * read each row's "name" to decide the meal type.
     */
    private JSONArray foodArray;

    /**
     * Profile the dashboard currently shows, either the account owner or a dependent picked in the
     * spinner; agenda, articles, fact sheets, videos, symptoms and adherence posts all use its id.
     */
    private UserDto mUserDto;
    private UserSpinnerAdapter userSpinnerAdapter;
    private ProgressDialogSetup mProgressDialogSetup;

    private View mParentLayout;
    private HomeMoodsListAdapter moodsListAdapter;

    private ArrayList<UserDto> userDtoList;
    private HomeMedicineListAdapter medicineListAdapter;
    private HomeAsNeededMedicineListAdapter asNeededMedicineListAdapter;
    private HomeExploreTabListAdapter tabListAdapter;
    private HomeExploreYoutubeListAdapter blogYoutubetListAdapter;
    private HomeExploreFactSheetListAdapter blogFactSheetListAdapter;
    private HomeExploreBlogsVideosListAdapter blogsVideosListAdapter;

    /**
     * Offers from the global endpoint; when it returns an empty list the per-user offers in
     * mBannerData are fetched instead.
     */
    private ArrayList<PromotionalBannerDto> mGlobalOfferData;
    /**
     * Offer list actually bound to the offers adapter, taken from whichever request supplied data;
     * banner taps index into it.
     */
    private ArrayList<PromotionalBannerDto> mLocallySavedOfferData;
    private ArrayList<PromotionalBannerDto> mBannerData;

    private TextView mTextViewGreetings;
    private TextView mTextViewViewInsights;
    private TextView mTextViewNotificationCount;
    private TextView mTextViewDaysLeft;

    private RelativeLayout mLayoutMainNotification;


    /**
     * Whether callTodayAgendaAPI shows the blocking dialog and hides the empty cards; it turns
     * false once a cached agenda exists and true again when the cache is missing or another
     * profile is picked.
     */
    private boolean mIsShowLoader = true;
    private boolean mIsOnRefreshCall = true;
    /**
     * Index of the last current-part-of-day dose in mFilteredMedicineList, passed to the medicine
     * adapter; -1 when no dose falls in the current part of the day.
     */
    private int previouslyTrackedIndex = -1;

    private CleverTapAPI cleverTapDefaultInstance;
    private GetBlogResponseDTO getBlogResponseDTO;

    private GetBlogResponseDTO getFactSheetResponseDTO;

    /**
     * Reversed copy of the scheduled doses used by both filter passes; mFilteredMedicineList holds
     * the current-part doses followed by earlier-part ones, and medicine taps index its positions.
     */
    private List<DrugAgendaDto> mFilteredNewListToReverse;
    private List<DrugAgendaDto> mFilteredMedicineList;
    private YoutubeAPIResponse getYoutubeResponse;
    /**
     * Last meal dashboard response; openFoodCartActivity reads the per-meal ids from it.
     */
    private FoodDashboardResponseDTO globalFoodDashboardDTO;
    /**
     * Created in initializeIds, which runs before onStart, so registration there has an instance
     * to register.
     */
    private MyReceiver receiver;
    private boolean isDataAvailable = false;
    /**
     * Whether the scheduled-medicine list is expanded; flipped by taps on the previously-tracked
     * header.
     */
    private boolean isMedicineVisible = true;
    /**
     * Set in onResume when the evening mood prompt applies, and read when the mood list arrives to
     * decide whether the panel appears.
     */
    private boolean showMoodView = false;

    /**
     * Returns a fragment with an empty arguments bundle, so getBundleData finds no profile JSON or
     * notification id and the profile spinner is first built when callIsUserLoggedAPI succeeds.
     */
    public static HomeFragmentNew newInstance(String param1, String param2) {
        HomeFragmentNew fragment = new HomeFragmentNew();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Registers for the "updateTodayAgenda" broadcast only while the fragment is started; onStop
     * unregisters the same receiver, and both skip when there is no context.
     */
    @Override
    public void onStart() {
        Log.e("onStart", " = calling");
        super.onStart();
        Context context = getContext();
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("updateTodayAgenda");
            context.registerReceiver(receiver, filter);
        }

    }


    /**
     * Refreshes the dashboard every time the fragment returns to the foreground. updateView runs
     * first because it loads mUserDto from preferences, and the blog, fact-sheet, video and
     * symptom requests after it read mUserDto.getId(). Each request is queued asynchronously, so
     * responses may arrive in any order and each callback redraws only its own section.
     */
    @Override
    public void onResume() {
        Log.e("onResume", " = calling");
        super.onResume();
        isDataAvailable = false;
        updateView(true);
        callGetBlogAPI(ApplicationPreferences.get().getStringValue(Constants.SELECTED_EXPLORE_TAB));
        callFactSheetAPI();
        fetchGlobalOfferBannerDataAPI();
        setupGreetingsAcordingToTime();
        callGetALLDetailsData();
        callYoutubeVideoAPI();
        fetchUserIdDetails();
        callFoodDashboardAPI(AppUtils.getBackendFormattedDate(AppUtils.getTodayDate()));
        callGetUserAddedSymptoms(mUserDto, AppUtils.getBackendFormattedDateForSymptoms(AppUtils.getTodayDate()));
        // Re-splits the retained scheduled doses by the current part of the day even before the
        // agenda response arrives.
        if (getDrugAgendaDtoGlobalObject != null) {
            filterMedicineList(getDrugAgendaDtoGlobalObject);
        }
        updateNotificationCount();
        // callAddMoodAPI writes this preference with the same DateTimeUtils.getDateInYYYYMMDD
        // format after a mood is saved, so the comparison below matches only once a mood was
        // stored today.
        String moodUpdatedDate = ApplicationPreferences.get().getStringValue(Constants.MOOD_UPDATED_DATE);
        String todayDate = DateTimeUtils.getDateInYYYYMMDD();
        showMoodView = false;
        // the mood tracker is offered once a day, between 20:00 and 23:59
        if (!moodUpdatedDate.equalsIgnoreCase(todayDate)) {
            // HOUR_OF_DAY runs 0 to 23, so 21:30 gives 21 and opens the prompt while 19:59 gives
            // 19 and does not; the moods are fetched only when the prompt will be shown.
            if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 20 && Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <= 23) {
                showMoodView = true;
                callGetMoodsFromAPI();
            }
        }
        // Banner state is recomputed on each resume from the stored subscription status.
        setPaymentDeclineViews();
    }

    /**
     * Stores the list so as-needed taps resolve by position, then shows the medicine section with
     * a fresh adapter; both callers pass a non-empty list, and an empty one would hide the whole
     * medicine section, scheduled doses included.
     */
    private void setAsNeededMedicineAdapter(List<DrugAgendaDto> asNeededListObject) {
        if (!asNeededListObject.isEmpty()) {
            asNeededGlobalListObject = asNeededListObject;
            mLayoutTrackMedicines.setVisibility(View.VISIBLE);
            mCardViewEmptyMedicines.setVisibility(View.GONE);
            LinearLayoutManager manager = new LinearLayoutManager(getActivity());
            mRecyclerViewAsNeededMeds.setLayoutManager(manager);
            asNeededMedicineListAdapter = new HomeAsNeededMedicineListAdapter(getActivity(), asNeededListObject);
            mRecyclerViewAsNeededMeds.setAdapter(asNeededMedicineListAdapter);
            asNeededMedicineListAdapter.setRvClickListener(this);
        } else {
            mLayoutTrackMedicines.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the signed-in owner's record, always by the id in the stored login rather than the
     * selected profile, and writes it back into the stored LoginResponse so later reads of
     * getUserDetails see the refreshed user; a failure only hides the keyboard.
     */
    private void fetchUserIdDetails() {
        if (getContext() != null) {
            AuthExpiredCallback callback = new AuthExpiredCallback(getActivity());
            GenericRequest<UserDto> mUserRequest = new GenericRequest<>(Request.Method.GET, APIUrls.get().getFetchUserDetailsAPI(ApplicationPreferences.get().getUserDetails().getUserDTO().getId()), UserDto.class, null, response -> {
                LoginResponse loginResponse = ApplicationPreferences.get().getUserDetails();
                loginResponse.setUserDTO(response);
                ApplicationPreferences.get().setUserDetails(loginResponse);
                Log.e("fetchUserDetails_log", " fetched = " + new Gson().toJson(response));
            }, error -> AppUtils.hideKeyboard(getActivity()));
            callback.setRequest(mUserRequest);
            ApiService.get().addToRequestQueue(mUserRequest);
        }
    }

    /**
     * All three subscription banners are hidden first so each call starts from a blank state. With
     * no subscription, the trial day count picks one: 0 or 1 shows the hurry-up banner, 2 through
     * 7 shows the few-days banner, for example 5 gives "Just 5 days left for your free trial to
     * expire", and a negative count or more than 7 shows nothing. A failed payment shows the
     * decline banner; any other status leaves all three hidden.
     */
    private void setPaymentDeclineViews() {
        mLayoutHurryUp.setVisibility(View.GONE);
        mLayoutFewDaysLeft.setVisibility(View.GONE);
        mLayoutPaymentDecline.setVisibility(View.GONE);
        if (AppUtils.getSubscriptionStatus().equalsIgnoreCase(Constants.NONE_STATUS)) {
            if (AppUtils.freeTrialRemainingDaysReturnsString() != null) {
                int daysLeft = AppUtils.freeTrialRemainingDays();
                Log.e("freeTrialDays", " = " + daysLeft);
                if (daysLeft <= 7) {
                    if (daysLeft >= 0) {
                        if (daysLeft == 0) {
                            mLayoutHurryUp.setVisibility(View.VISIBLE);
                            mLayoutFewDaysLeft.setVisibility(View.GONE);
                        } else if (daysLeft == 1) {
                            mLayoutHurryUp.setVisibility(View.VISIBLE);
                            mLayoutFewDaysLeft.setVisibility(View.GONE);
                        } else {
                            mLayoutFewDaysLeft.setVisibility(View.VISIBLE);
                            mTextViewDaysLeft.setText("Just " + daysLeft + " days left for your free trial to expire. Join the Lifestyle Management Program now!");
                        }
                    } else {
                        mLayoutFewDaysLeft.setVisibility(View.GONE);
                    }
                }
            }
        } else if (AppUtils.getSubscriptionStatus().equalsIgnoreCase(Constants.PAYMENTFAILED)) {
            mLayoutPaymentDecline.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads the mood choices and keeps them in getMoodsResponseDTO, the list that mood taps index
     * into; errors go to a snackbar on the fragment's root view.
     */
    private void callGetMoodsFromAPI() {
        if (progress != null)
            progress.show();
        AuthExpiredCallback callback = new AuthExpiredCallback(getActivity());
        GenericRequest<MoodesResponseDTO.MoodesListResponseDTO> mMoodsRequest = new GenericRequest<>(Request.Method.GET, APIUrls.get().getMoodsAPI(), MoodesResponseDTO.MoodesListResponseDTO.class, null, response -> {
            getMoodsResponseDTO = response;
            AppUtils.hideProgressBar(progress);
            setMoodsListAdapter(response);
        }, error -> {
            callback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            String errorStr = AppUtils.getVolleyError(getActivity(), error, callback);
            AppUtils.openSnackBar(getView(), errorStr);
        });
        callback.setRequest(mMoodsRequest);
        ApiService.get().addToRequestQueue(mMoodsRequest);
    }

    /**
     * Builds a horizontal mood row on every response; the panel's visibility follows showMoodView
     * as it stands when the response lands.
     */
    private void setMoodsListAdapter(MoodesResponseDTO.MoodesListResponseDTO response) {
        mRecyclerViewMoods.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        moodsListAdapter = new HomeMoodsListAdapter(getContext(), response);
        mRecyclerViewMoods.setAdapter(moodsListAdapter);
        moodsListAdapter.setRvClickListener(this);
        if (showMoodView) {
            mLayoutTrackMood.setVisibility(View.VISIBLE);
        } else {
            mLayoutTrackMood.setVisibility(View.GONE);
        }
    }


    /**
     * Parses the disease record that storeAndProceed saved under "condition_list". An empty string
     * skips parsing, and the three tracker lists are replaced only when the record has at least
     * one test or vital, so a record with neither keeps the lists from the previous parse.
     */
    private void callGetALLDetailsData() {
        String getConditionsList = ApplicationPreferences.get().getStringValue("condition_list");
        Log.e("conditionList_track", " = " + getConditionsList);

        if (getConditionsList != null && !getConditionsList.matches("")) {
            Type type = new TypeToken<DiseaseDto>() {
            }.getType();
            conditionListResponse = new Gson().fromJson(getConditionsList, type);
            if (conditionListResponse != null) {
                if (!conditionListResponse.getTests().isEmpty() || !conditionListResponse.getVitals().isEmpty()) {
                    healthList = conditionListResponse.getVitals();
                    checkupList = conditionListResponse.getTests();
                    vaccinesList = conditionListResponse.getVaccines();
                }
            }
        }
    }

    /**
     * Second filter pass over the reversed doses: it appends each dose whose part of the day comes
     * before the current one, after the current-part doses already collected. For example, in the
     * afternoon (index 1) a morning dose (index 0) is appended and an evening dose (index 2) is
     * left out. Doses with a null or empty timing are skipped, and the combined list is then bound
     * with previouslyTrackedIndex marking the last current-part row.
     */
    private void perviouslyTrakedList(List<DrugAgendaDto> list) {
        for (int i = 0; i < list.size(); i++) {
            String dosageTiming = list.get(i).getDosageTiming();
            if (dosageTiming != null && !dosageTiming.isEmpty()) {
                String medicinePartOfDayName = AppUtils.getPartOfDayByTime(dosageTiming);
                String currentPartOfDayName = AppUtils.showGreetingsAccordingToTime();
                int medicinePartOfDayIndex = getPartOfDayInteger(medicinePartOfDayName);
                int currentPartOfDayIndex = getPartOfDayInteger(currentPartOfDayName);
                if (medicinePartOfDayIndex < currentPartOfDayIndex) {
                    mFilteredMedicineList.add(list.get(i));
                }

                Log.e("previouslyTrackedList", " = " + new Gson().toJson(mFilteredMedicineList));
            }
        }
        setMedicinesAdapter(mFilteredMedicineList, previouslyTrackedIndex);
    }

    /**
     * Unregisters the receiver registered in onStart; the pair must stay in matching callbacks,
     * since unregistering a receiver that is not registered throws IllegalArgumentException.
     */
    @Override
    public void onStop() {
        Log.e("onStop", " = calling");
        super.onStop();
        Context context = getContext();
        if (context != null) {
            context.unregisterReceiver(receiver);
        }

    }

    /**
     * Hands outstanding requests to AppUtils.cancelAPICalls when the fragment pauses; onResume
     * queues the dashboard requests again.
     */
    @Override
    public void onPause() {
        Log.e("onPause", " = calling");
        super.onPause();
        AppUtils.cancelAPICalls();
    }

    /**
     * Dismisses the shared loading dialog so it does not outlive the fragment.
     */
    @Override
    public void onDestroy() {
        Log.e("onDestroy", " = calling");
        super.onDestroy();
        if (mProgressDialogSetup != null)
            mProgressDialogSetup.dismiss();
    }

    /**
     * Loads articles and discover tabs for mUserDto. searchText goes only to the tab adapter's
     * constructor; the article list itself is narrowed afterwards by setExploreBlogsVideosAdapter
     * when the saved tab is ARTICLES. filteredBlogList is overwritten with the full article list
     * on each response.
     */
    private void callGetBlogAPI(String searchText) {
        if (mProgressDialogSetup != null)
            mProgressDialogSetup.show();
        AuthExpiredCallback callback = new AuthExpiredCallback(getActivity());
        GenericRequest<GetBlogResponseDTO> mBlogRequest = new GenericRequest<>(Request.Method.GET, APIUrls.get().getHomeScreenV2(mUserDto.getId()), GetBlogResponseDTO.class, null, response -> {
            AppUtils.hideProgressBar(mProgressDialogSetup);
            getBlogResponseDTO = response;
            Log.e("getBlogResponse_log", " = " + new Gson().toJson(getBlogResponseDTO));
            filteredBlogList = getBlogResponseDTO.getBlogMasterDTOList();
            Log.e("filteredBlogList", " = " + filteredBlogList.size());
            setExploreTabAdapter(response.getDiscoverTypes(), searchText);
            setExploreBlogsVideosAdapter(response.getBlogMasterDTOList());
        }, error -> {
            callback.hideProgressBar();
            AppUtils.hideProgressBar(mProgressDialogSetup);
            String errorStr = AppUtils.getVolleyError(getActivity(), error, callback);
            AppUtils.openSnackBar(mParentLayout, errorStr);
        });
        callback.setRequest(mBlogRequest);
        ApiService.get().addToRequestQueue(mBlogRequest);
    }

    /**
     * Applies an Explore tab by switching which of the offers, fact-sheet, video and article lists
     * is visible. The choice is saved first, so adapter setters that run when later responses land
     * honour it. ARTICLES and FACTSHEETS rebuild a filtered list from the last responses by each
     * item's discover tab and show the empty view when nothing matches; ALL shows every list and
     * resets articles to the full set; a value matching no branch only saves the choice.
     */
    private void filterBlogUsingSelectedText(String text) {
        Log.e("searchText_log", " = " + text);
        Log.e("condition_check", " = " + (!text.equalsIgnoreCase(Constants.ALL) && !text.equalsIgnoreCase(Constants.OFFER)));
        ApplicationPreferences.get().saveStringValue(Constants.SELECTED_EXPLORE_TAB, text);
        if (text.equalsIgnoreCase(Constants.VIDEOS)) {
            // For videos the empty view appears only when a response has arrived with no videos;
            // before any response the video list is shown as it is.
            if (getYoutubeResponse != null && getYoutubeResponse.getVideoDetails().isEmpty()) {
                mLayoutEmptyViewBlog.setVisibility(View.VISIBLE);
                mRecyclerViewOffers.setVisibility(View.GONE);
                mRecyclerViewFactSheet.setVisibility(View.GONE);
                mRecyclerViewYoutubeVideos.setVisibility(View.GONE);
                mRecyclerViewExploreBlogsVideos.setVisibility(View.GONE);
            } else {
                mRecyclerViewOffers.setVisibility(View.GONE);
                mLayoutEmptyViewBlog.setVisibility(View.GONE);
                mRecyclerViewFactSheet.setVisibility(View.GONE);
                mRecyclerViewYoutubeVideos.setVisibility(View.VISIBLE);
                mRecyclerViewExploreBlogsVideos.setVisibility(View.GONE);
            }
        } else if (text.equalsIgnoreCase(Constants.ARTICLES)) {
            if (text.equalsIgnoreCase("ARTICLES")) {
                filteredArticleList = new ArrayList<>();
                if (getBlogResponseDTO != null) {
                    if (!getBlogResponseDTO.getBlogMasterDTOList().isEmpty()) {
                        for (GetBlogResponseDTO.BlogMasterDTOList blogs : getBlogResponseDTO.getBlogMasterDTOList()) {
                            if (blogs.getDiscoverTab().equalsIgnoreCase("ARTICLES")) {
                                Log.e("itemDiscoverTab", " = " + blogs.getDiscoverTab());
                                filteredArticleList.add(blogs);
                            }
                        }

                    }
                }
                if (filteredArticleList.isEmpty()) {
                    mRecyclerViewOffers.setVisibility(View.GONE);
                    mLayoutEmptyViewBlog.setVisibility(View.VISIBLE);
                    mRecyclerViewExploreBlogsVideos.setVisibility(View.GONE);
                    mRecyclerViewYoutubeVideos.setVisibility(View.GONE);
                } else {
                    mRecyclerViewOffers.setVisibility(View.GONE);
                    mLayoutEmptyViewBlog.setVisibility(View.GONE);
                    Log.e("ArticlesList", " = " + new Gson().toJson(filteredArticleList));
                    mRecyclerViewExploreBlogsVideos.setVisibility(View.VISIBLE);
                    // Pushes the filtered list into the adapter created by
                    // setExploreBlogsVideosAdapter and records it as shownArticleList, so article
                    // like and share taps index the filtered rows; that adapter must already exist
                    // when this branch runs.
                    blogsVideosListAdapter.filteredList(shownArticleList = filteredArticleList);
                    mRecyclerViewOffers.setVisibility(View.GONE);
                    mRecyclerViewFactSheet.setVisibility(View.GONE);
                    mRecyclerViewYoutubeVideos.setVisibility(View.GONE);
                }
            } else {
                mRecyclerViewOffers.setVisibility(View.GONE);
                mLayoutEmptyViewBlog.setVisibility(View.VISIBLE);
                mRecyclerViewExploreBlogsVideos.setVisibility(View.GONE);
                mRecyclerViewFactSheet.setVisibility(View.GONE);
                mRecyclerViewYoutubeVideos.setVisibility(View.GONE);
            }
        } else if (text.equalsIgnoreCase(Constants.ALL)) {
            mRecyclerViewOffers.setVisibility(View.VISIBLE);
            mLayoutEmptyViewBlog.setVisibility(View.GONE);
            mRecyclerViewFactSheet.setVisibility(View.VISIBLE);
            mRecyclerViewYoutubeVideos.setVisibility(View.VISIBLE);
            mRecyclerViewExploreBlogsVideos.setVisibility(View.VISIBLE);

            if (getBlogResponseDTO != null) {
                if (!getBlogResponseDTO.getBlogMasterDTOList().isEmpty()) {
                    // Restores the full article list in the existing adapter and in
                    // shownArticleList.
                    blogsVideosListAdapter.filteredList(shownArticleList = getBlogResponseDTO.getBlogMasterDTOList());
                }
            }

        } else if (text.equalsIgnoreCase(Constants.FACTSHEETS)) {
            if (text.equalsIgnoreCase("FACTSHEETS")) {
                // Reuses filteredBlogList, which callGetBlogAPI also fills with articles, and
                // rebuilds it from the last fact-sheet response.
                filteredBlogList = new ArrayList<>();
                if (getFactSheetResponseDTO != null) {
                    for (GetBlogResponseDTO.BlogMasterDTOList blogs : getFactSheetResponseDTO.getBlogMasterDTOList()) {
                        if (blogs.getDiscoverTab().equalsIgnoreCase("FACTSHEETS")) {
                            Log.e("itemDiscoverTab", " = inside condition");
                            filteredBlogList.add(blogs);
                        }
                    }
                }
                if (filteredBlogList.isEmpty()) {
                    mRecyclerViewOffers.setVisibility(View.GONE);
                    mLayoutEmptyViewBlog.setVisibility(View.VISIBLE);
                    mRecyclerViewFactSheet.setVisibility(View.GONE);
                    mRecyclerViewExploreBlogsVideos.setVisibility(View.GONE);
                    mRecyclerViewYoutubeVideos.setVisibility(View.GONE);
                } else {
                    mLayoutEmptyViewBlog.setVisibility(View.GONE);
                    mRecyclerViewOffers.setVisibility(View.GONE);
                    mRecyclerViewFactSheet.setVisibility(View.VISIBLE);
                    Log.e("FactSheetList", " = " + new Gson().toJson(filteredBlogList));
                    // Rebinds the fact-sheet adapter; setExploreFactSheetAdapter binds it because
                    // the saved tab was just set to FACTSHEETS, and shownFactSheetList becomes the
                    // filtered list.
                    setExploreFactSheetAdapter(filteredBlogList);
                    mRecyclerViewExploreBlogsVideos.setVisibility(View.GONE);
                    mRecyclerViewYoutubeVideos.setVisibility(View.GONE);
                }
            } else {
                mRecyclerViewOffers.setVisibility(View.GONE);
                mRecyclerViewFactSheet.setVisibility(View.GONE);
                mLayoutEmptyViewBlog.setVisibility(View.VISIBLE);
                mRecyclerViewExploreBlogsVideos.setVisibility(View.GONE);
                mRecyclerViewYoutubeVideos.setVisibility(View.GONE);
            }
        } else if (text.equalsIgnoreCase(Constants.OFFER)) {
            // The empty view appears only when offers have been loaded and none came back; with no
            // offer response yet the offers list is shown. In the empty case the other lists keep
            // their current visibility.
            if (mLocallySavedOfferData != null && mLocallySavedOfferData.isEmpty()) {
                mRecyclerViewOffers.setVisibility(View.GONE);
                mLayoutEmptyViewBlog.setVisibility(View.VISIBLE);
            } else {
                mRecyclerViewOffers.setVisibility(View.VISIBLE);
                mLayoutEmptyViewBlog.setVisibility(View.GONE);
                mRecyclerViewFactSheet.setVisibility(View.GONE);
                mRecyclerViewYoutubeVideos.setVisibility(View.GONE);
                mRecyclerViewExploreBlogsVideos.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Loads the fact sheets for mUserDto and hands them to setExploreFactSheetAdapter, which binds
     * them only under the FACTSHEETS or ALL tab.
     */
    private void callFactSheetAPI() {
        if (mProgressDialogSetup != null)
            mProgressDialogSetup.show();
        AuthExpiredCallback callback = new AuthExpiredCallback(getActivity());
        GenericRequest<GetBlogResponseDTO> mFactSheetRequest = new GenericRequest<>(Request.Method.GET, APIUrls.get().getFactSheetList(mUserDto.getId()), GetBlogResponseDTO.class, null, response -> {
            AppUtils.hideProgressBar(mProgressDialogSetup);
            getFactSheetResponseDTO = response;
            Log.e("getFactResponse_log", " = " + new Gson().toJson(getFactSheetResponseDTO));
            Log.e("filteredFactBlogList", " = " + getFactSheetResponseDTO.getBlogMasterDTOList().size());
            setExploreFactSheetAdapter(response.getBlogMasterDTOList());
        }, error -> {
            callback.hideProgressBar();
            AppUtils.hideProgressBar(mProgressDialogSetup);
            String errorStr = AppUtils.getVolleyError(getActivity(), error, callback);
            AppUtils.openSnackBar(mParentLayout, errorStr);
        });
        callback.setRequest(mFactSheetRequest);
        ApiService.get().addToRequestQueue(mFactSheetRequest);
    }

    /**
     * Binds fact sheets only when the saved tab is FACTSHEETS or ALL; under any other tab nothing
     * changes. It also hides the offers list, so under ALL whether offers end up visible depends
     * on whether this response or the offer response lands last.
     */
    private void setExploreFactSheetAdapter(List<GetBlogResponseDTO.BlogMasterDTOList> blogMasterDTOList) {
        if (ApplicationPreferences.get().getStringValue(Constants.SELECTED_EXPLORE_TAB).equalsIgnoreCase(Constants.FACTSHEETS)
                || ApplicationPreferences.get().getStringValue(Constants.SELECTED_EXPLORE_TAB).equalsIgnoreCase(Constants.ALL)) {
            if (!blogMasterDTOList.isEmpty()) {
                mRecyclerViewOffers.setVisibility(View.GONE);
                mRecyclerViewFactSheet.setVisibility(View.VISIBLE);
                Log.e("factSheetList", " = " + new Gson().toJson(blogMasterDTOList));
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                mRecyclerViewFactSheet.setLayoutManager(manager);
                blogFactSheetListAdapter = new HomeExploreFactSheetListAdapter(getContext(), shownFactSheetList = blogMasterDTOList);
                mRecyclerViewFactSheet.setAdapter(blogFactSheetListAdapter);
                blogFactSheetListAdapter.setRvClickListener(this);
            } else {
                mRecyclerViewFactSheet.setVisibility(View.GONE);
                mLayoutEmptyViewBlog.setVisibility(View.VISIBLE);
                mRecyclerViewOffers.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opting into the options menu makes the host call onCreateOptionsMenu and
     * onPrepareOptionsMenu, which is where the notification views are bound.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        Log.e("onCreateView", " = calling");
        return inflater.inflate(R.layout.fragment_disney_home, container, false);
    }

    /**
     * initializeIds must run first: click wiring, getBundleData and the greeting all touch the
     * views it binds, and getBundleData may start a disease request that shows the dialog created
     * there.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeIds(view);
        setupclickEvents();
        getBundleData();
        setupGreetingsAcordingToTime();
        AppUtils.storeScreenName("Home");
        AppUtils.setTitle(getActivity(), getString(R.string.home));

    }

    /**
     * Loads the profile's diseases, stores them in ApplicationDB under its id and in preferences
     * through storeAndProceed; it does nothing without a context or profile, and a failure only
     * shows a snackbar.
     */
    private void callGetDiseaseAPI(UserDto dto) {
        if (getContext() != null && dto != null) {
            if (progress != null)
                progress.show();
            AuthExpiredCallback callback = new AuthExpiredCallback(getContext());
            GenericRequest<DiseaseDto> mDiseaseRequest = new GenericRequest<>(Request.Method.GET, APIUrls.get().getAllDisease(dto.getId()), DiseaseDto.class, null, response -> {
                Log.e("getDiseaseResponse_log", " = " + new Gson().toJson(response));
                AppUtils.hideProgressBar(progress);
                ApplicationDB.get().upsertDisease(dto.getId(), response);
                storeAndProceed(response);
            }, error -> {
                callback.hideProgressBar();
                AppUtils.hideProgressBar(progress);
                String errorStr = AppUtils.getVolleyError(getContext(), error, callback);
                AppUtils.openSnackBar(mParentLayout, errorStr);
            });
            callback.setRequest(mDiseaseRequest);
            ApiService.get().addToRequestQueue(mDiseaseRequest);
        }
    }

    /**
     * Saving the JSON before callGetALLDetailsData matters, because that method reads the
     * preference back; the video request then uses the new condition ids.
     */
    private void storeAndProceed(DiseaseDto diseaseDto) {
        if (diseaseDto != null) {
            String jsonData = new Gson().toJson(diseaseDto);
            ApplicationPreferences.get().saveStringValue("condition_list", jsonData);
            callGetALLDetailsData();
            callYoutubeVideoAPI();
        }
    }


    /**
     * Posts the meal date with the signed-in owner's id, not the selected profile's, and draws the
     * meal rows from the response; a failure is passed to getVolleyError and logged without a
     * snackbar.
     */
    private void callFoodDashboardAPI(String dateOfTheDay) {
        FoodDashboardRequest request = new FoodDashboardRequest();
        request.setMealDate(dateOfTheDay);
        UserDto dto = ApplicationPreferences.get().getUserDetails().getUserDTO();
        request.setUserId(dto.getId());
        Log.e("home_food_request", " = " + new Gson().toJson(request));
        mProgressDialogSetup.show();
        AuthExpiredCallback callback = new AuthExpiredCallback(getActivity());
        GenericRequest<FoodDashboardResponseDTO> mFoodDashboardRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().getDashboardData(), FoodDashboardResponseDTO.class, request, response -> {
            mProgressDialogSetup.dismiss();
            globalFoodDashboardDTO = response;
            Log.e("home_food_response", " = " + new Gson().toJson(response));
            updateFoodDashboardData(response);
        }, error -> {
            mProgressDialogSetup.dismiss();
            AppUtils.getVolleyError(getActivity(), error);
            Log.e("home_food_log", " = " + error.getMessage());
        });
        callback.setRequest(mFoodDashboardRequest);
        ApiService.get().addToRequestQueue(mFoodDashboardRequest);
    }

    /**
     * Builds one row per meal with its calories, 0.0 when missing, and flags the meal matching the
     * greeting as current. Rows are added newest first and only for meals already due: Dinner only
     * under the NIGHT greeting, Snack from 16:00, Lunch from 12:00, Breakfast from 05:00. For
     * example, at 14:00 under AFTERNOON the array is Lunch (current) then Breakfast; at 02:00
     * under NIGHT it holds Dinner alone.
     */
    private void updateFoodDashboardData(FoodDashboardResponseDTO dto) {

        foodArray = new JSONArray();

        JSONObject breakfastcal = new JSONObject();
        JSONObject lunchcal = new JSONObject();
        JSONObject snackscal = new JSONObject();
        JSONObject dinnercal = new JSONObject();

        String greetingMsg = AppUtils.showGreetingsAccordingToTime();

        try {
            breakfastcal.put("name", "Breakfast");
            if (dto.getBreakfastCalorie() != null)
                breakfastcal.put("calories", dto.getBreakfastCalorie());
            else
                breakfastcal.put("calories", 0.0);


            lunchcal.put("name", "Lunch");
            if (dto.getLunchCalorie() != null)
                lunchcal.put("calories", dto.getLunchCalorie());
            else
                lunchcal.put("calories", 0.0);


            snackscal.put("name", "Snack");
            if (dto.getSnacksCalorie() != null)
                snackscal.put("calories", dto.getSnacksCalorie());
            else
                snackscal.put("calories", 0.0);


            dinnercal.put("name", "Dinner");
            if (dto.getDinnerCalorie() != null)
                dinnercal.put("calories", dto.getDinnerCalorie());
            else
                dinnercal.put("calories", 0.0);


            // At most one meal gets "isCurrent", and Dinner is the only row added inside this
            // chain, so it appears only when the greeting is NIGHT.
            if (greetingMsg.equalsIgnoreCase(Constants.MORNING)) {
                breakfastcal.put("isCurrent", true);
            } else if (greetingMsg.equalsIgnoreCase(Constants.AFTERNOON)) {
                lunchcal.put("isCurrent", true);
            } else if (greetingMsg.equalsIgnoreCase(Constants.EVENING)) {
                snackscal.put("isCurrent", true);
            } else if (greetingMsg.equalsIgnoreCase(Constants.NIGHT)) {
                dinnercal.put("isCurrent", true);
                foodArray.put(dinnercal);
            }

            //add snacks

            if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 16) {
                foodArray.put(snackscal);
            }


            if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 12) {
                foodArray.put(lunchcal);
            }

            if (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) >= 5) {
                foodArray.put(breakfastcal);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Food_array", " = " + foodArray.toString());

        setTrackFoodAdapter(foodArray);

        // Either branch shows the food section and hides its empty card.
        if (foodArray != null) {
            mLayoutTrackFood.setVisibility(View.VISIBLE);
            mCardViewEmptyTrackFood.setVisibility(View.GONE);
        } else {
            mLayoutTrackFood.setVisibility(View.VISIBLE);
            mCardViewEmptyTrackFood.setVisibility(View.GONE);
        }

    }

    /**
     * Reads the optional profile and notification id from the arguments; with a profile it starts
     * the disease request and builds the spinner at once. todayDate is set in every case because
     * the spinner listener compares against it.
     */
    private void getBundleData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            notificationUserId = bundle.getString("NOTIFICATION_USER_ID", null);
            String userDtoJson = bundle.getString("userDto");
            if (userDtoJson != null) {
                userDto = Constants.GSON.fromJson(userDtoJson, UserDto.class);
                callGetDiseaseAPI(userDto);
                generateUserList();
            }
        }
        todayDate = AppUtils.getTodayDate();
    }

    /**
     * Binds views and creates the dialog and receiver used by the rest of the class. Saving "ALL"
     * as the Explore tab here means every newly created view starts on the All tab, and onResume
     * passes that value to the blog request. The notification badge views are bound later, in
     * onPrepareOptionsMenu.
     */
    private void initializeIds(View view) {
        mProgressDialogSetup = ProgressDialogSetup.getProgressDialog(getContext());
        mProgressDialogSetup.setCancelable(false);
        progress = mProgressDialogSetup;

        cleverTapDefaultInstance = CleverTapAPI.getDefaultInstance(getActivity());

        ApplicationPreferences.get().saveStringValue(Constants.SELECTED_EXPLORE_TAB, "ALL");
        receiver = new MyReceiver();
        mUserSpinner = view.findViewById(R.id.userSpinner);
        mParentLayout = view.findViewById(R.id.parent_view);

        mImageViewUserAvtar = view.findViewById(R.id.userAvatarIv);
        mImageViewGreetings = view.findViewById(R.id.imageview_greeting);
        mImageViewMoodCancel = view.findViewById(R.id.imageview_mood_cancel);
        mImageViewMedicineArrowUp = view.findViewById(R.id.imageview_medicine_arrow_up);
        mImageViewMedicineArrowDown = view.findViewById(R.id.imageview_medicine_arrow_down);

        mTextViewSeeMore = view.findViewById(R.id.textview_see_more);
        mTextViewCheckupSeeMore = view.findViewById(R.id.textview_checkups_see_more);
        mTextViewHealthMatricsSeeMore = view.findViewById(R.id.textview_health_matrics_see_more);
        mTextViewViewInsights = view.findViewById(R.id.view_insights);
        mTextViewGreetings = view.findViewById(R.id.textview_greeting);
        mTextViewCheckAllMedicines = view.findViewById(R.id.textview_check_all);
        mTextViewInteractionData = view.findViewById(R.id.textview_interaction_alert_data);

        mButtonSave = view.findViewById(R.id.button_save);
        mButtonStartFoodTracking = view.findViewById(R.id.button_start_track_food);
        mButtonStartConditionTracking = view.findViewById(R.id.button_manage_conditions);
        mButtonStartSymptomTracking = view.findViewById(R.id.button_start_track_symptom);
        mButtonStartMedicineTracking = view.findViewById(R.id.button_start_track_medicines);

        mCardViewEmptyMedicines = view.findViewById(R.id.cardview_empty_medicines);
        mCardViewEmptyTrackFood = view.findViewById(R.id.cardview_empty_track_food);
        mCardViewInteractionAlert = view.findViewById(R.id.cardview_interaction_alert);
        mCardViewEmptySymptomTracker = view.findViewById(R.id.cardview_empty_track_symptom);
        mCardViewEmptyManageCondition = view.findViewById(R.id.cardview_empty_manage_conditions);

        mLayoutTrackMood = view.findViewById(R.id.layout_track_mood);
        mLayoutTrackFood = view.findViewById(R.id.layout_track_food);
        mLayoutActionList = view.findViewById(R.id.layout_action_list);
        mLayoutSaveChanges = view.findViewById(R.id.layout_save_changes);
        mLayoutEmptyViewBlog = view.findViewById(R.id.layout_empty_blogs);
        mLayoutTrackSymptoms = view.findViewById(R.id.layout_track_symptoms);
        mLayoutTrackCheckups = view.findViewById(R.id.layout_track_checkups);
        mLayoutTrackMedicines = view.findViewById(R.id.layout_track_medicine);
        mLayoutTrackHealthMatrics = view.findViewById(R.id.layout_track_health_matrics);
        mLayoutPreviouslyTrackedMedicines = view.findViewById(R.id.layout_previously_tracked_medicines);

        mRecyclerViewOffers = view.findViewById(R.id.recyclerview_offers);
        mRecyclerViewExploreTabs = view.findViewById(R.id.recyclerview_tabs);
        mRecyclerViewMoods = view.findViewById(R.id.recyclerview_track_moods);
        mRecyclerViewTrackFood = view.findViewById(R.id.recyclerview_track_food);
        mRecyclerViewFactSheet = view.findViewById(R.id.recyclerview_fact_sheet);
        mRecyclerViewMedicines = view.findViewById(R.id.recyclerview_track_medicines);
        mRecyclerViewAsNeededMeds = view.findViewById(R.id.recyclerview_as_needed_meds);
        mRecyclerViewExploreBlogsVideos = view.findViewById(R.id.recyclerview_explore);
        mRecyclerViewYoutubeVideos = view.findViewById(R.id.recyclerview_youtube_videos);
        mRecyclerViewTrackSymptoms = view.findViewById(R.id.recyclerview_track_symptoms);
        mRecyclerViewTrackCheckups = view.findViewById(R.id.recyclerview_track_checkups);
        mRecyclerViewTrackHealthMatrics = view.findViewById(R.id.recyclerview_track_health_matrics);

        mLayoutHurryUp = view.findViewById(R.id.layout_hurry_up);
        mLayoutFewDaysLeft = view.findViewById(R.id.layout_few_days_left);
        mTextViewDaysLeft = view.findViewById(R.id.textview_few_days_left);
        mButtonKnowMoreFromHurryUp = view.findViewById(R.id.button_know_more_on_hurry_up);

        mLayoutPaymentDecline = view.findViewById(R.id.layout_payment_decline);
        mButtonCheckNowPayment = view.findViewById(R.id.button_check_now_payment_decline);

    }

    /**
     * Shows the greeting text and its matching icon.
     */
    private void setupGreetingsAcordingToTime() {
        setIconAccordingToGreeting();
        mTextViewGreetings.setText(AppUtils.showGreetingsAccordingToTime());
    }

    /**
     * Calls AppUtils.showGreetingsAccordingToTime for each comparison; only MORNING, AFTERNOON and
     * EVENING change the image, and for any other greeting the icon keeps whatever it showed
     * before.
     */
    private void setIconAccordingToGreeting() {
        if (AppUtils.showGreetingsAccordingToTime().equalsIgnoreCase(Constants.MORNING)) {
            mImageViewGreetings.setImageResource(R.drawable.ic_morning_icon);
        } else if (AppUtils.showGreetingsAccordingToTime().equalsIgnoreCase(Constants.AFTERNOON)) {
            mImageViewGreetings.setImageResource(R.drawable.ic_afternoon_icon);
        } else if (AppUtils.showGreetingsAccordingToTime().equalsIgnoreCase(Constants.EVENING)) {
            mImageViewGreetings.setImageResource(R.drawable.ic_night_icon);
        }
    }

    private void setupListAdapters() {
        setTrackFoodAdapter(foodArray);


    }


    /**
     * Binds articles only when the saved tab is ARTICLES or ALL; under ARTICLES the list is then
     * filtered to that tab. For any other tab, the list and its visibility are left as they are.
     */
    private void setExploreBlogsVideosAdapter(List<GetBlogResponseDTO.BlogMasterDTOList> blogMasterDTOList) {
        if (ApplicationPreferences.get().getStringValue(Constants.SELECTED_EXPLORE_TAB).equalsIgnoreCase(Constants.ARTICLES)
                || ApplicationPreferences.get().getStringValue(Constants.SELECTED_EXPLORE_TAB).equalsIgnoreCase(Constants.ALL)) {
            if (!blogMasterDTOList.isEmpty()) {
                mRecyclerViewOffers.setVisibility(View.GONE);
                mLayoutEmptyViewBlog.setVisibility(View.GONE);
                mRecyclerViewFactSheet.setVisibility(View.GONE);
                mRecyclerViewExploreBlogsVideos.setVisibility(View.VISIBLE);
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                mRecyclerViewExploreBlogsVideos.setLayoutManager(manager);
                // shownArticleList is set together with the adapter so article like and share taps
                // resolve against these rows.
                blogsVideosListAdapter = new HomeExploreBlogsVideosListAdapter(getContext(), shownArticleList = blogMasterDTOList);
                mRecyclerViewExploreBlogsVideos.setAdapter(blogsVideosListAdapter);
                blogsVideosListAdapter.setRvClickListener(this);
                // Under ARTICLES the adapter was just given every item, so the filter is applied
                // again to narrow it.
                if (ApplicationPreferences.get().getStringValue(Constants.SELECTED_EXPLORE_TAB).equalsIgnoreCase(Constants.ARTICLES)) {
                    filterBlogUsingSelectedText(Constants.ARTICLES);
                }
            } else {
                mRecyclerViewOffers.setVisibility(View.GONE);
                mRecyclerViewFactSheet.setVisibility(View.GONE);
                mLayoutEmptyViewBlog.setVisibility(View.VISIBLE);
                mRecyclerViewExploreBlogsVideos.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Puts ALL in front of the server's tabs; rv_click later maps a tapped tab position through
     * getBlogResponseDTO.getDiscoverTypes().
     */
    private void setExploreTabAdapter(ArrayList<String> discoverTypes, String searchText) {
        Log.e("discoverTabs_log", " = " + discoverTypes);
        discoverTypes.add(0, Constants.ALL);
        mRecyclerViewExploreTabs.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.HORIZONTAL, false));
        tabListAdapter = new HomeExploreTabListAdapter(getContext(), discoverTypes, searchText);
        mRecyclerViewExploreTabs.setAdapter(tabListAdapter);
        tabListAdapter.setRvClickListener(this);
    }

    /**
     * Shows the scheduled-dose list, or hides the medicine section when the list is null or empty;
     * the index argument tells the adapter which row is the last current-part dose.
     */
    private void setMedicinesAdapter(List<DrugAgendaDto> listObject, int lastIndiceOfPreviousTrackedList) {
        Log.e("drugList_adater", " = " + new Gson().toJson(listObject));
        if (listObject != null && !listObject.isEmpty()) {
            mLayoutTrackMedicines.setVisibility(View.VISIBLE);
            mCardViewEmptyMedicines.setVisibility(View.GONE);
            Log.e("drugList_adater", " setAdapter = " + new Gson().toJson(listObject));
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            mRecyclerViewMedicines.setLayoutManager(manager);
            medicineListAdapter = new HomeMedicineListAdapter(getContext(), listObject, lastIndiceOfPreviousTrackedList);
            mRecyclerViewMedicines.setAdapter(medicineListAdapter);
            medicineListAdapter.setRvClickListener(this);
        } else {
            mLayoutTrackMedicines.setVisibility(View.GONE);
            Log.e("drugList_adater", " dontSetAdapter = " + new Gson().toJson(listObject));
        }
    }

    /**
     * First filter pass: on a reversed copy of the schedule it keeps the doses whose part of the
     * day equals the current one, then records the last of them as previouslyTrackedIndex. For
     * example, with five doses of which two fall in the current part, the index is 1; with none it
     * is -1 and the previously-tracked header is shown. perviouslyTrakedList then appends the
     * earlier doses and binds the adapter.
     */
    private void filterMedicineList(List<DrugAgendaDto> listObject) {
        Log.e("filtered_list_Log", ": 434 : " + listObject.size());
        mFilteredNewListToReverse = new ArrayList<>(listObject);
        mFilteredMedicineList = new ArrayList<>();
        Collections.reverse(mFilteredNewListToReverse);

        for (DrugAgendaDto item : mFilteredNewListToReverse) {
            String dosageTiming = item.getDosageTiming();
            if (dosageTiming != null && !dosageTiming.isEmpty()) {
                String medicinePartOfDayName = AppUtils.getPartOfDayByTime(dosageTiming);
                String currentPartOfDayName = AppUtils.showGreetingsAccordingToTime();
                int medicinePartOfDayIndex = getPartOfDayInteger(medicinePartOfDayName);
                int currentPartOfDayIndex = getPartOfDayInteger(currentPartOfDayName);
                Log.e("filtered_list_Log", ": 447 medicinePartOfDayIndex = " + medicinePartOfDayIndex + "   currentPartOfDayIndex = " + currentPartOfDayIndex);
                if (medicinePartOfDayIndex == currentPartOfDayIndex) {
                    mFilteredMedicineList.add(item);
                }
            }
        }
        previouslyTrackedIndex = mFilteredMedicineList.size() - 1;
        Log.e("filtered_list_log", " = lastIndexx = " + previouslyTrackedIndex + "  : List  :" + new Gson().toJson(mFilteredMedicineList));

        if (mFilteredMedicineList.isEmpty()) {
            mLayoutPreviouslyTrackedMedicines.setVisibility(View.VISIBLE);
        } else {
            mLayoutPreviouslyTrackedMedicines.setVisibility(View.GONE);
        }
        perviouslyTrakedList(mFilteredNewListToReverse);
    }

    /**
     * Maps a part-of-day name to its order, MORNING 0 through NIGHT 3; any other name also yields
     * 0, so it sorts as morning.
     */
    private int getPartOfDayInteger(String partOfDay) {
        int index = 0;
        if (partOfDay.equalsIgnoreCase(Constants.MORNING)) {
            index = 0;
        } else if (partOfDay.equalsIgnoreCase(Constants.AFTERNOON)) {
            index = 1;
        } else if (partOfDay.equalsIgnoreCase(Constants.EVENING)) {
            index = 2;
        } else if (partOfDay.equalsIgnoreCase(Constants.NIGHT)) {
            index = 3;
        }
        return index;
    }

    /**
     * A new adapter is built on each call and not kept; meal taps come back through rv_click with
     * positions into foodArray.
     */
    private void setTrackFoodAdapter(JSONArray jsonArray) {
        Log.e("foodArray_size", " = " + jsonArray.length());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        mRecyclerViewTrackFood.setLayoutManager(manager);
        HomeFoodListAdapter adapter = new HomeFoodListAdapter(getContext(), jsonArray);
        mRecyclerViewTrackFood.setAdapter(adapter);
        adapter.setRvClickListener(this);
    }


    /**
     * Up to two symptoms are shown in full; with more, the first three are shown with a "see more"
     * link, so five symptoms give three rows. An empty list hides the section and shows the empty
     * card.
     */
    private void setTrackSymptomAdapter(List<GetUserAddedSymptomsResponseDTO> arryData) {
        if (!arryData.isEmpty()) {
            mCardViewEmptySymptomTracker.setVisibility(View.GONE);
            mTextViewSeeMore.setVisibility(View.GONE);
            if (arryData.size() <= 2) {
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                mRecyclerViewTrackSymptoms.setLayoutManager(manager);
                HomeSymptomListAdapter adapter = new HomeSymptomListAdapter(getContext(), arryData);
                mRecyclerViewTrackSymptoms.setAdapter(adapter);
                adapter.setRvClickListener(this);
            } else {
                List<GetUserAddedSymptomsResponseDTO> mDataTwoItems = new ArrayList<>();
                mTextViewSeeMore.setVisibility(View.VISIBLE);
                // The adapter is rebuilt on each of the three passes; the one left bound holds
                // items 0 through 2.
                for (int i = 0; i <= 2; i++) {
                    mDataTwoItems.add(arryData.get(i));
                    LinearLayoutManager manager = new LinearLayoutManager(getContext());
                    mRecyclerViewTrackSymptoms.setLayoutManager(manager);
                    HomeSymptomListAdapter adapter = new HomeSymptomListAdapter(getContext(), mDataTwoItems);
                    mRecyclerViewTrackSymptoms.setAdapter(adapter);
                    adapter.setRvClickListener(this);
                }
            }
        } else {
            mLayoutTrackSymptoms.setVisibility(View.GONE);
            mCardViewEmptySymptomTracker.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fewer than three checkups are shown in full; three or more show the first three plus a "see
     * more" link. An empty list changes nothing, and callers only pass non-empty lists.
     */
    private void setTrackCheckupsAdapter(List<ParameterAgendaDto> checkUpListObject) {
        if (!checkUpListObject.isEmpty()) {
            mCardViewEmptyManageCondition.setVisibility(View.GONE);
            mTextViewCheckupSeeMore.setVisibility(View.GONE);
            if (checkUpListObject.size() < 3) {
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                mRecyclerViewTrackCheckups.setLayoutManager(manager);
                HomeChekupListAdapter adapter = new HomeChekupListAdapter(getContext(), checkUpListObject);
                mRecyclerViewTrackCheckups.setAdapter(adapter);
                adapter.setRvClickListener(this);
            } else {
                List<ParameterAgendaDto> checkUpFilterTwoItems = new ArrayList<>();
                for (int i = 0; i < 3; i++) {
                    checkUpFilterTwoItems.add(checkUpListObject.get(i));
                }
                mTextViewCheckupSeeMore.setVisibility(View.VISIBLE);
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                mRecyclerViewTrackCheckups.setLayoutManager(manager);
                HomeChekupListAdapter adapter = new HomeChekupListAdapter(getContext(), checkUpFilterTwoItems);
                mRecyclerViewTrackCheckups.setAdapter(adapter);
                adapter.setRvClickListener(this);
            }
        }
    }

    /**
     * Up to two vitals are shown in full; three or more show the first three with a "see more"
     * link; an empty list changes nothing.
     */
    private void setTrackHealthMatricsAdapter(List<ParameterAgendaDto> vitalListObject) {
        if (!vitalListObject.isEmpty()) {
            mCardViewEmptyManageCondition.setVisibility(View.GONE);
            mTextViewHealthMatricsSeeMore.setVisibility(View.GONE);
            if (vitalListObject.size() <= 2) {
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                mRecyclerViewTrackHealthMatrics.setLayoutManager(manager);
                HomeHealthMatricsListAdapter adapter = new HomeHealthMatricsListAdapter(getContext(), vitalListObject);
                mRecyclerViewTrackHealthMatrics.setAdapter(adapter);
                adapter.setRvClickListener(this);
            } else {
                List<ParameterAgendaDto> mDataTwoItems = new ArrayList<>();
                mTextViewHealthMatricsSeeMore.setVisibility(View.VISIBLE);
                for (int i = 0; i <= 2; i++) {
                    mDataTwoItems.add(vitalListObject.get(i));
                }
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                mRecyclerViewTrackHealthMatrics.setLayoutManager(manager);
                HomeHealthMatricsListAdapter adapter = new HomeHealthMatricsListAdapter(getContext(), mDataTwoItems);
                mRecyclerViewTrackHealthMatrics.setAdapter(adapter);
                adapter.setRvClickListener(this);
            }
        }
    }

    /**
     * Records the screen under "CURRENT_OPEN_FRAGMENT" in preferences, a separate path from
     * AppUtils.storeScreenName used for the Home and Medicines screens.
     */
    private void storeScreenName(String currentOpenFragment) {
        ApplicationPreferences.get().saveStringValue("CURRENT_OPEN_FRAGMENT", currentOpenFragment);
    }


    /**
     * Wires every tap on the dashboard's own views; taps inside lists arrive through rv_click
     * instead.
     */
    private void setupclickEvents() {
        mTextViewCheckAllMedicines.setOnClickListener(view -> {
            checkAllMedicines();
        });
        mTextViewViewInsights.setOnClickListener(view -> {
            openFoodTrackingDashboard();
        });
        mButtonStartFoodTracking.setOnClickListener(view -> {
            AppUtils.logCleverTapEvent(getActivity(), Constants.GET_STARTED_BUTTON_CLICK_ON_TRACK_FOOD, null);
            openFoodTrackingDashboard();
        });
        mButtonStartMedicineTracking.setOnClickListener(view -> {
            AppUtils.logCleverTapEvent(getActivity(), Constants.GET_STARTED_BUTTON_CLICK_ON_TRACK_MEDICINE, null);
            openMedicineFragment();
        });
        mCardViewInteractionAlert.setOnClickListener(view -> {
            openNotificationActivity();
        });
        mButtonStartConditionTracking.setOnClickListener(view -> {
            AppUtils.logCleverTapEvent(getActivity(), Constants.GET_STARTED_BUTTON_CLICK_ON_MANAGE_CONDITION, null);
            openConditionFragment();
        });
        mButtonStartSymptomTracking.setOnClickListener(view -> {
            AppUtils.logCleverTapEvent(getActivity(), Constants.GET_STARTED_BUTTON_CLICK_ON_TRACK_SYMPTOM, null);
            openSymotomsScreen();
        });
        mTextViewSeeMore.setOnClickListener(view -> {
            openSymotomsScreen();
        });
        mTextViewCheckupSeeMore.setOnClickListener(view -> {
            openTrackersFragment();
        });

        mTextViewHealthMatricsSeeMore.setOnClickListener(view -> {
            openTrackersFragment();
        });

        // Hides the save bar at once, then sends the dose and checkup changes as two independent
        // requests, each only when its list has entries.
        mButtonSave.setOnClickListener(view -> {
            AppUtils.logCleverTapEvent(getActivity(), "Clicked On Save Button On Homepage Screen", null);
            mLayoutSaveChanges.setVisibility(View.GONE);
            if (!mDrugDosageAdherenceDTOList.isEmpty()) {
                callDrugTakenAPI();
            }
            if (!mCheckUpsDTOList.isEmpty()) {
                callCheckupTakenAPI(mCheckUpsDTOList);
            }
        });
        // Toggles the scheduled-dose list and swaps the arrow icons; isMedicineVisible records the
        // state between taps.
        mLayoutPreviouslyTrackedMedicines.setOnClickListener(view -> {
            if (isMedicineVisible) {
                isMedicineVisible = false;
                mRecyclerViewMedicines.setVisibility(View.GONE);
                mImageViewMedicineArrowUp.setVisibility(View.GONE);
                mImageViewMedicineArrowDown.setVisibility(View.VISIBLE);
            } else {
                isMedicineVisible = true;
                mRecyclerViewMedicines.setVisibility(View.VISIBLE);
                mImageViewMedicineArrowDown.setVisibility(View.GONE);
                mImageViewMedicineArrowUp.setVisibility(View.VISIBLE);
            }
        });
        mImageViewMoodCancel.setOnClickListener(view -> {
            closeMoodView();
        });

        mButtonKnowMoreFromHurryUp.setOnClickListener(view -> {
            openPremiumPlanListActivity();
        });

        mLayoutFewDaysLeft.setOnClickListener(view -> {
            openPremiumPlanListActivity();
        });

        mLayoutPaymentDecline.setOnClickListener(view -> {
            callPaymentGateWayWebView();
        });


    }

    /**
     * Opens the payment page with the plan stored on the signed-in user, passing its price id,
     * price, currency symbol, cycle and plan name.
     */
    private void callPaymentGateWayWebView() {
        Intent intent = new Intent(getActivity(), PaymentGateWayWebviewActivity.class);
        intent.putExtra("TITLE", "Purchase Subscription");
        intent.putExtra(Constants.PRICE_ID, ApplicationPreferences.get().getUserDetails().getUserDTO().getSubscriptionPlanDTO().getPriceId());
        intent.putExtra(Constants.PRICE, ApplicationPreferences.get().getUserDetails().getUserDTO().getSubscriptionPlanDTO().getPrice());
        intent.putExtra(Constants.CURRANCY, ApplicationPreferences.get().getUserDetails().getUserDTO().getSubscriptionPlanDTO().getCurrent_symbol());
        intent.putExtra(Constants.SUBSCRIPTION_CYCLE, ApplicationPreferences.get().getUserDetails().getUserDTO().getSubscriptionPlanDTO().getSubscriptionCycle());
        intent.putExtra(Constants.PLAN_NAME, ApplicationPreferences.get().getUserDetails().getUserDTO().getSubscriptionPlanDTO().getPlanName());
        startActivity(intent);
    }

    private void openPremiumPlanListActivity() {
        Intent intent = new Intent(getActivity(), PremiumPlanListActivity.class);
        startActivity(intent);
    }

    private void closeMoodView() {
        mLayoutTrackMood.setVisibility(View.GONE);
    }

    /**
     * Replaces the container with the conditions screen opened on page 1, passing the selected
     * profile as JSON; the transaction is committed without a back-stack entry.
     */
    private void openTrackersFragment() {
        MyConditionsNewFragment myConditionsNewFragment = new MyConditionsNewFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(Constants.POSITION, 1);
        String jsonData = new Gson().toJson(mUserDto);
        bundle.putString("userDto", jsonData);
        myConditionsNewFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.containerView, myConditionsNewFragment);
        fragmentTransaction.commit();
        storeScreenName("Conditions");
    }

    /**
     * Same as openTrackersFragment but opens page 2.
     */
    private void openSymotomsScreen() {
        MyConditionsNewFragment myConditionsNewFragment = new MyConditionsNewFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(Constants.POSITION, 2);
        String jsonData = new Gson().toJson(mUserDto);
        bundle.putString("userDto", jsonData);
        myConditionsNewFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.containerView, myConditionsNewFragment);
        fragmentTransaction.commit();
        storeScreenName("Conditions");
    }

    /**
     * Marks every dose in the current medicine list taken and logs one event per dose plus one for
     * the button. Each dose also goes through the same toggle rule as single taps: a dose with no
     * pending entry gains one saying taken, while a dose that already has one loses it. As-needed
     * doses follow, then the lists are refreshed, the save bar updated and the check-all link
     * hidden. Nothing happens before the medicine list has been filtered once.
     */
    private void checkAllMedicines() {
        if (mFilteredMedicineList != null) {
            Log.e("checkListLog", ":" + mFilteredMedicineList.size());
            HashMap<String, Object> clevertapMap = new HashMap<>();
            clevertapMap.put("Date", AppUtils.getTodayDate());
            clevertapMap.put("Time", AppUtils.getCurrentTime());
            AppUtils.logCleverTapEvent(getActivity(), Constants.CLICKED_ON_MEDICINE_CHECK_ALL_BUTTON_ON_HOMEPAGE_SCREEN, clevertapMap);
            for (DrugAgendaDto item : mFilteredMedicineList) {
                item.setTaken(true);


                HashMap<String, Object> map = new HashMap<>();
                map.put("Date", AppUtils.getTodayDate());
                map.put("Dosage", item.getDosage());
                map.put("Dosage Time", item.getDosageTiming());
                map.put("Drug Taken", true);
                map.put("Medicine Name", item.getDisplayName());
                map.put("Time", AppUtils.getCurrentTime());
                AppUtils.logCleverTapEvent(getActivity(), Constants.CLICKED_ON_MEDICINE_REMINDERS_CHECKBOX_ON_HOMEPAGE_SCREEN, map);
                DrugDosageAdherenceDTO drugDosageAdherenceDTO = new DrugDosageAdherenceDTO();
                drugDosageAdherenceDTO.setScheduleDate(AppUtils.getTodayDateForSchedule());
                drugDosageAdherenceDTO.setDrugTakenDate(AppUtils.getTodayDateForSchedule());
                drugDosageAdherenceDTO.setDrugTaken(true);
                drugDosageAdherenceDTO.setUserDrugDosageId(item.getUserDrugDosageId());
                drugDosageAdherenceDTO.setTime(item.getDosageTiming());
                drugDosageAdherenceDTO.setUserDrugId(item.getUserDrugId());
                boolean isAlreadyPresent = false;
                int position = 0;
                for (DrugDosageAdherenceDTO extractedItem : mDrugDosageAdherenceDTOList) {
                    // Pending entries are matched by userDrugDosageId; position ends as the index
                    // of the first match, or the list size when none matches.
                    if (extractedItem.getUserDrugDosageId().equals(item.getUserDrugDosageId())) {
                        isAlreadyPresent = true;
                        break;
                    }
                    position++;
                }
                if (!isAlreadyPresent) {
                    mDrugDosageAdherenceDTOList.add(drugDosageAdherenceDTO);
                } else {
                    mDrugDosageAdherenceDTOList.remove(position);
                }
            }


            checkAllForAsNeededMeds();

            isCheckAll = false;
            if (medicineListAdapter != null) {
                medicineListAdapter.notifyDataSetChanged();
            }
            checkIfDosageListIsChanged();
            mTextViewCheckAllMedicines.setVisibility(View.GONE);
        }
    }


    /**
     * Same pass for as-needed doses, with two differences: a dose whose timing equals ASNEEDED is
     * sent with time "00:00", and a missing dosage id is sent as 0. The duplicate check compares
     * against the dose's own id, so a dose whose id is null never matches and gains a new entry on
     * every pass.
     */
    private void checkAllForAsNeededMeds() {

        if (asNeededGlobalListObject != null) {
            for (DrugAgendaDto item : asNeededGlobalListObject) {
                item.setTaken(true);

                HashMap<String, Object> map = new HashMap<>();
                map.put("Date", AppUtils.getTodayDate());
                map.put("Dosage", item.getDosage());
                map.put("Dosage Time", item.getDosageTiming());
                map.put("Drug Taken", true);
                map.put("Medicine Name", item.getDisplayName());
                map.put("Time", AppUtils.getCurrentTime());
                AppUtils.logCleverTapEvent(getActivity(), Constants.CLICKED_ON_MEDICINE_REMINDERS_CHECKBOX_ON_HOMEPAGE_SCREEN, map);
                DrugDosageAdherenceDTO drugDosageAdherenceDTO = new DrugDosageAdherenceDTO();
                drugDosageAdherenceDTO.setScheduleDate(AppUtils.getTodayDateForSchedule());
                drugDosageAdherenceDTO.setDrugTakenDate(AppUtils.getTodayDateForSchedule());
                drugDosageAdherenceDTO.setDrugTaken(true);
                drugDosageAdherenceDTO.setUserDrugId(item.getUserDrugId());
                if (item.getDosageTiming().equalsIgnoreCase(Constants.ASNEEDED)) {
                    drugDosageAdherenceDTO.setTime("00:00");
                } else {
                    drugDosageAdherenceDTO.setTime(item.getDosageTiming());
                }

                if (item.getUserDrugDosageId() != null) {
                    drugDosageAdherenceDTO.setUserDrugDosageId(item.getUserDrugDosageId());
                } else {
                    drugDosageAdherenceDTO.setUserDrugDosageId(0L);
                }
                boolean isAlreadyPresent = false;
                int position = 0;
                for (DrugDosageAdherenceDTO extractedItem : mDrugDosageAdherenceDTOList) {
                    if (extractedItem.getUserDrugDosageId().equals(item.getUserDrugDosageId())) {
                        isAlreadyPresent = true;
                        break;
                    }
                    position++;
                }
                if (!isAlreadyPresent) {
                    mDrugDosageAdherenceDTOList.add(drugDosageAdherenceDTO);
                } else {
                    mDrugDosageAdherenceDTOList.remove(position);
                }
            }

            isCheckAll = false;
            if (medicineListAdapter != null) {
                medicineListAdapter.notifyDataSetChanged();
            }
            if (asNeededMedicineListAdapter != null) {
                asNeededMedicineListAdapter.notifyDataSetChanged();
            }
            checkIfDosageListIsChanged();
            mTextViewCheckAllMedicines.setVisibility(View.GONE);
        }


    }


    private void openNotificationActivity() {
        Intent i = new Intent(getContext(), NotificationActivity.class);
        startActivity(i);
    }

    private void openFoodTrackingDashboard() {
        Intent i = new Intent(getActivity(), FoodDashboardActivity.class);
        startActivity(i);
    }

    /**
     * Opens the medicines screen in the shared container and records it as the current screen
     * name.
     */
    private void openMedicineFragment() {
        AppUtils.logCleverTapEvent(getActivity(), Constants.MEDICINE_TAP_SELECTED_ON_TABBAR, null);

        MedicinesFragment medicinesFragment = new MedicinesFragment();
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.containerView, medicinesFragment);
        fragmentTransaction.commit();
        AppUtils.storeScreenName("Medicines");

    }

    private void openConditionFragment() {
        AppUtils.logCleverTapEvent(getActivity(), Constants.CONDITION_TAP_SELECTED_ON_TABBAR, null);

        MyConditionsNewFragment myConditionsNewFragment = new MyConditionsNewFragment();
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.containerView, myConditionsNewFragment);
        fragmentTransaction.commit();
        storeScreenName("Conditions");
    }

    /**
     * Resets the dashboard for a fresh visit. It checks the login, reloads mUserDto from stored
     * details, and for any tenant other than 1 sends users with an unconfirmed email to the
     * confirmation screen. Pending changes are dropped, the agenda request is queued and the
     * cached agenda is drawn at once, so stored data shows before the response. Any exception is
     * printed and the rest of the method skipped.
     */
    private void updateView(boolean isUpdateUserDto) {
        try {
            callIsUserLoggedAPI();
            if (isUpdateUserDto) {
                LoginResponse dto = ApplicationPreferences.get().getUserDetails();
                if (dto != null) {
                    UserDto tempUserDto = dto.getUserDTO();
                    if (tempUserDto != null) {
                        mUserDto = tempUserDto;
                    }
                }
            }


            if (mUserDto.getTenantId() != 1L) {
                if (!mUserDto.isEmailConfirm()) {
                    mProgressDialogSetup.show();
                    openConfirmEmailScreen();
                }
            }

            // The launcher is shown here; checkIfDosageListIsChanged hides it again while unsaved
            // changes exist.
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);


            mLayoutSaveChanges.setVisibility(View.GONE);
            //clear adherence dtos
            mDrugDosageAdherenceDTOList.clear();
            mCheckUpsDTOList.clear();

            // Queues the network request first, then draws from the cache; the response later
            // stores the new agenda and redraws.
            callTodayAgendaAPI();
            updateTodayAgenda();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setIntercomVisibility(UserDto dto) {
        if (userDto.getIpReverseLookupLocation() == null || userDto.getIpReverseLookupLocation().matches("")) {
            checkCountryCode();
        } else {
            if (userDto.getIpReverseLookupLocation().contains("United States"))
                Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
            else
                Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        }
    }

    private void checkCountryCode() {
        TelephonyManager tm = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            if (tm.getNetworkCountryIso() != null) {
                String countryCodeValue = tm.getNetworkCountryIso();
                if (countryCodeValue == null || countryCodeValue.matches("")) {
                    Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                } else if (countryCodeValue.toLowerCase().matches("us")) {
                    Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
                } else {
                    Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
                }
            }
        }
    }

    /**
     * Confirms the stored login with the server and, on success, rebuilds the profile spinner;
     * errors show a snackbar.
     */
    private void callIsUserLoggedAPI() {
        LoginResponse dto = ApplicationPreferences.get().getUserDetails();
        if (dto != null) {
            AuthExpiredCallback callback = new AuthExpiredCallback(getContext());
            GenericRequest<String> mUserLoggedInRequest = new GenericRequest<>(Request.Method.GET, APIUrls.get().getUserLoggedIn(dto.getUserDTO().getId()), String.class, null, response -> {
                callback.hideProgressBar();
                generateUserList();
            }, error -> {
                String errorStr = AppUtils.getVolleyError(getContext(), error, callback);
                AppUtils.openSnackBar(getView(), errorStr);
            });
            callback.setRequest(mUserLoggedInRequest);
            ApiService.get().addToRequestQueue(mUserLoggedInRequest);
        }
    }


    /**
     * Builds the spinner from the signed-in owner followed by each dependent from ApplicationDB,
     * copying only name, id and avatar, and sets mUserDto to the owner. The selection is restored
     * by the saved user name, and when names repeat the last match wins. A notification's profile
     * id, when present, then overrides that by id.
     */
    private void generateUserList() {
        List<UserDto> arryUserDtos = new ArrayList<>();
        LoginResponse dto = ApplicationPreferences.get().getUserDetails();
        if (dto != null) {
            UserDto userDTO = dto.getUserDTO();
            if (userDTO != null) {
                arryUserDtos.add(userDTO);
                mUserDto = userDTO;
            }
        }

        List<DependentDto> arryDependentDtos = ApplicationDB.get().getDependents();
        if (arryDependentDtos != null && !arryDependentDtos.isEmpty()) {
            for (int i = 0; i < arryDependentDtos.size(); i++) {
                DependentDto dependentDto = arryDependentDtos.get(i);
                UserDto userDto = new UserDto();
                userDto.setName(dependentDto.getName());
                userDto.setId(dependentDto.getId());
                userDto.setAvatarName(dependentDto.getAvatarName());

                arryUserDtos.add(userDto);
            }
        }

        if (getContext() != null) {
            userSpinnerAdapter = new UserSpinnerAdapter(getContext(), arryUserDtos);
            mUserSpinner.setAdapter(userSpinnerAdapter);

            String selectedUserName = ApplicationPreferences.get().getStringValue(Constants.SELECTED_USER_NAME);
            Log.e("selectedUserName", " = " + selectedUserName);
            if (selectedUserName != null && !selectedUserName.equalsIgnoreCase("")) {
                for (UserDto userDto : arryUserDtos) {
                    if (userDto.getName().equalsIgnoreCase(selectedUserName)) {
                        int indexOfSelectedUser = arryUserDtos.indexOf(userDto);
                        if (indexOfSelectedUser != -1) {
                            mUserSpinner.setSelection(indexOfSelectedUser);
                        }
                    }
                }
            }

            // The spinner reports its current selection once laid out, so this listener also runs
            // for the restored selection, which switches mUserDto when that entry is not the
            // owner.
            mUserSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // a different user was picked: mark the data as changed and switch to that user

                    UserDto selectedUser = arryUserDtos.get(position);
                    // Profiles are compared by id; picking a different one flags the data as
                    // changed, remembers its name for the next rebuild and turns the loader on.
                    if (!selectedUser.getId().equals(mUserDto.getId())) {
                        AppUtils.isDataChanged = true;
                        mUserDto = arryUserDtos.get(position);
                        mIsShowLoader = true;
                        ApplicationPreferences.get().saveStringValue(Constants.SELECTED_USER_NAME, mUserDto.getName());
                    }

                    AppUtils.logEvent("DASHBOARD_PROFILE_SLCT");
                    AppUtils.logEvent("DASHBOARD_PROFILE_SELECTION_CLK");
                    Integer avatarResourceId = AppUtils.getUserResourcedId(getContext(), mUserDto.getAvatarName());
                    if (avatarResourceId != null) {
                        mImageViewUserAvtar.setImageResource(avatarResourceId);
                    } else {
                        mImageViewUserAvtar.setImageResource(R.drawable.avatars_generic);
                    }

                    // A date change since todayDate also forces a reload, even when the same
                    // profile is selected again.
                    if (!todayDate.equalsIgnoreCase(AppUtils.getTodayDate())) {
                        AppUtils.isDataChanged = true;
                        todayDate = AppUtils.getTodayDate();
                    }
                    // A reload drops pending changes and refetches diseases, articles, fact sheets
                    // and the agenda for the selected profile; the agenda callback clears
                    // AppUtils.isDataChanged.
                    if (AppUtils.isDataChanged) {
                        mLayoutSaveChanges.setVisibility(View.GONE);
                        mDrugDosageAdherenceDTOList.clear();
                        mCheckUpsDTOList.clear();
                        callGetDiseaseAPI(mUserDto);
                        callGetBlogAPI(ApplicationPreferences.get().getStringValue(Constants.SELECTED_EXPLORE_TAB));
                        callFactSheetAPI();
                        callTodayAgendaAPI();
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            // Applied after the name-based selection, so a notification for a specific profile
            // wins.
            if (notificationUserId != null) {
                for (UserDto userDto : arryUserDtos) {
                    if (userDto.getId().toString().equalsIgnoreCase(notificationUserId)) {
                        int indexOfSelectedUser = arryUserDtos.indexOf(userDto);
                        if (indexOfSelectedUser != -1) {
                            mUserSpinner.setSelection(indexOfSelectedUser);
                        }
                    }
                }
            }
        }
    }


    /**
     * The two flags clear the current task before the confirmation screen starts, so back does not
     * return to the dashboard.
     */
    private void openConfirmEmailScreen() {
        Intent intent = new Intent(getContext(), EmailConfirmActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        mProgressDialogSetup.dismiss();
    }

    /**
     * The badge views exist only after onPrepareOptionsMenu, so before that this does nothing;
     * without stored login details the badge is hidden.
     */
    private void updateNotificationCount() {
        if (mLayoutMainNotification != null) {
            if (ApplicationPreferences.get().getUserDetails() == null) {
                mLayoutMainNotification.setVisibility(View.GONE);
                mTextViewNotificationCount.setBackground(null);
                mTextViewNotificationCount.setVisibility(View.INVISIBLE);
            } else {
                mLayoutMainNotification.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Clearing first leaves only this fragment's menu items.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
        inflater.inflate(R.menu.home_menu_new, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Runs each time the menu is prepared and rebinds the notification views from the action view,
     * which is where mLayoutMainNotification and the badge fields get their values.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        View view = menu.findItem(R.id.user_info).getActionView();

        mLayoutMainNotification = view.findViewById(R.id.notificationRl);
        mLayoutNotificationDotView = view.findViewById(R.id.notificationDotIv);
        mTextViewNotificationCount = view.findViewById(R.id.notificationCount);

        mLayoutMainNotification.setOnClickListener(view1 -> {
            Intent i = new Intent(getContext(), NotificationActivity.class);
            AppUtils.logCleverTapEvent(getActivity(), Constants.Clicked_On_Inbox_On_Homepage_Screen, null);
            startActivity(i);
        });
        if (ApplicationPreferences.get().getUserDetails() != null) {
            mLayoutMainNotification.setVisibility(View.VISIBLE);
        }
        super.onPrepareOptionsMenu(menu);
    }

    /**
     * Draws medicines, checkups, vitals and symptoms from the agenda and symptoms cached in
     * ApplicationDB for mUserDto, with no network call. When the profile has added nothing, either
     * the as-needed list or the empty cards show. Otherwise each list is shown when it has
     * entries, and vitals, checkups and symptoms appear only when the signed-in owner is premium.
     * A missing cache turns the loader on so the next agenda request shows the dialog.
     */
    private void updateTodayAgenda() {
        LoginResponse dto = ApplicationPreferences.get().getUserDetails();
        if (dto != null) {
            UserDto userDTO = dto.getUserDTO();
            if (getContext() != null && mUserDto != null) {
                UserAgendaDto userAgendaDto = ApplicationDB.get().getDashboard(mUserDto.getId());
                getSymptomsResponseDTO = ApplicationDB.get().getSymptoms(mUserDto.getId());
                Log.e("usreAgendaDto_log", " = " + new Gson().toJson(userAgendaDto));
                if (userAgendaDto != null) {
                    mIsShowLoader = false;
                    List<DrugAgendaDto> drugList = userAgendaDto.getDrugs();
                    List<ParameterAgendaDto> checkups = userAgendaDto.getTests();
                    List<ParameterAgendaDto> vitalList = userAgendaDto.getVitals();
                    List<DrugAgendaDto> asNeededDrugsList = userAgendaDto.getAsNeededDrugs();


                    // In this branch only the as-needed list can appear; without one the action
                    // list and both empty cards show.
                    if (userAgendaDto.isNothingAdded()) {
                        if (asNeededDrugsList != null && !asNeededDrugsList.isEmpty()) {
                            setAsNeededMedicineAdapter(asNeededDrugsList);
                            mCardViewEmptyMedicines.setVisibility(View.GONE);
                            mLayoutTrackMedicines.setVisibility(View.VISIBLE);
                            mLayoutPreviouslyTrackedMedicines.setVisibility(View.GONE);
                        } else {
                            mLayoutActionList.setVisibility(View.VISIBLE);
                            mLayoutTrackCheckups.setVisibility(View.GONE);
                            mLayoutTrackMedicines.setVisibility(View.GONE);
                            mLayoutTrackHealthMatrics.setVisibility(View.GONE);

                            mCardViewEmptyMedicines.setVisibility(View.VISIBLE);
                            mCardViewEmptyManageCondition.setVisibility(View.VISIBLE);
                        }

                    } else {

                        // With all four lists empty every tracker section is hidden and both empty
                        // cards shown; the checks below still run and may adjust this.
                        if (drugList.isEmpty() && vitalList.isEmpty() && checkups.isEmpty() && asNeededDrugsList.isEmpty()) {
                            mLayoutTrackCheckups.setVisibility(View.GONE);
                            mLayoutTrackSymptoms.setVisibility(View.GONE);
                            mLayoutTrackMedicines.setVisibility(View.GONE);
                            mLayoutTrackHealthMatrics.setVisibility(View.GONE);

                            mCardViewEmptyMedicines.setVisibility(View.VISIBLE);
                            mCardViewEmptyManageCondition.setVisibility(View.VISIBLE);
                        }


                        // Scheduled doses go through filterMedicineList, which splits them by part
                        // of the day and binds the adapter.
                        if (!drugList.isEmpty()) {
                            getDrugAgendaDtoGlobalObject = drugList;
                            mLayoutActionList.setVisibility(View.VISIBLE);
                            filterMedicineList(getDrugAgendaDtoGlobalObject);
                            mCardViewEmptyMedicines.setVisibility(View.GONE);
                            mCardViewEmptyManageCondition.setVisibility(View.VISIBLE);

                        } else {
                            mLayoutActionList.setVisibility(View.VISIBLE);
                            mLayoutTrackMedicines.setVisibility(View.GONE);
                            mCardViewEmptyMedicines.setVisibility(View.VISIBLE);
                        }


                        if (asNeededDrugsList != null && !asNeededDrugsList.isEmpty()) {
                            setAsNeededMedicineAdapter(asNeededDrugsList);
                            mCardViewEmptyMedicines.setVisibility(View.GONE);
                            mLayoutTrackMedicines.setVisibility(View.VISIBLE);
                        }

                        if (asNeededDrugsList != null && asNeededDrugsList.isEmpty() && drugList.isEmpty()) {
                            mLayoutTrackMedicines.setVisibility(View.GONE);
                            mCardViewEmptyMedicines.setVisibility(View.VISIBLE);
                        }

                        // The premium flag comes from the owner's stored record, not from the
                        // selected profile.
                        if (userDTO.isPremium()) {

                            if (vitalList != null && !vitalList.isEmpty()) {
                                vitalListGlobalObject = vitalList;
                                setTrackHealthMatricsAdapter(vitalList);
                                mLayoutTrackHealthMatrics.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutTrackHealthMatrics.setVisibility(View.GONE);
                                mCardViewEmptyManageCondition.setVisibility(View.VISIBLE);
                            }

                            if (checkups != null && !checkups.isEmpty()) {
                                getCheckupDtoGlobalObject = checkups;
                                setTrackCheckupsAdapter(checkups);
                                mLayoutTrackCheckups.setVisibility(View.VISIBLE);
                            } else {
                                mLayoutTrackCheckups.setVisibility(View.GONE);
                            }

                            if (getSymptomsResponseDTO != null && !getSymptomsResponseDTO.isEmpty()) {
                                setTrackSymptomAdapter(getSymptomsResponseDTO);
                                mLayoutTrackSymptoms.setVisibility(View.VISIBLE);
                                mCardViewEmptySymptomTracker.setVisibility(View.GONE);
                            } else {
                                mLayoutTrackSymptoms.setVisibility(View.GONE);
                                mCardViewEmptySymptomTracker.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mLayoutTrackCheckups.setVisibility(View.GONE);
                            mLayoutTrackSymptoms.setVisibility(View.GONE);
                            mLayoutTrackHealthMatrics.setVisibility(View.GONE);
                        }

                    }
                } else {
                    mIsShowLoader = true;
                    mCardViewEmptyMedicines.setVisibility(View.VISIBLE);
                }
            }

        }
    }

    /**
     * Fetches today's agenda for mUserDto; the dialog and empty-card hiding apply only while
     * mIsShowLoader is true. On success the agenda is stored in ApplicationDB, the dashboard
     * redrawn, the change flag cleared and follow-up calls started; on failure the empty medicine
     * card shows and the flag is cleared too.
     */
    private void callTodayAgendaAPI() {
        if (mUserDto != null) {
            if (mIsShowLoader) {
                mProgressDialogSetup.show();
                mCardViewEmptyMedicines.setVisibility(View.GONE);
                mCardViewEmptyManageCondition.setVisibility(View.GONE);
            }
            AppUtils.syncFitBitData(getActivity(), false, false);
            AuthExpiredCallback callback = new AuthExpiredCallback(getContext());
            GenericRequest<UserAgendaDto> mTodayAgendaRequest = new GenericRequest<>(Request.Method.GET, APIUrls.get().getTodayAgenda(mUserDto.getId(), AppUtils.getTodayDateForSchedule()), UserAgendaDto.class, null, response -> {
                mIsOnRefreshCall = false;
                callback.hideProgressBar();
                // The cache is written before updateTodayAgenda runs, because that method reads
                // only the cache.
                ApplicationDB.get().updateDashboardTable(mUserDto.getId(), response);
                Log.e("userData_log", " = " + new Gson().toJson(response));
                updateTodayAgenda();
                mProgressDialogSetup.dismiss();
                AppUtils.isDataChanged = false;
                doSilentAPICalls();
                checkForOneTimeAPICalls();
            }, error -> {
                callback.hideProgressBar();
                Log.e("errorr_agenda_log", " = " + AppUtils.getVolleyError(getContext(), error, callback));
                mProgressDialogSetup.dismiss();
                mCardViewEmptyMedicines.setVisibility(View.VISIBLE);
                AppUtils.isDataChanged = false;
            });
            callback.setRequest(mTodayAgendaRequest);
            ApiService.get().addToRequestQueue(mTodayAgendaRequest);

        }
    }

    /**
     * Background refreshes after a successful agenda load; the notification badge is drawn from
     * stored counts first and redrawn when the notification response arrives.
     */
    private void doSilentAPICalls() {
        AppUtils.callDependentAPI(getContext());
        AppUtils.callGetAllDrugAPI(getContext());
        updateNotificationUI();
        callNotificationAPI();
    }

    /**
     * Adds the stored unread count to the CleverTap inbox unread count, so 2 stored and 3 in the
     * inbox give a badge of 5 and the alert card reads "You have 5 notifications related to food
     * and medicine interactions". A total of zero hides both the dot and the card. Nothing happens
     * before the menu views are bound.
     */
    private void updateNotificationUI() {
        if (mLayoutNotificationDotView != null) {
            int cleverTapCount = cleverTapDefaultInstance.getInboxMessageUnreadCount();
            int newNoticationCount = ApplicationPreferences.get().getNotificationCount();
            int totalCount = newNoticationCount + cleverTapCount;
            Log.e("notificationCount", " = " + newNoticationCount + " cleverTapInbox = " + cleverTapCount);
            if (newNoticationCount > 0 || totalCount > 0) {
                mLayoutNotificationDotView.setVisibility(View.VISIBLE);
                mCardViewInteractionAlert.setVisibility(View.VISIBLE);
                mTextViewNotificationCount.setText(totalCount + "");
                mTextViewInteractionData.setText("You have " + totalCount + " notifications related to food and medicine interactions");
                Log.e("notificationCount_log", " = " + totalCount);

            } else {
                mCardViewInteractionAlert.setVisibility(View.GONE);
                mLayoutNotificationDotView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Stores recent notifications and the unread count only when the response has notifications;
     * an empty list leaves the previous count, and the badge is redrawn either way.
     */
    private void callNotificationAPI() {
        AuthExpiredCallback callback = new AuthExpiredCallback(getContext());
        GenericRequest<NotificationsDto> mNotificationRequest = new GenericRequest<>(Request.Method.GET, APIUrls.get().getNotification(), NotificationsDto.class, null, response -> {
            callback.hideProgressBar();
            Log.e("notificationDto_log", " = " + new Gson().toJson(response));
            if (response != null && !response.getNotification().isEmpty()) {
                ApplicationDB.get().updateRecentNotifications(response.getNotification());
                ApplicationPreferences.get().setNotificationCount(response.getUnreadCount());
            }
            updateNotificationUI();
        }, error -> {
            callback.hideProgressBar();
            String errorStr = AppUtils.getVolleyError(getContext(), error, callback);
            AppUtils.openSnackBar(getView(), errorStr);
        });
        callback.setRequest(mNotificationRequest);
        ApiService.get().addToRequestQueue(mNotificationRequest);
    }


    /**
     * Runs the device, time-zone and adherence-history calls once; the flag is stored in
     * preferences, so later agenda loads skip them while it stays set.
     */
    private void checkForOneTimeAPICalls() {
        if (!ApplicationPreferences.get().getBooleanValue(Constants.IS_ONE_TIMES_APIS_CALLED)) {
            AppUtils.callDeviceInfoAPI(getContext());
            AppUtils.callTimeZoneAPI(getContext());
            AppUtils.callDrugAdherenceHistoryAPI(getActivity());
            ApplicationPreferences.get().setBooleanValue(Constants.IS_ONE_TIMES_APIS_CALLED, true);
        }
    }

    /**
     * Builds a pending entry for one dose tap and toggles it in the pending list; as-needed doses
     * use time "00:00" and a missing dosage id becomes 0. For example, checking then unchecking
     * the same scheduled dose adds and then removes its entry, leaving the list empty and the save
     * bar hidden.
     */
    private void addDrugToDrugDosageAdherenceList(boolean isDrugTaken, DrugAgendaDto drugDto) {
        DrugDosageAdherenceDTO dosageDto = new DrugDosageAdherenceDTO();
        dosageDto.setScheduleDate(AppUtils.getTodayDateForSchedule());
        dosageDto.setDrugTakenDate(AppUtils.getTodayDateForSchedule());
        dosageDto.setDrugTaken(isDrugTaken);
        dosageDto.setUserDrugId(drugDto.getUserDrugId());
        if (drugDto.getDosageTiming().equalsIgnoreCase(Constants.ASNEEDED)) {
            dosageDto.setTime("00:00");
        } else {
            dosageDto.setTime(drugDto.getDosageTiming());

        }
        if (drugDto.getUserDrugDosageId() != null) {
            dosageDto.setUserDrugDosageId(drugDto.getUserDrugDosageId());
        } else {
            dosageDto.setUserDrugDosageId(0L);
        }
        // toggling an already pending entry removes it instead of adding a second one
        boolean isAlreadyPresent = false;
        // Matching uses the tapped dose's own id, so a dose with a null id never matches and each
        // tap adds another entry.
        int position = 0;
        for (DrugDosageAdherenceDTO item : mDrugDosageAdherenceDTOList) {
            if (item.getUserDrugDosageId().equals(drugDto.getUserDrugDosageId())) {
                isAlreadyPresent = true;
                break;
            }
            position++;
        }
        if (!isAlreadyPresent) {
            mDrugDosageAdherenceDTOList.add(dosageDto);
        } else {
            mDrugDosageAdherenceDTOList.remove(position);
        }

        checkIfDosageListIsChanged();
    }

    /**
     * Pending checkup changes follow the same toggle rule, matched by userParameterId, and the
     * save bar is updated afterwards.
     */
    private void addDataToCheckUpsList(ParameterAgendaDto agendaDto, boolean isTaken) {
        ParameterAdherenceDto adherenceDto = new ParameterAdherenceDto();
        adherenceDto.setUserParameterId(agendaDto.getUserParameterId());
        adherenceDto.setParameterTaken(isTaken);
        adherenceDto.setUserParameterTrackingId(agendaDto.getUserParameterTrackingId());

        boolean isAlreadyPresent = false;
        int position = 0;
        for (ParameterAdherenceDto item : mCheckUpsDTOList) {
            if (item.getUserParameterId().equals(agendaDto.getUserParameterId())) {
                isAlreadyPresent = true;
                break;
            }
            position++;
        }
        if (!isAlreadyPresent) {
            mCheckUpsDTOList.add(adherenceDto);
        } else {
            mCheckUpsDTOList.remove(position);
        }
        checkIfDosageListIsChanged();
    }

    /**
     * The save bar and the Intercom launcher are kept opposite: the bar shows while either pending
     * list has entries, and the launcher only when both are empty.
     */
    private void checkIfDosageListIsChanged() {
        if (!mDrugDosageAdherenceDTOList.isEmpty() || !mCheckUpsDTOList.isEmpty()) {
            mLayoutSaveChanges.setVisibility(View.VISIBLE);
            Log.e("mUserDto_log", " = " + new Gson().toJson(mUserDto));
            Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
        } else {
            mLayoutSaveChanges.setVisibility(View.GONE);
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
        }
    }

    /**
     * Posts all pending doses in one request for mUserDto. On success the cached agenda takes the
     * sent values; on failure it takes their inverse and a snackbar shows. Either way the pending
     * list is cleared afterwards, so updateDrugTakenUnTaken runs while the list still holds what
     * was sent.
     */
    private void callDrugTakenAPI() {
        Context context = getContext();
        if (context != null) {
            if (mUserDto != null) {
                mProgressDialogSetup.show();
                DrugDosageAdherence requestObj = new DrugDosageAdherence();
                requestObj.setDrugDosageAdherenceDTO(mDrugDosageAdherenceDTOList);
                AuthExpiredCallback callback = new AuthExpiredCallback(context);
                GenericRequest<APIMessageResponse> mRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().drugInTakeDetails(mUserDto.getId()), APIMessageResponse.class, requestObj, response -> {
                    callback.hideProgressBar();
                    updateDrugTakenUnTaken(false);// update core data
                    mProgressDialogSetup.dismiss();
                    mDrugDosageAdherenceDTOList.clear();
                    if (medicineListAdapter != null) {
                        medicineListAdapter.notifyDataSetChanged();
                    }
                }, error -> {
                    mProgressDialogSetup.dismiss();
                    callback.hideProgressBar();
                    updateDrugTakenUnTaken(true);//reverse the update
                    String errorStr = AppUtils.getVolleyErrorForNoti(context, error, callback);
                    AppUtils.openSnackBar(getView(), errorStr);
                    mDrugDosageAdherenceDTOList.clear();
                });
                callback.setRequest(mRequest);
                ApiService.get().addToRequestQueue(mRequest);
            }
        }
    }

    /**
     * Applies each pending entry to the cached scheduled doses with the same dosage id, writing
     * the sent value or its inverse, then saves the agenda back. Only the scheduled list is
     * patched, so as-needed doses keep their cached state. The Intercom launcher is shown again
     * only for tenants whose configuration reports getIbduser.
     */
    private void updateDrugTakenUnTaken(boolean isError) {
        UserAgendaDto dto = ApplicationDB.get().getDashboard(mUserDto.getId());
        if (dto != null) {
            List<DrugAgendaDto> drugs = dto.getDrugs();
            if (drugs != null && !drugs.isEmpty()) {
                for (DrugDosageAdherenceDTO adherenceDto : mDrugDosageAdherenceDTOList) {
                    for (DrugAgendaDto drugAgendaDto : drugs) {
                        if (drugAgendaDto.getUserDrugDosageId().equals(adherenceDto.getUserDrugDosageId())) {
                            if (!isError) {
                                drugAgendaDto.setTaken(adherenceDto.isDrugTaken());

                            } else {
                                drugAgendaDto.setTaken(!adherenceDto.isDrugTaken());
                            }
                        }
                    }
                }
            }
            ApplicationDB.get().updateDashboardTable(mUserDto.getId(), dto);
        }
        if (mUserDto.getTenantConfigurationDTO() != null && mUserDto.getTenantConfigurationDTO().getIbduser()) {
            Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
        }

    }

    /**
     * Sends pending checkup changes with PUT; the save button passes mCheckUpsDTOList itself, so
     * in each callback the cache update reads the list before it is cleared.
     */
    private void callCheckupTakenAPI(List<ParameterAdherenceDto> dataObjCheckup) {
        Context context = getContext();
        ParameterAdherence requestParameterAdherence = new ParameterAdherence();
        requestParameterAdherence.setParameterTrackings(dataObjCheckup);
        if (context != null) {
            if (mUserDto != null) {
                mProgressDialogSetup.show();
                AuthExpiredCallback callback = new AuthExpiredCallback(context);
                GenericRequest<APIMessageResponse> mCheckupRequest = new GenericRequest<>(Request.Method.PUT, APIUrls.get().takenTestAndVaccinesDetails(mUserDto.getId()), APIMessageResponse.class, requestParameterAdherence, response -> {
                    callback.hideProgressBar();
                    mProgressDialogSetup.dismiss();
                    updateCheckupTakenUntaken(dataObjCheckup, false);
                    mCheckUpsDTOList.clear();
                }, error -> {
                    mProgressDialogSetup.dismiss();
                    callback.hideProgressBar();
                    updateCheckupTakenUntaken(dataObjCheckup, true);
                    mCheckUpsDTOList.clear();
                    String errorStr = AppUtils.getVolleyErrorForNoti(context, error, callback);
                    AppUtils.openSnackBar(getView(), errorStr);
                });
                callback.setRequest(mCheckupRequest);
                ApiService.get().addToRequestQueue(mCheckupRequest);
            }
        }
    }

    /**
     * Applies each sent checkup change to the cached tests with the same tracking id, or its
     * inverse after a failure, then saves the agenda and shows the Intercom launcher.
     */
    private void updateCheckupTakenUntaken(List<ParameterAdherenceDto> dataObj, boolean isError) {
        UserAgendaDto dto = ApplicationDB.get().getDashboard(mUserDto.getId());
        if (dto != null) {
            List<ParameterAgendaDto> tests = dto.getTests();
            if (tests != null && !tests.isEmpty()) {
                for (ParameterAdherenceDto adherenceDto : dataObj) {
                    for (ParameterAgendaDto paraAgendaDto : tests) {
                        if (paraAgendaDto.getUserParameterTrackingId().equals(adherenceDto.getUserParameterTrackingId())) {
                            if (!isError) {
                                paraAgendaDto.setParameterTaken(adherenceDto.isParameterTaken());
                            } else {
                                paraAgendaDto.setParameterTaken(!adherenceDto.isParameterTaken());
                            }
                        }
                    }
                }
            }
            ApplicationDB.get().updateDashboardTable(mUserDto.getId(), dto);
        }
        Intercom.client().setLauncherVisibility(Intercom.Visibility.VISIBLE);
    }


    /**
     * Single entry point for taps from every adapter in this fragment; the key names the action
     * and pos is a position in the list backing that adapter, so each branch must index the same
     * list the adapter was built from.
     */
    @Override
    public void rv_click(int pos, int value, String tab) {
        Log.e("rvClick_Key", ":" + tab);
        if (tab.equalsIgnoreCase(Constants.AS_NEEDED_CHECKED)) {
            addDrugToDrugDosageAdherenceList(true, asNeededGlobalListObject.get(pos));

        } else if (tab.equalsIgnoreCase(Constants.AS_NEEDED_UNCHECKED)) {
            // Unchecking a dose brings back the check-all link, which a check-all pass hides.
            mTextViewCheckAllMedicines.setVisibility(View.VISIBLE);
            addDrugToDrugDosageAdherenceList(false, asNeededGlobalListObject.get(pos));

        } else if (tab.equalsIgnoreCase(Constants.CHECKED)) {
            // Scheduled-dose positions index mFilteredMedicineList, the current-part doses
            // followed by earlier ones, in the order the adapter shows them.
            addDrugToDrugDosageAdherenceList(true, mFilteredMedicineList.get(pos));
        } else if (tab.equalsIgnoreCase(Constants.UNCHECKED)) {
            mTextViewCheckAllMedicines.setVisibility(View.VISIBLE);
            addDrugToDrugDosageAdherenceList(false, mFilteredMedicineList.get(pos));
        } else if (tab.equalsIgnoreCase(Constants.CHECKUP_CHECKED)) {
            addDataToCheckUpsList(getCheckupDtoGlobalObject.get(pos), true);
        } else if (tab.equalsIgnoreCase(Constants.CHECKUP_UNCHECKED)) {
            addDataToCheckUpsList(getCheckupDtoGlobalObject.get(pos), false);
        } else if (tab.equalsIgnoreCase(Constants.SELECTED_TAB)) {
            // Tab positions include the ALL entry inserted at index 0 by setExploreTabAdapter.
            filterBlogUsingSelectedText(getBlogResponseDTO.getDiscoverTypes().get(pos));
        } else if (tab.equalsIgnoreCase(Constants.LIKED)) {
            callUserActionAPI(Constants.LIKED, pos);
        } else if (tab.equalsIgnoreCase(Constants.SHARED)) {
            callShareAPI(Constants.SHARED, pos);
        } else if (tab.equalsIgnoreCase(Constants.UNLIKED)) {
            callUserActionAPI(Constants.UNLIKED, pos);
        } else if (tab.equalsIgnoreCase(Constants.SYMPTOM_TRACK)) {
            openSymptomFragment(pos);
        } else if (tab.equalsIgnoreCase(Constants.TRACK_NOW_VITAL)) {
            openTrackActivity(pos);
        } else if (tab.equalsIgnoreCase(Constants.VIEW_REPORT)) {
            openViewReportActivity(pos);

        } else if (tab.equalsIgnoreCase(Constants.ADD_MEAL)) {

            openAddFoodActivity(pos);

        } else if (tab.equalsIgnoreCase(Constants.MEAL_CART)) {

            openFoodCartActivity(pos);

        } else if (tab.equalsIgnoreCase(Constants.BANNER_CLICK)) {

            // Banner positions index mLocallySavedOfferData, the list the offers adapter was built
            // from.
            openBanner(mLocallySavedOfferData.get(pos).getRedirectionUrl(), mLocallySavedOfferData.get(pos).getTitle(), mLocallySavedOfferData.get(pos).getPromoCode(), mLocallySavedOfferData.get(pos).getDiscountText());

        } else if (tab.equalsIgnoreCase(Constants.CHECKUP_CLICKED)) {
            // Both checkup keys open the tracking screen.
            openCheckupTrackScreen(pos);

        } else if (tab.equalsIgnoreCase(Constants.CHEKUP_UNCLICKED)) {
            openCheckupTrackScreen(pos);

        } else if (tab.equalsIgnoreCase(Constants.FACTSHEET_LIKED)) {
            callFactUserActionAPI(Constants.LIKED, pos);

        } else if (tab.equalsIgnoreCase(Constants.FACTSHEET_UNLIKED)) {
            callFactUserActionAPI(Constants.UNLIKED, pos);

        } else if (tab.equalsIgnoreCase(Constants.FACTSHEET_SHARED)) {
            callFactSheetShareAPI(Constants.SHARED, pos);

        } else if (tab.equalsIgnoreCase(Constants.YOUTUBE_LIKED)) {
            callYoutubeActionAPI(Constants.LIKED, pos);

        } else if (tab.equalsIgnoreCase(Constants.YOUTUBE_UNLIKED)) {
            callYoutubeActionAPI(Constants.UNLIKED, pos);

        } else if (tab.equalsIgnoreCase(Constants.VIDEO_SHARED)) {
            callYoutubeActionAPI(Constants.SHARED, pos);
        } else if (tab.equalsIgnoreCase(Constants.SELECTED_MOOD)) {
            showSelectedMood(pos);
        } else if (tab.equalsIgnoreCase(Constants.UNSELECTED_MOOD)) {
            //un_select_mood
            getMoodsResponseDTO.get(pos).setSelected(false);
        }
    }

    /**
     * Marks the tapped mood selected and every other mood unselected, then posts it for mUserDto
     * with the date from DateTimeUtils.getDateForMood.
     */
    private void showSelectedMood(int pos) {
        //make selected
        AddMoodRequest request = new AddMoodRequest();
        request.setUserId(mUserDto.getId());
        request.setNotes("test notes");
        request.setTakenDate(DateTimeUtils.getDateForMood());
        for (int i = 0; i < getMoodsResponseDTO.size(); i++) {
            if (getMoodsResponseDTO.get(pos).getId() == getMoodsResponseDTO.get(i).getId()) {
                getMoodsResponseDTO.get(pos).setSelected(true);
                request.setMoodId(getMoodsResponseDTO.get(pos).getId());
            } else {
                getMoodsResponseDTO.get(i).setSelected(false);
            }
        }
        callAddMoodAPI(request);

    }

    /**
     * On success the current date is stored as the mood date, which keeps onResume from offering
     * the prompt again today, and the panel is hidden; a failure shows a snackbar and leaves the
     * prompt open.
     */
    private void callAddMoodAPI(AddMoodRequest request) {
        mProgressDialogSetup.show();
        AuthExpiredCallback callback = new AuthExpiredCallback(getActivity());
        GenericRequest<StoreMoodResponseDTO> mMoodStoreRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().getStoreMoodAPI(), StoreMoodResponseDTO.class, request, response -> {
            mProgressDialogSetup.dismiss();
            storeResponseDTO = response;
            ApplicationPreferences.get().saveStringValue(Constants.MOOD_UPDATED_DATE, DateTimeUtils.getDateInYYYYMMDD());
            showMoodView = false;
            mLayoutTrackMood.setVisibility(View.GONE);
            logCleverTapEventForMoods(request);
        }, error -> {
            mProgressDialogSetup.dismiss();
            String errorStr = AppUtils.getVolleyError(getActivity(), error);
            AppUtils.openSnackBar(mParentLayout, errorStr);
        });
        callback.setRequest(mMoodStoreRequest);
        ApiService.get().addToRequestQueue(mMoodStoreRequest);
    }

    /**
     * Looks up the caption of the posted mood id and logs it with the current time.
     */
    private void logCleverTapEventForMoods(AddMoodRequest response) {
        HashMap<String, Object> eventValues = new HashMap<>();
        for (int i = 0; i < getMoodsResponseDTO.size(); i++) {
            if (response.getMoodId().equals(getMoodsResponseDTO.get(i).getId())) {
                eventValues.put("Mood", getMoodsResponseDTO.get(i).getMoodCaption());
            }
        }
        eventValues.put("Date", new Date());
        AppUtils.logCleverTapEvent(getActivity(), Constants.Clicked_On_Mood_Emoji_On_Homepage_Screen, eventValues);
    }


    /**
     * Records a like, unlike or share of the video at pos. A 200 code on a share opens the share
     * chooser, a 200 code on anything else reloads the videos, and any other code shows a generic
     * snackbar; the chooser therefore opens only after the server has accepted the share.
     */
    private void callYoutubeActionAPI(String actionType, int pos) {
        Context context = getContext();
        if (context != null) {
            if (mUserDto != null) {
                mProgressDialogSetup.show();
                YoutubeActionBlogRequest request = new YoutubeActionBlogRequest();
                request.setVideoId(getYoutubeResponse.getVideoDetails().get(pos).getId());
                request.setUserId(mUserDto.getId());
                request.setActivity(actionType);
                AuthExpiredCallback callback = new AuthExpiredCallback(context);
                GenericRequest<YoutubeActionResponse> mYoutubeActionRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().getYoutubeVideoAction(), YoutubeActionResponse.class, request, response -> {
                    mProgressDialogSetup.dismiss();
                    callback.hideProgressBar();
                    if (response.getCode() == 200 && actionType.equalsIgnoreCase(Constants.SHARED)) {
                        shareYoutubeVideo(pos);
                    } else {
                        if (response.getCode() == 200)
                            callYoutubeVideoAPI();
                        else {
                            AppUtils.openSnackBar(getView(), "Something went wrong");
                        }

                    }
                }, error -> {
                    mProgressDialogSetup.dismiss();
                    callback.hideProgressBar();
                    String errorStr = AppUtils.getVolleyErrorForNoti(context, error, callback);
                    AppUtils.openSnackBar(getView(), errorStr);
                });
                callback.setRequest(mYoutubeActionRequest);
                ApiService.get().addToRequestQueue(mYoutubeActionRequest);
            }
        }
    }

    /**
     * Shares the video's link as plain text through the system chooser.
     */
    private void shareYoutubeVideo(int pos) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String videoLink = getYoutubeResponse.getVideoDetails().get(pos).getVideoLink();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Youtube video");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, videoLink);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Records the share, queues a fact-sheet reload and opens the chooser; the reload is
     * asynchronous, so shareFactSheet still reads the row at pos from the list on screen.
     */
    private void callFactSheetShareAPI(String actionType, int pos) {
        Context context = getContext();
        if (context != null) {
            if (mUserDto != null) {
                mProgressDialogSetup.show();
                UserActionBlogRequest request = new UserActionBlogRequest();
                request.setBlogId(shownFactSheetList.get(pos).getId());
                request.setUserId(mUserDto.getId());
                request.setActivityType(actionType);
                AuthExpiredCallback callback = new AuthExpiredCallback(context);
                GenericRequest<UserActionBlogResponseDTO> mBlogRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().getBlogUserAction(), UserActionBlogResponseDTO.class, request, response -> {
                    mProgressDialogSetup.dismiss();
                    callback.hideProgressBar();
                    Log.e("shared_response", " = " + new Gson().toJson(response));
                    callFactSheetAPI();
                    shareFactSheet(pos);
                }, error -> {
                    mProgressDialogSetup.dismiss();
                    callback.hideProgressBar();
                    String errorStr = AppUtils.getVolleyErrorForNoti(context, error, callback);
                    AppUtils.openSnackBar(getView(), errorStr);
                });
                callback.setRequest(mBlogRequest);
                ApiService.get().addToRequestQueue(mBlogRequest);
            }
        }
    }

    private void shareFactSheet(int pos) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String articleUrl = shownFactSheetList.get(pos).getUrl();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "FactSheet");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, articleUrl);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Records a like or unlike, queues a fact-sheet reload and notifies the current adapter at
     * once.
     */
    private void callFactUserActionAPI(String actionType, int pos) {
        Context context = getContext();
        if (context != null) {
            if (mUserDto != null) {
                mProgressDialogSetup.show();
                UserActionBlogRequest request = new UserActionBlogRequest();
                request.setBlogId(shownFactSheetList.get(pos).getId());
                request.setUserId(mUserDto.getId());
                request.setActivityType(actionType);
                AuthExpiredCallback callback = new AuthExpiredCallback(context);
                GenericRequest<UserActionBlogResponseDTO> mFactUserActionRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().getBlogUserAction(), UserActionBlogResponseDTO.class, request, response -> {
                    mProgressDialogSetup.dismiss();
                    callback.hideProgressBar();
                    callFactSheetAPI();
                    blogFactSheetListAdapter.notifyDataSetChanged();
                }, error -> {
                    mProgressDialogSetup.dismiss();
                    callback.hideProgressBar();
                    String errorStr = AppUtils.getVolleyErrorForNoti(context, error, callback);
                    AppUtils.openSnackBar(getView(), errorStr);
                });
                callback.setRequest(mFactUserActionRequest);
                ApiService.get().addToRequestQueue(mFactUserActionRequest);
            }
        }
    }

    /**
     * Records an article share, reloads articles passing the shared item's discover tab, then
     * opens the chooser for the same row, which still reads the current shownArticleList.
     */
    private void callShareAPI(String actionType, int pos) {
        Context context = getContext();
        if (context != null) {
            if (mUserDto != null) {
                mProgressDialogSetup.show();
                UserActionBlogRequest request = new UserActionBlogRequest();
                request.setBlogId(shownArticleList.get(pos).getId());
                request.setUserId(mUserDto.getId());
                request.setActivityType(actionType);
                AuthExpiredCallback callback = new AuthExpiredCallback(context);
                GenericRequest<UserActionBlogResponseDTO> mblogActionRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().getBlogUserAction(), UserActionBlogResponseDTO.class, request, response -> {
                    mProgressDialogSetup.dismiss();
                    callback.hideProgressBar();
                    Log.e("shared_response", " = " + new Gson().toJson(response));
                    callGetBlogAPI(shownArticleList.get(pos).getDiscoverTab());
                    shareArticleUrl(pos);
                }, error -> {
                    mProgressDialogSetup.dismiss();
                    callback.hideProgressBar();
                    String errorStr = AppUtils.getVolleyErrorForNoti(context, error, callback);
                    AppUtils.openSnackBar(getView(), errorStr);
                });
                callback.setRequest(mblogActionRequest);
                ApiService.get().addToRequestQueue(mblogActionRequest);
            }
        }
    }

    /**
     * Builds the tracker parameter from the checkup at pos, adds the albumin flag and information
     * link from the matching checkup in the disease record (the last match if several), and opens
     * the tracking screen. Any exception is printed and nothing opens.
     */
    private void openCheckupTrackScreen(int pos) {
        try {
            AppUtils.logCleverTapEvent(getActivity(), "Clicked On Track Now On Homepage Screen", null);
            Intent intent = new Intent(getContext(), TrackCheckupActivity.class);
            Log.e("checkupList_log", " = " + new Gson().toJson(checkupList));
            Log.e("CheckupGlobalObject_log", " = " + new Gson().toJson(getCheckupDtoGlobalObject));
            ParameterDto parameterDto = new ParameterDto();
            parameterDto.setName(getCheckupDtoGlobalObject.get(pos).getParameterName());
            parameterDto.setMeasurementUnit(getCheckupDtoGlobalObject.get(pos).getMeasurementUnit());
            parameterDto.setUserParameterId(getCheckupDtoGlobalObject.get(pos).getUserParameterId());
            parameterDto.setMaxBaselineValue(getCheckupDtoGlobalObject.get(pos).getMaxBaseLineValue());
            if (checkupList != null) {
                for (int j = 0; j < checkupList.size(); j++) {
                    if (checkupList.get(j).getUserParameterId().equals(getCheckupDtoGlobalObject.get(pos).getUserParameterId())) {
                        parameterDto.setShowAlbuminLevelValue(checkupList.get(j).getShowAlbuminLevelValue());
                        parameterDto.setInformationLink(checkupList.get(j).getInformationLink());
                    }
                }
            }
            parameterDto.setMaxBaselineDisplayName(getCheckupDtoGlobalObject.get(pos).getMaxBaseLineDisplayName());
            intent.putExtra("OPEN_TRACK", true);
            intent.putExtra(Constants.IS_FROM_HOME, true);
            intent.putExtra("userDto", new Gson().toJson(mUserDto));
            intent.putExtra("PARAMETER_DTO", new Gson().toJson(parameterDto));
            intent.putExtra("WHICH_DISEASE", getCheckupDtoGlobalObject.get(pos).getParameterName());
            intent.putExtra("USER_PARA_TRACKING_ID", getCheckupDtoGlobalObject.get(pos).getUserParameterId());
            Log.e("homeCheckup", " = " + new Gson().toJson(parameterDto));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves today's date, formatted for the food diary, both in preferences and as an extra, and
     * passes the row's meal name as the food type.
     */
    private void openAddFoodActivity(int pos) {
        Intent i = new Intent(getActivity(), AddFoodMainActivity.class);
        try {
            ApplicationPreferences.get().saveStringValue("SELECTED_DATE", AppUtils.getDateInFormatForFoodDiaryFromHomeScreen(AppUtils.getTodayDate()));
            i.putExtra("SELECTED_DATE", AppUtils.getDateInFormatForFoodDiaryFromHomeScreen(AppUtils.getTodayDate()));
            i.putExtra(Constants.FOOD_TYPE, foodArray.getJSONObject(pos).get("name").toString());
            startActivity(i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the row's meal name and, when the dashboard response has an id for that meal, its
     * meal id. Names are compared case-sensitively with the strings updateFoodDashboardData wrote.
     * The cart opens even when reading the row fails.
     */
    private void openFoodCartActivity(int pos) {
        Intent i = new Intent(getActivity(), FoodCartActivity.class);

        try {
            i.putExtra(Constants.FOOD_TYPE, foodArray.getJSONObject(pos).get("name").toString());
            if (foodArray.getJSONObject(pos).get("name").equals("Breakfast") && globalFoodDashboardDTO.getBreakfastId() != null) {
                i.putExtra(Constants.MEAL_ID, globalFoodDashboardDTO.getBreakfastId());
            } else if (foodArray.getJSONObject(pos).get("name").equals("Lunch") && globalFoodDashboardDTO.getLunchId() != null) {
                i.putExtra(Constants.MEAL_ID, globalFoodDashboardDTO.getLunchId());
            } else if (foodArray.getJSONObject(pos).get("name").equals("Snack") && globalFoodDashboardDTO.getSnacksId() != null) {
                i.putExtra(Constants.MEAL_ID, globalFoodDashboardDTO.getSnacksId());
            } else if (foodArray.getJSONObject(pos).get("name").equals("Dinner") && globalFoodDashboardDTO.getDinnerId() != null) {
                i.putExtra(Constants.MEAL_ID, globalFoodDashboardDTO.getDinnerId());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        startActivity(i);
    }

    /**
     * Shares the article's URL as plain text through the system chooser.
     */
    private void shareArticleUrl(int pos) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String articleUrl = shownArticleList.get(pos).getUrl();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Article");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, articleUrl);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Builds the parameter from the vital at pos, takes the information link from the first
     * matching vital in the disease record, and opens the report screen.
     */
    private void openViewReportActivity(int position) {
        AppUtils.logCleverTapEvent(getActivity(), "Clicked On View Report Button On Homepage Screen", null);
        Intent intent = new Intent(getContext(), TrackerDetailActivity.class);
        Log.e("healthList", " = " + new Gson().toJson(healthList));
        Log.e("vitalListGlobalObject", " = " + new Gson().toJson(vitalListGlobalObject));
        ParameterDto parameterDto = new ParameterDto();
        parameterDto.setName(vitalListGlobalObject.get(position).getParameterName());
        parameterDto.setUserParameterId(vitalListGlobalObject.get(position).getUserParameterId());
        parameterDto.setMeasurementUnit(vitalListGlobalObject.get(position).getMeasurementUnit());
        parameterDto.setMaxBaselineValue(vitalListGlobalObject.get(position).getMaxBaseLineValue());
        parameterDto.setMaxBaselineDisplayName(vitalListGlobalObject.get(position).getMaxBaseLineDisplayName());
        if (healthList != null) {
            for (int j = 0; j < healthList.size(); j++) {
                if (healthList.get(j).getUserParameterId().equals(vitalListGlobalObject.get(position).getUserParameterId())) {
                    parameterDto.setInformationLink(healthList.get(j).getInformationLink());
                    break;
                }
            }
        }
        intent.putExtra("OPEN_REPORT", true);
        intent.putExtra("userDto", new Gson().toJson(mUserDto));
        intent.putExtra("PARAMETER_DTO", new Gson().toJson(parameterDto));
        intent.putExtra("WHICH_DISEASE", vitalListGlobalObject.get(position).getParameterName());
        startActivity(intent);
    }

    /**
     * Same parameter construction as the report screen without the disease-record lookup, opening
     * the tracking screen.
     */
    private void openTrackActivity(int pos) {
        AppUtils.logCleverTapEvent(getActivity(), "Clicked On Track Now On Homepage Screen", null);
        Intent intent = new Intent(getContext(), TrackActivity.class);
        ParameterDto parameterDto = new ParameterDto();
        parameterDto.setName(vitalListGlobalObject.get(pos).getParameterName());
        parameterDto.setMeasurementUnit(vitalListGlobalObject.get(pos).getMeasurementUnit());
        parameterDto.setUserParameterId(vitalListGlobalObject.get(pos).getUserParameterId());
        parameterDto.setMaxBaselineValue(vitalListGlobalObject.get(pos).getMaxBaseLineValue());
        parameterDto.setMaxBaselineDisplayName(vitalListGlobalObject.get(pos).getMaxBaseLineDisplayName());
        intent.putExtra("OPEN_TRACK", true);
        intent.putExtra(Constants.IS_FROM_HOME, true);
        intent.putExtra("userDto", new Gson().toJson(mUserDto));
        intent.putExtra("PARAMETER_DTO", new Gson().toJson(parameterDto));
        intent.putExtra("WHICH_DISEASE", vitalListGlobalObject.get(pos).getParameterName());
        intent.putExtra("USER_PARA_TRACKING_ID", vitalListGlobalObject.get(pos).getUserParameterId());
        startActivity(intent);
    }

    /**
     * Logs the tapped symptom's name, then opens the conditions screen on page 2; the tapped
     * position is used only for the event.
     */
    private void openSymptomFragment(int pos) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("Symptom Name", getSymptomsResponseDTO.get(pos).getName());
        AppUtils.logCleverTapEvent(getActivity(), "Clicked On Symptoms Track Now Button On Homepage Screen", map);
        MyConditionsNewFragment myConditionsNewFragment = new MyConditionsNewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.POSITION, 2);
        String jsonData = new Gson().toJson(mUserDto);
        bundle.putString("userDto", jsonData);
        myConditionsNewFragment.setArguments(bundle);
        FragmentTransaction fragmentTransaction = getParentFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.containerView, myConditionsNewFragment);
        fragmentTransaction.commit();
        storeScreenName("Conditions");
    }

    /**
     * Records a like or unlike and, on success, reloads articles, passing the item's discover tab
     * on to the tab adapter.
     */
    private void callUserActionAPI(String actionType, int pos) {
        Context context = getContext();
        if (context != null) {
            if (mUserDto != null) {
                mProgressDialogSetup.show();
                UserActionBlogRequest request = new UserActionBlogRequest();
                request.setBlogId(shownArticleList.get(pos).getId());
                request.setUserId(mUserDto.getId());
                request.setActivityType(actionType);
                AuthExpiredCallback callback = new AuthExpiredCallback(context);
                GenericRequest<UserActionBlogResponseDTO> mLikedPostRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().getBlogUserAction(), UserActionBlogResponseDTO.class, request, response -> {
                    mProgressDialogSetup.dismiss();
                    callback.hideProgressBar();
                    callGetBlogAPI(shownArticleList.get(pos).getDiscoverTab());
                }, error -> {
                    mProgressDialogSetup.dismiss();
                    callback.hideProgressBar();
                    String errorStr = AppUtils.getVolleyErrorForNoti(context, error, callback);
                    AppUtils.openSnackBar(getView(), errorStr);
                });
                callback.setRequest(mLikedPostRequest);
                ApiService.get().addToRequestQueue(mLikedPostRequest);
            }
        }
    }

    /**
     * Loads the symptoms added on the given date for the given profile; non-empty results are
     * stored in ApplicationDB and shown, an empty result shows the empty card, and a failure hides
     * the section.
     */
    private void callGetUserAddedSymptoms(UserDto usreDto, String backendFormattedDateForSymptoms) {
        if (progress != null)
            progress.show();
        Log.e("API_URL_GET_SYMPTOM", " = " + APIUrls.get().getUserSelectedSymptoms(usreDto.getId(), backendFormattedDateForSymptoms));
        AuthExpiredCallback callback = new AuthExpiredCallback(getActivity());
        GenericRequest<GetUserAddedSymptomsResponseDTO.GetUserAddedSymptomsListResponseDTO> mSymptomRequest = new GenericRequest<>(Request.Method.GET, APIUrls.get().getUserSelectedSymptoms(usreDto.getId(), backendFormattedDateForSymptoms), GetUserAddedSymptomsResponseDTO.GetUserAddedSymptomsListResponseDTO.class, null, response -> {
            AppUtils.hideProgressBar(progress);
            getSymptomsResponseDTO = response;
            Log.e("getSymptomsList_log", " = " + new Gson().toJson(getSymptomsResponseDTO));
            if (!getSymptomsResponseDTO.isEmpty()) {
                ApplicationDB.get().upsertSymptoms(usreDto.getId(), response);
                setTrackSymptomAdapter(getSymptomsResponseDTO);
                mLayoutTrackSymptoms.setVisibility(View.VISIBLE);
                mCardViewEmptySymptomTracker.setVisibility(View.GONE);
            } else {
                mLayoutTrackSymptoms.setVisibility(View.GONE);
                mCardViewEmptySymptomTracker.setVisibility(View.VISIBLE);
            }
        }, error -> {
            callback.hideProgressBar();
            AppUtils.hideProgressBar(progress);
            mLayoutTrackSymptoms.setVisibility(View.GONE);
            Log.e("getSymptomsError_log", " = " + AppUtils.getVolleyError(getActivity(), error, callback));
        });
        callback.setRequest(mSymptomRequest);
        ApiService.get().addToRequestQueue(mSymptomRequest);
    }

    /**
     * Redraws the agenda from the cache on every broadcast it receives; as an inner class it
     * reaches the fragment's fields directly.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateTodayAgenda();
        }
    }


    /**
     * Fetches global offers first and falls back to the signed-in owner's offers when the global
     * list is empty; non-empty data is saved to preferences and becomes the bound offer list. A
     * null response changes nothing.
     */
    private void fetchGlobalOfferBannerDataAPI() {
        AuthExpiredCallback callback = new AuthExpiredCallback(getContext());
        GenericRequest<PromotionalBannerDto.PromotionBannerDtoList> mOfferRequest = new GenericRequest<>(Request.Method.GET, APIUrls.get().getGlobalOffer(), PromotionalBannerDto.PromotionBannerDtoList.class, null, response -> {
            if (response != null) {
                mGlobalOfferData = response;
                // no global offers: fall back to the user's promotional offers
                if (mGlobalOfferData.isEmpty()) {
                    fetchLocalBannerDataAPI();
                } else {
                    saveBannerDataLocally(mGlobalOfferData);
                    mLocallySavedOfferData = mGlobalOfferData;
                    checkIsNeedToShowBanner();
                }
            }
            callback.hideProgressBar();
        }, error -> {
            String errorStr = AppUtils.getVolleyError(getContext(), error, callback);
            error.printStackTrace();
            AppUtils.openSnackBar(getView(), errorStr);
            callback.hideProgressBar();
        });
        callback.setRequest(mOfferRequest);
        ApiService.get().addToRequestQueue(mOfferRequest);
    }

    /**
     * Binds the offers only when the saved tab equals "OFFERS" or "ALL", compared as literal
     * strings.
     */
    private void setOfferListAdapter() {
        if (ApplicationPreferences.get().getStringValue(Constants.SELECTED_EXPLORE_TAB).equalsIgnoreCase("OFFERS")
                || ApplicationPreferences.get().getStringValue(Constants.SELECTED_EXPLORE_TAB).equalsIgnoreCase("ALL")) {
            mRecyclerViewOffers.setVisibility(View.VISIBLE);
            Log.e("mGlobalOffer_list", " = " + new Gson().toJson(mGlobalOfferData) + "mLocalOffer_list = " + new Gson().toJson(mLocallySavedOfferData));
            LinearLayoutManager manager = new LinearLayoutManager(getContext());
            mRecyclerViewOffers.setLayoutManager(manager);
            HomeOffersListAdapter adapter = new HomeOffersListAdapter(getContext(), mLocallySavedOfferData);
            mRecyclerViewOffers.setAdapter(adapter);
            adapter.setRvClickListener(this);
        }
    }


    /**
     * Saves the offers as JSON under BANNER_DATA; null or empty input leaves the stored value
     * unchanged.
     */
    private void saveBannerDataLocally(ArrayList<PromotionalBannerDto> bannerDataList) {
        if (bannerDataList != null && !bannerDataList.isEmpty()) {
            String jsonBannerData = new Gson().toJson(bannerDataList);
            ApplicationPreferences.get().saveStringValue(Constants.BANNER_DATA, jsonBannerData);
        }
    }

    /**
     * Fetches offers for the signed-in owner's id and uses them whatever their size, empty
     * included.
     */
    private void fetchLocalBannerDataAPI() {
        UserDto dto = ApplicationPreferences.get().getUserDetails().getUserDTO();
        AuthExpiredCallback callback = new AuthExpiredCallback(getContext());
        GenericRequest<PromotionalBannerDto.PromotionBannerDtoList> mBannerRequest = new GenericRequest<>(Request.Method.GET, APIUrls.get().getPromotionalOffer(dto.getId()), PromotionalBannerDto.PromotionBannerDtoList.class, null, response -> {
            if (response != null) {
                mBannerData = response;
                saveBannerDataLocally(mBannerData);
                mLocallySavedOfferData = mBannerData;
                checkIsNeedToShowBanner();
            }
            callback.hideProgressBar();
        }, error -> {
            String errorStr = AppUtils.getVolleyError(getContext(), error, callback);
            error.printStackTrace();
            AppUtils.openSnackBar(getView(), errorStr);
            callback.hideProgressBar();
        });
        callback.setRequest(mBannerRequest);
        ApiService.get().addToRequestQueue(mBannerRequest);
    }

    /**
     * The stored show-banner flag decides alone: both location branches call
     * checkDataAndUpdateView, and with the flag off the offers list is hidden. Nothing happens
     * when the stored login holds no user.
     */
    private void checkIsNeedToShowBanner() {
        boolean isNeedToShowBanner = ApplicationPreferences.get().getIsNeedToShowBanner();
        UserDto userDto = ApplicationPreferences.get().getUserDetails().getUserDTO();
        if (userDto != null) {
            if (isNeedToShowBanner) {
                if (userDto.getIpReverseLookupLocation() == null) {
                    checkDataAndUpdateView();
                } else {
                    checkDataAndUpdateView();

                }
            } else {
                mRecyclerViewOffers.setVisibility(View.GONE);
            }
        }
    }

    /**
     * With offers, the list is hidden and then rebound, and setOfferListAdapter makes it visible
     * again only under the OFFERS or ALL tab; without offers both the list and the empty view are
     * hidden.
     */
    private void checkDataAndUpdateView() {
        if (mLocallySavedOfferData != null && !mLocallySavedOfferData.isEmpty()) {
            mRecyclerViewOffers.setVisibility(View.GONE);
            mLayoutEmptyViewBlog.setVisibility(View.GONE);
            setOfferListAdapter();
        } else {
            //emptyView
            mLayoutEmptyViewBlog.setVisibility(View.GONE);
            mRecyclerViewOffers.setVisibility(View.GONE);
        }
    }


    /**
     * Picks the destination from the banner title: an upper-cased title containing either of two
     * constants opens the promo screen with the code and discount, a title containing a third
     * constant (case-sensitive) opens another screen with the selected profile, and any other
     * title opens its redirection URL. Nothing happens when the fragment is detached.
     */
    private void openBanner(String redirectionUrl, String bannerTitle, String promoCode, String discountPer) {
        if (getActivity() != null) {
            if (bannerTitle.toUpperCase().contains(Constants.MEDLIFE) || bannerTitle.toUpperCase().contains(Constants.PHARMEASY)) {
                AppUtils.logCleverTapEvent(getActivity(), "Clicked On Medlife Offer Banner", null);
                AppUtils.openBannerScreen(getActivity(), promoCode, discountPer);
            } else {
                if (bannerTitle.contains(Constants.GOODRX_OFFER)) {
                    AppUtils.logCleverTapEvent(getActivity(), "Clicked On GoodRx Offer Banner", null);
                    AppUtils.openGoodRxScreen(getActivity(), new Gson().toJson(mUserDto));
                } else {
                    AppUtils.logCleverTapEvent(getActivity(), "Clicked On NetMeds Offer Banner", null);
                    AppUtils.openBannerUrls(getActivity(), redirectionUrl);
                }
            }
        }
    }

    /**
     * Sends the condition ids from the cached disease record, substituting 0 for a missing id, so
     * with no parsed record the list is empty. After the response the saved Explore tab is applied
     * again so the video list's visibility matches it.
     */
    private void callYoutubeVideoAPI() {
        List<Long> list = new ArrayList<>();
        if (conditionListResponse != null) {
            for (int i = 0; i < conditionListResponse.getDiseases().size(); i++) {
                if (conditionListResponse.getDiseases().get(i).getId() != null) {
                    list.add(conditionListResponse.getDiseases().get(i).getId());
                } else {
                    list.add(Long.valueOf(0));
                }
            }
        }
        YoutubeVideoRequest request = new YoutubeVideoRequest();
        request.setUserId(mUserDto.getId());
        request.setConditionIds(list);

        AuthExpiredCallback callback = new AuthExpiredCallback(getActivity());
        GenericRequest<YoutubeAPIResponse> mYoutubeRequest = new GenericRequest<>(Request.Method.POST, APIUrls.get().getYoutubeVideos(), YoutubeAPIResponse.class, request, response -> {
            getYoutubeResponse = response;
            setYoutubeListAdapter(response.getVideoDetails());
            filterBlogUsingSelectedText(ApplicationPreferences.get().getStringValue(Constants.SELECTED_EXPLORE_TAB));
        }, error -> {
            String errorStr = AppUtils.getVolleyError(getActivity(), error, callback);
            AppUtils.openSnackBar(mParentLayout, errorStr);
        });
        callback.setRequest(mYoutubeRequest);
        ApiService.get().addToRequestQueue(mYoutubeRequest);
    }

    /**
     * Binds videos only under the VIDEOS or ALL tab; an empty list hides the video list, and under
     * other tabs nothing changes.
     */
    private void setYoutubeListAdapter(List<VideoDetailsDTO> videoDetails) {
        if (ApplicationPreferences.get().getStringValue(Constants.SELECTED_EXPLORE_TAB).equalsIgnoreCase(Constants.VIDEOS)
                || ApplicationPreferences.get().getStringValue(Constants.SELECTED_EXPLORE_TAB).equalsIgnoreCase(Constants.ALL)) {
            if (getYoutubeResponse != null && !videoDetails.isEmpty()) {
                mRecyclerViewYoutubeVideos.setVisibility(View.VISIBLE);
                LinearLayoutManager manager = new LinearLayoutManager(getContext());
                mRecyclerViewYoutubeVideos.setLayoutManager(manager);
                blogYoutubetListAdapter = new HomeExploreYoutubeListAdapter(getContext(), videoDetails);
                mRecyclerViewYoutubeVideos.setAdapter(blogYoutubetListAdapter);
                blogYoutubetListAdapter.setRvClickListener(this);
            } else {
                mRecyclerViewYoutubeVideos.setVisibility(View.GONE);
            }
        }
    }

}
