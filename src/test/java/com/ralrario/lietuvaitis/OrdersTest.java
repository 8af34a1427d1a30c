/*
 * Robolectric tests for the orders list and order status screens, and for a whole run from a
 * stored cart through checkout and card payment to a new row in the orders list. setUp signs a
 * user in before each test, so every screen sees that user unless a test switches the current
 * user. The first test reads the single seeded order's row, opens its status through the row's
 * link and follows the back link, then shows that a second user sees no orders. The second test
 * stores what checkout needs, confirms the order, builds the payment screen from the started
 * intent, and waits for the cart to empty before reading the orders.
 */
package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.activities.CheckoutActivity;
import com.ralrario.lietuvaitis.activities.OrderStatusActivity;
import com.ralrario.lietuvaitis.activities.OrdersActivity;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The user's orders and an order's status; a whole run from a cart to the orders list. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    @Rule
    public final TestSupport.BackendRule backend = new TestSupport.BackendRule();

    private LocalStorage storage;

    @Before
    public void setUp() {
        storage = TestSupport.storage();
        // Both tests need a signed-in user, because orders are listed per user.
        TestSupport.signIn();
    }

    @Test
    public void listsTheUsersOrdersAndOpensAnOrdersStatus() {
        OrdersActivity activity = Robolectric.setupActivity(OrdersActivity.class);

        // The seed holds exactly one order for the signed-in user.
        RecyclerView list = TestSupport.waitForRows(activity, R.id.recViewOrders);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("#k7m2p9", text(row, R.id.textView107));
        assertEquals("01/05/2024", text(row, R.id.textView108));
        assertEquals("Pristatyta", text(row, R.id.textView109));
        // textView106 is the empty notice, which is hidden once an order is listed.
        assertEquals(View.GONE, activity.findViewById(R.id.textView106).getVisibility());

        // textView110 is the row's details link; its click starts OrderStatusActivity with an
        // intent carrying that order.
        row.findViewById(R.id.textView110).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OrderStatusActivity.class.getName(), intent.getComponent().getClassName());
        OrderStatusActivity status = Robolectric.buildActivity(OrderStatusActivity.class, intent).setup().get();
        assertEquals("#k7m2p9", text(status, R.id.textView95));
        assertEquals("01/05/2024", text(status, R.id.textView97));
        assertEquals("40-60 min", text(status, R.id.textView99));
        assertEquals("Gedimino pr. 1", text(status, R.id.textView101));
        assertEquals("Vilnius", text(status, R.id.textView103));
        // Opened through "Plačiau", its back text returns to the orders.
        status.findViewById(R.id.textView105).performClick();
        assertTrue(status.isFinishing());
        assertEquals(OrdersActivity.class.getName(), TestSupport.nextActivity(status));

        // User 2 has no orders: none of user 1's show, the notice stays.
        storage.setCurrentUser("2");
        OrdersActivity other = Robolectric.setupActivity(OrdersActivity.class);
        RecyclerView empty = other.findViewById(R.id.recViewOrders);
        // No rows will appear, so the wait is for the adapter to be attached rather than for rows.
        TestSupport.waitFor(() -> empty.getAdapter() != null);
        assertEquals(0, empty.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, other.findViewById(R.id.textView106).getVisibility());
    }

    @Test
    public void anOrderFromAFilledCartIsListedInTheOrders() {
        // A single 7.90 line; the payment later shows 9.89, which is 7.90 plus the 1.99 delivery
        // fee.
        storage.setCart("[{\"id\":\"102\",\"foodName\":\"Pepperoni\",\"foodPrice\":\"7.90\","
                + "\"foodQuantity\":\"1\",\"subTotal\":7.9,\"RestaurantId\":\"1\","
                + "\"foodAddons\":\"null\",\"foodAddonsPrices\":\"null\"}]");
        // These stored values fill the order's restaurant, delivery times, address and phone, and
        // the card payment method leads checkout to PaymentActivity2.
        storage.setRestaurantID("1");
        storage.setRestaurantCity("Vilnius");
        storage.setRestaurantDelFirstTime("30");
        storage.setRestaurantDelEndTime("45");
        storage.setLocationAddress("Gedimino pr.");
        storage.setLocationNumber("1");
        storage.setLocationCity("Vilnius");
        storage.setPaymentMethod("Kredito / Debeto kortele");
        storage.setUserPhone("+37060000000");

        CheckoutActivity checkout = Robolectric.setupActivity(CheckoutActivity.class);
        // button5 asks for confirmation; the dialog's positive button, followed by idling the main
        // looper, lets checkout start the payment screen.
        checkout.findViewById(R.id.button5).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent toPayment = shadowOf(checkout).getNextStartedActivity();
        PaymentActivity2 payment = Robolectric.buildActivity(PaymentActivity2.class, toPayment).setup().get();
        // The payment screen generates the order number, which is kept so the same order can be
        // found in the list.
        String number = text(payment, R.id.textUzsakymas);
        assertEquals("9.89", text(payment, R.id.textSuma));
        // The card payment clears the cart once the order is posted, so this wait marks the post
        // as done.
        TestSupport.waitFor(() -> storage.getCart() == null);

        OrdersActivity orders = Robolectric.setupActivity(OrdersActivity.class);
        RecyclerView list = orders.findViewById(R.id.recViewOrders);
        // Two rows means the seeded order plus the new one, and the new order sits at position 1,
        // after the seeded one.
        TestSupport.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        TestSupport.layout(list);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(number, text(row, R.id.textView107));
        // A new card order is listed as waiting for payment, the same status PaymentTest checks in
        // the posted order.
        assertEquals("Laukiama apmokėjimo", text(row, R.id.textView109));
    }
}
