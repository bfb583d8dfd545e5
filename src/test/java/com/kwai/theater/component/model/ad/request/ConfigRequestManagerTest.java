package com.kwai.theater.component.model.ad.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.config.config.ConfigList;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.model.SdkConfigData;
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

/** The start's config step (InitManager.initConfigRequestManager): the server's config reaches the config items and the listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigRequestManagerTest {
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
    public void startLoadsTheServersConfig() throws Exception {
        server.data().config.getJSONObject("appConfig").put("reportAppListDelayTime", 1234);
        ServiceProvider.holderContext(RuntimeEnvironment.getApplication());
        final CountDownLatch fromNet = new CountDownLatch(1);

        ConfigRequestManager.init(new ConfigLoadListenerAdapter() {
            @Override
            public void onConfigLoadFromNet(@NonNull SdkConfigData sdkConfigData) {
                fromNet.countDown();
            }
        });

        assertTrue(fromNet.await(10, TimeUnit.SECONDS));
        assertEquals(1234, SdkConfigManager.getIntConfig(ConfigList.reportAppListDelayTime));
    }
}
