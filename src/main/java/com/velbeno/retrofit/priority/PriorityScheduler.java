/*
 * Runs RxJava work on two fixed-size thread pools, and picks the pool for each task by request
 * priority: the high pool's queue orders tasks by priority, and the low pool's queue is FIFO. Each
 * createWorker or scheduleDirect call makes a PriorityWorker. The worker asks ApiPriorityManager
 * whether the request is high priority, submits the task to the matching pool and keeps each
 * future in its CompositeDisposable. On the low pool, a timeout derived from the network score and
 * the shared static config can be applied. When ApiPriorityManager reports a scene change, queued
 * low-pool tasks that now count as high are moved to the high pool.
 */
package com.velbeno.retrofit.priority;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.KLogger;
import com.velbeno.utility.concurrent.DefaultThreadFactory;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.internal.schedulers.NewThreadWorker;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.SchedulerRunnableIntrospection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Request;

/**
 * 优先级调度器
 */
public class PriorityScheduler extends Scheduler implements ApiPriorityManager.SceneChangeListener, KsNetworkScheduler {
    private static final String TAG = "PriorityScheduler";

    /**
     * Fixed-size pool whose PriorityBlockingQueue hands out waiting tasks in their compareTo
     * order. The scene-change transfer task also runs here.
     */
    private KsApiSchedulerThreadPoolExecutor highPriorityExecutor;

    /**
     * Fixed-size pool with an unbounded FIFO queue. It is the only pool that may apply the dynamic
     * timeout, and the source of tasks moved on a scene change.
     */
    private KsApiSchedulerThreadPoolExecutor lowPriorityExecutor;

    // 动态超时策略配置
    private static final AtomicReference<PrioritySchedulerConfig> sPrioritySchedulerConfig =
            new AtomicReference<>(new PrioritySchedulerConfig());

    /**
     * Replaces the whole config in one step. Workers read sPrioritySchedulerConfig at each
     * scheduling decision, so new values affect later submissions but not tasks already queued
     * with a timeout.
     */
    public static void updatePrioritySchedulerConfig(PrioritySchedulerConfig config) {
        // When PatchProxy handles the call it returns true and the body is skipped; most methods
        // in this file start with the same kind of guard.
        if (PatchProxy.applyVoidOneRefs(config, null, PriorityScheduler.class, "2")) return;

        sPrioritySchedulerConfig.set(config);
    }

    public PriorityScheduler(String name, int highThreadNums, int lowThreadNums) {
        if (PatchProxy.applyVoidObjectIntInt(PriorityScheduler.class, "1", this, name, highThreadNums, lowThreadNums)) return;
        // Core and maximum are both the given count, so a pool never grows past it and extra tasks
        // wait in its queue.
        highPriorityExecutor = new KsApiSchedulerThreadPoolExecutor(
                highThreadNums,
                highThreadNums,
                1, TimeUnit.MINUTES,
                new PriorityBlockingQueue<>(),
                new DefaultThreadFactory(name + "-high")
        );
        lowPriorityExecutor = new KsApiSchedulerThreadPoolExecutor(
                lowThreadNums,
                lowThreadNums,
                1, TimeUnit.MINUTES,
                new LinkedBlockingQueue<>(),
                new DefaultThreadFactory(name + "-low")
        );

        // Lets even core threads exit after one idle minute, so an idle scheduler holds no
        // threads.
        highPriorityExecutor.allowCoreThreadTimeOut(true);
        lowPriorityExecutor.allowCoreThreadTimeOut(true);
        // Registered last, once both pools exist, because onSceneLeft uses them.
        ApiPriorityManager.getInstance().registerListener(this);
    }

    /**
     * Shares the scheduler's two pools; its own state is only the futures it submitted, so
     * disposing one worker cancels its tasks without touching those of other workers.
     */
    public static class PriorityWorker extends Worker {
        private CompositeDisposable disposables;

        private KsApiSchedulerThreadPoolExecutor highPriorityExecutor;

        private KsApiSchedulerThreadPoolExecutor lowPriorityExecutor;

        public PriorityWorker(@NonNull KsApiSchedulerThreadPoolExecutor highPriorityExecutor, @NonNull KsApiSchedulerThreadPoolExecutor lowPriorityExecutor) {
            if (PatchProxy.applyVoidTwoRefs(highPriorityExecutor, lowPriorityExecutor, this, PriorityWorker.class, "1")) return;
            disposables = new CompositeDisposable();
            this.highPriorityExecutor = highPriorityExecutor;
            this.lowPriorityExecutor = lowPriorityExecutor;
        }

        /**
         * 根据当前nqe动态计算超时, 实现非流畅环境中的请求降级(超时), -1代表不设置超时
         */
        private int calculateCurrentTimeout() {
            // Worked with the default thresholds (poor 10, mid 20): score 5 gives 3000 ms, score
            // 15 gives 5000 ms, and score 20 or more gives -1. A negative score matches neither
            // band and also gives -1.
            Object timeout = PatchProxy.apply(this, PriorityWorker.class, "8");
            if (timeout != PatchProxyResult.class) {
                return ((Number) timeout).intValue();
            }

            int score = ApiPriorityManager.getInstance().getNetScore();
            KLogger.d(TAG, "current score: " + score);

            if (isPoorNetwork(score)) {
                return sPrioritySchedulerConfig.get().poorNqeRunnableTimeoutMs;
            } else if (isMidNetwork(score)) {
                return sPrioritySchedulerConfig.get().midNqeRunnableTimeoutMs;
            } else {
                return -1;
            }
        }

        private boolean isMidNetwork(int score) {
            Object ret = PatchProxy.applyInt(PriorityWorker.class, "10", this, score);
            if (ret != PatchProxyResult.class) {
                return ((Boolean) ret).booleanValue();
            }
            // Half-open band from the poor threshold up to but excluding the mid threshold; scores
            // at or above the mid threshold fall through to no timeout.
            return score >= sPrioritySchedulerConfig.get().poorNqeScoreThreshold && score < sPrioritySchedulerConfig.get().midNqeScoreThreshold;
        }

        private boolean isPoorNetwork(int score) {
            Object ret = PatchProxy.applyInt(PriorityWorker.class, "9", this, score);
            if (ret != PatchProxyResult.class) {
                return ((Boolean) ret).booleanValue();
            }
            // The lower bound of 0 keeps a negative score out of the poor band.
            return score >= 0 && score < sPrioritySchedulerConfig.get().poorNqeScoreThreshold;
        }

        @Override
        public void dispose() {
            if (PatchProxy.applyVoid(this, PriorityWorker.class, "2")) return;
            // Once disposed, schedule returns an already-disposed handle and submits nothing more.
            disposables.dispose();
        }

        @Override
        public boolean isDisposed() {
            Object ret = PatchProxy.apply(this, PriorityWorker.class, "3");
            if (ret != PatchProxyResult.class) {
                return ((Boolean) ret).booleanValue();
            }
            return disposables.isDisposed();
        }

        @Override
        public Disposable schedule(Runnable run, long delay, TimeUnit unit) {
            if (PatchProxy.isSupport(PriorityWorker.class)) {
                Object ret = PatchProxy.applyThreeRefs(run, delay, unit, this, PriorityWorker.class, "4");
                if (ret != PatchProxyResult.class) {
                    return (Disposable) ret;
                }
            }

            // Delegates with a null request, so ApiPriorityManager's answer for a null request
            // decides the pool.
            return schedule(null, run);
        }

        /**
         * 当Request为高优时, 不开启动态超时策略
         */
        public Disposable schedule(@Nullable Request request, Runnable run) {
            Object ret = PatchProxy.applyTwoRefs(request, run, this, PriorityWorker.class, "5");
            if (ret != PatchProxyResult.class) {
                return (Disposable) ret;
            }
            // The pool is chosen once, here; a low-pool task changes pool only through
            // onSceneLeftInternal.
            if (disposables.isDisposed()) {
                return Disposables.disposed();
            } else {
                return ApiPriorityManager.getInstance().isHighPriority(request)
                        ? schedulerTaskOnPriorityExecutor(run)
                        : schedulerTaskOnLowPriorityExecutor(run);
            }
        }

        private Disposable schedulerTaskOnLowPriorityExecutor(Runnable run) {
            Object ret = PatchProxy.applyOneRefs(run, this, PriorityWorker.class, "7");
            if (ret != PatchProxyResult.class) {
                return (Disposable) ret;
            }
            KLogger.i(TAG, "schedulerTaskOnLowPriorityExecutor: " + run);

            // Takes the timeout path only when the flag is on and the queue is not a
            // PriorityBlockingQueue; with the LinkedBlockingQueue built in the constructor, the
            // flag alone decides. The timeout is fixed at submit time from the score at that
            // moment.
            Future<?> f =
                    // 优先队列上不支持开启动态超时
                    sPrioritySchedulerConfig.get().enableDynamicTimeoutStrategy && !(lowPriorityExecutor.getQueue() instanceof PriorityBlockingQueue)
                            ? lowPriorityExecutor.submitWithTimeout(run, calculateCurrentTimeout())
                            : lowPriorityExecutor.submit(run);
            // Adding d to the composite lets a whole-worker dispose reach this task as well.
            Disposable d = Disposables.fromFuture(f);
            disposables.add(d);
            // The returned handle wraps the future, so disposing it cancels the submitted future.
            return d;
        }

        private Disposable schedulerTaskOnPriorityExecutor(Runnable run) {
            Object ret = PatchProxy.applyOneRefs(run, this, PriorityWorker.class, "6");
            if (ret != PatchProxyResult.class) {
                return (Disposable) ret;
            }

            KLogger.i(TAG, "schedulerTaskOnPriorityExecutor: " + run);

            // High-pool tasks never get the dynamic timeout, whatever the config says.
            Future<?> f = highPriorityExecutor.submit(run);
            Disposable d = Disposables.fromFuture(f);
            disposables.add(d);
            return d;
        }
    }

    @Override
    public Worker createWorker() {
        Object ret = PatchProxy.apply(this, PriorityScheduler.class, "3");
        if (ret != PatchProxyResult.class) {
            return (Worker) ret;
        }

        // A fresh worker per call; all workers share the same two pools, so more workers do not
        // add threads.
        return new PriorityWorker(highPriorityExecutor, lowPriorityExecutor);
    }

    /**
     * 当页面上下文切换时, 转移低优队列中的高优任务
     */
    @Override
    public void onSceneLeft(String newSceneName) {
        // The transfer runs as a task on the high pool instead of on the listener's thread, so
        // this callback returns at once; the flag is re-read at every scene change.
        if (PatchProxy.applyVoidOneRefs(newSceneName, this, PriorityScheduler.class, "4")) return;
        if (sPrioritySchedulerConfig.get().enableTransferToHigh) {
            // 转移非高优队列上的高优任务
            highPriorityExecutor.execute(new SceneLeftPriorityRunnable());
        }
    }

    /**
     * Scans the low pool's queue and moves out entries that are KsFutureTask, currently high
     * priority and not yet started. All other entries, including runnables of other types, stay
     * where they are.
     */
    private void onSceneLeftInternal() {
        if(PatchProxy.applyVoid(this, PriorityScheduler.class, "5")) {
            return;
        }
        BlockingQueue<Runnable> lowQueue = lowPriorityExecutor.getQueue();
        KLogger.i(TAG, "onSceneLeft lowQueue size: " + lowQueue.size());
        List<Runnable> transferTasks = new ArrayList<>();
        // Holding the queue's monitor keeps out any other code that locks the same queue object
        // during the scan. iterator.remove takes each moved entry off this queue so it cannot also
        // run on the low pool.
        synchronized (lowQueue) {
            Iterator<Runnable> queueIterator = lowQueue.iterator();
            while (queueIterator.hasNext()) {
                Runnable nextTask = queueIterator.next();
                if (!(nextTask instanceof KsApiSchedulerThreadPoolExecutor.KsFutureTask)) {
                    continue;
                }
                // A task that has already started is left alone so it is not run a second time.
                if (!((KsApiSchedulerThreadPoolExecutor.KsFutureTask) nextTask).isHighPriority()
                        || ((KsApiSchedulerThreadPoolExecutor.KsFutureTask) nextTask).hasBeenRun()) {
                    KLogger.i(TAG, "onSceneLeft transfer task is not high priority task: " + nextTask);
                    continue;
                }
                transferTasks.add(nextTask);
                queueIterator.remove();
            }
        }
        KLogger.i(TAG, "onSceneLeft transferTasks size: " + transferTasks.size());
        // Resubmitted after leaving the synchronized block, so the high pool is not fed while the
        // low queue is still locked.
        for (Runnable runnable : transferTasks) {
            highPriorityExecutor.execute(runnable);
        }
    }

    @Override
    public Disposable scheduleDirect(Runnable run, @Nullable Request request) {
        Object ret = PatchProxy.applyTwoRefs(run, request, this, PriorityScheduler.class, "6");
        if (ret != PatchProxyResult.class) {
            return (Disposable) ret;
        }
        // Each direct call gets its own worker, so disposing the returned task cancels only this
        // call's futures.
        final Worker w = createWorker();
        // The runnable passes through any RxJava onSchedule hook before it is wrapped.
        final Runnable decoratedRun = RxJavaPlugins.onSchedule(run);
        final KsDisposeTask task = new KsDisposeTask(decoratedRun, w, request);
        // Only PriorityWorker accepts the request; any other Worker gets the task without it.
        if (w instanceof PriorityWorker) {
            ((PriorityWorker) w).schedule(request, task);
        } else {
            w.schedule(task);
        }
        // Returns the task, not the worker's handle, so a caller's dispose goes through
        // KsDisposeTask.dispose.
        return task;
    }

    /**
     * Wraps one direct-scheduled runnable with its worker and request, and is Comparable so tasks
     * can be ordered by request priority.
     */
    public static class KsDisposeTask implements Disposable, Runnable, SchedulerRunnableIntrospection, Comparable<KsDisposeTask> {

        /**
         * volatile so a thread other than the runner sees the flag set at the start of run.
         */
        public volatile boolean hasBeenRun = false;

        public Runnable decoratedRun;

        public Worker w;

        @Nullable
        public Request request;

        /**
         * Non-null only while run executes; dispose compares it with the calling thread.
         */
        public Thread runner;

        public KsDisposeTask(Runnable decoratedRun, Worker w, @Nullable Request request) {
            if (PatchProxy.applyVoidThreeRefs(decoratedRun, w, request, this, KsDisposeTask.class, "1")) return;
            this.decoratedRun = decoratedRun;
            this.w = w;
            this.request = request;
        }

        @Override
        public void dispose() {
            if (PatchProxy.applyVoid(this, KsDisposeTask.class, "3")) return;
            // When the task disposes itself from its own thread and the worker is a
            // NewThreadWorker, the worker is shut down instead of disposed. In every other case
            // the worker is disposed, which for PriorityWorker cancels every future it holds.
            if (runner == Thread.currentThread() && (w instanceof NewThreadWorker)) {
                ((NewThreadWorker) w).shutdown();
                return;
            }
            w.dispose();
        }

        @Override
        public boolean isDisposed() {
            Object ret = PatchProxy.apply(this, KsDisposeTask.class, "4");
            if (ret != PatchProxyResult.class) {
                return ((Boolean) ret).booleanValue();
            }
            return w.isDisposed();
        }

        @Override
        public Runnable getWrappedRunnable() {
            return this.decoratedRun;
        }

        @Override
        public void run() {
            if (PatchProxy.applyVoid(this, KsDisposeTask.class, "2")) return;
            // Set before the body runs, so it already reads true while the task is in progress.
            hasBeenRun = true;
            runner = Thread.currentThread();
            try {
                decoratedRun.run();
            } finally {
                // Disposes the worker whether the body returns or throws. runner is cleared only
                // after dispose, so the self-dispose check there still sees this thread.
                dispose();
                runner = null;
            }
        }

        public boolean hasBeenRun() {
            return hasBeenRun;
        }

        public boolean isHighPriority() {
            Object ret = PatchProxy.apply(this, KsDisposeTask.class, "7");
            if (ret != PatchProxyResult.class) {
                return ((Boolean) ret).booleanValue();
            }
            // Priority is looked up from the request on every call, so it follows whatever
            // ApiPriorityManager returns at that moment.
            return ApiPriorityManager.getInstance().isHighPriority(getPriority());
        }

        public int getPriority() {
            Object ret = PatchProxy.apply(this, KsDisposeTask.class, "6");
            if (ret != PatchProxyResult.class) {
                return ((Number) ret).intValue();
            }
            return ApiPriorityManager.getInstance().getPriority(request);
        }

        @Override
        public int compareTo(KsDisposeTask o) {
            Object ret = PatchProxy.applyOneRefs(o, this, KsDisposeTask.class, "5");
            if (ret != PatchProxyResult.class) {
                return ((Number) ret).intValue();
            }
            // A null request on either side makes the pair compare equal. Otherwise the order is
            // reversed: for priorities 5 and 2, compare(2, 5) = -1, so the 5 sorts first in a
            // PriorityBlockingQueue, which takes the smallest element first.
            if (request == null || o.request == null) {
                return 0;
            }
            return Integer.compare(o.getPriority(), this.getPriority());
        }
    }

    /**
     * Inner, non-static class so run can call the enclosing scheduler's onSceneLeftInternal. It is
     * Comparable because it is queued on the high pool's PriorityBlockingQueue, and compareTo
     * returns 0 for every pair of its own kind.
     */
    public class SceneLeftPriorityRunnable implements Runnable, Comparable<SceneLeftPriorityRunnable> {

        private SceneLeftPriorityRunnable() {

        }

        @Override
        public void run() {
            if (PatchProxy.applyVoid(this, SceneLeftPriorityRunnable.class, "1")) return;
            onSceneLeftInternal();
        }

        @Override
        public int compareTo(SceneLeftPriorityRunnable o) {
            return 0;
        }
    }
}
