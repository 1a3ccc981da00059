/*
 * Holds one quote for display: the author's name, an address line for the author, and the message.
 * The class only stores the three strings and sets no defaults, so each is null until set.
 */
package com.mitalix.model;

/**
 * A quote shown on the onboarding feedback pager (built on the device).
 */
public class OnboardingFeedBackData {

    private String author;
    private String authorAddress;
    private String feedbackMessage;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorAddress() {
        return authorAddress;
    }

    public void setAuthorAddress(String authorAddress) {
        this.authorAddress = authorAddress;
    }

    public String getFeedbackMessage() {
        return feedbackMessage;
    }

    public void setFeedbackMessage(String feedbackMessage) {
        this.feedbackMessage = feedbackMessage;
    }
}
