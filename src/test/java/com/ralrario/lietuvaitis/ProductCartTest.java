/*
 * Drives RestaurantProductActivity under Robolectric and checks both the product rows and the cart
 * lines that LocalStorage returns. Before each test, setUp writes a chosen restaurant into
 * storage, and the activity is then built with no intent. Each test waits for the product list to
 * fill, taps the plus (imageView40), minus (imageView41), addon-panel (constraintLayout14) and
 * addon rows, and reads back quantities (textView63), the total (textView73) and the cart bar's
 * visibility. Subtotals are doubles, so they are compared with a 1e-9 delta, while the total is
 * compared as text with two decimals.
 */
package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.layout;
import static com.ralrario.lietuvaitis.TestSupport.text;
import static com.ralrario.lietuvaitis.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.activities.RestaurantProductActivity;
import com.ralrario.lietuvaitis.models.Cart;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A restaurant's menu (RestaurantProductActivity), ProductAdapter's cart and AddonAdapter. */
@RunWith(RobolectricTestRunner.class)
public class ProductCartTest {

    @Rule
    public final TestSupport.BackendRule backend = new TestSupport.BackendRule();

    /**
     * Used to seed the restaurant before the activity starts and, afterwards, to read back the
     * cart lines that the clicks write.
     */
    private LocalStorage storage;

    @Before
    public void setUp() {
        storage = TestSupport.storage();
        // The city is stored as well as the restaurant fields, although no assertion here reads it
        // back.
        storage.setChosenCity("Vilnius");
        // As PopularAdapter / SearchAdapter store "Čili pica" (seed id 1) before opening its menu.
        storage.setRestaurantID("1");
        storage.setRestaurantName("Čili pica");
        storage.setRestaurantStreet("Gedimino pr.");
        storage.setRestaurantNumber("9");
        storage.setRestaurantCity("Vilnius");
        // Delivery times and price are stored as strings. The 1.99 price never shows in the total:
        // in the first test one Margarita gives a total of exactly "6.50".
        storage.setRestaurantDelFirstTime("30");
        storage.setRestaurantDelEndTime("45");
        storage.setRestaurantDelPrice("1.99");
    }

    @Test
    public void menuListsTheRestaurantsProductsAndPlusPutsOneInTheCart() {
        // setup() takes the activity through create, start and resume, so the list request has
        // already been sent when this returns.
        Activity activity = Robolectric.buildActivity(RestaurantProductActivity.class).setup().get();
        // The heading shows the name written to storage in setUp.
        assertEquals("Čili pica", text(activity, R.id.textView26));
        RecyclerView products = waitForRows(activity, R.id.recViewProduct);
        // Rows come in server order: Margarita at position 0 and Pepperoni at 1. Later tests rely
        // on these indices.
        assertEquals(List.of("Margarita", "Pepperoni"), rowTexts(products, R.id.textView60));
        // The cart bar stays hidden until something is in the cart.
        assertEquals(View.GONE, activity.findViewById(R.id.cart_constraint).getVisibility());

        row(products, 0).findViewById(R.id.imageView40).performClick();

        assertEquals("1", rowText(products, 0, R.id.textView63));
        List<Cart> cart = storage.getCartList();
        assertEquals(1, cart.size());
        assertEquals("Margarita", cart.get(0).getFoodName());
        assertEquals("1", cart.get(0).getFoodQuantity());
        // One Margarita at 6.50 gives a line subtotal of 6.5.
        assertEquals(6.5, cart.get(0).getSubTotal(), 1e-9);
        assertEquals("6.50", text(activity, R.id.textView73));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cart_constraint).getVisibility());
    }

    @Test
    public void plusAndMinusChangeQuantityAndSubtotalAndZeroRemovesTheLine() {
        Activity activity = Robolectric.buildActivity(RestaurantProductActivity.class).setup().get();
        RecyclerView products = waitForRows(activity, R.id.recViewProduct);
        // The plus and minus views are held from one bound row, so repeated clicks all act on
        // Margarita.
        View plus = row(products, 0).findViewById(R.id.imageView40);
        View minus = row(products, 0).findViewById(R.id.imageView41);

        plus.performClick();
        plus.performClick();
        assertEquals("2", rowText(products, 0, R.id.textView63));
        assertEquals("2", storage.getCartList().get(0).getFoodQuantity());
        // 2 × 6.50 = 13.0.
        assertEquals(13.0, storage.getCartList().get(0).getSubTotal(), 1e-9);
        assertEquals("13.00", text(activity, R.id.textView73));

        minus.performClick();
        assertEquals("1", rowText(products, 0, R.id.textView63));
        assertEquals(6.5, storage.getCartList().get(0).getSubTotal(), 1e-9);
        assertEquals("6.50", text(activity, R.id.textView73));

        // Going from 1 to 0 drops the cart line instead of keeping a zero-quantity one. It also
        // hides the minus button and the cart bar.
        minus.performClick();
        assertEquals("0", rowText(products, 0, R.id.textView63));
        assertEquals(0, storage.getCartList().size());
        assertEquals("0.00", text(activity, R.id.textView73));
        assertEquals(View.GONE, minus.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.cart_constraint).getVisibility());
    }

    @Test
    public void addonsEnterTheSubtotalAndTheTotalCoversTwoProducts() {
        Activity activity = Robolectric.buildActivity(RestaurantProductActivity.class).setup().get();
        RecyclerView products = waitForRows(activity, R.id.recViewProduct);
        View margarita = row(products, 0);
        // The product is put in the cart first, because the addon panel opens only for a product
        // already in the cart (see the next test).
        margarita.findViewById(R.id.imageView40).performClick();

        margarita.findViewById(R.id.constraintLayout14).performClick();
        assertEquals(View.VISIBLE, margarita.findViewById(R.id.constraintPriedas).getVisibility());
        RecyclerView addons = margarita.findViewById(R.id.recViewAddons);
        // The addon list sits inside a product row and is not laid out yet, so it is laid out
        // before its rows are read.
        layout(addons);
        assertEquals(List.of("Sūris", "Alyvuogės"), rowTexts(addons, R.id.textView117));
        assertEquals(List.of("0.50", "1.00"), rowTexts(addons, R.id.textView118));

        // Tapping an addon row toggles it. The subtotal becomes 6.50 + 0.50 = 7.00.
        row(addons, 0).performClick(); // Sūris 0.50
        Cart line = storage.getCartList().get(0);
        assertEquals("Sūris", line.getFoodAddons());
        assertEquals(7.0, line.getSubTotal(), 1e-9);
        assertEquals("7.00", text(activity, R.id.textView73));

        margarita.findViewById(R.id.imageView40).performClick(); // quantity 2
        row(addons, 1).performClick(); // + Alyvuogės 1.00
        // The subtotal is (base price + selected addons) × quantity, so raising the quantity also
        // multiplies the addons already chosen.
        assertEquals(16.0, storage.getCartList().get(0).getSubTotal(), 1e-9); // (6.50 + 1.50) x 2
        row(addons, 0).performClick(); // Sūris off again
        line = storage.getCartList().get(0);
        assertEquals("Alyvuogės", line.getFoodAddons());
        assertEquals(15.0, line.getSubTotal(), 1e-9); // (6.50 + 1.00) x 2
        margarita.findViewById(R.id.imageView41).performClick(); // quantity 1
        // (6.50 + 1.00) × 1 = 7.5 after the minus click.
        assertEquals(7.5, storage.getCartList().get(0).getSubTotal(), 1e-9);

        row(products, 1).findViewById(R.id.imageView40).performClick(); // Pepperoni 7.90
        assertEquals(2, storage.getCartList().size());
        // The total is the sum of the line subtotals: 7.50 + 7.90 = 15.40.
        assertEquals("15.40", text(activity, R.id.textView73));
    }

    @Test
    public void addonPanelOpensOnlyForAProductWithAddonsThatIsInTheCart() {
        Activity activity = Robolectric.buildActivity(RestaurantProductActivity.class).setup().get();
        RecyclerView products = waitForRows(activity, R.id.recViewProduct);
        View margarita = row(products, 0);
        View pepperoni = row(products, 1);

        // The product is not in the cart yet, so the tap leaves the panel closed.
        margarita.findViewById(R.id.constraintLayout14).performClick(); // not in the cart yet
        assertEquals(View.GONE, margarita.findViewById(R.id.constraintPriedas).getVisibility());

        pepperoni.findViewById(R.id.imageView40).performClick(); // in the cart, addons "null"
        pepperoni.findViewById(R.id.constraintLayout14).performClick();
        // Pepperoni is in the cart but has no addons, so its panel stays closed.
        assertEquals(View.GONE, pepperoni.findViewById(R.id.constraintPriedas).getVisibility());

        margarita.findViewById(R.id.imageView40).performClick();
        margarita.findViewById(R.id.constraintLayout14).performClick();
        assertEquals(View.VISIBLE, margarita.findViewById(R.id.constraintPriedas).getVisibility());
        margarita.findViewById(R.id.constraintLayout14).performClick(); // tapping again closes it
        assertEquals(View.GONE, margarita.findViewById(R.id.constraintPriedas).getVisibility());

        margarita.findViewById(R.id.constraintLayout14).performClick();
        margarita.findViewById(R.id.imageView41).performClick(); // back to 0 closes the panel
        assertEquals(View.GONE, margarita.findViewById(R.id.constraintPriedas).getVisibility());
    }

    @Test
    public void reopenedMenuShowsTheStoredQuantitiesAndTotal() {
        // The first screen adds Pepperoni twice: 2 × 7.90 = 15.80.
        Activity first = Robolectric.buildActivity(RestaurantProductActivity.class).setup().get();
        RecyclerView products = waitForRows(first, R.id.recViewProduct);
        View plus = row(products, 1).findViewById(R.id.imageView40);
        plus.performClick();
        plus.performClick();

        // A second activity built on the same storage must restore the quantities, the total and
        // the bar.
        Activity again = Robolectric.buildActivity(RestaurantProductActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.cart_constraint).getVisibility());
        assertEquals("15.80", text(again, R.id.textView73));
        RecyclerView shown = waitForRows(again, R.id.recViewProduct);
        assertEquals("0", rowText(shown, 0, R.id.textView63));
        assertEquals("2", rowText(shown, 1, R.id.textView63));
        // Minus shows because the restored quantity is above zero.
        assertEquals(View.VISIBLE, row(shown, 1).findViewById(R.id.imageView41).getVisibility());

        row(shown, 1).findViewById(R.id.imageView40).performClick();
        // Pepperoni is the only cart line, so it stays at index 0. 3 × 7.90 gives the total of
        // 23.70.
        assertEquals("3", storage.getCartList().get(0).getFoodQuantity());
        assertEquals("23.70", text(again, R.id.textView73));

        // Recycled for Margarita, which is not in the cart, Pepperoni's row starts from 0 and adds it.
        RecyclerView.ViewHolder recycled = shown.findViewHolderForAdapterPosition(1);
        // Binding Pepperoni's holder to position 0 checks that binding resets the quantity and the
        // minus button instead of keeping the values the holder had.
        shown.getAdapter().bindViewHolder(recycled, 0);
        assertEquals("0", text(recycled.itemView, R.id.textView63));
        assertEquals(View.GONE, recycled.itemView.findViewById(R.id.imageView41).getVisibility());
        recycled.itemView.findViewById(R.id.imageView40).performClick();
        assertEquals(2, storage.getCartList().size());
        // The new product goes in as a second line after Pepperoni.
        assertEquals("Margarita", storage.getCartList().get(1).getFoodName());
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position with no laid-out holder. The
     * list is laid out once and the lookup retried. If it is still null, reading itemView fails
     * the test.
     */
    private static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            layout(list);
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    private static String rowText(RecyclerView list, int position, int id) {
        return text(row(list, position), id);
    }

    /**
     * Loops to the adapter's item count, not the attached child count, so every item is read
     * through row().
     */
    private static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(rowText(list, i, id));
        }
        return texts;
    }
}
