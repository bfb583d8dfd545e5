package com.kwai.theater.component.kcmp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.FrameLayout;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.kcmp.adapter.KRRouterAdapter;
import com.kwai.theater.component.kmp.R;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * A KCMP page opening another through the renderer's router (KRRouterAdapter.openPage), on the
 * program's own start: the page starts in KCMPActivity behind its shell with its name and data,
 * shows in the page's container, and leaves it when the activity is destroyed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class KCMPActivityTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }


    @Test
    public void openedPageShowsInItsContainerUntilDestroyed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        KRRouterAdapter.INSTANCE.openPage(app, "commentDetail", new JSONObject().put("photoId", "42"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.KSKCMPActivityProxy.class.getName(), started.getComponent().getClassName());
        assertEquals("commentDetail", started.getStringExtra("pageName"));
        assertEquals("42", new JSONObject(started.getStringExtra("pageData")).getString("photoId"));

        ActivityController<ProxyFragmentActivity.KSKCMPActivityProxy> controller =
                Robolectric.buildActivity(ProxyFragmentActivity.KSKCMPActivityProxy.class, started).setup();
        FrameLayout container = controller.get().findViewById(R.id.ksad_kcmp_container);
        assertEquals(1, container.getChildCount());

        controller.pause().stop().destroy();
        assertEquals(0, container.getChildCount());
        assertTrue(controller.get().isDestroyed());
    }
}
