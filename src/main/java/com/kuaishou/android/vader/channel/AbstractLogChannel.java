package com.kuaishou.android.vader.channel;

import android.util.Log;

import androidx.annotation.NonNull;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.config.LogPolicy;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.uploader.LogChannelConfig;
import com.kuaishou.android.vader.uploader.LogUploader;
import com.kuaishou.android.vader.uploader.UploadInfo;
import com.kuaishou.android.vader.uploader.UploadResult;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The upload loop of a channel: take a batch, hand it to the uploader, and schedule the next batch
 * after the channel's interval, or after a doubling retry wait when the upload failed. A policy
 * other than NORMAL stops the loop and is handed to {@link #onDegrade}.
 */
public abstract class AbstractLogChannel {
  protected final Channel channel;
  protected final Logger logger;
  protected final LogUploader uploader;
  protected final String logTag;
  protected final ScheduledExecutorService sendingExecutor;
  protected volatile long nextRequestIntervalMs;
  private final RetryState retryState;

  protected AbstractLogChannel(Channel channel, Logger logger, LogUploader uploader, String tagPrefix,
      ScheduledExecutorService sendingExecutor, LogChannelConfig channelConfig) {
    this.channel = channel;
    this.logger = logger;
    this.uploader = uploader;
    this.logTag = tagPrefix + "_" + channel.name();
    this.sendingExecutor = sendingExecutor;
    this.nextRequestIntervalMs = channelConfig.requestIntervalMs();
    this.retryState = new RetryState(channelConfig.initRetryIntervalMs(), channelConfig.maxRetryIntervalMs());
  }

  public abstract UploadInfo getUploadInfo();

  public abstract void onDegrade(LogPolicy logPolicy);

  public abstract void onUploadResult(List<LogRecord> logRecords, UploadResult uploadResult);

  public abstract void onUploadResultImmediately(List<LogRecord> logRecords, UploadResult uploadResult);

  @NonNull
  public abstract List<LogRecord> prepareImmediatelyLogs();

  @NonNull
  public abstract List<LogRecord> prepareLogs();

  public abstract void scheduleImmediatelyNextSending(long delayMs);

  public abstract void scheduleNextSending(long delayMs);

  public abstract boolean shouldTerminateUploading();

  /** Runs on the sending thread. */
  protected void upload() {
    List<LogRecord> logRecords = prepareLogs();
    if (logRecords.isEmpty()) {
      // A log queued while this batch was being read finds this task still running and schedules
      // nothing, so look again.
      if (!shouldTerminateUploading()) {
        scheduleNextSending(nextRequestIntervalMs);
      }
      return;
    }
    UploadResult result = send(logRecords);
    onUploadResult(logRecords, result);
    if (!result.success()) {
      retryState.increaseDelay();
      scheduleNextSending(retryState.getDelay());
      return;
    }
    retryState.reset();
    if (result.nextRequestIntervalMs() > 0) {
      nextRequestIntervalMs = result.nextRequestIntervalMs();
    }
    if (result.logPolicy() != LogPolicy.NORMAL) {
      onDegrade(result.logPolicy());
      return;
    }
    if (!shouldTerminateUploading()) {
      scheduleNextSending(nextRequestIntervalMs);
    }
  }

  /** Runs on the sending thread; a failed batch stays in the database for the normal loop. */
  protected void uploadImmediately() {
    List<LogRecord> logRecords = prepareImmediatelyLogs();
    if (logRecords.isEmpty()) {
      return;
    }
    UploadResult result = send(logRecords);
    onUploadResultImmediately(logRecords, result);
    if (result.success() && result.logPolicy() != LogPolicy.NORMAL) {
      onDegrade(result.logPolicy());
    }
  }

  private UploadResult send(List<LogRecord> logRecords) {
    Log.d(logTag, "Upload logs. Count : " + logRecords.size());
    try {
      UploadResult result = uploader.upload(Collections.unmodifiableList(logRecords), getUploadInfo());
      if (result != null) {
        return result;
      }
    } catch (RuntimeException e) {
      logger.exception(e);
    }
    return UploadResult.create(false, LogPolicy.NORMAL, 0L);
  }
}
