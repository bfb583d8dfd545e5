package com.kuaishou.android.vader;

import android.content.Context;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.vader.channel.LogChannel;
import com.kuaishou.android.vader.dagger.VaderModule;
import com.kuaishou.android.vader.ids.SeqIdWrapper;
import com.kuaishou.android.vader.ids.SequenceIdGenerator;
import com.kuaishou.android.vader.persistent.DBAction;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;
import com.kuaishou.android.vader.uploader.ChannelNodeItem;
import com.kuaishou.android.vader.uploader.VaderConfig;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * The log uploader. A log is encoded, given its sequence ids, written to the database and queued
 * on its channel, which uploads it with the channel's uploader and deletes it once the server took
 * it. Logs on a channel the config does not name are dropped and reported to the logger.
 */
public class Vader {
  private final Logger logger;
  private final SequenceIdGenerator generator;
  private final LogRecordPersistor persistor;
  private final Map<Channel, LogChannel> channels;

  public Vader(Context context, SharedPreferencesObtainListener spObtainListener, VaderConfig config) {
    VaderModule module = new VaderModule(config);
    logger = module.provideLogger();
    generator = new SequenceIdGenerator(context, spObtainListener, config.databaseName());
    persistor = new LogRecordPersistor(module.provideDatabase(context), logger);
    channels = module.provideLogChannelMap(context, spObtainListener, persistor, generator);
    // Each channel's first upload, after its initial delay, also sends what an earlier run left in
    // the database.
    for (ChannelNodeItem item : config.channelConfigs().values()) {
      channels.get(item.channel()).scheduleNextSending(item.channelConfig().initDelayMs());
    }
  }

  public void addLog(MessageNano message, Channel channel, String customType) {
    addLog(message, channel, customType, null);
  }

  public void addLog(MessageNano message, Channel channel, String customType, SeqIdWrapper ids) {
    LogChannel logChannel = channelOf(channel);
    if (logChannel == null) {
      return;
    }
    LogRecord record = toRecord(message, channel, customType, ids);
    persistor.enqueueDBAction(new DBAction(Collections.singletonList(record), DBAction.Type.Add));
    logChannel.enqueueLog(record);
  }

  /**
   * Writes the log to the database before returning and uploads it at once. The two flags are
   * kept for the callers' form; both callers pass false and they change nothing here.
   */
  public void addLogImmediatelyBlocking(MessageNano message, Channel channel, String customType,
      boolean reserved1, boolean reserved2) {
    LogChannel logChannel = channelOf(channel);
    if (logChannel == null) {
      return;
    }
    LogRecord record = toRecord(message, channel, customType, null);
    try {
      persistor.enqueueDBAction(new DBAction(Collections.singletonList(record), DBAction.Type.Add)).get();
    } catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    } catch (ExecutionException e) {
      logger.exception(e);
    }
    logChannel.enqueueImmediatelyLog(record);
  }

  private LogChannel channelOf(Channel channel) {
    LogChannel logChannel = channels.get(channel);
    if (logChannel == null) {
      logger.event("vader_unknown_channel", String.valueOf(channel));
    }
    return logChannel;
  }

  private LogRecord toRecord(MessageNano message, Channel channel, String customType, SeqIdWrapper ids) {
    SeqIdWrapper seqIds = ids != null ? ids : generator.next(channel, customType);
    return LogRecord.create(seqIds.seqId, seqIds.channelSeqId, seqIds.customSeqId, channel,
        customType, System.currentTimeMillis(), MessageNano.toByteArray(message));
  }
}
