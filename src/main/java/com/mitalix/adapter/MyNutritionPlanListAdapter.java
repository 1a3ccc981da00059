/*
 * Lists nutrition plan reports grouped by month; each row has a file name, a date, and download
 * and open buttons. A month-and-year header shows only on the first row of each group. The caller
 * supplies the indices where a new month starts, and must register a listener with
 * setRvClickListener before any tap, because the button lambdas call it directly. The adapter also
 * implements RvClickListener: a DOWNLOAD_REPORT event it receives is passed on to that listener as
 * DOWNLOAD_REPORT_MAIN_LIST, together with selectedPos.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mitalix.R;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.MyNutritionPlanData;
import com.mitalix.utils.AppUtils;
import com.mitalix.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class MyNutritionPlanListAdapter extends RecyclerView.Adapter<MyNutritionPlanListAdapter.ViewHolder> implements RvClickListener {

    private Context mContext;
    private List<MyNutritionPlanData> mList;
    private RvClickListener rvClickListener;
    private List<String> monthName =  new ArrayList<>();
    private List<String> monthNameList;
    private List<Integer> mHeaderIndexList;
    /**
     * Stays -1 until the first bind; after that, it holds the adapter position of the row bound
     * most recently.
     */
    private int selectedPos = -1;


    /**
     * headerIndexList holds the positions that start a month, e.g. [0, 3] when the first three
     * plans share one month and later ones fall in the next.
     */
    public MyNutritionPlanListAdapter(Context context, List<MyNutritionPlanData> list, List<String> monthNameList, List<Integer> headerIndexList) {
        this.mContext = context;
        this.mList = list;
        this.monthNameList = monthNameList;
        this.mHeaderIndexList = headerIndexList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_my_nutrition_plans_list_items, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        if (mList != null) {

            selectedPos = holder.getAdapterPosition();

            for(int i=0; i<monthName.size(); i++){
                holder.mTextViewTitle.setText(monthNameList.get(i));
            }

            // Every row gets a header text made from the month and year of its plan date; the
            // visibility check below decides whether it is displayed.
            holder.mTextViewTitle.setText(AppUtils.getMonthFromDate(mList.get(position).getNutritionPlanDate()) + " "
                    +AppUtils.getYearFromDate(mList.get(position).getNutritionPlanDate()));
            holder.mTextViewReportName.setText(mList.get(position).getNutritionPlanFileName());
            holder.mTextViewDate.setText(mList.get(position).getNutritionPlanDate());

            holder.mImageViewDownload.setOnClickListener(v -> {
                // Both buttons report the bound position as both position and index, and the
                // action type tells the listener which button was tapped. The position is captured
                // when the row is bound.
                rvClickListener.rv_click(position, position, Constants.DOWNLOAD_REPORT);
            });


            holder.mImageViewOpenPDF.setOnClickListener(v -> {
                rvClickListener.rv_click(position, position, Constants.OPEN_PDF);
            });

            // Only the first row of each month shows the month header
            if(mHeaderIndexList.contains(position)){
                holder.mTextViewTitle.setVisibility(View.VISIBLE);
            }else {
                holder.mTextViewTitle.setVisibility(View.GONE);
            }
        }

    }

    public void setRvClickListener(RvClickListener listener) {
        this.rvClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public void rv_click(int position, int selectedIndex, String actionType) {
        // Only DOWNLOAD_REPORT is forwarded, and any other action type received here is ignored.
        // The index forwarded is selectedPos, not the incoming selectedIndex.
        if (actionType.equalsIgnoreCase(Constants.DOWNLOAD_REPORT)) {
            Log.e("pos"," = "+position);
            Log.e("selectedPos"," = "+selectedPos);
            rvClickListener.rv_click(position, selectedPos, Constants.DOWNLOAD_REPORT_MAIN_LIST);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewTitle;
        private TextView mTextViewReportName;
        private TextView mTextViewDate;
        private ImageView mImageViewDownload;
        private ImageView mImageViewOpenPDF;

        public ViewHolder(View itemView) {
            super(itemView);
            mTextViewTitle = itemView.findViewById(R.id.textview_title);
            mTextViewDate = itemView.findViewById(R.id.textview_report_date);
            mImageViewDownload = itemView.findViewById(R.id.imageview_download);
            mTextViewReportName = itemView.findViewById(R.id.textview_report_name);
            mImageViewOpenPDF = itemView.findViewById(R.id.imageview_view_document);
        }
    }
}
