/*
 * Holds onboarding questions split into two lists, screenNo2 and screenNo3, each with its own
 * getter and setter; either list stays null until set.
 */
package com.mitalix.model;

import java.util.List;

public class QuestionAnswerOnbordingDTO {
    private List<QuestionsOnboardingDTO> screenNo2;
    private List<QuestionsOnboardingDTO> screenNo3;

    public List<QuestionsOnboardingDTO> getScreenNo2() {
        return screenNo2;
    }

    public void setScreenNo2(List<QuestionsOnboardingDTO> screenNo2) {
        this.screenNo2 = screenNo2;
    }

    public List<QuestionsOnboardingDTO> getScreenNo3() {
        return screenNo3;
    }

    public void setScreenNo3(List<QuestionsOnboardingDTO> screenNo3) {
        this.screenNo3 = screenNo3;
    }
}
