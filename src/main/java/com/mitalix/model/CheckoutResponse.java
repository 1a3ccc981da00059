package com.mitalix.model;

/**
 * The checkout session opened by the server: the payment page to load.
 */
public class CheckoutResponse {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
