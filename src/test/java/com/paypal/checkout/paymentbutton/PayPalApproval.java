package com.paypal.checkout.paymentbutton;

import com.paypal.checkout.approve.Approval;
import com.paypal.checkout.createorder.CreateOrderActions;
import com.paypal.checkout.order.Order;
import com.paypal.checkout.order.OrderActions;

/** Test only: plays a buyer's approval through the app's callbacks, which the stand-in never does. */
public final class PayPalApproval {
    private PayPalApproval() {}

    /** Builds the order as a click does, approves it and returns the order that was built. */
    public static Order approve(PayPalButton button) {
        Order[] built = new Order[1];
        button.createOrder.create(new CreateOrderActions() {
            @Override
            public void create(Order order, OnOrderCreated onOrderCreated) {
                built[0] = order;
            }
        });
        button.onApprove.onApprove(new Approval(new OrderActions()));
        return built[0];
    }
}
