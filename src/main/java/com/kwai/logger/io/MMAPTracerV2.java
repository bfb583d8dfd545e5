/*
 * Buffers log entries and appends them to the current work file of a LogFileManager. An entry goes
 * one of three ways: straight into a TraceBuffer in sync mode, through queues drained by the
 * AddLogThread consumer, or first as a DO_TRACE_MSG to a HandlerThread, which then queues it.
 * onFull and onLongLog take filled buffers or oversized log bytes and post them to that
 * HandlerThread, where handleMessage writes them to the file. The same thread also writes the
 * buffer every 15 seconds when no full dump has happened in that time. flush queues pending
 * entries and sets a flag so the consumer requests a force dump. That dump writes, starts a new
 * work file and notifies the callback, while close stops both HandlerThreads and tells the
 * consumer to exit.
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
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.LockSupport;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 1 Queue 发送日志到 TraceBuffer 写入Cache 如果 Cache 满了，通过 HandlerThread 写入文件
 * 2 开启异步线程，持续读取队列
 */
public class MMAPTracerV2 extends MMAPTracer {

  /**
   * Bundle keys that carry LogCostBean fields from doDump to reportLogCost on the handler thread.
   */
  private static final String COUNT_KEY = "count";

  private static final String DURATION_KEY = "duration";

  private static final String START_KEY = "start";

  private static final String LOG_THREAD_TAG = "AddLogThreadV2";

  /**
   * Batch size: producers hand off the current list once it holds 100 entries, and the per-entry
   * consumer path gathers until the size exceeds 100, so up to 101 entries per batch.
   */
  private static final int MAX_LOG_COUNT = 100;

  private static final String TAG = "ObiwanMMAPTracer";

  /**
   * Message codes dispatched in handleMessage; only DO_TRACE_MSG may pass through the relay
   * handler.
   */
  private static final int FULL_DUMP_MSG = 10;

  private static final int PERIODIC_DUMP_MSG = 11;

  private static final int WRITE_BIG_BUFFER = 12;

  private static final int FORCE_DUMP_MSG = 13;

  private static final int DO_TRACE_MSG = 14;

  /**
   * Milliseconds between periodic dump checks, and the minimum gap since the last full dump before
   * a periodic write happens.
   */
  private static final long FLUSH_INTERVAL = 15000;

  private static final String THREAD_FOR_MAIN_THREAD_OPT = "ObiwanMMAPTracerOptThread";

  /**
   * Set to null by close; callers copy it into a local first, so a close between their null check
   * and their send cannot hand them a null.
   */
  @VisibleForTesting
  public Handler mHandler;
  private HandlerThread mThread;

  /**
   * Runs on its own thread and only forwards copies of its messages to mHandler, so main-thread
   * callers only pay for a post.
   */
  private Handler mHandlerForMainThreadOpt;
  private HandlerThread mThreadForMainThreadOpt;

  /**
   * elapsedRealtime of construction or of the last handled FULL_DUMP_MSG; isNextTime measures from
   * here.
   */
  private long mFullDumpStamp;
  private FlushLogCallback mCallback;

  private TraceBuffer mTraceBuffer;

  // 对 LinkedList 的互斥访问控制
  private ReentrantLock mCurrentLogQueueLock = new ReentrantLock();

  private LogFileManager mLogFileManager;

  private AddLogThread mAddLogThread;

  /**
   * Full lists handed from producers to AddLogThread when mHandlerThreadOpt is off; unbounded, so
   * offer never blocks.
   */
  private BlockingQueue<LinkedList<LogInfo>> mPendingDumpLogQueue = new LinkedBlockingQueue<>();

  /**
   * Single entries handed to AddLogThread when mHandlerThreadOpt is on.
   */
  private BlockingQueue<LogInfo> mPendingDumpLogQueueV2 = new LinkedBlockingQueue<>();

  private LpsMonitor lpsMonitor;

  /**
   * List producers are currently filling, guarded by mCurrentLogQueueLock; whoever hands it off
   * replaces it with a pooled list.
   */
  private LinkedList<LogInfo> mCurrentLogQueue;

  /**
   * Read by AddLogThread only after a poll times out, so queued work is drained before it exits.
   */
  private volatile boolean mQuitLogThread = false;

  /**
   * The first non-empty batch, or the first sync entry, calls getCurrentWorkFile before anything
   * is written.
   */
  private boolean mFirstLog = true;

  /**
   * Set by flush and read-and-cleared by AddLogThread, both under mCurrentLogQueueLock.
   */
  private volatile boolean mForceDump = false;

  private BlockingQueue<LogInfo> logInfoQueue = new LinkedBlockingQueue<>();

  private ObiwanLoggerConfig mObiwanLoggerConfig;


  /**
   * Builds the trace buffer and the handler thread(s), schedules the first periodic dump and,
   * unless in sync mode, creates and starts the consumer thread.
   */
  public MMAPTracerV2(
      ObiwanLoggerConfig config,
      LogFileManager manager,
      String host,
      int capacity) {
    super(config);
    // When this PatchProxy check returns true, the constructor returns before any setup below.
    if (PatchProxy.isSupport(MMAPTracerV2.class) && PatchProxy.applyVoidFourRefs(
        config,
        manager,
        host,
        capacity,
        this,
        MMAPTracerV2.class,
        "2")) {
      return;
    }

    mObiwanLoggerConfig = config;
    mLogFileManager = manager;
    lpsMonitor = new LpsMonitor(mLogFileManager.getLogFileManagerConfig().mModuleName);

    // Either buffer kind receives this tracer, whose onFull and onLongLog are defined below.
    if (mObiwanLoggerConfig.mUseInterceptOpt) {
      mTraceBuffer = new TraceBufferV2(capacity, host, this, mObiwanLoggerConfig);
    } else {
      mTraceBuffer = new TraceBuffer(capacity, host, this, mObiwanLoggerConfig);
    }
    mThread = new HandlerThread(TAG);
    mThread.start();
    // If the thread is not alive, mHandler stays null, and every method that posts to it logs or
    // returns early.
    if (mThread.isAlive()) {
      // Thread.getLooper() 会阻塞直到 Looper 初始化完成
      mHandler = new Handler(mThread.getLooper(), this);
    }
    //驱动日志优化，主线程使用单独的Handler进行中转
    if (mObiwanLoggerConfig.mEnableMainThreadOpt) {
      mThreadForMainThreadOpt = new HandlerThread(THREAD_FOR_MAIN_THREAD_OPT);
      mThreadForMainThreadOpt.start();
      if (mThreadForMainThreadOpt.isAlive()) {
        // The looper recycles the original message after this callback returns, so a copy is sent;
        // sendMessage retargets the copy to mHandler.
        mHandlerForMainThreadOpt = new Handler(mThreadForMainThreadOpt.getLooper(), msg -> {
          if (mHandler != null) {
            mHandler.sendMessage(Message.obtain(msg));
          }
          return true;
        });
      }
    }
    // Must run after mHandler exists, because prepareNextDump does nothing without it.
    mFullDumpStamp = SystemClock.elapsedRealtime();
    prepareNextDump();
    // In sync mode neither the consumer thread nor mCurrentLogQueue is created.
    if (!mObiwanLoggerConfig.mLogUseSyncMode) {
      // 初始化
      mAddLogThread = new AddLogThread();
      mCurrentLogQueue = LogQueuePool.getInstance().getQueue();
      mAddLogThread.start();
    }
  }

  /**
   * Consumer loop that moves queued entries into the TraceBuffer and triggers force dumps
   * requested by flush.
   */
  public class AddLogThread extends Thread {
    /**
     * Volatile so the loop sees changes from other threads; writes also go through the
     * synchronized setter.
     */
    private volatile boolean pause;

    private AddLogThread() {}

    private synchronized void setPauseState(boolean pause) {
      this.pause = pause;
    }

    public boolean getPauseState() {
      return pause;
    }

    /**
     * Only sets the flag; run parks at the top of its next iteration for at most 2 seconds and
     * then clears the flag itself, so a pause ends even without resume.
     */
    public void pauseAddLog() {
      if (PatchProxy.applyVoid(this, AddLogThread.class, "1")) {
        return;
      }
      if (!getPauseState()) {
        setPauseState(true);
        Log.e(LOG_THREAD_TAG, "触发暂停写入");
      } else {
        Log.e(LOG_THREAD_TAG, "重复暂停写入");
      }
    }

    public void resumeAddLog() {
      if (PatchProxy.applyVoid(this, AddLogThread.class, "2")) {
        return;
      }
      // unpark before clearing the flag: if the thread has not parked yet, the permit makes its
      // next park return at once.
      if (getPauseState()) {
        Log.e(LOG_THREAD_TAG, "触发恢复写入");
        LockSupport.unpark(this);
        setPauseState(false);
      } else {
        Log.e(LOG_THREAD_TAG, "重复恢复写入");
      }
    }

    @Override
    public void run() {
      if (PatchProxy.applyVoid(this, AddLogThread.class, "3")) {
        return;
      }

      while (true) {
        //控制暂停/恢复
        if (getPauseState()) {
          Log.e(LOG_THREAD_TAG, "即将暂停写入");
          //park算API提供的阻塞方法。
          LockSupport.parkNanos(2 * 1000000000L);
          setPauseState(false);
          Log.e(LOG_THREAD_TAG, "即将恢复写入");
        }
        LinkedList<LogInfo> pendingLogQueue = null;
        // 如果 mHandlerThreadOpt 的话，从 mPendingDumpLogQueueV2 逐条读取
        if (mObiwanLoggerConfig.mHandlerThreadOpt) {
          pendingLogQueue = new LinkedList<>();
          while (pendingLogQueue.size() <= MAX_LOG_COUNT) {
            LogInfo logInfo = null;
            try {
              // An interrupt leaves logInfo null, so it is treated like a timeout.
              logInfo = mPendingDumpLogQueueV2.poll(1000, TimeUnit.MILLISECONDS);
            } catch (InterruptedException e) {
              // do nothing
            }
            if (logInfo != null) {
              pendingLogQueue.add(logInfo);
            } else {
              if (mQuitLogThread) {
                return;
              }
              break;
            }
          }
        } else {
          // 优先使用 LinkedList 作为缓存
          try {
            // Waits up to 1 s for a full list; on timeout it takes the partly filled current list,
            // so entries never wait for a 100th one indefinitely.
            pendingLogQueue = mPendingDumpLogQueue.poll(1000, TimeUnit.MILLISECONDS);
          } catch (InterruptedException e) {
            // do nothing
          }
          if (pendingLogQueue == null) {
            // With mAddLogThreadLockOpt the consumer swaps the list without the lock, though
            // producers and flush still take it.
            if (!mObiwanLoggerConfig.mAddLogThreadLockOpt) {
              mCurrentLogQueueLock.lock();
            }
            try {
              if (mCurrentLogQueue != null && mCurrentLogQueue.size() > 0) {
                pendingLogQueue = mCurrentLogQueue;
                mCurrentLogQueue = LogQueuePool.getInstance().getQueue();
              }
            } finally {
              if (!mObiwanLoggerConfig.mAddLogThreadLockOpt) {
                mCurrentLogQueueLock.unlock();
              }
            }
            // 关闭后，等待队列中的日志取完再退出该线程
            if (mQuitLogThread) {
              return;
            }
          }
        }
        if (pendingLogQueue != null && pendingLogQueue.size() > 0) {
          // Ensures a work file exists before the first batch; the returned file is not used here.
          if (mFirstLog) {
            mLogFileManager.getCurrentWorkFile();
            mFirstLog = false;
          }
          if (mPendingDumpLogQueueV2.size() > 0) {
            Log.e(LOG_THREAD_TAG, "写入日志：" + pendingLogQueue.size() + " ; 缓存日志："
                + mPendingDumpLogQueueV2.size());
          }
          // Each entry's creation time is read for lpsMonitor before recycleLogInfo, which may
          // reset it when pooling is on.
          for (LogInfo logInfo : pendingLogQueue) {
            mTraceBuffer.asyncAdd(logInfo);
            lpsMonitor.addLog(logInfo.mCreateTime);
            recycleLogInfo(logInfo);
          }
          // Cleared before returning to the pool, so the next getQueue gets an empty list.
          pendingLogQueue.clear();
          LogQueuePool.getInstance().putQueue(pendingLogQueue);
        }
        // 强制刷时再刷文件
        boolean forceDump;
        // Using flush's lock means a flag set between the check and the clear is not lost. Waiting
        // for an empty pending queue makes lists queued by flush get written first: flush queues a
        // 40-entry list and sets the flag, the next pass writes those 40 entries, finds the queue
        // empty and dumps.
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


  @Override
  public void close() {
    if (PatchProxy.applyVoid(this, MMAPTracerV2.class, "12")) {
      return;
    }
    if (mHandler != null) {
      // The periodic dump is cancelled and mHandler is set to null, so later trace and dump calls
      // return early.
      mHandler.removeMessages(PERIODIC_DUMP_MSG);
      mHandler = null;
    }
    // quitSafely lets messages already due run before the looper stops, while quit drops them too.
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
    //结束日志消费线程
    mQuitLogThread = true;
  }

  @Override
  public void doDump() {
    if (PatchProxy.applyVoid(this, MMAPTracerV2.class, "10")) {
      return;
    }
    onFull(new LogCostBean(), mTraceBuffer.getLogBuffer());
  }

  @Override
  public void doForceDump() {
    if (PatchProxy.applyVoid(this, MMAPTracerV2.class, "11")) {
      return;
    }
    Handler handler = mHandler;
    if (handler == null) {
      return;
    }
    // The buffer is fetched on the caller's thread and written later on the handler thread.
    Message message = Message.obtain(
        handler,
        FORCE_DUMP_MSG,
        mTraceBuffer.getLogBuffer());
    handler.sendMessage(message);
  }

  @Override
  public void pauseAddLog() {
    if (PatchProxy.applyVoid(this, MMAPTracerV2.class, "4")) {
      return;
    }
    // Pauses only while fewer than 5000 entries wait in the per-entry queue; otherwise it logs the
    // count and keeps consuming.
    if (mPendingDumpLogQueueV2.size() < 5000) {
      mAddLogThread.pauseAddLog();
    } else {
      Log.e(LOG_THREAD_TAG, "缓存日志过多：" + mPendingDumpLogQueueV2.size());
    }
  }

  @Override
  public void resumeAddLog() {
    if (PatchProxy.applyVoid(this, MMAPTracerV2.class, "5")) {
      return;
    }
    mAddLogThread.resumeAddLog();
  }

  @Override
  public void setFlushLogCallback(FlushLogCallback callback) {
    // Invoked on the handler thread after each FORCE_DUMP_MSG is handled.
    mCallback = callback;
  }

  @Override
  public void writeToFile(FileOutputStream outputStream, byte[] bytes, int length)
      throws IOException {
    if (PatchProxy.applyVoidObjectObjectInt(
        MMAPTracerV2.class,
        "1",
        this,
        outputStream,
        bytes,
        length)) {
      return;
    }
    // Writes only the first length bytes, since pooled buffers can be larger than their content.
    outputStream.write(bytes, 0, length);
  }

  /**
   * 日志写入入口：同步模式直接写入 TraceBuffer，否则交给队列异步处理
   */
  @Override
  public void doTrace(@NonNull LogInfo info) {
    if (PatchProxy.applyVoidOneRefs(info, this, MMAPTracerV2.class, "3")) {
      return;
    }
    if (mObiwanLoggerConfig.mLogUseSyncMode) {
      // 直接同步写入 TraceBuffer
      mTraceBuffer.syncAdd(info);
      recycleLogInfo(info);
      // 上报第一条日志时需要创建工作文件
      if (mFirstLog) {
        mLogFileManager.getCurrentWorkFile();
        mFirstLog = false;
      }
    } else if (mObiwanLoggerConfig.mAsyncTraceMode){
      if (mObiwanLoggerConfig.mHandlerThreadOpt) {
        doAsyncTraceLogInfo(info);
      } else {
        Handler handler = mHandler;
        if (handler == null) {
          Log.e(TAG, "MMAPTracer is quit");
          return;
        }
        Handler relayHandler = mHandlerForMainThreadOpt;
        if (mObiwanLoggerConfig.mEnableMainThreadOpt && relayHandler != null &&
            Looper.getMainLooper() == Looper.myLooper()) {
          Message message = Message.obtain(relayHandler, DO_TRACE_MSG, info);
          relayHandler.sendMessage(message);
        } else {
          Message message = Message.obtain(handler, DO_TRACE_MSG, info);
          handler.sendMessage(message);
        }
      }
    } else {
      // Default path: the entry is queued on the caller's thread.
      doAsyncTraceLogInfo(info);
    }
  }

  //采取异步方式写入日志
  private void doAsyncTraceLogInfo(@NonNull LogInfo info) {
    if (PatchProxy.applyVoidOneRefs(info, this, MMAPTracerV2.class, "20")) {
      return;
    }

    // Unbounded queue, so this never blocks or drops.
    if(mObiwanLoggerConfig.mHandlerThreadOpt){
      mPendingDumpLogQueueV2.offer(info);
    } else {
      try {
        // Waits at most 100 ms for the lock held by flush or the consumer.
        if (mCurrentLogQueueLock.tryLock(100, TimeUnit.MILLISECONDS)) {
          try {
            mCurrentLogQueue.add(info);
            // Example: the 100th add makes size 100, so the list is queued and a fresh pooled one
            // takes its place.
            if (mCurrentLogQueue.size() >= MAX_LOG_COUNT) {
              mPendingDumpLogQueue.offer(mCurrentLogQueue);
              mCurrentLogQueue = LogQueuePool.getInstance().getQueue();
            }
          } finally {
            mCurrentLogQueueLock.unlock();
          }
        } else {
          // 为了防止日志丢失，在子线程忙碌时，直接同步落盘
          mTraceBuffer.syncAdd(info);
          recycleLogInfo(info);
        }
      } catch (InterruptedException e) {
        Log.e(TAG, "tryLock error");
        // Restores the interrupt status swallowed by tryLock, then writes the entry synchronously
        // so it is not lost.
        Thread.currentThread().interrupt();
        mTraceBuffer.syncAdd(info);
        recycleLogInfo(info);
      }
    }
  }


  @Override
  public void flush() {
    if (PatchProxy.applyVoid(this, MMAPTracerV2.class, "6")) {
      return;
    }
    // Sync mode has no queues, so the force dump is posted directly.
    if (mObiwanLoggerConfig.mLogUseSyncMode) {
      doForceDump();
      return;
    }
    mCurrentLogQueueLock.lock();
    try {
      // The partly filled list is queued so the consumer writes it before the flagged dump.
      if (mCurrentLogQueue != null && mCurrentLogQueue.size() > 0) {
        mPendingDumpLogQueue.offer(mCurrentLogQueue);
        mCurrentLogQueue = LogQueuePool.getInstance().getQueue();
      }
      // The flag is read and cleared by AddLogThread once no full list is waiting. The current
      // list is queued first so its entries are written before that dump.
      mForceDump = true;
    } finally {
      mCurrentLogQueueLock.unlock();
    }
  }

  @Override
  public boolean handleMessage(Message msg) {
    Object result = PatchProxy.applyOneRefs(msg, this, MMAPTracerV2.class, "9");
    if (result != PatchProxyResult.class)
      return ((Boolean) result).booleanValue();
    // Runs on mThread, so all file writes are serialized on one thread.
    switch (msg.what) {
      case FULL_DUMP_MSG:
        // Stamped before writing, so the periodic check measures from this full dump.
        mFullDumpStamp = SystemClock.elapsedRealtime();
        write((WriteBufferPool.Buffer) msg.obj);
        reportLogCost(msg);
        break;
      case PERIODIC_DUMP_MSG:
        // Writes the current buffer only if 15 s have passed since the last full dump, and always
        // reschedules; the chain ends once close nulls mHandler.
        if (isNextTime()) {
          write(mTraceBuffer.getLogBuffer());
        }
        prepareNextDump();
        break;
      case WRITE_BIG_BUFFER:
        if (msg.obj instanceof byte[]) {
          writeLongBuffer((byte[]) msg.obj);
        }
        break;
      // Writes the flushed buffer, starts a new work file, then notifies the callback.
      case FORCE_DUMP_MSG:
        write((WriteBufferPool.Buffer) msg.obj);
        mLogFileManager.forceCreateNewWorkFile();
        if (mCallback != null) {
          mCallback.finishFlushLog();
        }
        break;
      // Runs the queueing step on this thread, so any tryLock wait happens here rather than on the
      // caller.
      case DO_TRACE_MSG:
        if(msg.obj instanceof LogInfo){
          doAsyncTraceLogInfo((LogInfo) msg.obj);
        }
        break;
    }
    // Returns true for every code, including unknown ones, so no other handler callback runs.
    return true;
  }

  @Override
  public void onFull(LogCostBean logCostBean, WriteBufferPool.Buffer logBuffer) {
    if (PatchProxy.applyVoidTwoRefs(logCostBean, logBuffer, this, MMAPTracerV2.class, "7")) {
      return;
    }
    // A null or empty buffer is never posted.
    if (logBuffer == null || logBuffer.mLength == 0) {
      return;
    }
    doDump(logCostBean, logBuffer);
  }


  @Override
  public void onLongLog(byte[] bytes) {
    if (PatchProxy.applyVoidOneRefs(bytes, this, MMAPTracerV2.class, "8")) {
      return;
    }
    if (bytes == null || bytes.length == 0) {
      return;
    }
    Handler handler = mHandler;
    if (handler == null) {
      Log.e(TAG, "MMAPTracer is quit");
      return;
    }
    Message message = Message.obtain(
        handler,
        WRITE_BIG_BUFFER,
        bytes);
    handler.sendMessage(message);
  }

  private void doDump(LogCostBean logCostBean, WriteBufferPool.Buffer logBuffer) {
    if (PatchProxy.applyVoidTwoRefs(logCostBean, logBuffer, this, MMAPTracerV2.class, "16")) {
      return;
    }
    Handler handler = mHandler;
    if (handler == null) {
      Log.e(TAG, "MMAPTracer is quit");
      return;
    }
    Message message = Message.obtain(
        handler,
        FULL_DUMP_MSG,
        logBuffer);
    // Cost data is attached only when the bean reports itself available; reportLogCost returns
    // early without it.
    if (logCostBean != null && logCostBean.isAvailable()) {
      Bundle bundle = new Bundle();
      bundle.putLong(START_KEY, logCostBean.mByteBufferStartLogTimeStamp);
      bundle.putLong(DURATION_KEY, logCostBean.mByteBufferFullLogTimeStamp);
      bundle.putLong(COUNT_KEY, logCostBean.mByteBufferLogLength);
      message.setData(bundle);
    }
    handler.sendMessage(message);
  }

  private boolean isNextTime() {
    Object result = PatchProxy.apply(this, MMAPTracerV2.class, "14");
    if (result != PatchProxyResult.class) {
      return ((Boolean) result).booleanValue();
    }
    // Example: last full dump at 10000 ms, now 24000 ms, gap 14000 < 15000, so no periodic write.
    return SystemClock.elapsedRealtime() - mFullDumpStamp >= FLUSH_INTERVAL;
  }

  private void prepareNextDump() {
    if (PatchProxy.applyVoid(this, MMAPTracerV2.class, "15")) {
      return;
    }
    if (mHandler == null) {
      Log.e(TAG, "MMAPTracer is quit");
      return;
    }
    // One periodic message per call; handleMessage calls this again to keep the chain going.
    mHandler.sendEmptyMessageDelayed(PERIODIC_DUMP_MSG, FLUSH_INTERVAL);
  }

  private void write(WriteBufferPool.Buffer buffer) {
    if (PatchProxy.applyVoidOneRefs(buffer, this, MMAPTracerV2.class, "17")) {
      return;
    }
    // Buffers with no bytes or zero length are neither written nor returned to the pool.
    if (buffer == null || buffer.mBytes == null || buffer.mLength == 0) {
      return;
    }
    innerWriteBuffer(buffer.mBytes, buffer.mLength);
    // Returned to the pool only after the write; the buffer must not be used afterwards.
    mTraceBuffer.getWriteBufferPool().putBuffer(buffer);
  }

  private void writeLongBuffer(byte[] bytes) {
    if (PatchProxy.applyVoidOneRefs(bytes, this, MMAPTracerV2.class, "18")) {
      return;
    }
    if (bytes == null || bytes.length == 0) {
      return;
    }
    innerWriteBuffer(bytes, bytes.length);
  }

  private void innerWriteBuffer(byte[] bytes, int length) {
    if (PatchProxy.applyVoidObjectInt(MMAPTracerV2.class, "19", this, bytes, length)) {
      return;
    }
    FileOutputStream outputStream = null;
    try {
      // 将日志落盘
      outputStream = new FileOutputStream(mLogFileManager.getCurrentWorkFile(), true);
      writeToFile(outputStream, bytes, length);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      if (outputStream != null) {
        CloseUtils.closeQuietly(outputStream);
      }
    }
  }

  private void reportLogCost(Message message) {
    if (PatchProxy.applyVoidOneRefs(message, this, MMAPTracerV2.class, "13")) {
      return;
    }
    Bundle bundle = message.getData();
    // Only messages from doDump with an available bean carry data; all three values must be
    // positive.
    if (bundle == null || bundle.isEmpty() || message.obj == null) {
      return;
    }
    long duration = bundle.getLong(DURATION_KEY, 0);
    long count = bundle.getLong(COUNT_KEY, 0);
    long start = bundle.getLong(START_KEY, 0);
    if (duration <= 0 || count <= 0 || start <= 0) {
      return;
    }
    if (!(message.obj instanceof WriteBufferPool.Buffer)) {
      return;
    }
    // Integer division: duration 5000 over count 200 gives 25; the value under DURATION_KEY is
    // mByteBufferFullLogTimeStamp as stored by doDump.
    long cost = duration / count;
    ReporterManager.get()
        .logCostReport(cost, count, mFullDumpStamp, ((WriteBufferPool.Buffer) message.obj).mLength,
            start);
  }

  /**
   * 回收LogInfo
   */
  private void recycleLogInfo(@NonNull LogInfo logInfo) {
    if (PatchProxy.applyVoidOneRefs(logInfo, this, MMAPTracerV2.class, "21")) {
      return;
    }
    // Without the LogInfo pool enabled, entries are left as they are.
    if (!mObiwanLoggerConfig.mEnableLogInfoPool) {
      return;
    }
    logInfo.recycle();
  }

}
