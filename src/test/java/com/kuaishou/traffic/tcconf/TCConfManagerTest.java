package com.kuaishou.traffic.tcconf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/**
 * TCConfManager watches connectivity broadcasts and tells the snow engine when the network type
 * changes or the network is gone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TCConfManagerTest {

  @Test
  public void losingTheActiveNetworkTellsTheEngineTheNetworkIsInvalid() throws Exception {
    Application app = RuntimeEnvironment.getApplication();
    shadowOf(app).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
    BlockingQueue<String> logs = new LinkedBlockingQueue<>();
    SnowEngine.setLogCallback((level, module, code, data) ->
        logs.add(new String(data, StandardCharsets.UTF_8)));
    ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
    // The shadow leaves the type name null; TCConfManager tracks the network by that name.
    ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
    shadowOf(cm).setActiveNetworkInfo(wifi);
    TCConfManager.initNetwork(app);

    shadowOf(cm).setActiveNetworkInfo(null);
    app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    shadowOf(Looper.getMainLooper()).idle();

    assertEquals("network invalid", logs.poll(5, TimeUnit.SECONDS));
  }
}
