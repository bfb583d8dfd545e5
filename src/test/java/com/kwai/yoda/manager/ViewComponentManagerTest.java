package com.kwai.yoda.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.popup.common.PopupGlobalConfig;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaJavascriptBridge;
import com.kwai.yoda.function.ui.ToastFunction;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.v2.YodaWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/**
 * A page's toast request goes through its bridge to the screen's view component manager, which
 * shows the toast, and the page is answered.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewComponentManagerTest {

  @Test
  public void pageToastReachesTheScreenAndIsAnswered() throws Exception {
    PopupGlobalConfig.init(RuntimeEnvironment.getApplication());
    ActivityContext.getInstance().init(RuntimeEnvironment.getApplication());
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), YodaWebViewActivity.class)
        .putExtra("model", new LaunchModel.Builder("https://m.example.com/t").build());
    ActivityController<YodaWebViewActivity> controller =
        Robolectric.buildActivity(YodaWebViewActivity.class, intent).setup();
    YodaWebViewActivity activity = controller.get();
    YodaBaseWebView webView = activity.mYodaController.getWebView();
    ShadowWebView shadow = shadowOf(webView);
    YodaJavascriptBridge pageBridge =
        (YodaJavascriptBridge) shadow.getJavascriptInterface(YodaJavascriptBridge.NAME);
    webView.getJavascriptBridge().registerFunction("ui", "toast", new ToastFunction());

    pageBridge.invoke("ui", "toast", "{\"type\":\"success\",\"text\":\"saved\"}", "cb1");
    // With no activity handed to it, the app's toast waits for one, then shows as a system toast.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));

    assertEquals("saved", ShadowToast.getTextOfLatestToast());
    // The answer comes from an io thread (the function observes its result there) and is posted to
    // the page: it is waited for, not taken as in by the time the toast shows.
    for (int i = 0; i < 200 && shadow.getLastEvaluatedJavascript() == null; i++) {
      Thread.sleep(10);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(shadow.getLastEvaluatedJavascript().contains("\"cb1\""));
    assertTrue(shadow.getLastEvaluatedJavascript().contains("\"result\":1"));
    // The app's activity count is global: the page closes so later tests start in the background.
    controller.pause().stop().destroy();
  }
}
