/*
 * Holds the single free-text question the user submits, with a plain getter and setter.
 */
package com.mitalix.model;

/**
 * Body of the ask-an-expert request.
 */
public class AddQuestionRequest {

    private String question;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
