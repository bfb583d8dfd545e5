package com.kwai.theater.framework.network.direct;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.theater.NoAccountHost;
import com.kwai.theater.framework.config.config.SdkConfigManager;
import com.kwai.theater.framework.config.model.SdkConfigData;
import com.kwai.theater.framework.network.core.network.NetworkingTest;

import java.net.InetAddress;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * The config answer's HTTP DNS info, which InitManager.initOnConfigRefresh hands to preferIp: with
 * ipPreferEnable on, the requests resolve an API host that it names to its addresses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IpDirectHelperTest {
    private static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start();
        NoAccountHost.install();
    }

    @AfterClass
    public static void stopServer() {
        IpDirectHelper.preferIp(null);
        AppServer.stop();
    }

    @Test
    public void aHostOfTheHttpDnsInfoReachesItsAddress() throws Exception {
        SdkConfigManager.initData(RuntimeEnvironment.getApplication());
        // A name that no resolver knows (RFC 6761's .test), given the loopback server's address.
        server.data().config.put("httpDnsInfo", new JSONObject().put("api.theater.test",
                new JSONArray().put(InetAddress.getLoopbackAddress().getHostAddress())));
        server.data().config.getJSONObject("abConfig").put("ipPreferEnable", true);
        SdkConfigData data = new SdkConfigData();
        data.parseJson(NetworkingTest.send("/rest/e/tube/app/config").result.data);
        IpDirectHelper.preferIp(data.httpDnsInfo);

        String loopback = server.host();
        System.setProperty(AppServer.SERVER_HOST_SETTING, "api.theater.test" + loopback.substring(loopback.lastIndexOf(':')));
        try {
            NetworkingTest.Outcome outcome = NetworkingTest.send("/rest/e/tube/app/config");
            assertTrue(outcome.result != null && outcome.result.isResultOk());
        } finally {
            System.setProperty(AppServer.SERVER_HOST_SETTING, loopback);
        }
    }
}
