/*
 * Supplies a LogRecordDatabase to Dagger. get() pulls a Context from the injected provider and
 * hands it, with the module, to provideDatabase, which asks VaderModule.provideDatabase and
 * rejects a null result. Every method first asks PatchProxy for a replacement; any return value
 * other than the PatchProxyResult.class marker is used as-is and the normal body is skipped.
 */
package com.kuaishou.android.vader.dagger;

import android.content.Context;

import com.kuaishou.android.vader.persistent.LogRecordDatabase;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VaderModule_ProvideDatabaseFactory implements Factory<LogRecordDatabase> {
  private VaderModule module;
  private Provider<Context> contextProvider;

  public VaderModule_ProvideDatabaseFactory(VaderModule module, Provider<Context> contextProvider) {
    // When PatchProxy reports the call as handled, the constructor returns before assigning, so
    // both fields stay null.
    if (PatchProxy.applyVoidTwoRefs(module, contextProvider,
        this, VaderModule_ProvideDatabaseFactory.class, "1")) {
      return;
    }
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LogRecordDatabase get() {
    Object result = PatchProxy.apply(this, VaderModule_ProvideDatabaseFactory.class, "2");
    if (result != PatchProxyResult.class) {
      return (LogRecordDatabase) result;
    }
    // Nothing is cached here, so each get() fetches a Context again and calls the module again.
    return provideDatabase(module, contextProvider.get());
  }

  public static VaderModule_ProvideDatabaseFactory create(VaderModule module,
      Provider<Context> contextProvider) {
    Object result = PatchProxy.applyTwoRefs(
            module, contextProvider, null,
            VaderModule_ProvideDatabaseFactory.class, "3");
    if (result != PatchProxyResult.class) {
      return (VaderModule_ProvideDatabaseFactory) result;
    }
    return new VaderModule_ProvideDatabaseFactory(module, contextProvider);
  }

  public static LogRecordDatabase provideDatabase(VaderModule module, Context context) {
    Object result = PatchProxy.applyTwoRefs(
            module, context, null,
            VaderModule_ProvideDatabaseFactory.class, "4");
    if (result != PatchProxyResult.class) {
      return (LogRecordDatabase) result;
    }
    return Preconditions.checkNotNull(module.provideDatabase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
