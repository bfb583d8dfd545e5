package com.kwai.theater;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.kwai.theater.api.component.HomeActivity;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.core.fragment.base.ProxyFragment;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.utility.ViewUtils;
import com.kwai.theater.utility.ViewUtils2;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the job tests look for on a page: a shown text, a view of a type, a plug-in fragment; their
 * wait for the page's work (up to 10 s, running the main looper's due work, or moving its clock,
 * between looks); and the home that a scheme link starts.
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

    /** The scheme link, forwarded by the scheme activity, starts the home shell. */
    public static ActivityController<HomeActivity> startHome(String uri) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).create().get();
        return Robolectric.buildActivity(HomeActivity.class, shadowOf(scheme).getNextStartedActivity()).setup();
    }

    /**
     * Past the home's splash, the privacy consent given where its bubble shows: only for a test in a
     * sandbox of its own (start tests share the consent per sandbox; HomeTabPageStartTest gives it).
     */
    public static void consent(HomeActivity activity) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AppConfig.getAppEnterTime() + 1000L));
        View confirm = activity.findViewById(com.kwai.theater.component.home.R.id.ksad_tube_privacy_confirm_view);
        if (confirm != null) {
            tap(confirm);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * A tap on a view that drops taps within 500 ms of the last one (ViewUtils.isFastClick, or
     * ViewUtils2.isFastDoubleClick). Each guard keeps the last tap's uptime for the sandbox, while
     * each test's clock starts again: an earlier test's tap can stand within 500 ms of this one. So
     * a tap is marked now in both, and the clock moves past the guards before this one.
     */
    public static void tap(View view) {
        ViewUtils.isFastClick();
        ViewUtils2.isFastDoubleClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.performClick();
    }

    /**
     * Saves the window as a PNG at the file given (the start command's target/start.png; a test's
     * picture of its page where -Dpages.png names a folder: savePng(decor, name)). Drawn only under
     * native graphics (@GraphicsMode(NATIVE)); elsewhere it says so and saves nothing.
     */
    public static void savePng(View decor, File file) {
        try {
            int width = decor.getWidth() > 0 ? decor.getWidth() : decor.getResources().getDisplayMetrics().widthPixels;
            int height = decor.getHeight() > 0 ? decor.getHeight() : decor.getResources().getDisplayMetrics().heightPixels;
            if (decor.isLayoutRequested()) {
                // A paused Choreographer (or no frame since the last change) leaves the layout due.
                decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
                decor.layout(0, 0, width, height);
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("[png] window saved: " + file.getAbsolutePath());
        } catch (Throwable throwable) {
            System.out.println("[png] no PNG (native graphics not available here): " + throwable);
        }
    }

    /** A test's picture of its page: target/pages/<name>.png under -Dpages.png=<folder>, else nothing. */
    public static void savePng(View decor, String name) {
        String folder = System.getProperty("pages.png");
        if (folder != null) {
            savePng(decor, new File(folder, name + ".png"));
        }
    }

    /** The first plug-in fragment of the given class among the fragments and their children. */
    public static <T extends KSFragment> T delegate(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof ProxyFragment
                    && type.isInstance(((ProxyFragment) fragment).getCurDelegate())) {
                return type.cast(((ProxyFragment) fragment).getCurDelegate());
            }
            T child = delegate(fragment.getChildFragmentManager().getFragments(), type);
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    /**
     * The 10 s are those of the waits between looks, not the page's own work in a step: a cold
     * sandbox's first page, or a busy machine, can take that long in one step.
     */
    private static void waitFor(BooleanSupplier done, Runnable step) throws InterruptedException {
        boolean met;
        for (int waited = 0; !(met = done.getAsBoolean()) && waited < 10000; waited += 20) {
            Thread.sleep(20);
            step.run();
        }
        assertTrue(met);
    }
}
