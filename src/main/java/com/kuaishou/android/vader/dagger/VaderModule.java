package com.kuaishou.android.vader.dagger;

import android.content.Context;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.SharedPreferencesObtainListener;
import com.kuaishou.android.vader.VaderSwitch;
import com.kuaishou.android.vader.channel.LogChannel;
import com.kuaishou.android.vader.ids.SequenceIdGenerator;
import com.kuaishou.android.vader.persistent.LogRecordDatabase;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;
import com.kuaishou.android.vader.uploader.ChannelNodeItem;
import com.kuaishou.android.vader.uploader.VaderConfig;

import java.util.EnumMap;
import java.util.Map;

/** Supplies the parts of a log uploader from its {@link VaderConfig}. */
public class VaderModule {
  private final VaderConfig config;

  public VaderModule(VaderConfig config) {
    this.config = config;
  }

  public LogRecordDatabase provideDatabase(Context context) {
    return new LogRecordDatabase(context, config.databaseName());
  }

  /** One channel for each configured channel, each with its own uploader and timing. */
  public Map<Channel, LogChannel> provideLogChannelMap(Context context,
      SharedPreferencesObtainListener spObtainListener, LogRecordPersistor persistor,
      SequenceIdGenerator generator) {
    Map<Channel, LogChannel> channels = new EnumMap<>(Channel.class);
    for (ChannelNodeItem item : config.channelConfigs().values()) {
      channels.put(item.channel(), new LogChannel(context, spObtainListener, item.channel(),
          config.logger(), item.uploader(), persistor, generator, item.channelConfig()));
    }
    return channels;
  }

  /** The app sets no log control config; the empty string stands for none. */
  public String provideLogControlConfig() {
    return "";
  }

  public Logger provideLogger() {
    return config.logger();
  }

  public VaderConfig provideVaderConfig() {
    return config;
  }

  public VaderSwitch vaderSwitch() {
    return config.vaderSwitch();
  }
}
