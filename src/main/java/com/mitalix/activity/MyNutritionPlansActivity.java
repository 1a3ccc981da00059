/*
 * Lists the nutrition plans returned by the server under month headers, and lets the user open any
 * row in a PDF viewer screen or download it. onCreate sets up the toolbar and views, gets the
 * DownloadManager and then posts the plan request. On success the month-keyed map is flattened
 * into combinedList and headerIndexList, which go with monthName to MyNutritionPlanListAdapter.
 * Row clicks come back through rv_click with a position that indexes combinedList, so that list
 * must keep the order the adapter was given. A download first checks the write-storage permission
 * and asks for it if missing, then queues the file with DownloadManager using the stored access
 * token.
 */
package com.mitalix.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.google.android.material.snackbar.Snackbar;
import com.mitalix.R;
import com.mitalix.adapter.MyNutritionPlanListAdapter;
import com.mitalix.api.APIUrls;
import com.mitalix.api.AuthExpiredCallback;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.MyNutritionPlanData;
import com.mitalix.model.MyNutritionPlansResponseDTO;
import com.mitalix.net.ApiService;
import com.mitalix.net.GenericRequest;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.Constants;
import com.mitalix.widget.ProgressDialogSetup;

import io.intercom.android.sdk.Intercom;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MyNutritionPlansActivity extends AppCompatActivity implements RvClickListener {

    private Context context;
    private ProgressDialogSetup progress;
    private TextView mTextViewNoData;
    private View mParentLayout;
    /**
     * Holds the last parsed response; only the success handler reads it.
     */
    private MyNutritionPlansResponseDTO nutritionPlansResponseDTO;
    private RecyclerView mRecyclerViewNutritionPlans;
    private DownloadManager downloadManager;
    /**
     * Set once in initializeDownloadManager, so every download is saved under this same name in
     * the public Downloads folder.
     */
    private String fileName;
    /**
     * Request code passed with both storage permission requests in requestCameraPermission.
     */
    private int PERMISSION_REQUEST_CODE = 200;
    /**
     * Becomes true only after the user taps OK on the rationale snackbar. From then on, a refusal
     * with no rationale opens the enable-permission dialog instead of asking again. It is an
     * instance field, so a new activity starts at false again.
     */
    private boolean isFirstTimePermissionAsk = false;
    /**
     * Header labels, one per map key, in the map's iteration order.
     */
    private List<String> monthName = new ArrayList<>();
    /**
     * Row in combinedList where each month's rows begin; entry i belongs to monthName entry i.
     */
    private List<Integer> headerIndexList = new ArrayList<>();
    /**
     * Every plan row from every month, flattened in month order; adapter positions from rv_click
     * index into this list.
     */
    private List<MyNutritionPlanData> combinedList = new ArrayList<>();
    /**
     * Each month's plan list as returned, kept in the same order as monthName.
     */
    private List<List<MyNutritionPlanData>> monthGroups = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_nutrition_plans);
        setupToolbar();
        initializeIds();
        initializeDownloadManager();
        // Runs last because its callbacks use progress, the text view and the RecyclerView that
        // initializeIds assigns.
        callGetMyNutritionPlanAPI();
    }

    private void callGetMyNutritionPlanAPI() {
        try {
            if (progress != null)
                progress.show();
            AuthExpiredCallback callback = new AuthExpiredCallback(this);
            // POST with an empty body; GenericRequest parses the reply into
            // MyNutritionPlansResponseDTO before calling the success lambda.
            GenericRequest<MyNutritionPlansResponseDTO> request = new GenericRequest<MyNutritionPlansResponseDTO>(
                    Request.Method.POST, APIUrls.get().getMyNutritionPlan(), MyNutritionPlansResponseDTO.class, "",
                    (myNutritionPlansResponseDTO) -> {
                        AppUtils.hideProgressBar(progress);
                        nutritionPlansResponseDTO = myNutritionPlansResponseDTO;
                        // getData() maps a month key to that month's plans; an empty map shows the
                        // no-data text in place of the list.
                        if (!myNutritionPlansResponseDTO.getData().isEmpty()) {
                            mTextViewNoData.setVisibility(View.GONE);
                            mRecyclerViewNutritionPlans.setVisibility(View.VISIBLE);
                            setMyNutritionPlanList(nutritionPlansResponseDTO.getData());
                        } else {
                            mTextViewNoData.setVisibility(View.VISIBLE);
                            mRecyclerViewNutritionPlans.setVisibility(View.GONE);
                        }
                    },
                    error -> {
                        AppUtils.hideProgressBar(progress);
                        // The Volley error is turned into a readable message and shown in a
                        // snackbar on the parent layout.
                        String errorMessage = AppUtils.getVolleyError(this, error);
                        AppUtils.openSnackBar(mParentLayout, errorMessage);
                    });
            callback.setRequest(request);
            ApiService.get().addToRequestQueue(request); // Add the request to the RequestQueue.
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Header order follows the entrySet iteration order of whatever Map implementation getData()
     * returns, so the months appear in that order and not sorted.
     */
    private void setMyNutritionPlanList(Map<String, List<MyNutritionPlanData>> data_GetReport) {
        for (Map.Entry<String, List<MyNutritionPlanData>> entry : data_GetReport.entrySet()) {
            String month_Year = entry.getKey();
            List<MyNutritionPlanData> list = entry.getValue();
            // monthName and monthGroups are filled in the same loop, in entrySet order, so
            // month i lines up with group i.
            if (!monthName.contains(month_Year)) {
                monthName.add(month_Year);
            }
            // Every group is added, even one equal to an earlier group (two empty months), so
            // group i stays under month i.
            monthGroups.add(list);
        }
        // The first month always starts at row 0, so this is added before the loop; a single month
        // still gets its header.
        headerIndexList.add(0);
        for (int listCount = 0; listCount < monthGroups.size(); listCount++) {
            for (int rowInGroup = 0; rowInGroup < monthGroups.get(listCount).size(); rowInGroup++) {
                combinedList.add(monthGroups.get(listCount).get(rowInGroup));
            }
            // Each group except the last adds the row where the next group starts, the rows
            // combined so far. For groups of 3, 2 and 4 rows this gives headers [0, 3, 5].
            if (listCount != monthGroups.size() - 1) {
                // No index is added after the last group, because no month follows it.
                headerIndexList.add(combinedList.size());
            }
        }
        // headerIndexList reaches the adapter through the field, not through this call.
        setNutritionPlanListAdapterNew(combinedList, monthName);
    }

    private void setNutritionPlanListAdapterNew(List<MyNutritionPlanData> nutritionPlanList, List<String> monthNameList) {
        // If every month's list is empty, no adapter is attached and the list stays blank.
        if (nutritionPlanList != null && !nutritionPlanList.isEmpty()) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyclerViewNutritionPlans.setLayoutManager(layoutManager);
            MyNutritionPlanListAdapter listAdapter = new MyNutritionPlanListAdapter(this, nutritionPlanList, monthNameList, headerIndexList);
            mRecyclerViewNutritionPlans.setAdapter(listAdapter);
            // Attaches the listener so row buttons call back into rv_click on this activity.
            listAdapter.setRvClickListener(this);
        }
    }

    private void initializeIds() {
        // Kept so that ProgressDialogSetup below gets an activity context.
        context = MyNutritionPlansActivity.this;
        mParentLayout = findViewById(R.id.parentLayout);
        mTextViewNoData = findViewById(R.id.textview_no_data);
        progress = ProgressDialogSetup.getProgressDialog(context);
        mRecyclerViewNutritionPlans = findViewById(R.id.recyclerview_mynutritionplan_report);
        // Hides the Intercom launcher while this screen is set up.
        Intercom.client().setLauncherVisibility(Intercom.Visibility.GONE);
    }

    private void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null here because setSupportActionBar has just installed
        // the toolbar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_baseline_arrow_back_ios_24);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);
        getSupportActionBar().setTitle(getString(R.string.my_nutritionplan));
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.grayish_brown));
    }

    private void initializeDownloadManager() {
        // Stored for downloadUsingManager, which queues every download through it.
        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        fileName = "MyNutritionPlan.pdf";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar up arrow closes the screen; the item is still passed to super.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void rv_click(int position, int btnPosition, String btnAction) {
        // The action string is compared, ignoring case, against the two constants; any other
        // action is ignored. position is the row in combinedList.
        if (btnAction.equalsIgnoreCase(Constants.DOWNLOAD_REPORT)) {
            startDownloadingFile(position);
        } else if (btnAction.equalsIgnoreCase(Constants.OPEN_PDF)) {
            openPdfInWebView(position);
        }
    }

    private void openPdfInWebView(int position) {
        // Rows without a URL do nothing. Otherwise the file name and URL go to PDFWebViewActivity
        // as the TITLE and URL extras.
        if (combinedList.get(position).getNutritionPlanUrl() != null) {
            Intent intent = new Intent(this, PDFWebViewActivity.class);
            intent.putExtra("TITLE", combinedList.get(position).getNutritionPlanFileName());
            intent.putExtra("URL", combinedList.get(position).getNutritionPlanUrl());
            startActivity(intent);
        }
    }

    private void startDownloadingFile(int position) {
        // With the permission granted the row downloads at once. If not, only the request is made
        // and the tap is not replayed after a grant, so the user taps the row again.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            callExportReportAPI(position);
        } else {
            requestCameraPermission();
        }
    }

    private void requestCameraPermission() {
        // Permission has not been granted and must be requested.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Snackbar.make(mParentLayout, "Permissions required",
                    Snackbar.LENGTH_INDEFINITE).setAction(R.string.ok, view -> {
                // Asks for read and write storage together under PERMISSION_REQUEST_CODE.
                ActivityCompat.requestPermissions(MyNutritionPlansActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
                isFirstTimePermissionAsk = true;
                // Saved as soon as OK is tapped, before the user answers the system prompt.
                ApplicationPreferences.get().saveStringValue(Constants.IS_PERMISSION_GRANTED, "true");
            }).show();
        } else {
            // If the user already denies the permission and clicks NEVER ASK AGAIN for asking the permission.
            if (isFirstTimePermissionAsk) {
                showEnablePermissionDialog();
            } else {
                // Storage permission has not been granted yet. Request it directly.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        PERMISSION_REQUEST_CODE);
            }
        }
    }

    private void callExportReportAPI(int position) {
        try {
            if (combinedList != null) {
                // The URL combines the stored login user's id with the plan id of the tapped row.
                String downloadFileUrl = APIUrls.get().getMyNutritionPlanDownload(ApplicationPreferences.get().getUserDetails().getUserDTO().getId(),
                        combinedList.get(position).getId());
                downloadUsingManager(downloadFileUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downloadUsingManager(String url) {
        // The download goes to the public Downloads folder under fileName. The system notification
        // stays visible after the download completes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle("MyNutritionPlan")
                .setDescription("File is downloading...")
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName)
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The download manager sends the bearer token from the stored login details, so the server
        // receives the request as this user's.
        request.addRequestHeader("Authorization", "Bearer " + ApplicationPreferences.get().getUserDetails().getAccessToken());
        downloadManager.enqueue(request);
        // Shown as soon as the download is queued, not when it finishes.
        Toast.makeText(this, "Downloading Started..", Toast.LENGTH_SHORT).show();
    }

    /**
     * Reuses the food diary popup layout, putting the enable-permission message in its title view.
     */
    private void showEnablePermissionDialog() {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayout = inflater.inflate(R.layout.layout_food_diary_popup, null);
        Button mButtonOk = dialogLayout.findViewById(R.id.button_ok);
        TextView textViewTitle = dialogLayout.findViewById(R.id.textview_title);
        builder.setView(dialogLayout);
        // Create the AlertDialog object and show it
        AlertDialog dialog = builder.create();
        dialog.show();
        // Not cancelable, so only the OK button closes it.
        dialog.setCancelable(false);
        textViewTitle.setText(getString(R.string.enable_permission_msg));
        mButtonOk.setOnClickListener(v -> dialog.dismiss());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the progress dialog from outliving the activity's window.
        if (progress != null)
            progress.dismiss();
    }
}
