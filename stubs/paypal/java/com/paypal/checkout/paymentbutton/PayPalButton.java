/*
 * Plain stand-in for the PayPal checkout SDK (a billing service, not rebuilt here): only the
 * members the app calls, and it answers unpaid.
 *
 * The button keeps the callbacks that setup() receives. A click only runs CreateOrder to build
 * the order; the button never approves, so onApprove is not called and nothing is paid.
 */
package com.paypal.checkout.paymentbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.paypal.checkout.approve.OnApprove;
import com.paypal.checkout.createorder.CreateOrder;
import com.paypal.checkout.createorder.CreateOrderActions;

public class PayPalButton extends Button {

    CreateOrder createOrder;
    OnApprove onApprove;

    public PayPalButton(Context context) {
        this(context, null);
    }

    public PayPalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (getText().length() == 0) {
            setText("PayPal");
        }
        setOnClickListener(v -> createOrder());
    }

    public void setup(CreateOrder createOrder, OnApprove onApprove) {
        this.createOrder = createOrder;
        this.onApprove = onApprove;
    }

    private void createOrder() {
        if (createOrder != null) {
            createOrder.create(new CreateOrderActions());
        }
    }
}
