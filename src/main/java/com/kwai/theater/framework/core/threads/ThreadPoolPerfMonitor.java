/*
 * Samples thread pool statistics at intervals and reports them through KCLogReporter. init parses
 * a JSON config on Async and, with a chance of about 1 in rateReciprocal, calls start. start turns
 * on the executor monitoring flags and posts a polling task to a dedicated HandlerThread. Each
 * poll registers global pools it has not seen before, reports one ThreadPoolPerfInfo per
 * registered pool plus a "total" entry, and then reschedules itself every interval ms until
 * threshold polls have run. Two concurrent maps keyed by executor hold the last completed-task
 * count and the pool name; getPerfInfo updates the first, so each sample reports a delta.
 */
package com.kwai.theater.framework.core.threads;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

import com.kwai.theater.core.log.Logger;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Async;
import com.kwai.theater.utility.threads.GlobalThreadPools;
import com.kwai.theater.utility.threads.threadpool.KsAdScheduledThreadPoolExecutor;
import com.kwai.theater.utility.threads.threadpool.KsAdThreadPoolExecutor;
import com.kwai.theater.utility.threads.threadpool.TaskWaitTimeCalculator;

import java.util.AbstractMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public class ThreadPoolPerfMonitor {
    public static final String TAG;
    /**
     * Last completed-task count seen for each executor; it is the baseline for the next delta.
     */
    private static final ConcurrentHashMap<ThreadPoolExecutor, Long> completedTaskCountMap;
    /**
     * Registered executors and their names; its key set drives each poll.
     */
    private static final ConcurrentHashMap<ThreadPoolExecutor, String> poolNameMap;
    /**
     * Delay between polls in ms, copied from the config in start and stamped into each sample.
     */
    private static long interval;
    private static int pollingCount;
    private static int pollingThreshold;
    /**
     * Assigned before the sampling draw, so it keeps the config value even when this launch is not
     * sampled.
     */
    private static int rateReciprocal;
    /**
     * elapsedRealtime taken at start; samples report the time elapsed since this moment.
     */
    private static long startTime;

    static {
        TAG = "ThreadPoolPerfMonitor";
        completedTaskCountMap = new ConcurrentHashMap<>();
        poolNameMap = new ConcurrentHashMap<>();
    }

    /**
     * Builds a snapshot of the executor's sizes and queue, plus the tasks completed since the
     * previous call for the same executor, and returns null for a null executor. Example: with a
     * stored count of 40 and getCompletedTaskCount now at 55, taskSuccessCount is 15 and 55 is
     * stored.
     */
    public static ThreadPoolPerfInfo getPerfInfo(ThreadPoolExecutor threadPoolExecutor, String poolName) {
        // PatchProxy may supply a replacement result; PatchProxyResult.class means it did not, so
        // the body runs.
        Object patchResult = PatchProxy.applyTwoRefs(threadPoolExecutor, poolName, null, ThreadPoolPerfMonitor.class, "4");
        if (patchResult != PatchProxyResult.class) {
            return (ThreadPoolPerfInfo) patchResult;
        }
        if (threadPoolExecutor == null) {
            return null;
        }
        ThreadPoolPerfInfo threadPoolPerfInfo = new ThreadPoolPerfInfo();
        threadPoolPerfInfo.poolName = poolName;
        threadPoolPerfInfo.corePoolSize = threadPoolExecutor.getCorePoolSize();
        threadPoolPerfInfo.maxPoolSize = threadPoolExecutor.getMaximumPoolSize();
        threadPoolPerfInfo.currentPoolSize = threadPoolExecutor.getPoolSize();
        threadPoolPerfInfo.activeCount = threadPoolExecutor.getActiveCount();
        threadPoolPerfInfo.queueSize = threadPoolExecutor.getQueue() == null ? 0 : threadPoolExecutor.getQueue().size();
        // An executor missing from the map starts from 0, so its first delta equals its whole
        // completed count.
        long previousCount = completedTaskCountMap.containsKey(threadPoolExecutor) && completedTaskCountMap.get(threadPoolExecutor) != null ? completedTaskCountMap.get(threadPoolExecutor).longValue() : 0L;
        long completedTaskCount = threadPoolExecutor.getCompletedTaskCount();
        threadPoolPerfInfo.taskSuccessCount = completedTaskCount - previousCount;
        // Storing the new count means each call consumes the delta; an immediate second call
        // reports only the tasks finished in between.
        completedTaskCountMap.put(threadPoolExecutor, Long.valueOf(completedTaskCount));
        // Only executors that implement TaskWaitTimeCalculator supply an average wait; all others
        // report 0.
        if (threadPoolExecutor instanceof TaskWaitTimeCalculator) {
            threadPoolPerfInfo.taskWaitAvgTime = ((TaskWaitTimeCalculator) threadPoolExecutor).getTaskWaitTimeAvg();
        } else {
            threadPoolPerfInfo.taskWaitAvgTime = 0L;
        }
        // Before start has run, startTime is 0, so this value is the time since boot.
        threadPoolPerfInfo.passTimeStamp = SystemClock.elapsedRealtime() - startTime;
        threadPoolPerfInfo.interval = interval;
        threadPoolPerfInfo.funcRatioCount = rateReciprocal;
        return threadPoolPerfInfo;
    }

    /**
     * Returns at once, because parsing and the sampling draw run through Async. An empty config,
     * unparsable JSON or a rateReciprocal of 0 leave monitoring off.
     */
    public static void init(final String configString) {
        if (PatchProxy.applyVoidOneRefs(configString, null, ThreadPoolPerfMonitor.class, "2")) {
            return;
        }
        Async.execute(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (TextUtils.isEmpty(configString)) {
                    return;
                }
                ThreadPoolPerfMonitorConfig config = ThreadPoolPerfMonitor.parseConfig(configString);
                if (config == null || config.rateReciprocal == 0) {
                    return;
                }
                ThreadPoolPerfMonitor.rateReciprocal = config.rateReciprocal;
                // sample roughly one in rateReciprocal launches
                if (Math.random() * ThreadPoolPerfMonitor.rateReciprocal >= 1.0d) {
                    return;
                }
                // Reached when random times rateReciprocal is below 1: with a value of 10 the
                // random number must be below 0.1, and with a value of 1 every launch passes.
                ThreadPoolPerfMonitor.start(config);
            }
        });
    }

    /**
     * Registers an executor with its current completed count as the baseline, so its first sample
     * counts only tasks finished after this call. Registering it again resets the baseline. The
     * executor must be non-null.
     */
    public static void monitorThreadPool(ThreadPoolExecutor threadPoolExecutor, String poolName) {
        if (PatchProxy.applyVoidTwoRefs(threadPoolExecutor, poolName, null, ThreadPoolPerfMonitor.class, "1")) {
            return;
        }
        completedTaskCountMap.put(threadPoolExecutor, Long.valueOf(threadPoolExecutor.getCompletedTaskCount()));
        poolNameMap.put(threadPoolExecutor, poolName);
    }

    /**
     * Returns null for empty input, or when JSON parsing throws, in which case the exception is
     * only logged; the fields are read by ThreadPoolPerfMonitorConfig.parseJson.
     */
    public static ThreadPoolPerfMonitorConfig parseConfig(String configString) {
        Object patchResult = PatchProxy.applyOneRefs(configString, null, ThreadPoolPerfMonitor.class, "5");
        if (patchResult != PatchProxyResult.class) {
            return (ThreadPoolPerfMonitorConfig) patchResult;
        }
        if (TextUtils.isEmpty(configString)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(configString);
            ThreadPoolPerfMonitorConfig threadPoolPerfMonitorConfig = new ThreadPoolPerfMonitorConfig();
            threadPoolPerfMonitorConfig.parseJson(jsonObject);
            return threadPoolPerfMonitorConfig;
        } catch (Exception e) {
            Logger.i(TAG, e.toString());
            return null;
        }
    }

    /**
     * Sets the monitoring flags on both executor types, copies interval and threshold, and starts
     * polling at once on a new looper thread.
     */
    private static void start(ThreadPoolPerfMonitorConfig threadPoolPerfMonitorConfig) {
        if (PatchProxy.applyVoidOneRefs(threadPoolPerfMonitorConfig, null, ThreadPoolPerfMonitor.class, "3")) {
            return;
        }
        KsAdThreadPoolExecutor.monitoring = true;
        KsAdScheduledThreadPoolExecutor.monitoring = true;
        interval = threadPoolPerfMonitorConfig.interval;
        pollingThreshold = threadPoolPerfMonitorConfig.threshold;
        // A dedicated looper keeps polling off the caller's thread; the looper is quit after the
        // last poll.
        HandlerThread handlerThread = new HandlerThread("pollingHT");
        handlerThread.start();
        final Handler handler = new Handler(handlerThread.getLooper());
        // Taken just before the first post, so the first sample's passTimeStamp is close to 0.
        startTime = SystemClock.elapsedRealtime();
        handler.post(new SafeRunnable() {
            @Override
            public void doTask() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                // Picks up pools created since the last poll; a name already registered, or an
                // executor already in the baseline map, is skipped so its baseline is not reset.
                for (String poolName : GlobalThreadPools.getPoolNames()) {
                    if (poolName != null && !ThreadPoolPerfMonitor.poolNameMap.containsValue(poolName)) {
                        ExecutorService threadPoolByName = GlobalThreadPools.getThreadPoolByName(poolName);
                        // Only ThreadPoolExecutor instances expose the statistics read by
                        // getPerfInfo.
                        if (threadPoolByName != null && (threadPoolByName instanceof ThreadPoolExecutor) && !ThreadPoolPerfMonitor.completedTaskCountMap.containsKey(threadPoolByName)) {
                            ThreadPoolPerfMonitor.monitorThreadPool((ThreadPoolExecutor) threadPoolByName, poolName);
                        }
                    }
                }
                int i = 0;
                // Iterates the live key set; ConcurrentHashMap iteration tolerates registrations
                // made concurrently.
                for (ThreadPoolExecutor threadPoolExecutor : ((AbstractMap<ThreadPoolExecutor, String>) ThreadPoolPerfMonitor.poolNameMap).keySet()) {
                    String poolName = ThreadPoolPerfMonitor.poolNameMap.get(threadPoolExecutor);
                    i += threadPoolExecutor.getPoolSize();
                    ThreadPoolPerfInfo perfInfo = ThreadPoolPerfMonitor.getPerfInfo(threadPoolExecutor, poolName);
                    if (perfInfo != null) {
                        KCLogReporter.reportThreadPoolPerfInfo(perfInfo);
                    }
                }
                // The total entry carries only its name and the summed pool size; every other
                // field stays 0.
                ThreadPoolPerfInfo threadPoolPerfInfo = new ThreadPoolPerfInfo();
                threadPoolPerfInfo.poolName = "total";
                threadPoolPerfInfo.currentPoolSize = i;
                KCLogReporter.reportThreadPoolPerfInfo(threadPoolPerfInfo);
                // Example: a threshold of 5 gives polls at 0, interval, and so on up to 4 times
                // interval, and then the looper quits; a threshold of 0 or 1 gives a single poll.
                ThreadPoolPerfMonitor.pollingCount++;
                if (ThreadPoolPerfMonitor.pollingCount < ThreadPoolPerfMonitor.pollingThreshold) {
                    handler.postDelayed(this, ThreadPoolPerfMonitor.interval);
                } else {
                    handler.getLooper().quit();
                }
            }
        });
    }
}
