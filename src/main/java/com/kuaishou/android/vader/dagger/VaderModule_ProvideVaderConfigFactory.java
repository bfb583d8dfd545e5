/*
 * Supplies the VaderConfig from VaderModule to Dagger. get() calls the static provideVaderConfig,
 * which returns VaderModule.provideVaderConfig() after checking it is not null. Every method
 * starts with a PatchProxy call whose result, unless it is the PatchProxyResult.class marker, is
 * returned in place of the normal body.
 */
package com.kuaishou.android.vader.dagger;

import com.kuaishou.android.vader.uploader.VaderConfig;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VaderModule_ProvideVaderConfigFactory implements Factory<VaderConfig> {
  private VaderModule module;

  public VaderModule_ProvideVaderConfigFactory(VaderModule module) {
    if (PatchProxy.applyVoidOneRefs(module, this,
        VaderModule_ProvideVaderConfigFactory.class, "1")) {
      return;
    }
    this.module = module;
  }

  @Override
  public VaderConfig get() {
    Object result = PatchProxy.apply(this, VaderModule_ProvideVaderConfigFactory.class, "2");
    if (result != PatchProxyResult.class) {
      return (VaderConfig) result;
    }
    // Nothing is cached, so each get() asks the module again.
    return provideVaderConfig(module);
  }

  public static VaderModule_ProvideVaderConfigFactory create(VaderModule module) {
    Object result = PatchProxy.applyOneRefs(module, null, VaderModule_ProvideVaderConfigFactory.class, "3");
    if (result != PatchProxyResult.class) {
      return (VaderModule_ProvideVaderConfigFactory) result;
    }
    return new VaderModule_ProvideVaderConfigFactory(module);
  }

  public static VaderConfig provideVaderConfig(VaderModule module) {
    Object result = PatchProxy.applyOneRefs(module, null, VaderModule_ProvideVaderConfigFactory.class, "4");
    if (result != PatchProxyResult.class) {
      return (VaderConfig) result;
    }
    // A null config makes checkNotNull throw NullPointerException with the message shown, instead
    // of handing null to dependents.
    return Preconditions.checkNotNull(module.provideVaderConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
