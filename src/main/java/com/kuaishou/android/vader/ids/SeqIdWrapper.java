package com.kuaishou.android.vader.ids;

/**
 * The three sequence ids a log record carries: across all channels, within its channel, and within
 * its custom type.
 */
public final class SeqIdWrapper {
  public final int seqId;
  public final int channelSeqId;
  public final int customSeqId;

  public SeqIdWrapper(int seqId, int channelSeqId, int customSeqId) {
    this.seqId = seqId;
    this.channelSeqId = channelSeqId;
    this.customSeqId = customSeqId;
  }
}
