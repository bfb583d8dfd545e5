package com.kwai.yoda.function.system;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;

import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.yoda.bridge.YodaJavascriptBridge;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.v2.YodaWebViewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

/**
 * The SDK's own system functions, which Yoda.init registers when the web component starts: a
 * page's system.startVibrate and system.stopVibrate calls reach them and are answered, and a
 * request without a duration is refused with 125007.
 */
@RunWith(RobolectricTestRunner.class)
// Its own sandbox (the start's loader package instrumented, nothing shadowed): the start leaves the
// app's registries and services in static state, which the other tests must not inherit.
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class SystemFunctionTest {

  @BeforeClass
  public static void startServer() {
    appserver.AppServer.start();
  }

  @Test
  public void pageVibratesThroughTheSdksSystemFunctions() {
    Application app = RuntimeEnvironment.getApplication();
    ComponentsManager.get(WebComponent.class);
    shadowOf(app).grantPermissions(Manifest.permission.VIBRATE);
    Intent intent = new Intent(app, YodaWebViewActivity.class)
        .putExtra("model", new LaunchModel.Builder("https://m.example.com/game").build());
    ActivityController<YodaWebViewActivity> page =
        Robolectric.buildActivity(YodaWebViewActivity.class, intent).setup();
    ShadowWebView webView = shadowOf(page.get().mYodaController.getWebView());
    YodaJavascriptBridge bridge =
        (YodaJavascriptBridge) webView.getJavascriptInterface(YodaJavascriptBridge.NAME);
    Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

    bridge.invoke("system", "startVibrate", "{\"duration\":200,\"strength\":\"high\"}", "cb1");
    shadowOf(Looper.getMainLooper()).idle();
    String answer = webView.getLastEvaluatedJavascript();
    assertTrue(answer, answer.contains("(\"cb1\", ") && answer.contains("\"result\":1"));
    assertTrue(shadowOf(vibrator).isVibrating());

    bridge.invoke("system", "startVibrate", "{\"duration\":0}", "cb2");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(webView.getLastEvaluatedJavascript().contains("\"result\":125007"));

    bridge.invoke("system", "stopVibrate", "", "cb3");
    shadowOf(Looper.getMainLooper()).idle();
    answer = webView.getLastEvaluatedJavascript();
    assertTrue(answer, answer.contains("(\"cb3\", ") && answer.contains("\"result\":1"));
    assertFalse(shadowOf(vibrator).isVibrating());
    page.pause().stop().destroy();
  }
}
