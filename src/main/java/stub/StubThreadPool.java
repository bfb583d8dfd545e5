/*
 * Thread pool that runs nothing: getters for executors, thread factories, handler threads,
 * handlers, futures and idle-task handles return null, task-posting, removal and destroy methods
 * have empty bodies, and isMainThread answers false. Submitted Runnable and Callable objects are
 * dropped without running or being queued, so work posted through it never happens, and callers
 * that use a returned object without a null check throw NullPointerException.
 */
package stub;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.view.View;

import com.valreza.falcon.st.itf.adapter.intf.threadpool.IThreadPool;
import com.valreza.falcon.st.itf.adapter.intf.threadpool.KExecutor;
import com.valreza.falcon.st.itf.adapter.intf.threadpool.KHandler;
import com.valreza.falcon.st.itf.adapter.intf.threadpool.KScheduledExecutor;
import com.valreza.falcon.st.itf.adapter.intf.threadpool.MainIdleTask;
import com.valreza.falcon.st.itf.adapter.intf.threadpool.MainIdleTaskHandle;
import com.valreza.falcon.st.itf.adapter.intf.threadpool.SubThreadBiz;
import com.valreza.falcon.st.itf.adapter.intf.threadpool.ThreadBiz;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

public class StubThreadPool implements IThreadPool {
    /**
     * Returns null for every ThreadBiz, so no executor exists to submit to.
     */
    @Override
    public KExecutor obtainExecutor(ThreadBiz threadBiz) {
        return null;
    }

    /**
     * Nothing to remove, since the ui task methods never queue anything.
     */
    @Override
    public void removeUiTask(Runnable runnable) {

    }

    /**
     * A null ThreadFactory passed to a ThreadPoolExecutor constructor makes it throw
     * NullPointerException.
     */
    @Override
    public ThreadFactory obtainThreadFactory(ThreadBiz threadBiz, String threadName) {
        return null;
    }

    @Override
    public KExecutor obtainIoExecutor() {
        return null;
    }

    @Override
    public KExecutor obtainComputeExecutor() {
        return null;
    }

    /**
     * Scheduled and single executors are null as well, so delayed work has no runner either.
     */
    @Override
    public KScheduledExecutor obtainScheduledExecutor() {
        return null;
    }

    @Override
    public KScheduledExecutor obtainSingleExecutor() {
        return null;
    }

    @Override
    public KScheduledExecutor obtainScheduledExecutor(ThreadBiz threadBiz) {
        return null;
    }

    @Override
    public KExecutor obtainSubExecutor(SubThreadBiz threadBiz) {
        return null;
    }

    @Override
    public KScheduledExecutor obtainSingleExecutor(ThreadBiz threadBiz) {
        return null;
    }

    @Override
    public KScheduledExecutor obtainSubScheduledExecutor(SubThreadBiz threadBiz) {
        return null;
    }

    /**
     * No HandlerThread is created or started, so there is no Looper to build a Handler from.
     */
    @Override
    public HandlerThread obtainSubBizHandlerThread(SubThreadBiz threadBiz) {
        return null;
    }

    @Override
    public HandlerThread obtainSubBizHandlerThread(SubThreadBiz threadBiz, boolean isSync) {
        return null;
    }

    /**
     * No thread was ever created to destroy; the atFront variant below is also empty.
     */
    @Override
    public void destroySubBizHandlerThread(SubThreadBiz threadBiz) {

    }

    @Override
    public HandlerThread obtainBizHandlerThread(ThreadBiz threadBiz) {
        return null;
    }

    @Override
    public void destroySubBizHandlerThread(SubThreadBiz threadBiz, boolean atFront) {

    }

    @Override
    public HandlerThread obtainBizHandlerThread(ThreadBiz threadBiz, String bizName) {
        return null;
    }

    @Override
    public HandlerThread obtainBizHandlerThread(ThreadBiz threadBiz, boolean isSync) {
        return null;
    }

    /**
     * The destroyBizHandlerThread overloads do nothing, matching the obtain methods that return
     * null.
     */
    @Override
    public void destroyBizHandlerThread(ThreadBiz threadBiz) {

    }

    @Override
    public void destroyBizHandlerThread(ThreadBiz threadBiz, String bizName) {

    }

    @Override
    public void destroyBizHandlerThread(ThreadBiz threadBiz, boolean atFront) {

    }

    @Override
    public KHandler newMainHandler(ThreadBiz threadBiz) {
        return null;
    }

    @Override
    public KHandler getMainHandler(ThreadBiz threadBiz) {
        return null;
    }

    /**
     * The looper argument is ignored; no handler is bound to it.
     */
    @Override
    public KHandler newHandler(ThreadBiz threadBiz, Looper looper) {
        return null;
    }

    @Override
    public KHandler getWorkerHandler(ThreadBiz threadBiz) {
        return null;
    }

    @Override
    public KHandler newWorkerHandler(ThreadBiz threadBiz) {
        return null;
    }

    /**
     * The android.os.Handler variants return null too, so post calls on them throw
     * NullPointerException.
     */
    @Override
    public Handler newMainHandler2(ThreadBiz threadBiz, String bizName) {
        return null;
    }

    @Override
    public Handler getMainHandler2(ThreadBiz threadBiz) {
        return null;
    }

    @Override
    public Handler getWorkerHandler2(ThreadBiz threadBiz) {
        return null;
    }

    @Override
    public Handler newWorkerHandler2(ThreadBiz threadBiz, String bizName) {
        return null;
    }

    @Override
    public Handler newHandler2(ThreadBiz threadBiz, Looper looper, String bizName) {
        return null;
    }

    /**
     * The task is neither posted to the main thread nor run inline; it is simply dropped.
     */
    @Override
    public void uiTask(ThreadBiz threadBiz, String bizName, Runnable task) {

    }

    /**
     * The delay is ignored and the task dropped, so no later callback arrives.
     */
    @Override
    public void uiTaskDelay(ThreadBiz threadBiz, String bizName, Runnable task, long delay) {

    }

    /**
     * The view is not used to post the task or to tie it to the view.
     */
    @Override
    public void uiTaskWithView(View view, ThreadBiz threadBiz, String bizName, Runnable task) {

    }

    @Override
    public void uiTaskDelayWithView(View view, ThreadBiz threadBiz, String bizName, Runnable task, long delay) {

    }

    /**
     * This and the io and compute task methods below drop the task the same way; none runs on any
     * thread.
     */
    @Override
    public void singleTask(ThreadBiz threadBiz, String bizName, Runnable task) {

    }

    @Override
    public void ioTask(ThreadBiz threadBiz, String bizName, Runnable task) {

    }

    @Override
    public void ioTaskDelay(ThreadBiz threadBiz, String bizName, Runnable task, long delay) {

    }

    @Override
    public void computeTask(ThreadBiz threadBiz, String bizName, Runnable task) {

    }

    /**
     * The callable is never called and the Future is null, so get on it throws
     * NullPointerException instead of blocking.
     */
    @Override
    public <V> Future<V> scheduleTask(ThreadBiz threadBiz, String bizName, Callable<V> task, long delay, TimeUnit timeUnit) {
        return null;
    }

    @Override
    public ScheduledFuture<?> scheduleTask(ThreadBiz threadBiz, String bizName, Runnable task, long delay, TimeUnit timeUnit) {
        return null;
    }

    /**
     * No repeating schedule is set up; both delays and the time unit are ignored, and the null
     * result leaves nothing to cancel.
     */
    @Override
    public ScheduledFuture<?> scheduleWithFixedDelay(ThreadBiz threadBiz, String bizName, Runnable task, long initDelay, long delay, TimeUnit timeUnit) {
        return null;
    }

    /**
     * Always false, even on the main thread, so code branching on it takes its not-main path.
     */
    @Override
    public boolean isMainThread() {
        return false;
    }

    /**
     * Callback-taking handler factories return null and never invoke the callback.
     */
    @Override
    public KHandler newHandler(ThreadBiz bizType, Looper looper, KHandler.Callback callback) {
        return null;
    }

    @Override
    public KHandler newHandler(ThreadBiz bizType, Looper looper, KHandler.MessageCallback callback) {
        return null;
    }

    @Override
    public KHandler newMainHandler(ThreadBiz bizType, KHandler.Callback callback) {
        return null;
    }

    @Override
    public KHandler newMainHandler(ThreadBiz bizType, KHandler.MessageCallback callback) {
        return null;
    }

    @Override
    public KHandler newWorkerHandler(ThreadBiz bizType, KHandler.Callback callback) {
        return null;
    }

    @Override
    public KHandler newWorkerHandler(ThreadBiz bizType, KHandler.MessageCallback callback) {
        return null;
    }

    /**
     * The idle task is not registered and never runs; the handle is null.
     */
    @Override
    public MainIdleTaskHandle addMainIdleHandler(MainIdleTask idleTask) {
        return null;
    }

    @Override
    public MainIdleTaskHandle addMainIdleHandler(MainIdleTask idleTask, long currentThreadTimeLimit) {
        return null;
    }

    /**
     * Nothing to remove, since addMainIdleHandler registers nothing.
     */
    @Override
    public void removeMainIdleHandler(MainIdleTaskHandle handler) {

    }
}
