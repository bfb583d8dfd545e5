package com.kwai.sdk.switchconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.kwai.middleware.azeroth.async.WorkerHandler;
import com.kwai.sdk.switchconfig.loggerII.LogReporter;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The switch reads of the face page (SwitchConfigManager.getBooleanValue): the kept switches of
 * the higher priority win, an update of a priority replaces the value of an equal or lower one
 * only, and of the server's protobuf group only the immediate switches apply before the launch
 * finishes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchConfigManagerTest {

  static class InitConfig implements ISwitchInitConfig {
    @Override public Context getContext() { return RuntimeEnvironment.getApplication(); }
    @Override public SharedPreferenceProvider getSharedPreferenceProvider() { return Context::getSharedPreferences; }
    @Override public String getUid() { return "42"; }
    @Override public double getDidCityHash() { return 0.5; }
    @Override public LogReporter getLogReporter() { return (key, value) -> { }; }
    @Override public boolean isFirstInstall() { return false; }
    @Override public boolean enableSwitchToStringOptFlag() { return true; }
    @Override public boolean enableULEMmkvOpt() { return false; }
    @Override public boolean enableULEReportOpt() { return false; }
    @Override public boolean enableReportCrashEvent() { return false; }
  }

  private static JsonObject json(String text) {
    return JsonParser.parseString(text).getAsJsonObject();
  }

  @Test
  public void switchReadsFollowPrioritiesAndPolicies() throws Exception {
    Context app = RuntimeEnvironment.getApplication();
    // Kept by an earlier run: the same switch in the low and the high store.
    app.getSharedPreferences("kswitch_SOURCE_DEFAULT_LOW", 0).edit()
        .putString("device_enableFixFaceListenerNullIssue", "{\"value\":true,\"policyType\":0,\"worldType\":1}").commit();
    app.getSharedPreferences("kswitch_SOURCE_DEFAULT_HIGH", 0).edit()
        .putString("device_enableFixFaceListenerNullIssue", "{\"value\":false,\"policyType\":0,\"worldType\":1}").commit();

    SwitchConfigManager manager = SwitchConfigManager.getInstance();
    manager.init(new InitConfig());
    manager.addSource("SOURCE_DEFAULT", ConfigPriority.LOW, ConfigPriority.HIGH);

    assertFalse(manager.getBooleanValue("enableFixFaceListenerNullIssue", true));

    String key = "yoda_file_chooser_internal_check";
    assertFalse(manager.getBooleanValue(key, false));
    manager.onSwitchConfigUpdate(json("{\"" + key + "\":{\"value\":true,\"version\":\"1\",\"policyType\":2}}"), ConfigPriority.HIGH);
    assertTrue(manager.getBooleanValue(key, false));
    manager.onSwitchConfigUpdate(json("{\"" + key + "\":{\"value\":false,\"version\":\"2\",\"policyType\":2}}"), ConfigPriority.LOW);
    assertTrue(manager.getBooleanValue(key, false));
    manager.onSwitchConfigUpdate(json("{\"" + key + "\":{\"value\":false,\"version\":\"3\",\"policyType\":2}}"), ConfigPriority.HIGH);
    assertFalse(manager.getBooleanValue(key, true));

    // The server's group: field 1 the app-start switches, field 3 the immediate ones.
    String appStart = "{\"startLimit\":{\"value\":5}}";
    String immediately = "{\"pageLimit\":{\"value\":7}}";
    byte[] group = new byte[CodedOutputByteBufferNano.computeStringSize(1, appStart)
        + CodedOutputByteBufferNano.computeStringSize(3, immediately)];
    CodedOutputByteBufferNano out = CodedOutputByteBufferNano.newInstance(group);
    out.writeString(1, appStart);
    out.writeString(3, immediately);
    manager.onSwitchConfigUpdate("{\"switchesPb\":\"" + Base64.encodeToString(group, Base64.NO_WRAP) + "\"}", ConfigPriority.LOW);
    assertEquals(7, manager.getIntValue("pageLimit", 0));
    assertEquals(0, manager.getIntValue("startLimit", 0));
  }

  /** An init observer of a source not added yet hears of it only once that source is added. */
  @Test
  public void initObserverWaitsForItsOwnSource() {
    SwitchConfigManager manager = SwitchConfigManager.getInstance();
    manager.init(new InitConfig() {
      // The stores of the running test's app, whichever test inits the manager first.
      @Override public SharedPreferenceProvider getSharedPreferenceProvider() {
        return (context, name, mode) -> RuntimeEnvironment.getApplication().getSharedPreferences(name, mode);
      }
    });
    manager.addSource("SOURCE_FACE");
    AtomicInteger heard = new AtomicInteger();
    manager.addSwitchInitObserver("SOURCE_FACE_LATE", heard::incrementAndGet);
    ShadowLooper worker = shadowOf(WorkerHandler.getHandler().getLooper());
    worker.idle();
    assertEquals(0, heard.get());

    manager.addSource("SOURCE_FACE_LATE");
    worker.idle();
    assertEquals(1, heard.get());
  }
}
