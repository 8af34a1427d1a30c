/*
 * Robolectric tests of the entertainment screens, whose places and items come from the backend
 * that BackendRule serves. A tile tap on EntertainmentActivity starts EntActivity with the type as
 * intent extras, EntActivity lists the city's places as popular and new, and a place opens
 * EntProductActivity, whose add button writes to the cart. next captures each started intent so
 * the following screen can be built from it. Search and the navigation drawer are also checked on
 * EntertainmentActivity.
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

import com.google.android.material.navigation.NavigationView;
import com.ralrario.lietuvaitis.activities.EntActivity;
import com.ralrario.lietuvaitis.activities.EntProductActivity;
import com.ralrario.lietuvaitis.activities.EntertainmentActivity;
import com.ralrario.lietuvaitis.activities.ProfileActivity;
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

/** EntertainmentActivity's search, tiles and drawer, EntActivity by type, a place's items. */
@RunWith(RobolectricTestRunner.class)
public class EntertainmentTest {

    @Rule
    public final TestSupport.BackendRule backend = new TestSupport.BackendRule();

    private LocalStorage storage;

    @Before
    public void setUp() {
        storage = TestSupport.storage();
        storage.setChosenCity("Vilnius");
    }

    @Test
    public void cinemaTileListsTheCitysCinemasAndAPlacesItemGoesIntoTheCart() {
        Activity entertainment = Robolectric.buildActivity(EntertainmentActivity.class).setup().get();
        // imageView13 is the cinema tile.
        entertainment.findViewById(R.id.imageView13).performClick();

        // next checks the started screen's class and returns its intent, which builds EntActivity
        // as the tile started it.
        Activity ent = Robolectric.buildActivity(EntActivity.class, next(entertainment, EntActivity.class))
                .setup().get();
        assertEquals("Kino teatrai", text(ent, R.id.textView13));
        // The two-word type reaches the backend whole only when encoded.
        RecyclerView popular = waitForRows(ent, R.id.recViewPopuliaru);
        assertEquals(List.of("Kino teatras Žvaigždė"), texts(popular, R.id.resName));
        // The same Vilnius place also appears in the news list.
        assertEquals(List.of("Kino teatras Žvaigždė"), texts(ent.findViewById(R.id.recViewNews), R.id.resName));
        // imageView44 on a place row opens that place's items.
        popular.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView44).performClick();

        Activity items = Robolectric.buildActivity(EntProductActivity.class, next(ent, EntProductActivity.class))
                .setup().get();
        assertEquals("Kino teatras Žvaigždė", text(items, R.id.textView26));
        RecyclerView products = waitForRows(items, R.id.recViewProduct);
        assertEquals(List.of("Kino bilietas"), texts(products, R.id.textView60));
        // Tapping imageView40 adds the item as a cart line, and the cart bar then shows its 7.00
        // price.
        products.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imageView40).performClick();
        assertEquals("Kino bilietas", storage.getCartList().get(0).getFoodName());
        assertEquals("7.00", text(items, R.id.textView73));
    }

    @Test
    public void eachTileOpensEntActivityWithItsTypeAsTitleAndFilter() {
        Map<Integer, String> tiles = new LinkedHashMap<>();
        tiles.put(R.id.imageView13, "Kino teatrai");
        tiles.put(R.id.imageView14, "Teatrai");
        tiles.put(R.id.imageView15, "Vidaus pramogos");
        tiles.put(R.id.imageView17, "Lauko pramogos");
        Activity entertainment = Robolectric.buildActivity(EntertainmentActivity.class).setup().get();
        for (Map.Entry<Integer, String> tile : tiles.entrySet()) {
            // Each tile's intent is read right after its tap, before the next tile is tapped.
            entertainment.findViewById(tile.getKey()).performClick();
            Intent intent = next(entertainment, EntActivity.class);
            // The tile passes the same label as both the type filter and the title.
            assertEquals(tile.getValue(), intent.getStringExtra("type"));
            assertEquals(tile.getValue(), intent.getStringExtra("name"));
        }
    }

    @Test
    public void entListKeepsOnlyTheCityAndFlagsNews() {
        // Kaunas is chosen here, so only Kaunas places may be listed.
        storage.setChosenCity("Kaunas");
        Activity entertainment = Robolectric.buildActivity(EntertainmentActivity.class).setup().get();
        entertainment.findViewById(R.id.imageView13).performClick();

        Activity ent = Robolectric.buildActivity(EntActivity.class, next(entertainment, EntActivity.class))
                .setup().get();
        // Vilnius' cinema is left out; Kaunas' one is not new.
        assertEquals(List.of("Kino salė Aušra"), texts(waitForRows(ent, R.id.recViewPopuliaru), R.id.resName));
        // The Kaunas cinema is not flagged new, so the news list stays empty.
        assertEquals(List.of(), texts(ent.findViewById(R.id.recViewNews), R.id.resName));
    }

    @Test
    public void searchFindsTheCitysPlacesByName() {
        Activity entertainment = Robolectric.buildActivity(EntertainmentActivity.class).setup().get();
        RecyclerView results = entertainment.findViewById(R.id.recViewSearch);
        // The search list gets its adapter during setup; the test waits for it before typing.
        waitFor(() -> results.getAdapter() != null);
        SearchView searchView = entertainment.findViewById(R.id.searchView);

        // Passing false sets the text without submitting it, so only the text-change listener runs
        // the search.
        searchView.setQuery("kino", false);
        // Results load asynchronously; the test waits until exactly one place matches.
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Kino teatras Žvaigždė"), texts(results, R.id.resName)); // not Kaunas'
        assertEquals(View.VISIBLE, entertainment.findViewById(R.id.constraintSearch).getVisibility());
        // A search shows the results panel and hides the tile images.
        assertEquals(View.GONE, entertainment.findViewById(R.id.constraintImages).getVisibility());
        results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.resConstraint).performClick();
        next(entertainment, EntProductActivity.class);
        // Tapping a result opens the place's items and stores its id as the restaurant id.
        assertEquals("51", storage.getRestaurantID());
    }

    @Test
    public void drawerItemActs() {
        // Signing in first lets the gated profile item open its screen.
        TestSupport.signIn();
        Activity entertainment = Robolectric.buildActivity(EntertainmentActivity.class).setup().get();
        NavigationView navigation = entertainment.findViewById(R.id.navigation);

        // performIdentifierAction runs the drawer's item listener as a tap would.
        navigation.getMenu().performIdentifierAction(R.id.item_profile, 0);

        next(entertainment, ProfileActivity.class);
    }
}
