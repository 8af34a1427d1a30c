/*
 * Plain stand-in for the PayPal checkout SDK (a billing service, not rebuilt here): only the
 * members the app calls, and it answers unpaid.
 */
package com.paypal.checkout.order;

public class PurchaseUnit {

    private final Amount amount;
    private final Shipping shipping;

    private PurchaseUnit(Amount amount, Shipping shipping) {
        this.amount = amount;
        this.shipping = shipping;
    }

    public Amount getAmount() {
        return amount;
    }

    public static class Builder {

        private Amount amount;
        private Shipping shipping;

        public Builder amount(Amount amount) {
            this.amount = amount;
            return this;
        }

        public Builder shipping(Shipping shipping) {
            this.shipping = shipping;
            return this;
        }

        public PurchaseUnit build() {
            return new PurchaseUnit(amount, shipping);
        }
    }
}
