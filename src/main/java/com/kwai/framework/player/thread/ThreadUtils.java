/*
 * Routes Runnables onto the main thread through one Handler bound to the main Looper. It can post
 * normally, post ahead of queued messages, or cancel, and two variants run the Runnable inline
 * when the caller is already on the main thread. Each method first lets PatchProxy intercept the
 * call and returns early when it does.
 */
package com.kwai.framework.player.thread;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;

public class ThreadUtils {

  /**
   * Every method shares this Handler, so cancel can remove Runnables queued by any of the posting
   * methods.
   */
  private static final Handler sHandler = new Handler(Looper.getMainLooper());

  public static void cancel(Runnable runnable) {
    if (PatchProxy.applyVoidOneRefs(runnable, null, ThreadUtils.class, "5")) {
      return;
    }

    sHandler.removeCallbacks(runnable);
  }

  public static void postAtFrontOfQueue(@NonNull Runnable runnable) {
    if (PatchProxy.applyVoidOneRefs(runnable, null, ThreadUtils.class, "3")) {
      return;
    }

    // The message goes ahead of messages already waiting in the main queue.
    sHandler.sendMessageAtFrontOfQueue(Message.obtain(sHandler, runnable));
  }

  /**
   * 在主线程中执行Runnable，如果当前就在主线程，该Runnable将被同步执行。否则该Runnable将被
   * post到主线程消息队列中执行。注意会被添加进消息队列中，可能会与其他消息排队处理，在高负载情况
   * 下，可能不能及时处理。
   */
  public static void quickRunOnUiThread(Runnable runnable) {
    if (PatchProxy.applyVoidOneRefs(runnable, null, ThreadUtils.class, "1")) {
      return;
    }

    // The inline path is synchronous, so the Runnable has finished before this method returns.
    if (Looper.getMainLooper().equals(Looper.myLooper())) {
      runnable.run();
    } else {
      Message message = Message.obtain(sHandler, runnable);
      // setAsynchronous is public from API level 22, and an asynchronous message is not held back
      // by a synchronization barrier in the main queue.
      if (Build.VERSION.SDK_INT >= 22) {
        message.setAsynchronous(true);
      }
      sHandler.sendMessage(message);
    }
  }

  /**
   * 在主线程中执行Runnable，注意会被添加进消息队列中，可能会与其他消息排队处理，在高负载情况下，
   * 可能不能及时处理。
   */
  public static void runOnUiThread(Runnable runnable) {
    if (PatchProxy.applyVoidOneRefs(runnable, null, ThreadUtils.class, "4")) {
      return;
    }

    sHandler.post(runnable);
  }

  /**
   * 与quickRunOnUiThread相同，在主线程上同步执行，否则发送到主线程消息队列，但消息不设为异步
   */
  public static void safeRunOnUi(Runnable runnable) {
    if (PatchProxy.applyVoidOneRefs(runnable, null, ThreadUtils.class, "2")) {
      return;
    }

    if (Looper.getMainLooper().equals(Looper.myLooper())) {
      runnable.run();
    } else {
      sHandler.sendMessage(Message.obtain(sHandler, runnable));
    }
  }
}
