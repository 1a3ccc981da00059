/*
 * Shows the user's drugs as tappable lines, each the display name followed by an arrow, and opens
 * the drug details screen for the tapped drug. getView recycles rows through a tagged holder. It
 * sets a new click listener on every call, so a tap on a reused row refers to the drug now bound
 * to it.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.activity.DrugDetailsActivity;
import com.mitalix.model.DrugDto;
import com.mitalix.model.UserDrugDto;
import com.mitalix.utils.AppUtils;

import java.util.List;

public class MyDrugAdapter extends ArrayAdapter<UserDrugDto> {
    private List<UserDrugDto> list;
    private LayoutInflater inflater;
    private Context context;

    public MyDrugAdapter(@NonNull Context context, int resource, List<UserDrugDto> list) {
        super(context, resource, list);
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @NonNull
    @Override
    public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {

        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_drug_list, null);
            viewHolder = new ViewHolder();
            viewHolder.drugText = convertView.findViewById(R.id.drugText);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        final UserDrugDto userDrugDto = getItem(position);

        // The name, two space strings and the arrow wrapped in an h2 tag form an HTML snippet,
        // which AppUtils.getHtmlString turns into the text shown, giving the arrow heading markup.
        String drugHtml = userDrugDto.getDisplayName() + context.getString(R.string.space) + context.getString(R.string.space) + "<h2>" + context.getString(R.string.right_arrow) + "</h2>";
        viewHolder.drugText.setText(AppUtils.getHtmlString(drugHtml));
        viewHolder.drugText.setSelected(true);
        viewHolder.drugText.setOnClickListener(view -> {
            // The details DrugDto carries the id, combination id, display name and source, with
            // the drug id also used as mapped id; ADD_DRUG_FLAG is true here.
            DrugDto drugDto = new DrugDto();
            drugDto.setId(userDrugDto.getDrugId());
            drugDto.setCombinationId(userDrugDto.getCombinationId());
            drugDto.setDisplayName(userDrugDto.getDisplayName());
            drugDto.setSource(userDrugDto.getSource());
            drugDto.setMappedId(userDrugDto.getDrugId());

            Intent drugDetailsIntent = new Intent(context, DrugDetailsActivity.class);
            drugDetailsIntent.putExtra("drugdto", new Gson().toJson(drugDto));
            drugDetailsIntent.putExtra("ADD_DRUG_FLAG", true);
            context.startActivity(drugDetailsIntent);
        });
        return convertView;
    }


    @Override
    public int getCount() {
        // A null list and an empty list both report zero rows, so the count never calls size on a
        // null list.
        if (list != null && list.size() > 0)
            return list.size();

        return 0;
    }

    private class ViewHolder {
        private TextView drugText;
    }
}
