package com.kwai.theater.component.mine.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.model.PreferenceOption;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;

/**
 * The viewing-preference page as the mine component opens it (PreferenceActivity.launch), on the
 * program's own start (the manifest's application): the groups load from the server, a tapped
 * option is picked and counted on the save button, save sends the picks, and the page opened again
 * shows the option picked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// Its own sandbox (the start's loader package instrumented, nothing shadowed): the start leaves the
// app's registries and services in static state, which the other tests, each on a plain
// application, must not inherit.
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class PreferenceActivityTest {
    // Robolectric runs this before it creates the application, so the start already talks to the
    // server.
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void pickedOptionIsSavedAndShownPickedWhenThePageOpensAgain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<ProxyFragmentActivity.FragmentActivity7> first = open(app);
        View option = waitForOption(first.get(), "古装");
        assertFalse(((PreferenceOption) option.getTag()).selected);
        option.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView saveText = first.get().findViewById(R.id.preference_save_text);
        assertTrue(saveText.getText().toString().endsWith("(1)"));
        PageViews.savePng(first.get().getWindow().getDecorView(), "preference");

        first.get().findViewById(R.id.preference_save_button).performClick();
        long end = System.currentTimeMillis() + 10000;
        while (!"保存成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))
                && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("保存成功", String.valueOf(ShadowToast.getTextOfLatestToast()));
        first.pause().stop().destroy();

        ActivityController<ProxyFragmentActivity.FragmentActivity7> second = open(app);
        assertTrue(((PreferenceOption) waitForOption(second.get(), "古装").getTag()).selected);
        assertFalse(((PreferenceOption) waitForOption(second.get(), "都市").getTag()).selected);
        second.pause().stop().destroy();
    }

    private static ActivityController<ProxyFragmentActivity.FragmentActivity7> open(Application app) {
        PreferenceActivity.launch(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.FragmentActivity7.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ProxyFragmentActivity.FragmentActivity7.class, started).setup();
    }

    /** The option view (the one whose tag is its option) that shows the text, once the list is in. */
    private static View waitForOption(ProxyFragmentActivity.FragmentActivity7 page, String text) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        View found = null;
        while (found == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            found = find(page.getWindow().getDecorView(), text);
        }
        assertNotNull(found);
        return (View) found.getParent();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())
                && view.getParent() instanceof View && ((View) view.getParent()).getTag() instanceof PreferenceOption) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
