/*
 * Lets the user pick a date range and hands the report download to the system DownloadManager, so
 * the transfer goes on after the sheet closes. onViewCreated sets both date fields to today and
 * wires each one to a date picker that writes back into that same field. The Download button calls
 * downloadReport, which reads the two fields as they are at that moment, builds the report URL for
 * the stored user and queues the request.
 */
package com.mitalix.fragments;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.mitalix.R;
import com.mitalix.api.APIUrls;
import com.mitalix.utils.ApplicationPreferences;
import com.mitalix.utils.DateTimeUtils;

/**
 * Bottom sheet of the food dashboard: the user picks a start and an end date (yyyy-MM-dd, today
 * by default) and the food diary report for that range is downloaded as a PDF into Downloads.
 */
public class FoodExportReportBottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Request code that tags the storage permission request made in downloadReport.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    private TextView mTextViewStartDate, mTextViewEndDate;
    private Button mButtonDownload;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_food_export_report_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        // Both ends start at today, so a sheet the user leaves untouched downloads a one-day
        // report, for example today to today.
        mTextViewStartDate.setText(DateTimeUtils.getCurrentDate());
        mTextViewEndDate.setText(DateTimeUtils.getCurrentDate());
        // The same picker call serves both fields; only the TextView that receives the chosen date
        // differs.
        mTextViewStartDate.setOnClickListener(v -> DateTimeUtils.showDatePickerDialogYYMMDD(getContext(), DateTimeUtils.FLAG_OLD_AND_NEW, mTextViewStartDate));
        mTextViewEndDate.setOnClickListener(v -> DateTimeUtils.showDatePickerDialogYYMMDD(getContext(), DateTimeUtils.FLAG_OLD_AND_NEW, mTextViewEndDate));
        mButtonDownload.setOnClickListener(v -> downloadReport());
    }

    private void initViews(View view) {
        mTextViewStartDate = view.findViewById(R.id.textview_start_date);
        mTextViewEndDate = view.findViewById(R.id.textview_end_date);
        mButtonDownload = view.findViewById(R.id.button_download);
    }

    /**
     * Before Android 10 the public Downloads folder needs the storage permission; without it the
     * permission is asked and the user taps Download again.
     */
    private void downloadReport() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                && ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Both read and write permissions are asked for, though the check above tests only the
            // write grant.
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
            return;
        }
        // The user id comes from the stored login, and the two date strings are passed exactly as
        // the fields show them.
        String url = APIUrls.get().getFoodExportReport(ApplicationPreferences.get().getUserDetails().getUserDTO().getId(),
                mTextViewStartDate.getText().toString(), mTextViewEndDate.getText().toString());
        // The file name is fixed, so every download targets FoodDiaryReport.pdf in Downloads. The
        // notification shows during the transfer and stays after it completes.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle("FoodDiaryReport")
                .setDescription("File is downloading...")
                .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "FoodDiaryReport.pdf")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // DownloadManager fetches outside the Volley queue, so the bearer token is added by hand.
        request.addRequestHeader("Authorization", "Bearer " + ApplicationPreferences.get().getUserDetails().getAccessToken());
        ((DownloadManager) requireContext().getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // The toast only confirms that the request was queued; the outcome of the transfer appears
        // later in the system download notification.
        Toast.makeText(getContext(), "Downloading Started..", Toast.LENGTH_SHORT).show();
        // The sheet closes as soon as the request is queued, because the system service now owns
        // the download.
        dismiss();
    }
}
