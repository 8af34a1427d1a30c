/*
 * Plain stand-in for the PayPal checkout SDK (a billing service, not rebuilt here): only the
 * members the app calls, and it answers unpaid.
 */
package com.paypal.checkout.order;

/**
 * Actions on an approved order. Reached only through an Approval, which only a test makes.
 */
public class OrderActions {

    public void capture(OnCaptureComplete onCaptureComplete) {
        onCaptureComplete.onCaptureComplete(new CaptureOrderResult());
    }
}
