/*
 * Checks RestaurantActivity's city label, its popular and news lists, its category strip, its name
 * search and its cart bar, plus a query typed on each search screen. Each test that needs data
 * starts a backend itself, either from the default seed or from a seed it has edited, and tearDown
 * stops it. Storage holds the chosen city Vilnius, so Kaunas entries are expected to be filtered
 * out. The cart bar is tested by writing a Gson-serialized cart list straight into storage before
 * the activity is built.
 */
package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.names;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ralrario.lietuvaitis.activities.BakeryActivity;
import com.ralrario.lietuvaitis.activities.EntActivity;
import com.ralrario.lietuvaitis.activities.FoodInActivity;
import com.ralrario.lietuvaitis.activities.RestaurantActivity;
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

import java.util.ArrayList;
import java.util.List;

/**
 * RestaurantActivity: popular and news rows, category strip, name search (and every search screen's
 * query before its list has arrived), cart bar.
 */
@RunWith(RobolectricTestRunner.class)
public class RestaurantsTest {

    /**
     * Stays null in the test that runs with no backend; tearDown checks for that before calling
     * stop().
     */
    private Backend backend;
    private LocalStorage storage;

    @Before
    public void setUp() {
        storage = TestSupport.storage();
        storage.setChosenCity("Vilnius");
    }

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    @Test
    public void showsTheChosenCitysPopularAndNewRowsAndTheCategoryStrip() {
        backend = TestSupport.startBackend();
        RestaurantActivity activity = Robolectric.buildActivity(RestaurantActivity.class).setup().get();

        // textView5 shows the city stored in setUp.
        assertEquals("Vilnius", ((TextView) activity.findViewById(R.id.textView5)).getText().toString());
        // Seed: Vilnius has Čili pica (not new) and Senoji trobelė (new); Kaunas's two stay out.
        RecyclerView popular = TestSupport.waitForRows(activity, R.id.recViewPopuliaru);
        assertEquals(List.of("Čili pica", "Senoji trobelė"), names(popular));
        RecyclerView news = TestSupport.waitForRows(activity, R.id.recViewNews);
        assertEquals(List.of("Senoji trobelė"), names(news));

        RecyclerView categories = activity.findViewById(R.id.recViewCategories);
        TestSupport.layout(categories);
        // The strip has 21 entries, and its first one reads "Visi".
        assertEquals(21, categories.getAdapter().getItemCount());
        assertEquals("Visi", ((TextView) categories.getChildAt(0).findViewById(R.id.textView30)).getText().toString());
    }

    @Test
    public void popularRowShowsAtMostSix() throws Exception {
        // The seed's JSON is edited before the backend starts, so the server serves the extra
        // restaurants.
        JsonObject seed = TestSupport.seed();
        JsonArray restaurants = seed.getAsJsonArray("restaurants");
        JsonObject model = restaurants.get(0).getAsJsonObject();
        for (int i = 0; i < 6; i++) {
            // Each copy is a deep copy with a new id (100 to 105) and name. It keeps the first
            // restaurant's other fields, city included, and the original entry is left unchanged.
            JsonObject copy = model.deepCopy();
            copy.addProperty("id", String.valueOf(100 + i));
            copy.addProperty("name", "Vieta " + i);
            restaurants.add(copy);
        }
        backend = TestSupport.startBackend(seed);
        RestaurantActivity activity = Robolectric.buildActivity(RestaurantActivity.class).setup().get();

        // Eight Vilnius restaurants: the row stops at the first six in server order.
        RecyclerView popular = TestSupport.waitForRows(activity, R.id.recViewPopuliaru);
        // Eight match Vilnius, but the row holds only six.
        assertEquals(6, popular.getAdapter().getItemCount());
        // The copies are appended after the seed entries, so the first six in server order still
        // begin with Čili pica.
        assertEquals("Čili pica", names(popular).get(0));
    }

    @Test
    public void searchFiltersTheCitysNamesAndSwapsTheContentBack() {
        backend = TestSupport.startBackend();
        RestaurantActivity activity = Robolectric.buildActivity(RestaurantActivity.class).setup().get();
        RecyclerView results = activity.findViewById(R.id.recViewSearch);
        // The search list is read only once its adapter is attached. Before that, getItemCount()
        // in the waits below would hit a null adapter.
        TestSupport.waitFor(() -> results.getAdapter() != null);
        SearchView searchView = activity.findViewById(R.id.searchView);
        View search = activity.findViewById(R.id.constraintSearch);
        View content = activity.findViewById(R.id.constraintContent);
        View categories = activity.findViewById(R.id.recViewCategories);

        // Matching ignores case.
        searchView.setQuery("SENOJI", false);
        assertEquals(View.VISIBLE, search.getVisibility());
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.GONE, categories.getVisibility());
        // Results arrive asynchronously, so the test waits for the count before laying out and
        // reading names.
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() == 1);
        TestSupport.layout(results);
        assertEquals(List.of("Senoji trobelė"), names(results));

        // Sakura is in Kaunas, so it is not among Vilnius's results.
        searchView.setQuery("Sakura", false);
        TestSupport.waitFor(() -> results.getAdapter().getItemCount() == 0);

        // Clearing the query puts the normal content and the category strip back.
        searchView.setQuery("", false);
        assertEquals(View.GONE, search.getVisibility());
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.VISIBLE, categories.getVisibility());
    }

    @Test
    public void eachSearchScreenTakesAQueryWhileItHasNoList() {
        // No backend runs, so no screen gets its list; typing must not crash any of them.
        for (Class<? extends Activity> screen : List.of(RestaurantActivity.class, BakeryActivity.class,
                FoodInActivity.class, ShopsActivity.class, ShopActivity.class, EntActivity.class)) {
            // Each screen is built and typed into in turn. All of them stay alive while the query
            // handling runs.
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            ((SearchView) activity.findViewById(R.id.searchView)).setQuery("Sen", false);
        }
        // Lets queued work run for a while, so a failure caused by the queries shows up inside
        // this test.
        TestSupport.settle(300);
    }

    @Test
    public void cartBarIsHiddenWhileTheCartIsEmpty() {
        backend = TestSupport.startBackend();
        RestaurantActivity empty = Robolectric.buildActivity(RestaurantActivity.class).setup().get();
        // The cart is empty here, so the bar is hidden even with restaurants loaded.
        assertEquals(View.GONE, empty.findViewById(R.id.cart_constraint).getVisibility());

        Cart line = new Cart();
        line.setFoodName("Pica Margarita");
        line.setFoodQuantity("1");
        line.setSubTotal(5.5);
        List<Cart> cart = new ArrayList<>();
        cart.add(line);
        // The cart is stored as a JSON array of Cart objects. The filled activity, built after
        // this, shows it at startup.
        storage.setCart(new Gson().toJson(cart));
        RestaurantActivity filled = Robolectric.buildActivity(RestaurantActivity.class).setup().get();
        assertEquals(View.VISIBLE, filled.findViewById(R.id.cart_constraint).getVisibility());
        // The total is the single line's 5.5 subtotal, shown with two decimals.
        assertEquals("5.50", ((TextView) filled.findViewById(R.id.textView73)).getText().toString());
    }
}
