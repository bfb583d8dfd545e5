package com.kwai.middleware.azeroth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.kwai.middleware.azeroth.configs.InitApiRequesterParams;
import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Azeroth init: the host's common parameters become the middleware's context, params and account. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AzerothTest {

  static class Params implements InitCommonParams {
    String userId = "";

    @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
    @Override public String getDeviceId() { return "ANDROID_1234"; }
    @Override public String getGlobalId() { return "gid"; }
    @Override public String getUserId() { return userId; }
    @Override public String getPassportServiceToken() { return "st"; }
    @Override public String getPassportServiceSecurity() { return "ssecurity"; }
    @Override public String getServiceId() { return "theater.api"; }
    @Override public String getProductName() { return "THEATER"; }
    @Override public String getPlatform() { return "ANDROID_PHONE"; }
    @Override public String getAppVersion() { return "3.6.3.2"; }
    @Override public String getChannel() { return "test"; }
    @Override public String getOaid() { return ""; }
  }

  @Test
  public void initHandsTheHostParamsToTheMiddleware() {
    Params params = new Params();
    Azeroth.get().init(new InitParams() {
      @Override public InitCommonParams getCommonParams() { return params; }
      // A host always hands its request parameters in; the web pages of later tests read them.
      @Override public InitApiRequesterParams getApiRequesterParams() { return () -> cookieMap -> { }; }
    });

    Context app = RuntimeEnvironment.getApplication();
    assertSame(app, Azeroth2.INSTANCE.getAppContext());
    assertEquals("ANDROID_1234", Azeroth2.INSTANCE.getParamExtractor().getDeviceId());
    assertEquals("3.6.3", Azeroth2.INSTANCE.getParamExtractor().getAppShortVersion());
    assertNull(Azeroth2.INSTANCE.getAccount());

    params.userId = "42";
    assertEquals("42", Azeroth2.INSTANCE.getAccount().userId);
    assertEquals("st", Azeroth2.INSTANCE.getParamExtractor().getServiceToken());
  }

  @Test
  public void configListenersHearOnlyChanges() {
    List<String> heard = new ArrayList<>();
    Azeroth.get().getConfigManager().addConfigChangeListener("k", heard::add);

    Azeroth.get().getConfigManager().updateConfig("k", "{\"a\":1}");
    Azeroth.get().getConfigManager().updateConfig("k", "{\"a\":1}");
    Azeroth.get().getConfigManager().updateConfig("other", "x");

    assertEquals(1, heard.size());
    assertEquals("{\"a\":1}", Azeroth.get().getConfigManager().getConfig("k"));
  }
}
