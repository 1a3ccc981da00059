/*
 * Holds one banner's title, promo code, discount text and target link. The nested subclass fixes
 * the element type in a concrete class, so the type argument survives erasure and a reader given
 * only that class can learn that its elements are PromotionalBannerDto.
 */
package com.mitalix.model;

import java.util.ArrayList;

/**
 * An offer banner.
 */
public class PromotionalBannerDto {

    /**
     * Stored as a plain String; nothing here checks that it is a well-formed link.
     */
    private String redirectionUrl;
    private String title;
    private String promoCode;
    private String discountText;

    public String getRedirectionUrl() {
        return redirectionUrl;
    }

    public void setRedirectionUrl(String redirectionUrl) {
        this.redirectionUrl = redirectionUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getDiscountText() {
        return discountText;
    }

    public void setDiscountText(String discountText) {
        this.discountText = discountText;
    }

    /**
     * Reply of user/{id}/offer and global-alert: a top-level JSON array.
     */
    public static class PromotionBannerDtoList extends ArrayList<PromotionalBannerDto> {
    }
}
