package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.layout;
import static com.ralrario.lietuvaitis.TestSupport.waitFor;
import static com.ralrario.lietuvaitis.TestSupport.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.activities.EntProductActivity;
import com.ralrario.lietuvaitis.activities.ShopActivity;
import com.ralrario.lietuvaitis.activities.ShopsActivity;
import com.ralrario.lietuvaitis.backend.Backend;
import com.ralrario.lietuvaitis.models.Cart;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Job 9: ShopsActivity's search and tiles, ShopActivity by type, a shop's items into the cart. */
@RunWith(RobolectricTestRunner.class)
public class ShopsTest {

    private Backend backend;
    private LocalStorage storage;

    @Before
    public void setUp() {
        backend = TestSupport.startBackend();
        storage = new LocalStorage(RuntimeEnvironment.getApplication());
        storage.setChosenCity("Vilnius");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void tileOpensTheShopsOfItsTypeAndAShopsItemGoesIntoTheCart() {
        Activity shops = Robolectric.buildActivity(ShopsActivity.class).setup().get();
        shops.findViewById(R.id.imageView15).performClick();

        Activity shop = Robolectric.buildActivity(ShopActivity.class, next(shops, ShopActivity.class)).setup().get();
        assertEquals("Namai ir buitis", text(shop, R.id.textView13));
        RecyclerView popular = waitForRows(shop, R.id.recViewPopuliaru);
        assertEquals(List.of("Jaukūs namai"), texts(popular, R.id.resName));
        assertEquals(List.of("Jaukūs namai"), texts(shop.findViewById(R.id.recViewNews), R.id.resName));
        popular.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView44).performClick();

        Activity items = Robolectric.buildActivity(EntProductActivity.class, next(shop, EntProductActivity.class))
                .setup().get();
        assertEquals("Jaukūs namai", text(items, R.id.textView26));
        RecyclerView products = waitForRows(items, R.id.recViewProduct);
        assertEquals(List.of("Arbatinukas"), texts(products, R.id.textView60));
        products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView40).performClick();

        List<Cart> cart = storage.getCartList();
        assertEquals(1, cart.size());
        assertEquals("Arbatinukas", cart.get(0).getFoodName());
        assertEquals("44", cart.get(0).getRestaurantId());
        assertEquals("19.90", text(items, R.id.textView73));
        assertEquals(View.VISIBLE, items.findViewById(R.id.cart_constraint).getVisibility());
    }

    @Test
    public void eachTileOpensShopActivityWithItsTypeAsTitleAndFilter() {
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
        assertEquals(List.of(), texts(shop.findViewById(R.id.recViewNews), R.id.resName));
    }

    @Test
    public void searchFindsTheCitysShopsByName() {
        Activity shops = Robolectric.buildActivity(ShopsActivity.class).setup().get();
        RecyclerView results = shops.findViewById(R.id.recViewSearch);
        waitFor(() -> results.getAdapter() != null);
        SearchView searchView = shops.findViewById(R.id.searchView);

        searchView.setQuery("VAISTIN", false);
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Sveikatos vaistinė"), texts(results, R.id.resName)); // not Kaunas'
        assertEquals(View.VISIBLE, shops.findViewById(R.id.constraintSearch).getVisibility());
        assertEquals(View.GONE, shops.findViewById(R.id.constraintImages).getVisibility());

        searchView.setQuery("", false);
        assertEquals(View.GONE, shops.findViewById(R.id.constraintSearch).getVisibility());
        assertEquals(View.VISIBLE, shops.findViewById(R.id.constraintImages).getVisibility());
    }

    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started from " + activity.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> texts(RecyclerView list, int id) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }
}
