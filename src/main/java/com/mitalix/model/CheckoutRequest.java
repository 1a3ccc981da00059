package com.mitalix.model;

/**
 * Body of the checkout-session request: the plan option's price and where the payment page returns.
 */
public class CheckoutRequest {

    private String priceId;
    private String successUrl;
    private String cancelUrl;

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public String getSuccessUrl() {
        return successUrl;
    }

    public void setSuccessUrl(String successUrl) {
        this.successUrl = successUrl;
    }

    public String getCancelUrl() {
        return cancelUrl;
    }

    public void setCancelUrl(String cancelUrl) {
        this.cancelUrl = cancelUrl;
    }
}
