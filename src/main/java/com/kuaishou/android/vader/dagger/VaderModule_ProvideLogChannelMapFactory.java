/*
 * Builds the map from each Channel to its LogChannel for Dagger. get() resolves four providers
 * (Context, SharedPreferencesObtainListener, LogRecordPersistor, SequenceIdGenerator) and passes
 * their values, with the module, to provideLogChannelMap. That method delegates to
 * VaderModule.provideLogChannelMap and throws NullPointerException if it returns null. Unlike the
 * single-argument factories, each PatchProxy call here is guarded by PatchProxy.isSupport, so the
 * argument array is built only when that check passes. A result other than the
 * PatchProxyResult.class marker replaces the normal body.
 */
package com.kuaishou.android.vader.dagger;

import android.content.Context;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.SharedPreferencesObtainListener;
import com.kuaishou.android.vader.channel.LogChannel;
import com.kuaishou.android.vader.ids.SequenceIdGenerator;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.Map;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VaderModule_ProvideLogChannelMapFactory implements Factory<Map<Channel, LogChannel>> {
  private VaderModule module;
  private Provider<Context> contextProvider;
  private Provider<SharedPreferencesObtainListener> spObtainListenerProvider;
  private Provider<LogRecordPersistor> persistorProvider;
  private Provider<SequenceIdGenerator> generatorProvider;

  public VaderModule_ProvideLogChannelMapFactory(
      VaderModule module,
      Provider<Context> contextProvider,
      Provider<SharedPreferencesObtainListener> spObtainListenerProvider,
      Provider<LogRecordPersistor> persistorProvider,
      Provider<SequenceIdGenerator> generatorProvider) {
    // The && short-circuits: if isSupport is false, applyVoid is never called and the fields are
    // assigned; if applyVoid returns true, the constructor exits with all five fields null.
    if (PatchProxy.isSupport(VaderModule_ProvideLogChannelMapFactory.class) && PatchProxy.applyVoid(new Object[]{
        module, contextProvider, spObtainListenerProvider, persistorProvider, generatorProvider},
        this, VaderModule_ProvideLogChannelMapFactory.class, "1")) {
      return;
    }
    this.module = module;
    this.contextProvider = contextProvider;
    this.spObtainListenerProvider = spObtainListenerProvider;
    this.persistorProvider = persistorProvider;
    this.generatorProvider = generatorProvider;
  }

  @Override
  public Map<Channel, LogChannel> get() {
    Object result = PatchProxy.apply(this, VaderModule_ProvideLogChannelMapFactory.class, "2");
    if (result != PatchProxyResult.class) {
      // The replacement value is cast to a raw Map, so its key and value types are not checked
      // here.
      return (Map) result;
    }
    // Each get() calls all four providers and the module again; this factory keeps no result.
    return provideLogChannelMap(module, contextProvider.get(), spObtainListenerProvider.get(), persistorProvider.get(), generatorProvider.get());
  }

  public static VaderModule_ProvideLogChannelMapFactory create(VaderModule module,
      Provider<Context> contextProvider,
      Provider<SharedPreferencesObtainListener> spObtainListenerProvider,
      Provider<LogRecordPersistor> persistorProvider,
      Provider<SequenceIdGenerator> generatorProvider) {
    if (PatchProxy.isSupport(VaderModule_ProvideLogChannelMapFactory.class)) {
      Object result = PatchProxy.apply(new Object[]{
          module, contextProvider, spObtainListenerProvider, persistorProvider, generatorProvider},
          null,
          VaderModule_ProvideLogChannelMapFactory.class, "3");
      if (result != PatchProxyResult.class) {
        return (VaderModule_ProvideLogChannelMapFactory) result;
      }
    }
    // Reached when isSupport is false or the proxy returns the marker.
    return new VaderModule_ProvideLogChannelMapFactory(module, contextProvider, spObtainListenerProvider, persistorProvider, generatorProvider);
  }

  public static Map<Channel, LogChannel> provideLogChannelMap(VaderModule module, Context context,
      SharedPreferencesObtainListener spObtainListener, LogRecordPersistor persistor,
      SequenceIdGenerator generator) {
    if (PatchProxy.isSupport(VaderModule_ProvideLogChannelMapFactory.class)) {
      Object result = PatchProxy.apply(new Object[]{
          module, context, spObtainListener, persistor, generator},
          null,
          VaderModule_ProvideLogChannelMapFactory.class, "4");
      if (result != PatchProxyResult.class) {
        return (Map) result;
      }
    }
    // Preconditions.checkNotNull throws NullPointerException with this message when the module
    // returns null.
    return Preconditions.checkNotNull(module.provideLogChannelMap(context, spObtainListener, persistor, generator), "Cannot return null from a non-@Nullable @Provides method");
  }
}
