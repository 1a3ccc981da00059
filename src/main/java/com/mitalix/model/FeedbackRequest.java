/*
 * Wraps the user's feedback text in a single field; it is null until set.
 */
package com.mitalix.model;

/**
 * Body of the send-feedback request.
 */
public class FeedbackRequest {

    private String feedback;

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
}
