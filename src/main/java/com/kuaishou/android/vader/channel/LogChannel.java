/*
 * Buffers one channel's logs in memory and drives their upload on a single-threaded scheduled
 * executor. enqueueLog and enqueueImmediatelyLog put records into one of two evicting queues under
 * a shared lock and schedule a task that calls upload or uploadImmediately. prepareLogs and
 * prepareImmediatelyLogs then build the batch, with the regular batch topped up from the database.
 * The onUploadResult callbacks drop sent records from the queues and queue a database delete.
 * onDegrade sets flags that stop scheduling and, under the DISCARD policy, stop accepting logs.
 * When the constructor finds the checker's delayed-log state set, it keeps the current maximum
 * channel sequence id and later starts a DegradeLogChannel with it.
 */
package com.kuaishou.android.vader.channel;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.SharedPreferencesObtainListener;
import com.kuaishou.android.vader.collections.EvictingQueue;
import com.kuaishou.android.vader.concurrent.MoreExecutors;
import com.kuaishou.android.vader.config.LogPolicy;
import com.kuaishou.android.vader.ids.SequenceIdGenerator;
import com.kuaishou.android.vader.persistent.DBAction;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.persistent.LogRecordPersistor;
import com.kuaishou.android.vader.uploader.ChannelLogRange;
import com.kuaishou.android.vader.uploader.LogChannelConfig;
import com.kuaishou.android.vader.uploader.LogUploader;
import com.kuaishou.android.vader.uploader.UploadInfo;
import com.kuaishou.android.vader.uploader.UploadResult;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

/**
 * Most methods first ask PatchProxy for a replacement result; when one comes back it is used and
 * the body below is skipped.
 */
public class LogChannel extends AbstractLogChannel {

  /**
   * Cap on records in a regular batch, used by fillLatestLogsLocked; MoreDBLogs tops up to its own
   * equal constant.
   */
  private static final int MAX_LOG_COUNT = 500;

  /**
   * 500 / 10 = 50, the size of the immediate queue.
   */
  private static final int MAX_IMMEDIATELY_LOG_COUNT = MAX_LOG_COUNT / 10;
  /**
   * Guards both queues and scheduledTask; the scheduling methods take it again from callers that
   * already hold it, which Java monitors allow.
   */
  private final Object lock = new Object();
  private final DegradeStateChecker checker;
  private final MoreDBLogs moreDBLogs;
  /**
   * Max channel seq id of logs in DB at the moment when the degradation was triggered.
   */
  private final int maxChannelDelayedSeqId;
  /**
   * Created at most once, by startDegradeLogChannelIfNeeded, and stays null while
   * maxChannelDelayedSeqId is 0.
   */
  @Nullable private DegradeLogChannel degradeChannel;
  private final LogRecordPersistor persistor;

  /**
   * Logs will be first added to this evicting queue. When preparing an upload, the latest logs of
   * the queue are taken and older logs are supplemented from the database.
   */
  private final EvictingQueue<LogRecord> evictingQueue;
  /**
   * Created with room for MAX_IMMEDIATELY_LOG_COUNT = 50 records; prepareImmediatelyLogs sends all
   * of its contents.
   */
  private final EvictingQueue<LogRecord> evictingImmediatelyQueue;
  /**
   * Indicates whether current channel enters degrade enqueuing state, which means incoming logs
   * are dropped.
   */
  private volatile boolean degradeEnqueuing;
  private final LogChannelConfig channelConfig;
  /**
   * Last task put on sendingExecutor; callers check isDone or cancel it so uploads don't pile up.
   * After construction it is replaced only under lock.
   */
  private ScheduledFuture<?> scheduledTask;
  /**
   * Last time of database read is empty, which means current uploading loop can terminate.
   */
  private boolean lastDBQueryEmpty;
  /**
   * Indicates whether current channel enters degrade uploading state, which means manually
   * scheduling a task requesting for uploading will be ignored.
   */
  private volatile boolean degradeSending;

  @Inject
  public LogChannel(
      Context context,
      SharedPreferencesObtainListener spObtainListener,
      Channel channel,
      Logger logger,
      LogUploader uploader,
      LogRecordPersistor persistor,
      SequenceIdGenerator idGenerator,
      LogChannelConfig channelConfig) {
    // The executor is single-threaded and named after the channel, so this channel's uploads run
    // one after another.
    super(
        channel,
        logger,
        uploader,
        "NORMAL",
        MoreExecutors.newSingleThreadScheduledExecutor("LogChannel_" + channel.name()),
        channelConfig);
    this.persistor = persistor;

    // Sized 500 * 4 = 2000, four full batches.
    evictingQueue = EvictingQueue.create(500 * 4);
    evictingImmediatelyQueue = EvictingQueue.create(MAX_IMMEDIATELY_LOG_COUNT);
    moreDBLogs = new MoreDBLogs(logger, persistor);
    checker = new DegradeStateChecker(context, channel, spObtainListener);
    this.channelConfig = channelConfig;
    // A no-op task scheduled at once so scheduledTask is never null; once it has run, the first
    // enqueueLog sees isDone() and schedules a real upload.
    scheduledTask =
        sendingExecutor.schedule(
            new Runnable() {
              @Override
              public void run() {}
            },
            0L, TimeUnit.MILLISECONDS);
    // The delay state is cleared right away and the channel's current maximum sequence id is kept,
    // so this channel's database reads start at that id + 1.
    if (checker.hasDelayedLog()) {
      checker.clearDelayState();
      maxChannelDelayedSeqId = idGenerator.getCreationChannelMaxSeqId(channel);
      Log.d(logTag, "Degrade state detected." + "maxChannelDelayedSeqId: " + maxChannelDelayedSeqId);
    } else {
      // 0 makes the database range start at 1 and keeps startDegradeLogChannelIfNeeded from doing
      // anything.
      maxChannelDelayedSeqId = 0;
    }
  }

  /**
   * Fill logs into the given list in natural order.
   */
  private void fillLatestLogsLocked(List<LogRecord> logRecords) {
    if (PatchProxy.applyVoidOneRefs(logRecords, this, LogChannel.class, "15")) {
      return;
    }
    // Keeps only the newest MAX_LOG_COUNT entries: with 1200 queued, start is 700 and entries 700
    // to 1199 are copied; with 300 queued, start is 0 and all are copied. The caller must hold
    // lock.
    int start = Math.max(0, evictingQueue.size() - MAX_LOG_COUNT);
    Iterator<LogRecord> iterator = evictingQueue.iterator();
    for (int i = 0; i < start; i++) {
      iterator.next();
    }
    while (iterator.hasNext()) {
      logRecords.add(iterator.next());
    }
  }

  private int getChannelSeqIdLowerBound() {
    Object result = PatchProxy.apply(this, LogChannel.class, "16");
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    synchronized (lock) {
      LogRecord logRecord = evictingQueue.peek();
      // The head's id is the upper end of the database read, so the top-up fetches logs with lower
      // ids than those still in memory; an empty queue gives Integer.MAX_VALUE, which sets no
      // effective upper limit.
      return logRecord == null ? Integer.MAX_VALUE : logRecord.channelSeqId();
    }
  }

  private ChannelLogRange getDatabaseChannelLogRange() {
    Object result = PatchProxy.apply(this, LogChannel.class, "17");
    if (result != PatchProxyResult.class) {
      return (ChannelLogRange) result;
    }
    // Example: with maxChannelDelayedSeqId 40 and a queue head id of 900, the range is 41 to 900
    // on this channel.
    return ChannelLogRange.create(
        channel, maxChannelDelayedSeqId + 1, getChannelSeqIdLowerBound());
  }

  private void startDegradeLogChannelIfNeeded() {
    if (PatchProxy.applyVoid(this, LogChannel.class, "14")) {
      return;
    }
    // Runs its body at most once per instance, and only when the constructor found delayed logs;
    // the DegradeLogChannel shares this channel's executor.
    if (degradeChannel == null && maxChannelDelayedSeqId > 0) {
      Log.d(
          logTag,
          "Normal policy received, start degrading log now." + "\nMaxChannelDelaySeqId: "
              + maxChannelDelayedSeqId);
      degradeChannel =
          new DegradeLogChannel(
              channel,
              logger,
              uploader,
              persistor,
              sendingExecutor,
              maxChannelDelayedSeqId,
              channelConfig);
      degradeChannel.start();
    }
  }

  public boolean degradeEnqueuing() {
    return degradeEnqueuing;
  }

  public boolean degradeSending() {
    return degradeSending;
  }

  /**
   * Adds a log that is uploaded right away.
   */
  public void enqueueImmediatelyLog(LogRecord record) {
    if (PatchProxy.applyVoidOneRefs(record, this, LogChannel.class, "2")) {
      return;
    }
    // Read before taking the lock; the field is volatile, so a change made by onDegrade on another
    // thread is seen here.
    if (degradeEnqueuing) {
      // In degrade enqueuing state new logs are discarded.
      return;
    }
    synchronized (lock) {
      evictingImmediatelyQueue.add(record);
      // A pending task that has not started, including a regular upload, is cancelled in favour of
      // an immediate upload.
      uploadSpecialLogImmediately();
    }
  }

  public void enqueueLog(LogRecord record) {
    if (PatchProxy.applyVoidOneRefs(record, this, LogChannel.class, "1")) {
      return;
    }
    if (degradeEnqueuing) {
      // In degrade enqueuing state new logs are discarded.
      return;
    }
    synchronized (lock) {
      evictingQueue.add(record);
      // Schedules only when no task is pending, so a burst of logs leads to one upload after
      // nextRequestIntervalMs rather than one per log.
      if (scheduledTask.isDone()) {
        scheduleNextSending(nextRequestIntervalMs);
      }
    }
  }

  /**
   * Returns the live queue itself, which this class changes under lock.
   */
  public EvictingQueue<LogRecord> getEvictingQueue() {
    return evictingQueue;
  }

  @Override
  public UploadInfo getUploadInfo() {
    Object result = PatchProxy.apply(this, LogChannel.class, "13");
    if (result != PatchProxyResult.class) {
      return (UploadInfo) result;
    }
    return UploadInfo.create(false);
  }

  @Override
  public void onDegrade(LogPolicy logPolicy) {
    if (PatchProxy.applyVoidOneRefs(logPolicy, this, LogChannel.class, "8")) {
      return;
    }
    // degradeSending is never set back to false in this class; degradeEnqueuing follows the policy
    // of the latest onDegrade call.
    degradeSending = true;
    degradeEnqueuing = logPolicy == LogPolicy.DISCARD;
    Log.d(logTag, "degradeEnqueuing: " + degradeEnqueuing);
    // Sets the state that the constructor's hasDelayedLog check looks for.
    checker.setHasDelayedLog();
  }

  @Override
  public void onUploadResult(List<LogRecord> logRecords, UploadResult uploadResult) {
    if (PatchProxy.applyVoidTwoRefs(logRecords, uploadResult, this, LogChannel.class, "9")) {
      return;
    }
    // On failure nothing changes and no delete is queued, so the records stay in memory for a
    // later batch.
    if (uploadResult.success()) {
      synchronized (lock) {
        Log.d(logTag, "EvictingQueue remove logs. Count : " + logRecords.size());
        // logRecords may include records from the database top-up; the delete below covers both
        // sources.
        evictingQueue.removeAll(logRecords);
      }
      Log.d(logTag, "Schedule delete DBAction");
      persistor.enqueueDBAction(new DBAction(logRecords, DBAction.Type.Delete));
      // A NORMAL policy after a successful upload is the cue to start the degrade channel for logs
      // kept from an earlier degrade.
      if (uploadResult.logPolicy() == LogPolicy.NORMAL) {
        startDegradeLogChannelIfNeeded();
      }
    }
  }

  @Override
  public void onUploadResultImmediately(List<LogRecord> logRecords, UploadResult uploadResult) {
    if (PatchProxy.applyVoidTwoRefs(logRecords, uploadResult, this, LogChannel.class, "10")) {
      return;
    }
    // Unlike onUploadResult, sent records leave the immediate queue whether or not the upload
    // succeeded; the database delete still waits for success.
    synchronized (lock) {
      Log.d(logTag, "EvictingQueue remove logs. Count : " + logRecords.size());
      evictingImmediatelyQueue.removeAll(logRecords);
    }
    if (uploadResult.success()) {
      Log.d(logTag, "Schedule delete DBAction");
      persistor.enqueueDBAction(new DBAction(logRecords, DBAction.Type.Delete));
      if (uploadResult.logPolicy() == LogPolicy.NORMAL) {
        startDegradeLogChannelIfNeeded();
      }
    }
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public List<LogRecord> prepareImmediatelyLogs() {
    Object result = PatchProxy.apply(this, LogChannel.class, "6");
    if (result != PatchProxyResult.class) {
      return (List<LogRecord>) result;
    }
    List<LogRecord> logRecords = new ArrayList<>();
    synchronized (lock) {
      // Every queued immediate record is copied under lock, so the sending thread works on a
      // stable list.
      Iterator<LogRecord> iterator = evictingImmediatelyQueue.iterator();
      while (iterator.hasNext()) {
        logRecords.add(iterator.next());
      }
    }
    return logRecords;
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public List<LogRecord> prepareLogs() {
    Object result = PatchProxy.apply(this, LogChannel.class, "5");
    if (result != PatchProxyResult.class) {
      return (List<LogRecord>) result;
    }
    ArrayList<LogRecord> logRecords;
    synchronized (lock) {
      Log.d(logTag, "Copy evictingQueue. Size : " + evictingQueue.size());
      // Capacity min(500, size) matches what fillLatestLogsLocked adds.
      logRecords = new ArrayList<>(Math.min(MAX_LOG_COUNT, evictingQueue.size()));
      fillLatestLogsLocked(logRecords);
    }
    // Runs outside lock, so enqueueLog is not held up by the wait of up to one second. Example:
    // 120 queued records leave room for 380; if the database returns 200, the batch holds 320 and
    // lastDBQueryEmpty becomes true.
    lastDBQueryEmpty =
        moreDBLogs.supplementLogsInDatabase(logRecords, getDatabaseChannelLogRange());
    return logRecords;
  }

  @Override
  public void scheduleImmediatelyNextSending(final long delayMs) {
    if (PatchProxy.applyVoidLong(LogChannel.class, "12", this, delayMs)) {
      return;
    }
    synchronized (lock) {
      // Once degradeSending is set, requests are dropped and scheduledTask keeps pointing at the
      // last task.
      if (degradeSending) {
        return;
      }
      Log.d(logTag, "Schedule a log sending");
      // Replaces the reference without cancelling the previous task; uploadSpecialLogImmediately
      // cancels it first.
      this.scheduledTask =
          sendingExecutor.schedule(
              new Runnable() {
                @Override
                public void run() {
                  if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                  }
                  uploadImmediately();
                }
              },
              delayMs,
              TimeUnit.MILLISECONDS);
    }
  }

  @Override
  public void scheduleNextSending(final long delayMs) {
    if (PatchProxy.applyVoidLong(LogChannel.class, "11", this, delayMs)) {
      return;
    }
    synchronized (lock) {
      if (degradeSending) {
        return;
      }
      Log.d(logTag, "Schedule a log sending");
      this.scheduledTask =
          sendingExecutor.schedule(
              new Runnable() {
                @Override
                public void run() {
                  if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                  }
                  upload();
                }
              },
              delayMs,
              TimeUnit.MILLISECONDS);
    }
  }

  @Override
  public boolean shouldTerminateUploading() {
    Object result = PatchProxy.apply(this, LogChannel.class, "7");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    synchronized (lock) {
      // Stops only when memory is empty and the last prepareLogs read fewer database rows than it
      // asked for. A batch filled from memory alone skips the read and leaves lastDBQueryEmpty
      // false, so another round follows.
      boolean terminate = evictingQueue.size() == 0 && lastDBQueryEmpty;
      if (terminate) {
        Log.d(logTag, "No more data, stop scheduling");
      } else {
        Log.d(logTag, "There's more data, schedule next uploading");
      }
      return terminate;
    }
  }

  /**
   * Reschedules the pending upload so that it runs right away.
   */
  public void uploadLogImmediately() {
    if (PatchProxy.applyVoid(this, LogChannel.class, "3")) {
      return;
    }
    synchronized (lock) {
      // A finished task is followed by a new one with no delay.
      if (scheduledTask.isDone()) {
        scheduleNextSending(0L);
      } else {
        // cancel(false) succeeds only if the task has not started, so it is replaced by one that
        // runs now. A task already running is left alone.
        if (scheduledTask.cancel(false)) {
          scheduleNextSending(0L);
        }
      }
    }
  }

  public void uploadSpecialLogImmediately() {
    if (PatchProxy.applyVoid(this, LogChannel.class, "4")) {
      return;
    }
    synchronized (lock) {
      // Same pattern as uploadLogImmediately, but the new task calls uploadImmediately instead of
      // upload.
      if (scheduledTask.isDone()) {
        scheduleImmediatelyNextSending(0L);
      } else {
        if (scheduledTask.cancel(false)) {
          scheduleImmediatelyNextSending(0L);
        }
      }
    }
  }
}
