/*
 * Plain stand-in for the PayPal checkout SDK (a billing service, not rebuilt here): only the
 * members the app calls, and it answers unpaid.
 */
package com.paypal.checkout.order;

/**
 * The outcome of capturing an approved order. It carries nothing in the stand-in.
 */
public class CaptureOrderResult {
}
