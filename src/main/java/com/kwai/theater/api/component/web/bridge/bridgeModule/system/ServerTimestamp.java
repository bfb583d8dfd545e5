package com.kwai.theater.api.component.web.bridge.bridgeModule.system;

import com.kwai.theater.api.core.util.ExecutorUtils;
import com.kwai.theater.api.core.util.Logger;
import com.kwai.theater.framework.network.core.network.idc.IdcManager;
import com.kwai.theater.framework.network.core.network.idc.model.HostType;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The server's clock for web pages (getServerTime): the local clock plus the offset to the app's
 * API server, which asyncNtpTime measures from the Date header of the server's answer (half the
 * round trip counted as the way back). Until a measurement succeeds the offset is 0.
 */
public class ServerTimestamp {
    private static final String TAG = "ServerTimestamp";
    private static final String DEFAULT_HOST = "open.e.app.example";
    private static final int TIMEOUT_MS = 5000;

    private static volatile long sOffsetMs;

    public static long get() {
        return System.currentTimeMillis() + sOffsetMs;
    }

    /**
     * Measures the offset on a worker thread; a failure keeps the last offset.
     */
    public static void asyncNtpTime() {
        ExecutorUtils.submit(ServerTimestamp::syncTime);
    }

    private static void syncTime() {
        HttpURLConnection connection = null;
        try {
            String scheme = IdcManager.get().getScheme("https");
            String host = IdcManager.get().getCurrentHost(HostType.API, DEFAULT_HOST);
            connection = (HttpURLConnection) new URL(scheme + "://" + host + "/").openConnection();
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            long sent = System.currentTimeMillis();
            connection.getResponseCode();
            long received = System.currentTimeMillis();
            long serverTime = connection.getHeaderFieldDate("Date", 0);
            if (serverTime > 0) {
                sOffsetMs = serverTime + (received - sent) / 2 - received;
            }
        } catch (Throwable e) {
            Logger.e(TAG, "server time not measured", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
