package com.kwai.theater.component.web.webview.logoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.kwai.theater.SmsSignIn;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.web.WebComponent;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.web.WebResIds;
import com.kwai.theater.framework.core.LoginManager;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.framework.core.utils.AppUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.AppServer;

/**
 * On the program's start, a signed-in user's account logoff: the web component opens the logoff
 * shell, whose page loads the remote config's logoff URL and gives it the LogoffAccount object; on
 * that page the object tells the user's id and signs the user out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.kwai.theater.api.loader")
public class LogoffPageTest {

    private static final String LOGOFF_URL = "https://id.kuaishou.com/logoff";

    @BeforeClass
    public static void startServer() throws Exception {
        AppServer.start().data().config.getJSONObject("appConfig").put("logoff_account_url", LOGOFF_URL);
    }

    @Test
    public void logoffPageSignsTheUserOut() throws Exception {
        SmsSignIn.signIn("13800000001");
        assertTrue(LoginManager.getInstance().isLogin());
        FragmentActivity current = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ComponentsManager.get(WebComponent.class).gotoLogoffs(current);
        Intent started = shadowOf(current).getNextStartedActivity();
        assertEquals(ProxyFragmentActivity.LogoffsActivityProxy.class.getName(), started.getComponent().getClassName());

        ProxyFragmentActivity.LogoffsActivityProxy shell =
                Robolectric.buildActivity(ProxyFragmentActivity.LogoffsActivityProxy.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = shell.findViewById(WebResIds.logoffWebView);
        assertEquals(AppConfig.getLogoffUrl(), shadowOf(webView).getLastLoadedUrl());
        assertEquals(LOGOFF_URL, AppConfig.getLogoffUrl());
        // The web view tells its client that the page started, as it does on loading.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, LOGOFF_URL, null);

        LogoffJsBridge account = (LogoffJsBridge) shadowOf(webView).getJavascriptInterface("LogoffAccount");
        assertEquals(AppUtils.getUserId(), account.getUserId());
        assertFalse(account.getUserId().isEmpty());
        account.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(LoginManager.getInstance().isLogin());
    }
}
