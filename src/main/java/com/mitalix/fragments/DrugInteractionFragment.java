/*
 * Lets the user pick up to four medicines by typing into an autocomplete field, and shows the
 * interactions a server reports between them. It also has a floating menu that opens screens for
 * adding drugs, dependents, allergies, side effects and diseases. Text changes send an
 * unauthenticated search, and each response rebuilds the dropdown adapter; picking a result
 * appends it to the selection held by drugAdapter. Changes to the selection go through
 * refreshInteractions, which toggles the prompt, report and empty panels and, for two or more
 * drugs, posts the selection to the interaction endpoint. Callbacks check isFragmentVisible before
 * touching views, and onPause cancels calls and hides the selection panels.
 */
package com.mitalix.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.activity.AddAllergyActivity;
import com.mitalix.activity.AddDependentActivity;
import com.mitalix.activity.AddDiseaseActivity;
import com.mitalix.activity.AddDrugActivity;
import com.mitalix.activity.AddSideEffectActivity;
import com.mitalix.activity.PremiumPlanListActivity;
import com.mitalix.adapter.DrugAdapter;
import com.mitalix.adapter.DrugInteractionAdapter;
import com.mitalix.adapter.FindDrugAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.DrugDto;
import com.mitalix.model.DrugInteraction;
import com.mitalix.model.DrugInteractionDto;
import com.mitalix.model.DrugInteractionsInputDto;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.net.GenericRequestWithoutAuth;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.ExpandableHeightListView;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DrugInteractionFragment extends Fragment {
    private ExpandableHeightListView drugListView;
    private AutoCompleteTextView drugSearchAc;
    private ImageView clearIv;
    private NestedScrollView scrollView;
    private FloatingActionButton menuItemAddDrug, menuItemAddDependent, menuItemAddAllergy, menuItemAddSideEffects, menuItemAddDisease;
    private FloatingActionMenu floatingActionMenu;
    /**
     * Created on the first selected drug and replaced by a new adapter after each addition; its
     * list holds the current selection. It is not reset to null in onPause, so later picks take
     * the append branch of updateDrugList.
     */
    private DrugAdapter drugAdapter;
    private ExpandableHeightListView interactionList;
    /**
     * Replaced on every search response and still null until the first response arrives.
     */
    private FindDrugAdapter findDrugAdapter;
    private RelativeLayout emptyViewRl;
    /**
     * At most one of oneMoreDrugLl, drugInteractionReportLl and emptyViewRl is visible at a time,
     * as set by refreshInteractions and updateDrugInteractionAdapter.
     */
    private LinearLayout drugInteractionReportLl, oneMoreDrugLl, drugInteractionViewLl, parentLayout;
    private Button goPremiumBtn;
    private ProgressDialogSetup progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // The layout is inflated with no parent; the fragment framework attaches the returned view
        // to the container itself.
        return inflater.inflate(R.layout.drug_interaction_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound first, because handleClickEvent calls setters on these fields and
        // would throw on nulls.
        iniIds(view);
        handleClickEvent();
        AppUtils.setTitle(getActivity(), getString(R.string.drug_interaction));
        AppUtils.logEvent("DRUG_INT_SCR_OPENED");
        AppUtils.logCleverTapEvent(getContext(), "Medicine Interactions Screen Opened", null);
        // Nothing in this class shows the Intercom launcher again.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending calls are cancelled and the selection panels hidden, so returning to the screen
        // starts with nothing shown, while the drugAdapter field itself is kept.
        AppUtils.cancelAPICalls();
        drugListView.setVisibility(View.GONE);
        drugInteractionViewLl.setVisibility(View.GONE);
        if (drugAdapter != null) {
            drugAdapter.clearList();
        }
    }

    private void handleClickEvent() {
        menuItemAddDependent.setOnClickListener(v -> {
            AppUtils.logEvent("DRUG_INT_SCR_FLOAT_BTN_ADD_DEPENDENT_CLK");
            startActivity(new Intent(getContext(), AddDependentActivity.class));
            closeActionButton();
        });

        // Scrolling down hides the floating menu; scrolling up, or any event where the offset does
        // not grow, shows it again.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > oldScrollY) {
                floatingActionMenu.setVisibility(View.GONE);
            } else {
                floatingActionMenu.setVisibility(View.VISIBLE);
            }
        });

        drugSearchAc.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A search request is queued on every change while the field is non-empty. Each
                // one cancels the search still pending, so only the latest query fills the dropdown.
                if (!drugSearchAc.getText().toString().matches("")) {
                    callDrugSearchAPI(drugSearchAc.getText().toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        goPremiumBtn.setOnClickListener(v -> startActivity(new Intent(getContext(), PremiumPlanListActivity.class)));

        // Clearing the text fires onTextChanged, but the empty-text check there stops a search
        // from being sent.
        clearIv.setOnClickListener(v -> drugSearchAc.setText(""));

        menuItemAddAllergy.setOnClickListener(v -> {
            AppUtils.logEvent("DRUG_INT_SCR_FLOAT_BTN_ADD_ALLERGY_CLK");
            openAddAllergyActivity();
        });
        menuItemAddSideEffects.setOnClickListener(v -> {
            AppUtils.logEvent("DRUG_INT_SCR_FLOAT_BTN_ADD_SE_CLK");
            openSideEffectScreen();
        });
        menuItemAddDrug.setOnClickListener(v -> {
            AppUtils.logEvent("DRUG_INT_SCR_FLOAT_BTN_ADD_DRUG_CLK");
            openAddDrug();
        });
        menuItemAddDisease.setOnClickListener(v -> {
            openAddDiseaseScreen();
        });
    }

    private void openAddDiseaseScreen() {
        if (getContext() != null) {
            Intent intent = new Intent(getContext(), AddDiseaseActivity.class);
            getContext().startActivity(intent);
            AppUtils.logEvent("MENU_DISEASE");
            closeActionButton();
        }
    }

    /**
     * The current user is passed as JSON under "userDto" together with the SHOW_USER_DROP_DOWN
     * flag. The getContext check skips the launch if the fragment is already detached when the
     * click lands.
     */
    private void openAddAllergyActivity() {
        if (getContext() != null) {
            UserDto user = ApplicationPreferences.get().getUserDetails().getUserDTO();
            Intent intent = new Intent(getContext(), AddAllergyActivity.class);
            intent.putExtra("userDto", new Gson().toJson(user));
            intent.putExtra("SHOW_USER_DROP_DOWN", "SHOW_USER_DROP_DOWN");
            getContext().startActivity(intent);
            AppUtils.logEvent("MENU_ADD_ALLERGY");
            closeActionButton();
        }
    }

    private void openSideEffectScreen() {
        if (getContext() != null) {
            UserDto user = ApplicationPreferences.get().getUserDetails().getUserDTO();
            Intent intent = new Intent(getContext(), AddSideEffectActivity.class);
            intent.putExtra("userDto", new Gson().toJson(user));
            intent.putExtra("SHOW_USER_DROP_DOWN", "SHOW_USER_DROP_DOWN");
            getContext().startActivity(intent);
            AppUtils.logEvent("MENU_ADD_SIDE_EFFECT");
            closeActionButton();
        }
    }

    /**
     * Same pattern as the allergy and side-effect launchers: the user JSON and dropdown flag go to
     * the add-drug screen, then the menu collapses.
     */
    private void openAddDrug() {
        if (getContext() != null) {
            UserDto user = ApplicationPreferences.get().getUserDetails().getUserDTO();
            Intent intent = new Intent(getContext(), AddDrugActivity.class);
            intent.putExtra("userDto", new Gson().toJson(user));
            intent.putExtra("SHOW_USER_DROP_DOWN", "SHOW_USER_DROP_DOWN");
            getContext().startActivity(intent);
            AppUtils.logEvent("ADD_DRUG");
            closeActionButton();
        }
    }

    /**
     * Called after each launch so the menu is collapsed when the user comes back; the null check
     * covers calls made before the views are bound.
     */
    private void closeActionButton() {
        if (floatingActionMenu != null) {
            floatingActionMenu.close(true);
        }
    }

    /**
     * The query goes into the URL built by APIUrls and the request is sent without auth. Tagging
     * it lets the cancel call below drop the previous search under the same tag. Failures show the
     * Volley error text in a snackbar.
     */
    private void callDrugSearchAPI(String query) {
        GenericRequestWithoutAuth request = new GenericRequestWithoutAuth<>(Request.Method.GET, APIUrls.get().DrugSearch(query),
                DrugDto.DrugDtoList.class, null, this::updateDrugAdapter, error -> {
            String errorReason = AppUtils.getVolleyError(getContext(), error);
            AppUtils.openSnackBar(parentLayout, errorReason);
        });
        ApiService.get().cancel("DRUG_INTERACTION_SEARCH");
        ApiService.get().addToRequestQueue("DRUG_INTERACTION_SEARCH", request);
    }


    private void iniIds(View view) {
        progress = ProgressDialogSetup.getProgressDialog(getContext());
        drugSearchAc = view.findViewById(R.id.drugNameAc);
        menuItemAddDependent = view.findViewById(R.id.menu_item_add_dependent);
        goPremiumBtn = view.findViewById(R.id.goPremiumBtn);
        scrollView = view.findViewById(R.id.scrollView);
        // A threshold of 1 lets the dropdown open after a single character. On the first view
        // creation findDrugAdapter is still null here; the real adapter is attached in
        // updateDrugAdapter once a search returns.
        drugSearchAc.setThreshold(1);
        drugSearchAc.setAdapter(findDrugAdapter);
        drugListView = view.findViewById(R.id.drugList);
        drugListView.setExpanded(true);
        parentLayout = view.findViewById(R.id.parentLayout);
        interactionList = view.findViewById(R.id.interactionList);
        interactionList.setExpanded(true);
        emptyViewRl = view.findViewById(R.id.emptyViewRl);
        clearIv = view.findViewById(R.id.clearIv);
        drugInteractionReportLl = view.findViewById(R.id.drugInteractionReportLl);
        oneMoreDrugLl = view.findViewById(R.id.oneMoreDrugLl);
        menuItemAddDrug = view.findViewById(R.id.menu_item_add_drug);
        floatingActionMenu = view.findViewById(R.id.menu);
        menuItemAddAllergy = view.findViewById(R.id.menu_item_add_allergy);
        menuItemAddSideEffects = view.findViewById(R.id.menu_item_add_side_effects);
        menuItemAddDisease = view.findViewById(R.id.menu_item_add_disease);
        drugInteractionViewLl = view.findViewById(R.id.drugInteractionViewLl);
        drugSearchAc.setFilters(new InputFilter[]{AppUtils.setInputFilterToRestrictEmoticons()});
    }

    /**
     * Results are ignored when the fragment is not added or not visible, since the response may
     * arrive after the user left. An empty result becomes a one-item list holding the no-result
     * text, so the dropdown still gives feedback. Picking that item only clears the field.
     */
    private void updateDrugAdapter(DrugDto.DrugDtoList list) {
        if (isFragmentVisible()) {
            if (list != null) {
                if (list.size() == 0) {
                    DrugDto drugDto = new DrugDto();
                    drugDto.setDisplayName(getString(R.string.no_result_found));
                    list.add(drugDto);
                }
                findDrugAdapter = new FindDrugAdapter(getContext(), R.layout.view_find_drug, list, drugDTO -> {
                    // The placeholder is recognised by its display name, compared without case
                    // against the same string resource.
                    if (drugDTO.getDisplayName().equalsIgnoreCase(getString(R.string.no_result_found))) {
                        drugSearchAc.setText("");
                    } else {
                        AppUtils.hideKeyboard(getActivity());
                        drugSearchAc.dismissDropDown();
                        // Clearing the field fires onTextChanged with empty text, which sends no
                        // new search.
                        drugSearchAc.setText("");
                        updateDrugList(drugDTO);

                        HashMap<String, Object> properties = new HashMap<>();
                        if (drugDTO.getDisplayName() != null)
                            properties.put("Medicine Name", drugDTO.getDisplayName());
                        AppUtils.logCleverTapEvent(getContext(), "Medicine Searched On Medicine Interaction Screen", properties);
                    }
                });
                AppUtils.logEvent("DRUG_SEARCH");
                // A fresh adapter is set on every response instead of updating the old one.
                drugSearchAc.setAdapter(findDrugAdapter);
                findDrugAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * The selection is capped at four. With three drugs the size check passes and the fourth is
     * appended; with four the pick is refused with a snackbar. Duplicates are found with
     * List.contains, so they depend on how DrugDto defines equality. The same list object is
     * reused and wrapped in a new adapter after each addition.
     */
    private void updateDrugList(DrugDto drugDTO) {
        if (drugDTO != null && isFragmentVisible() && getContext() != null) {
            if (drugAdapter == null) {
                List<DrugDto> drugList = new ArrayList<>();
                drugList.add(drugDTO);
                drugAdapter = new DrugAdapter(getContext(), R.layout.drug_adapter, drugList, this);
                drugListView.setAdapter(drugAdapter);
            } else {
                AppUtils.logEvent("DRUG_INT_DRUG_ADDED_IN_LIST");
                List<DrugDto> drugList = drugAdapter.getList();
                if (drugList.size() < 4) {
                    if (!drugList.contains(drugDTO)) {
                        drugList.add(drugDTO);
                        drugAdapter = new DrugAdapter(getContext(), R.layout.drug_adapter, drugList, this);
                        drugListView.setAdapter(drugAdapter);
                    } else {
                        AppUtils.openSnackBar(parentLayout, getString(R.string.you_can_not_add_same_drug));
                    }
                } else {
                    AppUtils.openSnackBar(parentLayout, getString(R.string.you_can_not_add_more_than_four_drug));
                }
            }
            // These steps run whether or not the drug was accepted, so a refused pick still
            // re-sends the interaction request for the unchanged list.
            drugListView.setVisibility(View.VISIBLE);
            drugInteractionViewLl.setVisibility(View.VISIBLE);
            refreshInteractions();
        }
    }

    // Interactions are only requested once at least two drugs are selected
    private void refreshInteractions() {
        // For example, one drug shows only the one-more-drug prompt, while two, three or four
        // clear all panels and post the selection; the response then chooses between the report
        // and the empty view. Nothing happens while drugAdapter is still null.
        if (drugAdapter != null) {
            List<DrugDto> drugList = drugAdapter.getList();
            if (drugList != null) {
                if (drugList.size() == 0) {
                    oneMoreDrugLl.setVisibility(View.GONE);
                    drugInteractionReportLl.setVisibility(View.GONE);
                    emptyViewRl.setVisibility(View.GONE);
                } else if (drugList.size() == 2) {
                    oneMoreDrugLl.setVisibility(View.GONE);
                    drugInteractionReportLl.setVisibility(View.GONE);
                    emptyViewRl.setVisibility(View.GONE);
                    callDrugInteractionAPI(getDrugInteractionDTO(drugList));
                } else if (drugList.size() > 2) {
                    oneMoreDrugLl.setVisibility(View.GONE);
                    drugInteractionReportLl.setVisibility(View.GONE);
                    emptyViewRl.setVisibility(View.GONE);
                    callDrugInteractionAPI(getDrugInteractionDTO(drugList));
                } else {
                    oneMoreDrugLl.setVisibility(View.VISIBLE);
                    drugInteractionReportLl.setVisibility(View.GONE);
                    emptyViewRl.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each selected drug becomes an input entry with its id and display name, kept in selection
     * order.
     */
    private DrugInteractionDto getDrugInteractionDTO(List<DrugDto> drugList) {
        List<DrugInteractionsInputDto> drugInteractionsInputList = new ArrayList<>();
        String drugName1 = null, drugName2 = null, drugName3 = null, drugName4 = null;
        for (int i = 0; i < drugList.size(); i++) {
            DrugInteractionsInputDto drugInteractionsInputDTO = new DrugInteractionsInputDto();
            DrugDto drugDTO = drugList.get(i);
            drugInteractionsInputDTO.setId(drugDTO.getId());
            drugInteractionsInputDTO.setName(drugDTO.getDisplayName());
            drugInteractionsInputList.add(drugInteractionsInputDTO);
            String name = drugList.get(i).getDisplayName();
            if (i == 0) {
                drugName1 = name;
            } else if (i == 1) {
                drugName2 = name;
            } else if (i == 2) {
                drugName3 = name;
            } else if (i == 3) {
                drugName4 = name;
            }
            // The analytics call sits inside the loop, so it fires once per drug with the names
            // seen so far: for A, B, C it logs (A,null,null,null), then (A,B,null,null), then
            // (A,B,C,null).
            AppUtils.logDrugInteractionEvent(drugName1, drugName2, drugName3, drugName4);
        }
        DrugInteractionDto drugInteractionDTO = new DrugInteractionDto();
        drugInteractionDTO.setDrugInteractionsInput(drugInteractionsInputList);
        return drugInteractionDTO;
    }

    /**
     * Unlike the search, this POST goes through GenericRequest with an AuthExpiredCallback and
     * carries no tag, so a new search does not cancel it. The progress dialog is shown first and
     * hidden in both the success and error paths.
     */
    private void callDrugInteractionAPI(DrugInteractionDto drugInteractionDTO) {
        if (isFragmentVisible() && getContext() != null) {
            progress.show();
            AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(getContext());
            GenericRequest request = new GenericRequest<>(Request.Method.POST, APIUrls.get().drugInteraction(),
                    DrugInteraction.DrugInteractionList.class, drugInteractionDTO, response -> {
                AppUtils.hideProgressBar(progress);
                authExpiredCallback.hideProgressBar();
                updateDrugInteractionAdapter(response);
            }, error -> {
                AppUtils.hideProgressBar(progress);
                authExpiredCallback.hideProgressBar();
                String errorReason = AppUtils.getVolleyError(getContext(), error, authExpiredCallback);
                AppUtils.openSnackBar(parentLayout, errorReason);
            });
            // The callback is created before the request so the lambdas can capture it, which
            // means the request can only be handed to it afterwards.
            authExpiredCallback.setRequest(request);
            ApiService.get().addToRequestQueue(request);
        }
    }

    private void updateDrugInteractionAdapter(DrugInteraction.DrugInteractionList drugInteractionList) {
        // A null or empty list shows the empty view instead of the report; that is how a result
        // with no interactions appears.
        if (drugInteractionList != null && drugInteractionList.size() > 0) {
            emptyViewRl.setVisibility(View.GONE);
            oneMoreDrugLl.setVisibility(View.GONE);
            drugInteractionReportLl.setVisibility(View.VISIBLE);
            DrugInteractionAdapter interactionAdapter = new DrugInteractionAdapter(getContext(), R.layout.drug_interaction_list, drugInteractionList);
            interactionList.setAdapter(interactionAdapter);
        } else {
            drugInteractionReportLl.setVisibility(View.GONE);
            oneMoreDrugLl.setVisibility(View.GONE);
            emptyViewRl.setVisibility(View.VISIBLE);
        }
    }

    /**
     * DrugAdapter is built with this fragment as an argument. This public method lets outside code
     * re-run refreshInteractions after the selection changes, with the same panel and request
     * rules.
     */
    public void onDrugListChanged() {
        refreshInteractions();
    }

    private boolean isFragmentVisible() {
        // isVisible needs the fragment to be added, not hidden and its view attached and shown;
        // callbacks that arrive in any other state skip their view updates.
        return (isAdded() && isVisible());
    }
}
