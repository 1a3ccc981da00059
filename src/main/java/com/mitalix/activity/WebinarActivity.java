/*
 * Fetches the stored user's webinar list with a GET through queueWithProgress and shows the titles
 * in a single-choice list. The two int extras are read once in onCreate and passed into the
 * request, so the success handler can mark one row as checked and scroll to it. The empty text is
 * set in initializeIds and shown only when the response has no rows.
 */
package com.mitalix.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.android.volley.Request;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.model.UserDto;
import com.mitalix.model.WebinarDto;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's webinars. The one named by the "webinar_id" extra is selected, else the row at
 * "selected_index".
 */
public class WebinarActivity extends AppCompatActivity {

    private LinearLayout mParentLayout;
    private ListView mListViewWebinars;
    private TextView mTextViewEmpty;
    private ProgressDialogSetup progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_screen);
        setupToolbar();
        initializeIds();
        // Both extras default to 0, so without them the first row is chosen, and 0 is also the id
        // compared against.
        callWebinarListAPI(getIntent().getIntExtra("selected_index", 0), getIntent().getIntExtra("webinar_id", 0));
    }

    private void callWebinarListAPI(int selectedIndex, int webinarId) {
        UserDto userDto = ApplicationPreferences.get().getUserDetails().getUserDTO();
        AppUtils.queueWithProgress(this, progress, mParentLayout, Request.Method.GET, APIUrls.get().getWebinarList(userDto.getId()),
                WebinarDto.WebinarDtoList.class, null, response -> {
            List<String> rows = new ArrayList<>();
            // Starts from the index extra; a matching id overrides it, and when several ids match,
            // the last one wins.
            int selected = selectedIndex;
            for (int i = 0; i < response.size(); i++) {
                rows.add(response.get(i).getTitle());
                // A null id is skipped before the comparison unboxes it for a numeric match.
                if (response.get(i).getId() != null && response.get(i).getId() == webinarId) {
                    selected = i;
                }
            }
            mListViewWebinars.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, rows));
            // An index out of range, such as 5 with three rows, leaves no row checked.
            if (selected >= 0 && selected < rows.size()) {
                mListViewWebinars.setItemChecked(selected, true);
                mListViewWebinars.setSelection(selected);
            }
            // Visibility is set here by hand rather than through setEmptyView.
            mTextViewEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        });
    }

    private void initializeIds() {
        mParentLayout = findViewById(R.id.layout_parent);
        mListViewWebinars = findViewById(R.id.listview_items);
        // Single choice mode is what lets setItemChecked mark one row in the single-choice row
        // layout.
        mListViewWebinars.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        mTextViewEmpty = findViewById(R.id.textview_empty);
        mTextViewEmpty.setText(getString(R.string.home_no_webinars));
        progress = ProgressDialogSetup.getProgressDialog(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.home_webinars));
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
