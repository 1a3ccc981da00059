/*
 * Fetches the weekly report groups with a GET through queueWithProgress, flattens the weeks of
 * every group in the map's iteration order into one list, and shows each week as a formatted date
 * range. mWeeks holds the WeeklyReportData objects in the same order as the rows, so a tapped
 * position indexes straight into it. A tap builds the health report URL from the stored user's id
 * and that week's start and end dates and opens it in PDFWebViewActivity.
 */
package com.mitalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.model.GetWeeklyReportListResponse;
import com.mitalix.model.UserDto;
import com.mitalix.model.WeeklyReportData;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The weeks that the Weekly Health Report API gives, one per row, group by group. A tap opens that week's health report.
 */
public class WeeklyHealthReportActivity extends AppCompatActivity {

    /**
     * Pattern of abbreviated month name, unpadded day and four-digit year; the month name follows
     * the default locale.
     */
    private static final DateTimeFormatter DISPLAY_FORMAT = DateTimeFormatter.ofPattern("MMM d, yyyy");

    private LinearLayout mParentLayout;
    private ListView mListViewWeeks;
    private ProgressDialogSetup progress;
    /**
     * Kept in step with the adapter rows: each week is added here in the same pass in which its
     * row is added.
     */
    private final List<WeeklyReportData> mWeeks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_screen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.home_weekly_health_report));
        mParentLayout = findViewById(R.id.layout_parent);
        mListViewWeeks = findViewById(R.id.listview_items);
        progress = ProgressDialogSetup.getProgressDialog(this);
        callWeeklyReportListAPI();
        // The list has no adapter until the response arrives, so taps can only reach positions
        // that mWeeks already holds.
        mListViewWeeks.setOnItemClickListener((parent, view, position, id) -> openReport(mWeeks.get(position)));
    }

    private void callWeeklyReportListAPI() {
        AppUtils.queueWithProgress(this, progress, mParentLayout, Request.Method.GET, APIUrls.get().getWeeklyHealthReport(),
                GetWeeklyReportListResponse.class, null, response -> {
            // Runs only on success; failures are handled inside queueWithProgress and leave the
            // list empty.
            showWeeks(response.getData());
        });
    }

    private void showWeeks(Map<String, List<WeeklyReportData>> groups) {
        List<String> rows = new ArrayList<>();
        if (groups != null) {
            // The group keys are not shown; rows follow the map's own iteration order.
            for (List<WeeklyReportData> weeks : groups.values()) {
                if (weeks != null) {
                    for (WeeklyReportData week : weeks) {
                        mWeeks.add(week);
                        // LocalDate.parse needs ISO yyyy-MM-dd text, and any other form throws
                        // DateTimeParseException.
                        rows.add(LocalDate.parse(week.getStartDate()).format(DISPLAY_FORMAT) + " - "
                                + LocalDate.parse(week.getEndDate()).format(DISPLAY_FORMAT));
                    }
                }
            }
        }
        mListViewWeeks.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private void openReport(WeeklyReportData week) {
        UserDto userDto = ApplicationPreferences.get().getUserDetails().getUserDTO();
        Intent intent = new Intent(this, PDFWebViewActivity.class);
        intent.putExtra("TITLE", getString(R.string.home_weekly_health_report));
        // Start and end go into the URL as the raw strings the API sent, not in the display form.
        intent.putExtra("URL", APIUrls.get().getHealthReport(userDto.getId(),
                week.getStartDate(), week.getEndDate()));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
