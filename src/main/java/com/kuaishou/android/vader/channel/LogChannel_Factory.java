/*
 * Dagger factory that builds LogChannel instances from eight providers. get() asks each provider
 * for a value at call time and passes the values to the LogChannel constructor. Each call
 * therefore returns a new channel with its own executor and queues. create wraps the providers in
 * a new factory, and newInstance calls the constructor directly with ready values. Every method
 * first offers its arguments to PatchProxy, and a replacement result, when one comes back, is
 * returned in place of the normal path.
 */
package com.kuaishou.android.vader.channel;

import android.content.Context;

import dagger.internal.Factory;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.SharedPreferencesObtainListener;
import com.kuaishou.android.vader.ids.SequenceIdGenerator;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;
import com.kuaishou.android.vader.uploader.LogChannelConfig;
import com.kuaishou.android.vader.uploader.LogUploader;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import javax.inject.Provider;

public final class LogChannel_Factory implements Factory<LogChannel> {
  /**
   * Providers are kept rather than their values, so get() sees whatever each provider returns at
   * that moment.
   */
  private Provider<Context> contextProvider;

  private Provider<SharedPreferencesObtainListener> spObtainListenerProvider;

  private Provider<Channel> channelProvider;

  private Provider<Logger> loggerProvider;

  private Provider<LogUploader> uploaderProvider;

  private Provider<LogRecordPersistor> persistorProvider;

  /**
   * Supplies the generator that LogChannel reads only when it finds the delayed-log state set.
   */
  private Provider<SequenceIdGenerator> generatorProvider;

  private Provider<LogChannelConfig> channelConfigProvider;

  public LogChannel_Factory(
      Provider<Context> contextProvider,
      Provider<SharedPreferencesObtainListener> spObtainListenerProvider,
      Provider<Channel> channelProvider,
      Provider<Logger> loggerProvider,
      Provider<LogUploader> uploaderProvider,
      Provider<LogRecordPersistor> persistorProvider,
      Provider<SequenceIdGenerator> generatorProvider,
      Provider<LogChannelConfig> channelConfigProvider) {
    // If PatchProxy handles the constructor, it returns before any field is set, and all providers
    // stay null.
    if (PatchProxy.isSupport(LogChannel_Factory.class) && PatchProxy.applyVoid(new Object[]{contextProvider, spObtainListenerProvider, channelProvider, loggerProvider, uploaderProvider, persistorProvider, generatorProvider, channelConfigProvider}, this, LogChannel_Factory.class, "1")) {
      return;
    }

    this.contextProvider = contextProvider;
    this.spObtainListenerProvider = spObtainListenerProvider;
    this.channelProvider = channelProvider;
    this.loggerProvider = loggerProvider;
    this.uploaderProvider = uploaderProvider;
    this.persistorProvider = persistorProvider;
    this.generatorProvider = generatorProvider;
    this.channelConfigProvider = channelConfigProvider;
  }

  public static LogChannel_Factory create(
      Provider<Context> contextProvider,
      Provider<SharedPreferencesObtainListener> spObtainListenerProvider,
      Provider<Channel> channelProvider,
      Provider<Logger> loggerProvider,
      Provider<LogUploader> uploaderProvider,
      Provider<LogRecordPersistor> persistorProvider,
      Provider<SequenceIdGenerator> generatorProvider,
      Provider<LogChannelConfig> channelConfigProvider) {
    // The isSupport check comes first; static methods pass null as the receiver to
    // PatchProxy.apply.
    if (PatchProxy.isSupport(LogChannel_Factory.class)) {
      Object result = PatchProxy.apply(new Object[]{contextProvider, spObtainListenerProvider, channelProvider, loggerProvider, uploaderProvider, persistorProvider, generatorProvider, channelConfigProvider}, null, LogChannel_Factory.class, "3");
      if (result != PatchProxyResult.class) {
        return (LogChannel_Factory) result;
      }
    }

    return new LogChannel_Factory(
        contextProvider,
        spObtainListenerProvider,
        channelProvider,
        loggerProvider,
        uploaderProvider,
        persistorProvider,
        generatorProvider,
        channelConfigProvider);
  }

  /**
   * Builds a LogChannel from ready values without providers, passing the arguments in the
   * constructor's order.
   */
  public static LogChannel newInstance(
      Context context,
      SharedPreferencesObtainListener spObtainListener,
      Channel channel,
      Logger logger,
      LogUploader uploader,
      LogRecordPersistor persistor,
      SequenceIdGenerator idGenerator,
      LogChannelConfig channelConfig) {
    if (PatchProxy.isSupport(LogChannel_Factory.class)) {
      Object result = PatchProxy.apply(new Object[]{context, spObtainListener, channel, logger, uploader, persistor, idGenerator, channelConfig}, null, LogChannel_Factory.class, "4");
      if (result != PatchProxyResult.class) {
        return (LogChannel) result;
      }
    }

    return new LogChannel(context, spObtainListener, channel, logger, uploader, persistor, idGenerator, channelConfig);
  }

  @Override
  public LogChannel get() {
    Object result = PatchProxy.apply(this, LogChannel_Factory.class, "2");
    if (result != PatchProxyResult.class) {
      return (LogChannel) result;
    }

    // Provider values are fetched on every call and no instance is cached.
    return new LogChannel(
        contextProvider.get(),
        spObtainListenerProvider.get(),
        channelProvider.get(),
        loggerProvider.get(),
        uploaderProvider.get(),
        persistorProvider.get(),
        generatorProvider.get(),
        channelConfigProvider.get());
  }
}
