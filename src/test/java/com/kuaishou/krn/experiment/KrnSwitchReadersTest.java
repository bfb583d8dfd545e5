package com.kuaishou.krn.experiment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.config.KrnRuntimeConfig;
import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.KrnTestConfig;
import com.kuaishou.krn.configs.IKSwitch;
import com.kuaishou.krn.configs.SwitchValueChangedObserver;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** KRN's switch readers read the host's switch service through the KrnConfig handed in at start. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KrnSwitchReadersTest {
  private final Map<String, Object> values = new HashMap<>();

  @Before
  public void setUp() {
    IKSwitch hostSwitch = new IKSwitch() {
      @Override public boolean getBoolean(String key, boolean def) { return (Boolean) values.getOrDefault(key, def); }
      @Override public int getInt(String key, int def) { return (Integer) values.getOrDefault(key, def); }
      @Override public long getLong(String key, long def) { return (Long) values.getOrDefault(key, def); }
      @Override public String getString(String key, String def) { return (String) values.getOrDefault(key, def); }
      @SuppressWarnings("unchecked")
      @Override public <T> T getValue(String key, Type type, T def) { return (T) values.getOrDefault(key, def); }
      @Override public <T> void addObserver(String key, Type type, T def, SwitchValueChangedObserver<T> observer) {}
    };
    KrnInternalManager.init(KrnTestConfig.builder().switchManager(hostSwitch).build());
  }

  @Test
  public void readersTakeTheHostSwitchOrTheirDefault() {
    assertFalse(ExpConfigEnableRenderMonitorClosure2.INSTANCE.invoke());
    assertTrue(KrnColdLaunchOptimize.INSTANCE.invoke());
    values.put("kdsEnableRenderMonitor", true);
    values.put("krnColdLaunchOptimize230414", false);
    assertTrue(ExpConfigEnableRenderMonitorClosure2.INSTANCE.invoke());
    assertFalse(KrnColdLaunchOptimize.INSTANCE.invoke());
  }

  @Test
  public void clickNoResponseReportIntervalIsNotTheCheckInterval() {
    values.put("checkClickNoResponseInterval", 5);
    assertEquals(600, (int) ExpConfigCheckCLickNoResponseReportIntervalClosure2.INSTANCE.invoke());
  }

  @Test
  public void observersSetTheRuntimeFlagsThatTheStartReadingSets() {
    ExpConfigInitEnableCodeCacheByV8LiteClosure.INSTANCE.onChanged(false);
    assertTrue(KrnRuntimeConfig.codeCacheByV8Lite);
    ExpConfigInitEnableCodeCacheByV8LiteClosure.INSTANCE.onChanged(true);
    assertFalse(KrnRuntimeConfig.codeCacheByV8Lite);
    ExpConfigInitUseCodeCacheClosure.INSTANCE.onChanged(false);
    assertEquals(false, KrnRuntimeConfig.useCodeCache);
  }
}
