package com.mitalix.model;

import java.util.List;

/**
 * An onboarding question. answer holds the choices (an empty list means the sub-questions
 * carry them). selectedAnswer is screen state, cached with the list.
 */
public class QuestionsOnboardingDTO {

    private Long id;
    private String question;
    private List<String> answer;
    private List<SubQuestionsDTO> subQuestions;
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

    public List<SubQuestionsDTO> getSubQuestions() {
        return subQuestions;
    }

    public void setSubQuestions(List<SubQuestionsDTO> subQuestions) {
        this.subQuestions = subQuestions;
    }

    public String getSelectedAnswer() {
        return selectedAnswer;
    }

    public void setSelectedAnswer(String selectedAnswer) {
        this.selectedAnswer = selectedAnswer;
    }
}
