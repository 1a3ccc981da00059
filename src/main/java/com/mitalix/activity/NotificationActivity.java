/*
 * There are two paths. With the inbox flag and a CleverTap instance available, the app inbox opens
 * and this activity finishes before any layout is set; otherwise the list screen loads. The
 * notifications field is shared: each load replaces it and rebuilds the adapter from it, and item
 * clicks index into it. A tap sends a PUT for that notification and, on success, reloads the whole
 * list, which also refreshes the stored unread count.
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
import com.clevertap.android.sdk.CleverTapAPI;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.model.APIMessageResponse;
import com.mitalix.model.NotificationsDto.Notification;
import com.mitalix.model.NotificationsDto;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.widget.ProgressDialogSetup;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's notifications. A tap marks one as read. With the "cleverTapInbox" extra the CleverTap
 * app inbox is opened instead.
 */
public class NotificationActivity extends AppCompatActivity {

    private LinearLayout mParentLayout;
    private ListView mListViewNotifications;
    private TextView mTextViewEmpty;
    private ProgressDialogSetup progress;
    /**
     * Rows are built from this list in the same order, so a list position is also an index into
     * it.
     */
    private List<Notification> mNotifications = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("cleverTapInbox", false)) {
            CleverTapAPI cleverTapAPI = CleverTapAPI.getDefaultInstance(this);
            // When no instance is available, the normal list screen is shown instead.
            if (cleverTapAPI != null) {
                cleverTapAPI.showAppInbox();
                finish();
                // Returning here skips the layout and view setup of a finishing activity.
                return;
            }
        }
        setContentView(R.layout.activity_list_screen);
        setupToolbar();
        initializeIds();
        mListViewNotifications.setOnItemClickListener((parent, view, position, id) ->
                callMarkAsReadAPI(mNotifications.get(position)));
        callNotificationAPI();
    }

    private void callNotificationAPI() {
        AppUtils.queueWithProgress(this, progress, mParentLayout, Request.Method.GET, APIUrls.get().getNotification(),
                NotificationsDto.class, null, response -> {
            mNotifications = response.getNotification();
            // The unread count is taken from the server's answer, not counted from the list.
            ApplicationPreferences.get().setNotificationCount(response.getUnreadCount());
            showNotifications();
        });
    }

    private void showNotifications() {
        List<String> rows = new ArrayList<>();
        for (Notification notification : mNotifications) {
            // Each row is the title, a newline and the message; for example, "Reminder" and "Take
            // dose" become "Reminder\nTake dose".
            rows.add(notification.getTitle() + "\n" + notification.getMessage());
        }
        mListViewNotifications.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        // The empty text shows only when the loaded list has no rows.
        mTextViewEmpty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void callMarkAsReadAPI(Notification notification) {
        // No progress dialog is shown for this request; both listeners only call the callback's
        // hideProgressBar.
        AuthExpiredCallback callback = new AuthExpiredCallback(this);
        GenericRequest<APIMessageResponse> request = new GenericRequest<>(Request.Method.PUT,
                APIUrls.get().getupdateNotificationStatus(notification.getId()), APIMessageResponse.class, null, response -> {
            callback.hideProgressBar();
            // A successful mark reloads the whole list, so the read state and unread count come
            // from the server.
            callNotificationAPI();
        }, error -> {
            callback.hideProgressBar();
            String errorStr = AppUtils.getVolleyError(this, error, callback);
            AppUtils.openSnackBar(mParentLayout, errorStr);
        });
        callback.setRequest(request);
        ApiService.get().addToRequestQueue(request);
    }

    private void initializeIds() {
        mParentLayout = findViewById(R.id.layout_parent);
        mListViewNotifications = findViewById(R.id.listview_items);
        mTextViewEmpty = findViewById(R.id.textview_empty);
        mTextViewEmpty.setText(getString(R.string.home_no_notifications));
        progress = ProgressDialogSetup.getProgressDialog(this);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.home_notifications));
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
