/*
 * Wraps one Handler bound to the main looper so callers can check for the main thread and post,
 * delay, cancel or run work on it. The runOnUiThread overloads run the work inline when already on
 * the main thread and post it otherwise, while the post and delay methods always queue. Each
 * method first lets PatchProxy return early.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.post.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.core.util.SafeRunnable;

public class HandlerUtils {
    /**
     * Created when the class loads and tied to the main looper whichever thread loads it, so every
     * helper queues onto the same main-thread message queue.
     */
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    public static boolean isOnMainThread() {
        Object patchResult = PatchProxy.apply(null, HandlerUtils.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (Boolean) patchResult;
        }
        // On a thread without a looper, myLooper returns null, so this returns false there.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void postOnUiThread(Runnable runnable) {
        if (PatchProxy.applyVoidOneRefs(runnable, null, HandlerUtils.class, "4")) {
            return;
        }
        // Always queues, even on the main thread, so the runnable runs after the current message
        // finishes.
        UI_HANDLER.post(runnable);
    }

    public static void postOnUiThreadAtFrontOfQueue(Runnable runnable) {
        if (PatchProxy.applyVoidOneRefs(runnable, null, HandlerUtils.class, "5")) {
            return;
        }
        // Runs ahead of messages already in the queue, but still not inline.
        UI_HANDLER.postAtFrontOfQueue(runnable);
    }

    public static void removeUiThreadCallbacks(Runnable runnable) {
        // A null runnable returns here without calling removeCallbacks.
        if (PatchProxy.applyVoidOneRefs(runnable, null, HandlerUtils.class, "7") || runnable == null) {
            return;
        }
        UI_HANDLER.removeCallbacks(runnable);
    }

    public static void runOnUiThread(Runnable runnable) {
        if (PatchProxy.applyVoidOneRefs(runnable, null, HandlerUtils.class, "2")) {
            return;
        }
        // On the main thread the runnable finishes before this method returns; on any other thread
        // it is only queued.
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            runnable.run();
        } else {
            UI_HANDLER.post(runnable);
        }
    }

    public static void runOnUiThreadDelay(Runnable runnable, long delayMillis) {
        if (PatchProxy.applyVoidObjectLong(HandlerUtils.class, "6", null, runnable, delayMillis)) {
            return;
        }
        // removeUiThreadCallbacks(runnable) cancels this, and it removes every pending post of
        // that runnable.
        UI_HANDLER.postDelayed(runnable, delayMillis);
    }

    public static void runOnUiThreadDelay(Runnable runnable, Object token, long delayMillis) {
        if (PatchProxy.applyVoidObjectObjectLong(HandlerUtils.class, "8", null, runnable, token, delayMillis)) {
            return;
        }
        Handler handler = UI_HANDLER;
        // The message keeps the runnable as its callback and token as its obj, so
        // Handler.removeCallbacks(runnable, token) can cancel just this post.
        Message message = Message.obtain(handler, runnable);
        message.obj = token;
        handler.sendMessageDelayed(message, delayMillis);
    }

    public static void runOnUiThread(SafeRunnable safeRunnable) {
        if (PatchProxy.applyVoidOneRefs(safeRunnable, null, HandlerUtils.class, "3")) {
            return;
        }
        // Follows the same inline-or-post rule as the Runnable overload; the SafeRunnable is
        // passed to post, so it is a Runnable itself.
        if (Looper.getMainLooper().equals(Looper.myLooper())) {
            safeRunnable.run();
        } else {
            UI_HANDLER.post(safeRunnable);
        }
    }
}
