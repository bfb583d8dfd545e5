/*
 * Schedules RxJava work on the main looper. Work runs inline when the caller is already on the
 * main thread and asks for no delay; otherwise it goes out as a Handler message delayed by the
 * requested time. scheduleDirect and every MainHandlerWorker share the one main-thread Handler,
 * and each queued task is wrapped in a ScheduledRunnable that both runs and cancels it. Workers
 * tag their messages, so disposing a worker drops all of its pending tasks at once.
 */
package com.kwai.library.kwaiplayerkit.framework.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import io.reactivex.Scheduler;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * 如果在主线程中直接执行，节省线程的切换
 * 否则通过Handler的postDelayed切换线程
 *
 * 使用延时时减少子线程的切换 因为可以使用主线程的消息队列
 */
public final class DirectIfMainScheduler extends Scheduler {

  /**
   * Shared, already disposed handle returned after an inline run, since nothing is left to cancel.
   */
  private static final Disposable DISPOSED;

  static {
    DISPOSED = Disposables.empty();
    DISPOSED.dispose();
  }

  /**
   * Bound to the main looper; its looper is compared with the caller's to choose the inline path.
   */
  private Handler mHandler;

  public DirectIfMainScheduler() {
    if (PatchProxy.applyVoid(this, DirectIfMainScheduler.class, "1")) {
      return;
    }
    mHandler = new Handler(Looper.getMainLooper());
  }

  @Override
  public Worker createWorker() {
    Object result = PatchProxy.apply(this, DirectIfMainScheduler.class, "3");
    if (result != PatchProxyResult.class) {
      return (Worker) result;
    }
    return new MainHandlerWorker(mHandler);
  }

  @SuppressLint("NewApi")
  @Override
  public Disposable scheduleDirect(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
    if (PatchProxy.isSupport(DirectIfMainScheduler.class)) {
      Object result = PatchProxy.applyThreeRefs(run, delay, unit, this, DirectIfMainScheduler.class, "2");
      if (result != PatchProxyResult.class) {
        return (Disposable) result;
      }
    }
    Objects.requireNonNull(run, "run == null");
    Objects.requireNonNull(unit, "unit == null");

    // The inline path skips the RxJavaPlugins.onSchedule hook and has no try/catch, so an
    // exception from run reaches the caller directly. A delay of 1 ns is not zero, so it goes
    // through the queue.
    if (Looper.myLooper() == mHandler.getLooper() && delay == 0L) {
      run.run();
      return DISPOSED;
    }

    Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

    ScheduledRunnable scheduled = new ScheduledRunnable(mHandler, decoratedRun);

    Message msg = Message.obtain(mHandler, scheduled);

    // toMillis truncates: 1500 microseconds becomes 1 ms, and 1 ns becomes 0, which still posts to
    // the back of the queue.
    mHandler.sendMessageDelayed(msg, unit.toMillis(delay));

    // The message is untagged, so only disposing this returned handle removes it.
    return scheduled;
  }

  /**
   * Worker whose pending tasks are all cancelled together by dispose.
   */
  public static final class MainHandlerWorker extends Worker {

    /**
     * Volatile so that a dispose on another thread is seen by schedule.
     */
    private volatile boolean disposed;

    private Handler handler;

    public MainHandlerWorker(Handler handler) {
      if (PatchProxy.applyVoidOneRefs(handler, this, MainHandlerWorker.class, "1")) {
        return;
      }
      this.handler = handler;
    }

    @Override
    public void dispose() {
      if (PatchProxy.applyVoid(this, MainHandlerWorker.class, "3")) {
        return;
      }
      disposed = true;
      handler.removeCallbacksAndMessages(this);
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }

    @SuppressLint("NewApi")
    @Override
    public Disposable schedule(@NonNull Runnable run, long delay, @NonNull TimeUnit unit) {
      if (PatchProxy.isSupport(MainHandlerWorker.class)) {
        Object result = PatchProxy.applyThreeRefs(run, delay, unit, this, MainHandlerWorker.class, "2");
        if (result != PatchProxyResult.class) {
          return (Disposable) result;
        }
      }
      Objects.requireNonNull(run, "run == null");
      Objects.requireNonNull(unit, "unit == null");

      // After dispose, new work is refused and an already disposed handle comes back.
      if (disposed) {
        return Disposables.disposed();
      }

      if (Looper.myLooper() == handler.getLooper() && delay == 0L) {
        run.run();
        return DISPOSED;
      }

      Runnable decoratedRun = RxJavaPlugins.onSchedule(run);

      ScheduledRunnable scheduled = new ScheduledRunnable(handler, decoratedRun);

      Message msg = Message.obtain(handler, scheduled);
      msg.obj = this; // tag the message with this worker so dispose() can remove it
      handler.sendMessageDelayed(msg, unit.toMillis(delay));

      // Re-checked after sending, because dispose may have run on another thread in between, and
      // its bulk removal would then have missed this message.
      if (disposed) {
        handler.removeCallbacks(scheduled);
        return Disposables.disposed();
      }

      return scheduled;
    }
  }

  /**
   * Queued task that reports failures to RxJavaPlugins.onError instead of letting them reach the
   * main looper.
   */
  public static final class ScheduledRunnable implements Runnable, Disposable {

    private Handler handler;
    private Runnable delegate;
    private volatile boolean disposed;

    public ScheduledRunnable(Handler handler, Runnable delegate) {
      if (PatchProxy.applyVoidTwoRefs(handler, delegate, this, ScheduledRunnable.class, "1")) {
        return;
      }
      this.handler = handler;
      this.delegate = delegate;
    }

    @Override
    public void run() {
      if (PatchProxy.applyVoid(this, ScheduledRunnable.class, "2")) {
        return;
      }
      try {
        delegate.run();
      } catch (Throwable ex) {
        RxJavaPlugins.onError(ex);
      }
    }

    @Override
    public void dispose() {
      if (PatchProxy.applyVoid(this, ScheduledRunnable.class, "3")) {
        return;
      }
      // Removes the message if it is still pending; it has no effect once run has started.
      handler.removeCallbacks(this);
      disposed = true;
    }

    @Override
    public boolean isDisposed() {
      return disposed;
    }
  }
}
