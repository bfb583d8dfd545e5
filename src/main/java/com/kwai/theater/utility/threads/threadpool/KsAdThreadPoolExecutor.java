/*
 * Runs tasks on a thread pool and, while the static monitoring flag is on, measures the time each
 * task spends between execute and the start of its run, keeping a running average of it. execute
 * stores SystemClock.elapsedRealtime for the command in startTimeMap. beforeExecute runs on the
 * worker just before the task, looks up the same Runnable, updates taskWaitTimeAvg and
 * taskCountNum, and removes the entry. Unlike the scheduled variant, no re-keying is needed,
 * because ThreadPoolExecutor hands workers the Runnable that was passed to execute.
 */
package com.kwai.theater.utility.threads.threadpool;

import android.os.SystemClock;

import com.kwai.robust.PatchProxy;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class KsAdThreadPoolExecutor extends ThreadPoolExecutor implements TaskWaitTimeCalculator {
    /**
     * Shared by all instances. A task's wait is counted only if the flag is on both at submission
     * and when the task starts.
     */
    public static volatile boolean monitoring;
    private ConcurrentHashMap<Runnable, Long> startTimeMap;
    /**
     * Number of waits folded into taskWaitTimeAvg, used as the weight of the old average when a
     * new wait is added.
     */
    private int taskCountNum;
    private long taskWaitTimeAvg;

    public KsAdThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
        // The fields are set when PatchProxy does not support this class or when its applyVoid
        // call returns false.
        if (!PatchProxy.isSupport(KsAdThreadPoolExecutor.class) || !PatchProxy.applyVoid(new Object[]{Integer.valueOf(corePoolSize), Integer.valueOf(maximumPoolSize), Long.valueOf(keepAliveTime), unit, workQueue}, this, KsAdThreadPoolExecutor.class, "1")) {
            this.startTimeMap = new ConcurrentHashMap();
            this.taskWaitTimeAvg = 0L;
            this.taskCountNum = 0;
        }
    }

    public KsAdThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
        if (!PatchProxy.isSupport(KsAdThreadPoolExecutor.class) || !PatchProxy.applyVoid(new Object[]{Integer.valueOf(corePoolSize), Integer.valueOf(maximumPoolSize), Long.valueOf(keepAliveTime), unit, workQueue, threadFactory}, this, KsAdThreadPoolExecutor.class, "2")) {
            this.startTimeMap = new ConcurrentHashMap();
            this.taskWaitTimeAvg = 0L;
            this.taskCountNum = 0;
        }
    }

    public KsAdThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, handler);
        if (!PatchProxy.isSupport(KsAdThreadPoolExecutor.class) || !PatchProxy.applyVoid(new Object[]{Integer.valueOf(corePoolSize), Integer.valueOf(maximumPoolSize), Long.valueOf(keepAliveTime), unit, workQueue, handler}, this, KsAdThreadPoolExecutor.class, "3")) {
            this.startTimeMap = new ConcurrentHashMap();
            this.taskWaitTimeAvg = 0L;
            this.taskCountNum = 0;
        }
    }

    public KsAdThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory, RejectedExecutionHandler handler) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
        if (!PatchProxy.isSupport(KsAdThreadPoolExecutor.class) || !PatchProxy.applyVoid(new Object[]{Integer.valueOf(corePoolSize), Integer.valueOf(maximumPoolSize), Long.valueOf(keepAliveTime), unit, workQueue, threadFactory, handler}, this, KsAdThreadPoolExecutor.class, "4")) {
            this.startTimeMap = new ConcurrentHashMap();
            this.taskWaitTimeAvg = 0L;
            this.taskCountNum = 0;
        }
    }

    public void execute(Runnable command) {
        if (PatchProxy.applyVoidOneRefs(command, this, KsAdThreadPoolExecutor.class, "5")) {
            return;
        }
        if (monitoring) {
            // A command submitted twice before either run starts keeps only the later stamp, since
            // the map holds one value per key.
            this.startTimeMap.put(command, SystemClock.elapsedRealtime());
        }
        super.execute(command);
    }

    public void beforeExecute(Thread t, Runnable r) {
        if (PatchProxy.applyVoidTwoRefs(t, r, this, KsAdThreadPoolExecutor.class, "6")) {
            return;
        }
        super.beforeExecute(t, r);
        // Tasks submitted while monitoring was off have no entry and are skipped here.
        if (monitoring && this.startTimeMap.containsKey(r)) {
            Long startTime = this.startTimeMap.get(r);
            if (startTime != null) {
                long waitTime = SystemClock.elapsedRealtime() - startTime.longValue();
                // Waits below zero, or of 1,800,000 ms (thirty minutes) or more, are left out of
                // the average, but the entry is still removed.
                if (waitTime >= 0 && waitTime < 1800000) {
                    // For example, with an average of 20 over 4 tasks and a new wait of 5, the
                    // result is (20*4+5)/5 = 17 after integer division, and the count becomes 5.
                    this.taskWaitTimeAvg = ((this.taskWaitTimeAvg * ((long) this.taskCountNum)) + waitTime) / ((long) (this.taskCountNum + 1));
                    this.taskCountNum++;
                }
                this.startTimeMap.remove(r);
            }
        }
    }

    /**
     * Returns 0 until at least one wait has been counted.
     */
    public long getTaskWaitTimeAvg() {
        return this.taskWaitTimeAvg;
    }
}
