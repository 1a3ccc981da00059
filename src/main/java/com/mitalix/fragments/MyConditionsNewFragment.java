/*
 * Shows the conditions screen as three tabs in a ViewPager, with a profile spinner for premium
 * users that lists the account holder and the dependents stored in the local database. onResume
 * and a broadcast receiver both run checkPremiumView, which rebuilds the spinner list and picks
 * the profile from the arguments or from the saved name. The receiver is registered between
 * onStart and onStop. Choosing a profile requests that profile's diseases and today's symptoms,
 * and a disease response is stored in the database and preferences before the tabs and pager are
 * built. The chosen profile lives in the static userDto field, and the chosen tab is saved to
 * preferences as a string index.
 */
package com.mitalix.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.adapter.UserSpinnerAdapter;
import com.mitalix.adapter.ViewPagerAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.db.ApplicationDB;
import com.mitalix.model.DependentDto;
import com.mitalix.model.DiseaseDto;
import com.mitalix.model.GetUserAddedSymptomsResponseDTO;
import com.mitalix.model.LoginResponse;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.List;

public class MyConditionsNewFragment extends Fragment {
    private LinearLayout mParentLayout;
    private ProgressDialogSetup progress;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private MyReceiver mUpdateViewReceiver;
    private Spinner mUserSpinner;
    private ImageView mImageViewUserAvtar;
    private ArrayList<UserDto> userDtoList;
    /**
     * Initial tab index, read from the Constants.POSITION argument in checkPremiumView; 0 means no
     * tab was requested, so setupTabLayoutAndViewPager falls back to the saved tab.
     */
    public int selectedTab =0;
    /**
     * Profile the requests are made for. Because it is static, every instance shares it.
     * generateUserList first sets it to the account holder, then to a restored or requested
     * profile, and the spinner listener replaces it on each selection; onResume fetches symptoms
     * only once it is non-null.
     */
    public static UserDto userDto;
    /**
     * When false, onTabSelected skips its analytics event. setupTabLayoutAndViewPager clears it
     * before selecting a tab itself, logs that tab's event once directly, and then sets it again.
     */
    private boolean isEventNeedToCall=true;

    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       // attachToRoot is false because the fragment manager adds the returned view to the
       // container itself.
       return inflater.inflate(R.layout.fragment_my_conditions_new, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeIds must run first, because the listener added next is attached to mTabLayout,
        // which it looks up.
        initializeIds(view);
        handleTabLayoutClickEvents();
        AppUtils.storeScreenName("Conditions");
        AppUtils.setTitle(getActivity(),getString(R.string.conditions));
    }
    @Override
    public void onStart() {
        super.onStart();
        /*  @Description To Register BroadCast and Add Condition Update view*/
        Context context = getContext();
        if (context != null) {
            // Registering here and removing in onStop keeps the receiver active only while the
            // fragment is started; a broadcast with this action reruns checkPremiumView.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("UPDATE_CONDITIONS_AND_TRACKERS_LISTING");
            context.registerReceiver(mUpdateViewReceiver, intentFilter);
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        Context context = getContext();
        if (context != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered, so this relies on the matching registration in onStart.
            context.unregisterReceiver(mUpdateViewReceiver);
        }
    }
    private void initializeIds(View view) {
        Context context = getContext();
        if (context != null) {
            // Without a context, progress stays null, and the show and dismiss calls in this class
            // check for that.
            progress = ProgressDialogSetup.getProgressDialog(getContext());
        }
        // Created here because onViewCreated runs before onStart, which registers it.
        mUpdateViewReceiver = new MyReceiver();
        mUserSpinner = view.findViewById(R.id.userSpinner);
        mParentLayout = view.findViewById(R.id.parent_layout);
        mTabLayout = view.findViewById(R.id.tab_layout_conditions);
        mViewPager = view.findViewById(R.id.view_pager_conditions);
        mImageViewUserAvtar = view.findViewById(R.id.userAvatarIv);
        // Hides the Intercom launcher while this screen is shown.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    private void setupTabLayoutAndViewPager() {
        try {
            // Read first: selecting the tabs below saves their position over the user's last tab.
            String savedTab = ApplicationPreferences.get().getStringValue(Constants.SELECTED_CONDITION_SCREEN_TAB);
            // setTabLayoutBackground, called right after, needs three tab views to exist.
            mTabLayout.addTab(mTabLayout.newTab().setText("Tab1"));
            mTabLayout.addTab(mTabLayout.newTab().setText("Tab2"));
            mTabLayout.addTab(mTabLayout.newTab().setText("Tab3"));
            setTabLayoutBackground(R.drawable.tab_left_select,R.drawable.tab_center_unselect,R.drawable.tab_right_unselect);
            mTabLayout.setupWithViewPager(mViewPager);
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager(), mTabLayout.getTabCount(),getActivity());
            mViewPager.setAdapter(adapter);
            // Keeps the selected tab in step with swipes, so moving the pager also fires
            // onTabSelected, which saves the position and swaps the backgrounds.
            mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
            try {
                // We set tab layout programmatically
                if(selectedTab != 0) {
                    isEventNeedToCall=false;
                    mViewPager.setCurrentItem(selectedTab);
                    callCleverTapEvent(selectedTab);
                }

                else {
                    // With no requested tab, the saved one is used: "2" logs the symptoms event
                    // and opens page 2. A null or non-numeric saved value makes parseInt throw
                    // before anything is logged, the catch below swallows it, and the pager stays
                    // where it is.
                    isEventNeedToCall=false;
                    callCleverTapEvent(Integer.parseInt(savedTab));
                    mViewPager.setCurrentItem(Integer.parseInt(savedTab));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Restored after the inner try, so later taps by the user log their event even when
            // the saved tab could not be parsed.
            isEventNeedToCall=true;
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Maps a tab index to its analytics event: 0 conditions, 1 trackers, 2 symptoms; any other
     * index logs nothing.
     */
    private void callCleverTapEvent(int selectedTab) {
        if(selectedTab == 0 ){
            AppUtils.logCleverTapEvent(getActivity(), Constants.CLICKED_ON_CONDITION_TAB,null);
        }
        else if (selectedTab == 1 ){
            AppUtils.logCleverTapEvent(getActivity(), Constants.CLICKED_ON_TRACKERTS_TAB,null);
        }else if (selectedTab == 2 ){
            AppUtils.logCleverTapEvent(getActivity(), Constants.CLICKED_ON_SYMPTOMS_TAB,null);
        }
    }

    /**
     * Takes three drawable ids for the left, center and right tab views, which are the first three
     * children of the TabLayout's first child. Each view's relative padding is read before the
     * background change and set again after it, because setting a background can replace the
     * padding with the drawable's own. A missing tab view is skipped, and nothing changes below
     * API 17.
     */
    private void setTabLayoutBackground(int leftTab,int centertab,int rightTab){
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            ViewGroup slidingTabStrip = (ViewGroup) mTabLayout.getChildAt(0);

            View leftTabView = slidingTabStrip.getChildAt(0);
            View centerTabView = slidingTabStrip.getChildAt(1);
            View rightTabView = slidingTabStrip.getChildAt(2);
            if (leftTabView != null) {
                int paddingStart = leftTabView.getPaddingStart();
                int paddingTop = leftTabView.getPaddingTop();
                int paddingEnd = leftTabView.getPaddingEnd();
                int paddingBottom = leftTabView.getPaddingBottom();
                ViewCompat.setBackground(leftTabView,
                        AppCompatResources.getDrawable(leftTabView.getContext(), leftTab));
                ViewCompat.setPaddingRelative(leftTabView, paddingStart, paddingTop, paddingEnd, paddingBottom);

            }
            if (centerTabView != null) {
                int paddingStart = centerTabView.getPaddingStart();
                int paddingTop = centerTabView.getPaddingTop();
                int paddingEnd = centerTabView.getPaddingEnd();
                int paddingBottom = centerTabView.getPaddingBottom();
                ViewCompat.setBackground(centerTabView,
                        AppCompatResources.getDrawable(centerTabView.getContext(), centertab));
                ViewCompat.setPaddingRelative(centerTabView, paddingStart, paddingTop, paddingEnd, paddingBottom);

            }

            if (rightTabView != null) {
                int paddingStart = rightTabView.getPaddingStart();
                int paddingTop = rightTabView.getPaddingTop();
                int paddingEnd = rightTabView.getPaddingEnd();
                int paddingBottom = rightTabView.getPaddingBottom();
                ViewCompat.setBackground(rightTabView,
                        AppCompatResources.getDrawable(rightTabView.getContext(), rightTab));
                ViewCompat.setPaddingRelative(rightTabView, paddingStart, paddingTop, paddingEnd, paddingBottom);

            }

        }
    }


    private void handleTabLayoutClickEvents() {

        // Added before any tab exists, so it also fires for the selections that
        // setupTabLayoutAndViewPager makes.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                if(isEventNeedToCall){
                    // The event is matched by comparing the tab text with three string resources,
                    // ignoring case, so a tab whose text matches none logs no event.
                    if (tab.getText().toString().equalsIgnoreCase(getString(R.string.condition))){
                        AppUtils.logCleverTapEvent(getActivity(), Constants.CLICKED_ON_CONDITION_TAB,null);
                    }
                    else if (tab.getText().toString().equalsIgnoreCase(getString(R.string.trackers))){
                        AppUtils.logCleverTapEvent(getActivity(), Constants.CLICKED_ON_TRACKERTS_TAB,null);
                    }else if (tab.getText().toString().equalsIgnoreCase(getString(R.string.symptom_trackers))){
                        AppUtils.logCleverTapEvent(getActivity(), Constants.CLICKED_ON_SYMPTOMS_TAB,null);
                    }
                }

                // Position 0 saves "0" with the left drawable selected, 1 saves "1" with the
                // center selected, and any other position saves "2" with the right selected. The
                // value is a string because setupTabLayoutAndViewPager reads it back with
                // getStringValue and parseInt.
                if(mTabLayout.getSelectedTabPosition() == 0){
                    ApplicationPreferences.get().saveStringValue(Constants.SELECTED_CONDITION_SCREEN_TAB,String.valueOf(0));
                    setTabLayoutBackground(R.drawable.tab_left_select,R.drawable.tab_center_unselect,R.drawable.tab_right_unselect);

                }else if(mTabLayout.getSelectedTabPosition() == 1){
                    ApplicationPreferences.get().saveStringValue(Constants.SELECTED_CONDITION_SCREEN_TAB,String.valueOf(1));
                    setTabLayoutBackground(R.drawable.tab_left_unselect,R.drawable.tab_center_select,R.drawable.tab_right_unselect);

                } else{
                    ApplicationPreferences.get().saveStringValue(Constants.SELECTED_CONDITION_SCREEN_TAB,String.valueOf(2));
                    setTabLayoutBackground(R.drawable.tab_left_unselect,R.drawable.tab_center_unselect,R.drawable.tab_right_select);

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismissed here and again in onDestroy, each time only when a dialog was created.
        if(progress!=null)
         progress.dismiss();   // Handling Progress dismiss.
    }

    /**
     * Non-static so that onReceive can call the fragment's checkPremiumView, which rebuilds the
     * profile list and may request diseases again.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkPremiumView();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("selectedTab_logResume","="+ selectedTab);
        try {
            // Must run before the symptoms request, because for premium users it fills the static
            // userDto that the request reads. While userDto is still null, no symptoms are fetched.
            checkPremiumView();
            if (userDto != null) {
                callGetUserAddedSymptoms(userDto, AppUtils.getBackendFormattedDateForSymptoms(AppUtils.getTodayDate()));
            }
            // Any exception from these steps is printed and does not stop the resume.
            AppUtils.syncFitBitData(getActivity(),true,false);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The Constants.POSITION argument sets the initial tab, and a "userDto" JSON argument
     * preselects that profile by id. Without "userDto" the main user is the default, as without
     * arguments.
     */
    private void checkPremiumView() {
        LoginResponse userDetails = ApplicationPreferences.get().getUserDetails();
        if (userDetails != null) {
            UserDto patient = userDetails.getUserDTO();
            // A missing login or a non-premium user leaves the spinner and userDto untouched, so
            // no disease request or tab setup starts from here.
            if (patient != null && patient.isPremium()) {
                Bundle bundle = this.getArguments();
                if (bundle != null) {
                    // getInt returns 0 when the key is absent, which setupTabLayoutAndViewPager
                    // treats as no requested tab.
                    selectedTab=bundle.getInt(Constants.POSITION);
                    Log.e("selectedTab_log","="+ selectedTab);
                    String userDtoJson = bundle.getString("userDto");
                    if (userDtoJson != null) {

                        // Only the decoded id is matched in generateUserList; on a match, this
                        // decoded object itself becomes userDto.
                        UserDto mainUser = new Gson().fromJson(userDtoJson, UserDto.class);
                        generateUserList(mainUser); // We pass this object to use a main user object in user select.
                    } else {
                        generateUserList(null);
                    }
                } else {
                    generateUserList(null);// We don't pass user Object to use main user as default
                }
            }
        }
    }

    /* @Description Setup user spinner data and set onItemClick*/
    @SuppressLint("LongLogTag")
    private void generateUserList(UserDto user) {
        // We check Context object is not null so that we can avoid app crash.
        if (getContext() != null && isAdded()) {
            mUserSpinner.setVisibility(View.VISIBLE);
            // Rebuilt on every call. The account holder comes first, so index 0 is the holder,
            // followed by one UserDto per stored dependent that carries only the name, id and
            // avatar name.
            userDtoList = new ArrayList<>();
            LoginResponse userDetail = ApplicationPreferences.get().getUserDetails();
            if (userDetail != null) {
                UserDto accountHolder = userDetail.getUserDTO();
                if (accountHolder != null) {
                    userDtoList.add(accountHolder);
                    // The holder is the default profile; a saved name or a passed user below may
                    // replace it.
                    userDto=accountHolder;
                }
            }
            List<DependentDto> dependentsList = ApplicationDB.get().getDependents();
            if (dependentsList != null && !dependentsList.isEmpty()) {
                for (int i = 0; i < dependentsList.size(); i++) {
                    DependentDto dto = dependentsList.get(i);
                    // This local shadows the static userDto, so building the list does not change
                    // the chosen profile.
                    UserDto userDto = new UserDto();
                    userDto.setName(dto.getName());
                    userDto.setId(dto.getId());
                    userDto.setAvatarName(dto.getAvatarName());
                    userDtoList.add(userDto);
                }
            }
            UserSpinnerAdapter adapter = new UserSpinnerAdapter(getContext(), userDtoList);
            mUserSpinner.setAdapter(adapter);

            String userName = ApplicationPreferences.get().getStringValue(Constants.SELECTED_USER_NAME);
            if (userName != null && !userName.equalsIgnoreCase("")) {
                // Restores the last chosen profile by case-insensitive name, and userDto with it, so
                // requests sent before the spinner reports the selection ask for that profile. There
                // is no break, so when two profiles share a name the last one is selected.
                for (UserDto pUser : userDtoList) {
                    if (pUser.getName().equalsIgnoreCase(userName)) {
                        int selectedIndex = userDtoList.indexOf(pUser);
                        if (selectedIndex != -1) {
                            userDto = pUser;
                            mUserSpinner.setSelection(selectedIndex);
                        }
                    }
                }
            }

            // A passed user is matched by id after the name is restored, so it overrides the saved
            // name. On a match, the disease request is sent at once, and it leads to the tab
            // setup; without a match, nothing is requested here.
            if (user != null) {
                for (int i = 0; i < userDtoList.size(); i++) {
                    if ( userDtoList.get(i).getId().equals(user.getId()) ) {
                        userDto = user;
                        mUserSpinner.setSelection(i);
                        callGetDiseaseAPI(userDto);
                        break;
                    }
                }
            }
            // Set after the selections above. Each reported selection switches userDto, shows the
            // profile's avatar or the generic one, requests diseases and today's symptoms, and
            // saves the name that the next rebuild restores.
            mUserSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    AppUtils.logEvent("CNDTN_SCR_PROFILE_SELECTION_CLK");
                    userDto = userDtoList.get(position);
                    Integer resId = AppUtils.getUserResourcedId(getContext(), userDto.getAvatarName());
                    if (resId != null) {
                        mImageViewUserAvtar.setImageResource(resId);
                    } else {
                        mImageViewUserAvtar.setImageResource(R.drawable.avatars_generic);
                    }
                    callGetDiseaseAPI(userDto);
                    ApplicationPreferences.get().saveStringValue(Constants.SELECTED_USER_NAME, userDto.getName());
                    callGetUserAddedSymptoms(userDto, AppUtils.getBackendFormattedDateForSymptoms(AppUtils.getTodayDate()));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

        }
    }

    /* @Description Requesting Server To get user added symptoms*/
    private void callGetUserAddedSymptoms(UserDto pUser, String selectedDays) {
        // The symptoms and disease requests share this one dialog, and each response or error
        // passes it to hideProgressBar.
        if (progress != null) {
            progress.show();
        }

        AuthExpiredCallback callback = new AuthExpiredCallback(getActivity());
        // Fetches pUser's symptoms for selectedDays, which both callers build from today's date in
        // the backend format.
        GenericRequest<GetUserAddedSymptomsResponseDTO.GetUserAddedSymptomsListResponseDTO> request = new GenericRequest<>(Request.Method.GET, APIUrls.get().getUserSelectedSymptoms(pUser.getId(), selectedDays), GetUserAddedSymptomsResponseDTO.GetUserAddedSymptomsListResponseDTO.class, null, new Response.Listener<GetUserAddedSymptomsResponseDTO.GetUserAddedSymptomsListResponseDTO>() {
            @SuppressLint("LongLogTag")
            @Override
            public void onResponse(GetUserAddedSymptomsResponseDTO.GetUserAddedSymptomsListResponseDTO getUserAddedSymptomsResponseDTO) {
                AppUtils.hideProgressBar(progress);
                // The response is kept in three places: the static field of
                // SymptomTrackersFragment, the database under pUser's id, and a JSON string in
                // preferences.
                SymptomTrackersFragment.getUserAddedSymptomsResponseDTO = getUserAddedSymptomsResponseDTO;
                ApplicationDB.get().upsertSymptoms(pUser.getId(),getUserAddedSymptomsResponseDTO);
                saveTOString(SymptomTrackersFragment.getUserAddedSymptomsResponseDTO);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                callback.hideProgressBar();
                AppUtils.hideProgressBar(progress);
                String mError = AppUtils.getVolleyError(getActivity(), volleyError, callback);
                AppUtils.openSnackBar(mParentLayout, mError);


            }
        });
        // The callback gets the request before it is queued, so it already holds the request when
        // an error is passed to getVolleyError.
        callback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    /**
     * A null response stores nothing and leaves the previous SYMPTOMS_LIST value in place.
     */
    private void saveTOString(List<GetUserAddedSymptomsResponseDTO> getUserAddedSymptomsResponseDTO) {
        if (getUserAddedSymptomsResponseDTO != null) {
            String value = new Gson().toJson(getUserAddedSymptomsResponseDTO);
            ApplicationPreferences.get().saveStringValue(Constants.SYMPTOMS_LIST, value);
        }
    }


    /* @Description Call Api to get disease. */
    private void callGetDiseaseAPI(UserDto userDto) {
        // Without a context or a profile, no request is made and the tabs are not set up.
        if (getContext() != null && userDto != null) {
            if (progress != null) {
                progress.show();
            }
            AuthExpiredCallback callback = new AuthExpiredCallback(getContext());
            // The parameter shadows the static userDto, so the response is stored under the id of
            // the profile the request was made for, even if the selection changes in the meantime.
            GenericRequest<DiseaseDto> request = new GenericRequest<>(Request.Method.GET, APIUrls.get().getAllDisease(userDto.getId()), DiseaseDto.class, null, new Response.Listener<DiseaseDto>() {
                @SuppressLint("LongLogTag")
                @SuppressWarnings("unchecked")
                @Override
                public void onResponse(DiseaseDto dto) {
                    Log.e("getDiseaseResponse_log"," = " + new Gson().toJson(dto));
                    AppUtils.hideProgressBar(progress);
                    ApplicationDB.get().upsertDisease(userDto.getId(), dto);
                    storeAndProceed(dto);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    callback.hideProgressBar();
                    AppUtils.hideProgressBar(progress);
                    String mError = AppUtils.getVolleyError(getContext(), volleyError, callback);
                    AppUtils.openSnackBar(mParentLayout, mError);
                }
            });
            callback.setRequest(request);
            ApiService.get().addToRequestQueue(request);
        }
    }

    /* @Description After getting success response it changes view.*/
    private void storeAndProceed(DiseaseDto diseaseDto) {
        // Only a non-null body saves the "condition_list" JSON and builds the tabs, so the pager
        // appears after a successful disease response.
        if (diseaseDto != null) {
            String value = new Gson().toJson(diseaseDto);
            ApplicationPreferences.get().saveStringValue("condition_list", value);
            setupTabLayoutAndViewPager();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progress != null) {
            progress.dismiss();

        }
    }

}
