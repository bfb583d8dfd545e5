/*
 * A HandlerThread whose start may be called many times; only the first call starts the thread, and
 * the rest are ignored.
 */
package com.kwai.theater.component.slide.detail.danmaku.async;

import android.os.HandlerThread;

public class StartOnceHandlerThread extends HandlerThread {
  public boolean started = false;

  public StartOnceHandlerThread(String name, int priority) {
    super(name, priority);
  }

  @Override
  public synchronized void start() {
    if (!this.started) {
      super.start();
      this.started = true;
    }
  }
}
