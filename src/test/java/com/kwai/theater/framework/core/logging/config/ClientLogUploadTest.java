package com.kwai.theater.framework.core.logging.config;

import static org.junit.Assert.assertTrue;

import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.theater.framework.core.logging.LoggerSingleton;

import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The client log's upload: an event that the started app logs goes out on the normal channel
 * (KuaishouLogConfiguration's low-frequency uploader, its url pointed at the app's server) and
 * reaches the server's collect path.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class ClientLogUploadTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
    }

    @Test
    public void loggedEventReachesTheServer() throws Exception {
        LoggerSingleton.get().logCustomEvent("client_log_upload", "{\"step\":1}");

        List<byte[]> taken = AppServer.start().data().clientLogs("/rest/tube/log/client/collect");
        // The channel sends 10 s after the uploader starts, then every 120 s (no fast-log flag): in a
        // sandbox whose earlier test started it, the event goes out with the next send, up to 120 s
        // after the log call plus the send itself (slow on a loaded machine).
        long end = System.currentTimeMillis() + 180000;
        while (!holds(taken, "client_log_upload") && System.currentTimeMillis() < end) {
            Thread.sleep(100);
        }
        assertTrue(holds(taken, "client_log_upload"));
    }

    private static boolean holds(List<byte[]> records, String key) throws Exception {
        for (byte[] record : records) {
            ClientLog.ReportEvent event = ClientLog.ReportEvent.parseFrom(record);
            if (event.statPackage != null && event.statPackage.customStatEvent != null
                    && key.equals(event.statPackage.customStatEvent.key)) {
                return true;
            }
        }
        return false;
    }
}
