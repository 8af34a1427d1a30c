/*
 * Plain stand-in for the PayPal checkout SDK (a billing service, not rebuilt here): only the
 * members the app calls, and it answers unpaid.
 */
package com.paypal.checkout.order;

import com.paypal.checkout.createorder.UserAction;

public class AppContext {

    private final UserAction userAction;

    private AppContext(UserAction userAction) {
        this.userAction = userAction;
    }

    public static class Builder {

        private UserAction userAction;

        public Builder userAction(UserAction userAction) {
            this.userAction = userAction;
            return this;
        }

        public AppContext build() {
            return new AppContext(userAction);
        }
    }
}
