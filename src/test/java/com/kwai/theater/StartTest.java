package com.kwai.theater;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.kwai.theater.api.component.HomeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;

import appserver.AppServer;

/**
 * The program's start: the application from the manifest, and the scheme link forwarded to the
 * home shell.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (the start's loader package instrumented, nothing shadowed): the start leaves the
// app's registries and services in static state, which the other tests, each on a plain
// application, must not inherit.
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class StartTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }


    @Test
    public void schemeLinkStartsHomeWithItsDataAndFinishes() {
        Uri uri = Uri.parse("xifan://theater/home?pageType=4");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri).putExtra("from", "push");
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, intent).create().get();

        Intent started = Shadows.shadowOf(scheme).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(HomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(uri, started.getData());
        assertEquals("push", started.getStringExtra("from"));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, started.getFlags());
        assertTrue(scheme.isFinishing());
    }
}
