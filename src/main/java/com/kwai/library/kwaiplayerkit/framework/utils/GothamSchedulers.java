/*
 * Hands out two shared main-thread schedulers: one runs inline when the caller is already on the
 * main thread, and the other always queues.
 */
package com.kwai.library.kwaiplayerkit.framework.utils;

import android.os.Looper;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * guaranteeToMain() 使用时，
 * - 如果已经在主线程中，将立即执行，不会加入到队列中，因此不会出现点击事件没有任何反馈，
 * 然后被送到消息队列，再被之后的事件阻塞的现象。
 * - 如果派发 Runnable 的线程不在主线程中，则使用 post 方式进入主线程的消息队列。
 *
 * 快速插播到主消息队列，这个直接走普通的consumeOn/ subscribeOn
 */
public final class GothamSchedulers {

  public static Scheduler guaranteeToMain() {
    return DirectIfMainSchedulerHolder.DEFAULT;
  }

  public static Scheduler quickToMain() {
    return MainHolder.DEFAULT;
  }

  public static final class DirectIfMainSchedulerHolder {
    /**
     * Built on first access of the holder class, so it exists only once a caller asks for it.
     */
    public static final Scheduler DEFAULT = new DirectIfMainScheduler();

    private DirectIfMainSchedulerHolder() {}
  }

  public static final class MainHolder {
    /**
     * The true flag makes messages asynchronous, so synchronization barriers on the main queue do
     * not hold them back.
     */
    public static final Scheduler DEFAULT = AndroidSchedulers.from(Looper.getMainLooper(), true);

    private MainHolder() {}
  }
}
