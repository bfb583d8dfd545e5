package com.kwai.yoda.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.kwai.theater.PageViews;
import com.kwai.yoda.YodaBridge;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaJavascriptBridge;
import com.kwai.yoda.function.IFunction;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.model.StatusBarParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

/**
 * A Yoda page opened with a launch model loads its URL, and the page's calls to __yodaBridge__
 * reach the function registered for them and are answered through __yodaBridgeCallback__.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class YodaWebViewActivityTest {

  private static final String URL = "https://m.example.com/verify";

  /** Answers each call with the params it was given. */
  private static final class EchoFunction implements IFunction {
    @Override
    public void handler(YodaBaseWebView webView, String namespace, String command, String params,
        String callBackToken) {
      webView.getJavascriptBridge().callback(callBackToken, params, null);
    }

    @Override
    public void setInvokeStartTimestamp(long invokeStartTimestamp) {
    }
  }

  @Test
  public void pageLoadsAndItsBridgeCallsAreAnswered() {
    LaunchModel model = new LaunchModel.Builder(URL).setEnableErrorPage(true).build();
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), YodaWebViewActivity.class)
        .putExtra("model", model);
    YodaWebViewActivity activity =
        Robolectric.buildActivity(YodaWebViewActivity.class, intent).setup().get();
    YodaBaseWebView webView = activity.mYodaController.getWebView();
    ShadowWebView shadow = shadowOf(webView);
    assertEquals(URL, shadow.getLastLoadedUrl());
    assertTrue(webView.getSettings().getJavaScriptEnabled());
    PageViews.savePng(activity.getWindow().getDecorView(), "web-yoda");

    YodaJavascriptBridge pageBridge =
        (YodaJavascriptBridge) shadow.getJavascriptInterface(YodaJavascriptBridge.NAME);
    webView.getJavascriptBridge().registerFunction("test", "echo", new EchoFunction());
    pageBridge.invoke("test", "echo", "{\"a\":1}", "cb1");
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("typeof __yodaBridgeCallback__ === 'function' && __yodaBridgeCallback__(\"cb1\", {\"a\":1})",
        shadow.getLastEvaluatedJavascript());

    // A function that every page offers is found when the page has none of that name.
    YodaBridge.get().registerFunction("Kwai", "globalEcho", new EchoFunction());
    pageBridge.invoke("Kwai", "globalEcho", "{\"b\":2}", "cb2");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shadow.getLastEvaluatedJavascript().endsWith("(\"cb2\", {\"b\":2})"));

    pageBridge.invoke("test", "missing", "", "cb3");
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shadow.getLastEvaluatedJavascript().contains("\"result\":125004"));
  }

  /** A page's status bar request: "fixed" hides the status space, "dark" text is kept in the page's model. */
  @Test
  public void pageSetsItsStatusBar() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), YodaWebViewActivity.class)
        .putExtra("model", new LaunchModel.Builder(URL).build());
    YodaWebViewActivity activity =
        Robolectric.buildActivity(YodaWebViewActivity.class, intent).setup().get();
    StatusBarParams params = new StatusBarParams();
    params.mPosition = "fixed";
    params.mStatusBarColorType = "dark";
    params.mBackgroundColor = "not a colour";
    activity.mYodaController.getStatusBarManager().setStatusBar(params);

    assertEquals(View.GONE, activity.findViewById(com.kwai.yoda.R.id.status_space).getVisibility());
    assertEquals("dark", activity.mYodaController.getLaunchModel().getStatusBarColorType());
    assertTrue((activity.getWindow().getDecorView().getSystemUiVisibility()
        & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
  }

  @Test
  public void withoutALaunchModelThePageCloses() {
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), YodaWebViewActivity.class);
    YodaWebViewActivity activity =
        Robolectric.buildActivity(YodaWebViewActivity.class, intent).setup().get();
    assertTrue(activity.isFinishing());
  }
}
