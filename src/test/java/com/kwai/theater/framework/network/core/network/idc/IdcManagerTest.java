package com.kwai.theater.framework.network.core.network.idc;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.idc.model.IdcData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Which host and scheme the API requests take: the server setting first, else the config's IDC hosts, switched on failure. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IdcManagerTest {
    @After
    public void clearSetting() {
        System.clearProperty(IdcManager.SERVER_HOST_SETTING);
    }

    @Test
    public void idcHostsAreTakenInTurnOnFailure() throws Exception {
        System.clearProperty(IdcManager.SERVER_HOST_SETTING);
        IdcManager idc = IdcManager.get();
        idc.updateIdcData(IdcData.fromJson(new JSONObject().put("api", new JSONArray().put("a.example").put("b.example"))), 0);

        assertEquals("a.example", idc.getCurrentHost("api", "default.example"));
        assertEquals("default.example", idc.getCurrentHost("tube", "default.example"));
        // A failure at a host that is no longer the current one switches nothing.
        idc.handleSwitchEapiHost("https://b.example/rest/x", 500, null);
        assertEquals("a.example", idc.getCurrentHost("api", "default.example"));
        idc.handleSwitchEapiHost("https://a.example/rest/x", 500, null);
        assertEquals("https://b.example/rest/x?id=1", idc.transformUrl("https://open.example/rest/x?id=1", "api"));
    }

    @Test
    public void serverSettingSendsEveryServiceThereOverHttp() {
        System.setProperty(IdcManager.SERVER_HOST_SETTING, "127.0.0.1:8080");
        assertEquals("http://127.0.0.1:8080/res/a.json", IdcManager.get().transformCDNUrl("https://cdn.example/res/a.json"));
        assertEquals("http://127.0.0.1:8080", ApiHost.getTubeHost());
    }
}
