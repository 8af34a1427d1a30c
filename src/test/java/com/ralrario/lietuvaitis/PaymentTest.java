/*
 * Robolectric tests for the checkout screens that pick a payment method, enter a phone and show
 * delivery info, for the discount code screen, and for placing card and PayPal orders. setUp
 * stores one cart line before each test, and storeOrderDetails adds the restaurant, delivery
 * address, payment method, phone and signed-in user that an order needs. Screens opened from
 * checkout are built from the intent its button started, through fromCheckout or by hand. Order
 * tests read the posted order from the backend rule and match its number, sum and fields to what
 * the screen shows, with the 1.99 delivery fee added after any discount.
 */
package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.settle;
import static com.ralrario.lietuvaitis.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.paypal.checkout.order.Order;
import com.paypal.checkout.paymentbutton.PayPalApproval;
import com.paypal.checkout.paymentbutton.PayPalButton;
import com.ralrario.lietuvaitis.activities.CheckoutActivity;
import com.ralrario.lietuvaitis.activities.DeliveryActivity;
import com.ralrario.lietuvaitis.activities.DiscountActivity;
import com.ralrario.lietuvaitis.activities.MainMenuActivity;
import com.ralrario.lietuvaitis.activities.OrderStatusActivity;
import com.ralrario.lietuvaitis.activities.PaymentActivity;
import com.ralrario.lietuvaitis.activities.PaymentMethodActivity;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/**
 * Jobs 13-16: payment method, phone and delivery screens, the discount code, and the card and
 * PayPal orders.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    /** One line: Margarita x2 at 6.50 with a 0.50 addon, (6.50 + 0.50) x 2 = 14.00. */
    private static final String CART = "[{\"id\":\"101\",\"foodName\":\"Margarita\","
            + "\"foodPrice\":\"6.50\",\"foodQuantity\":\"2\",\"subTotal\":14.0,\"RestaurantId\":\"1\","
            + "\"foodAddons\":\"Sūris\",\"foodAddonsPrices\":\"0.5\"}]";

    /**
     * orders() on this rule lists each order posted during the test as a map from field name to
     * value.
     */
    @Rule
    public final TestSupport.BackendRule backend = new TestSupport.BackendRule();

    private LocalStorage storage;

    @Before
    public void setUp() {
        storage = TestSupport.storage();
        // Every test starts with this one-line cart, so sums and posted carts are checked against
        // CART.
        storage.setCart(CART);
    }

    /** Stores what an order needs: the restaurant, the delivery address, a user and a phone. */
    private void storeOrderDetails(String paymentMethod) {
        storage.setRestaurantID("1");
        storage.setRestaurantCity("Vilnius");
        storage.setRestaurantDelFirstTime("30");
        storage.setRestaurantDelEndTime("45");
        storage.setLocationAddress("Gedimino pr.");
        storage.setLocationNumber("1");
        // The delivery city differs from the restaurant's, so the tests can tell which one the
        // order posts.
        storage.setLocationCity("Kaunas");
        storage.setPaymentMethod(paymentMethod);
        storage.setUserPhone("+37060000000");
        TestSupport.signIn();
    }

    /** Starts checkout, clicks one of its buttons and returns the intent that click started. */
    private static Intent fromCheckout(int buttonId) {
        // A fresh checkout is built on each call; the caller gets only the started intent and
        // builds the target screen from it, so the intent's extras reach that screen.
        CheckoutActivity checkout = Robolectric.setupActivity(CheckoutActivity.class);
        checkout.findViewById(buttonId).performClick();
        return shadowOf(checkout).getNextStartedActivity();
    }

    @Test
    public void paymentMethodNeedsAChoiceAndStoresIt() {
        Intent intent = fromCheckout(R.id.button7);
        PaymentMethodActivity activity =
                Robolectric.buildActivity(PaymentMethodActivity.class, intent).setup().get();

        // Confirming with no radio button chosen only shows a toast and leaves the method unset.
        activity.findViewById(R.id.button13).performClick();
        assertEquals("Pasirinkite mokėjimo būdą", TestSupport.lastToast());
        assertNull(storage.getPaymentMethod());

        activity.findViewById(R.id.radioButtonPaypal).performClick();
        activity.findViewById(R.id.button13).performClick();
        // Choosing PayPal stores Paypal and starts checkout.
        assertEquals("Paypal", storage.getPaymentMethod());
        assertEquals(CheckoutActivity.class.getName(), TestSupport.nextActivity(activity));

        // This second screen is started without an intent, and the card choice is checked by the
        // screen finishing and by a new checkout showing the stored text.
        PaymentMethodActivity card = Robolectric.setupActivity(PaymentMethodActivity.class);
        card.findViewById(R.id.radioButtonCard).performClick();
        card.findViewById(R.id.button13).performClick();
        assertEquals("Kredito / Debeto kortele", storage.getPaymentMethod());
        assertTrue(card.isFinishing());
        CheckoutActivity checkout = Robolectric.setupActivity(CheckoutActivity.class);
        assertEquals("Kredito / Debeto kortele", text(checkout, R.id.textView55));
    }

    @Test
    public void phoneNeedsANumberAndCheckoutShowsIt() {
        Intent intent = fromCheckout(R.id.button8);
        TelephoneActivity activity =
                Robolectric.buildActivity(TelephoneActivity.class, intent).setup().get();

        ((TextView) activity.findViewById(R.id.editTextTelephone)).setText("   ");
        // Input of spaces only counts as empty, so the text is trimmed before the check.
        activity.findViewById(R.id.button13).performClick();
        assertEquals("Įveskite telefono numerį", TestSupport.lastToast());
        assertNull(storage.getUserPhone());

        ((TextView) activity.findViewById(R.id.editTextTelephone)).setText(" +37060000000 ");
        activity.findViewById(R.id.button13).performClick();
        // The surrounding spaces are stripped before the number is stored.
        assertEquals("+37060000000", storage.getUserPhone());
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), back.getComponent().getClassName());
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, back).setup().get();
        assertEquals("+37060000000", text(checkout, R.id.textView124));
    }

    @Test
    public void deliveryButtonOpensTheDeliveryInfo() {
        Intent intent = fromCheckout(R.id.button6);
        assertEquals(DeliveryActivity.class.getName(), intent.getComponent().getClassName());
        DeliveryActivity activity = Robolectric.buildActivity(DeliveryActivity.class, intent).setup().get();
        // The delivery screen's prompt names the same 1.99 fee that checkout adds.
        assertTrue(text(activity, R.id.textDeliveryPrompt).contains("1.99"));
    }

    @Test
    public void validDiscountCodeIsStoredAndCheckoutUsesIt() {
        CheckoutActivity checkout = Robolectric.setupActivity(CheckoutActivity.class);
        checkout.findViewById(R.id.button9).performClick();
        // Opening the discount screen also finishes checkout.
        assertTrue(checkout.isFinishing());
        Intent intent = shadowOf(checkout).getNextStartedActivity();
        DiscountActivity activity = Robolectric.buildActivity(DiscountActivity.class, intent).setup().get();

        ((TextView) activity.findViewById(R.id.editTextDiscountCode)).setText("VASARA15");
        activity.findViewById(R.id.button14).performClick();
        // The code is checked against the backend, so the test waits until the stored percentage
        // becomes 15.
        TestSupport.waitFor(() -> storage.getDiscount() == 15);

        // Back opens a new checkout: 14.00 x 0.85 = 11.90, 2.10 off, 11.90 + 1.99 = 13.89.
        activity.onBackPressed();
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), back.getComponent().getClassName());
        CheckoutActivity again = Robolectric.buildActivity(CheckoutActivity.class, back).setup().get();
        // textView37 holds the discounted subtotal, textView76 the amount taken off and textView42
        // the total with delivery.
        assertEquals("11.90", text(again, R.id.textView37));
        assertEquals("2.10", text(again, R.id.textView76));
        assertEquals("13.89", text(again, R.id.textView42));
    }

    @Test
    public void emptyCodeSendsNothingAndUnknownCodeKeepsTheDiscount() {
        // A discount stored beforehand shows whether an unknown code overwrites it.
        storage.setDiscount(10);
        DiscountActivity activity = Robolectric.setupActivity(DiscountActivity.class);
        TextView code = activity.findViewById(R.id.editTextDiscountCode);

        code.setText("  ");
        activity.findViewById(R.id.button14).performClick();
        assertEquals("Įveskite nuolaidos kodą", TestSupport.lastToast());
        // settle gives any request time to run; because none is sent, nothing is logged.
        settle(500);
        // The screen logs every answer under "TESTAS": none came.
        assertTrue(ShadowLog.getLogsForTag("TESTAS").isEmpty());

        code.setText("NERA");
        activity.findViewById(R.id.button14).performClick();
        TestSupport.waitFor(() -> !ShadowLog.getLogsForTag("TESTAS").isEmpty());
        // The first logged answer contains false for the unknown code, and the earlier 10 percent
        // stays stored.
        assertTrue(ShadowLog.getLogsForTag("TESTAS").get(0).msg.contains("false"));
        assertEquals(10, (int) storage.getDiscount());
    }

    @Test
    public void cardOrderPostsTheOrderShowsNumberAndSumAndEmptiesTheCart() {
        storeOrderDetails("Kredito / Debeto kortele");
        storage.setDiscount(10);

        // The controller is kept so that the same activity can be recreated later in the test.
        ActivityController<PaymentActivity2> controller = Robolectric.buildActivity(PaymentActivity2.class).setup();
        PaymentActivity2 activity = controller.get();

        String number = text(activity, R.id.textUzsakymas);
        // The number is # followed by six characters from a to z and 1 to 9, with no zero.
        assertTrue(number, number.matches("#[a-z1-9]{6}"));
        // 14.00 x 0.90 = 12.60, + 1.99 delivery.
        assertEquals("14.59", text(activity, R.id.textSuma));
        // The cart is cleared once the order is posted, so the backend reads below come after the
        // post.
        TestSupport.waitFor(() -> storage.getCart() == null);
        assertEquals(1, backend.get().orders().size());
        Map<String, String> order = backend.get().orders().get(0);
        assertEquals("1", order.get("user_id"));
        assertEquals("1", order.get("restaurant_id"));
        assertEquals(number, order.get("orderNumber"));
        // The date field holds today's date as day/month/year.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), order.get("date"));
        assertEquals("30", order.get("time"));
        assertEquals("45", order.get("time_end"));
        assertEquals("Laukiama apmokėjimo", order.get("status"));
        // The cart is posted as exactly the stored JSON string.
        assertEquals(CART, order.get("cart"));
        assertEquals("Gedimino pr.", order.get("address"));
        assertEquals("1", order.get("number"));
        // The delivery city, not the restaurant's.
        assertEquals("Kaunas", order.get("city"));

        // Recreated (e.g. rotated), the screen shows the same order and posts it no more.
        controller.recreate();
        // settle gives any repeated post time to reach the backend before the count is checked.
        settle(300);
        assertEquals(1, backend.get().orders().size());
        assertEquals(number, text(controller.get(), R.id.textUzsakymas));
        assertEquals("14.59", text(controller.get(), R.id.textSuma));
    }

    @Test
    public void refusedCardOrderToastsAndKeepsTheCart() {
        storeOrderDetails("Kredito / Debeto kortele");
        // An empty restaurant ID makes the backend refuse the order.
        storage.setRestaurantID("");

        Robolectric.setupActivity(PaymentActivity2.class);

        // The error toast arrives only after the refused post, so the test waits for it.
        TestSupport.waitFor(() -> "Įvyko klaida, bandykite dar kartą".equals(TestSupport.lastToast()));
        assertEquals(CART, storage.getCart());
        assertTrue(backend.get().orders().isEmpty());
    }

    @Test
    public void payPalPaysOnlyWhenApprovedThenConfirmsAndPostsTheOrder() {
        storeOrderDetails("Paypal");
        PaymentActivity activity = Robolectric.setupActivity(PaymentActivity.class);
        // The same layout button takes both a plain click and the approval below.
        PayPalButton button = activity.findViewById(R.id.paypalButton);

        // The stand-in button alone never approves: nothing is posted, the cart stays.
        button.performClick();
        settle(500);
        // Without an approval no confirmation dialog appears.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(backend.get().orders().isEmpty());
        assertEquals(CART, storage.getCart());

        // With a stored 10 % discount PayPal is asked for 14.00 * 0.9 + 1.99 = 14.59, as the card.
        storage.setDiscount(10);
        // approve runs the button's approval path and returns the order the screen built, whose
        // first purchase unit carries the amount.
        Order order = PayPalApproval.approve(button);
        assertEquals("14.59", order.getPurchaseUnits().get(0).getAmount().getValue());
        // Approval shows a dialog with the order number, and the order posted this way has a
        // different status from a card order.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String number = ((TextView) dialog.findViewById(R.id.textView90)).getText().toString();
        assertTrue(number, number.matches("#[a-z1-9]{6}"));
        // As with the card, the cart is cleared once the order is posted.
        TestSupport.waitFor(() -> storage.getCart() == null);
        assertEquals(1, backend.get().orders().size());
        assertEquals(number, backend.get().orders().get(0).get("orderNumber"));
        assertEquals("Ruošiama", backend.get().orders().get(0).get("status"));
        assertEquals("Kaunas", backend.get().orders().get(0).get("city"));
        assertEquals(CART, backend.get().orders().get(0).get("cart"));

        // button7 in the dialog opens the order status screen for the new order.
        dialog.findViewById(R.id.button7).performClick();
        Intent status = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderStatusActivity.class.getName(), status.getComponent().getClassName());
        OrderStatusActivity statusActivity =
                Robolectric.buildActivity(OrderStatusActivity.class, status).setup().get();
        assertEquals(number, text(statusActivity, R.id.textView95));
        // Opened from the payment, the status screen's back text leads to the main menu.
        statusActivity.findViewById(R.id.textView105).performClick();
        assertEquals(MainMenuActivity.class.getName(), TestSupport.nextActivity(statusActivity));

        // textView91 in the dialog leads to the main menu instead.
        dialog.findViewById(R.id.textView91).performClick();
        assertEquals(MainMenuActivity.class.getName(), TestSupport.nextActivity(activity));
    }
}
