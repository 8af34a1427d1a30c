/*
 * Plain stand-in for the PayPal checkout SDK (a billing service, not rebuilt here): only the
 * members the app calls, and it answers unpaid.
 */
package com.paypal.checkout.approve;

import com.paypal.checkout.order.OrderActions;

/**
 * A buyer's approval of an order. The stand-in makes one only when a test approves a button.
 */
public class Approval {

    private final OrderActions orderActions;

    public Approval(OrderActions orderActions) {
        this.orderActions = orderActions;
    }

    public OrderActions getOrderActions() {
        return orderActions;
    }
}
