package com.mitalix.model;

/**
 * The action data of a notification that opens a link.
 */
public class RedirectionUrlDto {

    private String redirectionUrl;

    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    public void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }
}
