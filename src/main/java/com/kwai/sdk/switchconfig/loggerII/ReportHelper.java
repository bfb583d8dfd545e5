/*
 * Turns switch configurations into report events (valid, update, affect, hold) and sends them
 * through the LogReporter as JSON arrays, one array per event name. Each event is built by
 * comparing a switch with an earlier state, either a baseline kept in SharedPreferences or an old
 * config passed in by the caller. Sending is gated by comparing the device hash with per-kind
 * sample rates held in ChangeInfo and HoldInfo. Those rates are loaded from SharedPreferences at
 * construction and replaced by heartbeat data. Valid and affect events are buffered in a
 * concurrent map and drained by changeReportImpl on a dedicated single thread, while hold reports
 * run on a second thread driven by timers from startNormalReport. Crash-event work is handed to a
 * ReportCrashEventHelper that is created later, on demand.
 */
package com.kwai.sdk.switchconfig.loggerII;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.async.Async;
import com.kwai.sdk.switchconfig.EmptyUtil;
import com.kwai.sdk.switchconfig.SharedPreferenceProvider;
import com.kwai.sdk.switchconfig.SwitchConfig;
import com.kwai.sdk.switchconfig.SwitchConfigConstant;
import com.kwai.sdk.switchconfig.internal.SwitchConfigParser;
import com.kwai.sdk.switchconfig.internal.SwitchConfigStorageManager;
import com.velbeno.utility.CollectionUtils;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ReportHelper implements IReportHelper {

    /**
     * Change timer period in milliseconds: 10 * 1000 = 10000 ms, so the change consumer runs every
     * 10 seconds and its first run comes after 10 seconds, not at start.
     */
    private static final long mChangeReportInterval = 10 * 1000L;

    /**
     * SharedPreferences key under which the raw report-info JSON string is kept; it is read at
     * construction and rewritten by updateReportInfoFromHeartBeat.
     */
    private static final String REPORT_INFO = "report_info";
    // 上报缓存事件的初始容量
    private static final int REPORT_LIST_CAPACITY = 200;
    /**
     * Stays null until initSwitchCrashEvent runs, so every method that uses it checks for null
     * first and does nothing without it.
     */
    @Nullable
    private ReportCrashEventHelper mReportCrashEventHelper;
    private Gson mGson;
    /**
     * Becomes true only after the crash helper has been assigned; initSwitchCrashEvent checks it
     * first so later calls return at once.
     */
    private AtomicBoolean mCrashEventHelperAtomic;
    private Object mCrashEventHelperLock;
    private String mSource;
    /**
     * Compared against each sample rate with <=. Example: a hash of 0.3 reports when the rate is
     * 0.5 but not when it is 0.2.
     */
    private double mDeviceHash;
    private SwitchConfigStorageManager mStorageManager;
    /**
     * Set by onUserChanged and cleared by the next reportUpdateEvents call, which skips exactly
     * one update report.
     */
    private boolean mIsUserChanged;
    /**
     * Starts as the constructor's isInit; the first reportUpdateEvents call clears it and skips
     * reporting.
     */
    private boolean mIsInit;
    /**
     * Starts equal to isInit; while true, the next reportValidEvents first records every switch as
     * a baseline, then clears this flag.
     */
    private boolean mIsAllSwitchUnreported;
    /**
     * Pending valid and affect events, keyed by their preference keys. A second event for the same
     * switch and kind replaces the first one until changeReportImpl drains the map.
     */
    private Map<String, ReportEvent> mReportEventMap;

    private LogReporter mLogReporter;

    private Disposable mHoldReportDisposable;
    private Disposable mChangeReportDisposable;

    private ChangeInfo mChangeInfo;
    private HoldInfo mHoldInfo;

    /**
     * Both executors are single-threaded and wrapped as schedulers below, so change work and hold
     * work each run one task at a time on their own thread.
     */
    private ExecutorService mChangeReportThreadExecutor;
    private ExecutorService mHoldReportThreadExecutor;
    private Scheduler mChangeReportScheduler;
    private Scheduler mHoldReportScheduler;

    private SharedPreferences mReportHelperSharedPreferences;

    public ReportHelper(Context context, SharedPreferenceProvider sharedPreferenceProvider, double deviceHash, @NonNull LogReporter logReporter, @NonNull SwitchConfigStorageManager storageManager, boolean isInit, @NonNull String sourceName) {
        // Passes a null event map, so the main constructor creates an empty ConcurrentHashMap.
        this(context, sharedPreferenceProvider, deviceHash, logReporter, storageManager, isInit, sourceName, null);
    }

    public ReportHelper(Context context, SharedPreferenceProvider sharedPreferenceProvider, double deviceHash, @NonNull LogReporter logReporter, @NonNull SwitchConfigStorageManager storageManager,
                        boolean isInit, @NonNull String sourceName, @Nullable Map<String, ReportEvent> reportEventMap) {
        // mGson reads the holdInfo and changeInfo sections with their own adapters;
        // serializeSpecialFloatingPointValues lets NaN and Infinity values be written instead of
        // rejected.
        mGson = new GsonBuilder()
                .serializeSpecialFloatingPointValues()
                .registerTypeAdapter(HoldInfo.class, new HoldInfo.HoldInfoAdapter())
                .registerTypeAdapter(ChangeInfo.class, new ChangeInfo.ChangeInfoAdapter())
                .create();
        mCrashEventHelperAtomic = new AtomicBoolean(false);
        mCrashEventHelperLock = new Object();
        mSource = sourceName;
        mDeviceHash = deviceHash;
        mLogReporter = logReporter;
        mStorageManager = storageManager;
        mIsInit = isInit;
        mIsAllSwitchUnreported = isInit;
        Azeroth.get().getLogcat().i("ISwitchStreamLog",
                "ReportHelper："
                        + "mSource=" + mSource + ","
                        + "cacheSize=" + (CollectionUtils.mapIsEmpty(reportEventMap) ? 0 : reportEventMap.size()));

        mChangeReportThreadExecutor = Async.newSingleThreadExecutor("report_change_events_thread");
        mHoldReportThreadExecutor = Async.newSingleThreadExecutor("report_hold_events_thread");
        mChangeReportScheduler = Schedulers.from(mChangeReportThreadExecutor);
        mHoldReportScheduler = Schedulers.from(mHoldReportThreadExecutor);
        // The preferences file is named after the package. Both the report-info string and the
        // per-switch baselines are stored there.
        mReportHelperSharedPreferences = sharedPreferenceProvider.obtain(context, context.getPackageName(), Context.MODE_PRIVATE);

        // The info objects and the preferences must exist before updateReportInfoFromSP, because
        // it reads the preferences and calls clearInfo and updateInfo on these objects.
        mChangeInfo = new ChangeInfo();
        mHoldInfo = new HoldInfo();
        updateReportInfoFromSP();
        // 复用之前的 ReportEventMap
        if (!EmptyUtil.isEmpty(reportEventMap)) {
            // A non-empty map from the caller is reused as is, so events still pending there carry
            // over to this helper.
            mReportEventMap = reportEventMap;
        } else {
            mReportEventMap = new ConcurrentHashMap<>(REPORT_LIST_CAPACITY);
        }
    }

    // 用户切换后，下一次不上报update事件
    @Override
    public void onUserChanged() {
        mIsUserChanged = true;
    }

    @Override
    public void reportValidEvents(Map<String, SwitchConfig> switchMap) {
        // On the first call only baselines are written; the code then goes on to the sampling
        // check and compares against the values just stored (apply updates the in-memory
        // preferences at once).
        if (mIsAllSwitchUnreported) {
            handleFirstValidBatchReport(switchMap);
            mIsAllSwitchUnreported = false;
        }
        if (!shouldReportValidEvent()) {
            return;
        }
        JsonArray validArray = new JsonArray();
        // Baseline reads and writes in this loop hold the preferences lock, the same one
        // handleFirstValidBatchReport uses, so the two do not interleave.
        synchronized (mReportHelperSharedPreferences) {
            for (Map.Entry<String, SwitchConfig> switchEntry : switchMap.entrySet()) {
                if (switchEntry.getValue() == null) {
                    continue;
                }
                ReportEvent reportEvent = new ReportEvent(mSource, switchEntry.getKey(), switchEntry.getValue(), "KSWITCH_CONFIG_VALID");
                // A non-null value means the switch differs from its stored baseline, and
                // innerGetReportEventWithSP has already stored the new state.
                JsonObject customValue = innerGetReportEventWithSP(validPreferenceKey(switchEntry.getKey()), reportEvent);
                if (customValue != null) {
                    validArray.add(customValue);
                }
            }
        }
        if (validArray.size() == 0) {
            return;
        }
        // Every changed switch goes out as a single KSWITCH_CONFIG_VALID event whose payload is
        // the JSON array.
        mLogReporter.reportEvent("KSWITCH_CONFIG_VALID", new Gson().toJson(validArray));
    }

    /**
     * 首次收到全部开关时，只把开关状态记录到SP中
     */
    private void handleFirstValidBatchReport(Map<String, SwitchConfig> switchMap) {
        synchronized (mReportHelperSharedPreferences) {
            SharedPreferences.Editor editor = mReportHelperSharedPreferences.edit();
            for (Map.Entry<String, SwitchConfig> switchEntry : switchMap.entrySet()) {
                if (switchEntry.getValue() == null) {
                    continue;
                }
                // Writes the full toString of each switch, and all writes are committed together
                // by one apply; entries with null configs are skipped.
                editor.putString(validPreferenceKey(switchEntry.getKey()), switchEntry.getValue().toString());
            }
            editor.apply();
        }
    }

    @Override
    public void reportUpdateEvents(Map<String, SwitchConfig> switchMap, String storageName) {
        // The new-install check runs before the user-change check, so if both flags are set, the
        // first call clears mIsInit and the second call clears mIsUserChanged.
        if (mIsInit) {
            Log.i("ISwitchStreamLog", "APP new install, should not report update events");
            mIsInit = false;
            return;
        }
        if (mIsUserChanged) {
            Log.i("ISwitchStreamLog", "User changed，should not report update events");
            mIsUserChanged = false;
            return;
        }
        if (!shouldReportUpdateEvent()) {
            return;
        }
        JsonArray reportArray = new JsonArray();
        for (Map.Entry<String, SwitchConfig> switchEntry : switchMap.entrySet()) {
            // The earlier state is the config the storage manager holds under storageName for this
            // key. The comparison therefore shows a change only if that stored copy still holds
            // the previous value.
            SwitchConfig localSwitch = mStorageManager.getSwitchConfigFromSP(storageName, switchEntry.getKey());
            JsonObject customValue = innerGetReportEventWithoutSP(switchEntry.getKey(), switchEntry.getValue(), "KSWITCH_CONFIG_UPDATE", localSwitch);
            if (customValue == null) {
                continue;
            }
            reportArray.add(customValue);
        }
        if (reportArray.size() == 0) {
            return;
        }
        mLogReporter.reportEvent("KSWITCH_CONFIG_UPDATE", new Gson().toJson(reportArray));
    }

    @Override
    public void reportValidEvent(String validKey, @Nullable SwitchConfig validSwitch) {
        if (validKey == null
            || validSwitch == null) {
            return;
        }
        // 只有本机开关满足采样的才进行缓存
        if (shouldReportValidEvent()) {
            mReportEventMap.put(validPreferenceKey(validKey),
                new ReportEvent(mSource, validKey, validSwitch, "KSWITCH_CONFIG_VALID"));
        }
    }

    @Override
    public void reportAffectEvent(String affectKey, @Nullable SwitchConfig affectSwitch) {
        if (affectKey == null
                || affectSwitch == null) {
            return;
        }
        mReportEventMap.put(affectPreferenceKey(affectKey),
                new ReportEvent(mSource, affectKey, affectSwitch, "KSWITCH_CONFIG_AFFECT"));
    }

    @Override
    public boolean shouldReportHoldEvent() {
        // Hold sampling uses the rate from HoldInfo; holdReportImpl checks it before building
        // anything.
        return mDeviceHash <= mHoldInfo.mHoldSampleRate;
    }

    private boolean shouldReportValidEvent() {
        return mDeviceHash <= mChangeInfo.mChangeValidSampleRate;
    }

    private boolean shouldReportUpdateEvent() {
        return mDeviceHash <= mChangeInfo.mChangeUpdateSampleRate;
    }

    private boolean shouldReportAffectEvent() {
        return mDeviceHash <= mChangeInfo.mChangeAffectSampleRate;
    }

    private void resetReportInfo() {
        // 重置上报信息
        mChangeInfo.clearInfo();
        mHoldInfo.clearInfo();
        // These static sets in ReportEvent are shared by every helper instance, so a reset here
        // clears them for all instances.
        ReportEvent.mChangeBlockReportKswitches.clear();
        ReportEvent.mHoldReportKswitches.clear();
    }

    /**
     * 更新 REPORT_INFO  上报开关
     */
    @Override
    public void updateReportInfoFromHeartBeat(JsonObject reportInfo) {
        // A missing key reads as "" so it can be compared as a string. Example: if the stored
        // value and reportInfo.toString() are the same text, nothing is written or reapplied.
        String originReportInfo = mReportHelperSharedPreferences.getString(REPORT_INFO, "");
        if (TextUtils.equals(originReportInfo, reportInfo.toString())) {
            Log.i("ISwitchStreamLog", "reportInfo is equal to cache, should not update");
            return;
        }
        // 更新上报信息
        mReportHelperSharedPreferences.edit()
                .putString(REPORT_INFO, reportInfo.toString())
                .apply();
        Log.i("ISwitchStreamLog", "Success to update SwitchReportInfo in SP from HeartBeat");
        // The new string is stored before the rates are applied, so the next start restores the
        // same settings from SharedPreferences.
        updateReportInfo(reportInfo);
    }

    /**
     * 从SP中恢复之前保存的上报信息
     */
    private void updateReportInfoFromSP() {
        // A missing or empty value leaves ChangeInfo and HoldInfo at their constructed defaults.
        String reportInfo = mReportHelperSharedPreferences.getString(REPORT_INFO, null);
        if (TextUtils.isEmpty(reportInfo)) {
            return;
        }
        JsonObject switchConfigJsonObject = null;
        JsonParser jsonParser = new JsonParser();
        try {
            switchConfigJsonObject = jsonParser.parse(reportInfo).getAsJsonObject();
        } catch (Exception e) {
            // A stored value that cannot be parsed is removed, so later starts do not try to parse
            // it again.
            mReportHelperSharedPreferences.edit().remove(REPORT_INFO).apply();
            Azeroth.get().getLogcat().e("ISwitchStreamLog", "updateReportInfoFromSP:" + reportInfo);
        }
        if (switchConfigJsonObject != null) {
            updateReportInfo(switchConfigJsonObject);
        }
    }

    private void updateReportInfo(JsonObject reportInfoJsonObject) {
        // 重置上报信息
        resetReportInfo();
        // Because the reset happens first, an empty object leaves both infos cleared rather than
        // keeping the old rates.
        if (reportInfoJsonObject.size() == 0) {
            Log.i("ISwitchStreamLog", "SwitchReportInfo is empty");
            return;
        }
        HoldInfo holdInfo = null;
        if (reportInfoJsonObject.has("holdInfo")) {
            try {
                // If parsing fails, holdInfo stays null and is still passed to updateInfo after
                // the reset.
                holdInfo = mGson.fromJson(reportInfoJsonObject.get("holdInfo"), HoldInfo.class);
            } catch (Throwable e) {
                if (SwitchConfigConstant.isDebug()) {
                    Log.e("ISwitchStreamLog", "Exception happened while parsing hold info, " + e);
                }
            }
            mHoldInfo.updateInfo(holdInfo);
            // The static ReportEvent field now refers to the same set held by mHoldInfo.
            ReportEvent.mHoldReportKswitches = mHoldInfo.mHoldReportKswitches;
        }
        ChangeInfo changeInfo = null;
        if (reportInfoJsonObject.has("changeInfo")) {
            try {
                changeInfo = mGson.fromJson(reportInfoJsonObject.get("changeInfo"), ChangeInfo.class);
            } catch (Exception e) {
                if (SwitchConfigConstant.isDebug()) {
                    Log.e("ISwitchStreamLog", "Exception happened while parsing change info, " + e);
                }
            }
            mChangeInfo.updateInfo(changeInfo);
            // Like the hold set, the block list becomes the one held by mChangeInfo for all
            // ReportEvent uses.
            ReportEvent.mChangeBlockReportKswitches = mChangeInfo.mChangeBlockReportKswitches;
        }
    }

    // 定时上报hold与change事件
    @Override
    public void startNormalReport(Consumer<? super Long> holdEventConsumer, Consumer<? super Long> changeEventConsumer) {
        final long holdReportInterval = mHoldInfo.mHoldInterval;
        // A hold interval of 0 means no hold timer is started. The change timer below is started
        // whatever the value.
        if (holdReportInterval != 0) {
            // Ticks are produced on the computation scheduler and delivered on the hold thread;
            // each consumer call gets the tick count starting at 0.
            mHoldReportDisposable = Observable.interval(holdReportInterval, holdReportInterval, TimeUnit.MILLISECONDS)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(mHoldReportScheduler)
                    .subscribe(holdEventConsumer,
                            e -> {
                                Azeroth.get().getLogcat().e("ISwitchStreamLog", "startHoldNormalReport failed, interval: " + holdReportInterval, e);
                            });
        }

        // change的线程是固定的，不同switch的change上报要保证顺序执行
        mChangeReportDisposable = Observable.interval(mChangeReportInterval, mChangeReportInterval, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(mChangeReportScheduler)
                .subscribe(changeEventConsumer,
                        e -> {
                            Azeroth.get().getLogcat().e("ISwitchStreamLog", "startChangeNormalReport failed, interval: " + mChangeReportInterval, e);
                        });
    }

    @Override
    public void stopHoldNormalLog() {
        // Stops both timers, hold and change. A second call finds them disposed and logs nothing.
        if (mHoldReportDisposable != null && !mHoldReportDisposable.isDisposed()) {
            Azeroth.get().getLogcat().d("ISwitchStreamLog", "stopHoldNormalLog");
            mHoldReportDisposable.dispose();
        }
        if (mChangeReportDisposable != null && !mChangeReportDisposable.isDisposed()) {
            Azeroth.get().getLogcat().d("ISwitchStreamLog", "stopChangeNormalLog");
            mChangeReportDisposable.dispose();
        }
    }

    /**
     * 在change上报线程中执行上报
     */
    @Override
    public void changeReportEvents() {
        // Submitting to the change executor runs this on the same single thread as the
        // timer-driven change consumer, so the two never overlap.
        mChangeReportThreadExecutor.submit(this::changeReportImpl);
    }

    /**
     * change的上报打包实现
     */
    @Override
    public void changeReportImpl() {
        if (mReportEventMap.size() == 0) {
            return;
        }
        // Take the pending events out of the map key by key. An event put after its key has been
        // removed stays in the map and waits for the next run.
        ArrayList<ReportEvent> changeReportEvents = new ArrayList<>();
        // Iterates over a copy of the keys. remove returns null if another thread has already
        // removed that key, which is why null events are skipped below.
        for (String reportKey : new ArrayList<>(mReportEventMap.keySet())) {
            changeReportEvents.add(mReportEventMap.remove(reportKey));
        }
        JsonArray validJsonArray = new JsonArray();
        JsonArray affectJsonArray = new JsonArray();
        for (ReportEvent reportEvent : changeReportEvents) {
            if (reportEvent == null) {
                continue;
            }
            // The cases have no break. A VALID event whose valid comparison returns a value goes
            // on into the AFFECT steps and is compared against its affect baseline as well. A null
            // value at either step moves on to the next event.
            switch (reportEvent.customKey) {
                case "KSWITCH_CONFIG_VALID":

                    // 1、上报所有有效开关事件
                    JsonObject customValue = innerGetReportEventWithSP(validPreferenceKey(reportEvent.key), reportEvent);
                    if (customValue == null) {
                        continue;
                    }
                    validJsonArray.add(customValue);
                case "KSWITCH_CONFIG_AFFECT":
                    // 2、上报生效开关事件
                    customValue = innerGetReportEventWithSP(affectPreferenceKey(reportEvent.key), reportEvent);
                    if (customValue == null) {
                        continue;
                    }
                    // The affect baseline has already been updated at this point, even on devices
                    // that sampling excludes from sending.
                    if (shouldReportAffectEvent()) {
                        affectJsonArray.add(customValue);
                    }
                    // 记录7天affect， 7天后可清除event记录
                    if (mReportCrashEventHelper != null) {
                        mReportCrashEventHelper.record7DaysAffectSwitchKeys(reportEvent.key);
                    }
                default:
                    break;
            }
        }
        if (validJsonArray.size() != 0) {
            mLogReporter.reportEvent("KSWITCH_CONFIG_VALID", new Gson().toJson(validJsonArray));
        }
        if (affectJsonArray.size() != 0) {
            mLogReporter.reportEvent("KSWITCH_CONFIG_AFFECT", new Gson().toJson(affectJsonArray));
        }
    }

    @Override
    public void initSwitchCrashEvent(@NonNull Context context, @NonNull SharedPreferenceProvider spProvider, @NonNull String debugFlag) {
        // Fast path; only calls made before the flag is set reach the lock and create a helper.
        if (mCrashEventHelperAtomic.get()) {
            return;
        }
        synchronized (mCrashEventHelperLock) {
            mReportCrashEventHelper = new ReportCrashEventHelper(context, spProvider, debugFlag, mLogReporter);
            mCrashEventHelperAtomic.compareAndSet(false, true);
        }
    }

    @Override
    @WorkerThread
    public void reportCrashEventLog(Context context, SharedPreferenceProvider sharedPreferenceProvider, @NonNull String sourceName) {
        // 清除crash，上报SP中保存的crash数据
        initSwitchCrashEvent(context, sharedPreferenceProvider, sourceName);
        if (mReportCrashEventHelper != null) {
            mReportCrashEventHelper.reportCrashEventLog();
            mReportCrashEventHelper.clearCrashEventLog();
        }
    }

    @Override
    public void recordSwitchToCrashEvent(@NonNull String switchKey, @Nullable SwitchConfig switchConfig) {
        if (mReportCrashEventHelper != null) {
            mReportCrashEventHelper.recordSwitchToCrashEvent(switchKey, switchConfig);
        }
    }

    @Nullable
    @Override
    public Map<String, ReportEvent> getAffectEventCacheMap() { // 需要立马上报的事件
        return null;
    }

    @Override
    public void clearReportEventList() { // 待合并上报的列表事件

    }

    @Override
    public void clearExpiredReportCrashEventLog() {
        if (mReportCrashEventHelper != null) {
            mReportCrashEventHelper.clearExpiredCrashEventLog();
        }
    }

    @Override
    public void holdReportImpl(Map<String, SwitchConfig> switchMap) {
        // Devices above the hold sample rate build no events at all.
        if (!shouldReportHoldEvent()) {
            return;
        }
        JsonArray holdArray = new JsonArray();
        for (Map.Entry<String, SwitchConfig> switchEntry : switchMap.entrySet()) {
            // No old config is passed, so each hold event is built from the current switch alone.
            JsonObject customValue = innerGetReportEventWithoutSP(switchEntry.getKey(), switchEntry.getValue(), "KSWITCH_CONFIG_HOLD", null);
            if (customValue == null) {
                continue;
            }
            holdArray.add(customValue);
        }
        if (holdArray.size() == 0) {
            return;
        }
        mLogReporter.reportEvent("KSWITCH_CONFIG_HOLD", new Gson().toJson(holdArray));
    }

    /**
     * 支持不存储上次保存状态的开关上报，直接对照最新的状态
     */
    private JsonObject innerGetReportEventWithoutSP(String key, 
                                                    SwitchConfig newSwitchConfig, 
                                                    String eventName,
                                                    SwitchConfig oldSwitchConfig) {
        // A null config produces no event; callers skip null results.
        if (newSwitchConfig == null) {
            return null;
        }
        ReportEvent reportEvent = new ReportEvent(mSource, key, newSwitchConfig, eventName);
        return reportEvent.getCustomValue(oldSwitchConfig);
    }

    /**
     * 存在当前需要上报的新开关和之前保存在SP中这样开关状态
     */
    private JsonObject innerGetReportEventWithSP(String customSPKey, ReportEvent reportEvent) {
        // With no stored baseline, getSwitchConfig returns null and the event is compared against
        // no earlier state.
        String preSwitchConfigJson = mReportHelperSharedPreferences.getString(customSPKey, null);
        SwitchConfig preSwitchConfig = getSwitchConfig(preSwitchConfigJson);
        JsonObject customValue = reportEvent.getCustomValue(preSwitchConfig);
        // customValue!=null代表当前开关状态发生变化，置为最新状态，待下次比较；
        // 1、valid:如果当前开关未发送变化，不再进行SP记录开销
        if (customValue != null) {
            // The new baseline is the copy returned by copySwitchWithoutValue, not the full
            // toString used when the first batch is seeded.
            mReportHelperSharedPreferences.edit().putString(customSPKey, reportEvent.copySwitchWithoutValue().toString()).apply();
        }
        return customValue;
    }

    private SwitchConfig getSwitchConfig(String holdConfig) {
        // Null or empty input, and JSON that fails to parse, all give null; parse errors are
        // logged only in debug mode.
        if (TextUtils.isEmpty(holdConfig)) {
            return null;
        }
        SwitchConfig switchConfig = null;
        try {
            switchConfig = SwitchConfigParser.GSON.fromJson(holdConfig, SwitchConfig.class);
        } catch (Exception e) {
            if (SwitchConfigConstant.isDebug()) {
                Log.e("ISwitchStreamLog", "SwitchConfigJson fromJson:" + e.getMessage());
            }
        }
        return switchConfig;
    }

    @Override
    public String affectPreferenceKey(String key) {
        // Used both as the SharedPreferences baseline key and as the mReportEventMap key for
        // affect events.
        return ReportKeys.affectKey(this, key);
    }

    @Override
    public String validPreferenceKey(String key) {
        // Used both as the SharedPreferences baseline key and as the mReportEventMap key for valid
        // events.
        return ReportKeys.validKey(this, key);
    }
}
