package com.kwai.kds.networkoptimize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.kwai.kds.networkoptimize.prerequest.KdsPreRequestModule;
import com.kwai.kds.networkoptimize.prerequest.KdsPreRequestNetworkService;
import com.velbeno.retrofit.model.Response;
import io.reactivex.Observable;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** KDS's network optimizer: a page's entry pre-connects to its bundle's hosts; a pre-request's answer is taken once. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KdsNetworkOptManagerTest {
  private final List<String> preConnected = new ArrayList<>();
  private int requestsSent;

  @Before
  public void setUp() {
    KdsPreConnectService preConnect = preConnected::addAll;
    KdsPreRequestNetworkService network = config -> {
      requestsSent++;
      return Observable.just(new Response<>("{\"result\":1}", null, 0, null, null));
    };
    KdsNetworkOptInitParams params = (KdsNetworkOptInitParams) Proxy.newProxyInstance(getClass().getClassLoader(),
        new Class<?>[] {KdsNetworkOptInitParams.class}, (proxy, method, args) -> {
          switch (method.getName()) {
            case "getExpConfig": return new ExpConfig() {};
            case "getAppVersion": return "2.3.0";
            case "getGson": return new Gson();
            case "getPreConnectService": return preConnect;
            case "getNetworkService": return network;
            case "isDevelopMode":
            case "isEnableDebugPanel": return false;
            default: return null;
          }
        });
    KdsNetworkOptManager.getInstance().registerNetworkOptimizer(KdsNetworkBusinessType.KRN, params);
  }

  @Test
  public void pageEntryPreConnectsToItsBundleHostsWithinTheAppVersions() throws Exception {
    JSONObject inRange = new JSONObject("{\"preConnect\":[\"https://api.example\"],\"pre_connect_min\":\"2.2\"}");
    KdsNetworkOptManager.getInstance().doPreConnectAndPreRequestSync(KdsNetworkBusinessType.KRN,
        new NetworkOptimizeConfig("shop", "Home", 1, inRange, String.class, null));
    assertEquals(Arrays.asList("https://api.example"), preConnected);

    preConnected.clear();
    JSONObject tooNew = new JSONObject("{\"preConnect\":[\"https://api.example\"],\"pre_connect_min\":\"2.10\"}");
    KdsNetworkOptManager.getInstance().doPreConnectAndPreRequestSync(KdsNetworkBusinessType.KRN,
        new NetworkOptimizeConfig("shop", "Home", 1, tooNew, String.class, null));
    assertTrue(preConnected.isEmpty());
  }

  @Test
  public void aMinimumVersionLongerThanTheAppsByAZeroThenNonZeroSegmentIsNotReached() throws Exception {
    JSONObject tooNew = new JSONObject("{\"preConnect\":[\"https://api.example\"],\"pre_connect_min\":\"2.3.0.0.1\"}");
    KdsNetworkOptManager.getInstance().doPreConnectAndPreRequestSync(KdsNetworkBusinessType.KRN,
        new NetworkOptimizeConfig("shop", "Home", 1, tooNew, String.class, null));
    assertTrue(preConnected.isEmpty());
  }
}
