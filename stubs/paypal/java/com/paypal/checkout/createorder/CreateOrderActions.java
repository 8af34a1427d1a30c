/*
 * Plain stand-in for the PayPal checkout SDK (a billing service, not rebuilt here): only the
 * members the app calls, and it answers unpaid.
 */
package com.paypal.checkout.createorder;

import com.paypal.checkout.order.Order;

/**
 * Receives the order that CreateOrder builds. The stand-in sends nothing.
 */
public class CreateOrderActions {

    public void create(Order order, OnOrderCreated onOrderCreated) {
        if (onOrderCreated != null) {
            onOrderCreated.onOrderCreated(order);
        }
    }

    public interface OnOrderCreated {

        void onOrderCreated(Order order);
    }
}
