package com.kwai.yoda.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kwai.middleware.azeroth.event.AppLifeEvent;
import com.kwai.middleware.skywalker.bus.MessageBus;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.store.db.offline.OfflinePackageRequestInfo;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import appserver.AppServer;

/**
 * On the program's start, the web component sets Yoda up with the app's API host; when the app
 * comes to the foreground after the request interval, the offline package handler asks the app
 * server which packages to fetch and keeps the one it names, to be fetched when a page needs it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class OfflinePackageRequestTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @Test
    public void foregroundAsksTheServerForOfflinePackages() throws Exception {
        ComponentsManager.get(WebComponent.class);
        OfflinePackageHandler handler = Yoda.get().getOfflinePackageHandler();
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // The app comes to the foreground: what azeroth's activity callbacks post (they watch the
        // sandbox's first application only).
        MessageBus.INSTANCE.post(new AppLifeEvent(AppLifeEvent.ON_START));

        OfflinePackageRequestInfo named = null;
        for (int i = 0; i < 50 && named == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
            named = handler.getCachedRequestInfo().get("theater-activity");
        }
        assertNotNull(named);
        assertEquals(3, named.version);
        assertEquals("PENDING", named.status);
        assertEquals(AppServer.start().url("/yoda/offline/theater-activity-3.zip"), named.packageUrl);
    }
}
