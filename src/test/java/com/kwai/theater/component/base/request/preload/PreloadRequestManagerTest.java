package com.kwai.theater.component.base.request.preload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.kwai.theater.NoAccountHost;
import com.kwai.theater.component.base.core.webview.tachikoma.TKLocalCacheManager;
import com.kwai.theater.framework.core.components.service.ComponentsInit_ComponentsOfflineOfflineTk;
import com.kwai.theater.framework.core.reward.TKPreloadTemplatesHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.Async;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import appserver.AppServer;

/**
 * The start's TK template preload (InitManager.initPreloadTKRequestManager): ten seconds after the
 * start the server's template list is kept, each template is fetched by the TK engine, and the
 * version of each ready one is recorded for the requests that send it (welfare, sign-in, popups).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreloadRequestManagerTest {
    @BeforeClass
    public static void startServer() {
        AppServer.start();
        NoAccountHost.install();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void preloadKeepsTheTemplatesAndRecordsTheirVersions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        ComponentsInit_ComponentsOfflineOfflineTk.init(app);

        PreloadRequestManager.init();
        shadowOf(Async.getsAsyncHandler().getLooper()).idleFor(Duration.ofSeconds(10));

        long deadline = System.currentTimeMillis() + 10_000;
        while (TKLocalCacheManager.getCurrentTemplateVersion("CommercialXifanWelfarePage") == 0
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals(3, TKLocalCacheManager.getCurrentTemplateVersion("CommercialXifanWelfarePage"));
        assertEquals(4, TKPreloadTemplatesHelper.preloadTKTemplates.size());
    }
}
