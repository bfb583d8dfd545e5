package com.kwai.theater.component.web.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.kwai.theater.PageViews;
import com.kwai.theater.api.core.activity.IFragmentActivityProxy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.webview.WebViewContainerParam;
import com.kwai.theater.component.base.ad.convert.web.KSAdJSBridge;
import com.kwai.theater.component.web.R;
import com.kwai.theater.component.web.WebComponentImpl;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.KsAdContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The in-app web container: a page handed to the web component opens the container's shell, and
 * the plug-in activity registered behind the shell loads the page's URL in its web view.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class WebViewContainerTest {

    /** The shell with the delegate that the plug-in's component service makes from SDKProxy's table. */
    public static class Shell extends ProxyFragmentActivity.WebViewContainerActivity {
        @Override
        public IFragmentActivityProxy getDelegate(Context context) {
            try {
                return (IFragmentActivityProxy) SDKProxy.getProxyRealClass(
                        ProxyFragmentActivity.WebViewContainerActivity.class).newInstance();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void handedUrlLoadsInTheContainersWebView() {
        Application app = RuntimeEnvironment.getApplication();
        // What the plug-in's start (KsAdSDKInit.serviceInjectStep1) puts: the plug-in runs in its
        // own app here.
        ServiceProvider.put(KsAdContext.class, (KsAdContext) java.lang.reflect.Proxy.newProxyInstance(
                KsAdContext.class.getClassLoader(), new Class<?>[]{KsAdContext.class},
                (proxy, method, args) -> method.getName().equals("hasInitFinish") ? true
                        : method.getReturnType() == boolean.class ? false
                        : method.getName().equals("getContext") ? app : null));
        WebViewContainerParam param = new WebViewContainerParam();
        param.url = "https://help.example.com/faq?id=3";
        param.title = "Help";
        param.useCommonJsBridge = true;
        param.h5Data = "{\"from\":\"mine\"}";
        new WebComponentImpl().gotoWebViewContainer(app, param);

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.WebViewContainerActivity.class.getName(),
                started.getComponent().getClassName());
        assertEquals(WebViewContainerActivity.class,
                SDKProxy.getProxyRealClass(ProxyFragmentActivity.WebViewContainerActivity.class));

        Shell shell = Robolectric.buildActivity(Shell.class, started).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        WebView webView = shell.findViewById(R.id.theater_h5_container);
        assertNotNull(webView);
        assertEquals(param.url, Shadows.shadowOf(webView).getLastLoadedUrl());
        PageViews.savePng(shell.getWindow().getDecorView(), "web-container");

        // The page's KwaiAd object: its getData call is answered with the page's data.
        KSAdJSBridge bridge = (KSAdJSBridge) Shadows.shadowOf(webView).getJavascriptInterface("KwaiAd");
        bridge.callAdBridge("{\"action\":\"getData\",\"data\":\"{}\",\"callback\":\"onData\"}");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        String answer = Shadows.shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("onData(") && answer.contains("\\\"result\\\":1")
                && answer.contains("from"));
    }
}
