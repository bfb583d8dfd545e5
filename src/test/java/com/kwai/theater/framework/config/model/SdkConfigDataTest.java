package com.kwai.theater.framework.config.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.theater.NoAccountHost;
import com.kwai.theater.framework.config.config.ConfigItemCache;
import com.kwai.theater.framework.config.config.item.IntConfigItem;
import com.kwai.theater.framework.config.config.item.LongConfigItem;
import com.kwai.theater.framework.network.core.network.NetworkingTest;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/** The config answer of the loopback server gives the typed config items their values, which are kept for the next start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkConfigDataTest {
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
    public void configAnswerFillsItemsAndTheyAreKept() throws Exception {
        server.data().config.getJSONObject("appConfig").put("testTabCount", 2);
        server.data().config.getJSONObject("abConfig").put("testTabCount", 5);
        IntConfigItem tabCount = new IntConfigItem("testTabCount", 1);
        LongConfigItem serverTime = new LongConfigItem("currentServerTimeMs");

        NetworkingTest.Outcome outcome = NetworkingTest.send("/rest/e/tube/app/config");
        SdkConfigData data = new SdkConfigData();
        data.parseJson(outcome.result.data);

        // abConfig is read before appConfig, so its value wins.
        assertEquals(5, (int) tabCount.getValue());
        assertTrue(serverTime.getValue() > 0);

        ConfigItemCache.saveToSp(RuntimeEnvironment.getApplication());
        IntConfigItem nextStart = new IntConfigItem("testTabCount", 1);
        ConfigItemCache.loadFromSp(RuntimeEnvironment.getApplication(), nextStart);
        assertEquals(5, (int) nextStart.getValue());

        // A later answer without the key puts the item back to its default.
        data.parseJson(new JSONObject().put("appConfig", new JSONObject()));
        assertEquals(1, (int) tabCount.getValue());
    }
}
