/*
 * Counts log entries per wall-clock second for one named logger and reports each finished second
 * through ReporterManager. Seconds at or above the limit are flagged as spines. The constructor
 * decides once whether counting runs, and from then on addLog drives everything: entering a new
 * second settles the previous one in handleLpsSpine, which may queue a SpineScene in spineMap.
 * When spines are enabled, a Timer thread drains spineMap in checkSpines and passes the batch to
 * the configured SpineHandler; quit stops that timer.
 */
package com.kwai.logger.lps;

import android.util.Log;

import com.kwai.logger.KwaiLog;
import com.kwai.logger.reporter.ReporterManager;
import com.kwai.middleware.skywalker.utils.SystemUtils;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

@API(level = APIAccessLevel.PUBLIC)
public class LpsMonitor {
    public static final String TAG = "LpsMonitor";

    private final String loggerIdentifier;
    /**
     * Spines waiting for the timer, keyed by epoch second, so each second is stored at most once.
     */
    private final ConcurrentHashMap<Long, SpineScene> spineMap;
    private LpsConfig config;
    // 是否开启 LPS 监听功能。由 config.enableLPSStatistic && lPSRatio 综合计算得来。
    private final boolean enableLps;

    /**
     * Entries counted so far in currentLogSecond. It starts at zero, so the first settled second
     * covers only logs since construction.
     */
    private long lps = 0;
    // 当前秒数。注意：该数据应该是精确到秒的
    private long currentLogSecond;
    // 尖刺定时器，仅app监控。
    private Timer timer;
    private TimerTask task;

    public LpsMonitor(String loggerIdentifier) {
        this.currentLogSecond = System.currentTimeMillis() / 1000;
        this.loggerIdentifier = loggerIdentifier;
        this.spineMap = new ConcurrentHashMap<>();
        this.config = KwaiLog.getKwaiLogConfig().getLpsConfig();

        // A missing config disables counting for this instance's whole life, since enableLps is
        // final.
        if (config == null) {
            this.enableLps = false;
            Log.i(TAG, loggerIdentifier + " config配置不存在");
        } else {
            // 注意：这里只在主进程开启。
            this.enableLps = "app".equals(loggerIdentifier)
                    && SystemUtils.isInMainProcess(KwaiLog.getContext())
                    && config.enableLPSStatistic && Math.random() * config.lPSRatio <= 1;

            // Sampling example: with lPSRatio 10, Math.random()*10 <= 1 holds about one time in
            // ten; a ratio of 0 or 1 always passes.
            Log.i(TAG, loggerIdentifier + " 展示config配置: " + config + ", 采样结果: " + enableLps);
            if (enableLps) {
                Log.i(TAG, loggerIdentifier + " 启用 LPS 检查! " + config);
                initSpineHandler();
            }
        }

    }

    private void checkSpines() {
        SpineHandler handler = KwaiLog.getKwaiLogConfig().getSpineHandler();
        List<Long> keys = new ArrayList<>();
        List<SpineScene> list = new ArrayList<>();
        for (Map.Entry<Long, SpineScene> entry : spineMap.entrySet()) {
            // The conditional remove takes only entries still holding the scene seen here, so a
            // scene put concurrently stays for the next run.
            if (spineMap.remove(entry.getKey(), entry.getValue())) {
                keys.add(entry.getKey());
                list.add(entry.getValue());
            }
        }
        // Without a handler, the drained spines are dropped, not kept.
        if (list.size() > 0 && handler != null) {

            Log.i(TAG, "spines: " + keys);

            handler.detectLogSpines(this.loggerIdentifier, list);
        }
    }

    //  20:16:03
    private String getDateString(long time) {
        // Builds a new formatter on each call, since SimpleDateFormat is not thread-safe; it
        // formats in the device time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        Date date = new Date(time * 1000);
        return dateFormat.format(date);
    }

    private void handleLpsSpine(long lps, long second) {
        // Example with limit 500: 620 logs are reported as a spine and queued if spines are on;
        // 300 logs are reported only on a second divisible by 10.
        if (lps >= config.lPSSpineLimitValue) {
            Log.i(TAG, "time: " + getDateString(second) + ", lps: " + lps + "【尖刺】");
            ReporterManager.get().logLpsReport(loggerIdentifier, lps, second, true, "default");
            if (this.config.enableLPSSpine) {
                spineMap.put(second, new SpineScene(second, lps));
            }
        } else {
            Log.i(TAG, "time: " + getDateString(second) + ", lps: " + lps);
            // 总是上传10s一次
            if (second % 10 == 0) {
                ReporterManager.get().logLpsReport(loggerIdentifier, lps, second, false, "default");
            }
        }
    }

    private void initSpineHandler() {
        if (this.config.enableLPSSpine) {
            task = new TimerTask() {
                @Override
                public void run() {
                    // 检查并清理已取出的尖刺
                    checkSpines();
                }
            };

            timer = new Timer();
            // Delay and period are in milliseconds, so an interval of 5 drains every 5000 ms;
            // Timer rejects a period of zero or less.
            timer.schedule(
                    task,
                    config.lPSSpineInterval * 1000,
                    config.lPSSpineInterval * 1000
            );
        }
    }

    // 按秒统计日志条数，进入新的一秒时结算上一秒的 lps
    public void addLog(long time) {
        if (!enableLps) {
            return;
        }
        // Example: 1000500 and 1000900 both count in second 1000; then 1001200 settles 1000 with 2
        // and restarts at 1. Earlier seconds are ignored, and empty seconds are never reported.
        long logSecond = time / 1000;
        if (logSecond == currentLogSecond) {
            ++lps;
        } else if (logSecond > currentLogSecond) {
            handleLpsSpine(lps, currentLogSecond);
            lps = 1;
            currentLogSecond = logSecond;
        }
    }

    /**
     * Stops the spine timer; spines still in spineMap are not handed to the handler.
     */
    public void quit() {
        if (task != null) {
            task.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
    }

}
