/*
 * Robolectric tests that store a chosen city, build the fast food, bakery, offers or grocery list
 * screen, and compare the names shown in its popular, new and search lists. Each test stores the
 * city through LocalStorage before the activity is built. The backend rule supplies the places the
 * screens load. The private search helper types a query and waits for an exact result count, and
 * names reads each row's resName text, so every list check compares ordered lists of names. Two
 * tests then tap a search result and build the next activity from the intent that tap started.
 */
package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.layout;
import static com.ralrario.lietuvaitis.TestSupport.texts;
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

import com.ralrario.lietuvaitis.activities.BakeryActivity;
import com.ralrario.lietuvaitis.activities.EntProductActivity;
import com.ralrario.lietuvaitis.activities.FastFoodActivity;
import com.ralrario.lietuvaitis.activities.FoodInActivity;
import com.ralrario.lietuvaitis.activities.OffersActivity;
import com.ralrario.lietuvaitis.activities.RestaurantProductActivity;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Fast food, bakeries, offers and groceries list the chosen city's places and search them. */
@RunWith(RobolectricTestRunner.class)
public class FoodPlacesTest {

    /**
     * A new rule instance serves each test, and its data is what the screens list and search.
     */
    @Rule
    public final TestSupport.BackendRule backend = new TestSupport.BackendRule();

    private LocalStorage storage;

    @Before
    public void setUp() {
        // Each test writes its chosen city into this storage before building its activity.
        storage = TestSupport.storage();
    }

    @Test
    public void fastFoodListsTheCitysPlacesSearchesAndOpensAMenu() {
        storage.setChosenCity("Vilnius");
        // setup() takes the activity through create, start and resume, so its lists begin loading
        // before waitForRows is called.
        Activity activity = Robolectric.buildActivity(FastFoodActivity.class).setup().get();
        // Kaunas' "Greitukas" is left out.
        assertEquals(List.of("Kebabinė Ant kampo"), names(waitForRows(activity, R.id.recViewPopuliaru)));
        // The news list is read without its own wait, after the popular list already has rows.
        assertEquals(List.of("Kebabinė Ant kampo"), names(activity.findViewById(R.id.recViewNews)));

        // A query that matches only the Kaunas place gives zero results, which shows search is
        // limited to the chosen city; while a query is set, the search pane replaces the content
        // pane.
        RecyclerView results = search(activity, "greit", 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.constraintSearch).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.constraintContent).getVisibility());
        search(activity, "Kebab", 1);
        // findViewHolderForAdapterPosition finds a holder only because search laid the list out
        // after the count reached one; tapping the row's resConstraint opens that place.
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.resConstraint).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(RestaurantProductActivity.class.getName(), next.getComponent().getClassName());
        // Besides starting the menu, the tap stores the place's ID, which is 11 for this place.
        assertEquals("11", storage.getRestaurantID());
        // Building the menu from the captured intent passes it whatever extras the list screen put
        // in; its rows are read through their textView60 field.
        Activity menu = Robolectric.buildActivity(RestaurantProductActivity.class, next).setup().get();
        assertEquals(List.of("Kebabas lavaše"),
                texts(waitForRows(menu, R.id.recViewProduct), R.id.textView60));
    }

    @Test
    public void bakeriesListTheCitysPlacesWithNewsOnlyWhenFlagged() {
        // With Kaunas chosen, the Vilnius bakery can only show up as a search miss.
        storage.setChosenCity("Kaunas");
        Activity activity = Robolectric.buildActivity(BakeryActivity.class).setup().get();
        assertEquals(List.of("Duonos namai"), names(waitForRows(activity, R.id.recViewPopuliaru)));
        assertEquals(List.of(), names(activity.findViewById(R.id.recViewNews))); // naujiena "0"

        search(activity, "pas oną", 0); // a Vilnius bakery
        assertEquals(List.of("Duonos namai"), names(search(activity, "duon", 1)));
        // Passing 1 matches the count the previous query left, so the wait does not depend on
        // whether an empty query clears the results; the visibility checks carry the assertion.
        search(activity, "", 1);
        assertEquals(View.GONE, activity.findViewById(R.id.constraintSearch).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.constraintContent).getVisibility());
    }

    @Test
    public void offersListOnlyTheOfferRestaurantsOfTheCity() {
        storage.setChosenCity("Vilnius");
        Activity activity = Robolectric.buildActivity(OffersActivity.class).setup().get();
        // "Senoji trobelė" is in Vilnius too but not an offer; "Čili pica" is not new.
        assertEquals(List.of("Čili pica"), names(waitForRows(activity, R.id.recViewPopuliaru)));
        assertEquals(List.of(), names(activity.findViewById(R.id.recViewNews)));

        // This Vilnius restaurant is not an offer, so it gives zero results even though its city
        // matches.
        search(activity, "senoji", 0);
        assertEquals(List.of("Čili pica"), names(search(activity, "čili", 1)));
    }

    @Test
    public void groceriesListTheCitysMarketsSearchAndOpenTheirItems() {
        storage.setChosenCity("Vilnius");
        Activity activity = Robolectric.buildActivity(FoodInActivity.class).setup().get();
        // The categories are read right after setup, in this fixed order, with Visi first.
        assertEquals(List.of("Visi", "Daržovės ir vaisia", "Pieno gaminiai", "Mėsa", "Žuvis"),
                texts(activity.findViewById(R.id.recViewCategories), R.id.textView30));
        assertEquals(List.of("Ūkininkų turgelis"), names(waitForRows(activity, R.id.recViewPopuliaru)));
        assertEquals(List.of("Ūkininkų turgelis"), names(activity.findViewById(R.id.recViewNews)));

        search(activity, "senamiesčio", 0); // a Kaunas market
        RecyclerView results = search(activity, "ūkin", 1);
        // Tapping the single market row starts its items screen.
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.resConstraint).performClick();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started", next);
        assertEquals(EntProductActivity.class.getName(), next.getComponent().getClassName());
        Activity items = Robolectric.buildActivity(EntProductActivity.class, next).setup().get();
        // The items screen shows the market's name as its title.
        assertEquals("Ūkininkų turgelis", ((TextView) items.findViewById(R.id.textView26)).getText().toString());
        assertEquals(List.of("Kaimiškas sūris"),
                texts(waitForRows(items, R.id.recViewProduct), R.id.textView60));
    }

    /** Types the query into the screen's SearchView and waits for that many results. */
    private static RecyclerView search(Activity activity, String query, int expected) {
        ((SearchView) activity.findViewById(R.id.searchView)).setQuery(query, false);
        RecyclerView results = activity.findViewById(R.id.recViewSearch);
        // The wait is for an exact count, so a list that still has more or fewer rows from an
        // earlier query keeps it waiting.
        waitFor(() -> results.getAdapter().getItemCount() == expected);
        // Laying the list out creates the view holders that callers read by position and by text.
        layout(results);
        return results;
    }

    private static List<String> names(RecyclerView list) {
        // Returns every row's resName text in adapter order.
        return texts(list, R.id.resName);
    }
}
