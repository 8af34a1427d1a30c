package com.paypal.checkout.paymentbutton;

import com.paypal.checkout.approve.Approval;
import com.paypal.checkout.order.OrderActions;

/** Test only: plays a buyer's approval through the app's callbacks, which the stand-in never does. */
public final class PayPalApproval {
    private PayPalApproval() {}

    /** Builds the order as a click does, then approves it. */
    public static void approve(PayPalButton button) {
        button.performClick();
        button.onApprove.onApprove(new Approval(new OrderActions()));
    }
}
