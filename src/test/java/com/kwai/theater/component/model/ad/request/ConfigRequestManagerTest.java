package com.kwai.theater.component.model.ad.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.annotation.NonNull;

import com.kwai.theater.NoAccountHost;
import com.kwai.theater.component.slide.detail.detail.config.CtDetailConfigList;
import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.model.SdkConfigData;
import com.kwai.theater.framework.core.network.RequestParamsUtils;
import com.kwai.theater.framework.core.service.ServiceProvider;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import appserver.AppServer;

/** The start's config step (InitManager.initConfigRequestManager): the server's config reaches the config items, the lists that SdkConfigManager registers, and the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigRequestManagerTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        NoAccountHost.install();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void startLoadsTheServersConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        SdkConfigManager.initData(app);
        assertTrue(SdkConfigManager.isLoaded());
        // Before any answer the items hold their defaults.
        assertEquals(RequestParamsUtils.getDefaultUserAgent(), SdkConfigManager.getUserAgent());
        assertTrue(SdkConfigManager.canIntoXifanTask());

        server.data().config.getJSONObject("appConfig").put("reportAppListDelayTime", 1234);
        server.data().config.getJSONObject("appConfig").put("userAgent", "theater-test-agent");
        server.data().config.getJSONObject("clientKConfConfig").put("tubeIntoTaskSwitch", false);
        final CountDownLatch fromNet = new CountDownLatch(1);

        ConfigRequestManager.init(new ConfigLoadListenerAdapter() {
            @Override
            public void onConfigLoadFromNet(@NonNull SdkConfigData sdkConfigData) {
                fromNet.countDown();
            }
        });

        assertTrue(fromNet.await(10, TimeUnit.SECONDS));
        assertEquals(1234, SdkConfigManager.getIntConfig(ConfigList.reportAppListDelayTime));
        assertEquals("theater-test-agent", SdkConfigManager.getUserAgent());
        assertEquals("theater-test-agent", RequestParamsUtils.getUserAgent());
        assertFalse(SdkConfigManager.canIntoXifanTask());
        assertEquals("theater-test-agent", SdkConfigManager.getStringConfigFromSp("userAgent", ""));
        // initConfigList registered the other components' lists: their items took the answer too
        // (no report items in it: the default list).
        assertEquals(7, CtDetailConfigList.CF_REPORT_ITEMS.getValue().size());
    }
}
