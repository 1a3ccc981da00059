/*
 * Shows a list of symptom rows, each with a name and five answer options (none, mild, moderate,
 * difficult, severe) whose labels come from the item's measurement values. Binding fills in the
 * name and labels and gives each option its own click handler. The handlers keep at most one
 * answer per row: they write it into the item's selected value, restyle the row and report to the
 * RvClickListener. On a row with no stored answer, a tap stores the tapped option and reports
 * UPDATE_SYMPTOM_ADD with a code from 1 to 5; on a row that has an answer, a tap on any option
 * clears it and reports UPDATE_SYMPTOM_REMOVE.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mitalix.R;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.OnboardingSymptomResponseDTO;
import com.mitalix.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class OnboardingSymptomsListAdapter extends RecyclerView.Adapter<OnboardingSymptomsListAdapter.ViewHolder> {

    /**
     * Used only to load the option background drawables in the click handlers.
     */
    private Context mContext;
    /**
     * Held by reference, not copied, so answers the handlers write into its items are visible to
     * whoever passed the list in.
     */
    private List<OnboardingSymptomResponseDTO> mList;
    /**
     * Called by every click handler without a null check, so it must be set through
     * setRvClickListener before the first tap.
     */
    private RvClickListener rvClickListener;
    private Boolean isNoneSelected = false;
    private Boolean isMildSelected = false;
    private Boolean isSevereSelected = false;
    private Boolean isModerateSelected = false;
    private Boolean isDifficultSelected = false;
    /**
     * Scratch list shared by the handlers and showNothingSelected; each clears and refills it
     * before use, so it carries nothing from one tap to the next.
     */
    private List<View> relatedViews = new ArrayList<>();

    public OnboardingSymptomsListAdapter(Context context, List<OnboardingSymptomResponseDTO> symptomList) {
        mContext = context;
        mList = symptomList;
    }

    @NonNull
    @Override
    public OnboardingSymptomsListAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // Passing false leaves attaching the row to the RecyclerView, as the adapter contract
        // requires.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_onboarding_symptom_list_item, viewGroup, false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull final OnboardingSymptomsListAdapter.ViewHolder viewHolder, int position) {
        viewHolder.mTextViewConditionName.setText(mList.get(position).getParameterName());
        // Labels are filled only when the item has measurement values and its type matches
        // SEVERITY or COUNT, ignoring case; otherwise the option labels keep whatever text the
        // layout gives them.
        if (mList.get(position).getMeasurementValues() != null && !mList.get(position).getMeasurementValues().isEmpty()) {
            // Both accepted types take the same path, so the nested check only filters out other
            // types.
            if (mList.get(position).getMeasurementType().equalsIgnoreCase(Constants.SEVERITY)) {
                setDataToTextViews(viewHolder, position);

            } else {
                if (mList.get(position).getMeasurementType().equalsIgnoreCase(Constants.COUNT)) {
                    setDataToTextViews(viewHolder, position);
                }
            }
        }
        // Each lambda captures the position at bind time. Binding sets names, labels and listeners
        // only; the highlight of a chosen option is applied by the click handlers alone.
        viewHolder.mLayoutNone.setOnClickListener(view -> handleNoneClick(viewHolder, position));
        viewHolder.mLayoutMild.setOnClickListener(view -> handleMildClick(viewHolder, position));
        viewHolder.mLayoutSevere.setOnClickListener(view -> handleSevereClick(viewHolder, position));
        viewHolder.mLayoutModerate.setOnClickListener(view -> handleModerateClick(viewHolder, position));
        viewHolder.mLayoutDifficult.setOnClickListener(view -> handleDifficultClick(viewHolder, position));

    }

    /**
     * Must be called before the user can tap, since the handlers dereference the listener
     * directly.
     */
    public void setRvClickListener(RvClickListener rvClickListener) {
        this.rvClickListener = rvClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so a holder created for one
        // position is never bound to another.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes if items are inserted or removed.
        return position;
    }


    // A tap clears an existing selection of the row; otherwise it selects the tapped option
    // and hides the labels of the other options.
    private void handleNoneClick(ViewHolder viewHolder, int position) {
        Log.e("handleNoneClick_log", " = " + isNoneSelected);
        // A null or empty stored value means the row has no answer. Any other value, whichever
        // option it came from, makes this tap a clear rather than a select.
        if (mList.get(position).getSelectedMeasurementValues() != null && !mList.get(position).getSelectedMeasurementValues().equals("")) {
            mList.get(position).setSelectedMeasurementValues("");
            showNothingSelected(viewHolder);
            // The remove event passes the row position as both arguments, unlike the add event,
            // which passes an option code.
            rvClickListener.rv_click(position, position, Constants.UPDATE_SYMPTOM_REMOVE);
        } else {
            // The stored answer is the label text shown for this option, which setDataToTextViews
            // took from measurement value 0.
            mList.get(position).setSelectedMeasurementValues(viewHolder.mTextViewNone.getText().toString());
            relatedViews.clear();
            relatedViews.add(viewHolder.mTextViewMild);
            relatedViews.add(viewHolder.mTextViewSevere);
            relatedViews.add(viewHolder.mTextViewModerate);
            relatedViews.add(viewHolder.mTextViewDifficult);
            changeVisibility(relatedViews, View.GONE);
            viewHolder.mTextViewNone.setVisibility(View.VISIBLE);
            // Option codes are 1 none, 2 mild, 3 moderate, 4 difficult, 5 severe. Example: tapping
            // None on an empty row at position 2 reports (2, 1, UPDATE_SYMPTOM_ADD).
            rvClickListener.rv_click(position, 1, Constants.UPDATE_SYMPTOM_ADD);
            // Mild, moderate and difficult take their unselected fills as plain colors, while
            // severe and none switch between drawables.
            viewHolder.mLayoutMild.setBackgroundColor(Color.parseColor("#bff8e9"));
            viewHolder.mLayoutModerate.setBackgroundColor(Color.parseColor("#fdf8b8"));
            viewHolder.mLayoutDifficult.setBackgroundColor(Color.parseColor("#fce9cb"));
            viewHolder.mLayoutSevere.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_severe_unselected));
            viewHolder.mLayoutNone.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_none_selected_background));

        }
    }

    /**
     * The look of a row whose selection was cleared: whichever option was selected, every label
     * is hidden and every option shows its unselected background.
     */
    private void showNothingSelected(ViewHolder viewHolder) {
        // All five labels go in here, including the one that was selected, so the row ends with no
        // label visible.
        relatedViews.clear();
        relatedViews.add(viewHolder.mTextViewNone);
        relatedViews.add(viewHolder.mTextViewMild);
        relatedViews.add(viewHolder.mTextViewSevere);
        relatedViews.add(viewHolder.mTextViewModerate);
        relatedViews.add(viewHolder.mTextViewDifficult);
        changeVisibility(relatedViews, View.GONE);
        viewHolder.mLayoutMild.setBackgroundColor(Color.parseColor("#bff8e9"));
        viewHolder.mLayoutModerate.setBackgroundColor(Color.parseColor("#fdf8b8"));
        viewHolder.mLayoutDifficult.setBackgroundColor(Color.parseColor("#fce9cb"));
        viewHolder.mLayoutSevere.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_severe_unselected));
        viewHolder.mLayoutNone.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_none_unselected_background));
    }

    /**
     * Applies one visibility value to every view in the list, in order.
     */
    private void changeVisibility(List<View> viewList, int visibility) {
        for (View v : viewList) {
            v.setVisibility(visibility);
        }
    }

    /**
     * Same clear-or-select logic as handleNoneClick; selecting reports code 2 and gives the mild
     * layout a fill that differs from its unselected one.
     */
    private void handleMildClick(ViewHolder viewHolder, int position) {
        Log.e("handleMildClick_log", " = " + isMildSelected);
        // Example: if a row already holds an answer, tapping Mild clears it, and a second tap then
        // selects Mild.
        if (mList.get(position).getSelectedMeasurementValues() != null && !mList.get(position).getSelectedMeasurementValues().equals("")) {
            mList.get(position).setSelectedMeasurementValues("");
            showNothingSelected(viewHolder);
            rvClickListener.rv_click(position, position, Constants.UPDATE_SYMPTOM_REMOVE);
        } else {
            mList.get(position).setSelectedMeasurementValues(viewHolder.mTextViewMild.getText().toString());
            relatedViews.clear();
            relatedViews.add(viewHolder.mTextViewNone);
            relatedViews.add(viewHolder.mTextViewSevere);
            relatedViews.add(viewHolder.mTextViewModerate);
            relatedViews.add(viewHolder.mTextViewDifficult);
            changeVisibility(relatedViews, View.GONE);
            viewHolder.mTextViewMild.setVisibility(View.VISIBLE);
            rvClickListener.rv_click(position, 2, Constants.UPDATE_SYMPTOM_ADD);
            viewHolder.mLayoutMild.setBackgroundColor(Color.parseColor("#06c6ad"));
            viewHolder.mLayoutModerate.setBackgroundColor(Color.parseColor("#fdf8b8"));
            viewHolder.mLayoutDifficult.setBackgroundColor(Color.parseColor("#fce9cb"));
            viewHolder.mLayoutSevere.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_severe_unselected));
            viewHolder.mLayoutNone.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_none_unselected_background));
        }
    }

    /**
     * Same clear-or-select logic; selecting reports code 5, and severe is the only option apart
     * from none whose selected look comes from a drawable.
     */
    private void handleSevereClick(ViewHolder viewHolder, int position) {
        Log.e("handleSevereClick_log", " = " + isSevereSelected);
        if (mList.get(position).getSelectedMeasurementValues() != null && !mList.get(position).getSelectedMeasurementValues().equals("")) {
            mList.get(position).setSelectedMeasurementValues("");
            showNothingSelected(viewHolder);
            rvClickListener.rv_click(position, position, Constants.UPDATE_SYMPTOM_REMOVE);
        } else {
            mList.get(position).setSelectedMeasurementValues(viewHolder.mTextViewSevere.getText().toString());
            relatedViews.clear();
            // Difficult is left out of this list and hidden two lines below instead, so the
            // outcome matches the other handlers: only the severe label stays visible.
            relatedViews.add(viewHolder.mTextViewMild);
            relatedViews.add(viewHolder.mTextViewNone);
            relatedViews.add(viewHolder.mTextViewModerate);
            changeVisibility(relatedViews, View.GONE);
            viewHolder.mTextViewSevere.setVisibility(View.VISIBLE);
            viewHolder.mTextViewDifficult.setVisibility(View.GONE);
            rvClickListener.rv_click(position, 5, Constants.UPDATE_SYMPTOM_ADD);
            viewHolder.mLayoutMild.setBackgroundColor(Color.parseColor("#bff8e9"));
            viewHolder.mLayoutModerate.setBackgroundColor(Color.parseColor("#fdf8b8"));
            viewHolder.mLayoutDifficult.setBackgroundColor(Color.parseColor("#fce9cb"));
            viewHolder.mLayoutSevere.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_selected_severe));
            viewHolder.mLayoutNone.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_none_unselected_background));
        }
    }

    /**
     * Same clear-or-select logic; selecting reports code 3 and gives the moderate layout a fill
     * that differs from its unselected one.
     */
    private void handleModerateClick(ViewHolder viewHolder, int position) {
        Log.e("handleModerateClick_log", " = " + isModerateSelected);
        if (mList.get(position).getSelectedMeasurementValues() != null && !mList.get(position).getSelectedMeasurementValues().equals("")) {
            mList.get(position).setSelectedMeasurementValues("");
            showNothingSelected(viewHolder);
            rvClickListener.rv_click(position, position, Constants.UPDATE_SYMPTOM_REMOVE);
        } else {
            mList.get(position).setSelectedMeasurementValues(viewHolder.mTextViewModerate.getText().toString());
            relatedViews.clear();
            relatedViews.add(viewHolder.mTextViewNone);
            relatedViews.add(viewHolder.mTextViewMild);
            relatedViews.add(viewHolder.mTextViewSevere);
            relatedViews.add(viewHolder.mTextViewDifficult);
            changeVisibility(relatedViews, View.GONE);
            viewHolder.mTextViewModerate.setVisibility(View.VISIBLE);
            // Moderate reports 3 even though it is the third label filled from measurement value
            // index 2.
            rvClickListener.rv_click(position, 3, Constants.UPDATE_SYMPTOM_ADD);
            viewHolder.mLayoutMild.setBackgroundColor(Color.parseColor("#bff8e9"));
            viewHolder.mLayoutModerate.setBackgroundColor(Color.parseColor("#efdb00"));
            viewHolder.mLayoutDifficult.setBackgroundColor(Color.parseColor("#fce9cb"));
            viewHolder.mLayoutSevere.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_severe_unselected));
            viewHolder.mLayoutNone.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_none_unselected_background));
        }
    }

    /**
     * Same clear-or-select logic; selecting reports code 4 and gives the difficult layout a fill
     * that differs from its unselected one.
     */
    private void handleDifficultClick(ViewHolder viewHolder, int position) {
        Log.e("handleDifficultClick_log", " = " + isDifficultSelected);
        if (mList.get(position).getSelectedMeasurementValues() != null && !mList.get(position).getSelectedMeasurementValues().equals("")) {
            mList.get(position).setSelectedMeasurementValues("");
            showNothingSelected(viewHolder);
            rvClickListener.rv_click(position, position, Constants.UPDATE_SYMPTOM_REMOVE);
        } else {
            mList.get(position).setSelectedMeasurementValues(viewHolder.mTextViewDifficult.getText().toString());
            relatedViews.clear();
            relatedViews.add(viewHolder.mTextViewNone);
            relatedViews.add(viewHolder.mTextViewMild);
            relatedViews.add(viewHolder.mTextViewSevere);
            relatedViews.add(viewHolder.mTextViewModerate);
            changeVisibility(relatedViews, View.GONE);
            viewHolder.mTextViewDifficult.setVisibility(View.VISIBLE);
            rvClickListener.rv_click(position, 4, Constants.UPDATE_SYMPTOM_ADD);
            viewHolder.mLayoutMild.setBackgroundColor(Color.parseColor("#bff8e9"));
            viewHolder.mLayoutModerate.setBackgroundColor(Color.parseColor("#fdf8b8"));
            viewHolder.mLayoutDifficult.setBackgroundColor(Color.parseColor("#f1b12b"));
            viewHolder.mLayoutSevere.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_severe_unselected));
            viewHolder.mLayoutNone.setBackground(ContextCompat.getDrawable(mContext, R.drawable.layout_none_unselected_background));

        }
    }

    /**
     * Label order by index is 0 none, 1 mild, 2 moderate, 3 difficult, 4 severe, which differs
     * from the on-screen order of the click codes. The item's measurement values need at least
     * five entries or get throws IndexOutOfBoundsException.
     */
    private void setDataToTextViews(ViewHolder viewHolder, int position) {
        viewHolder.mTextViewNone.setText(mList.get(position).getMeasurementValues().get(0));
        viewHolder.mTextViewMild.setText(mList.get(position).getMeasurementValues().get(1));
        viewHolder.mTextViewModerate.setText(mList.get(position).getMeasurementValues().get(2));
        viewHolder.mTextViewDifficult.setText(mList.get(position).getMeasurementValues().get(3));
        viewHolder.mTextViewSevere.setText(mList.get(position).getMeasurementValues().get(4));
    }

    /**
     * Looks up the row's name label, the five option layouts that take taps and colors, and the
     * five labels inside them, once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextViewConditionName, mTextViewNone,
                mTextViewSevere, mTextViewModerate, mTextViewMild, mTextViewDifficult;
        private LinearLayout mParentMain, mLayoutNone, mLayoutDifficult, mLayoutModerate, mLayoutMild, mLayoutSevere;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Turning off recycling keeps each holder tied to the row it was built for, so the
            // selection look the handlers set on its views stays with that row.
            setIsRecyclable(false);
            mParentMain = itemView.findViewById(R.id.layout_main);
            mLayoutNone = itemView.findViewById(R.id.layout_none);
            mLayoutMild = itemView.findViewById(R.id.layout_mild);
            mLayoutSevere = itemView.findViewById(R.id.layout_severe);
            mLayoutModerate = itemView.findViewById(R.id.layout_moderate);
            mLayoutDifficult = itemView.findViewById(R.id.layout_difficult);
            mTextViewMild = itemView.findViewById(R.id.textview_mild);
            mTextViewNone = itemView.findViewById(R.id.textview_none);
            mTextViewSevere = itemView.findViewById(R.id.textview_severe);
            mTextViewModerate = itemView.findViewById(R.id.textview_moderate);
            mTextViewDifficult = itemView.findViewById(R.id.textview_difficult);
            mTextViewConditionName = itemView.findViewById(R.id.textview_symptom_name);
        }
    }
}
