/*
 * Runs API tasks on a ThreadPoolExecutor whose tasks are KsFutureTask objects. Each KsFutureTask
 * carries the priority of a PriorityScheduler.KsDisposeTask and orders higher priorities first.
 * submit goes through newTaskFor to get this wrapping. submitWithTimeout adds a second wrapper
 * that starts a cancel timer on a shared scheduler thread when the task begins. The caller gets
 * back the inner future, so both the caller's cancel and the timeout stop the same task.
 */
package com.velbeno.retrofit.priority;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.KLogger;

import io.reactivex.annotations.Nullable;

import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 将任务包装为带优先级信息的 KsFutureTask 的线程池，支持按超时时长取消任务。
 */
public class KsApiSchedulerThreadPoolExecutor extends ThreadPoolExecutor {

  public static final String TAG = "KsApiSchedulerThreadPoolExecutor";

  /**
   * One scheduler thread is shared by every instance and runs only the timeout cancellations.
   */
  private static final ScheduledExecutorService schedulerExecutor = Executors.newSingleThreadScheduledExecutor();

  public KsApiSchedulerThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime,
                                     TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
  }

  @Override
  public void beforeExecute(Thread t, Runnable r) {

    if (PatchProxy.applyVoidTwoRefs(t, r, this, KsApiSchedulerThreadPoolExecutor.class, "2")) {
      return;
    }
    KLogger.i(TAG, "beforeExecute: " + this);
    super.beforeExecute(t, r);
  }

  // 持有 KsDisposeTask 的 FutureTask，按其优先级参与排序
  public static class KsFutureTask<V> extends FutureTask<V> implements Comparable<KsFutureTask<V>> {

    @Nullable
    private PriorityScheduler.KsDisposeTask ksDisposeTask;

    public KsFutureTask(Runnable r, V result) {
      super(r, result);

      if (PatchProxy.applyVoidTwoRefs(r, result, this, KsFutureTask.class, "1")) {
        return;
      }
      this.ksDisposeTask = null;
      if (r instanceof PriorityScheduler.KsDisposeTask) {
        this.ksDisposeTask = (PriorityScheduler.KsDisposeTask) r;
      }
    }

    // 没有 ksDisposeTask 时默认为高优
    public boolean isHighPriority() {

      Object proxyResult = PatchProxy.apply(this, KsFutureTask.class, "3");
      if (proxyResult != PatchProxyResult.class) {
        return (Boolean) proxyResult;
      }
      return this.ksDisposeTask == null || this.ksDisposeTask.isHighPriority();
    }

    public boolean hasBeenRun() {

      Object proxyResult = PatchProxy.apply(this, KsFutureTask.class, "4");
      if (proxyResult != PatchProxyResult.class) {
        return (Boolean) proxyResult;
      }
      // Without a KsDisposeTask, the task reports that it has not run.
      return this.ksDisposeTask != null && this.ksDisposeTask.hasBeenRun();
    }

    @Override
    public int compareTo(KsFutureTask o) {

      Object proxyResult = PatchProxy.applyOneRefs(o, this, KsFutureTask.class, "2");
      if (proxyResult != PatchProxyResult.class) {
        return ((Number) proxyResult).intValue();
      }

      // A task without a KsDisposeTask ties with every other task, so it has no fixed place among
      // tasks that do have a priority.
      if (this.ksDisposeTask == null || o.ksDisposeTask == null) {
        return 0;
      }
      // The operands are reversed so that higher priority sorts first: with this at 0 and o at 1,
      // compare(1, 0) = 1, which places this after o in a natural-order priority queue.
      return Integer.compare(o.ksDisposeTask.getPriority(), this.ksDisposeTask.getPriority());
    }
  }

  // 将提交的任务包装为 KsFutureTask
  @Override
  public <T> RunnableFuture<T> newTaskFor(Runnable runnable, T value) {

    Object proxyResult = PatchProxy.applyTwoRefs(runnable, value, this, KsApiSchedulerThreadPoolExecutor.class, "1");
    if (proxyResult != PatchProxyResult.class) {
      return (RunnableFuture) proxyResult;
    }
    // submit() calls this, so submitted tasks become KsFutureTasks; execute() with a bare runnable
    // does not pass through here.
    return new KsFutureTask<>(runnable, value);
  }

  // 提交任务，超过 timeoutMs 仍未完成则取消；timeoutMs <= 0 时不设超时
  public Future<?> submitWithTimeout(Runnable task, int timeoutMs) {

    Object proxyResult = PatchProxy.applyObjectInt(KsApiSchedulerThreadPoolExecutor.class, "3", this, task, timeoutMs);
    if (proxyResult != PatchProxyResult.class) {
      return (Future) proxyResult;
    }
    if (timeoutMs <= 0) {
      return submit(task);
    }
    KLogger.i(TAG, "submit with timeoutMs: " + timeoutMs + ", task: " + task);
    // requireNonNull throws before anything is queued, and this inner future is the one the caller
    // holds.
    RunnableFuture<?> future = newTaskFor(Objects.requireNonNull(task), null);
    KsFutureTask<Object> wrapper = new KsFutureTask<>(() -> {
      // The timer starts only when a worker runs the wrapper, so time spent waiting in the queue
      // does not count toward timeoutMs.
      ScheduledFuture<?> timeoutFuture = schedulerExecutor.schedule(() -> {
        if (!future.isDone()) {
          KLogger.w(TAG, "Task timeout, cancel task: " + task);
          // Example: with timeoutMs 500 and the task still running at 500 ms, cancel(true)
          // interrupts the worker, and the task stops only if it responds to the interrupt.
          future.cancel(true);
        }
      }, timeoutMs, TimeUnit.MILLISECONDS);

      try {
        future.run();
      } finally {
        // Drops the pending timer once run returns, so finished tasks leave no timers waiting on
        // the scheduler thread.
        timeoutFuture.cancel(true);
      }
    }, null);
    if (task instanceof PriorityScheduler.KsDisposeTask) {
      wrapper.ksDisposeTask = (PriorityScheduler.KsDisposeTask) task;
    }
    // execute() queues the wrapper as it is, because newTaskFor applies only to submit; if the
    // caller has already cancelled the future, future.run() returns at once when the wrapper runs.
    execute(wrapper);
    return future;
  }
}
