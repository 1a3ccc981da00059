package com.mitalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.model.UserDto;
import com.mitalix.utils.ApplicationPreferences;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * The last weeks, ending today, one per row. A tap opens that week's health report.
 */
public class WeeklyHealthReportActivity extends AppCompatActivity {

    private static final int WEEKS = 4;
    private static final DateTimeFormatter BACKEND_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DISPLAY_FORMAT = DateTimeFormatter.ofPattern("MMM d, yyyy");

    private ListView mListViewWeeks;
    private final List<LocalDate[]> mWeeks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_screen);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.home_weekly_health_report));
        mListViewWeeks = findViewById(R.id.listview_items);
        showWeeks();
        mListViewWeeks.setOnItemClickListener((parent, view, position, id) -> openReport(mWeeks.get(position)));
    }

    private void showWeeks() {
        List<String> rows = new ArrayList<>();
        LocalDate end = LocalDate.now();
        for (int i = 0; i < WEEKS; i++) {
            LocalDate start = end.minusDays(6);
            mWeeks.add(new LocalDate[]{start, end});
            rows.add(start.format(DISPLAY_FORMAT) + " - " + end.format(DISPLAY_FORMAT));
            end = start.minusDays(1);
        }
        mListViewWeeks.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    private void openReport(LocalDate[] week) {
        UserDto userDto = ApplicationPreferences.get().getUserDetails().getUserDTO();
        Intent intent = new Intent(this, PDFWebViewActivity.class);
        intent.putExtra("TITLE", getString(R.string.home_weekly_health_report));
        intent.putExtra("URL", APIUrls.get().getHealthReport(userDto.getId(),
                week[0].format(BACKEND_FORMAT), week[1].format(BACKEND_FORMAT)));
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
