/*
 * Exposes the log control configuration string from VaderModule as a Dagger Factory. get() and the
 * static provideLogControlConfig both end in VaderModule.provideLogControlConfig, and a null
 * result raises NullPointerException. Each of the four entry points first consults PatchProxy and
 * returns its value instead whenever it is not the PatchProxyResult.class marker.
 */
package com.kuaishou.android.vader.dagger;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VaderModule_ProvideLogControlConfigFactory implements Factory<String> {
  private VaderModule module;

  public VaderModule_ProvideLogControlConfigFactory(VaderModule module) {
    // A true result means the proxy handled construction, leaving module null.
    if (PatchProxy.applyVoidOneRefs(module, this,
        VaderModule_ProvideLogControlConfigFactory.class, "1")) {
      return;
    }
    this.module = module;
  }

  @Override
  public String get() {
    Object result = PatchProxy.apply(this, VaderModule_ProvideLogControlConfigFactory.class, "2");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return provideLogControlConfig(module);
  }

  public static VaderModule_ProvideLogControlConfigFactory create(VaderModule module) {
    // The null second argument marks a static call with no receiver instance.
    Object result = PatchProxy.applyOneRefs(module, null, VaderModule_ProvideLogControlConfigFactory.class, "3");
    if (result != PatchProxyResult.class) {
      return (VaderModule_ProvideLogControlConfigFactory) result;
    }
    return new VaderModule_ProvideLogControlConfigFactory(module);
  }

  public static String provideLogControlConfig(VaderModule module) {
    Object result = PatchProxy.applyOneRefs(module, null, VaderModule_ProvideLogControlConfigFactory.class, "4");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    return Preconditions.checkNotNull(module.provideLogControlConfig(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
