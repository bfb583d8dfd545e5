/*
 * Collects per-web-view load metrics: a stay-time meter driven by onResume and onPause, per-type
 * cache counters and result sets, and memory, CPU and FPS profiling samples. Every sample comes
 * from buildProfiling, which asks the kernel extension for a resource dump on the io scheduler,
 * falls back to system memory figures, and delivers on the main thread after notifying the
 * optional update listener. recordEntryProfiling keeps one sample. startRecordProfilingClock
 * appends samples at a switch-set period until the view is collected or a set time has passed
 * after did_start_load_time. recordFmpCache copies the cache maps into separate fmp maps, and
 * reset restarts the meter and clears profiling state.
 */
package com.kwai.yoda.bridge;

import android.annotation.SuppressLint;
import android.os.SystemClock;
import android.util.Log;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.kuaishou.webkit.extension.KsWebExtensionStatics;
import com.kwai.middleware.azeroth.Azeroth2;
import com.kwai.middleware.azeroth.kwitch.IKwaiSwitch;
import com.kwai.middleware.azeroth.scheduler.AzerothSchedulers;
import com.kwai.middleware.skywalker.ext.RxExtKt;
import com.kwai.middleware.skywalker.utils.SystemUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.yoda.kernel.helper.GsonHelper;
import com.kwai.yoda.kernel.debug.YodaLogcat;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class LoadEventLogger {

    /**
     * Seconds between clock samples; used when no switch object exists and passed as the switch
     * default.
     */
    private static final long DEFAULT_PROFILING_RECORD_PERIOD = 1;
    /**
     * Seconds after did_start_load_time after which the clock stops; same fallback rule as the
     * period.
     */
    private static final long DEFAULT_PROFILING_RECORD_LATENCY = 5;

    private static final String TAG = "LoadEventLogger";
    public boolean mEnabled;
    public boolean mReused;
    public boolean mCached;

    private static final String KEY_KS_GPU_MEMORY = "gpu_memory";
    private static final String KEY_KS_NATIVE_MEMORY = "native_memory";
    private static final String KEY_KS_MEDIA_CODEC_COUNT = "media_codec_count";

    private static final String YODA_PROFILING_RECORD_PERIOD = "yoda_profiling_record_period";
    private static final String YODA_PROFILING_RECORD_LATENCY = "yoda_profiling_record_latency";
    private static final String YODA_ENABLE_WEBVIEW_PROFILING = "yoda_enable_webview_profiling";

    private StayTimeMeter mStayTimeMeter;

    /**
     * Single sample from recordEntryProfiling; null until it arrives and again after
     * cleanProfiling.
     */
    private YodaWebProfiling mEntryProfiling;
    /**
     * Appended to by the clock subscriber, which receives on the main thread; getClockProfilings
     * returns this same list.
     */
    private List<YodaWebProfiling> mClockProfilings;
    private Consumer<YodaWebProfiling> mProfilingUpdateListener;
    /**
     * A live subscription here makes startRecordProfilingClock return early; cleanProfiling
     * disposes it.
     */
    private Disposable mProfilingClockDisposable;
    /**
     * Last value given to setFps, copied into each sample as it is built; 0 until set.
     */
    private int mH5Fps;

    /**
     * Device total memory, read once; -1 means it has not been read yet.
     */
    private static long sTotalMemory = -1;

    /**
     * Keyed by resource type; getCacheState serializes this live map each time it is called.
     */
    private Map<String, AtomicInteger> mCacheStates;          // 标记最终完整资源状态
    /**
     * Each set is a CopyOnWriteArraySet, so the same result string added twice is kept once.
     */
    private Map<String, Set<String>> mCacheRecords;           // 资源加载类型拼装成一个 string 使用一个 set 进行收集

    /**
     * Filled by recordFmpCache with new AtomicInteger copies, so later setCacheState calls leave
     * it unchanged.
     */
    private Map<String, AtomicInteger> mFmpCacheStates;       // 只收集 fmp 之前的资源类型
    /**
     * Holds HashSet copies, so later appendCacheRecord calls do not reach it.
     */
    private Map<String, Set<String>> mFmpCacheRecords;        // 只收集 fmp 之前的资源加载类型

    /**
     * Sums foreground time in elapsedRealtime milliseconds across resume and pause; mTimeAmount
     * holds closed intervals and mLastResumeTime marks the start of the open one.
     */
    public static class StayTimeMeter {

        private long mTimeAmount;

        private long mLastResumeTime;

        private boolean mRunning;

        private StayTimeMeter() {
        }

        /**
         * While running, the open interval is added on the fly: 3000 ms banked, resumed at 10000,
         * read at 12500 gives 3000 + 12500 - 10000 = 5500.
         */
        public long getTimeAmount() {
            Object result = PatchProxy.apply(this, StayTimeMeter.class, "3");
            if (result != PatchProxyResult.class) {
                return ((Number) result).longValue();
            }
            if (mRunning) {
                return mTimeAmount + SystemClock.elapsedRealtime() - mLastResumeTime;
            } else {
                return mTimeAmount;
            }
        }

        /**
         * Banks the open interval only while running, so a second pause with no resume in between
         * adds nothing; mLastResumeTime > 0 skips the add if no start time was ever set.
         */
        public void onPause() {
            if (PatchProxy.applyVoid(this, StayTimeMeter.class, "2")) {
                return;
            }
            if (mRunning && mLastResumeTime > 0) {
                mTimeAmount += SystemClock.elapsedRealtime() - mLastResumeTime;
            }
            mRunning = false;
        }

        public void onResume() {
            if (PatchProxy.applyVoid(this, StayTimeMeter.class, "1")) {
                return;
            }
            // Starts the open interval at the current elapsedRealtime.
            mLastResumeTime = SystemClock.elapsedRealtime();
            mRunning = true;
        }

        /**
         * Drops banked time and moves the interval start to now without touching mRunning, so a
         * running meter keeps counting from zero and a paused one reads 0.
         */
        public void reset() {
            if (PatchProxy.applyVoid(this, StayTimeMeter.class, "4")) {
                return;
            }
            mLastResumeTime = SystemClock.elapsedRealtime();
            mTimeAmount = 0;
        }
    }

    /**
     * All collections and the meter are created here, so the getters for the maps and the clock
     * list return non-null objects.
     */
    public LoadEventLogger() {
        if (PatchProxy.applyVoid(this, LoadEventLogger.class, "2")) {
            return;
        }
        mClockProfilings = new ArrayList<>();
        mCacheStates = new HashMap<>();
        mCacheRecords = new HashMap<>();
        mFmpCacheStates = new HashMap<>();
        mFmpCacheRecords = new HashMap<>();
        mStayTimeMeter = new StayTimeMeter();
    }

    /**
     * The first call reads the device total and later calls reuse it; buildProfiling calls it from
     * its memory estimate.
     */
    @WorkerThread
    public static long getTotalMemory() {
        Object result = PatchProxy.apply(null, LoadEventLogger.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        if (sTotalMemory < 0) {
            sTotalMemory = SystemUtils.getTotalMemory(Azeroth2.INSTANCE.getAppContext());
        }
        return sTotalMemory;
    }

    /**
     * Emits exactly one sample and completes. The kernel dump is tried first and its callback
     * emits; if the request returns false or throws, the system estimate (total minus available
     * memory) is emitted at once with a media codec count of 0. Subscription runs on io, while
     * delivery and the listener run on the main thread.
     */
    private Observable<YodaWebProfiling> buildProfiling() {
        Object result = PatchProxy.apply(this, LoadEventLogger.class, "10");
        if (result != PatchProxyResult.class) {
            return (Observable<YodaWebProfiling>) result;
        }
        return Observable.create(new ObservableOnSubscribe<YodaWebProfiling>() {

            @Override
            public void subscribe(final ObservableEmitter<YodaWebProfiling> emitter) throws Exception {
                boolean success = false;
                try {
                    // The returned flag decides the path: only when it is false, or the call
                    // throws and it stays false, does the fallback below emit.
                    success = KsWebExtensionStatics.requestResourceDump(0, jsonObject -> {
                        long gpuMemory = jsonObject.optLong(KEY_KS_GPU_MEMORY);
                        long nativeMemory = jsonObject.optLong(KEY_KS_NATIVE_MEMORY);
                        int mediaCodecCount = jsonObject.optInt(KEY_KS_MEDIA_CODEC_COUNT);

                        // optLong returns 0 for a missing key, so when both keys are absent the
                        // sum is 0 and the system estimate is used instead.
                        long memory = gpuMemory + nativeMemory;
                        if (memory == 0) {
                            memory = getTotalMemory()
                                    - SystemUtils.getAvailMemory(Azeroth2.INSTANCE.getAppContext());
                            YodaLogcat.i(TAG, "getMemoryInKsCallbackFallback:" + memory);
                        } else {
                            YodaLogcat.i(TAG, "getMemoryInKsCallback: native="
                                    + nativeMemory + ", gpu=" + gpuMemory);
                        }

                        // Timestamp is wall-clock milliseconds, unlike the elapsedRealtime values
                        // the meter and clock use.
                        emitter.onNext(new YodaWebProfiling(System.currentTimeMillis(),
                                memory, mediaCodecCount,
                                getCpuUsage(), getH5Fps()));
                        emitter.onComplete();
                    });
                } catch (Throwable tr) {
                    // ignore it.
                }

                // Fallback path: the callback above is not expected to emit in this case, so only
                // one sample goes out.
                if (!success) {
                    long memory = getTotalMemory()
                            - SystemUtils.getAvailMemory(Azeroth2.INSTANCE.getAppContext());
                    YodaLogcat.i(TAG, "getMemoryFromSystemUtils:" + memory);
                    emitter.onNext(new YodaWebProfiling(System.currentTimeMillis(),
                            memory, 0, getCpuUsage(), getH5Fps()));
                    emitter.onComplete();
                }
            }
        }).subscribeOn(AzerothSchedulers.io()).observeOn(AzerothSchedulers.mainThread())
                .doOnNext(new Consumer<YodaWebProfiling>() {
                    @Override
                    public void accept(YodaWebProfiling yodaWebProfiling) throws Exception {
                        // Runs on the main thread before the subscriber stores the sample, for
                        // both entry and clock samples; a null listener is skipped.
                        if (mProfilingUpdateListener != null) {
                            mProfilingUpdateListener.accept(yodaWebProfiling);
                        }
                    }
                });
    }

    private float getCpuUsage() {
        Object result = PatchProxy.apply(this, LoadEventLogger.class, "11");
        if (result != PatchProxyResult.class) {
            return ((Number) result).floatValue();
        }
        return com.kwai.theater.utility.SystemUtil.readAdjustCpuUsage();
    }

    private long getRecordLatency() {
        Object result = PatchProxy.apply(this, LoadEventLogger.class, "9");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        IKwaiSwitch kwaiSwitch = Azeroth2.INSTANCE.getSwitch();
        // Switch value in seconds, 5 by default; a missing switch object also gives 5.
        return null != kwaiSwitch ? kwaiSwitch.getLongValue(null, YODA_PROFILING_RECORD_LATENCY, DEFAULT_PROFILING_RECORD_LATENCY) : DEFAULT_PROFILING_RECORD_LATENCY;
    }

    private long getRecordPeriod() {
        Object result = PatchProxy.apply(this, LoadEventLogger.class, "8");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        IKwaiSwitch kwaiSwitch = Azeroth2.INSTANCE.getSwitch();
        // Switch value in seconds, 1 by default; it is used as both the first delay and the
        // interval.
        return null != kwaiSwitch ? kwaiSwitch.getLongValue(null, YODA_PROFILING_RECORD_PERIOD, DEFAULT_PROFILING_RECORD_PERIOD) : DEFAULT_PROFILING_RECORD_PERIOD;
    }

    public boolean profilingRecordEnable() {
        Object result = PatchProxy.apply(this, LoadEventLogger.class, "7");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        IKwaiSwitch kwaiSwitch = Azeroth2.INSTANCE.getSwitch();
        // False when no switch object exists or the key is not set.
        return null != kwaiSwitch && kwaiSwitch.getBooleanValue(null, YODA_ENABLE_WEBVIEW_PROFILING, false);
    }

    /**
     * Clears the entry sample, stops the clock and empties the list. The recordEntryProfiling
     * subscription is not kept here, so a sample still pending can set mEntryProfiling after this.
     */
    public void cleanProfiling() {
        if (PatchProxy.applyVoid(this, LoadEventLogger.class, "4")) {
            return;
        }
        mEntryProfiling = null;
        if (mProfilingClockDisposable != null && !mProfilingClockDisposable.isDisposed()) {
            mProfilingClockDisposable.dispose();
        }
        mClockProfilings.clear();
    }

    /**
     * Each call takes a new sample and replaces mEntryProfiling when that sample arrives on the
     * main thread.
     */
    public void recordEntryProfiling() {
        if (PatchProxy.applyVoid(this, LoadEventLogger.class, "5")) {
            return;
        }
        RxExtKt.neverDispose(buildProfiling()
                .subscribe(new Consumer<YodaWebProfiling>() {
                    @Override
                    public void accept(YodaWebProfiling profiling) throws Exception {
                        mEntryProfiling = profiling;
                    }
                }, YodaLogcat::e));
    }

    @SuppressLint("NewApi")
    public void startRecordProfilingClock(final YodaBaseWebView webView) {
        if (PatchProxy.applyVoidOneRefs(webView, this, LoadEventLogger.class, "6")) {
            return;
        }
        if (mProfilingClockDisposable != null && !mProfilingClockDisposable.isDisposed()) {
            return;
        }
        // A weak reference lets the view be collected; a collected view ends the clock at the next
        // tick.
        final WeakReference<YodaBaseWebView> weakReference = new WeakReference<>(webView);
        // Period is read once per clock, so switch changes apply only to the next clock started.
        final long period = getRecordPeriod();
        // interval(period, period) waits a full period before the first tick: with period 1, ticks
        // come at 1 s, 2 s, 3 s and so on.
        mProfilingClockDisposable = Observable.interval(period, period, TimeUnit.SECONDS)
                .takeUntil(new io.reactivex.functions.Predicate<Long>() {
                    // takeUntil passes the tick that meets the condition before completing, so
                    // that tick still yields one last sample. With latency 5 the clock stops on
                    // the first tick more than 5000 ms after the load start. The stored start time
                    // is compared with elapsedRealtime, so it has to be on that clock.
                    @Override
                    public boolean test(Long index) throws Exception {
                        YodaBaseWebView yodaBaseWebView = weakReference.get();
                        Long firstLoadTime = null != yodaBaseWebView ? yodaBaseWebView.getSessionLogger()
                                .getSessionWebViewLoadModule().getMTimeStampRecordMap().get("did_start_load_time")
                                : null;

                        // Stops once the view is gone; while it lives with no load time recorded yet,
                        // the clock keeps running.
                        return null == yodaBaseWebView || (null != firstLoadTime
                                && (SystemClock.elapsedRealtime() - firstLoadTime) > TimeUnit.SECONDS.toMillis(getRecordLatency()));
                    }
                })
                .flatMap(new io.reactivex.functions.Function<Long, ObservableSource<YodaWebProfiling>>() {
                    // flatMap merges inner streams, so a dump slower than one period can overlap
                    // the next sample.
                    @Override
                    public ObservableSource<YodaWebProfiling> apply(Long index) throws Exception {
                        return buildProfiling();
                    }
                })
                .subscribe(new Consumer<YodaWebProfiling>() {
                    @Override
                    public void accept(YodaWebProfiling profiling) throws Exception {
                        // Called on the main thread, since each inner stream is observed there.
                        mClockProfilings.add(profiling);
                    }
                }, YodaLogcat::e, new Action() {
                    // Runs only on completion, not on dispose or error; the value returned by the
                    // script is ignored.
                    @Override
                    public void run() throws Exception {
                        YodaBaseWebView view = weakReference.get();
                        if (null != view) {
                            try {
                                view.evaluateJavascript("recording = false", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                    }
                                });
                            } catch (Throwable tr) {
                                YodaLogcat.w(Log.getStackTraceString(tr));
                            }
                        }
                    }
                });
    }

    public void onResume() {
        if (PatchProxy.applyVoid(this, LoadEventLogger.class, "12")) {
            return;
        }
        mStayTimeMeter.onResume();
    }

    public void onPause() {
        if (PatchProxy.applyVoid(this, LoadEventLogger.class, "13")) {
            return;
        }
        mStayTimeMeter.onPause();
    }

    /**
     * Restarts stay time from zero and clears all profiling state; the cache maps are kept.
     */
    public void reset() {
        if (PatchProxy.applyVoid(this, LoadEventLogger.class, "3")) {
            return;
        }
        mStayTimeMeter.reset();
        cleanProfiling();
    }

    /**
     * Milliseconds of stay time, including the open interval if the meter is running.
     */
    public long getWebViewStay() {
        Object result = PatchProxy.apply(this, LoadEventLogger.class, "14");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        return mStayTimeMeter.getTimeAmount();
    }

    /**
     * Returns the live map, so later appendCacheRecord calls show up in it.
     */
    public Map<String, Set<String>> getCacheRecords() {
        return mCacheRecords;
    }

    public String getCacheState() {
        Object result = PatchProxy.apply(this, LoadEventLogger.class, "15");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return GsonHelper.toJson(mCacheStates);
    }

    @Nullable
    public YodaWebProfiling getEntryProfiling() {
        return mEntryProfiling;
    }

    /**
     * try to get clock profilings.
     *
     * @return non-null list
     */
    @NonNull
    public List<YodaWebProfiling> getClockProfilings() {
        return mClockProfilings;
    }

    public void setProfilingUpdateListener(Consumer<YodaWebProfiling> listener) {
        mProfilingUpdateListener = listener;
    }

    /**
     * The counter is created on the first use of a type; three calls with "x" leave "x" at 3.
     */
    public void setCacheState(String type) {
        if (PatchProxy.applyVoidOneRefs(type, this, LoadEventLogger.class, "16")) {
            return;
        }
        AtomicInteger state = mCacheStates.get(type);

        if (state == null) {
            state = new AtomicInteger(0);
            mCacheStates.put(type, state);
        }

        state.incrementAndGet();
    }

    /**
     * The set for a type is created on first use; the same result added twice stays as one entry.
     */
    public void appendCacheRecord(String type, String result) {
        if (PatchProxy.applyVoidTwoRefs(type, result, this, LoadEventLogger.class, "17")) {
            return;
        }
        Set<String> cacheResults = mCacheRecords.get(type);

        if (cacheResults == null) {
            cacheResults = new CopyOnWriteArraySet<>();
            mCacheRecords.put(type, cacheResults);
        }

        cacheResults.add(result);
    }

    /**
     * Copies the counters and sets instead of sharing them. Keys are overwritten, not cleared, so
     * a type seen only in an earlier snapshot stays in the fmp maps.
     */
    public void recordFmpCache() {
        if (PatchProxy.applyVoid(this, LoadEventLogger.class, "18")) {
            return;
        }
        for (Map.Entry<String, AtomicInteger> entry : mCacheStates.entrySet()) {
            mFmpCacheStates.put(entry.getKey(), new AtomicInteger(entry.getValue().get()));
        }

        for (Map.Entry<String, Set<String>> entry : mCacheRecords.entrySet()) {
            mFmpCacheRecords.put(entry.getKey(), new HashSet<String>(entry.getValue()));
        }
    }

    /**
     * Live fmp map; it stays empty until recordFmpCache runs.
     */
    public Map<String, Set<String>> getFmpCacheRecords() {
        return mFmpCacheRecords;
    }

    public int getH5Fps() {
        return mH5Fps;
    }

    public void setFps(int fps) {
        mH5Fps = fps;
    }
}
