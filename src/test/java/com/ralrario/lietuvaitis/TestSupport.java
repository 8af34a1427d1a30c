package com.ralrario.lietuvaitis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralrario.lietuvaitis.backend.Backend;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: the backend stand-in, waiting for Volley, reading screens. */
public final class TestSupport {
    private TestSupport() {}

    /** Starts the backend stand-in on the port of the app's setting. */
    public static Backend startBackend() {
        return Backend.start(URI.create(LocalStorage.SERVER).getPort());
    }

    /** Starts the backend stand-in on the port of the app's setting, with the given data. */
    public static Backend startBackend(JsonObject seed) {
        return Backend.start(URI.create(LocalStorage.SERVER).getPort(), new Gson().toJson(seed));
    }

    /** The backend stand-in's usual data (stubs/backend/seed.json), for a test to change. */
    public static JsonObject seed() throws IOException {
        return JsonParser.parseString(
                Files.readString(Path.of("stubs", "backend", "seed.json"))).getAsJsonObject();
    }

    /** As a {@code @Rule}: the backend stand-in, started before each test and stopped after it. */
    public static final class BackendRule extends ExternalResource {
        private Backend backend;

        @Override
        protected void before() {
            backend = startBackend();
        }

        @Override
        protected void after() {
            backend.stop();
        }

        /** The running backend stand-in. */
        public Backend get() {
            return backend;
        }
    }

    /** The app's LocalStorage. */
    public static LocalStorage storage() {
        return new LocalStorage(RuntimeEnvironment.getApplication());
    }

    /** Runs the main looper until the condition holds (Volley answers there), for 10 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out waiting");
        }
    }

    /** Runs the main looper for about the given time, for checks that something did not happen. */
    public static void settle(int millis) {
        for (int i = 0; i < millis / 50; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits until the RecyclerView has an adapter with at least one row, and lays it out. */
    public static RecyclerView waitForRows(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        layout(list);
        return list;
    }

    /** Measures and lays out a view so that a RecyclerView binds its rows. */
    public static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** Signs a user in the way LoginActivity stores one. */
    public static void signIn(Context context) {
        LocalStorage storage = new LocalStorage(context);
        storage.setCurrentUser("1");
        storage.setCurrentUserFullName("Jonas Jonaitis");
        storage.setCurrentUserEmail("jonas@pastas.lt");
    }

    /** Signs the same user in, in the application's storage. */
    public static void signIn() {
        signIn(RuntimeEnvironment.getApplication());
    }

    /** The activity that the given one started last, or null. */
    public static String nextActivity(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The intent that the activity started last, which must be for the expected class. */
    public static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing started for " + expected.getSimpleName()
                + " from " + activity.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Starts the activity that the given one started last, which must be of the expected class. */
    public static <T extends Activity> T openNext(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, next(from, expected)).setup().get();
    }

    /** Taps a drawer item the way NavigationView hands it on. */
    public static void tapItem(Activity activity, int itemId) {
        NavigationView navigation = activity.findViewById(R.id.navigation);
        navigation.getMenu().performIdentifierAction(itemId, 0);
    }

    /** The text of the TextView with the given id in the view. */
    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The text of the TextView with the given id on the activity's screen. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lays the list out and gives the text of the view with the given id in each of its rows. */
    public static List<String> texts(RecyclerView list, int id) {
        layout(list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(text(list.findViewHolderForAdapterPosition(i).itemView, id));
        }
        return texts;
    }

    /** The names (resName) of the rows a laid-out list shows. */
    public static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.resName);
            assertNotNull(name);
            names.add(name.getText().toString());
        }
        return names;
    }

    /** The text of the latest toast, or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }
}
