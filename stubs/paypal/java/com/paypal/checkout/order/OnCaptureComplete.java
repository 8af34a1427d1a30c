/*
 * Plain stand-in for the PayPal checkout SDK (a billing service, not rebuilt here): only the
 * members the app calls, and it answers unpaid.
 */
package com.paypal.checkout.order;

public interface OnCaptureComplete {

    void onCaptureComplete(CaptureOrderResult captureOrderResult);
}
