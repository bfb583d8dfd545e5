package com.kuaishou.android.vader.uploader;

import com.kuaishou.android.vader.Channel;

/** The channel sequence ids, lowerBound inclusive and upperBound exclusive, to read from the database. */
public final class ChannelLogRange {
  private final Channel channel;
  private final int lowerBound;
  private final int upperBound;

  private ChannelLogRange(Channel channel, int lowerBound, int upperBound) {
    this.channel = channel;
    this.lowerBound = lowerBound;
    this.upperBound = upperBound;
  }

  public static ChannelLogRange create(Channel channel, int lowerBound, int upperBound) {
    return new ChannelLogRange(channel, lowerBound, upperBound);
  }

  public Channel channel() {
    return channel;
  }

  public int lowerBound() {
    return lowerBound;
  }

  public int upperBound() {
    return upperBound;
  }
}
