/*
 * Binds the sub-questions shown inside a question row, reusing the question row layout with its
 * divider view hidden. Each sub-question with answers gets a spinner of them behind a "Select"
 * placeholder, restored from the DTO's selectedAnswer. Choosing past index 0 stores the text on
 * the DTO and upserts a QuestionAnswerRequest, keyed by question id, into the static
 * Onboarding2Activity.questionAnswerRequestsList, which the parent question adapters also write
 * to. Sub-questions without answers show their text and an emptied spinner.
 */
package com.mitalix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitalix.R;
import com.mitalix.activity.Onboarding2Activity;
import com.mitalix.interfaces.RvClickListener;
import com.mitalix.model.QuestionAnswerRequest;
import com.mitalix.model.SubQuestionsDTO;

import java.util.List;

public class OnboardingSubQuestionsListAdapter extends RecyclerView.Adapter<OnboardingSubQuestionsListAdapter.ViewHolder> {

    private Context mContext;
    private List<SubQuestionsDTO> mList;
    private RvClickListener rvClickListener;
    /**
     * Starts as an empty request, but each selection replaces it before storing, so this initial
     * object is never added to the shared list.
     */
    QuestionAnswerRequest questionAnswerRequest = new QuestionAnswerRequest();

    public OnboardingSubQuestionsListAdapter(Context context, List<SubQuestionsDTO> list) {
        mContext = context;
        mList = list;

    }

    @Override
    public OnboardingSubQuestionsListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Uses the same row layout as OnboardingQuestionsListAdapter; only its divider, question
        // text and spinner_answer views are looked up here.
        View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_onboardin_question_list_item, parent, false);
        return new OnboardingSubQuestionsListAdapter.ViewHolder(listItem);
    }

    @Override
    public void onBindViewHolder(OnboardingSubQuestionsListAdapter.ViewHolder holder, final int position) {
        // Hidden on every bind, so no sub-question row shows the layout's divider.
        holder.mView.setVisibility(View.GONE);

        if (mList != null) {

            holder.mTextViewQuestion.setText(mList.get(position).getQuestion());

            // Rows without answers get no spinner adapter or listener, and lose any they had.
            if (mList.get(position).getAnswer() != null && !mList.get(position).getAnswer().isEmpty()) {

                // create spinner option list
                List<String> spinnerArray = mList.get(position).getAnswer();
                if (!spinnerArray.contains("Select")) {
                    // Added to the DTO's own list, so it persists and the contains check prevents
                    // duplicates; [A, B] becomes [Select, A, B].
                    spinnerArray.add(0, "Select");
                }
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.my_spinner_textview, R.id.spinnerTextView, spinnerArray);
                adapter.setDropDownViewResource(R.layout.my_spinner_textview);

                holder.mSpinnerAnswer.setAdapter(adapter);

                // set selected values to spinner list
                if (mList.get(position).getSelectedAnswer() != null) {

                    // A saved B in [Select, A, B] restores index 2.
                    holder.mSpinnerAnswer.setSelection(spinnerArray.indexOf(mList.get(position).getSelectedAnswer()));

                }
                // The listener captures this bind's position and replaces any listener left from
                // the row's earlier question.
                holder.mSpinnerAnswer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                        // Index 0 is Select, so choosing it leaves the stored answer untouched.
                        if (i > 0) {

                            String selectedItem = holder.mSpinnerAnswer.getSelectedItem().toString();

                            // set selected value to pojo
                            questionAnswerRequest = new QuestionAnswerRequest();
                            questionAnswerRequest.setQuestionId(mList.get(position).getId());
                            questionAnswerRequest.setAnswer(selectedItem);
                            mList.get(position).setSelectedAnswer(selectedItem);


                            // check for already added values then add or replace value
                            int pos = -1;
                            // Linear search by question id; a null id never matches, so such a
                            // request is appended.
                            for (int h = 0; h < Onboarding2Activity.questionAnswerRequestsList.size(); h++) {
                                if (questionAnswerRequest.getQuestionId() != null && questionAnswerRequest.getQuestionId().equals(Onboarding2Activity.questionAnswerRequestsList.get(h).getQuestionId())) {
                                    pos = h;
                                    break;
                                }
                            }
                            if (pos >= 0) {
                                // Replacing keeps one entry for the question when its answer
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

            } else {
                // A reused row's spinner drops the options and listener of its earlier question.
                holder.mSpinnerAnswer.setAdapter(null);
                holder.mSpinnerAnswer.setOnItemSelectedListener(null);
            }

        }

    }


    public void setRvClickListener(RvClickListener rvClickListener) {

        this.rvClickListener = rvClickListener;
    }

    @Override
    public int getItemCount() {
        // mList must be non-null here, even though onBindViewHolder checks it.
        return mList.size();
    }


    /**
     * Looks up the divider, question text and spinner once per created row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        // divider view
        private View mView;

        // textViews
        private TextView mTextViewQuestion;

        private Spinner mSpinnerAnswer;

        public ViewHolder(View itemView) {
            super(itemView);

            // view
            mView = itemView.findViewById(R.id.view);

            // spinner
            mSpinnerAnswer = itemView.findViewById(R.id.spinner_answer);

            // textview
            mTextViewQuestion = itemView.findViewById(R.id.textview_question);


        }
    }

}
