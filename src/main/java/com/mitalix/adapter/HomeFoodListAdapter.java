/*
 * Binds meal rows from a JSONArray whose objects carry a "name", a "calories" number and an
 * optional "isCurrent" flag. Each row shows the name, a calorie text or "Missed", and an icon
 * picked by name. A tap passes the row position and a status chosen during binding to the
 * RvClickListener, which must be set through setRvClickListener first. A row whose "isCurrent" is
 * true shows the previous section when there is more than one row.
 */
package com.mitalix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mitalix.R;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.utils.Constants;

import org.json.JSONArray;
import org.json.JSONException;

public class HomeFoodListAdapter extends RecyclerView.Adapter<HomeFoodListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Read by index on every bind; its length is the item count.
     */
    private JSONArray mList;
    private RvClickListener rvClickListener;

    public HomeFoodListAdapter(Context context, JSONArray list) {
        this.mContext = context;
        this.mList = list;
    }

    @NonNull
    @Override
    public HomeFoodListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_track_food, parent, false);
        return new HomeFoodListAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HomeFoodListAdapter.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // Assigned once on each path below and captured by the click listener: MEAL_CART when
            // calories are above zero, ADD_MEAL otherwise.
            String clickStatus;
            holder.mTextViewFoodName.setText(mList.getJSONObject(position).get("name")+"");
            holder.mTextViewFoodCalories.setText(mList.getJSONObject(position).get("calories")+"");
            // Rows with "isCurrent" get a gray background and an "Add " prefix. Other rows clear
            // the background and show the calories and no previous section, because a recycled
            // view may still have them.
            if (mList.getJSONObject(position).has("isCurrent")) {
                // The value is cast to Boolean, so "isCurrent" must hold a JSON boolean. Another
                // type throws ClassCastException, which the JSONException catch does not handle.
                if ((Boolean) mList.getJSONObject(position).get("isCurrent")) {
                    if (mList.length() > 1) {
                        holder.mLayoutPreviousLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.mLayoutPreviousLayout.setVisibility(View.GONE);
                    }
                }
                // Calories must be stored as a Double for this cast. For example, 350.4 passes and
                // is later shown as 350 followed by Constants.KCAL.
                Double calories = (Double) mList.getJSONObject(position).get("calories");
                Log.e("calories "," = "+calories);
                if(calories>0) {
                    clickStatus = Constants.MEAL_CART;
                    holder.mTextViewFoodCalories.setText(Math.round(calories)+" "+Constants.KCAL);
                }
                else {
                    clickStatus = Constants.ADD_MEAL;
                    holder.mTextViewFoodCalories.setText("Missed");
                    holder.mTextViewFoodCalories.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                }
                holder.mRelativeLayoutMain.setBackgroundResource(R.drawable.gray_rounded_background);
                holder.mTextViewFoodName.setText("Add " + mList.getJSONObject(position).get("name"));
                // This overwrites the text set just above, so on these rows the final text is
                // always the rounded calories (0.0 gives 0 followed by KCAL). The check below then
                // decides whether it shows.
                holder.mTextViewFoodCalories.setText(Math.round(calories)+" "+Constants.KCAL);
                // The Object from get is compared with the Double 0.0, so only a Double zero hides
                // the text; an Integer 0 would not equal it.
                if(!mList.getJSONObject(position).get("calories").equals(0.0)) {
                    holder.mTextViewFoodCalories.setVisibility(View.VISIBLE);
                }
                else {
                    holder.mTextViewFoodCalories.setVisibility(View.GONE);
                }
            } else {
                holder.mRelativeLayoutMain.setBackground(null);
                holder.mTextViewFoodCalories.setVisibility(View.VISIBLE);
                holder.mLayoutPreviousLayout.setVisibility(View.GONE);
                holder.mTextViewFoodName.setText(mList.getJSONObject(position).get("name")+"");
                Double calories = (Double) mList.getJSONObject(position).get("calories");
                if(calories>0) {
                    clickStatus = Constants.MEAL_CART;
                    holder.mTextViewFoodCalories.setText(Math.round(calories)+" "+Constants.KCAL);
                }
                else {
                    clickStatus = Constants.ADD_MEAL;
                    holder.mTextViewFoodCalories.setText("Missed");
                    holder.mTextViewFoodCalories.setTextColor(ContextCompat.getColor(mContext, R.color.red));
                }
            }
            // The icon is picked by exact, case-sensitive name match. Names other than these four
            // set no icon here.
            if(mList.getJSONObject(position).get("name").equals("Breakfast")) {
                holder.mImageViewFoodImage.setImageResource(R.drawable.ic_breakfast_icon);
            }
            else if(mList.getJSONObject(position).get("name").equals("Lunch")) {
                holder.mImageViewFoodImage.setImageResource(R.drawable.ic_lunch_icon);
            }
            else if(mList.getJSONObject(position).get("name").equals("Dinner")) {
                holder.mImageViewFoodImage.setImageResource(R.drawable.ic_dinner_icon);
            }
            else if(mList.getJSONObject(position).get("name").equals("Snack")) {
                holder.mImageViewFoodImage.setImageResource(R.drawable.ic_snack_icon);
            }
            // Both rv_click arguments carry the position.
            holder.itemView.setOnClickListener(view -> {
                rvClickListener.rv_click(position, position, clickStatus);
            });
        } catch (JSONException e) {
            // A missing key or bad index stops binding at that step and leaves the row partly
            // filled; the trace is only printed.
            e.printStackTrace();
        }
    }

    public void setRvClickListener(RvClickListener rvClickListener) {
        this.rvClickListener = rvClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.length();
    }

    /**
     * Caches the row's views at inflation.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout mRelativeLayoutMain;
        private ImageView mImageViewFoodImage;
        private TextView mTextViewFoodName;
        private TextView mTextViewFoodCalories;
        private LinearLayout mLayoutPreviousLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mRelativeLayoutMain = itemView.findViewById(R.id.layout_main);
            mImageViewFoodImage = itemView.findViewById(R.id.breakfast_img);
            mTextViewFoodName = itemView.findViewById(R.id.textview_food_name);
            mTextViewFoodCalories = itemView.findViewById(R.id.textview_food_calories);
            mLayoutPreviousLayout = itemView.findViewById(R.id.layout_previous_layout);
        }
    }
}
