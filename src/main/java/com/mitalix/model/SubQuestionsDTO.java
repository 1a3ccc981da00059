package com.mitalix.model;

import java.util.List;

/**
 * A follow-up question of an onboarding question. An empty answer list makes the screen offer
 * years. selectedAnswer is screen state.
 */
public class SubQuestionsDTO {

    private Long id;
    private String question;
    private List<String> answer;
    private String selectedAnswer;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public List<String> getAnswer() {
        return answer;
    }

    public void setAnswer(List<String> answer) {
        this.answer = answer;
    }

    public String getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }
}
