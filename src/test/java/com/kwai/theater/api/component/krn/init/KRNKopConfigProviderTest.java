package com.kwai.theater.api.component.krn.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwai.kop.KopConfig;
import com.kwai.kop.model.KopBizConfig;
import com.kwai.kop.model.KopPresetBundle;
import com.kwai.theater.api.core.constant.ApiEnv;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KRNKopConfigProviderTest {

  @Test
  public void kopConfigKeepsReactBundlesAndTheirPresets() {
    ApiEnv.sApplication = RuntimeEnvironment.getApplication();

    KopConfig config = KRNKopConfigProvider.INSTANCE.get();

    List<KopBizConfig> bizConfigs = config.getBizConfigs();
    assertEquals(1, bizConfigs.size());
    assertEquals("rt", bizConfigs.get(0).getBizType());
    List<KopPresetBundle> presets = config.getPresetService().getPresetConfig("rt");
    assertFalse(presets.isEmpty());
    for (KopPresetBundle preset : presets) {
      assertEquals(preset.getBundleId() + ".png", preset.getPresetFileName());
    }
    assertTrue(config.getPresetService().getPresetConfig("native").isEmpty());
  }
}
