package com.kwai.theater;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the job tests look for on a page: a shown text, a view of a type; and their wait for the
 * page's work (up to 10 s, running the main looper's due work, or moving its clock, between looks).
 */
public final class PageViews {
    private PageViews() {
    }

    /** The shown text view whose text is the one given, in the view's tree, or null. */
    public static View find(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view of the type in the view's tree, or null. */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until done holds, failing after 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        waitFor(done, () -> shadowOf(Looper.getMainLooper()).idle());
    }

    /**
     * Waits as above, moving the main looper's clock by the step between looks: for a page whose
     * animation never ends, run with the Choreographer paused, so its frames come only as the clock moves.
     */
    public static void await(Duration step, BooleanSupplier done) throws InterruptedException {
        waitFor(done, () -> shadowOf(Looper.getMainLooper()).idleFor(step));
    }

    private static void waitFor(BooleanSupplier done, Runnable step) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        boolean met;
        while (!(met = done.getAsBoolean()) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            step.run();
        }
        assertTrue(met);
    }
}
