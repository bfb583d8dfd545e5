/*
 * A HandlerThread whose looper is prepared so that it may not quit, and whose quit calls are
 * refused. run publishes the looper under the object lock and wakes any callers waiting in
 * getLooper. It then sets the thread priority and starts looping. Repeated calls to start are
 * ignored.
 */
package com.kwai.theater.component.slide.detail.danmaku.async;

import android.annotation.SuppressLint;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

import java.lang.reflect.Method;

public class PriorityHandlerThread extends HandlerThread {
  /**
   * Shared by all instances, so the reflective lookup is done only once.
   */
  public static volatile Method prepareMethod = null;
  public Looper looper;
  /**
   * Guarded by the synchronized start.
   */
  public boolean started = false;
  public int priority;
  public int threadId;

  public PriorityHandlerThread(String name, int priority) {
    super(name);
    this.threadId = -1;
    this.priority = priority;
  }

  @Override
  public Looper getLooper() {
    // A thread that has not started or has already ended has no looper to give, so null is
    // returned at once instead of waiting.
    if (!this.isAlive()) {
      return null;
    } else {
      boolean wasInterrupted = false;
      synchronized (this) {
        while (this.isAlive() && this.looper == null) {
          try {
            // Woken by notifyAll in run once the looper is set, or when the thread ends.
            this.wait();
          } catch (InterruptedException e) {
            wasInterrupted = true;
          }
        }
      }

      // The interrupt is remembered and restored only after the looper has been obtained.
      if (wasInterrupted) {
        Thread.currentThread().interrupt();
      }

      return this.looper;
    }
  }

  @Override
  public int getThreadId() {
    return this.threadId;
  }

  @Override
  public boolean quit() {
    throw new UnsupportedOperationException("No Quit HandlerThread not support quit!");
  }

  @Override
  public boolean quitSafely() {
    throw new UnsupportedOperationException("No Quit HandlerThread not support quit!");
  }

  @Override
  @SuppressLint("SoonBlockedPrivateApi")
  public void run() {
    this.threadId = Process.myTid();

    // Prepare a looper that is not allowed to quit, falling back to the public API.
    try {
      if (prepareMethod == null) {
        prepareMethod = Looper.class.getDeclaredMethod("prepare", Boolean.TYPE);
        prepareMethod.setAccessible(true);
      }

      prepareMethod.invoke(null, false);
    } catch (Exception e) {
      // Reached if the hidden method cannot be found or called; this looper would allow quitting,
      // but quit calls are still refused above.
      Looper.prepare();
    }

    synchronized (this) {
      this.looper = Looper.myLooper();
      this.notifyAll();
    }

    // Applied after the looper is published, so a caller may receive the looper while the thread
    // still has its old priority.
    Process.setThreadPriority(this.priority);
    this.onLooperPrepared();
    Looper.loop();
    // Only reached if the loop ever returns.
    this.threadId = -1;
  }

  @Override
  public void onLooperPrepared() {
  }

  @Override
  public synchronized void start() {
    if (!this.started) {
      super.start();
      this.started = true;
    }
  }
}
