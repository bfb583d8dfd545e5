package com.kwai.theater.framework.config.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.theater.NoAccountHost;
import com.kwai.theater.framework.config.model.SdkConfigData;
import com.kwai.theater.framework.network.core.network.NetworkingTest;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import appserver.AppServer;

/** The switches that screens read from ConfigManagerSingle come from the server's config answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigManagerSingleTest {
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
    public void snapshotTakesTheConfigAnswer() throws Exception {
        // As the start does: the app's config items are registered before the answer comes.
        SdkConfigManager.initData(RuntimeEnvironment.getApplication());
        JSONObject appConfig = server.data().config.getJSONObject("appConfig");
        appConfig.put("showGameRedPoint", true).put("showGameTab", false)
                .put("openLastTabV2", true).put("dramaListTabOrder", 2)
                .put("quickAppInterceptPrefix", new org.json.JSONArray(Arrays.asList("hap://")));
        NetworkingTest.Outcome outcome = NetworkingTest.send("/rest/e/tube/app/config");
        new SdkConfigData().parseJson(outcome.result.data);

        // The snapshot the single instance holds, made afresh after the answer.
        Constructor<ConfigManagerSingle> constructor = ConfigManagerSingle.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        ConfigManagerSingle config = constructor.newInstance();

        assertTrue(config.openLastTab());
        assertEquals(2, config.dramaListTabOrder());
        assertEquals(Arrays.asList("hap://"), config.getQuickAppInterceptPrefix());
        // The red point needs the game tab too.
        assertFalse(config.getShowGameRedPoint());
        // Unset keys keep their defaults: the default tab is 1 (recommendation).
        assertEquals(1, config.tubeDefaultTab());
    }
}
