package com.kwai.theater.component.splash.splashad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.splash.SplashComponent;
import com.kwai.theater.component.splash.R;
import com.kwai.theater.framework.core.components.ComponentsManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The hot-start splash ad, as the splash component opens it when the app comes back to the
 * front (SplashComponent.launchSplashActivity, on the program's own start): its shell shows the
 * splash ad page, which, with no ad to show (no bid has won, none is cached), dismisses itself and
 * closes the shell. The cold start's splash init (HomeFragment's SplashComponent.initAd) comes
 * first, as it does before any return to the front: it gives the bidding helper the splash config.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class SplashAdActivityTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void hotStartSplashWithNoAdClosesItself() {
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        ComponentsManager.get(SplashComponent.class).initAd(caller.get());
        ComponentsManager.get(SplashComponent.class).launchSplashActivity(caller.get());
        Intent started = shadowOf(caller.get()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.SplashAdActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.SplashAdActivity> controller =
                Robolectric.buildActivity(ProxyFragmentActivity.SplashAdActivity.class, started).setup();
        ProxyFragmentActivity.SplashAdActivity shell = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shell.getDelegate() instanceof SplashAdActivity);
        assertNotNull(shell.findViewById(R.id.splash_container));
        // Closed after its show found no ad (the show time is kept), not by a failure of its setup.
        assertTrue(UnionSplashBiddingHelper.getInstance().getLastShowAdTimestamp(false) > 0);
        assertTrue(shell.isFinishing());

        controller.pause().stop().destroy();
        caller.pause().stop().destroy();
    }
}
