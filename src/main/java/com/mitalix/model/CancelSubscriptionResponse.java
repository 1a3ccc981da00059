package com.mitalix.model;

/**
 * Reply of stripegateway/cancelsubscription/{userId}; nothing in it is read.
 */
public class CancelSubscriptionResponse {
}
