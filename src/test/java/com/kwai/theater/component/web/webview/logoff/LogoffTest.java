package com.kwai.theater.component.web.webview.logoff;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The logoff page's bridge closes the page only for a page of a trusted host (the page itself:
 * LogoffPageTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogoffTest {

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
