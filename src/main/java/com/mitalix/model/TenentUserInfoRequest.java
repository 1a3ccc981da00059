/*
 * Collects a user's onboarding answers: name, chosen condition id, gender, birth year, question
 * answers and symptoms, held in fields with getters and setters only.
 */
package com.mitalix.model;

import java.util.List;

public class TenentUserInfoRequest {
    private String userName;
    /**
     * conditionId and birthYear are Long wrappers, so they can be null when unset; birthYear holds
     * a plain year number such as 1990 with no range check.
     */
    private Long conditionId;
    private String gender;
    private Long birthYear;

    /**
     * Both lists are stored and returned by reference, with no copying or null check.
     */
    private List<QuestionAnswerRequest> questionAnswers;
    private List<OnboardingSymptomsRequest> symptoms;

    public List<QuestionAnswerRequest> getQuestionAnswers() {
        return questionAnswers;
    }

    public void setQuestionAnswers(List<QuestionAnswerRequest> questionAnswers) {
        this.questionAnswers = questionAnswers;
    }

    public List<OnboardingSymptomsRequest> getSymptoms() {
        return symptoms;
    }

    public void setSymptoms(List<OnboardingSymptomsRequest> symptoms) {
        this.symptoms = symptoms;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Long getConditionId() {
        return conditionId;
    }

    public void setConditionId(Long conditionId) {
        this.conditionId = conditionId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Long getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(Long birthYear) {
        this.birthYear = birthYear;
    }
}
