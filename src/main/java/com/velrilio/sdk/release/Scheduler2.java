/*
 * Runs background work on thread pools built once by init and reports completion through an
 * optional callback. execute sends a single task to ioExecutor through executeSerial, which runs
 * its runnables in order on one pool thread and then calls doneCallback. The callback goes back to
 * the main thread when the caller was on it.
 */
package com.velrilio.sdk.release;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public final class Scheduler2 {
    public static final int CPU_COUNT;
    public final AtomicBoolean initialized;
    public Handler mainHandler;
    public ThreadPoolExecutor cpuExecutor;
    public ThreadPoolExecutor ioExecutor;
    public ThreadPoolExecutor simpleExecutor;

    static {
        // Pool sizes derive from this; with 4 processors the CPU pool has 5 threads and the IO
        // pool has 8.
        CPU_COUNT = Runtime.getRuntime().availableProcessors();
    }

    public Scheduler2() {
        super();
        this.initialized = new AtomicBoolean(false);
    }

    public void execute(Runnable task, DoneCallback doneCallback) {
        Runnable[] tasks = new Runnable[1];
        tasks[0] = task;
        // taskType is fixed to TASK_IO, so the switch always picks ioExecutor.
        TaskType taskType = TaskType.TASK_IO;
        ThreadPoolExecutor executor;
        switch (taskType) {
            case TASK_SIMPLE:
                executor = this.simpleExecutor;
                break;
            case TASK_CPU:
                executor = this.cpuExecutor;
                break;
            default:
                executor = this.ioExecutor;
                break;
        }
        this.executeSerial(executor, doneCallback, tasks);
    }

    public void executeSerial(ThreadPoolExecutor executor, DoneCallback doneCallback, Runnable... runnables) {
        // Before init, the batch is dropped and doneCallback is never called.
        if(!this.initialized.get()) {
            LoggerHolder.logger.e(() -> "SchedulerImpl:executeSerial; error: not init");
            return;
        }
        // An empty batch completes immediately on the calling thread without touching the pool.
        if (runnables.length == 0) {
            if (doneCallback != null) {
                doneCallback.onDone();
            }
            return;
        }
        // This is checked at submission, because the code inside the lambda runs on a pool thread.
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        // Each pool queues up to 100 tasks; when every thread is busy and the queue is full, the
        // default rejection policy makes execute throw RejectedExecutionException.
        executor.execute(() -> {
            // The finally block fires the callback even when a runnable throws; the remaining
            // runnables are then skipped.
            try {
                for (Runnable runnable : runnables) {
                    runnable.run();
                }
            } finally {
                if (doneCallback != null) {
                    // Deliver the callback on the main thread when the caller was on it
                    if (onMainThread) {
                        mainHandler.post(doneCallback::onDone);
                    } else {
                        doneCallback.onDone();
                    }
                }
            }
        });
    }

    /**
     * The check and set are separate steps, so the method is synchronized to build the pools only once.
     */
    public synchronized void init() {
        if(this.initialized.get()) {
            return;
        }

        ThreadFactory threadFactory = r -> {
            String name = String.format("SchedulerImpl-Thread-%d", Thread.activeCount());
            Thread thread = new Thread(r, name);
            if (null != null) {
                thread.setUncaughtExceptionHandler(null);
            }

            return thread;
        };
        this.cpuExecutor = new ThreadPoolExecutor(Scheduler2.CPU_COUNT + 1, Scheduler2.CPU_COUNT + 1, 60, TimeUnit.SECONDS, new ArrayBlockingQueue(100), threadFactory);
        this.ioExecutor = new ThreadPoolExecutor(Scheduler2.CPU_COUNT * 2, Scheduler2.CPU_COUNT * 2, 60, TimeUnit.SECONDS, new ArrayBlockingQueue(100), threadFactory);
        this.simpleExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(100), threadFactory);
        this.mainHandler = new Handler(Looper.getMainLooper());
        // This is set last so a caller that sees initialized as true also sees the pools and
        // handler assigned above.
        this.initialized.set(true);
    }
}
