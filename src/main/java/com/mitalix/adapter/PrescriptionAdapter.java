/*
 * Serves image URIs to an AdapterView. getView reuses a recycled row when one is offered and
 * rebinds only the image, while getItem and getItemId expose the URI and its position.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.mitalix.R;

import java.util.ArrayList;

/**
 * The prescription images picked on the pharmacy order form.
 */
public class PrescriptionAdapter extends BaseAdapter {

    private final Context mContext;
    private final ArrayList<Uri> mList;

    public PrescriptionAdapter(Context context, ArrayList<Uri> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids identify the same image only while the list keeps
        // its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_prescription, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.prescriptionIv);
        // setImageURI loads and decodes the image on the calling UI thread, and it does so again
        // each time the row is bound.
        image.setImageURI(mList.get(position));
        return convertView;
    }
}
