package com.kuaishou.android.vader.uploader;

import com.kuaishou.android.vader.Channel;

/** One configured channel: its timing and the uploader that sends its logs. */
public final class ChannelNodeItem {
  private final Channel channel;
  private final LogChannelConfig channelConfig;
  private final LogUploader uploader;

  private ChannelNodeItem(Channel channel, LogChannelConfig channelConfig, LogUploader uploader) {
    this.channel = channel;
    this.channelConfig = channelConfig;
    this.uploader = uploader;
  }

  public static ChannelNodeItem create(Channel channel, LogChannelConfig channelConfig, LogUploader uploader) {
    return new ChannelNodeItem(channel, channelConfig, uploader);
  }

  public Channel channel() {
    return channel;
  }

  public LogChannelConfig channelConfig() {
    return channelConfig;
  }

  public LogUploader uploader() {
    return uploader;
  }
}
