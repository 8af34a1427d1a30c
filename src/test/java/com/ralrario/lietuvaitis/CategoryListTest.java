/*
 * Robolectric tests of the path from a category tap on RestaurantActivity to
 * RestaurantListActivity, whose rows come from the backend that BackendRule serves. The first test
 * follows the real path: the tap stores the category in LocalStorage and starts the list screen,
 * and the captured intent then builds that screen. The second test stores the category directly
 * and checks that the list keeps only restaurants of the chosen city, with "Visi" matching every
 * cuisine.
 */
package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.activities.RestaurantActivity;
import com.ralrario.lietuvaitis.activities.RestaurantListActivity;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** A category's list: CategoriesAdapter -> RestaurantListActivity, filtered by city and cuisine. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

    @Rule
    public final TestSupport.BackendRule backend = new TestSupport.BackendRule();

    private LocalStorage storage;

    @Before
    public void setUp() {
        storage = TestSupport.storage();
        // The list filters by this city, so Kaunas restaurants must never appear here.
        storage.setChosenCity("Vilnius");
    }

    @Test
    public void tappingACategoryListsTheCitysRestaurantsOfThatCuisine() {
        RestaurantActivity home = Robolectric.buildActivity(RestaurantActivity.class).setup().get();
        RecyclerView strip = home.findViewById(R.id.recViewCategories);
        // Without a layout pass the RecyclerView has no child views to click.
        TestSupport.layout(strip);
        // The strip's fourth item is "Pica".
        strip.getChildAt(3).performClick();

        // The tap stores the category name before the next screen starts, and that screen reads
        // its title and filter from storage.
        assertEquals("Pica", storage.getCategoryName());
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(RestaurantListActivity.class.getName(), next.getComponent().getClassName());
        // The list screen is built from the captured intent, so it runs as the tap would have
        // started it.
        RestaurantListActivity list = Robolectric.buildActivity(RestaurantListActivity.class, next).setup().get();
        assertEquals("Pica", ((TextView) list.findViewById(R.id.textView23)).getText().toString());
        // Rows arrive from the backend asynchronously, so waitForRows waits for them before their
        // names are read.
        assertEquals(List.of("Čili pica"), names(TestSupport.waitForRows(list, R.id.recViewResList)));
    }

    @Test
    public void visiListsTheWholeCityAndOtherCitiesCuisinesStayOut() {
        // "Visi" stands for every cuisine, so the whole Vilnius list is expected, in the order
        // shown.
        storage.setCategoryName("Visi");
        RestaurantListActivity all = Robolectric.buildActivity(RestaurantListActivity.class).setup().get();
        assertEquals(List.of("Čili pica", "Senoji trobelė"),
                names(TestSupport.waitForRows(all, R.id.recViewResList)));

        // Only Kaunas's Sakura serves "Japonų": Vilnius's list is empty.
        storage.setCategoryName("Japonų");
        RestaurantListActivity none = Robolectric.buildActivity(RestaurantListActivity.class).setup().get();
        RecyclerView rows = none.findViewById(R.id.recViewResList);
        // An empty result has no rows to wait for, so the test waits only until the adapter is set
        // and then checks that it holds zero items.
        TestSupport.waitFor(() -> rows.getAdapter() != null);
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
