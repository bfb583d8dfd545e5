package com.kwai.kds.componenthelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ModuleHolder;
import com.facebook.react.bridge.ReactApplicationContext;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A KRN React package (one of those the host lists in KDSInitParams) hands React Native's module
 * registry its native module under the name JavaScript calls it by, built on first use.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class KrnComponentHelpReactPackageTest {

  @Test
  public void theRegistryFindsTheModuleByItsJsName() {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
    List<String> names = new ArrayList<>();
    ModuleHolder found = null;
    for (ModuleHolder holder : new KrnComponentHelpReactPackage().getNativeModuleIterator(context)) {
      names.add(holder.getName());
      if ("KRNComponentHelp".equals(holder.getName())) {
        found = holder;
      }
    }
    assertEquals(List.of("KRNComponentHelp"), names);
    assertTrue(found.getModule() instanceof KrnComponentHelpModule);
    assertEquals("KRNComponentHelp", found.getModule().getName());
  }
}
