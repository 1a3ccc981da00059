/*
 * Pairs one question id with the answer text chosen for it; the id is a boxed Long and the answer
 * is free text, and neither is checked here.
 */
package com.mitalix.model;

/**
 * An answer in the onboarding save (TenentUserInfoRequest.questionAnswers).
 */
public class QuestionAnswerRequest {

    private Long questionId;
    private String answer;

    public Long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(Long questionId) {
        this.questionId = questionId;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
