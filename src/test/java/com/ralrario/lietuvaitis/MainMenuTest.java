/*
 * Robolectric tests for choosing a city and for where each tile on the main menu and the food menu
 * leads. The first test goes from the splash button to the main menu and picks Kaunas in the
 * spinner. It then checks that LocalStorage holds both the name and the position, reopens the menu
 * to see the spinner restored, and follows the food tiles to a restaurant list filtered by that
 * city. The helper assertOpens taps a tile, builds the started screen through openNext, and checks
 * that the screen is of the expected class and still open.
 */
package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.names;
import static com.ralrario.lietuvaitis.TestSupport.openNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.activities.BakeryActivity;
import com.ralrario.lietuvaitis.activities.DukActivity;
import com.ralrario.lietuvaitis.activities.EntertainmentActivity;
import com.ralrario.lietuvaitis.activities.FastFoodActivity;
import com.ralrario.lietuvaitis.activities.FoodActivity;
import com.ralrario.lietuvaitis.activities.FoodInActivity;
import com.ralrario.lietuvaitis.activities.MainMenuActivity;
import com.ralrario.lietuvaitis.activities.OffersActivity;
import com.ralrario.lietuvaitis.activities.RestaurantActivity;
import com.ralrario.lietuvaitis.activities.SearchActivity;
import com.ralrario.lietuvaitis.activities.ShopsActivity;
import com.ralrario.lietuvaitis.activities.SplashScreenActivity;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The city chooser, the main menu's tiles and the food menu's tiles. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    @Rule
    public final TestSupport.BackendRule backend = new TestSupport.BackendRule();

    @Test
    public void chosenCityIsStoredReopenedAndShownAndFilteredByListScreen() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        // button3 on the splash screen leads to the main menu.
        splash.findViewById(R.id.button3).performClick();
        MainMenuActivity menu = openNext(splash, MainMenuActivity.class);

        Spinner spinner = menu.findViewById(R.id.spinnerCity);
        // The spinner reports a selection through a posted callback, so the main looper is idled
        // before storage is read.
        spinner.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        // A new LocalStorage over the menu reads back what the spinner's listener wrote.
        LocalStorage storage = new LocalStorage(menu);
        assertEquals("Kaunas", storage.getChosenCity());
        assertEquals(1, storage.getChosenCityPos());

        // A fresh menu restores position 1, so the selection comes from storage and not from the
        // earlier instance.
        MainMenuActivity reopened = Robolectric.setupActivity(MainMenuActivity.class);
        assertEquals(1, ((Spinner) reopened.findViewById(R.id.spinnerCity)).getSelectedItemPosition());

        reopened.findViewById(R.id.imageView3).performClick();
        FoodActivity food = openNext(reopened, FoodActivity.class);
        food.findViewById(R.id.imageView3).performClick();
        RestaurantActivity restaurants = openNext(food, RestaurantActivity.class);

        assertEquals("Kaunas", ((TextView) restaurants.findViewById(R.id.textView5)).getText().toString());
        // Seed: Vilnius has Čili pica and Senoji trobelė, Kaunas has Sakura and Mėsinė.
        RecyclerView popular = TestSupport.waitForRows(restaurants, R.id.recViewPopuliaru);
        // The order Sakura then Mėsinė is asserted, so the list must keep the backend's order.
        assertEquals(List.of("Sakura", "Mėsinė"), names(popular));
    }

    @Test
    public void eachMainMenuTileOpensItsScreen() {
        TestSupport.storage().setChosenCity("Vilnius");
        MainMenuActivity menu = Robolectric.setupActivity(MainMenuActivity.class);

        // All six taps go to the same menu, which must stay usable between them.
        assertOpens(menu, R.id.imageView3, FoodActivity.class);
        assertOpens(menu, R.id.imageView4, ShopsActivity.class);
        assertOpens(menu, R.id.imageView5, EntertainmentActivity.class);
        assertOpens(menu, R.id.imageView6, OffersActivity.class);
        assertOpens(menu, R.id.imageView7, DukActivity.class);
        assertOpens(menu, R.id.imageView8, SearchActivity.class);
    }

    @Test
    public void eachFoodTileOpensItsScreenAndBackReturnsToMainMenu() {
        TestSupport.storage().setChosenCity("Vilnius");
        FoodActivity food = Robolectric.setupActivity(FoodActivity.class);
        assertEquals("Vilnius", ((TextView) food.findViewById(R.id.textView5)).getText().toString());

        assertOpens(food, R.id.imageView3, RestaurantActivity.class);
        assertOpens(food, R.id.imageView4, FastFoodActivity.class);
        assertOpens(food, R.id.imageView5, BakeryActivity.class);
        assertOpens(food, R.id.imageView6, FoodInActivity.class);

        // imageView2 is the back control: it starts the main menu and finishes this screen.
        food.findViewById(R.id.imageView2).performClick();
        assertEquals(MainMenuActivity.class.getName(), TestSupport.nextActivity(food));
        assertTrue(food.isFinishing());

        // A second food screen checks that the system back press does the same as imageView2.
        FoodActivity again = Robolectric.setupActivity(FoodActivity.class);
        again.onBackPressed();
        assertEquals(MainMenuActivity.class.getName(), TestSupport.nextActivity(again));
        assertTrue(again.isFinishing());
    }

    /** Clicks the tile and starts the screen it asks for, which must open. */
    private static void assertOpens(Activity from, int tile, Class<? extends Activity> screen) {
        from.findViewById(tile).performClick();
        Activity opened = openNext(from, screen);
        assertEquals(screen, opened.getClass());
        // The screen must not finish during setup, which catches screens that close at once when
        // stored data is missing.
        assertFalse(opened.isFinishing());
    }
}
