/*
 * Shows one user's recorded values for a single vital over a chosen date range, either as a
 * Highcharts line chart or as a scrolling list, and shows a detail panel when a chart point is
 * tapped. setUp binds the views, reads the JSON user and parameter, the vital name and the
 * optional dates from the arguments, then registers listeners. Toggling the mode, flipping the
 * unit switch or picking a date runs callGetReportAPI again. That method checks the range, builds
 * the URL with a sort order and, for weight or temperature, a unit, then queues a Volley GET. The
 * response is stored in rDto and drawn by performGraphView or performListView. setChartData fills
 * list1 and list2 in the same order as rDto.getDates(), and setValue relies on that order to turn
 * a tapped point's x into an index.
 */
package com.mitalix.fragments;

import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.highsoft.highcharts.common.HIColor;
import com.highsoft.highcharts.common.hichartsclasses.HIChart;
import com.highsoft.highcharts.common.hichartsclasses.HICondition;
import com.highsoft.highcharts.common.hichartsclasses.HICredits;
import com.highsoft.highcharts.common.hichartsclasses.HIEvents;
import com.highsoft.highcharts.common.hichartsclasses.HIExporting;
import com.highsoft.highcharts.common.hichartsclasses.HILabel;
import com.highsoft.highcharts.common.hichartsclasses.HIMarker;
import com.highsoft.highcharts.common.hichartsclasses.HIOptions;
import com.highsoft.highcharts.common.hichartsclasses.HIPlotOptions;
import com.highsoft.highcharts.common.hichartsclasses.HIPoint;
import com.highsoft.highcharts.common.hichartsclasses.HIResponsive;
import com.highsoft.highcharts.common.hichartsclasses.HIRules;
import com.highsoft.highcharts.common.hichartsclasses.HISeries;
import com.highsoft.highcharts.common.hichartsclasses.HISubtitle;
import com.highsoft.highcharts.common.hichartsclasses.HITitle;
import com.highsoft.highcharts.common.hichartsclasses.HITooltip;
import com.highsoft.highcharts.common.hichartsclasses.HIXAxis;
import com.highsoft.highcharts.common.hichartsclasses.HIYAxis;
import com.highsoft.highcharts.core.HIChartContext;
import com.highsoft.highcharts.core.HIChartView;
import com.highsoft.highcharts.core.HIFunction;
import com.mitalix.R;
import com.mitalix.adapter.ReportVitalAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.ParameterDto;
import com.mitalix.model.ReportDto;
import com.mitalix.model.TrackConfigurationDto;
import com.mitalix.model.UserDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.Constants;
import com.mitalix.utils.ExpandableHeightListView;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Fragment whose setup is tied to the visibility hint. setUp runs from onCreateView when the
 * fragment was marked visible before its view existed, or from setUserVisibleHint when it becomes
 * visible while already resumed.
 */
public class ReportFragment extends Fragment {


    /**
     * Root of the inflated layout; every findViewById in intIds goes through it, so intIds may
     * only run after onCreateView has set it.
     */
    private View parentView;
    /**
     * Vital name from the WHICH_DISEASE argument, compared case-insensitively with "Weight",
     * "Temperature" and "Blood Pressure" to pick the unit switch, the URL overload, one or two
     * chart series and the detail layout. Many methods call equalsIgnoreCase on it without a null
     * check, so the argument must be present.
     */
    private String fromWhichDisease;
    private UserDto userDto;
    private ParameterDto parameterDto;

    private LinearLayout listViewLl, charViewLl, chartDataDisplayLL, chartDataLl;
    private ImageView listView, graphView, maxDotView, minDotView;
    private TextView trackNowBtn;
    private TextView switchCompatFalseTv;
    private TextView switchCompatTrueTv;
    private LinearLayout emptyView, maxValueLl, minValueLl, maxHeaderLl, minHeaderLl;
    private ProgressDialogSetup progress;
    /**
     * Last successful report response, replaced on every response; both render paths and setValue
     * read it.
     */
    private ReportDto rDto;
    /**
     * Host activity cast in onAttach; the track-now button forwards to it.
     */
    private ConfigureFragment.OnSaveListener onSaveListener;
    private LinearLayout startDateLl, endDateLl;
    HIChartView chartView;
    private HashMap<String, Double> stringDoubleMap;
    private HashMap<String, Double> stringDoubleMapSecond;
    /**
     * Chart points as [recordedDate, maxBaselineValue] pairs, filled only for Blood Pressure.
     * Position i matches rDto.getDates() position i.
     */
    private List<List<Object>> list1;
    /**
     * Chart points as [recordedDate, value] pairs: the minimum baseline for Blood Pressure, the
     * maximum baseline for every other vital. Rebuilt on each chart draw, with positions matching
     * rDto.getDates().
     */
    private List<List<Object>> list2;
    private RelativeLayout weightLl;
    private SwitchCompat weightSwitchCompat;
    private ExpandableHeightListView vitalListView;
    private TextView startDateTv, endDateTv, selectedDateTv, maxHeader, minHeaderTv, maxValueTv, minValueTv, maxValueUnit, minValueUnit;
    private View line1, line2;
    private ScrollView scrollView;
    /**
     * Hex colours without a leading '#', passed to HIColor.initWithHexValue: the first series uses
     * chartOneColor, and the Blood Pressure minimum series uses chartTwoColor.
     */
    private String chartOneColor = "2b41fa";
    private String chartTwoColor = "fea601";
    private ReportVitalAdapter reportVitalAdapter;
    /**
     * fragmentResume is true when setUserVisibleHint already ran setUp on a resumed fragment, so
     * onCreateView must not run it again.
     */
    private boolean fragmentResume = false;
    /**
     * fragmentVisible is true when the fragment became visible before it was resumed, which tells
     * onCreateView to run setUp once the view exists.
     */
    private boolean fragmentVisible = false;
    /**
     * Set on any visible hint; after that, a hidden hint clears the other two flags.
     */
    private boolean fragmentOnCreated = false;
    /**
     * Selects chart or list rendering and also the sort order sent to the server; starts as chart
     * mode, and an IS_FROM_REPORT argument switches it to list mode.
     */
    private Boolean isGraphView = true;

    /**
     * Requires the host activity to implement ConfigureFragment.OnSaveListener, so a wrong host
     * fails at attach time rather than on the first track-now tap.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            onSaveListener = (ConfigureFragment.OnSaveListener) context;
        } catch (ClassCastException e) {

            throw new ClassCastException(context.toString() + " must implement onSaveListener");
        }

    }


    /**
     * Binds every view from parentView. The progress dialog is created only when a context exists;
     * otherwise progress stays null and callGetReportAPI skips showing it.
     */
    private void intIds() {
        if (getContext() != null) {
            progress = ProgressDialogSetup.getProgressDialog(getContext());
        }
        minDotView = parentView.findViewById(R.id.minDotView);
        maxDotView = parentView.findViewById(R.id.maxDotView);
        switchCompatFalseTv = parentView.findViewById(R.id.switchCompatFalseTv);
        switchCompatTrueTv = parentView.findViewById(R.id.switchCompatTrueTv);
        vitalListView = parentView.findViewById(R.id.vitalListView);
        vitalListView.setExpanded(true);
        graphView = parentView.findViewById(R.id.graphView);
        listView = parentView.findViewById(R.id.listView);
        trackNowBtn = parentView.findViewById(R.id.trackNowBtn);
        emptyView = parentView.findViewById(R.id.emptyView);
        scrollView = parentView.findViewById(R.id.scrollView);
        startDateLl = parentView.findViewById(R.id.startDateLl);
        endDateLl = parentView.findViewById(R.id.endDateLl);
        startDateTv = parentView.findViewById(R.id.startDateTv);
        endDateTv = parentView.findViewById(R.id.endDateTv);
        chartView = parentView.findViewById(R.id.highChart);
        selectedDateTv = parentView.findViewById(R.id.selectedDateTv);
        weightLl = parentView.findViewById(R.id.weightLl);
        maxHeaderLl = parentView.findViewById(R.id.maxHeaderLl);
        minHeaderLl = parentView.findViewById(R.id.minHeaderLl);
        maxValueLl = parentView.findViewById(R.id.maxValueLl);
        minValueLl = parentView.findViewById(R.id.minValueLl);
        maxHeader = parentView.findViewById(R.id.maxHeader);
        minHeaderTv = parentView.findViewById(R.id.minHeaderTv);
        maxValueTv = parentView.findViewById(R.id.maxValueTv);
        minValueTv = parentView.findViewById(R.id.minValueTv);
        chartDataDisplayLL = parentView.findViewById(R.id.chartDataDisplayLL);
        maxValueUnit = parentView.findViewById(R.id.maxValueUnit);
        minValueUnit = parentView.findViewById(R.id.minValueUnit);
        line1 = parentView.findViewById(R.id.line1);
        line2 = parentView.findViewById(R.id.line2);
        weightSwitchCompat = parentView.findViewById(R.id.weightSwitchCompat);
        chartDataLl = parentView.findViewById(R.id.chartDataLl);
        charViewLl = parentView.findViewById(R.id.charViewLl);
        listViewLl = parentView.findViewById(R.id.listViewLl);
        if (getContext() != null) {
            // Tints the switch track with the accent colour; SRC_IN keeps the track's shape and
            // replaces its colour.
            weightSwitchCompat.getTrackDrawable().setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent), PorterDuff.Mode.SRC_IN);
        }

    }

    /**
     * Inflating with a null parent means the container's layout params are not applied to the
     * root. setUp runs here only when a visible hint arrived before the view was created. In the
     * resumed case setUserVisibleHint calls setUp itself, and with no visible hint yet neither
     * path runs it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.report_layout, null);
        if (!fragmentResume) {
            if (fragmentVisible) {
                setUp();
            }
        }
        return parentView;
    }

    /**
     * Order matters: views must be bound before getValueFromArguments writes labels and
     * callGetReportAPI reads the date TextViews. Each call rebinds views, re-reads the arguments,
     * sends a new request and replaces the listeners.
     */
    private void setUp() {
        intIds();
        getValueFromArguments(getArguments());
        handleClickEvent();
        AppUtils.hideKeyboard(getActivity());
    }

    /**
     * Fills the default range from AppUtils helpers. The text must be in the form that
     * AppUtils.getDateInMillis and getBackendFormattedDate parse, because the range is always read
     * back from these TextViews.
     */
    private void setDates() {
        startDateTv.setText(AppUtils.getSevenDaysBackDate());
        endDateTv.setText(AppUtils.getTodayDate());
    }

    /**
     * Reads the argument bundle; a null bundle leaves everything untouched and sends no request.
     */
    private void getValueFromArguments(Bundle arguments) {
        if (arguments != null) {
            Gson gson = new Gson();
            String userData = arguments.getString("userDto");
            fromWhichDisease = arguments.getString("WHICH_DISEASE");
            String parameterData = arguments.getString("PARAMETER_DTO");
            boolean isFromReport = arguments.getBoolean("IS_FROM_REPORT", false);
            String startDate = arguments.getString("START_DATE");
            String endDate = arguments.getString("END_DATE");
            // Only weight and temperature get the unit switch. Its unchecked side is labelled
            // pounds or Fahrenheit and its checked side kilograms or Celsius, matching the unit
            // chosen in callGetReportAPI.
            if (fromWhichDisease.equalsIgnoreCase("Weight") || fromWhichDisease.equalsIgnoreCase("Temperature")) {
                weightLl.setVisibility(View.VISIBLE);
                if (getContext() != null) {
                    if (fromWhichDisease.equalsIgnoreCase("Weight")) {
                        switchCompatFalseTv.setText(getContext().getString(R.string.lbs));
                        switchCompatTrueTv.setText(getContext().getString(R.string.kgs));
                    } else if (fromWhichDisease.equalsIgnoreCase("Temperature")) {
                        switchCompatFalseTv.setText(getContext().getString(R.string.fahrenheit));
                        switchCompatTrueTv.setText(getContext().getString(R.string.celsius));
                    }
                }

            } else {
                weightLl.setVisibility(View.GONE);
            }

            // A request is sent only when both JSON strings are present; otherwise userDto and
            // parameterDto keep their earlier values.
            if (userData != null && parameterData != null) {
                userDto = gson.fromJson(userData, UserDto.class);
                parameterDto = gson.fromJson(parameterData, ParameterDto.class);
                // Coming from a report, the passed dates are used as they are and the screen opens
                // in list mode. Otherwise the default range is set and isGraphView keeps its
                // current value.
                if (isFromReport) {
                    startDateTv.setText(startDate);
                    endDateTv.setText(endDate);
                    isGraphView = false;
                } else {
                    setDates();
                }
                callGetReportAPI();
            }


        }
    }


    /**
     * Builds and sends the report request for the current range, mode and unit; every listener and
     * callAPI end here.
     */
    private void callGetReportAPI() {
        // Falls back to the parameter's own id when it has no user parameter id. This changes the
        // shared parameterDto, so later calls see the copied value.
        if (parameterDto != null && parameterDto.getUserParameterId() == null) {
            parameterDto.setUserParameterId(parameterDto.getId());
        }
        // A start date after the end date shows a snackbar and sends nothing; equal dates are
        // allowed.
        if (isEndDateIsGrater()) {

            if (userDto != null && parameterDto != null) {

                if (progress != null) {
                    progress.show();
                }
                String reportUrl;


                // The chart asks for ascending order so points are plotted oldest first, while the
                // list asks for descending order so the newest row is on top.
                String sortOrder = "";
                if (isGraphView) {
                    sortOrder = "ascending";
                } else {
                    sortOrder = "descending";
                }
                // Vitals other than weight and temperature use the URL overload that takes no
                // unit.
                if (!fromWhichDisease.equalsIgnoreCase("Weight") && !fromWhichDisease.equalsIgnoreCase("Temperature")) {
                    reportUrl = APIUrls.get().getReport(userDto.getId(), parameterDto.getUserParameterId(), AppUtils.getBackendFormattedDate(startDateTv.getText().toString()), AppUtils.getBackendFormattedDate(endDateTv.getText().toString()), sortOrder);

                } else {
                    // unit is a ready query fragment that starts with '&'. For example,
                    // Temperature with the switch checked gives "&tempUnit=DegreeC", and Weight
                    // unchecked gives "&unit=lbs".
                    String unit = "";


                    boolean isWeight = fromWhichDisease.equalsIgnoreCase("Weight") ? true : false;

                    if (weightSwitchCompat.isChecked()) {
                        unit = isWeight ? "&unit=" + Constants.KGS : "&tempUnit=DegreeC";

                    } else {
                        unit = isWeight ? "&unit=lbs" : "&tempUnit=DegreeF";
                    }
                    reportUrl = APIUrls.get().getReport(userDto.getId(), parameterDto.getUserParameterId(), AppUtils.getBackendFormattedDate(startDateTv.getText().toString()), AppUtils.getBackendFormattedDate(endDateTv.getText().toString()), unit, sortOrder);

                }
                Log.e("url", reportUrl);
                // Hides the detail panel, because the selected point may not exist in the new
                // data.
                chartDataDisplayLL.setVisibility(View.GONE);
                // Shared with the error path, which passes it to AppUtils.getVolleyError. It is
                // given the request after construction through setRequest.
                AuthExpiredCallback authExpiredCallback = new AuthExpiredCallback(getContext());
                // Volley delivers the response on the main thread. The mode is read from
                // isGraphView when the response arrives, not when the request was made.
                GenericRequest reportRequest = new GenericRequest<ReportDto>(Request.Method.GET, reportUrl, ReportDto.class, null,
                        new Response.Listener<ReportDto>() {
                            @Override
                            public void onResponse(ReportDto rDto) {
                                AppUtils.hideProgressBar(progress);
                                ReportFragment.this.rDto = rDto;

                                if (isGraphView) {
                                    performGraphView();
                                } else {
                                    performListView();
                                }
                                Log.e("data", new Gson().toJson(rDto));
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Clears both the callback's progress bar and this fragment's
                                // dialog before showing the message built by AppUtils.
                                authExpiredCallback.hideProgressBar();
                                AppUtils.hideProgressBar(progress);
                                String message = AppUtils.getVolleyError(getContext(), error, authExpiredCallback);
                                AppUtils.openSnackBar(getView(), message);

                            }
                        }
                );
                authExpiredCallback.setRequest(reportRequest);
                ApiService.get().addToRequestQueue(reportRequest);
            }
        } else {
            AppUtils.openSnackBar(getView(), getString(R.string.end_date_grater_start_date));
        }
    }

    /**
     * Marks list mode as selected, then shows the recorded values as rows or the empty view.
     */
    private void performListView() {
        // Does nothing while detached. The button styling mirrors performGraphView with the roles
        // swapped.
        if (getContext() != null) {
            listView.setBackgroundResource(R.drawable.image_border_selected);
            graphView.setBackgroundResource(R.drawable.image_border_not_selected);
            listView.setPadding(15, 15, 15, 15);
            graphView.setPadding(15, 15, 15, 15);
            listView.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
            graphView.setColorFilter(ContextCompat.getColor(getContext(), R.color.report_image_color));
            // A null response, a null dates list and an empty dates list all lead to the empty
            // view.
            boolean hasRows = rDto != null && rDto.getDates() != null && rDto.getDates().size() > 0;
            charViewLl.setVisibility(View.GONE);
            listViewLl.setVisibility(hasRows ? View.VISIBLE : View.GONE);
            emptyView.setVisibility(hasRows ? View.GONE : View.VISIBLE);
            if (hasRows) {
                // A new adapter is built over the response's list on every list render.
                reportVitalAdapter = new ReportVitalAdapter(getContext(), rDto.getDates());
                vitalListView.setAdapter(reportVitalAdapter);
            }
        }
    }

    /**
     * Marks chart mode as selected, then draws the chart or shows the empty view; does nothing
     * while detached.
     */
    private void performGraphView() {

        if (getContext() != null) {
            // Logs an analytics event on every chart render, including re-renders after a unit or
            // date change.
            AppUtils.logEvent("CNDTN_VITAL_SCR_REPORT_CHART_UPDATED");
            graphView.setBackgroundResource(R.drawable.image_border_selected);
            listView.setBackgroundResource(R.drawable.image_border_not_selected);
            listView.setPadding(15, 15, 15, 15);
            graphView.setPadding(15, 15, 15, 15);
            graphView.setColorFilter(ContextCompat.getColor(getContext(), R.color.white));
            listView.setColorFilter(ContextCompat.getColor(getContext(), R.color.report_image_color));

            // Unlike list mode, this check requires getDates() to be non-null whenever rDto is
            // set.
            if ((rDto != null) && (rDto.getDates().size() > 0)) {
                charViewLl.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                listViewLl.setVisibility(View.GONE);
                setChartData(rDto);

            } else {
                charViewLl.setVisibility(View.GONE);
                listViewLl.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);

            }
        }


    }

    /**
     * Each mode button sets the mode and fetches again instead of re-rendering rDto, so the sort
     * order always matches the mode.
     */
    private void handleClickEvent() {
        listView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGraphView = false;
                callGetReportAPI();
            }
        });

        graphView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isGraphView = true;
                callGetReportAPI();
            }
        });

        // Flipping the unit hides the detail panel and fetches the same range in the other unit.
        weightSwitchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                chartDataDisplayLL.setVisibility(View.GONE);
                callGetReportAPI();
            }
        });


        // Hands the configure label to the host listener.
        trackNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveListener.onSaveClicked(getString(R.string.configure));
            }
        });

        startDateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openStartDateDialogPicker();
            }
        });
        endDateLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openEndDateDialogPicker();
            }
        });


    }

    /**
     * Opens a picker on today's date and blocks future dates. If the end TextView holds a real
     * date rather than the placeholder, that date is preselected.
     */
    private void openEndDateDialogPicker() {
        if (getContext() != null) {
            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR); // current year
            int mMonth = c.get(Calendar.MONTH); // current month
            int mDay = c.get(Calendar.DAY_OF_MONTH); // current day
            // date picker dialog
            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                            // monthOfYear is zero-based, so 1 is added. Single digits are
                            // zero-padded into MM/dd/yyyy: month index 2 and day 5 give "03/05/"
                            // followed by the year.
                            String month = "" + (monthOfYear + 1);
                            month = month.trim().length() == 1 ? "0" + month : month;
                            String day = "" + dayOfMonth;
                            day = day.trim().length() == 1 ? "0" + day : day;

                            endDateTv.setText(month + "/" + day + "/" + year);
                            AppUtils.logEvent("CNDTN_VITAL_SCR_REPORT_END_DATE_SLCT");
                            // Fetches at once; a range that is now reversed only shows the
                            // snackbar.
                            callGetReportAPI();

                        }
                    }, mYear, mMonth, mDay);
            // The limit is the moment the picker opened, so a date later than today cannot be
            // picked.
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            AppUtils.setDialogBoxButton(getContext(), datePickerDialog);
            if (endDateTv.getText() != null && !endDateTv.getText().toString().equalsIgnoreCase("" + getString(R.string.end_date))) {
                AppUtils.setSelectedDate(datePickerDialog, endDateTv.getText().toString().trim());
            }

            datePickerDialog.show();
        }
    }

    /**
     * Same flow as the end-date picker, writing the chosen date to the start TextView.
     */
    private void openStartDateDialogPicker() {
        if (getContext() != null) {

            final Calendar c = Calendar.getInstance();
            int mYear = c.get(Calendar.YEAR); // current year
            int mMonth = c.get(Calendar.MONTH); // current month
            int mDay = c.get(Calendar.DAY_OF_MONTH); // current day

            DatePickerDialog datePickerDialog = new DatePickerDialog(getContext(), android.R.style.Theme_DeviceDefault_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {


                    String month = "" + (monthOfYear + 1);
                    month = month.trim().length() == 1 ? "0" + month : month;
                    String day = "" + dayOfMonth;
                    day = day.trim().length() == 1 ? "0" + day : day;

                    startDateTv.setText(month + "/" + day + "/" + year);
                    AppUtils.logEvent("CNDTN_VITAL_SCR_REPORT_START_DATE_SLCT");
                    callGetReportAPI();
                }
            }, mYear, mMonth, mDay);
            datePickerDialog.getDatePicker().setMaxDate(c.getTimeInMillis());
            AppUtils.setDialogBoxButton(getContext(), datePickerDialog);
            if (startDateTv.getText() != null && !startDateTv.getText().toString().equalsIgnoreCase("" + getString(R.string.start_date))) {
                AppUtils.setSelectedDate(datePickerDialog, startDateTv.getText().toString().trim());
            }

            datePickerDialog.show();
        }

    }

    /**
     * Turns the report into Highcharts options and reloads chartView. It also rebuilds list1 and
     * list2, which setValue indexes later.
     */
    private void setChartData(ReportDto rDto) {
        try {
            if (rDto != null && (rDto.getDates().size() > 0)) {
                chartView.setVisibility(View.GONE);
                chartDataLl.setVisibility(View.VISIBLE);
                chartView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                List<TrackConfigurationDto> datesList = rDto.getDates();
                if (datesList != null && datesList.size() > 0) {
                    // Both lists are replaced, not appended to, so each chart draw has exactly one
                    // entry per date. For example, three readings give list2 three pairs at
                    // positions 0 to 2.
                    list1 = new ArrayList<>();
                    list2 = new ArrayList<>();
                    for (int i = 0; i < datesList.size(); i++) {
                        TrackConfigurationDto trackConfigurationDto = datesList.get(i);
                        List<Object> list1a = new ArrayList<>();
                        List<Object> list2b = new ArrayList<>();
                        // Blood Pressure adds the maximum to list1 and the minimum to list2. Other
                        // vitals use only list2, holding the maximum, and list1 stays empty.
                        if (fromWhichDisease.equalsIgnoreCase("Blood Pressure")) {
                            list1a.add(trackConfigurationDto.getRecordedDate());
                            list1a.add(trackConfigurationDto.getMaxBaselineValue());
                            list1.add(list1a);

                            list2b.add(trackConfigurationDto.getRecordedDate());
                            list2b.add(trackConfigurationDto.getMinBaselineValue());
                            list2.add(list2b);
                        } else {
                            list2b.add(trackConfigurationDto.getRecordedDate());
                            list2b.add(trackConfigurationDto.getMaxBaselineValue());
                            list2.add(list2b);
                        }

                    }

                    HIOptions options = new HIOptions();
                    HIChart chart = new HIChart();
                    chart.setType("line");
                    options.setChart(chart);
                    HITitle title = new HITitle();
                    title.setText("");
                    options.setTitle(title);
                    HISubtitle subtitle = new HISubtitle();
                    subtitle.setText("");
                    options.setSubtitle(subtitle);
                    // A category x axis that is hidden; point positions come from their order in
                    // the data.
                    HIXAxis xAxis = new HIXAxis();
                    xAxis.setType("category");
                    HITitle xAxisTitle = new HITitle();
                    xAxisTitle.setText("Date And Time");
                    xAxis.setTitle(xAxisTitle);
                    xAxis.setVisible(false);
                    options.setXAxis(new ArrayList<HIXAxis>(Collections.singletonList(xAxis)));
                    HIYAxis yAxis = new HIYAxis();
                    yAxis.setTitle(new HITitle());
                    // The axis title uses the first record's unit. For example, Weight with unit
                    // "lbs" gives "Weight (lbs)".
                    yAxis.getTitle().setText(fromWhichDisease + " (" + rDto.getDates().get(0).getMeasurementUnit() + ")");
                    options.setYAxis(new ArrayList<HIYAxis>(Collections.singletonList(yAxis)));
                    HICredits credits = new HICredits();
                    credits.setEnabled(false);
                    options.setCredits(credits);
                    HISeries series = new HISeries();
                    series.setName("");
                    HIExporting exporting = new HIExporting();
                    exporting.setEnabled(false);
                    options.setExporting(exporting);
                    HIPlotOptions plotOptions = new HIPlotOptions();
                    // These series-level plot options apply to every series added below, including
                    // the point-click handler and the markers.
                    plotOptions.setSeries(new HISeries());
                    HISeries series1 = plotOptions.getSeries();
                    plotOptions.getSeries().setLabel(new HILabel());
                    plotOptions.getSeries().getLabel().setConnectorAllowed(false);
                    plotOptions.getSeries().setPoint(new HIPoint());
                    plotOptions.getSeries().getPoint().setEvents(new HIEvents());
                    // Point click shows the selected point's details below the chart
                    plotOptions.getSeries().getPoint().getEvents().setClick(new HIFunction((HIChartContext thisContext) -> {
                        Object x = thisContext.getProperty("x");
                        Object y = thisContext.getProperty("y");
                        setValue(x, y);
                    }, new String[]{"x", "y"}));
                    // The tooltip is turned off; tapped point details appear in the panel below
                    // instead.
                    HITooltip tooltip = new HITooltip();
                    tooltip.setShared(true);
                    tooltip.setEnabled(false);
                    options.setTooltip(tooltip);
                    HIMarker marker = new HIMarker();
                    marker.setEnabled(true);
                    series1.setMarker(marker);
                    options.setPlotOptions(plotOptions);
                    // A responsive rule that places the legend horizontally at the top left.
                    HIResponsive responsive = new HIResponsive();
                    HIRules rules = new HIRules();
                    HICondition condition = new HICondition();
                    rules.setCondition(condition);
                    HashMap chartOptions = new HashMap();
                    HashMap legend = new HashMap();
                    legend.put("layout", "horizontal");
                    legend.put("align", "left");
                    legend.put("verticalAlign", "top");
                    chartOptions.put("legend", legend);
                    rules.setChartOptions(chartOptions);
                    responsive.setRules(new ArrayList<HIRules>(Collections.singletonList(rules)));
                    options.setResponsive(responsive);

                    // Used for BloodPressure
                    if (fromWhichDisease.equalsIgnoreCase("Blood Pressure")) {
                        HISeries series2 = new HISeries();
                        series2.setName(rDto.getDates().get(0).getMaxBaselineDisplayName());
                        series2.setData(new ArrayList<>(list1));
                        HIColor color = HIColor.initWithHexValue(chartOneColor);
                        series2.setColor(color);
                        HISeries series3 = new HISeries();
                        series3.setName(rDto.getDates().get(0).getMinBaselineDisplayName());
                        series3.setData(new ArrayList<>(list2));
                        HIColor color2 = HIColor.initWithHexValue(chartTwoColor);
                        series3.setColor(color2);
                        options.setSeries(new ArrayList<>(Arrays.asList(series2, series3)));
                        chartView.setOptions(options);
                        chartView.reload();
                    } else {

                        // Other vitals plot one series, named after the first record's measurement
                        // unit.
                        HISeries series2 = new HISeries();
                        series2.setName(rDto.getDates().get(0).getMeasurementUnit());
                        series2.setData(new ArrayList<>(list2));
                        HIColor color = HIColor.initWithHexValue(chartOneColor);
                        series2.setColor(color);
                        options.setSeries(new ArrayList<>(Arrays.asList(series2)));
                        chartView.setOptions(options);
                        chartView.reload();
                    }
                }
            } else {
                chartDataLl.setVisibility(View.VISIBLE);
                chartView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The point index is passed as x. It is rounded and used to index list1, list2 and
     * rDto.getDates() together. This works because all three are filled in the same order, one
     * entry per date, so x must be less than their size. For example, x 2.0 rounds to 2 and
     * selects the third date.
     */
    private void setValue(Object x, Object y) {
        try {
            if (getActivity() != null) {
                // The click callback may arrive off the UI thread, so view updates are posted.
                // When the caller is already on the UI thread, runOnUiThread runs the body at
                // once.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        chartDataDisplayLL.setVisibility(View.VISIBLE);
                        // Posted so the scroll happens after the newly shown panel has been laid
                        // out.
                        scrollView.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                        // x arrives as a number object; it goes through its string form to a
                        // double and is then rounded.
                        String val = "" + String.valueOf(x);
                        long pointIndex = Math.round(Double.parseDouble(val));
                        // Blood Pressure shows both the maximum and minimum rows, lines and dots.
                        if (fromWhichDisease.equalsIgnoreCase("Blood Pressure")) {
                            minHeaderLl.setVisibility(View.VISIBLE);
                            minValueLl.setVisibility(View.VISIBLE);
                            line1.setVisibility(View.VISIBLE);
                            line2.setVisibility(View.VISIBLE);
                            maxHeader.setVisibility(View.VISIBLE);
                            maxDotView.setVisibility(View.VISIBLE);
                            minDotView.setVisibility(View.VISIBLE);
                            // The date comes from list2, while the displayed maximum, label and
                            // unit come from rDto.getDates() at the same index.
                            if (list2 != null && list2.size() > 0) {
                                List<Object> objects2 = list2.get(Integer.parseInt("" + pointIndex));
                                String date = objects2.get(0).toString();
                                String maxValue = objects2.get(1).toString();
                                selectedDateTv.setText(AppUtils.getDateInReportFormatted(date));
                                TrackConfigurationDto dto = rDto.getDates().get(Integer.parseInt("" + pointIndex));
                                String maxBaselineDisplayName = dto.getMaxBaselineDisplayName();
                                Double maxBaselineValue = dto.getMaxBaselineValue();
                                maxHeader.setText(maxBaselineDisplayName);
                                maxValueTv.setText("" + maxBaselineValue);
                                maxValueUnit.setText(dto.getMeasurementUnit());
                            }
                            // The minimum row reads its label, value and unit from rDto.getDates()
                            // at the same index.
                            if (list1 != null && list1.size() > 0) {
                                List<Object> objects1 = list1.get(Integer.parseInt("" + pointIndex));
                                String date1 = objects1.get(0).toString();
                                String minValue = objects1.get(1).toString();
                                TrackConfigurationDto dto = rDto.getDates().get(Integer.parseInt("" + pointIndex));
                                String minBaselineDisplayName = dto.getMinBaselineDisplayName();
                                minHeaderTv.setText(minBaselineDisplayName);
                                Double minBaselineValue = dto.getMinBaselineValue();
                                minValueTv.setText("" + minBaselineValue);
                                minValueUnit.setText(dto.getMeasurementUnit());
                            }

                        } else {
                            // Other vitals hide the minimum row, the separator lines, the maximum
                            // header and its dot. Only the date, the value and the unit stay
                            // visible.
                            minHeaderLl.setVisibility(View.GONE);
                            minValueLl.setVisibility(View.GONE);
                            line1.setVisibility(View.GONE);
                            line2.setVisibility(View.GONE);
                            if (list2 != null && list2.size() > 0) {
                                List<Object> objects2 = list2.get(Integer.parseInt("" + pointIndex));
                                String date = objects2.get(0).toString();
                                String maxValue = objects2.get(1).toString();
                                selectedDateTv.setText(AppUtils.getDateInReportFormatted(date));
                                // Only the display name and unit come from the first record; the
                                // value comes from the tapped point's list2 entry.
                                TrackConfigurationDto dto = rDto.getDates().get(0);
                                String maxBaselineDisplayName = dto.getMaxBaselineDisplayName();
                                maxHeader.setText(maxBaselineDisplayName);
                                maxHeader.setVisibility(View.GONE);
                                maxDotView.setVisibility(View.GONE);
                                maxValueTv.setText("" + maxValue);
                                maxValueUnit.setText(dto.getMeasurementUnit());
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Compares the two TextViews as parsed milliseconds. Equal values count as valid, so a one-day
     * range is accepted.
     */
    private boolean isEndDateIsGrater() {
        Long startDate = AppUtils.getDateInMillis(startDateTv.getText().toString());
        Long endDate = AppUtils.getDateInMillis(endDateTv.getText().toString());
        if (endDate >= startDate) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Three cases. Visible and resumed runs setUp now. Visible but not resumed leaves setUp to
     * onCreateView through fragmentVisible. Hidden after any visible hint clears both flags.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            fragmentResume = true;
            fragmentVisible = false;
            fragmentOnCreated = true;
            setUp();
        } else if (isVisibleToUser) {
            fragmentResume = false;
            fragmentVisible = true;
            fragmentOnCreated = true;
        } else if (fragmentOnCreated) {
            fragmentVisible = false;
            fragmentResume = false;
        }
    }

    /**
     * Public way to fetch again with the current dates, mode and unit. setUp must have run first,
     * so that views are bound and fromWhichDisease is set.
     */
    public void callAPI() {

        callGetReportAPI();

    }


    public void openTrackPage(ParameterDto parameterDto) {

    }
}
