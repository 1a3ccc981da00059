/*
 * Wraps the list of offered plans, each with an id, a name and a type.
 */
package com.mitalix.model;

import java.util.List;

/**
 * Reply of stripegateway/plan-list/{location}: the plans offered.
 */
public class GetPremiumPlanListResponseDTO {

    /**
     * Null until set; the setter keeps the list it is given.
     */
    private List<SubscriptionDetailDTO> subscriptionDetails;

    public List<SubscriptionDetailDTO> getSubscriptionDetails() {
        return subscriptionDetails;
    }

    public void setSubscriptionDetails(List<SubscriptionDetailDTO> subscriptionDetails) {
        this.subscriptionDetails = subscriptionDetails;
    }

    /**
     * One plan. The id goes on as a long extra to the plan details screen.
     */
    public static class SubscriptionDetailDTO {

        /**
         * A primitive long, so it can't be null: a plan built without an id has id 0, which passes
         * on like any other id.
         */
        private long id;
        private String planName;
        /**
         * Free text; nothing here limits it to a fixed set of values.
         */
        private String planType;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getPlanName() {
            return planName;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public String getPlanType() {
            return planType;
        }

        public void setPlanType(String planType) {
            this.planType = planType;
        }
    }
}
