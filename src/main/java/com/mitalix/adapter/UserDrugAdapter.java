package com.mitalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mitalix.fragments.DrugFragment;
import com.mitalix.fragments.MedicinesFragment;
import com.mitalix.model.UserDrugDto;
import com.mitalix.model.UserDto;

import java.util.List;

/**
 * DrugFragment's list adapter. Its rows are MedicinesAdapter's rows (name, start date, refill,
 * dosage, form icon and the information / edit / delete menu), bound into a ListView. DrugFragment
 * runs in the app as MedicinesFragment, the fragment MedicinesAdapter acts on.
 */
public class UserDrugAdapter extends ArrayAdapter<UserDrugDto> {

    private final int mResource;
    private final MedicinesAdapter mMedicinesAdapter;

    public UserDrugAdapter(Context context, int resource, List<UserDrugDto> list, DrugFragment drugFragment, UserDto userDto) {
        super(context, resource, list);
        mResource = resource;
        mMedicinesAdapter = new MedicinesAdapter(context, list, (MedicinesFragment) drugFragment, userDto);
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        MedicinesAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(mResource, parent, false);
            holder = mMedicinesAdapter.new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (MedicinesAdapter.ViewHolder) convertView.getTag();
        }
        mMedicinesAdapter.onBindViewHolder(holder, position);
        return convertView;
    }
}
