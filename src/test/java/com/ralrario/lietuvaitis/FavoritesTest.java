/*
 * Robolectric tests of likes and favorites for signed-in user 1, each against a Backend the test
 * starts and tearDown stops. The heart on a RestaurantListActivity row switches its drawable and
 * count at once and posts the favorite and like in the background, so the tests wait until the
 * backend holds them. FavoriteActivity lists the user's favorites, opens a restaurant, and its bin
 * removes a favorite and lowers its likes. startWithFavorites seeds favorites for two users, row
 * finds a laid-out row by name and drawable reads a heart's resource id.
 */
package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.openNext;
import static com.ralrario.lietuvaitis.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrario.lietuvaitis.activities.FavoriteActivity;
import com.ralrario.lietuvaitis.activities.RestaurantActivity;
import com.ralrario.lietuvaitis.activities.RestaurantListActivity;
import com.ralrario.lietuvaitis.activities.RestaurantProductActivity;
import com.ralrario.lietuvaitis.backend.Backend;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Likes and favorites: the heart on the restaurant list, FavoriteActivity and its bin. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Each test starts its own backend here; tearDown stops it only if one was started.
     */
    private Backend backend;
    private LocalStorage storage;

    @Before
    public void setUp() {
        storage = TestSupport.storage();
        // The signed-in user has id "1", which the favorites below are filed under.
        TestSupport.signIn();
        storage.setChosenCity("Vilnius");
        // "Visi" lists every Vilnius restaurant, so both restaurants have a row.
        storage.setCategoryName("Visi");
    }

    @After
    public void tearDown() {
        if (backend != null) backend.stop();
    }

    @Test
    public void heartPostsFavoriteAndLikeAndASecondTapTakesThemBack() {
        backend = TestSupport.startBackend();
        RestaurantListActivity list = Robolectric.buildActivity(RestaurantListActivity.class).setup().get();
        View row = row(TestSupport.waitForRows(list, R.id.recViewResList), "Senoji trobelė");
        ImageView heart = row.findViewById(R.id.likeButtonImage);
        TextView count = row.findViewById(R.id.likeCount);
        // A heart starts out uncoloured when no favorite is stored.
        assertEquals(R.drawable.like_button, drawable(heart));

        // The first tap turns the heart red and raises the count from 7 to 8 at once, before the
        // backend answers.
        heart.performClick();
        assertEquals(R.drawable.like_button_red2, drawable(heart));
        assertEquals("8", count.getText().toString());
        // Both posts run in the background, so the test waits until the favorite and restaurant
        // 2's count of 8 have reached the backend.
        TestSupport.waitFor(() -> backend.favorites().size() == 1 && "8".equals(backend.likes().get("2")));
        Map<String, String> favorite = backend.favorites().get(0);
        assertEquals("1", favorite.get("user_id"));
        assertEquals("2", favorite.get("restaurant_id"));
        // The favorite carries the restaurant's address as one string, street and number joined by
        // a comma.
        assertEquals("Pilies g., 12", favorite.get("address"));

        // A second tap undoes both: the heart is uncoloured, the count goes back to 7 and the
        // favorite is deleted.
        heart.performClick();
        assertEquals(R.drawable.like_button, drawable(heart));
        assertEquals("7", count.getText().toString());
        TestSupport.waitFor(() -> backend.favorites().isEmpty() && "7".equals(backend.likes().get("2")));
    }

    @Test
    public void onlyTheSignedInUsersServerFavoritesShowRed() throws Exception {
        backend = startWithFavorites();
        RestaurantListActivity list = Robolectric.buildActivity(RestaurantListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recViewResList);
        // Rows and favorites load separately, so the test waits for both before checking hearts.
        TestSupport.waitFor(() -> rows.getAdapter() != null && storage.getFavorites() != null);
        // Both lists load at once: rows bound before the favorites arrived show them once redrawn.
        rows.getAdapter().notifyDataSetChanged();
        TestSupport.layout(rows);

        // User 1 has Senoji trobelė; Čili pica is user 2's favorite.
        ImageView red = row(rows, "Senoji trobelė").findViewById(R.id.likeButtonImage);
        assertEquals(R.drawable.like_button_red2, drawable(red));
        // Čili pica is a favorite only of user 2, so its heart stays uncoloured for user 1.
        assertEquals(R.drawable.like_button, drawable(row(rows, "Čili pica").findViewById(R.id.likeButtonImage)));

        // A heart that came red from the server takes the like back on its first tap.
        red.performClick();
        assertEquals(R.drawable.like_button, drawable(red));
        // The like is taken back on the server as well: 7 goes down to 6.
        TestSupport.waitFor(() -> "6".equals(backend.likes().get("2")));
    }

    @Test
    public void favoritesListTheUsersOwnAndATapOpensTheRestaurant() throws Exception {
        backend = startWithFavorites();
        RestaurantActivity home = Robolectric.buildActivity(RestaurantActivity.class).setup().get();
        NavigationView drawer = home.findViewById(R.id.navigation);
        // The likes item of the home drawer opens FavoriteActivity for the signed-in user.
        drawer.getMenu().performIdentifierAction(R.id.item_likes, 0);
        FavoriteActivity favorites = openNext(home, FavoriteActivity.class);

        RecyclerView rows = TestSupport.waitForRows(favorites, R.id.recViewFavorite);
        assertEquals(1, rows.getAdapter().getItemCount());
        // textView106 is hidden when the favorite list has rows.
        assertEquals(View.GONE, favorites.findViewById(R.id.textView106).getVisibility());
        View row = row(rows, "Senoji trobelė");

        row.findViewById(R.id.constraintRes).performClick();
        RestaurantProductActivity product = openNext(favorites, RestaurantProductActivity.class);
        assertEquals("Senoji trobelė", text(product, R.id.textView26));
        // The stored "Pilies g., 12" is split at the comma into street and number.
        assertEquals("Pilies g.", text(product, R.id.textView27));
        assertEquals("12", text(product, R.id.textView28));

        product.findViewById(R.id.imageView39).performClick();
        // imageView39 on the product screen leads back to FavoriteActivity.
        assertEquals(FavoriteActivity.class.getName(), TestSupport.nextActivity(product));
    }

    @Test
    public void binRemovesTheFavoriteAndLowersItsLikes() {
        backend = TestSupport.startBackend();
        RestaurantListActivity list = Robolectric.buildActivity(RestaurantListActivity.class).setup().get();
        RecyclerView restaurants = TestSupport.waitForRows(list, R.id.recViewResList);
        // Liking adds one to each count: Senoji trobelė 7 → 8 and Čili pica 12 → 13.
        row(restaurants, "Senoji trobelė").findViewById(R.id.likeButtonImage).performClick();
        // Čili pica (12 likes) is liked last.
        row(restaurants, "Čili pica").findViewById(R.id.likeButtonImage).performClick();
        TestSupport.waitFor(() -> backend.favorites().size() == 2 && "8".equals(backend.likes().get("2"))
                && "13".equals(backend.likes().get("1")));

        // FavoriteActivity is built directly, since the list screen has already posted both
        // favorites.
        FavoriteActivity favorites = Robolectric.buildActivity(FavoriteActivity.class).setup().get();
        RecyclerView rows = TestSupport.waitForRows(favorites, R.id.recViewFavorite);
        row(rows, "Senoji trobelė").findViewById(R.id.imageView12).performClick();

        // The bin removes the row at once, before the backend answers.
        assertEquals(1, rows.getAdapter().getItemCount());
        // Senoji trobelė's own count goes down, whichever restaurant was liked last.
        TestSupport.waitFor(() -> backend.favorites().size() == 1 && "7".equals(backend.likes().get("2")));
        // Čili pica keeps its 13 likes, so only the binned restaurant's count changed.
        assertEquals("13", backend.likes().get("1"));
    }

    /** The backend with the seed's data plus favorites: Senoji trobelė for user 1, Čili pica for user 2. */
    private static Backend startWithFavorites() throws Exception {
        // The favorites are added to a copy of the seed data before the backend starts.
        JsonObject seed = TestSupport.seed();
        seed.add("favorites", JsonParser.parseString("["
                + "{\"id\":\"1\",\"user_id\":\"1\",\"restaurant_id\":\"2\",\"resName\":\"Senoji trobelė\","
                + "\"resDesc\":\"Tradiciniai lietuviški patiekalai\",\"city\":\"Vilnius\",\"address\":\"Pilies g., 12\","
                + "\"priceLevel\":\"1\",\"resImage\":\"\",\"first_time\":\"40\",\"end_time\":\"60\",\"delivery_price\":\"2.49\"},"
                + "{\"id\":\"2\",\"user_id\":\"2\",\"restaurant_id\":\"1\",\"resName\":\"Čili pica\","
                + "\"resDesc\":\"Picos\",\"city\":\"Vilnius\",\"address\":\"Gedimino pr., 9\",\"priceLevel\":\"2\","
                + "\"resImage\":\"\",\"first_time\":\"30\",\"end_time\":\"45\",\"delivery_price\":\"1.99\"}]"));
        return TestSupport.startBackend(seed);
    }

    /** The laid-out row whose resName is the given name. */
    private static View row(RecyclerView list, String name) {
        // Only laid-out child views are searched, so the target row must be on screen; otherwise
        // the test fails with the row's name.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.resName)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    private static int drawable(ImageView image) {
        // Robolectric records the resource id each drawable was loaded from, which tells the red
        // heart from the plain one.
        return shadowOf(image.getDrawable()).getCreatedFromResId();
    }
}
