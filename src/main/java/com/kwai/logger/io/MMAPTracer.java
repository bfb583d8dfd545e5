/*
 * Moves log records into a TraceBuffer and appends the buffer's filled byte blocks to the current
 * work file, doing the file writes on a dedicated HandlerThread. In sync mode each record goes
 * into the buffer on the caller's thread. In async mode records are gathered under a lock into
 * batches of up to 100, handed through a blocking queue to AddLogThread, and fed into the buffer
 * there. The buffer calls back onFull and onLongLog, which post messages to the handler thread; it
 * writes to the file, returns pooled buffers and reports cost. A message every 15 seconds writes
 * what is buffered if no full dump happened in that interval, and a forced dump also rolls the
 * work file and notifies the flush callback.
 */
package com.kwai.logger.io;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.kwai.logger.LogInfo;
import com.kwai.logger.lps.LpsMonitor;
import com.kwai.logger.reporter.ReporterManager;
import com.kwai.logger.utils.CloseUtils;
import com.kwai.logger.utils.InnerLog;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Implements TraceBuffer.BufferListener so the buffer can hand back filled blocks, and
 * Handler.Callback so handleMessage runs every file write on mThread.
 */
public class MMAPTracer extends Tracer implements TraceBuffer.BufferListener, Handler.Callback {

  private static final String TAG = "ObiwanMMAPTracer";
  private static final String THREAD_FOR_MAIN_THREAD_OPT = "ObiwanMMAPTracerOptThread";
  /**
   * Message codes dispatched in handleMessage; they only need to differ from each other.
   */
  private static final int FORCE_DUMP_MSG = 13;
  private static final int FULL_DUMP_MSG = 10;
  private static final int PERIODIC_DUMP_MSG = 11;
  private static final int WRITE_BIG_BUFFER = 12;
  private static final int DO_TRACE_MSG = 14;
  private static final String COUNT_KEY = "count";
  private static final String START_KEY = "start";
  private static final String DURATION_KEY = "duration";
  /**
   * In milliseconds, used both as the delay between periodic messages and as the threshold in
   * isNextTime.
   */
  private static final long FLUSH_INTERVAL = 15000; //15S
  private LogFileManager mLogFileManager;
  private TraceBuffer mTraceBuffer = null;
  private HandlerThread mThread;
  /**
   * close sets this to null, so callers copy it into a local before checking and sending; a close
   * between the check and the send then cannot cause a null dereference.
   */
  @VisibleForTesting
  public Handler mHandler;

  // 主线程调优
  private HandlerThread mThreadForMainThreadOpt;
  private Handler mHandlerForMainThreadOpt;

  /**
   * elapsedRealtime of the last full dump, or of construction; reset on the handler thread for
   * each FULL_DUMP_MSG.
   */
  private long mFullDumpStamp;
  private LpsMonitor lpsMonitor;

  public ObiwanLoggerConfig mObiwanLoggerConfig;

  private FlushLogCallback mCallback;

  /**
   * Batch currently being filled, guarded by mCurrentLogQueueLock; only assigned when sync mode is
   * off, so it stays null in sync mode.
   */
  private LinkedList<LogInfo> mCurrentLogQueue;
  private final ReentrantLock mCurrentLogQueueLock = new ReentrantLock();
  /**
   * Unbounded queue of handed-off batches waiting for AddLogThread.
   */
  private final BlockingQueue<LinkedList<LogInfo>> mPendingDumpLogQueue = new LinkedBlockingQueue<>();
  private AddLogThread mAddLogThread;
  private static final String LOG_THREAD_TAG = "AddLogThread";
  private volatile boolean mQuitLogThread = false;

  /**
   * Batch size; a batch is handed off once it holds this many records.
   */
  private static final int MAX_LOG_COUNT = 100;
  public static final int MAX_CACHED_LOG = 5000;
  /**
   * Nanoseconds passed to parkNanos: 2 * 10^9 ns is 2 seconds.
   */
  public static final long PAUSE_TIMEOUT = 2 * 1000000000L;

  /**
   * Lets the first written record trigger getCurrentWorkFile; not volatile, and read on whichever
   * thread adds records.
   */
  private boolean mFirstLog = true;

  /**
   * Only sets the log level; the buffer, handler threads and mObiwanLoggerConfig remain null.
   */
  public MMAPTracer(ObiwanLoggerConfig config) {
    super(config.mLogLevel);
  }

  public MMAPTracer(ObiwanLoggerConfig loggerConfig,
      LogFileManager logFileManager,
      String filePath,
      int size) {
    super(loggerConfig.mLogLevel);
    mObiwanLoggerConfig = loggerConfig;
    this.mLogFileManager = logFileManager;
    // The buffer is given this tracer as its listener, so onFull and onLongLog are called from
    // inside its add methods.
    this.mTraceBuffer = new TraceBuffer(size, filePath, this, mObiwanLoggerConfig);
    lpsMonitor = new LpsMonitor(logFileManager.getLogFileManagerConfig().mModuleName);
    mThread = new HandlerThread(TAG);
    mThread.start();
    // If the thread failed to start, mHandler stays null and every later post logs an error and
    // returns.
    if (mThread.isAlive()) {
      mHandler = new Handler(mThread.getLooper(), this);
    }

    if (mObiwanLoggerConfig.mEnableMainThreadOpt) {
      mThreadForMainThreadOpt = new HandlerThread(THREAD_FOR_MAIN_THREAD_OPT);
      mThreadForMainThreadOpt.start();
      if (mThreadForMainThreadOpt.isAlive()) {
        // Forwards a copy made with Message.obtain(msg), because the relayed message is still in
        // use by this looper and cannot be enqueued a second time; the copy is retargeted to
        // mHandler by sendMessage.
        mHandlerForMainThreadOpt = new Handler(mThreadForMainThreadOpt.getLooper(), msg -> {
          if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(msg));
          }
          return true;
        });
      }
    }
    mFullDumpStamp = SystemClock.elapsedRealtime();
    // Schedules the first periodic message; each handled one schedules the next.
    prepareNextDump();

    if (!mObiwanLoggerConfig.mLogUseSyncMode) {
      mAddLogThread = new AddLogThread();
      mCurrentLogQueue = LogQueuePool.getInstance().getQueue();
      mAddLogThread.start();
    }
  }

  /**
   * Opens the work file in append mode for each write and closes it afterwards; an IOException is
   * printed and those bytes are dropped.
   */
  private void innerWriteBuffer(byte[] buffer, int readableBytes) {
    FileOutputStream fos = null;
    try {
      fos = new FileOutputStream(mLogFileManager.getCurrentWorkFile(), true);
      writeToFile(fos, buffer, readableBytes);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (fos != null) {
        CloseUtils.closeQuietly(fos);
      }
    }
  }

  public void writeToFile(FileOutputStream fos, byte[] buffer, int readableBytes)
      throws IOException {
    fos.write(buffer, 0, readableBytes);
  }

  /**
   * Posts the block to the handler thread; cost data is attached only when the bean reports itself
   * available, so reportLogCost sees an empty bundle otherwise.
   */
  private void doDump(final LogCostBean costBean,
      WriteBufferPool.Buffer ksByteBufferWrapper) {
    Handler handler = mHandler;
    if (handler == null) {
      Log.e(TAG, "MMAPTracer is quit");
      return;
    }
    Message msg = Message.obtain(handler, FULL_DUMP_MSG, ksByteBufferWrapper);
    if (costBean != null && costBean.isAvailable()) {
      Bundle bundle = new Bundle();
      bundle.putLong(START_KEY, costBean.mByteBufferStartLogTimeStamp);
      bundle.putLong(DURATION_KEY, costBean.mByteBufferFullLogTimeStamp);
      bundle.putLong(COUNT_KEY, costBean.mByteBufferLogLength);
      msg.setData(bundle);
    }
    handler.sendMessage(msg);
  }

  /**
   * Reports the mean per record, duration / count: for example a duration of 3000 over 150 records
   * reports 20, along with the block length and start stamp. Values were stored as longs, so the
   * casts unbox them.
   */
  private void reportLogCost(Message msg) {
    Bundle bundle = msg.getData();
    if (bundle != null && !bundle.isEmpty() && msg.obj != null) {
      Object logCount = bundle.get(COUNT_KEY);
      Object logDuration = bundle.get(DURATION_KEY);
      Object bufferStartLogStampY = bundle.get(START_KEY);
      if (logDuration != null && logCount != null && bufferStartLogStampY != null) {
        long count = (long) logCount;
        long duration = (long) logDuration;
        long bufferStartLogStamp = (long) bufferStartLogStampY;
        if (duration > 0 && count > 0 && bufferStartLogStamp > 0
            && msg.obj instanceof WriteBufferPool.Buffer) {
          ReporterManager.get()
              .logCostReport(duration / count, count, mFullDumpStamp,
                  ((WriteBufferPool.Buffer) msg.obj).mLength, bufferStartLogStamp);
        }
      }
    }
  }

  /**
   * Example: last dump at 100000 ms and now 114000 ms gives 14000 < 15000, so the periodic write
   * is skipped.
   */
  private boolean isNextTime() {
    return SystemClock.elapsedRealtime() - mFullDumpStamp
        >= FLUSH_INTERVAL;
  }

  private void prepareNextDump() {
    if (mHandler == null) {
      Log.e(TAG, "MMAPTracer is quit");
      return;
    }
    mHandler.sendEmptyMessageDelayed(PERIODIC_DUMP_MSG, FLUSH_INTERVAL);
  }

  public void close() {
    if (mHandler != null) {
      // The periodic dump is cancelled; clearing mHandler makes later trace and dump calls log an
      // error and return.
      mHandler.removeMessages(PERIODIC_DUMP_MSG);
      mHandler = null;
    }

    // quitSafely lets already-queued messages run before the looper exits; plain quit on older
    // releases drops them.
    if (mThread != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        mThread.quitSafely();
      } else {
        mThread.quit();
      }
      mThread = null;
    }
    if (mHandlerForMainThreadOpt != null) {
      mHandlerForMainThreadOpt.removeCallbacksAndMessages(null);
      mHandlerForMainThreadOpt = null;
    }
    if (mThreadForMainThreadOpt != null) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        mThreadForMainThreadOpt.quitSafely();
      } else {
        mThreadForMainThreadOpt.quit();
      }
      mThreadForMainThreadOpt = null;
    }
    if (lpsMonitor != null) {
      lpsMonitor.quit();
    }
    // AddLogThread checks this flag only after a poll times out, so it can still process one more
    // batch before returning.
    mQuitLogThread = true;
  }

  /**
   * Goes through onFull with a fresh LogCostBean, so a null or empty buffer is ignored.
   */
  public void doDump() {
    onFull(new LogCostBean(), mTraceBuffer.getLogBuffer());
  }

  /**
   * Unlike doDump, posts even a null or empty buffer, because the handler still has to roll the
   * work file and notify the callback.
   */
  public void doForceDump() {
    Handler handler = mHandler;
    if (handler == null) {
      return;
    }
    Message msg = Message.obtain(handler, FORCE_DUMP_MSG, mTraceBuffer.getLogBuffer());
    handler.sendMessage(msg);
  }

  @Override
  public void doTrace(@NonNull LogInfo logInfo) {
    if (mObiwanLoggerConfig.mLogUseSyncMode) {
      // use sync mode to trace instead of default async mode
      mTraceBuffer.syncAdd(logInfo);
      recycleLogInfo(logInfo);
      if (mFirstLog) {
        // Called only for its effect of setting up the work file when the first record arrives.
        mLogFileManager.getCurrentWorkFile();
        mFirstLog = false;
      }
    } else if (mObiwanLoggerConfig.mAsyncTraceMode) {
      Handler handler = mHandler;
      if (handler == null) {
        Log.e(TAG, "MMAPTracer is quit");
        return;
      }
      Handler relayHandler = mHandlerForMainThreadOpt;
      if (mObiwanLoggerConfig.mEnableMainThreadOpt && relayHandler != null
          && Looper.getMainLooper() == Looper.myLooper()) {
        Message msg = Message.obtain(relayHandler, DO_TRACE_MSG, logInfo);
        relayHandler.sendMessage(msg);
      } else {
        Message msg = Message.obtain(handler, DO_TRACE_MSG, logInfo);
        handler.sendMessage(msg);
      }
    } else {
      // Neither mode flag set: the record is batched on the caller's thread.
      doAsyncTraceLogInfo(logInfo);
    }
  }

  public void flush() {
    if (mObiwanLoggerConfig.mLogUseSyncMode) {
      doForceDump();
      return;
    }
    // Async mode: the partly filled batch is handed off and mForceDump set under the same lock
    // AddLogThread uses, so the dump runs there after the batch is added.
    mCurrentLogQueueLock.lock();
    try {
      if (mCurrentLogQueue != null && mCurrentLogQueue.size() > 0) {
        mPendingDumpLogQueue.offer(mCurrentLogQueue);
        // 获取新的logQueue
        mCurrentLogQueue = LogQueuePool.getInstance().getQueue();
      }
      mForceDump = true;
    } finally {
      mCurrentLogQueueLock.unlock();
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    switch (msg.what) {
      case FULL_DUMP_MSG:
        // Resetting the stamp makes the next periodic check skip when a full dump has just
        // happened.
        mFullDumpStamp = SystemClock.elapsedRealtime();
        WriteBufferPool.Buffer logBuffer =
            (WriteBufferPool.Buffer) msg.obj;
        write(logBuffer);
        reportLogCost(msg);
        break;
      case WRITE_BIG_BUFFER:
        if (msg.obj instanceof byte[]) {
          writeLongBuffer((byte[]) msg.obj);
        }
        break;
      case FORCE_DUMP_MSG:
        logBuffer = (WriteBufferPool.Buffer) msg.obj;
        write(logBuffer);
        // A forced dump always starts a new work file, even when write found nothing to write.
        mLogFileManager.forceCreateNewWorkFile();
        if (mCallback != null) {
          mCallback.finishFlushLog();
        }
        break;
      case PERIODIC_DUMP_MSG:
        if (isNextTime()) {
          write(
              mTraceBuffer.getLogBuffer());
        }
        // Rescheduled whether or not data was written, so this repeats every 15 s until close
        // removes it.
        prepareNextDump();
        break;
      case DO_TRACE_MSG:
        if (msg.obj instanceof LogInfo) {
          doAsyncTraceLogInfo((LogInfo) msg.obj);
        }
        break;
      default:
    }
    return true;
  }

  @Override
  public void onFull(LogCostBean logCostBean,
      WriteBufferPool.Buffer ksByteBufferWrapper) {
    // Nothing is posted for a missing or zero-length block.
    if (ksByteBufferWrapper == null || ksByteBufferWrapper.mLength == 0) {
      return;
    }
    doDump(logCostBean, ksByteBufferWrapper);
  }

  @Override
  public void onLongLog(byte[] logBytes) {
    if (logBytes != null && logBytes.length != 0) {
      Handler handler = mHandler;
      if (handler == null) {
        Log.e(TAG, "MMAPTracer is quit");
        return;
      }
      // Long records arrive as a raw byte array that is not from the pool, so WRITE_BIG_BUFFER
      // writes it without returning anything to the pool.
      Message msg = Message.obtain(handler, WRITE_BIG_BUFFER, logBytes);
      handler.sendMessage(msg);
    }
  }

  private void recycleLogInfo(@NonNull LogInfo logInfo) {
    if (mObiwanLoggerConfig.mEnableLogInfoPool) {
      logInfo.recycle();
    }
  }

  private void write(WriteBufferPool.Buffer buffer) {
    if (buffer == null || buffer.mBytes == null || buffer.mLength == 0) {
      return;
    }
    innerWriteBuffer(buffer.mBytes, buffer.mLength);
    // The buffer goes back to the pool even if the write failed, since innerWriteBuffer swallows
    // IOExceptions.
    mTraceBuffer.getWriteBufferPool().putBuffer(buffer);
  }

  private void writeLongBuffer(byte[] buffer) {
    if (buffer == null || buffer.length == 0) {
      return;
    }
    innerWriteBuffer(buffer, buffer.length);
  }

  // 日志先放到队列中
  private void doAsyncTraceLogInfo(@NonNull LogInfo logInfo) {
    try {
      // Waits at most 100 ms for the lock; if it is not obtained, the record is added directly on
      // this thread and can land ahead of records still waiting in batches.
      boolean lockSuccess = mCurrentLogQueueLock.tryLock(100, TimeUnit.MILLISECONDS);
      if (lockSuccess) {
        try {
          mCurrentLogQueue.add(logInfo);
          // At 100 records the batch moves to the pending queue and a fresh list is taken from the
          // pool.
          if (mCurrentLogQueue.size() >= MAX_LOG_COUNT) {
            mPendingDumpLogQueue.offer(mCurrentLogQueue);
            // 获取新的logQueue
            mCurrentLogQueue = LogQueuePool.getInstance().getQueue();
          }
        } finally {
          mCurrentLogQueueLock.unlock();
        }
      } else {
        mTraceBuffer.syncAdd(logInfo);
        recycleLogInfo(logInfo);
      }
    } catch (InterruptedException e) {
      // Restores the interrupt flag cleared by tryLock before falling back to a direct add.
      Thread.currentThread().interrupt();
      mTraceBuffer.syncAdd(logInfo);
      recycleLogInfo(logInfo);
      InnerLog.i("[doAsyncTraceLogInfo]tryLock error");
    }
  }

  public void pauseAddLog() {
    // 判断缓存中的日志是否超出上限，没有超出上限则暂停写入
    if (mPendingDumpLogQueue.size() * MAX_LOG_COUNT < MAX_CACHED_LOG) {
      mAddLogThread.pauseAddLog();
    } else {
      Log.e(LOG_THREAD_TAG, "缓存日志过多： " + mPendingDumpLogQueue.size() * MAX_LOG_COUNT);
    }
  }

  public void resumeAddLog() {
    mAddLogThread.resumeAddLog();
  }

  public void setFlushLogCallback(FlushLogCallback callback) {
    this.mCallback = callback;
  }

  private boolean mForceDump = false;

  public class AddLogThread extends Thread {

    /**
     * Written by pause and resume callers and by the worker itself, so it is volatile for the
     * unsynchronized reads.
     */
    private volatile boolean pause;

    private AddLogThread() {}

    private synchronized void setPauseState(boolean state) {
      pause = state;
    }

    public boolean getPauseState() {
      return pause;
    }

    public void pauseAddLog() {
      if (!getPauseState()) {
        setPauseState(true);
        Log.e(LOG_THREAD_TAG, "触发暂停写入");
      } else {
        Log.e(LOG_THREAD_TAG, "重复暂停写入");
      }
    }

    public void resumeAddLog() {
      if (getPauseState()) {
        Log.e(LOG_THREAD_TAG, "触发恢复写入");
        // Unparking before clearing the flag is harmless if the thread is not yet parked: the
        // permit makes its next park return at once.
        LockSupport.unpark(this);
        setPauseState(false);
      } else {
        Log.e(LOG_THREAD_TAG, "重复恢复写入");
      }
    }

    @Override
    public void run() {
      LinkedList<LogInfo> logQueue;
      while (true) {
        if (getPauseState()) {
          Log.e(LOG_THREAD_TAG, "即将暂停写入");
          // Parks for at most 2 seconds, then clears the pause itself, so one pause lasts at most
          // PAUSE_TIMEOUT unless resumed earlier.
          LockSupport.parkNanos(PAUSE_TIMEOUT);
          setPauseState(false);
          Log.e(LOG_THREAD_TAG, "即将恢复写入");
        }
        logQueue = null;
        try {
          // Waits up to 1 second; on timeout the partly filled current batch is taken, so records
          // do not wait for 100 to build up.
          logQueue = mPendingDumpLogQueue.poll(1000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
          InnerLog.i("[AddLogThread]polling mPendingDumpLogQueue catch error = " + e);
        }
        if (logQueue == null) {
          mCurrentLogQueueLock.lock();
          try {
            if (mCurrentLogQueue != null && mCurrentLogQueue.size() > 0) {
              logQueue = mCurrentLogQueue;
              // 获取新的logQueue
              mCurrentLogQueue = LogQueuePool.getInstance().getQueue();
            }
          } finally {
            mCurrentLogQueueLock.unlock();
          }
          if (logQueue != null) {
            int s = logQueue.size();
          }
          if (mQuitLogThread) {
            return;
          }
        }

        if (logQueue != null) {
          if (mFirstLog) {
            mLogFileManager.getCurrentWorkFile();
            mFirstLog = false;
          }
          if (mPendingDumpLogQueue.size() > 0) {
            Log.e(LOG_THREAD_TAG,
                "写入日志数：" + logQueue.size() + " ; 缓存日志数：" + mPendingDumpLogQueue.size() * MAX_LOG_COUNT);
          }
          // Records go into the buffer in batch order; each is recycled only after it has been
          // added and counted by lpsMonitor.
          for (LogInfo logInfo : logQueue) {
            mTraceBuffer.asyncAdd(logInfo);
            lpsMonitor.addLog(logInfo.mCreateTime);
            recycleLogInfo(logInfo);
          }
          // Emptied before going back to the pool so a reused list starts with no records.
          logQueue.clear();
          LogQueuePool.getInstance().putQueue(logQueue);
        }
        // flush sets mForceDump, but it is only acted on once no queued batch is waiting, so the
        // forced dump carries the logs that were queued when flush was called.
        boolean forceDump;
        mCurrentLogQueueLock.lock();
        try {
          forceDump = mForceDump && mPendingDumpLogQueue.isEmpty();
          if (forceDump) {
            mForceDump = false;
          }
        } finally {
          mCurrentLogQueueLock.unlock();
        }
        if (forceDump) {
          doForceDump();
        }
      }
    }
  }
}
