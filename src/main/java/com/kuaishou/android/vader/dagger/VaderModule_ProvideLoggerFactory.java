/*
 * Provides the Logger for Dagger by calling VaderModule.provideLogger on each get() and rejecting
 * null with a NullPointerException. The constructor, get(), create() and provideLogger each let
 * PatchProxy supply a replacement, used whenever its result is not the PatchProxyResult.class
 * marker.
 */
package com.kuaishou.android.vader.dagger;

import com.kuaishou.android.vader.Logger;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VaderModule_ProvideLoggerFactory implements Factory<Logger> {
  private VaderModule module;

  public VaderModule_ProvideLoggerFactory(VaderModule module) {
    // Returning early on true skips the assignment, so module remains null.
    if (PatchProxy.applyVoidOneRefs(module, this, VaderModule_ProvideLoggerFactory.class, "1")) {
      return;
    }
    this.module = module;
  }

  @Override
  public Logger get() {
    Object result = PatchProxy.apply(this, VaderModule_ProvideLoggerFactory.class, "2");
    if (result != PatchProxyResult.class) {
      return (Logger) result;
    }
    // Delegates to the static method so the null check and proxy hook apply on both paths.
    return provideLogger(module);
  }

  public static VaderModule_ProvideLoggerFactory create(VaderModule module) {
    Object result = PatchProxy.applyOneRefs(module, null, VaderModule_ProvideLoggerFactory.class, "3");
    if (result != PatchProxyResult.class) {
      return (VaderModule_ProvideLoggerFactory) result;
    }
    return new VaderModule_ProvideLoggerFactory(module);
  }

  public static Logger provideLogger(VaderModule module) {
    Object result = PatchProxy.applyOneRefs(module, null, VaderModule_ProvideLoggerFactory.class, "4");
    if (result != PatchProxyResult.class) {
      return (Logger) result;
    }
    return Preconditions.checkNotNull(module.provideLogger(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
