/*
 * Wraps a list of plan detail entries under subscriptionDetails; the getter returns the very list
 * the setter stored.
 */
package com.mitalix.model;

import java.util.List;

public class GetPlanDetailScreenDTO {

    private List<PlanDetailsScreen> subscriptionDetails;

    public List<PlanDetailsScreen> getSubscriptionDetails() {
        return subscriptionDetails;
    }

    public void setSubscriptionDetails(List<PlanDetailsScreen> subscriptionDetails) {
        this.subscriptionDetails = subscriptionDetails;
    }
}
