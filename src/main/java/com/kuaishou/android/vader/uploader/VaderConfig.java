package com.kuaishou.android.vader.uploader;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.VaderSwitch;

import java.util.Map;

/** What a host configures a log uploader with: its database name, channels, switches and logger. */
public final class VaderConfig {
  public static final String DEFAULT_DB_NAME = "vader_log";

  private final String databaseName;
  private final Map<Channel, ChannelNodeItem> channelConfigs;
  private final VaderSwitch vaderSwitch;
  private final Logger logger;

  private VaderConfig(String databaseName, Map<Channel, ChannelNodeItem> channelConfigs,
      VaderSwitch vaderSwitch, Logger logger) {
    this.databaseName = databaseName;
    this.channelConfigs = channelConfigs;
    this.vaderSwitch = vaderSwitch;
    this.logger = logger;
  }

  public static VaderConfig create(String databaseName, Map<Channel, ChannelNodeItem> channelConfigs,
      VaderSwitch vaderSwitch, Logger logger) {
    return new VaderConfig(databaseName, channelConfigs, vaderSwitch, logger);
  }

  public String databaseName() {
    return databaseName;
  }

  public Map<Channel, ChannelNodeItem> channelConfigs() {
    return channelConfigs;
  }

  public VaderSwitch vaderSwitch() {
    return vaderSwitch;
  }

  public Logger logger() {
    return logger;
  }
}
