/*
 * Keeps one process-wide registry of switch-config sources, keyed by source type, and fans
 * lifecycle, user and observer calls out to each SwitchConfigSource it holds. init must run first:
 * it stores the settings, the storage manager and the user ID that every later call relies on, and
 * the assert helpers make most calls return early (or throw) before it. addSource creates a source
 * with a report helper, then replays value observers cached for that type and wakes init observers
 * queued for it. In main mode the user ID comes from the caller and, in multi-process mode, is
 * saved and broadcast; in subsidiary mode it is read back from shared preferences when a broadcast
 * arrives. Every method first asks PatchProxy for a replacement result and returns it when it is
 * anything other than PatchProxyResult.class.
 */
package com.kwai.sdk.switchconfig.internal;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.async.WorkerHandler;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.sdk.switchconfig.ConfigPriority;
import com.kwai.sdk.switchconfig.ConfigValueChangedObserver;
import com.kwai.sdk.switchconfig.ISwitchConfigManager;
import com.kwai.sdk.switchconfig.ISwitchInitConfig;
import com.kwai.sdk.switchconfig.SharedPreferenceProvider;
import com.kwai.sdk.switchconfig.SwitchConfig;
import com.kwai.sdk.switchconfig.SwitchConfigConstant;
import com.kwai.sdk.switchconfig.SwitchInitFinishObserver;
import com.kwai.sdk.switchconfig.SwitchUseObserver;
import com.kwai.sdk.switchconfig.inter.IAddSourceLazyCallback;
import com.kwai.sdk.switchconfig.loggerII.IReportHelper;
import com.kwai.sdk.switchconfig.loggerII.LogReporter;
import com.kwai.sdk.switchconfig.loggerII.ReportCacheHelper;
import com.kwai.sdk.switchconfig.loggerII.ReportEvent;
import com.kwai.sdk.switchconfig.loggerII.ReportHelper;
import com.kwai.sdk.switchconfig.loggerII.SwitchLogManager;
import com.kwai.sdk.switchconfig.scheduler.SwitchSchedulerManager;
import com.velbeno.utility.CollectionUtils;

import executor.TaskRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class SwitchConfigManagerImpl implements ISwitchConfigManager {
    // Only a small random sample of processes reports force-convert events
    private static final boolean isReportForceConvertEvent = Math.random() <= 0.0001;

    /**
     * Fields from here to mSharedPreferenceProvider are written once by init and only read
     * afterwards; before init they stay null, false or 0.
     */
    private Context mContext;
    private boolean mIsFirstInstall;
    private double mDidCityHash;
    private boolean mSwitchToStringOptFlag;
    private boolean mEnableULEMmkvOpt;
    /**
     * When true, addSource gives each new source a ReportCacheHelper, and initReportHelper later
     * swaps it for a full ReportHelper; when false each source gets a ReportHelper straight away.
     */
    private boolean mEnableULEReportOpt;
    /**
     * Gates both the crash-event setup in onLaunchFinish and reportCrashEventLog.
     */
    private boolean mEnableReportCrashEvent;
    private SwitchConfigStorageManager mStorageManager;
    private LogReporter mLogReporter;
    private SharedPreferenceProvider mSharedPreferenceProvider;

    /**
     * The instance is built when the holder class is first initialised, on the first get call, so
     * the JVM's class-init locking makes the creation thread-safe without locks here.
     */
    public static class SwitchConfigManagerImplHolder {
        private static final SwitchConfigManagerImpl sInstance = new SwitchConfigManagerImpl();

        private SwitchConfigManagerImplHolder() {}
    }

    public static SwitchConfigManagerImpl get() {
        Object result = PatchProxy.apply(null, SwitchConfigManagerImpl.class, "2");
        if (result != PatchProxyResult.class) {
            return (SwitchConfigManagerImpl) result;
        }
        return SwitchConfigManagerImplHolder.sInstance;
    }

    /**
     * Compared against incoming IDs by both user-change paths and handed to every source created
     * in addSource; volatile so a write on one thread is seen by the others.
     */
    private volatile String mUserID;
    /**
     * Two levels, source type then switch key, holding value observers registered through
     * cacheConfigObservable; they are copied into a source when addSource runs for that type.
     */
    private Map<String, Map<String, List<ConfigValueChangedObserver>>> mValueObservableCache;
    /**
     * Init observers waiting per source type for addSource to create that source.
     */
    private Map<String, List<SwitchInitFinishObserver>> mInitObservableMap;
    private AtomicBoolean mSwitchReady;
    private Map<String, SwitchConfigSource> mSourceMap;
    /**
     * Callbacks that getSource runs when asked for a type that has not been added yet.
     */
    private Map<String, IAddSourceLazyCallback> mAddSourceLazyCallbackMap;

    /**
     * Set last in init, so assertIsInited passes only after all init fields are in place.
     */
    private volatile boolean mInited;
    private boolean mIsLaunchFinished;

    /**
     * Only the concurrent containers and flags are set here; context, storage and settings wait
     * for init.
     */
    private SwitchConfigManagerImpl() {
        if (PatchProxy.applyVoid(this, SwitchConfigManagerImpl.class, "1")) {
            return;
        }

        mValueObservableCache = new ConcurrentHashMap<>();
        mInitObservableMap = new ConcurrentHashMap<>();
        mSwitchReady = new AtomicBoolean(false);
        mSourceMap = new ConcurrentHashMap<>(8);
        mAddSourceLazyCallbackMap = new ConcurrentHashMap<>();
        mInited = false;
        mIsLaunchFinished = false;
    }

    @Override
    public void onLaunchFinish(long deflayTime) {
        if (PatchProxy.applyVoidLong(SwitchConfigManagerImpl.class, "29", this, deflayTime)) {
            return;
        }
        if (!assertIsInited() || !assertInMainMode() || !SwitchConfigConstant.isEnableSpiltParse() || mIsLaunchFinished) {
            return;
        }
        mIsLaunchFinished = true;

        initCrashEventHelper();

        Runnable runnable = () -> {
            for (Map.Entry<String, SwitchConfigSource> map : mSourceMap.entrySet()) {
                map.getValue().onLaunchFinish();
            }
        };

        if (deflayTime <= 0) {
            runnable.run();
        } else {
            TaskRunner.executeDelayed(runnable, "switch-onLaunchFinish", 3, deflayTime);
        }
    }

    /**
     * Does nothing unless crash-event reporting was enabled in init; each helper skips its source
     * if that type was never added.
     */
    private void initCrashEventHelper() {
        if (PatchProxy.applyVoid(this, SwitchConfigManagerImpl.class, "26")) {
            return;
        }
        if (!mEnableReportCrashEvent) {
            return;
        }
        initDefaultCrashEventHelper();
        initLiveCrashEventHelper();
    }

    private void initDefaultCrashEventHelper() {
        if (PatchProxy.applyVoid(this, SwitchConfigManagerImpl.class, "27")) {
            return;
        }
        // Only the default source also clears expired crash-event logs; the live source is just
        // initialised.
        SwitchConfigSource source = mSourceMap.get("SOURCE_DEFAULT");
        if (source == null) {
            return;
        }
        IReportHelper reportHelper = source.getReportHelper();
        reportHelper.initSwitchCrashEvent(mContext, mSharedPreferenceProvider,
                "SOURCE_DEFAULT");
        reportHelper.clearExpiredReportCrashEventLog();

    }

    private void initLiveCrashEventHelper() {
        if (PatchProxy.applyVoid(this, SwitchConfigManagerImpl.class, "28")) {
            return;
        }
        SwitchConfigSource source = mSourceMap.get("SOURCE_LIVE");
        if (source == null) {
            return;
        }
        IReportHelper reportHelper = source.getReportHelper();
        reportHelper.initSwitchCrashEvent(mContext, mSharedPreferenceProvider,
                "SOURCE_LIVE");
    }

    /**
     * Reports only for the default source, and only when crash-event reporting is on and that
     * source exists.
     */
    public void reportCrashEventLog() {
        if (PatchProxy.applyVoid(this, SwitchConfigManagerImpl.class, "25")) {
            return;
        }
        if (!mEnableReportCrashEvent) {
            return;
        }
        SwitchConfigSource source = mSourceMap.get("SOURCE_DEFAULT");
        if (source == null) {
            return;
        }
        IReportHelper reportHelper = source.getReportHelper();
        reportHelper.reportCrashEventLog(mContext, mSharedPreferenceProvider,
                "SOURCE_DEFAULT");
    }

    /**
     * Sends nothing unless a reporter was configured, this process fell in the sampled set, and
     * the separator is non-empty.
     */
    public void reportForceConvertEvent(String separator) {
        if (PatchProxy.applyVoidOneRefs(separator, this, SwitchConfigManagerImpl.class, "33")) {
            return;
        }
        if (mLogReporter == null || !isReportForceConvertEvent || TextUtils.isEmpty(separator)) {
            return;
        }
        mLogReporter.reportEvent("VALUE_FORCE_CONVERT_EVENT", separator);
    }

    /**
     * Walks getApplicationContext until an Application is reached; a null context gives null.
     */
    private Application getApplication(Context context) {
        Object result = PatchProxy.applyOneRefs(context, this, SwitchConfigManagerImpl.class, "30");
        if (result != PatchProxyResult.class) {
            return (Application) result;
        }
        while (context != null && !(context instanceof Application)) {
            context = context.getApplicationContext();
        }
        return (Application) context;
    }

    /**
     * Returns the shared observer list for sourceType and key, creating the inner map and the
     * synchronized list on first use.
     */
    private List<ConfigValueChangedObserver> getCacheObservableList(String sourceType, String key) {
        Object result = PatchProxy.applyTwoRefs(sourceType, key, this, SwitchConfigManagerImpl.class, "36");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        // putIfAbsent keeps the first map or list created, so two threads adding for a new type or
        // key at once end up sharing the same one.
        Map<String, List<ConfigValueChangedObserver>> stringListMap = mValueObservableCache.get(sourceType);
        if (stringListMap == null) {
            stringListMap = new ConcurrentHashMap<>();
            Map<String, List<ConfigValueChangedObserver>> existingMap = mValueObservableCache.putIfAbsent(sourceType, stringListMap);
            if (existingMap != null) {
                stringListMap = existingMap;
            }
        }

        List<ConfigValueChangedObserver> observableList = stringListMap.get(key);
        if (observableList == null) {
            observableList = Collections.synchronizedList(new ArrayList<>());
            List<ConfigValueChangedObserver> existingList = stringListMap.putIfAbsent(key, observableList);
            if (existingList != null) {
                observableList = existingList;
            }
        }
        return observableList;
    }

    /**
     * Subsidiary-mode path for a config-update broadcast: reloads all configs for the type and
     * priority from shared preferences and replaces the source's in-memory copy. A type not added
     * in this process is logged and ignored.
     */
    public void onReceiveSwitchConfigUpdate(String sourceType, ConfigPriority configPriority) {
        if (PatchProxy.applyVoidTwoRefs(sourceType, configPriority, this, SwitchConfigManagerImpl.class, "11")) {
            return;
        }
        if (!assertIsInited() || !assertInSubsidiaryMode()) {
            return;
        }
        SwitchConfigSource source = mSourceMap.get(sourceType);
        if (source == null) {
            Log.w("ISwitchStreamLog",
                    "该进程不存在对应的sourceType：" + sourceType + "，如果该进程不需要此sourceType，请忽略");
            return;
        }
        source.updateConfigToMemory(mStorageManager.getAllSwitchConfigFromSP(sourceType, configPriority));
    }

    /**
     * Subsidiary-mode path for a user-change broadcast: reads the ID the main process saved with
     * saveUserID2Sp; if it matches the current one nothing happens, otherwise the field, every
     * source and then storage are switched to it.
     */
    public void onReceiveUserChanged() {
        if (PatchProxy.applyVoid(this, SwitchConfigManagerImpl.class, "10")) {
            return;
        }
        if (!assertIsInited() || !assertInSubsidiaryMode()) {
            return;
        }
        String userIDFromSp = mStorageManager.getUserIDFromSp();
        if (TextUtils.equals(mUserID, userIDFromSp)) {
            return;
        }
        this.mUserID = userIDFromSp;
        for (Map.Entry<String, SwitchConfigSource> map : mSourceMap.entrySet()) {
            map.getValue().onUserChanged(userIDFromSp);
        }
        mStorageManager.onUserChanged(userIDFromSp);

    }

    @Override
    public synchronized void init(@NonNull ISwitchInitConfig config) {
        if (PatchProxy.applyVoidOneRefs(config, this, SwitchConfigManagerImpl.class, "3")) {
            return;
        }
        if (mInited) {
            return;
        }

        // The context is reduced to the Application before it is stored or handed to the storage
        // manager.
        mContext = getApplication(config.getContext());
        mSharedPreferenceProvider = config.getSharedPreferenceProvider();
        mDidCityHash = config.getDidCityHash();
        mLogReporter = config.getLogReporter();
        mIsFirstInstall = config.isFirstInstall();
        mStorageManager = new SwitchConfigStorageManager(mContext, config.getSharedPreferenceProvider());
        mSwitchToStringOptFlag = config.enableSwitchToStringOptFlag();
        mEnableULEMmkvOpt = config.enableULEMmkvOpt();
        mEnableULEReportOpt = config.enableULEReportOpt();
        mEnableReportCrashEvent = config.enableReportCrashEvent();

        SwitchLogManager.get().setStreamLog(config.getStreamLogImpl());

        SwitchSchedulerManager.get().setSwitchTaskScheduler(config.getSwitchTaskScheduler());

        // Subsidiary processes register the update receiver on a background task and take the user
        // ID the main process last saved; the main process uses the caller's uid and, in
        // multi-process mode, saves it so subsidiary processes can read it.
        if (SwitchConfigConstant.isInSubsidiaryMode()) {
            TaskRunner.execute(() -> SwitchConfigUpdateReceiver.registerReceiver(mContext, new SwitchConfigUpdateReceiver()), "ISwitchStreamLog", 2);
            mUserID = mStorageManager.getUserIDFromSp();
        } else {
            mUserID = config.getUid();
            if (SwitchConfigConstant.isInMultiProcessMode()) {
                mStorageManager.saveUserID2Sp(mUserID);
            }
        }
        // Storage is told the starting user in both modes before mInited is set.
        mStorageManager.onUserChanged(mUserID);
        mInited = true;
    }

    /**
     * Fan-out with no init or mode check; only sources already added receive the call.
     */
    public void onForeground() {
        if (PatchProxy.applyVoid(this, SwitchConfigManagerImpl.class, "4")) {
            return;
        }
        for (Map.Entry<String, SwitchConfigSource> map : mSourceMap.entrySet()) {
            map.getValue().onForeground();
        }
    }

    public void onBackground() {
        if (PatchProxy.applyVoid(this, SwitchConfigManagerImpl.class, "5")) {
            return;
        }
        for (Map.Entry<String, SwitchConfigSource> map : mSourceMap.entrySet()) {
            map.getValue().onBackground();
        }
    }

    /**
     * assertIsInited's result is not used here, so without crash-on-misuse this returns null
     * before init after logging.
     */
    public Context getContext() {
        Object result = PatchProxy.apply(this, SwitchConfigManagerImpl.class, "6");
        if (result != PatchProxyResult.class) {
            return (Context) result;
        }
        assertIsInited();
        return mContext;
    }

    @Override
    public void onUserChanged(String userID) {
        if (PatchProxy.applyVoidOneRefs(userID, this, SwitchConfigManagerImpl.class, "7")) {
            return;
        }
        if (!assertIsInited() || !assertInMainMode()) {
            return;
        }
        if (TextUtils.equals(mUserID, userID)) {
            return;
        }
        this.mUserID = userID;

        for (Map.Entry<String, SwitchConfigSource> map : mSourceMap.entrySet()) {
            map.getValue().onUserChanged(userID);
        }

        mStorageManager.onUserChanged(userID);

        if (SwitchConfigConstant.isInMultiProcessMode()) {
            mStorageManager.saveUserID2Sp(mUserID);
            SwitchConfigUpdateReceiver.sendUserChangedBroadcast();
        }
    }

    @Override
    public void addSwitchUseObserver(SwitchUseObserver switchReleaseObserver) {
        if (PatchProxy.applyVoidOneRefs(switchReleaseObserver, this, SwitchConfigManagerImpl.class, "8")) {
            return;
        }
        for (Map.Entry<String, SwitchConfigSource> map : mSourceMap.entrySet()) {
            map.getValue().addSwitchUseObserver(switchReleaseObserver);
        }
    }

    @Override
    public void removeSwitchUseObserver(SwitchUseObserver switchReleaseObserver) {
        if (PatchProxy.applyVoidOneRefs(switchReleaseObserver, this, SwitchConfigManagerImpl.class, "9")) {
            return;
        }
        for (Map.Entry<String, SwitchConfigSource> map : mSourceMap.entrySet()) {
            map.getValue().removeSwitchUseObserver(switchReleaseObserver);
        }
    }

    @Override
    public synchronized void addSource(@NonNull String sourceType, ConfigPriority... priorityLevelArray) {
        if (PatchProxy.applyVoidTwoRefs(sourceType, priorityLevelArray, this, SwitchConfigManagerImpl.class, "12")) {
            return;
        }
        if (TextUtils.isEmpty(sourceType)) {
            return;
        }
        if (mSourceMap.containsKey(sourceType)) {
            return;
        }
        mStorageManager.addSource(sourceType, priorityLevelArray);
        IReportHelper reportHelper;
        if (mEnableULEReportOpt) {
            reportHelper = new ReportCacheHelper(sourceType);
        } else {
            reportHelper = new ReportHelper(mContext, mSharedPreferenceProvider,
                    mDidCityHash, mLogReporter, mStorageManager,
                    mIsFirstInstall, sourceType);
        }

        Azeroth.get().getLogcat().i("ISwitchStreamLog", "addSource："
                + (mEnableULEReportOpt ? "延迟初始化埋点" : "非延迟初始化埋点")
                + ",sourceType=" + sourceType);

        mSourceMap.put(sourceType, new SwitchConfigSource(sourceType, mUserID,
                mStorageManager, reportHelper));
        // Ready flips to true on the first source added of any type; init observers for a type not
        // yet added are still queued until that type is added.
        mSwitchReady.compareAndSet(false, true);

        // getSource finds the entry just put, so no lazy callback is triggered here.
        resetCacheConfigObservable(sourceType);

        notifyInitObservable(sourceType);
    }

    /**
     * Posts to the worker handler and reads the queued list when the task runs, so observers added
     * before then are included; the list stays in the map after notification.
     */
    private void notifyInitObservable(@NonNull String sourceType) {
        if (PatchProxy.applyVoidOneRefs(sourceType, this, SwitchConfigManagerImpl.class, "13")) {
            return;
        }
        WorkerHandler.getHandler().post(() -> {
            List<SwitchInitFinishObserver> observableList = mInitObservableMap.get(sourceType);
            if (CollectionUtils.isEmpty(observableList)) {
                return;
            }
            for (SwitchInitFinishObserver observer : observableList) {
                observer.onInitFinished();
            }
        });
    }

    @Override
    @NonNull
    public Set<String> getSourceTypeSet() {
        Object result = PatchProxy.apply(this, SwitchConfigManagerImpl.class, "15");
        if (result != PatchProxyResult.class) {
            return (Set) result;
        }

        return mSourceMap.keySet();
    }

    @Override
    public SwitchConfigSource getSource(@NonNull String sourceType) {
        Object result = PatchProxy.applyOneRefs(sourceType, this, SwitchConfigManagerImpl.class, "14");
        if (result != PatchProxyResult.class) {
            return (SwitchConfigSource) result;
        }
        SwitchConfigSource source = mSourceMap.get(sourceType);
        if (source == null) {
            IAddSourceLazyCallback callback = mAddSourceLazyCallbackMap.get(sourceType);
            if (callback != null) {
                callback.onTriggerAddSourceSync(sourceType);
                source = mSourceMap.get(sourceType);
            }
        }
        return source;
    }

    @Override
    public Map<String, Map<String, SwitchConfig>> getAllSourceSwitchConfig() {
        Object result = PatchProxy.apply(this, SwitchConfigManagerImpl.class, "16");
        if (result != PatchProxyResult.class) {
            return (Map<String, Map<String, SwitchConfig>>) result;
        }
        Map<String, Map<String, SwitchConfig>> allSwitchConfigMap = new HashMap<>(mSourceMap.size());
        for (Map.Entry<String, SwitchConfigSource> sourceItem : mSourceMap.entrySet()) {
            allSwitchConfigMap.put(sourceItem.getKey(), sourceItem.getValue().getAllSwitchConfig());
        }
        return allSwitchConfigMap;
    }

    /**
     * Concatenates each source's used keys; a key used in two sources appears twice.
     */
    public List<String> getAllUsedKey() {
        Object result = PatchProxy.apply(this, SwitchConfigManagerImpl.class, "17");
        if (result != PatchProxyResult.class) {
            return (List<String>) result;
        }
        List<String> allUsedSwitchConfig = new ArrayList<>();
        for (Map.Entry<String, SwitchConfigSource> sourceItem : mSourceMap.entrySet()) {
            allUsedSwitchConfig.addAll(sourceItem.getValue().getUsedSwitchConfigKeys());
        }
        return allUsedSwitchConfig;
    }

    @Override
    public boolean isSwitchReady() {
        Object result = PatchProxy.apply(this, SwitchConfigManagerImpl.class, "19");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return mSwitchReady.get();
    }

    /**
     * Before init, throws when crash-on-misuse is configured; otherwise logs the exception and
     * returns false so callers can bail out.
     */
    public boolean assertIsInited() {
        Object result = PatchProxy.apply(this, SwitchConfigManagerImpl.class, "18");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (!mInited) {
            IllegalStateException t = new IllegalStateException("Please init switchConfig SDK first!!!");
            if (SwitchConfigConstant.isCrashIfNotInvokeBeforeInit()) {
                throw t;
            } else {
                Log.e("ISwitchStreamLog", "", t);
                return false;
            }
        }
        return true;
    }

    @Override
    public void addSwitchInitObserver(@NonNull String sourceType, @NonNull SwitchInitFinishObserver observer) {
        if (PatchProxy.applyVoidTwoRefs(sourceType, observer, this, SwitchConfigManagerImpl.class, "20")) {
            return;
        }
        // Once this source exists the observer is posted straight to the worker handler and is not
        // kept, so removeSwitchInitObserver has nothing to remove for it.
        if (mSourceMap.containsKey(sourceType)) {
            WorkerHandler.getHandler().post(observer::onInitFinished);
            return;
        }

        // putIfAbsent keeps whichever list got in first, so concurrent adds for one new type share
        // one list.
        List<SwitchInitFinishObserver> observableList = mInitObservableMap.get(sourceType);
        if (observableList == null) {
            observableList = Collections.synchronizedList(new ArrayList<>());
            List<SwitchInitFinishObserver> existingList = mInitObservableMap.putIfAbsent(sourceType, observableList);
            if (existingList != null) {
                observableList = existingList;
            }
        }
        observableList.add(observer);
    }

    @Override
    public void removeSwitchInitObserver(@NonNull String sourceType, @NonNull SwitchInitFinishObserver observer) {
        if (PatchProxy.applyVoidTwoRefs(sourceType, observer, this, SwitchConfigManagerImpl.class, "21")) {
            return;
        }
        List<SwitchInitFinishObserver> observableList = mInitObservableMap.get(sourceType);
        if (CollectionUtils.isEmpty(observableList)) {
            return;
        }
        observableList.remove(observer);
    }

    /**
     * Subsidiary-mode callers get an exception in debug builds and false otherwise.
     */
    public boolean assertInMainMode() {
        Object result = PatchProxy.apply(this, SwitchConfigManagerImpl.class, "23");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (SwitchConfigConstant.isInSubsidiaryMode()) {
            if (SwitchConfigConstant.isDebug()) {
                throw new IllegalStateException("function call should be called in main mode!!!");
            }
            return false;
        }
        return true;
    }

    /**
     * Mirror of assertInMainMode: main-mode callers throw in debug and get false otherwise.
     */
    public boolean assertInSubsidiaryMode() {
        Object result = PatchProxy.apply(this, SwitchConfigManagerImpl.class, "22");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        if (!SwitchConfigConstant.isInSubsidiaryMode()) {
            if (SwitchConfigConstant.isDebug()) {
                throw new IllegalStateException("function call should be called in subsidiary mode!!!");
            }
            return false;
        }
        return true;
    }

    /**
     * With the report optimisation on, replaces the source's ReportCacheHelper with a full
     * ReportHelper seeded with the events cached so far; the cached map is read before the cache's
     * event list is cleared.
     */
    public void initReportHelper(@NonNull String sourceType) {
        if (PatchProxy.applyVoidOneRefs(sourceType, this, SwitchConfigManagerImpl.class, "24")) {
            return;
        }
        // With the optimisation off the source already got a full ReportHelper in addSource, so
        // there is nothing to swap.
        if (!mEnableULEReportOpt) {
            Azeroth.get().getLogcat().i("ISwitchStreamLog",
                    "addReportHelperDelay：非延迟初始化埋点,sourceType=" + sourceType);
            return;
        }
        Azeroth.get().getLogcat().i("ISwitchStreamLog",
                "addReportHelperDelay：延迟初始化埋点,sourceType=" + sourceType);
        SwitchConfigSource configSource = mSourceMap.get(sourceType);
        if (configSource == null) {
            return;
        }
        IReportHelper cacheHelper = configSource.getReportHelper();
        Map<String, ReportEvent> eventCacheMap = cacheHelper.getAffectEventCacheMap();
        cacheHelper.clearReportEventList();

        IReportHelper reportHelper = new ReportHelper(mContext, mSharedPreferenceProvider,
                mDidCityHash, mLogReporter, mStorageManager,
                mIsFirstInstall, sourceType, eventCacheMap);
        configSource.updateReportHelper(reportHelper);
    }

    /**
     * Values come from init and read false before it.
     */
    public boolean enableSwitchToStringOptFlag() {
        return mSwitchToStringOptFlag;
    }

    public boolean enableULEMmkvOpt() {
        return mEnableULEMmkvOpt;
    }

    public boolean isLaunchFinished() {
        return mIsLaunchFinished;
    }

    /**
     * jsonObject must be non-null, since it is logged before being passed to every current source.
     */
    public void setSwitchReportInfo(JsonObject jsonObject) {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, SwitchConfigManagerImpl.class, "31")) {
            return;
        }
        Log.i("ISwitchStreamLog",
                "SwitchConfigManagerImpl.setSwitchReportInfo run: " + jsonObject.toString());
        for (Map.Entry<String, SwitchConfigSource> sourceItem : mSourceMap.entrySet()) {
            sourceItem.getValue().updateReportInfo(jsonObject);
        }
    }

    /**
     * True only after init and in main mode; because of short-circuiting, the mode check is not
     * reached before init.
     */
    public boolean canWriteMemoryOrFile() {
        Object result = PatchProxy.apply(this, SwitchConfigManagerImpl.class, "32");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        return assertIsInited() && assertInMainMode();
    }

    /**
     * Copies every cached observer into the new source with addObserver. The logged text appends
     * the key once per observer with no separator, so key "a" with two observers logs "aa".
     */
    private void resetCacheConfigObservable(@NonNull String sourceType) {
        if (PatchProxy.applyVoidOneRefs(sourceType, this, SwitchConfigManagerImpl.class, "34")) {
            return;
        }
        SwitchConfigSource configSource = getSource(sourceType);
        if (configSource == null) {
            return;
        }
        Map<String, List<ConfigValueChangedObserver>> stringListMap = mValueObservableCache.get(sourceType);
        if (CollectionUtils.mapIsEmpty(stringListMap)) {
            return;
        }
        StringBuilder keysStringBuilder = new StringBuilder();
        for (Map.Entry<String, List<ConfigValueChangedObserver>> entry : stringListMap.entrySet()) {
            List<ConfigValueChangedObserver> observers = entry.getValue();
            if (CollectionUtils.isEmpty(observers)) {
                continue;
            }
            String key = entry.getKey();
            for (ConfigValueChangedObserver observer : observers) {
                configSource.addObserver(key, observer);
                keysStringBuilder.append(key);
            }
        }
        SwitchLogManager.get().streamLog().i(sourceType, null, "rest observable from cache to sdk,key=" + keysStringBuilder);
    }

    /**
     * Only stores the observer; it reaches a source when addSource later runs for that type, since
     * resetCacheConfigObservable is called only from there.
     */
    public void cacheConfigObservable(String sourceType, String key, ConfigValueChangedObserver valueChangedObserver) {
        if (PatchProxy.applyVoidThreeRefs(sourceType, key, valueChangedObserver, this, SwitchConfigManagerImpl.class, "35")) {
            return;
        }
        getCacheObservableList(sourceType, key).add(valueChangedObserver);
    }

    /**
     * A later call for the same type replaces the earlier callback.
     */
    public void addSourceLazyCallback(@NonNull String sourceType, @NonNull IAddSourceLazyCallback addSourceLazyCallback) {
        if (PatchProxy.applyVoidTwoRefs(sourceType, addSourceLazyCallback, this, SwitchConfigManagerImpl.class, "37")) {
            return;
        }
        mAddSourceLazyCallbackMap.put(sourceType, addSourceLazyCallback);
    }
}
