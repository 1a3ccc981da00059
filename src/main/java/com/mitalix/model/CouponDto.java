/*
 * Bean for one pharmacy's coupon price; CouponDtoList is a concrete ArrayList subclass that a JSON
 * parser can target without a generic type token.
 */
package com.mitalix.model;

import java.util.ArrayList;

/**
 * A GoodRx coupon for a drug at one pharmacy.
 */
public class CouponDto {

    private String pharmacy;
    /**
     * Boxed, so a price that was never set is null, not 0.0.
     */
    private Double price;

    public String getPharmacy() {
        return pharmacy;
    }

    public void setPharmacy(String pharmacy) {
        this.pharmacy = pharmacy;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public static class CouponDtoList extends ArrayList<CouponDto> {
    }
}
