/*
 * Binds a list of SubQuestionsDTO rows, each showing its question text and a spinner of answers.
 * When the DTO carries answers, the spinner lists them after a "Select" placeholder. Otherwise
 * setSpinnerValues fills it with four fixed choices followed by years counting down. Choosing any
 * entry past index 0 records the text on the DTO and upserts a QuestionAnswerRequest, keyed by
 * question id, into the static Onboarding2Activity.questionAnswerRequestsList, which the other
 * onboarding question adapters also write to. The DTO's selectedAnswer is what restores the
 * spinner when a row is bound again.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mitalix.R;
import com.mitalix.activity.Onboarding2Activity;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.QuestionAnswerRequest;
import com.mitalix.model.SubQuestionsDTO;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class OnboardingDetailQuestionsListAdapter extends RecyclerView.Adapter<OnboardingDetailQuestionsListAdapter.ViewHolder> implements RvClickListener {

    private Context mContext;
    private List<SubQuestionsDTO> mList;
    private RvClickListener rvClickListener;
    /**
     * Holds the request built by the most recent selection in any row; each selection replaces it
     * with a new object before storing it in the shared list.
     */
    QuestionAnswerRequest questionAnswerRequest;


    public OnboardingDetailQuestionsListAdapter(Context context, List<SubQuestionsDTO> list) {
        mContext = context;
        mList = list;
        // Logs the whole list as JSON at error level, under the tag model_log_3, every time an
        // adapter is built.
        Log.e("model_log_3", " = " + new Gson().toJson(list));

    }

    @Override
    public OnboardingDetailQuestionsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_detail_subquestion_onboarding_list_item, parent, false);
        return new OnboardingDetailQuestionsListAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(OnboardingDetailQuestionsListAdapter.ViewHolder holder, final int position) {

        if (mList != null) {

            // Any exception while binding is caught and printed, and the row keeps whatever part
            // of the binding had already run.
            try {
                holder.mTextViewQuestion.setText(mList.get(position).getQuestion());

                // A non-empty answer list selects the DTO's own options; a null or empty one falls
                // through to the year list.
                if (mList.get(position).getAnswer() != null && !mList.get(position).getAnswer().isEmpty()) {
                    // hide sub question list and show the answer spinner
                    holder.mRecyclerViewSubQuestions.setVisibility(View.GONE);
                    holder.mLayoutSpinnerMainQuestion.setVisibility(View.VISIBLE);
                    // create spinner option list, with the Select placeholder at index 0 as in the
                    // year list, so the first answer can be chosen too
                    if (!mList.get(position).getAnswer().contains("Select")) {
                        // The placeholder goes into the DTO's own list, so it persists across
                        // binds and the contains check stops a second copy; answers [A, B] become
                        // [Select, A, B].
                        mList.get(position).getAnswer().add(0, "Select");
                    }
                    holder.mSpinnerAnswers.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, mList.get(position).getAnswer()));

                    // set selected values to spinner list
                    if (mList.get(position).getSelectedAnswer() != null) {

                        // indexOf searches the list that now includes Select, so a saved B in
                        // [Select, A, B] moves the spinner to index 2.
                        holder.mSpinnerAnswers.setSelection(mList.get(position).getAnswer().indexOf(mList.get(position).getSelectedAnswer()));

                    }
                } else {
                    // if answer list is empty, offer a list of years
                    setSpinnerValues(holder, position);
                }
                // Each bind replaces the spinner's previous listener, and the new one reads the
                // item at the position captured here, so a recycled row writes answers for its
                // current question.
                holder.mSpinnerAnswers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        ((TextView) view).setTextColor(Color.WHITE);
                        // Index 0 is Select in both option lists, so choosing it records nothing
                        // and leaves any earlier answer in place.
                        if (i > 0) {

                            String selectedItem = holder.mSpinnerAnswers.getSelectedItem().toString();

                            // set selected value to pojo
                            questionAnswerRequest = new QuestionAnswerRequest();
                            questionAnswerRequest.setQuestionId(mList.get(position).getId());
                            questionAnswerRequest.setAnswer(selectedItem);
                            // Storing the text on the DTO is what lets a later bind restore the
                            // selection.
                            mList.get(position).setSelectedAnswer(selectedItem);


                            // check for already added values then add or replace value
                            int pos = -1;
                            // Linear search for an entry with the same question id; with a null id
                            // nothing matches and the request is appended.
                            for (int h = 0; h < Onboarding2Activity.questionAnswerRequestsList.size(); h++) {
                                if (questionAnswerRequest.getQuestionId() != null && questionAnswerRequest.getQuestionId().equals(Onboarding2Activity.questionAnswerRequestsList.get(h).getQuestionId())) {
                                    pos = h;
                                    break;
                                }
                            }
                            if (pos >= 0) {
                                // Replacing in place keeps one entry for this question however
                                // often the user changes the answer.
                                Onboarding2Activity.questionAnswerRequestsList.set(pos, questionAnswerRequest);
                            } else {
                                // set the field to contain the values
                                Onboarding2Activity.questionAnswerRequestsList.add(questionAnswerRequest);

                            }

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    private void setSpinnerValues(ViewHolder holder, int position) {

        List<String> yearOptions = new ArrayList<>();

        // years from the current one down to 1921
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int i = thisYear; i >= 1921; i--) {
            yearOptions.add(Integer.toString(i));
        }
        // Inserting at the front after the loop shifts the years back by four, so the current year
        // lands at index 4.
        yearOptions.add(0, "Select");
        yearOptions.add(1, "Never");
        yearOptions.add(2, "I don't Know");
        yearOptions.add(3, "Not Applicable");

        // Uses simple_spinner_item here, while the answer branch uses
        // simple_spinner_dropdown_item.
        holder.mSpinnerAnswers.setAdapter(new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, yearOptions));

        if (mList.get(position).getSelectedAnswer() != null) {

            // restore the previously selected answer
            holder.mSpinnerAnswers.setSelection(yearOptions.indexOf(mList.get(position).getSelectedAnswer()));
        }
    }

    /**
     * Shows sub-questions in a nested list backed by a new OnboardingSubQuestionsListAdapter when
     * listValues has items, and hides the spinner area. An empty list shows the spinner area
     * instead. listValues must not be null, since isEmpty is called on it.
     */
    private void setSubQuestionListAdapter(final OnboardingDetailQuestionsListAdapter.ViewHolder holder, final List<SubQuestionsDTO> listValues) {

        if (!listValues.isEmpty()) {
            holder.mRecyclerViewSubQuestions.setVisibility(View.VISIBLE);
            holder.mLayoutSpinnerMainQuestion.setVisibility(View.GONE);

            // automatically create sub question list
            holder.mRecyclerViewSubQuestions.setLayoutManager(new LinearLayoutManager(mContext));
            OnboardingSubQuestionsListAdapter adapter = new OnboardingSubQuestionsListAdapter(mContext, listValues);
            holder.mRecyclerViewSubQuestions.setAdapter(adapter);
            // Clicks in the nested adapter come back to this adapter's rv_click.
            adapter.setRvClickListener(this);
        } else {
            holder.mRecyclerViewSubQuestions.setVisibility(View.GONE);
            holder.mLayoutSpinnerMainQuestion.setVisibility(View.VISIBLE);
        }

    }


    public void setRvClickListener(RvClickListener rvClickListener) {

        this.rvClickListener = rvClickListener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    @Override
    public void rv_click(int position, int id, String value) {

    }

    /**
     * Looks up the row's views once per created row; the answer spinner here has the id
     * spinner_date_view.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // layouts
        private RecyclerView mRecyclerViewSubQuestions;
        private RelativeLayout mLayoutSpinnerMainQuestion;

        // textViews
        private TextView mTextViewQuestion;

        // spinners
        private Spinner mSpinnerAnswers;

        public ViewHolder(View itemView) {
            super(itemView);

            // textview
            mTextViewQuestion = itemView.findViewById(R.id.textview_question);


            mSpinnerAnswers = itemView.findViewById(R.id.spinner_date_view);

            // layouts
            mRecyclerViewSubQuestions = itemView.findViewById(R.id.recyclerview_subquestions);
            mLayoutSpinnerMainQuestion = itemView.findViewById(R.id.layout_spinner_main_question);

        }
    }
}
