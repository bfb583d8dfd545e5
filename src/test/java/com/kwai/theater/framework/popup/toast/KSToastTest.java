package com.kwai.theater.framework.popup.toast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.kwai.theater.framework.popup.R;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KSToastTest {
    private Activity mActivity;

    @Before
    public void setUp() {
        PopupGlobalConfig.init(RuntimeEnvironment.getApplication());
        mActivity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private KSToast show(String text) {
        return KSToast.show(KSToast.getDefaultBuilder()
                .setActivity(mActivity)
                .setText(text)
                .setDuration(Toast.LENGTH_SHORT));
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void toastShowsOverTheActivityAndGoesAfterItsDuration() {
        KSToast toast = show("saved");
        idleFor(400);

        assertTrue(toast.isShown());
        View view = toast.getView();
        View layer = (View) view.getParent();
        assertTrue(layer.getParent() == mActivity.getWindow().getDecorView());
        assertEquals("saved", ((TextView) view.findViewById(R.id.toast_text)).getText().toString());

        idleFor(1500 + 400);
        assertFalse(toast.isShownOrQueued());
        assertNull(layer.getParent());
    }

    @Test
    public void newerToastReplacesTheShownOneOnceItIsGone() {
        KSToast first = show("first");
        idleFor(400);
        KSToast second = show("second");

        assertTrue(second.isShownOrQueued());
        assertFalse(second.isShown());
        idleFor(400);

        assertFalse(first.isShownOrQueued());
        assertTrue(second.isShown());
    }
}
