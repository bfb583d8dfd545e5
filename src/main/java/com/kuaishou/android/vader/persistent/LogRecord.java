package com.kuaishou.android.vader.persistent;

import androidx.annotation.Nullable;

import com.kuaishou.android.vader.Channel;

/**
 * One encoded log message with its sequence ids. Two records are the same record when their
 * global sequence ids are equal.
 */
public final class LogRecord {
  private final int seqId;
  private final int channelSeqId;
  private final int customSeqId;
  private final Channel channel;
  private final String customType;
  private final long clientTimestamp;
  private final byte[] payload;

  private LogRecord(int seqId, int channelSeqId, int customSeqId, Channel channel, String customType,
      long clientTimestamp, byte[] payload) {
    this.seqId = seqId;
    this.channelSeqId = channelSeqId;
    this.customSeqId = customSeqId;
    this.channel = channel;
    this.customType = customType;
    this.clientTimestamp = clientTimestamp;
    this.payload = payload;
  }

  public static LogRecord create(int seqId, int channelSeqId, int customSeqId, Channel channel,
      String customType, long clientTimestamp, byte[] payload) {
    return new LogRecord(seqId, channelSeqId, customSeqId, channel, customType, clientTimestamp, payload);
  }

  public int seqId() {
    return seqId;
  }

  public int channelSeqId() {
    return channelSeqId;
  }

  public int customSeqId() {
    return customSeqId;
  }

  public Channel channel() {
    return channel;
  }

  public String customType() {
    return customType;
  }

  public long clientTimestamp() {
    return clientTimestamp;
  }

  public byte[] payload() {
    return payload;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    return o instanceof LogRecord && ((LogRecord) o).seqId == seqId;
  }

  @Override
  public int hashCode() {
    return seqId;
  }
}
