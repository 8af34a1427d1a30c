/*
 * Robolectric tests of how LocalStorage turns a stored Gson cart into a total price and a unit
 * count, and how RestaurantActivity shows both. Each test starts from TestSupport's storage with
 * Vilnius chosen and runs under BackendRule. storeCart serialises the lines that line() builds,
 * and then either the storage getters or a freshly set up screen read them back.
 */
package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.text;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.google.gson.Gson;
import com.ralrario.lietuvaitis.activities.RestaurantActivity;
import com.ralrario.lietuvaitis.models.Cart;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** LocalStorage's cart rules: the total sums subtotals, the size sums quantities, empty is 0. */
@RunWith(RobolectricTestRunner.class)
public class CartRulesTest {
    @Rule
    public final TestSupport.BackendRule backend = new TestSupport.BackendRule();

    private LocalStorage storage;

    @Before
    public void setUp() {
        storage = TestSupport.storage();
        // Every test sets up its screen only after this city is stored.
        storage.setChosenCity("Vilnius");
    }

    @Test
    public void restaurantScreenCartBarShowsTotalAndDrawerShowsUnits() {
        // Two lines: 7.0 + 4.5 = 11.5, which the cart bar formats as "11.50", and 2 + 3 = 5 units
        // for the drawer.
        storeCart(line("2", 7.0), line("3", 4.5));

        RestaurantActivity screen = Robolectric.setupActivity(RestaurantActivity.class);

        assertEquals(View.VISIBLE, screen.findViewById(R.id.cart_constraint).getVisibility());
        assertEquals("11.50", text(screen, R.id.textView73));
        // The drawer's count is read only after imageView2 opens the drawer, as DrawerTest also
        // does.
        screen.findViewById(R.id.imageView2).performClick();
        assertEquals("5", text(screen, R.id.textView51));
    }

    @Test
    public void totalSumsSubtotalsAndSizeSumsQuantitiesNotLines() {
        // Three lines are stored, so a count of lines would give 3, while the quantities sum to 2
        // + 3 + 1 = 6.
        storeCart(line("2", 7.0), line("3", 4.5), line("1", 0.25));

        // 7.0 + 4.5 + 0.25 = 11.75; the tolerance absorbs double rounding.
        assertEquals(11.75, storage.getTotalPrice(), 1e-9);
        assertEquals("6", storage.getCartSize());
    }

    @Test
    public void emptyCartGivesZero() {
        // No cart stored yet.
        assertEquals(0.0, storage.getTotalPrice(), 0.0);
        assertEquals("0", storage.getCartSize());

        // A stored cart with no lines.
        storeCart();
        assertEquals(0.0, storage.getTotalPrice(), 0.0);
        assertEquals("0", storage.getCartSize());

        // A cart that was emptied by deleting it.
        storeCart(line("2", 7.0));
        assertEquals(1, storage.getCartList().size());
        storage.deleteCart();
        // After deleteCart, getCartList returns an empty list rather than failing.
        assertEquals(0, storage.getCartList().size());
        assertEquals(0.0, storage.getTotalPrice(), 0.0);
        assertEquals("0", storage.getCartSize());

        RestaurantActivity screen = Robolectric.setupActivity(RestaurantActivity.class);
        // With no lines the cart bar is hidden, not shown with a zero total.
        assertEquals(View.GONE, screen.findViewById(R.id.cart_constraint).getVisibility());
    }

    /** Stores the cart the way ProductAdapter does: Gson's JSON of a list of Cart. */
    private void storeCart(Cart... lines) {
        storage.setCart(new Gson().toJson(List.of(lines)));
    }

    /**
     * The food name takes the quantity so that lines differ, and foodPrice is simply the subtotal
     * as text; only the quantity and subtotal feed the sums.
     */
    private static Cart line(String quantity, double subTotal) {
        Cart cart = new Cart();
        cart.setFoodName("Patiekalas " + quantity);
        cart.setFoodPrice(String.valueOf(subTotal));
        cart.setFoodQuantity(quantity);
        cart.setSubTotal(subTotal);
        cart.setRestaurantId("1");
        return cart;
    }
}
