/*
 * Binds the top-level onboarding questions. A question with answers shows a spinner of them after
 * a "Select" placeholder. A question without answers shows its sub-questions in a nested
 * RecyclerView driven by a new OnboardingSubQuestionsListAdapter, or an empty spinner when it has
 * none. Selecting past index 0 stores the text on the DTO and upserts a QuestionAnswerRequest,
 * keyed by question id, into the static Onboarding2Activity.questionAnswerRequestsList, which the
 * sub-question adapters also write to. Re-selecting therefore replaces the question's earlier
 * entry.
 */
package com.mitalix.adapter;

import android.content.Context;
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

import com.mitalix.R;
import com.mitalix.activity.Onboarding2Activity;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.QuestionAnswerRequest;
import com.mitalix.model.QuestionsOnboardingDTO;
import com.mitalix.model.SubQuestionsDTO;

import java.util.List;

public class OnboardingQuestionsListAdapter extends RecyclerView.Adapter<OnboardingQuestionsListAdapter.ViewHolder> implements RvClickListener {

    private Context mContext;
    private List<QuestionsOnboardingDTO> mList;
    private RvClickListener rvClickListener;
    /**
     * Replaced by a new request on every selection; only the shared list keeps the earlier ones.
     */
    QuestionAnswerRequest questionAnswerRequest;


    public OnboardingQuestionsListAdapter(Context context, List<QuestionsOnboardingDTO> list) {
        mContext = context;
        mList = list;

    }

    @Override
    public OnboardingQuestionsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_onboardin_question_list_item, parent, false);
        return new OnboardingQuestionsListAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(OnboardingQuestionsListAdapter.ViewHolder holder, final int position) {

        if (mList != null) {

            holder.mTextViewQuestion.setText(mList.get(position).getQuestion());


            // Null or empty answers take the sub-question branch.
            if (mList.get(position).getAnswer() != null && !mList.get(position).getAnswer().isEmpty()) {

                // hide sub question list and show the answer spinner
                holder.mRecyclerViewSubQuestions.setVisibility(View.GONE);
                holder.mLayoutSpinnerMainQuestion.setVisibility(View.VISIBLE);
                // create spinner option list
                List<String> spinnerArray = mList.get(position).getAnswer();
                if (!spinnerArray.contains("Select")) {
                    // Inserted into the DTO's own list, so it stays across binds and the contains
                    // check stops a second copy; answers [A, B] become [Select, A, B].
                    spinnerArray.add(0, "Select");
                }
                // my_spinner_textview with its spinnerTextView is used for both the closed spinner
                // and its dropdown rows.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.my_spinner_textview, R.id.spinnerTextView, spinnerArray);
                adapter.setDropDownViewResource(R.layout.my_spinner_textview);
                holder.mSpinnerAnswers.setAdapter(adapter);

                // set selected values to spinner list
                if (mList.get(position).getSelectedAnswer() != null) {

                    // The index is looked up in the list that includes Select, so a saved B in
                    // [Select, A, B] selects index 2.
                    holder.mSpinnerAnswers.setSelection(spinnerArray.indexOf(mList.get(position).getSelectedAnswer()));

                }
            } else {
                // get subquestion list for question list
                setSubQuestionListAdapter(holder, mList.get(position).getSubQuestions());
            }

        }

        // The listener is attached even when the row shows sub-questions or mList is null. It
        // captures the bind-time position and replaces the listener from the row's previous bind.
        holder.mSpinnerAnswers.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index 0 is the Select placeholder, so choosing it records nothing.
                if (i > 0) {

                    String selectedItem = holder.mSpinnerAnswers.getSelectedItem().toString();

                    // set selected value to pojo
                    questionAnswerRequest = new QuestionAnswerRequest();
                    questionAnswerRequest.setQuestionId(mList.get(position).getId());
                    questionAnswerRequest.setAnswer(selectedItem);
                    mList.get(position).setSelectedAnswer(selectedItem);


                    // check for already added values then add or replace value
                    int pos = -1;
                    // Linear search by question id; a null id never matches, so such a request is
                    // appended.
                    for (int h = 0; h < Onboarding2Activity.questionAnswerRequestsList.size(); h++) {
                        if (questionAnswerRequest.getQuestionId() != null && questionAnswerRequest.getQuestionId().equals(Onboarding2Activity.questionAnswerRequestsList.get(h).getQuestionId())) {
                            pos = h;
                            break;
                        }
                    }
                    if (pos >= 0) {
                        // Overwriting keeps a single entry for the question when its answer
                        // changes.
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

    }

    /**
     * A new layout manager and nested adapter are built on every bind, so the sub-question list
     * starts afresh each time a row is bound.
     */
    private void setSubQuestionListAdapter(final OnboardingQuestionsListAdapter.ViewHolder holder, final List<SubQuestionsDTO> listValues) {

        if (!listValues.isEmpty()) {
            holder.mRecyclerViewSubQuestions.setVisibility(View.VISIBLE);
            holder.mLayoutSpinnerMainQuestion.setVisibility(View.GONE);

            // automatically create sub question list
            holder.mRecyclerViewSubQuestions.setLayoutManager(new LinearLayoutManager(mContext));
            OnboardingSubQuestionsListAdapter adapter = new OnboardingSubQuestionsListAdapter(mContext, listValues);
            holder.mRecyclerViewSubQuestions.setAdapter(adapter);
            // Nested clicks come back to this adapter's rv_click.
            adapter.setRvClickListener(this);
        } else {
            holder.mRecyclerViewSubQuestions.setVisibility(View.GONE);
            holder.mLayoutSpinnerMainQuestion.setVisibility(View.VISIBLE);
            // No answers to offer: drop the options a reused row's spinner may still hold.
            holder.mSpinnerAnswers.setAdapter(null);
        }

    }


    public void setRvClickListener(RvClickListener rvClickListener) {

        this.rvClickListener = rvClickListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields an empty RecyclerView rather than an exception.
        if (mList != null)
            return mList.size();
        else
            return 0;
    }

    @Override
    public void rv_click(int position, int id, String value) {

    }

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

            // spinner
            mSpinnerAnswers = itemView.findViewById(R.id.spinner_answer);

            // layouts
            mRecyclerViewSubQuestions = itemView.findViewById(R.id.recyclerview_subquestions);
            mLayoutSpinnerMainQuestion = itemView.findViewById(R.id.layout_spinner_main_question);

            // textview
            mTextViewQuestion = itemView.findViewById(R.id.textview_question);


        }
    }

    private void saveDataToPreference(int questionAnswerRequestsList) {

    }

}
