/*
 * Robolectric tests for the profile, FAQ, rules, credits and QR scanner screens, and a check that
 * several generated view bindings inflate. Each test fills LocalStorage or signs in through
 * TestSupport before it starts a screen. It then taps a view and uses openNext to build the
 * activity the tap started, or reads the texts the screen shows. The FAQ tests walk four links
 * through paired tables of view IDs, expected strings and activity classes, and check that
 * checkout opens from the drawer only once the user is signed in.
 */
package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.openNext;
import static com.ralrario.lietuvaitis.TestSupport.tapItem;
import static com.ralrario.lietuvaitis.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.mlkit.common.internal.MlKitInitProvider;
import com.ralrario.lietuvaitis.activities.CheckoutActivity;
import com.ralrario.lietuvaitis.activities.CreditsActivity;
import com.ralrario.lietuvaitis.activities.DukActivity;
import com.ralrario.lietuvaitis.activities.DukPirkimoTaisyklesEnActivity;
import com.ralrario.lietuvaitis.activities.DukPirkimoTaisyklesLtActivity;
import com.ralrario.lietuvaitis.activities.DukTaisyklesEnActivity;
import com.ralrario.lietuvaitis.activities.DukTaisyklesLtActivity;
import com.ralrario.lietuvaitis.activities.MainMenuActivity;
import com.ralrario.lietuvaitis.activities.ProfileActivity;
import com.ralrario.lietuvaitis.activities.RestaurantActivity;
import com.ralrario.lietuvaitis.databinding.RecyclerViewRestaurantBinding;
import com.ralrario.lietuvaitis.databinding.RecyclerViewSearchResultBinding;
import com.ralrario.lietuvaitis.databinding.SpinnerItemBinding;
import com.ralrario.lietuvaitis.databinding.TestttBinding;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Profile, FAQ and its rules, credits, QR scanner, and the first commit's view bindings. The main
 * menu's search tile (SearchActivity) is covered by MainMenuTest.
 */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    @Rule
    public final TestSupport.BackendRule backend = new TestSupport.BackendRule();

    private LocalStorage storage;

    @Before
    public void setUp() {
        storage = TestSupport.storage();
    }

    @Test
    public void profileFromTheDrawerShowsStoredNameEmailAndPhoneAndCloses() {
        // The user signs in before the restaurant screen is set up; only the phone and the city
        // are stored directly by this test.
        TestSupport.signIn();
        storage.setUserPhone("+37060000000");
        storage.setChosenCity("Vilnius");
        Activity restaurants = Robolectric.setupActivity(RestaurantActivity.class);
        tapItem(restaurants, R.id.item_profile);
        Activity profile = openNext(restaurants, ProfileActivity.class);

        assertEquals("Jonas Jonaitis", text(profile, R.id.textView111));
        assertEquals("jonas@pastas.lt", text(profile, R.id.textView112));
        assertEquals("+37060000000", text(profile, R.id.textView113));

        // imageView47 is the close control here and on the credits screen; finishing the screen is
        // the only effect checked.
        profile.findViewById(R.id.imageView47).performClick();
        assertTrue(profile.isFinishing());
    }

    @Test
    public void faqFromMainMenuShowsCityAndOpensEachRulesScreenWithItsText() {
        // A position is stored rather than a name, and the city label must match both
        // getChosenCity and entry 1 of city_name, so the name follows from the position.
        storage.setChosenCityPos(1);
        Activity menu = Robolectric.setupActivity(MainMenuActivity.class);
        menu.findViewById(R.id.imageView7).performClick();
        Activity faq = openNext(menu, DukActivity.class);

        assertEquals(storage.getChosenCity(), text(faq, R.id.textView5));
        assertEquals(RuntimeEnvironment.getApplication().getResources()
                .getStringArray(R.array.city_name)[1], text(faq, R.id.textView5));

        // Each row pairs a link view with the string its rules screen must show; screens is
        // indexed in step with it, so both arrays must keep the same length and order.
        int[][] links = {
                {R.id.textView17, R.string.DUK_taisykles_lt},
                {R.id.textView75, R.string.DUK_taisykles_en},
                {R.id.textView76, R.string.DUK_pirkimo_lt},
                {R.id.textView77, R.string.DUK_pirkimo_en}};
        Class<?>[] screens = {DukTaisyklesLtActivity.class, DukTaisyklesEnActivity.class,
                DukPirkimoTaisyklesLtActivity.class, DukPirkimoTaisyklesEnActivity.class};
        for (int i = 0; i < links.length; i++) {
            faq.findViewById(links[i][0]).performClick();
            // The cast is unchecked because the array holds Class<?>, and every entry in it is an
            // Activity subclass.
            @SuppressWarnings("unchecked")
            Activity rules = openNext(faq, (Class<? extends Activity>) screens[i]);
            // textView2 on each rules screen must hold the whole text of the matching string
            // resource.
            assertEquals(faq.getString(links[i][1]), text(rules, R.id.textView2));
        }
    }

    @Test
    public void faqDrawerShowsCartSizeAndOpensCheckoutOnlyWhenSignedIn() {
        // One cart line has quantity 4, so a badge showing 4 shows the badge counts quantities,
        // not lines.
        storage.setCart("[{\"id\":\"1\",\"foodName\":\"Cepelinai\",\"foodPrice\":\"3.50\","
                + "\"foodQuantity\":\"4\",\"subTotal\":14.0,\"RestaurantId\":\"1\"}]");
        Activity faq = Robolectric.setupActivity(DukActivity.class);

        faq.findViewById(R.id.imageView2).performClick();
        assertEquals("4", text(faq, R.id.textView51));
        faq.findViewById(R.id.button4).performClick();
        // While signed out, the checkout button only shows this toast and starts nothing.
        assertEquals("Prisijunkite prie sistemos", TestSupport.lastToast());
        assertNull(TestSupport.nextActivity(faq));

        // The sign-in happens while this screen stays open, and the next tap sees it without the
        // screen being rebuilt.
        TestSupport.signIn(faq);
        faq.findViewById(R.id.button4).performClick();
        openNext(faq, CheckoutActivity.class);
    }

    @Test
    public void creditsSharesTheLinkAsPlainTextAndCloses() {
        Activity credits = Robolectric.setupActivity(CreditsActivity.class);

        // button22 shares through ACTION_SEND as plain text; only the https prefix of the shared
        // text is checked.
        credits.findViewById(R.id.button22).performClick();
        Intent share = shadowOf(credits).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("https://"));

        credits.findViewById(R.id.imageView47).performClick();
        assertTrue(credits.isFinishing());
    }

    @Test
    public void qrItemOpensTheScannerWhichCreatesItsMlKitClient() {
        TestSupport.signIn();
        storage.setChosenCity("Vilnius");
        // The ML Kit init provider is set up under the app's authority before the scanner starts,
        // because the scanner creates its ML Kit client when it opens.
        Robolectric.setupContentProvider(MlKitInitProvider.class,
                "com.ralrario.lietuvaitis.mlkitinitprovider");
        Activity restaurants = Robolectric.setupActivity(RestaurantActivity.class);

        tapItem(restaurants, R.id.item_qr);
        Activity scanner = openNext(restaurants, QRScannerActivity.class);
        // The scanner is still open, so creating its client did not make it finish.
        assertFalse(scanner.isFinishing());
        assertNotNull(scanner.findViewById(R.id.textView));
    }

    @Test
    public void viewBindingsBindTheirLayouts() {
        // Bindings only need an inflater from the application context, not an activity.
        LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

        // Each binding is checked for its root type or for fields generated from layout IDs, so
        // renaming those IDs breaks this test.
        assertTrue(TestttBinding.inflate(inflater).getRoot() instanceof ConstraintLayout);
        RecyclerViewRestaurantBinding restaurant = RecyclerViewRestaurantBinding.inflate(inflater);
        assertNotNull(restaurant.resName);
        assertNotNull(restaurant.likeCount);
        RecyclerViewSearchResultBinding result = RecyclerViewSearchResultBinding.inflate(inflater);
        assertNotNull(result.resName);
        assertNotNull(result.resConstraint);
        assertNotNull(SpinnerItemBinding.inflate(inflater).getRoot());
    }
}
