/*
 * Drives the address screens under Robolectric against a local backend held by a JUnit rule, with
 * LocalStorage seeded with one cart line. Each test signs in and reaches AddressActivity either
 * through checkout's address button or directly. Started intents are only recorded, so each test
 * pulls the next intent from the shadow and builds the next activity from it by hand. Results of
 * the location form are passed back with receiveResult, and the backend is read afterwards to
 * check what was posted. List assertions first wait for rows to appear.
 */
package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.activities.AddressActivity;
import com.ralrario.lietuvaitis.activities.CheckoutActivity;
import com.ralrario.lietuvaitis.activities.LocationActivity;
import com.ralrario.lietuvaitis.activities.LocationFormActivity;
import com.ralrario.lietuvaitis.activities.MainMenuActivity;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** The user's delivery addresses, adding one and choosing one for checkout. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    /**
     * A JUnit rule, so each test gets its own backend; it starts with one address for user 1 and
     * none for user 2, which the list test counts on.
     */
    @Rule
    public final TestSupport.BackendRule backend = new TestSupport.BackendRule();

    private LocalStorage storage;

    @Before
    public void setUp() {
        storage = TestSupport.storage();
        // Seeds the cart before each test with one line: 2 x 6.50 = 13.0, addons and addon prices
        // "null".
        storage.setCart("[{\"foodName\":\"Margarita\",\"foodPrice\":\"6.50\",\"foodQuantity\":\"2\","
                + "\"subTotal\":13.0,\"foodAddons\":\"null\",\"foodAddonsPrices\":\"null\"}]");
    }

    /** Opens the address list the way checkout's address button does. */
    private static AddressActivity addressesFromCheckout() {
        // setupActivity runs create, start and resume. The click only records the started intent,
        // which is checked to target AddressActivity and then used to build it, extras included.
        CheckoutActivity checkout = Robolectric.setupActivity(CheckoutActivity.class);
        checkout.findViewById(R.id.button4).performClick();
        Intent intent = shadowOf(checkout).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddressActivity.class, intent).setup().get();
    }

    private static void setText(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static int color(Activity activity, int colorId) {
        return activity.getResources().getColor(colorId);
    }

    /**
     * Assumes the view's background is a ColorDrawable; any other background makes the cast throw.
     */
    private static int backgroundColor(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }

    @Test
    public void listsOnlyTheSignedInUsersAddresses() {
        TestSupport.signIn();
        AddressActivity activity = addressesFromCheckout();

        RecyclerView list = TestSupport.waitForRows(activity, R.id.recViewAddress);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row shows street and number as one text, the joined form kept in Address.street.
        assertEquals("Gedimino pr. 1", text(row, R.id.textView114));
        assertEquals("Vilnius", text(row, R.id.textView115));
        assertEquals("Namai", text(row, R.id.textView116));
        // textView123 is the empty-list notice; it is hidden while the list has rows.
        assertEquals(View.GONE, activity.findViewById(R.id.textView123).getVisibility());

        // User 2 has no addresses: the list stays empty and its notice shows.
        storage.setCurrentUser("2");
        // Built again after the user switch; the activity reads the current user from storage when
        // it is created.
        AddressActivity other = Robolectric.setupActivity(AddressActivity.class);
        RecyclerView empty = other.findViewById(R.id.recViewAddress);
        // Waits for the adapter rather than for rows, since a user with no addresses never gets a
        // row.
        TestSupport.waitFor(() -> empty.getAdapter() != null);
        assertEquals(0, empty.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, other.findViewById(R.id.textView123).getVisibility());
    }

    @Test
    public void addingAnAddressPostsItAndTheListHoldsIt() {
        TestSupport.signIn();
        AddressActivity addresses = addressesFromCheckout();
        addresses.findViewById(R.id.button15).performClick();
        Intent toLocation = shadowOf(addresses).getNextStartedActivity();
        LocationActivity location =
                Robolectric.buildActivity(LocationActivity.class, toLocation).setup().get();

        // The location screen opens the form for its result at once.
        ShadowActivity.IntentForResult toForm = shadowOf(location).getNextStartedActivityForResult();
        assertEquals(LocationFormActivity.class.getName(), toForm.intent.getComponent().getClassName());
        LocationFormActivity form =
                Robolectric.buildActivity(LocationFormActivity.class, toForm.intent).setup().get();
        // The city is left empty on purpose, so the first submit is refused with a toast and the
        // form stays open.
        setText(form, R.id.autoAddress, "Konstitucijos pr.");
        setText(form, R.id.autoNumber, "7");
        form.findViewById(R.id.button13).performClick();
        assertEquals("Ne visi laukai užpildyti", TestSupport.lastToast());
        assertFalse(form.isFinishing());

        setText(form, R.id.autoCity, "Kaunas");
        form.findViewById(R.id.button13).performClick();
        assertTrue(form.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // Hands the form's result intent to the location screen, as the framework would once the
        // form finishes.
        shadowOf(location).receiveResult(toForm.intent, Activity.RESULT_OK,
                shadowOf(form).getResultIntent());
        // The location screen joins street and number with one space, the same text that is posted
        // below.
        assertEquals("Konstitucijos pr. 7", text(location.getWindow().getDecorView(), R.id.textView45));
        assertEquals("Kaunas", text(location.getWindow().getDecorView(), R.id.textView46));

        // A type is needed before saving.
        location.findViewById(R.id.button6).performClick();
        assertEquals("Pasirinkite adreso tipą", TestSupport.lastToast());
        // Without a type the save click posts nothing.
        assertTrue(backend.get().addresses().isEmpty());

        // Two type buttons are clicked in a row; only the last click counts, and the posted type
        // below is the one button11 stands for.
        location.findViewById(R.id.button10).performClick();
        location.findViewById(R.id.button11).performClick();
        // The chosen type shows green, the others white.
        assertEquals(color(location, R.color.green_text), backgroundColor(location, R.id.button11));
        assertEquals(color(location, R.color.white), backgroundColor(location, R.id.button10));
        assertEquals(color(location, R.color.white), backgroundColor(location, R.id.button12));
        setText(location, R.id.editTextMoreInfo, "2 laiptinė");
        location.findViewById(R.id.button6).performClick();
        // The success toast follows the POST response, so the test waits for it before reading the
        // backend.
        TestSupport.waitFor(() -> "Adresas sėkmingai pridėtas".equals(TestSupport.lastToast()));
        assertEquals(1, backend.get().addresses().size());
        Map<String, String> posted = backend.get().addresses().get(0);
        // The signed-in user's id, "1" after TestSupport.signIn.
        assertEquals("1", posted.get("user_id"));
        assertEquals("Konstitucijos pr. 7", posted.get("street"));
        assertEquals("Kaunas", posted.get("city"));
        assertEquals("Darbas", posted.get("type"));
        assertEquals("2 laiptinė", posted.get("information"));

        // After saving, the location screen starts AddressActivity; the rebuilt list holds the new
        // address after the existing one, at position 1.
        Intent back = shadowOf(location).getNextStartedActivity();
        assertEquals(AddressActivity.class.getName(), back.getComponent().getClassName());
        AddressActivity updated = Robolectric.buildActivity(AddressActivity.class, back).setup().get();
        RecyclerView list = TestSupport.waitForRows(updated, R.id.recViewAddress);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Konstitucijos pr. 7",
                text(list.findViewHolderForAdapterPosition(1).itemView, R.id.textView114));
    }

    @Test
    public void withoutAnAddressOrWithAFailedPostNothingIsReportedSaved() {
        TestSupport.signIn();
        // LocationActivity is built directly here, so the operation it reads is put into storage
        // first.
        storage.setAddressOperation("Pridėti adresą");
        LocationActivity location = Robolectric.setupActivity(LocationActivity.class);
        // The form is left by its back arrow: only the placeholder is shown.
        TestSupport.next(location, LocationFormActivity.class);
        ShadowActivity.IntentForResult toForm = shadowOf(location).getNextStartedActivityForResult();
        // A cancelled result with no intent leaves the placeholder text, which the save click then
        // treats as no address, even with a type chosen.
        shadowOf(location).receiveResult(toForm.intent, Activity.RESULT_CANCELED, null);
        location.findViewById(R.id.button10).performClick();
        location.findViewById(R.id.button6).performClick();
        assertEquals("Neužpildyta pristatymo vieta", TestSupport.lastToast());

        // The backend cannot be reached: its error is shown and the screen stays.
        setText(location, R.id.textView45, "Pilies g. 5");
        backend.get().stop();
        location.findViewById(R.id.button6).performClick();
        // The toast shows the failed request's error class name, so the wait matches on that name.
        TestSupport.waitFor(() -> TestSupport.lastToast().contains("NoConnectionError"));
        assertFalse(location.isFinishing());
        // On a failed POST no activity is started and the screen is not finished.
        assertNull(shadowOf(location).getNextStartedActivity());
    }

    @Test
    public void choosingAnAddressMakesItTheDeliveryLocationOfCheckout() {
        TestSupport.signIn();
        AddressActivity activity = addressesFromCheckout();
        RecyclerView list = TestSupport.waitForRows(activity, R.id.recViewAddress);

        // Clicking a row splits the joined street text back into street and number, stores them
        // with the city as the delivery location, finishes the list and starts checkout.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();

        assertEquals("Gedimino pr.", storage.getLocationAddress());
        assertEquals("1", storage.getLocationNumber());
        assertEquals("Vilnius", storage.getLocationCity());
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckoutActivity.class.getName(), next.getComponent().getClassName());
        CheckoutActivity checkout = Robolectric.buildActivity(CheckoutActivity.class, next).setup().get();
        // Checkout shows the stored street and number joined again with a space.
        assertEquals("Gedimino pr. 1", text(checkout.getWindow().getDecorView(), R.id.textView51));
        // The address check passes; the next one (payment method) speaks.
        checkout.findViewById(R.id.button5).performClick();
        assertEquals("Pasirinkite atsiskaitymo būdą", TestSupport.lastToast());

        // Opened from a menu's drawer ("Pasirinkite adresą"), choosing returns to the main menu.
        storage.setAddressOperation("Pasirinkite adresą");
        // Built directly, so it reads the operation just stored instead of the one checkout's
        // button set.
        AddressActivity fromDrawer = Robolectric.setupActivity(AddressActivity.class);
        TestSupport.waitForRows(fromDrawer, R.id.recViewAddress)
                .findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(MainMenuActivity.class.getName(), TestSupport.nextActivity(fromDrawer));
    }
}
