/*
 * Extends ArrayAdapter so the framework supplies the list, the count and getItem, and only getView
 * is overridden to build each row's text from the DTO. Rows are inflated from row_report_vital and
 * reused when the list offers a recycled view.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitalix.R;
import com.mitalix.model.TrackConfigurationDto;
import com.mitalix.utils.AppUtils;

import java.util.List;

/**
 * The report's list mode: one row per recorded value, with its date, the value (max / min for
 * two-value vitals) and the unit.
 */
public class ReportVitalAdapter extends ArrayAdapter<TrackConfigurationDto> {

    public ReportVitalAdapter(Context context, List<TrackConfigurationDto> list) {
        super(context, R.layout.row_report_vital, list);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.row_report_vital, parent, false);
        }
        TrackConfigurationDto dto = getItem(position);
        TextView date = convertView.findViewById(R.id.recordedDateTv);
        TextView value = convertView.findViewById(R.id.valueTv);
        // AppUtils converts the recorded date into the report's display format.
        date.setText(AppUtils.getDateInReportFormatted(dto.getRecordedDate()));
        // The empty-string prefix turns the max value into text. For example, max 120, min 80 and
        // unit "mmHg" give "120 / 80 mmHg", and 70 with no min and unit "kg" gives "70 kg".
        String text = "" + dto.getMaxBaselineValue();
        if (dto.getMinBaselineValue() != null) {
            text = text + " / " + dto.getMinBaselineValue();
        }
        if (dto.getMeasurementUnit() != null) {
            text = text + " " + dto.getMeasurementUnit();
        }
        value.setText(text);
        return convertView;
    }
}
