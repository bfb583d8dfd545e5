package com.kwai.theater.component.web.webview.logoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.framework.core.service.SDKProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The logoff page is registered behind the host's logoff shell, and its bridge closes the page only
 * for a page of a trusted host.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoffTest {

  @Test
  public void logoffShellOpensTheLogoffPage() {
    SDKProxy.init();
    assertEquals(LogoffActivity.class,
        SDKProxy.getProxyRealClass(ProxyFragmentActivity.LogoffsActivityProxy.class));
  }

  @Test
  public void bridgeClosesOnlyATrustedPage() {
    Activity untrustedPage = Robolectric.buildActivity(Activity.class).setup().get();
    new LogoffJsBridge(untrustedPage, () -> "https://evil.example/kuaishou.com").closePage();
    assertFalse(untrustedPage.isFinishing());

    Activity trustedPage = Robolectric.buildActivity(Activity.class).setup().get();
    new LogoffJsBridge(trustedPage, () -> "https://id.kuaishou.com/logoff").closePage();
    assertTrue(trustedPage.isFinishing());
  }
}
