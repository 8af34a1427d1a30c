package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.openNext;
import static com.ralrario.lietuvaitis.TestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.TextView;

import com.ralrario.lietuvaitis.activities.AddressActivity;
import com.ralrario.lietuvaitis.activities.CheckoutActivity;
import com.ralrario.lietuvaitis.activities.CreditsActivity;
import com.ralrario.lietuvaitis.activities.DiscountActivity;
import com.ralrario.lietuvaitis.activities.FavoriteActivity;
import com.ralrario.lietuvaitis.activities.OrdersActivity;
import com.ralrario.lietuvaitis.activities.PaymentMethodActivity;
import com.ralrario.lietuvaitis.activities.ProfileActivity;
import com.ralrario.lietuvaitis.activities.RestaurantActivity;
import com.ralrario.lietuvaitis.activities.ShopsActivity;
import com.ralrario.lietuvaitis.activities.SplashScreenActivity;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

/** The side drawer of the list screens: its items, their sign-in gate, checkout and logout. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {
    /**
     * The toast text every gated drawer action shows to a signed-out user.
     */
    private static final String SIGN_IN = "Prisijunkite prie sistemos";
    /** Two lines of 2 and 3 units. */
    private static final String CART = "[{\"id\":\"1\",\"foodName\":\"Cepelinai\",\"foodPrice\":\"3.50\","
            + "\"foodQuantity\":\"2\",\"subTotal\":7.0,\"RestaurantId\":\"1\"},"
            + "{\"id\":\"2\",\"foodName\":\"Kibinai\",\"foodPrice\":\"2.00\","
            + "\"foodQuantity\":\"3\",\"subTotal\":6.0,\"RestaurantId\":\"1\"}]";

    /**
     * BackendRule serves the data the list screens load.
     */
    @Rule
    public final TestSupport.BackendRule backend = new TestSupport.BackendRule();

    private LocalStorage storage;

    @Before
    public void setUp() {
        storage = TestSupport.storage();
        storage.setChosenCity("Vilnius");
    }

    /** The items that need a signed-in user, with the screen each opens. */
    private static Map<Integer, Class<? extends Activity>> gatedItems() {
        // A LinkedHashMap keeps insertion order, so the items are tapped in the order listed here.
        Map<Integer, Class<? extends Activity>> items = new LinkedHashMap<>();
        items.put(R.id.item_profile, ProfileActivity.class);
        items.put(R.id.item_adress, AddressActivity.class);
        items.put(R.id.item_payment, PaymentMethodActivity.class);
        items.put(R.id.item_offers, DiscountActivity.class);
        items.put(R.id.item_credits, CreditsActivity.class);
        items.put(R.id.item_likes, FavoriteActivity.class);
        // The QR item is gated like the others even though QRScannerActivity sits in the root
        // package.
        items.put(R.id.item_qr, QRScannerActivity.class);
        return items;
    }

    /** Every gated item toasts and opens nothing; orders opens all the same. */
    private static void assertSignedOutDrawer(Activity activity) {
        for (Map.Entry<Integer, Class<? extends Activity>> item : gatedItems().entrySet()) {
            // The toast count is taken before each tap, so exactly one new toast per item is
            // required.
            int shown = ShadowToast.shownToastCount();
            tapItem(activity, item.getKey());
            // The item's class name is the failure message, so a failure names the item that
            // broke.
            assertEquals(item.getValue().getSimpleName(), shown + 1, ShadowToast.shownToastCount());
            assertEquals(SIGN_IN, TestSupport.lastToast());
            assertNull(item.getValue().getSimpleName(), TestSupport.nextActivity(activity));
        }
        // Orders is the one drawer item that opens its screen without a signed-in user.
        tapItem(activity, R.id.item_orders);
        openNext(activity, OrdersActivity.class);
    }

    /** Profile and QR are followed into their screens in InfoScreensTest. */
    @Test
    public void signedInUserStartsEachItemsScreen() {
        // The user signs in before the screen is set up.
        TestSupport.signIn();
        Activity restaurants = Robolectric.setupActivity(RestaurantActivity.class);

        for (Map.Entry<Integer, Class<? extends Activity>> item : gatedItems().entrySet()) {
            tapItem(restaurants, item.getKey());
            // Each tap's started screen is checked right after that tap.
            assertEquals(item.getValue().getName(), TestSupport.nextActivity(restaurants));
        }
        // Opening the address item also stores the address operation, which this string names.
        assertEquals("Pasirinkite adresą", storage.getAddressOperation());
        tapItem(restaurants, R.id.item_orders);
        assertEquals(OrdersActivity.class.getName(), TestSupport.nextActivity(restaurants));
        // A signed-in user sees no toast for any item.
        assertNull(TestSupport.lastToast());
    }

    @Test
    public void signedOutUserIsAskedToSignInExceptForOrders() {
        assertSignedOutDrawer(Robolectric.setupActivity(RestaurantActivity.class));
    }

    @Test
    public void drawerShowsCartSizeAndItsButtonOpensCheckoutOnlyWhenSignedIn() {
        storage.setCart(CART);
        Activity restaurants = Robolectric.setupActivity(RestaurantActivity.class);

        // Opening the drawer shows the cart size as 2 + 3 = 5 units.
        restaurants.findViewById(R.id.imageView2).performClick();
        assertEquals("5", ((TextView) restaurants.findViewById(R.id.textView51)).getText().toString());

        // The drawer's checkout button is gated like the gated items.
        restaurants.findViewById(R.id.button4).performClick();
        assertEquals(SIGN_IN, TestSupport.lastToast());
        assertNull(TestSupport.nextActivity(restaurants));

        TestSupport.signIn(restaurants);
        // After sign-in the drawer is opened again before its checkout button is tapped.
        restaurants.findViewById(R.id.imageView2).performClick();
        restaurants.findViewById(R.id.button4).performClick();
        openNext(restaurants, CheckoutActivity.class);
    }

    @Test
    public void logoutDeletesUserCartAndFavoritesKeepsPhoneAndAddressAndOpensLauncher() {
        TestSupport.signIn();
        storage.setCart(CART);
        storage.setFavorites("[\"1\"]");
        storage.setUserPhone("+37060000000");
        storage.setLocationAddress("Gedimino pr. 1");
        Activity restaurants = Robolectric.setupActivity(RestaurantActivity.class);

        tapItem(restaurants, R.id.item_logout);

        // Logout clears the user's id, name and email, the cart and the favorites.
        assertNull(storage.getCurrentUser());
        assertNull(storage.getCurrentUserFullName());
        assertNull(storage.getCurrentUserEmail());
        assertNull(storage.getCart());
        assertNull(storage.getFavorites());
        // Phone, location address and chosen city survive logout.
        assertEquals("+37060000000", storage.getUserPhone());
        assertEquals("Gedimino pr. 1", storage.getLocationAddress());
        assertEquals("Vilnius", storage.getChosenCity());
        // After logout the app restarts at SplashScreenActivity.
        openNext(restaurants, SplashScreenActivity.class);

        // Signed out now: the same drawer asks to sign in.
        tapItem(restaurants, R.id.item_profile);
        assertEquals(SIGN_IN, TestSupport.lastToast());
        assertNull(TestSupport.nextActivity(restaurants));
    }

    /** ShopsActivity keeps its own copy of the drawer code and layout. */
    @Test
    public void shopsDrawerHasTheSameItemsGateCheckoutAndLogout() {
        // No user is signed in yet, so the shop drawer is first checked signed out.
        Activity shops = Robolectric.setupActivity(ShopsActivity.class);
        assertSignedOutDrawer(shops);

        TestSupport.signIn(shops);
        // The cart is stored after the screen is set up, yet the drawer still shows 5, so the
        // count is read when the drawer opens.
        storage.setCart(CART);
        for (Map.Entry<Integer, Class<? extends Activity>> item : gatedItems().entrySet()) {
            tapItem(shops, item.getKey());
            assertEquals(item.getValue().getName(), TestSupport.nextActivity(shops));
        }
        shops.findViewById(R.id.imageView2).performClick();
        assertEquals("5", ((TextView) shops.findViewById(R.id.textView51)).getText().toString());
        shops.findViewById(R.id.button4).performClick();
        assertEquals(CheckoutActivity.class.getName(), TestSupport.nextActivity(shops));

        tapItem(shops, R.id.item_logout);
        assertNull(storage.getCurrentUser());
        assertNull(storage.getCart());
        assertEquals(SplashScreenActivity.class.getName(), TestSupport.nextActivity(shops));
    }
}
