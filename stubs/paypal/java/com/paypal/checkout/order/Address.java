/*
 * Plain stand-in for the PayPal checkout SDK (a billing service, not rebuilt here): only the
 * members the app calls, and it answers unpaid.
 */
package com.paypal.checkout.order;

/**
 * A shipping address. Any part may be null.
 */
public class Address {

    private final String addressLine1;
    private final String addressLine2;
    private final String region;
    private final String city;
    private final String postalCode;
    private final String countryCode;

    public Address(String addressLine1, String addressLine2, String region, String city,
                   String postalCode, String countryCode) {
        this.addressLine1 = addressLine1;
        this.addressLine2 = addressLine2;
        this.region = region;
        this.city = city;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
    }
}
