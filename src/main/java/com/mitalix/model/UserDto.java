/*
 * Holds the signed-in user's profile, account flags and two nested groups, the subscription plan
 * and the tenant settings, all through plain accessors that neither compute nor validate.
 * Identity, profile and ethnicity fields are references that may be null, while the four boolean
 * flags are primitives that default to false. Dates come in two forms: dateOfBirth is a number,
 * while trialExpiryDate and the plan's start and renewal dates are Strings that callers must parse
 * themselves. The nested classes are static, so each can be built on its own without an outer
 * instance.
 */
package com.mitalix.model;

import java.util.List;

/**
 * The signed-in user (LoginResponse.userDTO, reply of user/{id} and of the profile update).
 * Date of birth is epoch millis, null or 0 when not given.
 */
public class UserDto {

    private Long id;
    private String name;
    private String email;
    private String userType;
    private Long tenantId;
    private String ipReverseLookupLocation;
    /**
     * Typed Object, so no structure is promised; whatever is stored here must be cast or inspected
     * before use.
     */
    private Object enterpriseDTO;
    /**
     * Separate from premium; the two flags are independent, and neither setter touches the other.
     */
    private boolean premiumByLocation;
    private boolean premium;
    private boolean emailConfirm;
    private String avatarName;
    /**
     * A Long so that null can mean not given. Treat 0 the same way, since new java.util.Date(0L)
     * would show 1 January 1970 UTC as a birth date.
     */
    private Long dateOfBirth;
    private String gender;
    private String location;
    /**
     * Pairs with ethnicityName, but the class does not keep the two in step, so setting one leaves
     * the other as it was.
     */
    private Long ethnicityId;
    private String ethnicityName;
    /**
     * Primitive with a getter named getDisplayPDF, not isDisplayPDF; it reads false until set.
     */
    private boolean displayPDF;
    /**
     * A String, not epoch millis like dateOfBirth; its text format is not fixed here, so parse it
     * with care.
     */
    private String trialExpiryDate;
    private TenantConfigurationDTO tenantConfigurationDTO;
    /**
     * getSubscriptionPlanDTO returns the held object itself, so a caller that changes it changes
     * this user's plan data.
     */
    private SubscriptionPlanDTO subscriptionPlanDTO;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public Long getTenantId() {
        return tenantId;
    }

    public void setTenantId(Long tenantId) {
        this.tenantId = tenantId;
    }

    public String getIpReverseLookupLocation() {
        return ipReverseLookupLocation;
    }

    public void setIpReverseLookupLocation(String ipReverseLookupLocation) {
        this.ipReverseLookupLocation = ipReverseLookupLocation;
    }

    public Object getEnterpriseDTO() {
        return enterpriseDTO;
    }

    public void setEnterpriseDTO(Object enterpriseDTO) {
        this.enterpriseDTO = enterpriseDTO;
    }

    public boolean isPremiumByLocation() {
        return premiumByLocation;
    }

    public void setPremiumByLocation(boolean premiumByLocation) {
        this.premiumByLocation = premiumByLocation;
    }

    public boolean isPremium() {
        return premium;
    }

    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    public boolean isEmailConfirm() {
        return emailConfirm;
    }

    public void setEmailConfirm(boolean emailConfirm) {
        this.emailConfirm = emailConfirm;
    }

    public String getAvatarName() {
        return avatarName;
    }

    public void setAvatarName(String avatarName) {
        this.avatarName = avatarName;
    }

    public Long getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(Long dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Long getEthnicityId() {
        return ethnicityId;
    }

    public void setEthnicityId(Long ethnicityId) {
        this.ethnicityId = ethnicityId;
    }

    public String getEthnicityName() {
        return ethnicityName;
    }

    public void setEthnicityName(String ethnicityName) {
        this.ethnicityName = ethnicityName;
    }

    public boolean getDisplayPDF() {
        return displayPDF;
    }

    public void setDisplayPDF(boolean displayPDF) {
        this.displayPDF = displayPDF;
    }

    public String getTrialExpiryDate() {
        return trialExpiryDate;
    }

    public void setTrialExpiryDate(String trialExpiryDate) {
        this.trialExpiryDate = trialExpiryDate;
    }

    public TenantConfigurationDTO getTenantConfigurationDTO() {
        return tenantConfigurationDTO;
    }

    public void setTenantConfigurationDTO(TenantConfigurationDTO tenantConfigurationDTO) {
        this.tenantConfigurationDTO = tenantConfigurationDTO;
    }

    public SubscriptionPlanDTO getSubscriptionPlanDTO() {
        return subscriptionPlanDTO;
    }

    public void setSubscriptionPlanDTO(SubscriptionPlanDTO subscriptionPlanDTO) {
        this.subscriptionPlanDTO = subscriptionPlanDTO;
    }

    /**
     * The user's plan; null when the user has none.
     */
    public static class SubscriptionPlanDTO {

        private String planName;
        /**
         * Spelled planBenefits here but planBenifits in PlanDetailsScreen, so copying between the
         * two needs an explicit mapping.
         */
        private List<String> planBenefits;
        /**
         * Primitive double, so an unset price reads 0.0 and cannot be told apart from a price of
         * zero.
         */
        private double price;
        private String priceId;
        /**
         * Named with an underscore, so its accessors are getCurrent_symbol and setCurrent_symbol,
         * and the property name keeps the underscore too.
         */
        private String current_symbol;
        private String subscriptionCycle;
        /**
         * Start, renewal and status are Strings as received; nothing here parses or compares them,
         * so ordering the dates is up to the caller.
         */
        private String subscriptionStartDate;
        private String subscriptionRenewsOn;
        private String subscriptionStatus;

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public List<String> getPlanBenefits() {
            return planBenefits;
        }

        public void setPlanBenefits(List<String> planBenefits) {
            this.planBenefits = planBenefits;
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

        public String getCurrent_symbol() {
            return current_symbol;
        }

        public void setCurrent_symbol(String current_symbol) {
            this.current_symbol = current_symbol;
        }

        public String getSubscriptionCycle() {
            return subscriptionCycle;
        }

        public void setSubscriptionCycle(String subscriptionCycle) {
            this.subscriptionCycle = subscriptionCycle;
        }

        public String getSubscriptionStartDate() {
            return subscriptionStartDate;
        }

        public void setSubscriptionStartDate(String subscriptionStartDate) {
            this.subscriptionStartDate = subscriptionStartDate;
        }

        public String getSubscriptionRenewsOn() {
            return subscriptionRenewsOn;
        }

        public void setSubscriptionRenewsOn(String subscriptionRenewsOn) {
            this.subscriptionRenewsOn = subscriptionRenewsOn;
        }

        public String getSubscriptionStatus() {
            return subscriptionStatus;
        }

        public void setSubscriptionStatus(String subscriptionStatus) {
            this.subscriptionStatus = subscriptionStatus;
        }
    }

    /**
     * Settings of the user's tenant; may be null.
     */
    public static class TenantConfigurationDTO {

        /**
         * A free String with no fixed set of values in this class.
         */
        private String vaccinationFlow;
        /**
         * Primitive and false until set; its getter is getIbduser. Because the enclosing
         * TenantConfigurationDTO may be null, check that object before calling the getter.
         */
        private boolean ibduser;

        public String getVaccinationFlow() {
            return vaccinationFlow;
        }

        public void setVaccinationFlow(String vaccinationFlow) {
            this.vaccinationFlow = vaccinationFlow;
        }

        public boolean getIbduser() {
            return ibduser;
        }

        public void setIbduser(boolean ibduser) {
            this.ibduser = ibduser;
        }
    }
}
