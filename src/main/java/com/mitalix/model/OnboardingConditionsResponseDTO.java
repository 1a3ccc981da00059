/*
 * Carries onboarding screen content: the list of conditions plus a tenant name, an email and
 * several text blocks such as consent, privacy, welcome, alert and subscription messages. Every
 * member is a field with a getter and setter, and the accessors appear in a different order from
 * the fields, which has no effect on behaviour.
 */
package com.mitalix.model;

import java.util.List;

public class OnboardingConditionsResponseDTO {

    /**
     * The getter returns this exact list reference, so adding or removing conditions through it
     * changes this object too.
     */
    private List<OnboardingConditionListDTO> condition;
    private String tenantName;
    private String email;
    /**
     * Question answers are held as one string, not a structured list, and this class does not
     * parse it.
     */
    private String onBoardingQuestionAnswers;
    private String consentMessage;
    private String privacyPolicy;
    private String welcomeMessage;
    private String conditionListQuestion;
    /**
     * Two fields share this declaration; both start as null and have separate accessors at the end
     * of the class.
     */
    private String alertMessage, subscriptionMessage;

    public String getConditionListQuestion() {
        return conditionListQuestion;
    }

    public void setConditionListQuestion(String conditionListQuestion) {
        this.conditionListQuestion = conditionListQuestion;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getWelcomeMessage() {
        return welcomeMessage;
    }

    public void setWelcomeMessage(String welcomeMessage) {
        this.welcomeMessage = welcomeMessage;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public String getConsentMessage() {
        return consentMessage;
    }

    public void setConsentMessage(String consentMessage) {
        this.consentMessage = consentMessage;
    }

    public String getOnBoardingQuestionAnswers() {
        return onBoardingQuestionAnswers;
    }

    public void setOnBoardingQuestionAnswers(String onBoardingQuestionAnswers) {
        this.onBoardingQuestionAnswers = onBoardingQuestionAnswers;
    }

    public String getTenantName() {
        return tenantName;
    }

    public void setTenantName(String tenantName) {
        this.tenantName = tenantName;
    }

    public List<OnboardingConditionListDTO> getCondition() {
        return condition;
    }

    public void setCondition(List<OnboardingConditionListDTO> condition) {
        this.condition = condition;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }

    public String getSubscriptionMessage() {
        return subscriptionMessage;
    }

    public void setSubscriptionMessage(String subscriptionMessage) {
        this.subscriptionMessage = subscriptionMessage;
    }

}
