package com.mitalix.adapter;

import android.content.Context;

import com.mitalix.activity.MainActivity;
import com.mitalix.model.DrugDto;

import java.util.List;

/**
 * GoodRx's drug search drop-down: the same rows and behaviour as FindDrugAdapter.
 */
public class FindMedicineAdapter extends FindDrugAdapter {

    public FindMedicineAdapter(Context context, int resource, List<DrugDto> list, MainActivity.SearchDrugCallback callback) {
        super(context, resource, list, callback);
    }
}
