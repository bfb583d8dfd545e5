package com.kwai.theater.component.base.core.service;

import static org.junit.Assert.assertEquals;

import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.theater.framework.core.logging.LoggerSingleton;
import com.kwai.video.hodor.logEvent.LogStatEvent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import appserver.AppServer;

/**
 * After the program's start, the host's video CDN reporter (put by the host's video service) hands
 * the player's cache usage to the plug-in's Conan log service (HostServerProvider), which writes it
 * to the client log as a custom stat event.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class PluginConanLogServiceStartTest {

    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void hostCdnCacheUsageReachesTheClientLog() {
        List<ClientLog.ReportEvent> logged = new CopyOnWriteArrayList<>();
        LoggerSingleton.get().addOnEventAddedListener(logged::add);

        LogStatEvent.getInstance().getCdnStatLog().logCacheUsage("{\"cachedBytes\":42}");

        List<String> stats = logged.stream()
                .filter(event -> event.statPackage != null && event.statPackage.customStatEvent != null)
                .filter(event -> event.statPackage.customStatEvent.key.startsWith("HODOR_"))
                .map(event -> event.statPackage.customStatEvent.key + " " + event.statPackage.customStatEvent.value)
                .collect(Collectors.toList());
        assertEquals(List.of("HODOR_CACHE_USAGE_EVENT {\"cachedBytes\":42}"), stats);
    }
}
