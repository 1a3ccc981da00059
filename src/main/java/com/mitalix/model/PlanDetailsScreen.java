/*
 * Describes one purchasable billing option with its benefit texts, price, price id, name, currency
 * and cycle, exposed through plain accessors with no validation. The benefit list is stored and
 * returned by reference, so a caller that edits the returned list also changes this object.
 */
package com.mitalix.model;

import java.util.List;

/**
 * One billing option of a plan (GetPlanDetailScreenDTO.subscriptionDetails). price has the same
 * type as UserDto.SubscriptionPlanDTO.price: both go into the same PRICE extra.
 */
public class PlanDetailsScreen {

    private List<String> planBenifits;
    /**
     * Primitive double, so an option built without a price reads 0.0 rather than null; there is no
     * separate marker for a missing price.
     */
    private double price;
    private String priceId;
    private String planName;
    private String currencyCode;
    private String subscriptionCycle;

    public List<String> getPlanBenifits() {
        return planBenifits;
    }

    public void setPlanBenifits(List<String> planBenifits) {
        this.planBenifits = planBenifits;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getSubscriptionCycle() {
        return subscriptionCycle;
    }

    public void setSubscriptionCycle(String subscriptionCycle) {
        this.subscriptionCycle = subscriptionCycle;
    }
}
