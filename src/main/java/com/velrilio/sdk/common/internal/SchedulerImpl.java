/*
 * Runs Runnable batches on one of three fixed-size thread pools and reports completion through a
 * Callback. init must be called first to build the pools and the main-thread Handler; until then
 * every execute call logs an error and drops its tasks without calling the listener. Serial calls
 * run the whole batch in order inside one pool task, while parallel calls submit each task
 * separately and count completions. Both post the callback to the main thread when the submitting
 * thread was the main looper thread.
 */
package com.velrilio.sdk.common.internal;

import android.os.Handler;
import android.os.Looper;

import com.velrilio.sdk.common.function.Callback;
import com.velrilio.sdk.common.logger.LogFactory;
import com.velrilio.sdk.common.scheduler.SchedulerFactory.IScheduler;
import com.velrilio.sdk.common.scheduler.SchedulerFactory.TaskType;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public final class SchedulerImpl implements IScheduler {

  /**
   * Read once at class load and used to size the pools in init.
   */
  private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
  private static final int QUEUE_CAPACITY = 100;

  public static IScheduler getInstance() {
    return SingletonHolder.INSTANCE;
  }

  private ExecutorService executorForCPU;
  private ExecutorService executorForIO;
  private ExecutorService executorSingle;
  private Handler mainHandler;
  private final AtomicBoolean initialized = new AtomicBoolean(false);

  @Override public void execute(Runnable task, Callback listener) {
    executeSerial(listener, task);
  }

  @Override public void execute(TaskType type, Runnable task, Callback listener) {
    executeSerial(type, listener, task);
  }

  @Override public void executeParallel(Callback listener, Runnable... tasks) {
    executeParallel(TaskType.TASK_IO, listener, tasks);
  }

  @Override public void executeParallel(TaskType type, Callback listener, Runnable... tasks) {
    executeParallel(getExecutor(type), listener, tasks);
  }

  @Override public void executeSerial(Callback listener, Runnable... tasks) {
    executeSerial(TaskType.TASK_IO, listener, tasks);
  }

  @Override public void executeSerial(TaskType type, Callback listener, Runnable... tasks) {
    executeSerial(getExecutor(type), listener, tasks);
  }

  /**
   * Synchronized with the initialized flag so the pools are built only once; on a 4-core device
   * the CPU pool gets 5 threads, the IO pool 8 and the single pool 1, each with a 100-slot queue,
   * and a task submitted while a pool's threads are busy and its queue is full is rejected by the
   * default ThreadPoolExecutor policy.
   */
  @Override public synchronized void init(Thread.UncaughtExceptionHandler handler) {
    if (initialized.get()) {
      return;
    }
    ThreadFactory factory = runnable -> {
      Thread thread = new Thread(runnable, String.format("SchedulerImpl-Thread-%d", Thread.activeCount()));
      if (handler != null) {
        thread.setUncaughtExceptionHandler(handler);
      }
      return thread;
    };
    //CPU密集型
    executorForCPU = new ThreadPoolExecutor(CPU_COUNT + 1, CPU_COUNT + 1, 60L, TimeUnit.SECONDS, new ArrayBlockingQueue<>(QUEUE_CAPACITY), factory);
    //IO密集型
    executorForIO = new ThreadPoolExecutor(CPU_COUNT * 2, CPU_COUNT * 2, 60L, TimeUnit.SECONDS, new ArrayBlockingQueue<>(QUEUE_CAPACITY), factory);
    //单线程
    executorSingle = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue<>(QUEUE_CAPACITY), factory);
    //创建主线程handler
    mainHandler = new Handler(Looper.getMainLooper());
    initialized.set(true);
  }

  private SchedulerImpl() {
  }

  /**
   * A type not listed falls back to the IO pool.
   */
  private ExecutorService getExecutor(TaskType type) {
    switch (type) {
      case TASK_IO:
        return executorForIO;
      case TASK_CPU:
        return executorForCPU;
      case TASK_SIMPLE:
        return executorSingle;
    }
    return executorForIO;
  }

  /**
   * 并发执行任务
   */
  private void executeParallel(ExecutorService executor, Callback listener, Runnable... tasks) {
    if (!initialized.get()) {
      LogFactory.getLogger().e(() -> "SchedulerImpl:executeSerial; error: not init");
      return;
    }
    // With no tasks the listener runs at once on the calling thread, not on a pool thread and not
    // posted to main.
    if (tasks == null || tasks.length == 0) {
      if (listener != null) {
        listener.onDone();
      }
      return;
    }
    // Each wrapper bumps the counter in finally, so the listener fires once, after the last task
    // ends, even when some tasks threw.
    final AtomicInteger counter = new AtomicInteger(0);
    final int length = tasks.length;
    // Captured on the submitting thread; when false, the listener runs on whichever pool thread
    // finished last.
    final boolean inMainLooper = Looper.getMainLooper() == Looper.myLooper();
    for (Runnable task : tasks) {
      executor.execute(() -> {
        try {
          task.run();
        } finally {
          if (counter.incrementAndGet() == length) {
            if (listener != null) {
              if (inMainLooper) {
                mainHandler.post(listener::onDone);
              } else {
                listener.onDone();
              }
            }
          }
        }
      });
    }
  }

  /**
   * 串行执行
   */
  private void executeSerial(ExecutorService executor, Callback listener, Runnable... tasks) {
    if (!initialized.get()) {
      LogFactory.getLogger().e(() -> "SchedulerImpl:executeSerial; error: not init");
      return;
    }
    if (tasks == null || tasks.length == 0) {
      if (listener != null) {
        listener.onDone();
      }
      return;
    }
    final boolean inMainLooper = Looper.getMainLooper() == Looper.myLooper();
    // Tasks run in array order on one pool thread; if one throws, the rest are skipped, but the
    // listener still runs and the exception then leaves the pool thread.
    executor.execute(() -> {
      try {
        for (Runnable task : tasks) {
          task.run();
        }
      } finally {
        if (listener != null) {
          if (inMainLooper) {
            mainHandler.post(listener::onDone);
          } else {
            listener.onDone();
          }
        }
      }
    });
  }

  public static final class SingletonHolder {
    private static final SchedulerImpl INSTANCE = new SchedulerImpl();

    private SingletonHolder() {
    }
  }
}
