package com.kwai.theater.framework.config.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.theater.component.slide.detail.detail.config.CtDetailConfigList;
import com.kwai.theater.framework.config.model.SdkConfigData;
import com.kwai.theater.framework.core.network.RequestParamsUtils;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.network.core.network.NetworkingTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/** SdkConfigManager registers the config lists and reads the server's config answer into their items. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkConfigManagerTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
    }

    @AfterClass
    public static void stopServer() {
        AppServer.stop();
    }

    @Test
    public void configAnswerReachesConfigListItems() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceProvider.holderContext(app);
        SdkConfigManager.initData(app);
        assertTrue(SdkConfigManager.isLoaded());
        // Before any answer the items hold their defaults.
        assertEquals(RequestParamsUtils.getDefaultUserAgent(), SdkConfigManager.getUserAgent());
        assertTrue(SdkConfigManager.canIntoXifanTask());

        server.data().config.getJSONObject("appConfig").put("userAgent", "theater-test-agent");
        server.data().config.getJSONObject("clientKConfConfig").put("tubeIntoTaskSwitch", false);
        NetworkingTest.Outcome outcome = NetworkingTest.send("/rest/e/tube/app/config");
        SdkConfigData data = new SdkConfigData();
        data.parseJson(outcome.result.data);
        SdkConfigManager.updateSdkConfigData(data);

        assertEquals("theater-test-agent", SdkConfigManager.getUserAgent());
        assertEquals("theater-test-agent", RequestParamsUtils.getUserAgent());
        assertFalse(SdkConfigManager.canIntoXifanTask());
        assertEquals("theater-test-agent", SdkConfigManager.getStringConfigFromSp("userAgent", ""));
        // initConfigList registered the other components' lists: their items took the answer too
        // (no report items in it: the default list).
        assertEquals(7, CtDetailConfigList.CF_REPORT_ITEMS.getValue().size());
    }
}
