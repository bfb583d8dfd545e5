package com.kuaishou.android.vader.ids;

import android.content.Context;
import android.content.SharedPreferences;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.SharedPreferencesObtainListener;

import java.util.EnumMap;
import java.util.Map;

/**
 * Hands out increasing sequence ids and keeps the last ones in preferences, so ids go on rising
 * across restarts and stay in step with the records already in the database.
 */
public class SequenceIdGenerator {
  private static final String SEQ_ID = "seq_id";
  private static final String CHANNEL_PREFIX = "channel_seq_id_";
  private static final String CUSTOM_PREFIX = "custom_seq_id_";

  private final SharedPreferences preferences;
  private final Map<Channel, Integer> creationChannelMaxSeqIds = new EnumMap<>(Channel.class);

  public SequenceIdGenerator(Context context, SharedPreferencesObtainListener spObtainListener, String name) {
    preferences = spObtainListener.getSharedPreferences(context, name + "_seq_ids", Context.MODE_PRIVATE);
    for (Channel channel : Channel.values()) {
      creationChannelMaxSeqIds.put(channel, preferences.getInt(CHANNEL_PREFIX + channel.name(), 0));
    }
  }

  /** The highest channel sequence id given out before this generator was created. */
  public int getCreationChannelMaxSeqId(Channel channel) {
    return creationChannelMaxSeqIds.get(channel);
  }

  public synchronized SeqIdWrapper next(Channel channel, String customType) {
    int seqId = preferences.getInt(SEQ_ID, 0) + 1;
    int channelSeqId = preferences.getInt(CHANNEL_PREFIX + channel.name(), 0) + 1;
    int customSeqId = preferences.getInt(CUSTOM_PREFIX + customType, 0) + 1;
    preferences.edit()
        .putInt(SEQ_ID, seqId)
        .putInt(CHANNEL_PREFIX + channel.name(), channelSeqId)
        .putInt(CUSTOM_PREFIX + customType, customSeqId)
        .apply();
    return new SeqIdWrapper(seqId, channelSeqId, customSeqId);
  }
}
