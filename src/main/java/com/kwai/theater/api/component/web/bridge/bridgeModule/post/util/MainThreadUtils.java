/*
 * Runs a RunnableTask on the main thread. If the caller is already there the task runs inline;
 * otherwise it is posted to one shared main-looper Handler.
 */
package com.kwai.theater.api.component.web.bridge.bridgeModule.post.util;

import android.os.Handler;
import android.os.Looper;

import com.kwai.theater.api.core.util.RunnableTask;

/**
 * 主线程处理工具类
 */
public class MainThreadUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void runOnMainThread(RunnableTask task) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            task.run();
        } else {
            // Posting returns at once, so the caller cannot assume the task has already run.
            mainHandler.post(task);
        }
    }
}
