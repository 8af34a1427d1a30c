/*
 * Follows the shop flow from ShopsActivity's type tiles to ShopActivity's lists, and from there to
 * EntProductActivity's items and the cart. Each next screen is built from the intent that next()
 * takes from the previous activity, so extras such as type and name pass along as they would in
 * the app. The chosen city Vilnius in storage decides which shops are expected. Search checks that
 * a name query swaps the tile panel for the results panel and back.
 */
package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.next;
import static com.ralrario.lietuvaitis.TestSupport.text;
import static com.ralrario.lietuvaitis.TestSupport.texts;
import static com.ralrario.lietuvaitis.TestSupport.waitFor;
import static com.ralrario.lietuvaitis.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.activities.EntProductActivity;
import com.ralrario.lietuvaitis.activities.ShopActivity;
import com.ralrario.lietuvaitis.activities.ShopsActivity;
import com.ralrario.lietuvaitis.models.Cart;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** ShopsActivity's search and tiles, ShopActivity by type, a shop's items into the cart. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

    /**
     * A public JUnit rule field, so every test has a backend for the shop lists.
     */
    @Rule
    public final TestSupport.BackendRule backend = new TestSupport.BackendRule();

    private LocalStorage storage;

    @Before
    public void setUp() {
        storage = TestSupport.storage();
        storage.setChosenCity("Vilnius");
    }

    @Test
    public void tileOpensTheShopsOfItsTypeAndAShopsItemGoesIntoTheCart() {
        Activity shops = Robolectric.buildActivity(ShopsActivity.class).setup().get();
        // imageView15 is the "Namai ir buitis" tile, as the map in the next test also shows.
        shops.findViewById(R.id.imageView15).performClick();

        // next() returns the intent the tile click started for ShopActivity. Building the activity
        // with it passes along the type and name extras.
        Activity shop = Robolectric.buildActivity(ShopActivity.class, next(shops, ShopActivity.class)).setup().get();
        // The title comes from the tile's type name.
        assertEquals("Namai ir buitis", text(shop, R.id.textView13));
        RecyclerView popular = waitForRows(shop, R.id.recViewPopuliaru);
        assertEquals(List.of("Jaukūs namai"), texts(popular, R.id.resName));
        // The news list is read without its own wait, once the popular rows are in.
        assertEquals(List.of("Jaukūs namai"), texts(shop.findViewById(R.id.recViewNews), R.id.resName));
        // imageView44 on a shop row opens that shop's items screen.
        popular.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView44).performClick();

        Activity items = Robolectric.buildActivity(EntProductActivity.class, next(shop, EntProductActivity.class))
                .setup().get();
        assertEquals("Jaukūs namai", text(items, R.id.textView26));
        RecyclerView products = waitForRows(items, R.id.recViewProduct);
        assertEquals(List.of("Arbatinukas"), texts(products, R.id.textView60));
        // The plus control on the item row adds one item to the cart.
        products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView40).performClick();

        List<Cart> cart = storage.getCartList();
        assertEquals(1, cart.size());
        assertEquals("Arbatinukas", cart.get(0).getFoodName());
        // The cart line keeps the shop's id in its restaurant id field.
        assertEquals("44", cart.get(0).getRestaurantId());
        // One item at 19.90 makes the whole total.
        assertEquals("19.90", text(items, R.id.textView73));
        assertEquals(View.VISIBLE, items.findViewById(R.id.cart_constraint).getVisibility());
    }

    @Test
    public void eachTileOpensShopActivityWithItsTypeAsTitleAndFilter() {
        // A LinkedHashMap keeps the tiles in insertion order. Each click's intent is taken with
        // next() before the following tile is clicked.
        Map<Integer, String> tiles = new LinkedHashMap<>();
        tiles.put(R.id.imageView13, "Apranga ir avalynė");
        tiles.put(R.id.imageView14, "Vaistinės");
        tiles.put(R.id.imageView15, "Namai ir buitis");
        tiles.put(R.id.imageView16, "Kompiuterinė technika");
        tiles.put(R.id.imageView17, "Auto prekės");
        Activity shops = Robolectric.buildActivity(ShopsActivity.class).setup().get();
        for (Map.Entry<Integer, String> tile : tiles.entrySet()) {
            shops.findViewById(tile.getKey()).performClick();
            Intent intent = next(shops, ShopActivity.class);
            assertEquals(tile.getValue(), intent.getStringExtra("type"));
            // The same string goes out as both the filter type and the screen title.
            assertEquals(tile.getValue(), intent.getStringExtra("name"));
        }
    }

    @Test
    public void shopListKeepsOnlyTheTypeAndCityAndFlagsNews() {
        Activity shops = Robolectric.buildActivity(ShopsActivity.class).setup().get();
        shops.findViewById(R.id.imageView14).performClick(); // Vaistinės

        Activity shop = Robolectric.buildActivity(ShopActivity.class, next(shops, ShopActivity.class)).setup().get();
        // Kaunas' pharmacy and Vilnius' shops of other types are left out; this one is not new.
        assertEquals(List.of("Sveikatos vaistinė"), texts(waitForRows(shop, R.id.recViewPopuliaru), R.id.resName));
        // The one Vilnius pharmacy is not new, so the news list is empty.
        assertEquals(List.of(), texts(shop.findViewById(R.id.recViewNews), R.id.resName));
    }

    @Test
    public void searchFindsTheCitysShopsByName() {
        Activity shops = Robolectric.buildActivity(ShopsActivity.class).setup().get();
        RecyclerView results = shops.findViewById(R.id.recViewSearch);
        waitFor(() -> results.getAdapter() != null);
        SearchView searchView = shops.findViewById(R.id.searchView);

        // An upper-case fragment still matches, so name matching ignores case.
        searchView.setQuery("VAISTIN", false);
        // Results arrive asynchronously, so the test waits for the single match.
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Sveikatos vaistinė"), texts(results, R.id.resName)); // not Kaunas'
        assertEquals(View.VISIBLE, shops.findViewById(R.id.constraintSearch).getVisibility());
        // While a query is typed, the tile images are hidden.
        assertEquals(View.GONE, shops.findViewById(R.id.constraintImages).getVisibility());

        // An empty query brings the tiles back and hides the results panel.
        searchView.setQuery("", false);
        assertEquals(View.GONE, shops.findViewById(R.id.constraintSearch).getVisibility());
        assertEquals(View.VISIBLE, shops.findViewById(R.id.constraintImages).getVisibility());
    }
}
