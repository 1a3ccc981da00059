/*
 * Holds the order form: promo code, name, age, phone number and address.
 */
package com.mitalix.model;

/**
 * The order form, sent as the "payload" part of the medlife-order upload.
 */
public class MedlifeUserDetailsDto {

    private String promoCode;
    private String name;
    /**
     * A primitive long, so an age left unset is 0, not null, and can't be told apart from a real
     * 0.
     */
    private long age;
    /**
     * Text, not a number, so leading zeros and a plus sign are kept; nothing here checks the
     * format.
     */
    private String phoneNumber;
    private String address;

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getAge() {
        return age;
    }

    public void setAge(long age) {
        this.age = age;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
