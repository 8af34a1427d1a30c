/*
 * Plain stand-in for the PayPal checkout SDK (a billing service, not rebuilt here): only the
 * members the app calls, and it answers unpaid.
 */
package com.paypal.checkout.order;

public class Shipping {

    private final Address address;
    private final String name;

    public Shipping() {
        this(null, null);
    }

    private Shipping(Address address, String name) {
        this.address = address;
        this.name = name;
    }

    /**
     * Returns a new Shipping with the given address and name.
     */
    public Shipping copy(Address address, String name) {
        return new Shipping(address, name);
    }
}
