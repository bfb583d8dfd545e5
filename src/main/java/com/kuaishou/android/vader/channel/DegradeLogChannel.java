package com.kuaishou.android.vader.channel;

import androidx.annotation.NonNull;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.config.LogPolicy;
import com.kuaishou.android.vader.persistent.DBAction;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;
import com.kuaishou.android.vader.uploader.ChannelLogRange;
import com.kuaishou.android.vader.uploader.LogChannelConfig;
import com.kuaishou.android.vader.uploader.LogUploader;
import com.kuaishou.android.vader.uploader.UploadInfo;
import com.kuaishou.android.vader.uploader.UploadResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Sends the logs a degraded run left in the database, those with a channel sequence id up to
 * maxChannelSeqId, in batches, and stops when the database has none left.
 */
public class DegradeLogChannel extends AbstractLogChannel {
  private static final int MAX_LOG_COUNT = 500;

  private final LogRecordPersistor persistor;
  private final MoreDBLogs moreDBLogs;
  private final int maxChannelSeqId;
  private volatile boolean noMoreLogs;

  public DegradeLogChannel(Channel channel, Logger logger, LogUploader uploader,
      LogRecordPersistor persistor, ScheduledExecutorService sendingExecutor, int maxChannelSeqId,
      LogChannelConfig channelConfig) {
    super(channel, logger, uploader, "DEGRADE", sendingExecutor, channelConfig);
    this.moreDBLogs = new MoreDBLogs(logger, persistor);
    this.persistor = persistor;
    this.maxChannelSeqId = maxChannelSeqId;
  }

  public void start() {
    scheduleNextSending(0L);
  }

  @Override
  public UploadInfo getUploadInfo() {
    return UploadInfo.create(true);
  }

  /** A degraded batch that is degraded again stays in the database for a later run. */
  @Override
  public void onDegrade(LogPolicy logPolicy) {}

  @Override
  public void onUploadResult(List<LogRecord> logRecords, UploadResult uploadResult) {
    if (uploadResult.success()) {
      persistor.enqueueDBAction(new DBAction(logRecords, DBAction.Type.Delete));
    }
  }

  @Override
  public void onUploadResultImmediately(List<LogRecord> logRecords, UploadResult uploadResult) {}

  @NonNull
  @Override
  public List<LogRecord> prepareImmediatelyLogs() {
    return Collections.emptyList();
  }

  @NonNull
  @Override
  public List<LogRecord> prepareLogs() {
    List<LogRecord> logRecords = new ArrayList<>(MAX_LOG_COUNT);
    noMoreLogs = moreDBLogs.supplementLogsInDatabase(
        logRecords, ChannelLogRange.create(channel, 0, maxChannelSeqId + 1));
    return logRecords;
  }

  @Override
  public void scheduleImmediatelyNextSending(long delayMs) {}

  @Override
  public void scheduleNextSending(long delayMs) {
    sendingExecutor.schedule(this::upload, delayMs, TimeUnit.MILLISECONDS);
  }

  @Override
  public boolean shouldTerminateUploading() {
    return noMoreLogs;
  }
}
