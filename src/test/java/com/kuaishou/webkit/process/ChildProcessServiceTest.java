package com.kuaishou.webkit.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ServiceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ChildProcessServiceTest {
  private final Context context = RuntimeEnvironment.getApplication();

  @Test
  public void sandboxedServicesRunIsolatedEachInItsOwnProcess() throws Exception {
    for (int i = 0; i < 10; i++) {
      ServiceInfo info = context.getPackageManager().getServiceInfo(
          new ComponentName(context, "com.kuaishou.webkit.process.SandboxedProcessService" + i), 0);
      assertEquals(context.getPackageName() + ":webkit_sandboxed" + i, info.processName);
      assertTrue((info.flags & ServiceInfo.FLAG_ISOLATED_PROCESS) != 0);
    }
  }
}
