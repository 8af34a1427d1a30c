package com.ralrario.lietuvaitis;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralrario.lietuvaitis.backend.Backend;
import com.ralrario.lietuvaitis.utils.LocalStorage;

import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: the backend stand-in, waiting for Volley, reading screens. */
public final class TestSupport {
    private TestSupport() {}

    /** Starts the backend stand-in on the port of the app's setting. */
    public static Backend startBackend() {
        return Backend.start(URI.create(LocalStorage.SERVER).getPort());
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

    /** The activity that the given one started last, or null. */
    public static String nextActivity(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The text of the latest toast, or null. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ShadowToast.getTextOfLatestToast();
    }
}
