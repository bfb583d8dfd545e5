/*
 * Runs delayed and periodic tasks on a scheduled pool and, while the static monitoring flag is on,
 * measures how long each task waits between submission and the start of its run. execute stamps
 * the submitted Runnable with SystemClock.elapsedRealtime in startTimeMap. decorateTask moves that
 * stamp onto the wrapper the workers actually run. beforeExecute looks the wrapper up, folds the
 * wait into a running average and drops the entry, and getTaskWaitTimeAvg exposes that average
 * through TaskWaitTimeCalculator.
 */
package com.kwai.theater.utility.threads.threadpool;

import android.os.SystemClock;

import com.kwai.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;

public class KsAdScheduledThreadPoolExecutor extends ScheduledThreadPoolExecutor implements TaskWaitTimeCalculator {
    /**
     * Shared by all instances and read in both execute and beforeExecute, so a task is counted
     * only if the flag is on both when it is submitted and when it starts.
     */
    public static volatile boolean monitoring;
    /**
     * Each key is first the submitted Runnable and then the decorated future. An entry is removed
     * once its task starts while monitoring is on.
     */
    private ConcurrentHashMap<Runnable, Long> startTimeMap;
    private int taskCountNum;
    private long taskWaitTimeAvg;

    public KsAdScheduledThreadPoolExecutor(int corePoolSize) {
        super(corePoolSize);
        // The fields are set only when PatchProxy.applyVoidInt returns false, and the other
        // constructors follow the same pattern.
        if (!PatchProxy.applyVoidInt(KsAdScheduledThreadPoolExecutor.class, "1", this, corePoolSize)) {
            this.startTimeMap = new ConcurrentHashMap();
            this.taskWaitTimeAvg = 0L;
            this.taskCountNum = 0;
        }
    }

    public KsAdScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory) {
        super(corePoolSize, threadFactory);
        if (!PatchProxy.applyVoidIntObject(KsAdScheduledThreadPoolExecutor.class, "2", this, corePoolSize, threadFactory)) {
            this.startTimeMap = new ConcurrentHashMap();
            this.taskWaitTimeAvg = 0L;
            this.taskCountNum = 0;
        }
    }

    public KsAdScheduledThreadPoolExecutor(int corePoolSize, RejectedExecutionHandler handler) {
        super(corePoolSize, handler);
        if (!PatchProxy.applyVoidIntObject(KsAdScheduledThreadPoolExecutor.class, "3", this, corePoolSize, handler)) {
            this.startTimeMap = new ConcurrentHashMap();
            this.taskWaitTimeAvg = 0L;
            this.taskCountNum = 0;
        }
    }

    public KsAdScheduledThreadPoolExecutor(int corePoolSize, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, threadFactory, handler);
        if (!PatchProxy.applyVoidIntObjectObject(KsAdScheduledThreadPoolExecutor.class, "4", this, corePoolSize, threadFactory, handler)) {
            this.startTimeMap = new ConcurrentHashMap();
            this.taskWaitTimeAvg = 0L;
            this.taskCountNum = 0;
        }
    }

    public void execute(Runnable command) {
        if (PatchProxy.applyVoidOneRefs(command, this, KsAdScheduledThreadPoolExecutor.class, "5")) {
            return;
        }
        if (monitoring) {
            // The stamp is taken before super.execute, so any delay inside the pool before the
            // task starts counts toward the measured wait.
            this.startTimeMap.put(command, SystemClock.elapsedRealtime());
        }
        super.execute(command);
    }

    protected <V> RunnableScheduledFuture<V> decorateTask(Runnable runnable, RunnableScheduledFuture<V> task) {
        RunnableScheduledFuture<V> decorated = super.decorateTask(runnable, task);
        // Workers receive the wrapped task, so move the recorded start time onto the wrapper.
        Long startTime = this.startTimeMap.remove(runnable);
        if (startTime != null) {
            this.startTimeMap.put(decorated, startTime);
        }
        return decorated;
    }

    public void beforeExecute(Thread t, Runnable r) {
        if (PatchProxy.applyVoidTwoRefs(t, r, this, KsAdScheduledThreadPoolExecutor.class, "6")) {
            return;
        }
        super.beforeExecute(t, r);
        if (monitoring && this.startTimeMap.containsKey(r)) {
            Long startTime = this.startTimeMap.get(r);
            if (startTime != null) {
                long waitTime = SystemClock.elapsedRealtime() - startTime.longValue();
                // Only waits from 0 up to just under 1,800,000 ms (thirty minutes) enter the
                // average. An out-of-range stamp is still removed below.
                if (waitTime >= 0 && waitTime < 1800000) {
                    // This is an incremental mean with integer division. With an average of 10
                    // over 3 tasks and a new wait of 30, the result is (10*3+30)/4 = 15 and the
                    // count becomes 4.
                    this.taskWaitTimeAvg = ((this.taskWaitTimeAvg * ((long) this.taskCountNum)) + waitTime) / ((long) (this.taskCountNum + 1));
                    this.taskCountNum++;
                }
                this.startTimeMap.remove(r);
            }
        }
    }

    public long getTaskWaitTimeAvg() {
        return this.taskWaitTimeAvg;
    }
}
