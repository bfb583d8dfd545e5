package com.kwai.theater.api.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.kwai.theater.component.api.detail.SlideDetailComponent;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.slide.detail.SlideDetailHomeActivity;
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
 * On the program's start, a drama opened with the shared player (the feed hands its playing video
 * on) comes up in the translucent shell, which shows the plug-in's drama page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class TubeEpisodeTransparentShellTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void sharedPlayerDramaOpensInTheTranslucentShell() {
        ActivityController<Activity> caller = Robolectric.buildActivity(Activity.class).setup();
        ComponentsManager.get(SlideDetailComponent.class).openTubeSlidePage(caller.get(),
                SlideHomeParam.obtain().setTubeId("1001").setFirstShowEpisodeNum(1).setExpectSharePlayer(true));

        Intent started = shadowOf(caller.get()).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.TubeEpisodeHomeTransparentActivityProxy.class.getName(),
                started.getComponent().getClassName());
        ActivityController<ProxyFragmentActivity.TubeEpisodeHomeTransparentActivityProxy> shell =
                Robolectric.buildActivity(ProxyFragmentActivity.TubeEpisodeHomeTransparentActivityProxy.class, started).create();
        assertTrue(shell.get().getDelegate() instanceof SlideDetailHomeActivity);
        assertFalse(shell.get().isFinishing());
        shell.destroy();
        caller.pause().stop().destroy();
    }
}
