/*
 * Supplies the VaderSwitch to Dagger by delegating to VaderModule.vaderSwitch, using the same
 * PatchProxy-first pattern as the other module factories. A non-marker result from
 * PatchProxy.apply or applyOneRefs is returned directly; otherwise the normal body runs.
 */
package com.kuaishou.android.vader.dagger;

import com.kuaishou.android.vader.VaderSwitch;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VaderModule_VaderSwitchFactory implements Factory<VaderSwitch> {
  private VaderModule module;

  public VaderModule_VaderSwitchFactory(VaderModule module) {
    if (PatchProxy.applyVoidOneRefs(module, this,
        VaderModule_VaderSwitchFactory.class, "1")) {
      return;
    }
    // Only reached when applyVoidOneRefs returns false.
    this.module = module;
  }

  @Override
  public VaderSwitch get() {
    Object result = PatchProxy.apply(this, VaderModule_VaderSwitchFactory.class, "2");
    if (result != PatchProxyResult.class) {
      return (VaderSwitch) result;
    }
    return vaderSwitch(module);
  }

  /**
   * create() may return a factory supplied by PatchProxy rather than a new instance.
   */
  public static VaderModule_VaderSwitchFactory create(VaderModule module) {
    Object result = PatchProxy.applyOneRefs(module, null, VaderModule_VaderSwitchFactory.class, "3");
    if (result != PatchProxyResult.class) {
      return (VaderModule_VaderSwitchFactory) result;
    }
    return new VaderModule_VaderSwitchFactory(module);
  }

  public static VaderSwitch vaderSwitch(VaderModule module) {
    Object result = PatchProxy.applyOneRefs(module, null, VaderModule_VaderSwitchFactory.class, "4");
    if (result != PatchProxyResult.class) {
      return (VaderSwitch) result;
    }
    // checkNotNull turns a null switch from the module into a NullPointerException.
    return Preconditions.checkNotNull(module.vaderSwitch(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
