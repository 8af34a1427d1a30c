/*
 * Drives the login screen, reached from the launcher, against the HTTP backend that the rule runs
 * for each test, then checks what LocalStorage holds. Each test opens login through the splash
 * screen's button2, fills both fields, taps submit, and idles the main looper until an answer
 * shows. Right credentials must store id, full name and e-mail and open MainMenuActivity. Wrong or
 * blank ones must leave storage empty and keep the screen open with a toast.
 */
package com.ralrario.lietuvaitis;

import static com.ralrario.lietuvaitis.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ralrario.lietuvaitis.activities.LoginActivity;
import com.ralrario.lietuvaitis.activities.MainMenuActivity;
import com.ralrario.lietuvaitis.activities.SplashScreenActivity;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Sign-in against the backend stores the user, or refuses and stores nothing. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Started before and stopped after each test, on the port of LocalStorage.SERVER, so whatever
     * one test posts is gone for the next.
     */
    @Rule
    public final TestSupport.BackendRule backend = new TestSupport.BackendRule();

    @Test
    public void rightPasswordStoresUserAndOpensMainMenu() {
        LoginActivity login = openLoginFromLauncher();
        LocalStorage storage = new LocalStorage(login);

        submit(login, "jonas@pastas.lt", "slaptas1");
        // The user is stored only once the answer is handled on the main looper; waitFor idles it
        // every 50 ms, up to 200 times, and fails if the user is still null.
        TestSupport.waitFor(() -> storage.getCurrentUser() != null);

        // These are the fields of the matching user row that login.php returns.
        assertEquals("1", storage.getCurrentUser());
        assertEquals("Jonas Jonaitis", storage.getCurrentUserFullName());
        assertEquals("jonas@pastas.lt", storage.getCurrentUserEmail());
        // nextActivity takes the started intent off Robolectric's queue, so a second call would
        // not see it again.
        assertEquals(MainMenuActivity.class.getName(), TestSupport.nextActivity(login));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordStoresNothingAndToasts() {
        LoginActivity login = openLoginFromLauncher();

        submit(login, "jonas@pastas.lt", "slaptas2");
        // On a refused login nothing is stored, so the toast is the only sign that the answer
        // arrived.
        TestSupport.waitFor(() -> TestSupport.lastToast() != null);

        assertEquals(login.getString(R.string.login_response_failure), TestSupport.lastToast());
        assertNothingStored(login);
        assertNull(TestSupport.nextActivity(login));
        assertFalse(login.isFinishing());
    }

    @Test
    public void emptyFieldsToastAndSendNothing() {
        LoginActivity login = openLoginFromLauncher();

        submit(login, "", "");
        // Checked straight after the click with no looper wait, so this toast comes from the click
        // handling itself.
        assertEquals(login.getString(R.string.login_fields), TestSupport.lastToast());

        // A right e-mail with a blank password: had it been sent, the backend's "failure" would
        // add a second toast.
        submit(login, "jonas@pastas.lt", "   ");
        // Runs the looper 20 times over about a second, so any request sent would have been
        // answered before the toasts are counted.
        settle(1000);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(login.getString(R.string.login_fields), TestSupport.lastToast());
        assertNothingStored(login);
        assertNull(TestSupport.nextActivity(login));
    }

    /**
     * Replays the intent that button2 started, so LoginActivity gets whatever that intent carries.
     */
    private static LoginActivity openLoginFromLauncher() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        splash.findViewById(R.id.button2).performClick();
        Intent intent = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Both fields are overwritten on each call, so a later submit does not keep text from an
     * earlier one.
     */
    private static void submit(LoginActivity login, String email, String password) {
        ((EditText) login.findViewById(R.id.editTextEmail)).setText(email);
        ((EditText) login.findViewById(R.id.editTextPsw)).setText(password);
        login.findViewById(R.id.button).performClick();
    }

    /**
     * A fresh LocalStorage on the same context reads what was saved, so nulls mean nothing was
     * written.
     */
    private static void assertNothingStored(LoginActivity login) {
        LocalStorage storage = new LocalStorage(login);
        assertNull(storage.getCurrentUser());
        assertNull(storage.getCurrentUserFullName());
        assertNull(storage.getCurrentUserEmail());
    }
}
