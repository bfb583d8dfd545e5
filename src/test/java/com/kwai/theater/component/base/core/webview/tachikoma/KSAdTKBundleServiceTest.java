package com.kwai.theater.component.base.core.webview.tachikoma;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsOfflineOfflineTk;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.KvUtils;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * At init the TK templates that the last preload answer kept go to the registered TK engine; the
 * version of each one that gets ready is recorded, and one that fails is not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KSAdTKBundleServiceTest {
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void keptTemplatesAreReadiedAndTheirVersionsRecorded() throws Exception {
        byte[] body = "tk template".getBytes(StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/tk_ready", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String base = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();

        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        ComponentsInit_ComponentsOfflineOfflineTk.init(app);
        JSONArray templates = new JSONArray()
                .put(new JSONObject().put("templateId", "tk_missing").put("templateVersionCode", 2)
                        .put("templateUrl", base + "/tk_missing"))
                .put(new JSONObject().put("templateId", "tk_ready").put("templateVersionCode", 7)
                        .put("templateUrl", base + "/tk_ready")
                        .put("templateMd5", String.format("%032x",
                                new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)))));
        KvUtils.saveTKPreloadTemplateStr(templates.toString());

        KSAdTKBundleService.getInstance().init();

        long deadline = System.currentTimeMillis() + 10_000;
        while (TKLocalCacheManager.getCurrentTemplateVersion("tk_ready") == 0
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(7, TKLocalCacheManager.getCurrentTemplateVersion("tk_ready"));
        assertEquals(0, TKLocalCacheManager.getCurrentTemplateVersion("tk_missing"));
    }
}
