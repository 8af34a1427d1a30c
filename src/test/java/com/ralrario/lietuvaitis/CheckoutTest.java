/*
 * Robolectric tests of CheckoutActivity against a two-line cart and restaurant details that setUp
 * stores, with no BackendRule. fillDeliveryDetails stores the address, payment method, phone and
 * signed-in user that the confirm button checks. row lays out the list before fetching a row, and
 * answer clicks a dialog button and drains the main looper. The tests check line and total prices
 * with and without a stored discount, that quantity changes are saved back to storage, that
 * clearing the cart empties it, and that confirm runs its checks one by one before its dialog
 * picks a payment screen.
 */
package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.ralrario.lietuvaitis.activities.CheckoutActivity;
import com.ralrario.lietuvaitis.activities.MainMenuActivity;
import com.ralrario.lietuvaitis.activities.PaymentActivity;
import com.ralrario.lietuvaitis.models.Cart;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

/** The checkout screen, its lines, prices, clearing and the confirm checks. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    private LocalStorage storage;

    @Before
    public void setUp() {
        storage = TestSupport.storage();
        // fillCart writes through its own LocalStorage on the application context, and the tests
        // read the same cart back through the storage field.
        fillCart(RuntimeEnvironment.getApplication());
    }

    /**
     * Stores a cart as the menu screens leave it: Margarita x2 with one addon (0.50) and
     * Pepperoni x1 without addons; 14.00 + 7.90 = 21.90.
     */
    private static void fillCart(Context context) {
        // Margarita's subtotal is (6.50 + 0.50) × 2 = 14.00, the addon price being added to each
        // unit.
        Cart margarita = line("101", "Margarita", "6.50", "2", 14.0, "Sūris", "0.5");
        // A line with no addons carries the string "null" in both addon fields, and its row hides
        // the addon text.
        Cart pepperoni = line("102", "Pepperoni", "7.90", "1", 7.9, "null", "null");
        LocalStorage storage = new LocalStorage(context);
        storage.setCart(new Gson().toJson(Arrays.asList(margarita, pepperoni)));
        storage.setRestaurantID("1");
        storage.setRestaurantName("Čili pica");
        storage.setRestaurantCity("Vilnius");
        storage.setRestaurantDelFirstTime("30");
        storage.setRestaurantDelEndTime("45");
        // This 1.99 delivery price is added to every total checked below.
        storage.setRestaurantDelPrice("1.99");
    }

    private static Cart line(String id, String name, String price, String quantity, double subTotal,
                             String addons, String addonPrices) {
        Cart cart = new Cart();
        cart.setId(id);
        cart.setFoodName(name);
        cart.setFoodPrice(price);
        cart.setFoodQuantity(quantity);
        cart.setSubTotal(subTotal);
        cart.setRestaurantId("1");
        // Each line also carries the 1.99 delivery price of its restaurant.
        cart.setRestaurantDelivery(1.99);
        cart.setFoodAddons(addons);
        cart.setFoodAddonsPrices(addonPrices);
        return cart;
    }

    /** Stores what the confirm button checks: address, payment method, user and phone. */
    private static void fillDeliveryDetails(Context context, String paymentMethod) {
        LocalStorage storage = new LocalStorage(context);
        storage.setLocationAddress("Gedimino pr.");
        storage.setLocationNumber("1");
        storage.setLocationCity("Vilnius");
        storage.setPaymentMethod(paymentMethod);
        storage.setUserPhone("+37060000000");
        // Signing in last completes everything confirm checks, so a test can go straight to the
        // dialog.
        TestSupport.signIn(context);
    }

    /** Clicks a button of the confirm dialog; the dialog handles the click on the main looper. */
    private static void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The dialog handles the click on the main looper, so idling the looper runs it before the
        // test checks what was started.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition finds only laid-out rows, so the list is laid out
        // first; every quantity change calls row again for the same reason.
        TestSupport.layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsCartLinesPricesAndStoredDetails() {
        fillDeliveryDetails(RuntimeEnvironment.getApplication(), "Paypal");
        CheckoutActivity activity = Robolectric.setupActivity(CheckoutActivity.class);

        RecyclerView list = activity.findViewById(R.id.recyclerViewCheckout);
        assertEquals(2, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Margarita", text(first, R.id.textView65));
        assertEquals("2", text(first, R.id.textView67));
        assertEquals("14.00", text(first, R.id.textView68));
        assertEquals("Sūris", text(first, R.id.textView70));
        // Pepperoni's "null" addons hide the addon view rather than printing the word.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.textView70).getVisibility());

        // No stored discount: 21.90, no reduction, +1.99 delivery.
        assertEquals("21.90", text(activity, R.id.textView37));
        // textView76 shows the amount taken off, zero when no discount is stored.
        assertEquals("0.00", text(activity, R.id.textView76));
        // 21.90 + 1.99 delivery = 23.89.
        assertEquals("23.89", text(activity, R.id.textView42));

        assertEquals("Gedimino pr. 1", text(activity, R.id.textView51));
        assertEquals("Paypal", text(activity, R.id.textView55));
        assertEquals("+37060000000", text(activity, R.id.textView124));

        // A stored 10 % discount: 21.90 * 0.9 = 19.71, 2.19 off, 19.71 + 1.99 = 21.70.
        storage.setDiscount(10);
        // A new activity is set up so that the discount stored after the first one is read.
        CheckoutActivity discounted = Robolectric.setupActivity(CheckoutActivity.class);
        assertEquals("19.71", text(discounted, R.id.textView37));
        assertEquals("2.19", text(discounted, R.id.textView76));
        assertEquals("21.70", text(discounted, R.id.textView42));

        // Plus keeps the discount: 28.90 * 0.9 = 26.01, 2.89 off, 26.01 + 1.99 = 28.00.
        row(discounted.findViewById(R.id.recyclerViewCheckout), 0).findViewById(R.id.imageView35).performClick();
        assertEquals("26.01", text(discounted, R.id.textView37));
        assertEquals("2.89", text(discounted, R.id.textView76));
        assertEquals("28.00", text(discounted, R.id.textView42));
    }

    @Test
    public void quantityChangesSaveTheCartAndAnEmptiedCartShowsEmptyCart() {
        CheckoutActivity activity = Robolectric.setupActivity(CheckoutActivity.class);
        RecyclerView list = activity.findViewById(R.id.recyclerViewCheckout);

        // Plus: (6.50 + 0.50) x 3 = 21.00; the cart total becomes 21.00 + 7.90 = 28.90.
        row(list, 0).findViewById(R.id.imageView35).performClick();
        // The row's quantity and price are redrawn, and the new quantity is also saved to storage.
        assertEquals("3", text(row(list, 0), R.id.textView67));
        assertEquals("21.00", text(row(list, 0), R.id.textView68));
        assertEquals("3", storage.getCartList().get(0).getFoodQuantity());
        assertEquals(28.90, storage.getTotalPrice(), 0.001);
        assertEquals("28.90", text(activity, R.id.textView37));
        // 28.90 + 1.99 delivery = 30.89.
        assertEquals("30.89", text(activity, R.id.textView42));

        // Minus down to 0 removes a line; removing the last one shows the empty cart.
        for (int i = 0; i < 3; i++) {
            row(list, 0).findViewById(R.id.imageView36).performClick();
        }
        // Three minus taps take Margarita from 3 to 0, which removes its line and leaves only
        // Pepperoni.
        assertEquals(1, storage.getCartList().size());
        assertEquals("Pepperoni", text(row(list, 0), R.id.textView65));
        // The empty-cart view stays hidden while any line remains.
        assertEquals(View.GONE, activity.findViewById(R.id.emptyCart).getVisibility());

        row(list, 0).findViewById(R.id.imageView36).performClick();
        assertEquals(0, storage.getCartList().size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.emptyCart).getVisibility());
        // Once the last line is removed, the empty-cart view replaces the cart content on the same
        // screen.
        assertEquals(View.GONE, activity.findViewById(R.id.cartContent).getVisibility());
    }

    @Test
    public void clearCartEmptiesItAndReturnsToTheMenu() {
        CheckoutActivity activity = Robolectric.setupActivity(CheckoutActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.emptyCart).getVisibility());

        activity.findViewById(R.id.textView112).performClick();

        // Clearing removes the stored cart entirely, so getCart returns null rather than an empty
        // list.
        assertNull(storage.getCart());
        assertTrue(activity.isFinishing());
        assertEquals(MainMenuActivity.class.getName(), TestSupport.nextActivity(activity));
        // A checkout opened after clearing shows the empty cart from the start.
        CheckoutActivity again = Robolectric.setupActivity(CheckoutActivity.class);
        assertEquals(View.VISIBLE, again.findViewById(R.id.emptyCart).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.cartContent).getVisibility());
    }

    @Test
    public void confirmChecksAddressPaymentUserAndPhoneInOrder() {
        CheckoutActivity activity = Robolectric.setupActivity(CheckoutActivity.class);
        View confirm = activity.findViewById(R.id.button5);

        confirm.performClick();
        // With nothing stored, the address check fails first.
        assertEquals("Pasirinkite mokėjimo adresą", TestSupport.lastToast());
        // The street alone is not an address: the house number is needed too.
        storage.setLocationAddress("Gedimino pr.");
        confirm.performClick();
        // A street without a house number still fails the address check.
        assertEquals("Pasirinkite mokėjimo adresą", TestSupport.lastToast());

        storage.setLocationNumber("1");
        confirm.performClick();
        // With a full address, the next check is the payment method.
        assertEquals("Pasirinkite atsiskaitymo būdą", TestSupport.lastToast());

        storage.setPaymentMethod("Paypal");
        confirm.performClick();
        // Then comes the sign-in check.
        assertEquals("Prisijunkite prie sistemos", TestSupport.lastToast());

        TestSupport.signIn(activity);
        confirm.performClick();
        assertEquals("Įveskite telefoną", TestSupport.lastToast());
        // No confirm dialog appears while any check fails, including the last one.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        storage.setUserPhone("+37060000000");
        confirm.performClick();
        // Only when all four checks pass does the confirm dialog open.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Ar tikrai norite atlikti užsakymą?",
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void taipOpensPayPalForPaypalAndCardPaymentOtherwise() {
        fillDeliveryDetails(RuntimeEnvironment.getApplication(), "Paypal");
        CheckoutActivity activity = Robolectric.setupActivity(CheckoutActivity.class);

        activity.findViewById(R.id.button5).performClick();
        answer(AlertDialog.BUTTON_NEGATIVE);
        // The negative answer starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.button5).performClick();
        // With the "Paypal" method, the positive answer opens PaymentActivity.
        answer(AlertDialog.BUTTON_POSITIVE);
        assertEquals(PaymentActivity.class.getName(), TestSupport.nextActivity(activity));

        // Any other method string leads to the card screen, PaymentActivity2.
        storage.setPaymentMethod("Kredito / Debeto kortele");
        activity.findViewById(R.id.button5).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity2.class.getName(), card.getComponent().getClassName());
    }
}
