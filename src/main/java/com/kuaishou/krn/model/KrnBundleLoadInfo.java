/*
 * Records when each stage of loading and showing a JS bundle page happens and reports those times.
 * The stages are container init, asset fetch, engine and module setup, base and business bundle
 * runs, content appeared, and the t1, t2, t3, FMP and LCP marks. Callers push wall-clock times and
 * flags in through setters. For normal business bundles, matching Systrace sections are drawn on
 * fixed track ids 1 to 7, and each start/end pair must be called in order. When memory monitoring
 * is on, a MemoryEventSession collects one snapshot per stage, each compared with the one before.
 * initLoadInfo turns the collected state into a KrnBundleLoadReportInfo and consumes this page's
 * entries from the shared KrnNetworkTimeLog lists. Preload bundles report when their run ends, and
 * pages report once through reportLoadInfo(ReportType).
 */
package com.kuaishou.krn.model;

import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.base.tracing.TracingManager;
import com.facebook.react.ReactPerformanceLogger;
import com.facebook.react.bridge.ReactBridge;
import com.facebook.systrace.Systrace;
import com.google.gson.Gson;
import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.apm.KdsMemoryInfo;
import com.kuaishou.krn.apm.MemoryEvent;
import com.kuaishou.krn.apm.MemoryEventKt;
import com.kuaishou.krn.apm.MemoryEventTiming;
import com.kuaishou.krn.apm.MemoryMonitor;
import com.kuaishou.krn.apm.render.LayoutMonitor;
import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.experiment.ExpConfigKt;
import com.kuaishou.krn.funnel.FunnelTime;
import com.kuaishou.krn.instance.KrnReactInstance;
import com.kuaishou.krn.load.JsBundleLoaderUtils;
import com.kuaishou.krn.log.KrnEngineLaunchReporter;
import com.kuaishou.krn.log.KrnEventLogger;
import com.kuaishou.krn.log.model.KrnLogCommonParams;
import com.kuaishou.krn.log.model.KrnMainSubLoadTimeModel;
import com.kuaishou.krn.logcat.KrnLog;
import com.kuaishou.krn.logcat.KrnPerfLogger;
import com.kuaishou.krn.network.KrnNetBridgeTimeStamp;
import com.kuaishou.krn.network.KrnNetworkTimeLog;
import com.kuaishou.krn.storage.KrnDebugStorage;
import com.kuaishou.krn.utils.SampleRatioUtils;
import com.kwai.async.Async;
import com.kwai.kds.networkoptimize.KdsNetworkBusinessType;
import com.kwai.kds.networkoptimize.KdsNetworkOptManager;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.utility.reflect.JavaCalls;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import com.facebook.react.config.KrnRuntimeConfig;

/**
 * The overriding getters serve the FunnelTime view of this object: load type, entry, bridge init,
 * base and business run, and content-appeared timestamps. Most setters here start with a
 * PatchProxy guard. When the guard returns true, or a non-PatchProxyResult.class value for
 * returning methods, that result replaces the body.
 */
public class KrnBundleLoadInfo implements FunnelTime {

    /**
     * Track ids passed as the last argument to Systrace.beginTrackSection and endTrackSection. The
     * constructor names tracks 1 to 7 using the same numbers as literals, so these values and
     * those literals must change together or sections lose their labels.
     */
    private static final long T1_T2_T3_THREAD = 1L;
    private static final long NATIVE_T1_THREAD = 2L;
    private static final long FMP_LCP_THREAD = 3L;
    private static final long SDK_LAUNCH_TIME_THREAD = 4L;
    private static final long KDS_MAIN_THREAD = 5L;
    private static final long ASSERT_MANAGER_THREAD = 6L;
    private static final long JS_THREAD = 7L;

    /**
     * Section names for the Systrace tracks. The methods in this class pass the same text as
     * string literals instead of these constants, so renaming a constant here does not change any
     * section this class emits.
     */
    public static final String SECTION_ASSET_CHECK = "asset_check";
    public static final String SECTION_ASSET_GET = "asset_get";
    public static final String SECTION_ASSET_GET_BASE_JS = "asset_get_base_js";
    public static final String SECTION_ASSET_GET_INFO = "asset_get_info";
    public static final String SECTION_ASSET_INIT = "asset_init";
    public static final String SECTION_ASSET_LOAD_FROM_LOCAL = "asset_load_from_local";
    public static final String SECTION_ASSET_LOAD_FROM_MEMORY = "asset_load_from_memory";
    public static final String SECTION_ASSET_LOAD_FROM_NOT_LOCAL = "asset_load_from_not_local";
    public static final String SECTION_ASSET_RESOLVE = "asset_resolve";
    private static final String SECTION_BRIDGEINITTORUNJSBUNDLETIME = "BridgeInitToRunJsBundleTime";
    private static final String SECTION_CONTAINER_INIT = "container_init";
    private static final String SECTION_CREATE_JS_CONTEXT = "create_js_context";
    private static final String SECTION_ENGINE_INIT = "engine_init";
    private static final String SECTION_FMP = "fmp";
    private static final String SECTION_JSBUNDLEENDTOAPPEAREDTIME = "JsBundleEndToAppearedTime";
    private static final String SECTION_JSBUNDLESTARTTOENDTIME = "JsBundleStartToEndTime";
    private static final String SECTION_JS_DATA = "js_data";
    private static final String SECTION_LCP = "lcp";
    public static final String SECTION_LOAD_BASE_JS_BUNDLE = "load_base_js_bundle";
    public static final String SECTION_LOAD_BUSINESS_JS = "load_business_js";
    private static final String SECTION_MODULE_REGISTER = "module_register";
    private static final String SECTION_NATIVE_DATA = "native_data";
    private static final String SECTION_NATIVE_DATA_RESOLVE = "native_data_resolve";
    private static final String SECTION_NATIVE_MODULE = "native_module";
    private static final String SECTION_NATIVE_PRE_DATA = "native_pre_data";
    private static final String SECTION_NATIVE_T1 = "native_t1";
    private static final String SECTION_RUN_APPLICATION = "run_application";
    private static final String SECTION_RUN_BASE_JS_BUNDLE = "run_base_js_bundle";
    private static final String SECTION_RUN_BUSINESS_JS = "run_business_js";
    private static final String SECTION_SDKTOBRIDGEINITTIME = "SdkToBridgeInitTime";
    private static final String SECTION_T1 = "t1";
    private static final String SECTION_T2 = "t2";
    private static final String SECTION_T3 = "t3";

    /**
     * Base for T1 and FMP costs, and for rebuilding the absolute t2 and t3 times from their costs.
     * If it is still 0 when those setters run, a cost equals the raw timestamp, for example T1 at
     * 1350 gives a cost of 1350 rather than 350.
     */
    private long mContainerInitStartTimestampInMs;
    /**
     * Business bundle load window, set by setLoadScriptStart and setLoadScriptEnd and reported as
     * load_business_js_bundle_start/end.
     */
    public long mLoadScriptStartTimestampInMs;
    public long mLoadScriptEndTimestampInMs;
    public long mBundleLoadStartTimestampInMs;
    public long mBundleLoadEndTimestampInMs;
    public long mBundleGetInfoStartTimestampInMs;
    public long mBundleGetInfoEndTimestampInMs;
    public long mBundleDownloadStartTimestampInMs;
    public long mBundleDownloadEndTimestampInMs;
    public long mBundleCheckStartTimestampInMs;
    public long mBundleCheckEndTimestampInMs;
    public long mBundleInstallStartTimestampInMs;
    public long mBundleInstallEndTimestampInMs;
    public long mBundleLoadStartFromMemoryTimestampInMs;
    public long mBundleLoadEndFromMemoryTimestampInMs;
    public long mBundleLoadStartFromLocalTimestampInMs;
    public long mBundleLoadEndFromLocalTimestampInMs;
    public long mBundleLoadStartFromNetworkTimestampInMs;
    public long mBundleLoadEndFromNetworkTimestampInMs;
    /**
     * Base bundle fetch window passed in by callers. The real* pair below is set separately
     * through plain setters and reported under separate report fields.
     */
    public long mAssetGetBaseJsStartInMs;
    public long mAssetGetBaseJsEndInMs;
    public long realAssetGetBaseJsStartInMs;
    public long realAssetGetBaseJsEndInMs;
    public long mLoadBaseJsBundleStartInMs;
    public long mLoadBaseJsBundleEndInMs;
    /**
     * Base bundle run times come in pairs: wall time from System.currentTimeMillis and CPU time of
     * the calling thread from SystemClock.currentThreadTimeMillis.
     */
    public long mBaseBundleStartRunTimestampInMs;
    public long mBaseBundleStartRunCpuTimestampInMs;
    public long mBaseBundleEndRunTimestampInMs;
    public long mBaseBundleEndRunCpuTimestampInMs;
    public long mBaseBundleSize;
    private long mPreSetupReactContextStartInMs;
    private long mProcessPackagesStartInMs;
    private long mProcessPackagesEndInMs;
    /**
     * -1 means no module creation has started yet. setCreateModuleStartInMs accepts only the first
     * value while it is -1, and the report carries -1 when no start was ever recorded.
     */
    private long mCreateModuleStartInMs = -1;
    private long mCreateModuleEndInMs;
    /**
     * Counts passed in by callers and copied into module_register_count and
     * module_init_by_main_thread_count.
     */
    private int mCreateModuleCount;
    private int mInitModuleCount;
    private long mNativeModuleInitializeStartInMs;
    private long mNativeModuleInitializeEndInMs;
    /**
     * Run application start and end come from caller timestamps. The JS run start is taken from
     * the clocks in setRunJSApplicationStart.
     */
    private long mRunApplicationStart;
    private long mRunJSApplicationStart;
    private long mRunJSApplicationCpuStart;
    private long mRunApplicationEnd;
    public long mCreateJsContextStartInMs;
    public long mCreateJsContextEndInMs;

    public String mLoadCodeCacheUrl = "";
    public String mLoadSnapshotCacheUrl = "";

    /**
     * Code cache hit for the business bundle. It is passed into the report constructor next to the
     * base bundle hit flag.
     */
    private boolean mIsBundleCodeCacheHit;
    public long mLoadCodeCacheStartMs;
    public long mLoadCodeCacheEndMs;
    public long mLoadCodeCacheCpuStartMs;
    public long mLoadCodeCacheCpuEndMs;

    public boolean mIsBaseBundleCodeCacheHit;
    public long mLoadBaseCodeCacheStartMs;
    public long mLoadBaseCodeCacheEndMs;

    public long mLoadSnapshotCacheStartMs;
    public long mLoadSnapshotCacheEndMs;
    public boolean mIsSnapshotUsed;

    public long mCreateJsExecutorStartInMs;
    public long mCreateJsExecutorEndInMs;

    private long mGetReactInstanceStartInMS;

    /**
     * Kept as ints rather than booleans and copied into the report as they are.
     */
    public int isReactInstanceFromCache;
    public int mIsFirstInstanceInWholeLife;

    public boolean mIsPreRequire;

    /**
     * Public and never written here, so the report shows whatever an outside caller stored, or 0.
     */
    public long preloadStartTimestampInMs;
    private long mCreateReactContextThreadEndInMs;
    private long mCreateCatalystStartInMs;
    private long mCreateCatalystEndInMs;
    private long mPreRunJsBundleStartInMs;
    /**
     * Turned on once by reportMemoryInfo. After that, shouldReportMemory returns false, so every
     * later memory event and memory report for this object is skipped.
     */
    private AtomicBoolean mHasReportMemory = new AtomicBoolean(false);
    private long mShellContainerCreateTimestampInMs;
    private long mInitFallbackViewManagerStartInMs;
    private long mInitFallbackViewManagerEndInMs;


    /**
     * -1 marks T1 and native T1 as not yet recorded. setT1Timestamp and setNativeT1TimeStamp
     * return early once these differ from -1, so only the first call counts.
     */
    private long mT1TimestampInMs = -1;
    private long mT1CpuTimestampInMs = -1;
    private long mNativeT1TimestampInMs = -1;
    /**
     * Unlike T1, t2 and t3 are rebuilt from a cost and are overwritten on each call. 0 means the
     * setter has not run yet.
     */
    private long mT2TimestampInMs;
    /**
     * Stays 0 until setT3TimeStamp runs. While it is 0, onCreateViewEnd also counts shadow nodes
     * per view tag.
     */
    private long mT3TimestampInMs;
    /**
     * These three keep -1 until their plain setters run, and their getters return -1 when the
     * value was never set.
     */
    private long mT3BatchEndTimestampInMs = -1;
    private long mLCPTimestampInMs;
    private long mFMPUIBatchBeginTimestampInMs = -1;
    private long mFMPTimestampInMs;
    private long mKrn8060TimestampInMs = -1;


    /**
     * Wall-clock entry time, set at construction and replaceable by setKrnEntryState. getTraceTime
     * uses it as the zero point when turning wall times into trace times.
     */
    private long mKrnEntryTimestampInMs;
    /**
     * Set by setBridgeInitState and reported both in the report constructor and as
     * krn_bridge_init_time.
     */
    private long mBridgeInitTimestampInMS;
    /**
     * Trace times taken when a local or network load starts. The matching end setter emits the
     * begin and end of the section together, so nothing is drawn if the end setter is never
     * called.
     */
    private double mBundleLoadStartFromLocalTraceTime;
    private double mBundleLoadStartFromNetworkTraceTime;
    private long mContainerInitStopTimestampInMs;
    /**
     * Engine init start as passed to setEngineStart. The engine_init section opened there is
     * closed by setPrepareJSRuntimeEnd.
     */
    private long mEngineStartTimestampInMs;
    private long mPrepareJSRuntimeStartTimestampInMs;
    private long mPrepareJSRuntimeEndTimestampInMs;
    public long mPrepareLibrarysStartTimestampInMs;
    public long mPrepareLibrarysEndTimestampInMs;
    /**
     * Business bundle run window. A non-zero start is required before the private reportLoadInfo()
     * sends anything.
     */
    private long mBundleStartRunTimestampInMs;
    private long mBundleStartRunCpuTimestampInMs;
    private long mBundleEndRunTimestampInMs;
    private long mBundleEndRunCpuTimestampInMs;
    public long mBaseBundleCodeCacheStartRunTimestampInMs;
    public long mBaseBundleCodeCacheEndRunTimestampInMs;
    private long mBundleCodeCacheStartRunTimestampInMs;
    private long mBundleCodeCacheEndRunTimestampInMs;
    /**
     * Set when content appears and copied into the report twice, as a constructor argument and as
     * content_appeared.
     */
    private long mContentAppearedTimestampInMs;
    private long mBizBundleSize;

    /**
     * 当前页面bundle load type
     */
    private LoadingStateTrack.LoadType mLoadType;

    private boolean mHasRunJSBundle;

    /**
     * True only for NORMAL_BUSINESS_BUNDLE. Every Systrace call in this class, and the whole
     * network block of initLoadInfo, runs only when it is true.
     */
    private boolean mIsNormalBusinessBundle;

    private int mIsColdLaunch;
    private int mIsOnAppLaunchFinishPreload;
    /**
     * A long set from an int. In reportLoadInfo(ReportType) and logEvent, a non-zero value
     * bypasses bundle sampling and enables the stat event.
     */
    private long mIsColdLaunchNew;
    private int mCurrentCoreInstanceUsedCount;

    private int mIsLazyViewManagersEnabled;

    /**
     * Stage timings keyed by stage name, each with a "_CPU" twin. The base bundle and the business
     * bundle each have their own map. setJsCompileAndExecuteMap fills them, and both maps go into
     * the report as the same objects, not copies.
     */
    private ConcurrentHashMap<String, Long> mBaseJsCompileAndExecuteMap = new ConcurrentHashMap<>();
    public ConcurrentHashMap<String, Long> mBussJsCompileAndExecuteMap = new ConcurrentHashMap<>();

    /**
     * Boxed Boolean, so the setter can store null, which is then copied into the report as it is.
     */
    private Boolean mIsUseBussCodeCacheConfig = false;
    public int isBussPreloadEngineReady = 0;
    // sdk 内部是否真冷启
    private long mIsRealColdLaunch = 0;

    private String mBundleLoadMode;

    /**
     * Stored and returned as given, 0 until setJsRuntimeState runs.
     */
    private int mJsRuntimeStarted = 0;

    /**
     * Copied into the report as schemeSourceDetail. This default text is sent when setSchemeSource
     * was never called.
     */
    private String mSchemeSourceDetail = "null_source";

    /**
     * Appended to every log line by log(). It shows -1 until setUniqueId runs.
     */
    private int mUniqueId = -1;

    /**
     * Costs in milliseconds measured from container init start. T1 and FMP costs are computed
     * here, while t2 and t3 costs come from the caller.
     */
    private long mFMPCost;
    private long mT1Cost;
    private long mT2Cost;
    private long mT3Cost;

    /**
     * Set by setStartLoadBundleTimestamp and reported as startLoadBundleTime.
     */
    private long mStartLoadBundleTimestampInMs;

    /**
     * Set just before reportLog is run or scheduled. This makes reportLoadInfo(ReportType) send at
     * most one page report per object, even if building or logging it later throws.
     */
    private boolean mHasReported = false;

    /**
     * Starts as a weak reference to null rather than null itself, so mKrnContext.get() can be
     * called before onPageCreated and simply returns null. Holding it weakly does not keep the
     * page context alive.
     */
    private WeakReference<KrnContext> mKrnContext = new WeakReference<>(null);

    private double mContainerInitStartTraceTime;
    /**
     * A trace time of 0 means the section has not been drawn yet. The T1, t2, t3 and FMP setters
     * each check their own value so that each section is drawn at most once.
     */
    private double mT1TraceTime = 0;
    private double mT2TraceTime;
    private double mT3TraceTime;
    private double mFMPTraceTime;
    /**
     * Trace time at construction for normal business bundles, otherwise 0. It is the start of the
     * t1, native_t1 and fmp sections and the anchor for t2, t3 and getTraceTime.
     */
    private double mKrnEntryMtrTime = 0;

    /**
     * Number of created views per view tag, counted only before T3 and logged by setT3TimeStamp.
     */
    private ConcurrentHashMap<String, Long> mCreateShadowNodeCountBeforeT3Map = new ConcurrentHashMap<>();
    /**
     * When the cold-opt flag is on, initLoadInfo reads these public fields from the object that
     * getBundleLoadInfoSafely returns, which may or may not be this one.
     */
    public long mCreateCatalystInstanceImplStartInMs = 0;
    public long mCreateCatalystInstanceImplEndInMs = 0;
    public long mInitializeCxxBridgeStartInMs = 0;
    public long mInitializeCxxBridgeEndInMs = 0;


    // 每个 module 获取 constants 的耗时: (moduleName, cost)
    private Map<String, Long> mConstantTimeMap = new HashMap<>();
    /**
     * Start time per module from setGetConstantsStartInMs. Entries are never removed, so a
     * repeated end call for the same module is measured against the latest start stored.
     */
    private Map<String, Long> mConstantStartTimeMap = new HashMap<>();

    // UIManager操作view次数
    private int mCreateViewCount;
    private int mUpdateViewCount;
    private int mSetChildrenCount;
    private int mManageChildrenCount;
    private int mBatchCompleteCount;
    /**
     * One sub bundle model per URL. getMainSubLoadTimeModel creates it lazily, and
     * onRunSubBundleEnd or onSubBundleError removes it.
     */
    private Map<String, KrnMainSubLoadTimeModel> mSubBundleReportInfoMap = new ConcurrentHashMap<>();

    private boolean mBundleHasSub;
    /**
     * Created in the constructor only when shouldReportMemory held at that moment. The memory
     * paths below reach it only after calling shouldReportMemory again.
     */
    private MemoryEventSession mMemoryEventSession;
    /**
     * Set only when the memory profile panel is enabled in debug storage. getInitialPss reads from
     * it.
     */
    private KdsMemoryInfo mInitialMemoryInfo;
    /**
     * Created only when the render monitor was enabled at construction. onPagePause uses it after
     * checking the same flag again.
     */
    private LayoutMonitor mLayoutMonitor;

    /**
     * Plugin timing and flags copied from PluginTrackInfo. They stay at their defaults when the
     * constructor receives null.
     */
    private long mPluginStartTime;
    private long mPluginEndTime;
    private boolean mIsPluginDownloaded;
    private boolean mIsPluginInstalled;
    private boolean mIsPluginLoadedFormLocal;

    private String mBundleId;
    /**
     * Snapshot of KrnEngineLaunchReporter values taken at construction, so later pages do not
     * change what this report carries.
     */
    private long mIntervalBetweenViews;
    private String mLastBundleId;
    private String mLastComponentName;

    public KrnBundleLoadInfo(LoadingStateTrack.LoadType loadType, String bundleId, PluginTrackInfo pluginTrackInfo) {
        // When this returns true the whole body is skipped, so no field below is set, not even the
        // entry timestamp.
        if (PatchProxy.applyVoidThreeRefs(loadType, bundleId, pluginTrackInfo, this, KrnBundleLoadInfo.class, "26")) {
            return;
        }
        this.mLoadType = loadType;
        // Only normal business bundles name tracks and draw sections. Every later trace call
        // checks this flag.
        this.mIsNormalBusinessBundle = mLoadType == LoadingStateTrack.LoadType.NORMAL_BUSINESS_BUNDLE;
        if (this.mIsNormalBusinessBundle){
            // Track names 1 to 7 use the same numbers as the *_THREAD constants above.
            TracingManager.setTrackName("1:t1t2t3Thread:", 1);
            TracingManager.setTrackName("2:nativeT1Thread:", 2);
            TracingManager.setTrackName("3:fmplcpThread:", 3);
            TracingManager.setTrackName("4:sdkLaunchTimeThread:", 4);
            TracingManager.setTrackName("5:kdsMainThread:", 5);
            TracingManager.setTrackName("6:assertManagerThread:", 6);
            TracingManager.setTrackName("7:jsThread:", 7);

            TracingManager.z("-992", 1);
            TracingManager.z("-993", 2);
            TracingManager.z("-994", 3);
            TracingManager.z("-995", 4);
            TracingManager.z("-996", 5);
            TracingManager.z("-997", 6);
            TracingManager.z("-998", 7);

            // The entry trace time starts SdkToBridgeInitTime on track 4. setBridgeInitState
            // closes it and opens the next section on the same track.
            mKrnEntryMtrTime = Systrace.currentTraceTime();
            Systrace.beginTrackSection(0,"SdkToBridgeInitTime", mKrnEntryMtrTime, SDK_LAUNCH_TIME_THREAD);
        }
        // Memory work starts only if the experiment flag is on. A flag turned on later has no
        // session to work with.
        if (shouldReportMemory()) {
            // A null or empty bundle id is replaced with an empty string before the session is
            // built.
            String bundleIdForMemory = !TextUtils.isEmpty(bundleId) ? bundleId : "";
            mMemoryEventSession = new MemoryEventSession(bundleIdForMemory, mLoadType.name());
            // First snapshot of the chain, taken at ON_CREATE. It is stored as entryMemory, and
            // setBridgeInitState compares the next snapshot against it.
            MemoryMonitor.INSTANCE.postMemoryEvent(null, null, mMemoryEventSession.bundleId, true, memoryEvent -> {
                mMemoryEventSession.entryMemory = memoryEvent;
                return null;
            }, MemoryEventTiming.ON_CREATE);

            if (KrnDebugStorage.get().isKrnMemoryProfilePanelEnabled()) {
                mInitialMemoryInfo = MemoryMonitor.INSTANCE.getMemoryInfo();
            }
        }
        // The layout monitor exists only when the render flag was on at this point. onPagePause
        // checks the flag again before using it.
        if (shouldReportRenderInfo()) {
            mLayoutMonitor = new LayoutMonitor();
        }
        // Copies plugin timing and flags when they are given. They are later passed to the report
        // constructor and to the plugin setters in initLoadInfo.
        if (pluginTrackInfo != null) {
            mPluginStartTime = pluginTrackInfo.getPluginStartTime();
            mPluginEndTime = pluginTrackInfo.getPluginEndTime();
            mIsPluginDownloaded = pluginTrackInfo.isPluginDownloaded();
            mIsPluginInstalled = pluginTrackInfo.isPluginInstalled();
            mIsPluginLoadedFormLocal = pluginTrackInfo.isPluginLoadedFormLocal();
        }
        // Wall-clock entry time. setKrnEntryState may later replace it with a time supplied by the
        // caller.
        mKrnEntryTimestampInMs = System.currentTimeMillis();
        mBundleId = bundleId;
        mIntervalBetweenViews = KrnEngineLaunchReporter.getIntervalBetweenViews();
        mLastBundleId = KrnEngineLaunchReporter.getLastBundleId();
        mLastComponentName = KrnEngineLaunchReporter.getLastComponentName();
    }

    @Override
    public int getLoadType() {
        Object result = PatchProxy.apply(this, KrnBundleLoadInfo.class, "28");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Maps the load type to a number: PRE_BASIC_BUNDLE gives 0, PRE_BUSINESS_BUNDLE gives 1,
        // and any other type, including NORMAL_BUSINESS_BUNDLE, gives 2.
        switch (mLoadType) {
            case PRE_BASIC_BUNDLE:
                return 0;
            case PRE_BUSINESS_BUNDLE:
                return 1;
            default:
                return 2;
        }
    }

    public String getBundleId() {
        return mBundleId;
    }

    public void setBizBundleSize(long size) {
        mBizBundleSize = size;
    }

    public long getBizBundleSize() {
        return mBizBundleSize;
    }

    public void setBaseBundleSize(long size) {
        mBaseBundleSize = size;
    }

    public long getNativeT1TimeStamp() {
        return mNativeT1TimestampInMs;
    }

    public long getT1Timestamp() {
        return mT1TimestampInMs;
    }

    @Override
    public long getKrnEntryTimestampInMs() {
        return mKrnEntryTimestampInMs;
    }


    public long getT2TimeStamp() {
        return mT2TimestampInMs;
    }

    public long getT3TimeStamp() {
        return mT3TimestampInMs;
    }

    public long getFMPTimeStamp() {
        return mFMPTimestampInMs;
    }

    /**
     * Counts every created view, and counts per tag only while T3 is unset and the tag is
     * non-null. For example, two views with the same tag created before T3 leave that tag at 2,
     * and views created after T3 only raise the total.
     */
    public void onCreateViewEnd(String viewTag) {
        if (PatchProxy.applyVoidOneRefs(viewTag, this, KrnBundleLoadInfo.class, "87")) {
            return;
        }
        mCreateViewCount++;
        if (null != viewTag && mT3TimestampInMs == 0) {
            Long count = 1L;
            if (mCreateShadowNodeCountBeforeT3Map.get(viewTag) != null) {
                count = mCreateShadowNodeCountBeforeT3Map.get(viewTag) + 1;
            }
            mCreateShadowNodeCountBeforeT3Map.put(viewTag, count);
        }
    }

    /**
     * Stores the page context weakly. reportLoadInfo(ReportType), the memory and render paths, and
     * sub bundle models all read it through this reference, and most of them do nothing until it
     * is set.
     */
    public void onPageCreated(@NonNull KrnContext krnContext) {
        if (PatchProxy.applyVoidOneRefs(krnContext, this, KrnBundleLoadInfo.class, "72")) {
            return;
        }
        mKrnContext = new WeakReference<>(krnContext);
    }

    /**
     * On pause, memory is posted first, then the page load report is sent, then layout jank is
     * reported. The load report goes out whether or not the memory report does.
     */
    public void onPagePause(@NonNull KrnLogCommonParams params) {
        if (PatchProxy.applyVoidOneRefs(params, this, KrnBundleLoadInfo.class, "73")) {
            return;
        }
        if (shouldReportMemory()) {
            // Reads the react instance through mKrnContext.get(), so this path expects
            // onPageCreated to have run.
            MemoryMonitor.INSTANCE.postMemoryEvent(mKrnContext.get().getKrnReactInstance(), null, mMemoryEventSession.bundleId, false, memoryEvent -> {
                // The pause snapshot is compared and reported only if content-appeared memory was
                // recorded. shouldReportMemory is checked again inside the callback, so a report
                // made between posting and the callback is not sent twice.
                if (mMemoryEventSession.contentAppearedMemory != null && shouldReportMemory()) {
                    mMemoryEventSession.onPauseMemory = memoryEvent;
                    MemoryEventKt.stats(memoryEvent, mMemoryEventSession.contentAppearedMemory);
                    reportMemoryInfo(params);
                }
                return null;
            }, MemoryEventTiming.PAUSE);
        }
        // Tagged REPORT_ON_BACKEND. Because of mHasReported, only the first pause that passes
        // every gate actually sends.
        reportLoadInfo(ReportType.REPORT_ON_BACKEND);
        if (shouldReportRenderInfo()) {
            mLayoutMonitor.reportLayoutJank(mKrnContext.get());
        }
    }

    public void setGetReactInstanceStartInMS() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "30")) {
            return;
        }
        mGetReactInstanceStartInMS = System.currentTimeMillis();
    }

    /**
     * Replaces the entry wall time and opens another SdkToBridgeInitTime section starting now.
     * mKrnEntryMtrTime is not updated, so getTraceTime then pairs the new wall time with the trace
     * origin from construction.
     */
    public void setKrnEntryState(long krnEntryTimestamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "27", this, krnEntryTimestamp)) {
            return;
        }
        mKrnEntryTimestampInMs = krnEntryTimestamp;
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0, "SdkToBridgeInitTime", Systrace.currentTraceTime(), SDK_LAUNCH_TIME_THREAD);
        }
    }

    /**
     * Bridge init ends the SDK-to-bridge span and starts the bridge-to-run span on track 4.
     * setRunJsBundleStartState closes that second span.
     */
    public void setBridgeInitState(long bridgeInitTimestamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "29", this, bridgeInitTimestamp)) return;
        mBridgeInitTimestampInMS = bridgeInitTimestamp;
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"SdkToBridgeInitTime", Systrace.currentTraceTime(), SDK_LAUNCH_TIME_THREAD);
            Systrace.beginTrackSection(0, "BridgeInitToRunJsBundleTime", Systrace.currentTraceTime(), SDK_LAUNCH_TIME_THREAD);
        }
        if (shouldReportMemory()) {
            // The bridge init snapshot is kept only if the entry snapshot already exists. It is
            // compared with the entry snapshot and becomes initMemory for the next stage.
            MemoryMonitor.INSTANCE.postMemoryEvent(null, null, mMemoryEventSession.bundleId, true, memoryEvent -> {
                MemoryEvent entryMemory = mMemoryEventSession.entryMemory;
                if (entryMemory == null) {
                    return null;
                }

                mMemoryEventSession.initMemory = memoryEvent;
                MemoryEventKt.minus(entryMemory, memoryEvent);
                return null;
            }, MemoryEventTiming.BRIDGE_INIT);
        }
    }

    /**
     * Also updates the bundle id in the memory session so later memory events and the memory
     * report use the new id.
     */
    public void setBundleId(String bundleId) {
        if (PatchProxy.applyVoidOneRefs(bundleId, this, KrnBundleLoadInfo.class, "31")) {
            return;
        }
        mBundleId = bundleId;
        if (shouldReportMemory()) {
            MemoryEventSessionKt.setBundleId(mMemoryEventSession, bundleId);
        }
    }

    public void setBundleHasSub(Boolean bundleHasSub) {
        if (PatchProxy.applyVoidOneRefs(bundleHasSub, this, KrnBundleLoadInfo.class, "34")) {
            return;
        }
        mBundleHasSub = bundleHasSub;
    }

    /**
     * asset_init on track 6 covers the whole time from setLoadJSBundleStart to setLoadJSBundleEnd.
     * The other asset_* setters draw their sections on the same track.
     */
    public void setLoadJSBundleStart() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "32")) {
            return;
        }
        mBundleLoadStartTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"asset_init", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    public void setLoadJSBundleEnd() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "33")) {
            return;
        }
        mBundleLoadEndTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"asset_init", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    public void setLoadJSBundleFromMemoryStart() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "35")) {
            return;
        }
        mBundleLoadStartFromMemoryTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"asset_load_from_memory", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    public void setLoadJSBundleFromMemoryEnd() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "36")) {
            return;
        }
        mBundleLoadEndFromMemoryTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"asset_load_from_memory", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    /**
     * Records the start time only and draws nothing. setLoadJSBundleFromLocalEnd draws the whole
     * section from the stored trace time.
     */
    public void setLoadJSBundleFromLocalStart() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "37")) {
            return;
        }
        mBundleLoadStartFromLocalTimestampInMs = System.currentTimeMillis();
        mBundleLoadStartFromLocalTraceTime = Systrace.currentTraceTime();
    }

    public void setLoadJSBundleFromLocalEnd() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "38")) {
            return;
        }
        mBundleLoadEndFromLocalTimestampInMs = System.currentTimeMillis();

        // Begin and end are emitted together here, using the trace time saved at start, so a load
        // that never finishes leaves no open section.
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"asset_load_from_local", mBundleLoadStartFromLocalTraceTime, ASSERT_MANAGER_THREAD);
            Systrace.endTrackSection(0,"asset_load_from_local", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    /**
     * Like the local case, only the start is stored here, and the asset_load_from_not_local
     * section is drawn when the end setter runs.
     */
    public void setLoadJSBundleFromNetworkStart() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "39")) {
            return;
        }
        mBundleLoadStartFromNetworkTimestampInMs = System.currentTimeMillis();
        mBundleLoadStartFromNetworkTraceTime = Systrace.currentTraceTime();
    }

    public void setLoadJSBundleFromNetworkEnd() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "40")) {
            return;
        }
        mBundleLoadEndFromNetworkTimestampInMs = System.currentTimeMillis();

        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"asset_load_from_not_local", mBundleLoadStartFromNetworkTraceTime, ASSERT_MANAGER_THREAD);
            Systrace.endTrackSection(0,"asset_load_from_not_local", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    /**
     * Each asset step records a wall time for the report and opens or closes its section on track
     * 6. Begin and end calls for one step must come in pairs.
     */
    public void setBundleGetInfoStart() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "41")) {
            return;
        }
        mBundleGetInfoStartTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"asset_get_info", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    public void setBundleGetInfoEnd() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "42")) {
            return;
        }
        mBundleGetInfoEndTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"asset_get_info", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    public void setBundleDownloadStart() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "43")) {
            return;
        }
        mBundleDownloadStartTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"asset_get", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    public void setBundleDownloadEnd() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "44")) {
            return;
        }
        mBundleDownloadEndTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"asset_get", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    public void setBundleCheckStart() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "45")) {
            return;
        }
        mBundleCheckStartTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"asset_check", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    public void setBundleCheckEnd() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "46")) {
            return;
        }
        mBundleCheckEndTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"asset_check", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    public void setBundleInstallStart() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "47")) {
            return;
        }
        mBundleInstallStartTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"asset_resolve", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    public void setBundleInstallEnd() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "48")) {
            return;
        }
        mBundleInstallEndTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"asset_resolve", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    /**
     * Records the start time only. The engine_init section is opened by setEngineStart with the
     * caller's trace time and closed by setPrepareJSRuntimeEnd.
     */
    public void setPrepareJSRuntimeStart() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "49")) {
            return;
        }
        mPrepareJSRuntimeStartTimestampInMs = System.currentTimeMillis();
    }

    public void setPrepareJSRuntimeEnd() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "50")) {
            return;
        }
        mPrepareJSRuntimeEndTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"engine_init", Systrace.currentTraceTime(), KDS_MAIN_THREAD);
        }
    }

    /**
     * Only the first positive time is kept. A value of 0 or below counts as unset, so a start
     * recorded at 500 stays 500 even if the method is called again at 800.
     */
    public void setPrepareLibrarysStart() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "51")) {
            return;
        }
        if (0 >= mPrepareLibrarysStartTimestampInMs) {
            mPrepareLibrarysStartTimestampInMs = System.currentTimeMillis();
        }
    }

    /**
     * Same first-value-wins rule as the start setter, so repeated end calls do not move the end
     * time later.
     */
    public void setPrepareLibrarysEnd() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "52")) {
            return;
        }
        if (0 >= mPrepareLibrarysEndTimestampInMs) {
            mPrepareLibrarysEndTimestampInMs = System.currentTimeMillis();
        }
    }

    /**
     * Business script load is drawn on the JS track (7) between setLoadScriptStart and
     * setLoadScriptEnd.
     */
    public void setLoadScriptStart() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "53")) {
            return;
        }
        mLoadScriptStartTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"load_business_js", Systrace.currentTraceTime(), JS_THREAD);
        }
    }

    public void setLoadScriptEnd() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "54")) {
            return;
        }
        mLoadScriptEndTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"load_business_js", Systrace.currentTraceTime(), JS_THREAD);
        }
    }

    /**
     * Takes both wall time and calling-thread CPU time. The start and end setters should run on
     * the same thread, because SystemClock.currentThreadTimeMillis counts only the current
     * thread's CPU time.
     */
    public void setRunJsBundleStartState() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "55")) {
            return;
        }
        mBundleStartRunTimestampInMs = System.currentTimeMillis();
        mBundleStartRunCpuTimestampInMs = SystemClock.currentThreadTimeMillis();

        if (mIsNormalBusinessBundle) {
            // The order matters: the bridge-to-run span on track 4 closes just before the run span
            // opens, so the two spans meet at one instant.
            Systrace.endTrackSection(0, "BridgeInitToRunJsBundleTime", Systrace.currentTraceTime(), SDK_LAUNCH_TIME_THREAD);
            Systrace.beginTrackSection(0, "JsBundleStartToEndTime", Systrace.currentTraceTime(), SDK_LAUNCH_TIME_THREAD);
            Systrace.beginTrackSection(0,"run_business_js", Systrace.currentTraceTime(), JS_THREAD);
        }
        if (shouldReportMemory()) {
            // This snapshot is kept only if the bridge init snapshot exists. It becomes
            // startRunMemory, which reportMemoryInfo requires.
            MemoryMonitor.INSTANCE.postMemoryEvent(null, null, mMemoryEventSession.bundleId, true, memoryEvent -> {
                MemoryEvent initMemory = mMemoryEventSession.initMemory;
                if (initMemory == null) {
                    return null;
                }

                mMemoryEventSession.startRunMemory = memoryEvent;
                MemoryEventKt.minus(initMemory, memoryEvent);
                return null;
            }, MemoryEventTiming.RUN_JS_BUNDLE_START);
        }
    }

    /**
     * Ends the run span and opens JsBundleEndToAppearedTime, which setContentAppearedState closes.
     * The argument goes to the memory event as the cold-launch value.
     */
    public void setRunJsBundleEndState(int isColdLaunch) {
        if (PatchProxy.applyVoidInt(KrnBundleLoadInfo.class, "56", this, isColdLaunch)) {
            return;
        }
        mBundleEndRunTimestampInMs = System.currentTimeMillis();
        mBundleEndRunCpuTimestampInMs = SystemClock.currentThreadTimeMillis();

        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0, "JsBundleStartToEndTime", Systrace.currentTraceTime(), SDK_LAUNCH_TIME_THREAD);
            Systrace.beginTrackSection(0, "JsBundleEndToAppearedTime", Systrace.currentTraceTime(), SDK_LAUNCH_TIME_THREAD);
            Systrace.endTrackSection(0,"run_business_js", Systrace.currentTraceTime(), JS_THREAD);
        }

        if (shouldReportMemory()) {
            // This snapshot becomes endRunMemory, which reportMemoryInfo also requires. Preload
            // bundles report memory right here, without page parameters, and only if
            // hitSampleRatio passes.
            MemoryMonitor.INSTANCE.postMemoryEvent(null, isColdLaunch, mMemoryEventSession.bundleId, true, memoryEvent -> {
                MemoryEvent startMemory = mMemoryEventSession.startRunMemory;
                if (startMemory == null) {
                    return null;
                }

                mMemoryEventSession.endRunMemory = memoryEvent;
                MemoryEventKt.minus(startMemory, memoryEvent);

                if (mLoadType == LoadingStateTrack.LoadType.PRE_BASIC_BUNDLE
                    || mLoadType == LoadingStateTrack.LoadType.PRE_BUSINESS_BUNDLE) {
                    if (hitSampleRatio()) {
                        reportMemoryInfo(null);
                    }
                }
                return null;
            }, MemoryEventTiming.RUN_JS_BUNDLE_END);
        }
        // Preload bundles outside the page-load monitor sample report their load info here through
        // the private path. Normal business bundles report elsewhere, for example from
        // onPagePause.
        if ((mLoadType == LoadingStateTrack.LoadType.PRE_BASIC_BUNDLE
                || mLoadType == LoadingStateTrack.LoadType.PRE_BUSINESS_BUNDLE) && !isHitKrnPageLoadMonitorSample()) {
            reportLoadInfo();
        }
    }

    /**
     * The code cache run window has no trace section. It is only passed into the report
     * constructor.
     */
    public void setRunBundleCodeCacheStartState() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "61")) {
            return;
        }
        mBundleCodeCacheStartRunTimestampInMs = System.currentTimeMillis();
    }


    public void setRunBundleCodeCacheEndState() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "62")) {
            return;
        }
        mBundleCodeCacheEndRunTimestampInMs = System.currentTimeMillis();
    }


    /**
     * Content appeared ends the last track 4 span and notifies the page's request listener with
     * this object. The listener is called only when the weak context is still present.
     */
    public void setContentAppearedState(int isColdLaunch) {
        if (PatchProxy.applyVoidInt(KrnBundleLoadInfo.class, "63", this, isColdLaunch)) {
            return;
        }
        mContentAppearedTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0, "JsBundleEndToAppearedTime", Systrace.currentTraceTime(), SDK_LAUNCH_TIME_THREAD);
        }
        if (mKrnContext != null && mKrnContext.get() != null) {
            mKrnContext.get().getKrnRequestListener().onContentAppeared(this);
        }
        if (shouldReportMemory()) {
            KrnContext krnContext = mKrnContext.get();
            // Unlike the earlier stages, the snapshot is stored before checking the previous one.
            // So contentAppearedMemory exists even when endRunMemory is missing, and onPagePause
            // needs it to exist.
            MemoryMonitor.INSTANCE.postMemoryEvent(krnContext != null ? krnContext.getKrnReactInstance() : null, isColdLaunch, mMemoryEventSession.bundleId, true, memoryEvent -> {
                mMemoryEventSession.contentAppearedMemory = memoryEvent;

                MemoryEvent endMemory = mMemoryEventSession.endRunMemory;
                if (endMemory != null) {
                    MemoryEventKt.minus(endMemory, memoryEvent);
                }
                return null;
            }, MemoryEventTiming.CONTENT_APPEARED);
        }
    }

    /**
     * Together with the container init start, this gives t01Cost in the report. For example, shell
     * created at 1000 and container init at 1200 give 200.
     */
    public void setShellContainerCreateTimestamp(long shellContainerCreateTimestampInMs) {
        mShellContainerCreateTimestampInMs = shellContainerCreateTimestampInMs;
    }

    public void setContainerInitStartTimestamp(long containerInitStartTimestampInMs) {
        mContainerInitStartTimestampInMs = containerInitStartTimestampInMs;
    }

    /**
     * Closes container_init on track 5, which setPageCreateStartTraceTime opened with a trace time
     * supplied by the caller.
     */
    public void setContainerInitStopTimestamp() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "8")) {
            return;
        }
        mContainerInitStopTimestampInMs = System.currentTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"container_init", Systrace.currentTraceTime(), KDS_MAIN_THREAD);
        }
    }

    /**
     * Only normal business bundles keep the trace time and open container_init. For other bundles
     * this method does nothing.
     */
    public void setPageCreateStartTraceTime(double  traceTime) {
        if (PatchProxy.applyVoidDouble(KrnBundleLoadInfo.class, "9", this, traceTime)) {
            return;
        }
        if (mIsNormalBusinessBundle) {
            mContainerInitStartTraceTime = traceTime;
            Systrace.beginTrackSection(0,"container_init", mContainerInitStartTraceTime, KDS_MAIN_THREAD);
        }
    }

    /**
     * engine_init starts at the caller's trace time rather than now, and setPrepareJSRuntimeEnd
     * closes it. The wall time is reported as engine_init_start.
     */
    public void setEngineStart(long timeStamp, double traceTime) {
        if (PatchProxy.isSupport(KrnBundleLoadInfo.class) && PatchProxy.applyVoidTwoRefs(timeStamp, traceTime, this, KrnBundleLoadInfo.class, "10")) {
            return;
        }
        mEngineStartTimestampInMs = timeStamp;
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"engine_init", traceTime, KDS_MAIN_THREAD);
        }
    }

    public long getContainerInitStart() {
        return mContainerInitStartTimestampInMs;
    }

    /**
     * Stores the start time per module name. A second start for the same module replaces the
     * first.
     */
    public void setGetConstantsStartInMs(long timeStamp, String moduleName) {
        if (PatchProxy.applyVoidLongObject(KrnBundleLoadInfo.class, "11", this, timeStamp, moduleName)) {
            return;
        }
        mConstantStartTimeMap.put(moduleName, timeStamp);
    }

    /**
     * Only costs above 10 ms are kept. For example, start 100 and end 115 store 15, while end 108
     * gives 8 and is dropped. An end with no recorded start is ignored.
     */
    public void setGetConstantsEndInMs(long timeStamp, String moduleName) {
        if (PatchProxy.applyVoidLongObject(KrnBundleLoadInfo.class, "12", this, timeStamp, moduleName)) {
            return;
        }
        if (mConstantStartTimeMap.get(moduleName) != null) {
            long cost = timeStamp - mConstantStartTimeMap.get(moduleName);
            if (cost > 10)
                mConstantTimeMap.put(moduleName ,cost);
        }
    }

    /**
     * Marks where the JS context is created, on track 5. The matching end setter closes the same
     * section.
     */
    public void setCreateJsContextStart(long timeStamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "13", this, timeStamp)) {
            return;
        }
        mCreateJsContextStartInMs = timeStamp;
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"create_js_context", Systrace.currentTraceTime(), KDS_MAIN_THREAD);
        }
    }

    public void setCreateJsContextEnd(long timeStamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "14", this, timeStamp)) {
            return;
        }
        mCreateJsContextEndInMs = timeStamp;
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"create_js_context", Systrace.currentTraceTime(), KDS_MAIN_THREAD);
        }
    }

    /**
     * Base JS fetch on track 6, using the caller's wall time. The real* pair is recorded
     * separately through plain setters.
     */
    public void setAssetGetBaseJsStart(long timeStamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "15", this, timeStamp)) {
            return;
        }
        mAssetGetBaseJsStartInMs = timeStamp;
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"asset_get_base_js", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    public void setAssetGetBaseJsEnd(long timeStamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "16", this, timeStamp)) {
            return;
        }
        mAssetGetBaseJsEndInMs = timeStamp;
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"asset_get_base_js", Systrace.currentTraceTime(), ASSERT_MANAGER_THREAD);
        }
    }

    /**
     * Base bundle load on track 5. Start and end wall times come from the caller, but the section
     * uses the current trace time.
     */
    public void setLoadBaseJsBundleStart(long timeStamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "17", this, timeStamp)) {
            return;
        }
        mLoadBaseJsBundleStartInMs = timeStamp;
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"load_base_js_bundle", Systrace.currentTraceTime(), KDS_MAIN_THREAD);
        }
    }

    public void setLoadBaseJsBundleEnd(long timeStamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "18", this, timeStamp)) {
            return;
        }
        mLoadBaseJsBundleEndInMs = timeStamp;
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"load_base_js_bundle", Systrace.currentTraceTime(), KDS_MAIN_THREAD);
        }
    }

    /**
     * Base bundle run takes wall and thread CPU time, like the business run, and draws
     * run_base_js_bundle on track 7.
     */
    public void setRunBaseBundleStartState() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "57")) {
            return;
        }
        mBaseBundleStartRunTimestampInMs = System.currentTimeMillis();
        mBaseBundleStartRunCpuTimestampInMs = SystemClock.currentThreadTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"run_base_js_bundle", Systrace.currentTraceTime(), JS_THREAD);
        }
    }

    public void setRunBaseBundleEndState() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "58")) {
            return;
        }
        mBaseBundleEndRunTimestampInMs = System.currentTimeMillis();
        mBaseBundleEndRunCpuTimestampInMs = SystemClock.currentThreadTimeMillis();
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"run_base_js_bundle", Systrace.currentTraceTime(), JS_THREAD);
        }
    }

    /**
     * Base bundle code cache run window. It has no trace section and goes into the report
     * constructor.
     */
    public void setRunBaseBundleCodeCacheStartState() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "59")) {
            return;
        }
        mBaseBundleCodeCacheStartRunTimestampInMs = System.currentTimeMillis();
    }

    public void setRunBaseBundleCodeCacheEndState() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "60")) {
            return;
        }
        mBaseBundleCodeCacheEndRunTimestampInMs = System.currentTimeMillis();
    }

    /**
     * Subtracted from the module init start to get module_wait_main_thread_time in the report.
     */
    public void setPreSetupReactContextStartInMs(long timeStamp) {
        mPreSetupReactContextStartInMs = timeStamp;
    }

    public void setPreRunJsBundleStartInMs(long timeStamp) {
        mPreRunJsBundleStartInMs = timeStamp;
    }

    /**
     * Module registration span on track 5, from setProcessPackagesStartInMs to
     * setProcessPackagesEndInMs.
     */
    public void setProcessPackagesStartInMs(long timeStamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "19", this, timeStamp)) {
            return;
        }
        mProcessPackagesStartInMs = timeStamp;
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"module_register", Systrace.currentTraceTime(), KDS_MAIN_THREAD);
        }
    }

    public void setProcessPackagesEndInMs(long timeStamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "20", this, timeStamp)) {
            return;
        }
        mProcessPackagesEndInMs = timeStamp;
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"module_register", Systrace.currentTraceTime(), KDS_MAIN_THREAD);
        }
    }

    public void setCreateModuleStartInMs(long timeStamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "21", this, timeStamp)) {
            return;
        }
        // 只记录第一次的开始时间
        if (mCreateModuleStartInMs == -1) {
            mCreateModuleStartInMs = timeStamp;
            if (mIsNormalBusinessBundle) {
                Systrace.beginTrackSection(0,"native_module", Systrace.currentTraceTime(), KDS_MAIN_THREAD);
            }
        }
    }

    /**
     * Each call overwrites the end time, so the report keeps the last one, and each call emits an
     * end event for native_module.
     */
    public void setCreateModuleEndInMs(long timeStamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "22", this, timeStamp)) {
            return;
        }
        mCreateModuleEndInMs = timeStamp;
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"native_module", Systrace.currentTraceTime(), KDS_MAIN_THREAD);
        }
    }

    public void setCreateModuleCount(int count) {
        mCreateModuleCount = count;
    }

    public void setInitModuleCount(int count) {
        mInitModuleCount = count;
    }

    /**
     * Run application span on the JS track (7), from setRunApplicationStart to
     * setRunApplicationEnd. Both wall times come from the caller.
     */
    public void setRunApplicationStart(long timeStamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "23", this, timeStamp)) {
            return;
        }
        mRunApplicationStart = timeStamp;
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"run_application", Systrace.currentTraceTime(), JS_THREAD);
        }
    }

    public void setRunApplicationEnd(long timeStamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "25", this, timeStamp)) {
            return;
        }
        mRunApplicationEnd = timeStamp;
        if (mIsNormalBusinessBundle) {
            Systrace.endTrackSection(0,"run_application", Systrace.currentTraceTime(), JS_THREAD);
        }
    }

    /**
     * Takes its own wall and thread CPU times instead of a caller timestamp, and draws no section.
     */
    public void setRunJSApplicationStart() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "24")) {
            return;
        }
        mRunJSApplicationStart = System.currentTimeMillis();
        mRunJSApplicationCpuStart = SystemClock.currentThreadTimeMillis();
    }

    public void setBatchCompleteCount(int count) {
        mBatchCompleteCount = count;
    }

    public void setUniqueId(int uniqueId) {
        mUniqueId = uniqueId;
    }

    public void setSnapshotUsed(boolean isSnapshotUsed) {
        mIsSnapshotUsed = isSnapshotUsed;
    }

    public void setIsBundleCodeCacheHit(boolean isBundleCodeCacheHit) {
        mIsBundleCodeCacheHit = isBundleCodeCacheHit;
    }

    public void setIsBaseBundleCodeCacheHit(boolean isBaseBundleCodeCacheHit) {
        mIsBaseBundleCodeCacheHit = isBaseBundleCodeCacheHit;
    }

    /**
     * Plain flags copied into the report. isColdLaunch is passed to the report constructor.
     */
    public void setIsColdLaunch(int state) {
        mIsColdLaunch = state;
    }

    /**
     * Its value changes reporting: when it is non-zero, bundle sampling is bypassed and the stat
     * event is logged.
     */
    public void setIsColdLaunchNew(int state) {
        mIsColdLaunchNew = state;
    }

    public void setIsRealColdLaunch(int state) {
        mIsRealColdLaunch = state;
    }

    public void setIsOnAppLaunchFinishPreload(int state) {
        mIsOnAppLaunchFinishPreload = state;
    }

    public void setCurrentCoreInstanceUsedCount(int count) {
        mCurrentCoreInstanceUsedCount = count;
    }

    public void setIsReactInstanceFromCache(int state) {
        isReactInstanceFromCache = state;
    }

    public int isColdLaunch() {
        return mIsColdLaunch;
    }

    public int isOnAppLaunchFinishPreload() {
        return mIsOnAppLaunchFinishPreload;
    }

    public long isColdLaunchNew() {
        return mIsColdLaunchNew;
    }

    public void setIsFirstInstanceInWholeLife(int state) {
        mIsFirstInstanceInWholeLife = state;
    }

    public void setIsLazyViewManagersEnabled(int isLazyViewManagersEnabled) {
        mIsLazyViewManagersEnabled = isLazyViewManagersEnabled;
    }

    public void setRealAssetGetBaseJsStart(long realStart) {
        this.realAssetGetBaseJsStartInMs = realStart;
    }

    public void setRealAssetGetBaseJsEnd(long realEnd) {
        this.realAssetGetBaseJsEndInMs = realEnd;
    }

    public void setIsPreRequire(boolean isPreRequire) {
        this.mIsPreRequire = isPreRequire;
    }

    /**
     * Passed into the report constructor to show whether the business bundle was run.
     */
    public void setHasRunJSBundle(boolean hasRunJSBundleRun) {
        mHasRunJSBundle = hasRunJSBundleRun;
    }

    public void setInitFallbackViewManagerStart(long timeStamp) {
        mInitFallbackViewManagerStartInMs = timeStamp;
    }

    public void setInitFallbackViewManagerEnd(long timeStamp) {
        mInitFallbackViewManagerEndInMs = timeStamp;
    }

    public void setCreateCatalystStartInMs(long timeStamp) {
        mCreateCatalystStartInMs = timeStamp;
    }

    public void setCreateCatalystEndInMs(long timeStamp) {
        mCreateCatalystEndInMs = timeStamp;
    }

    public void setNativeModuleInitializeStartInMs(long timeStamp) {
        mNativeModuleInitializeStartInMs = timeStamp;
    }

    public void setNativeModuleInitializeEndInMs(long timeStamp) {
        mNativeModuleInitializeEndInMs = timeStamp;
    }

    public void setCreateReactContextThreadEndInMs(long timeStamp) {
        mCreateReactContextThreadEndInMs = timeStamp;
    }

    public void setCreateJsExecutorStartInMs(long timeStamp) {
        mCreateJsExecutorStartInMs = timeStamp;
    }

    public void setCreateJsExecutorEndInMs(long timeStamp) {
        mCreateJsExecutorEndInMs = timeStamp;
    }

    public long getCreateCatalystEndInMs() {
        return mCreateCatalystEndInMs;
    }

    public long getCreateCatalystStartInMs() {
        return mCreateCatalystStartInMs;
    }

    public long getProcessPackagesEndInMs() {
        return mProcessPackagesEndInMs;
    }

    public long getProcessPackagesStartInMs() {
        return mProcessPackagesStartInMs;
    }

    public long getCreateModuleEndInMs() {
        return mCreateModuleEndInMs;
    }

    public long getCreateModuleStartInMs() {
        return mCreateModuleStartInMs;
    }

    public long getCreateReactContextThreadEndInMs() {
        return mCreateReactContextThreadEndInMs;
    }

    public long getLoadJSBundleEnd() {
        return mBundleLoadEndTimestampInMs;
    }

    public long getLoadJSBundleStart() {
        return mBundleLoadStartTimestampInMs;
    }

    public long getPrepareJSRuntimeEnd() {
        return mPrepareJSRuntimeEndTimestampInMs;
    }

    public long getPrepareJSRuntimeStart() {
        return mPrepareJSRuntimeStartTimestampInMs;
    }

    public long getPrepareLibrarysEnd() {
        return mPrepareLibrarysEndTimestampInMs;
    }

    public long getPrepareLibrarysStart() {
        return mPrepareLibrarysStartTimestampInMs;
    }

    public void setSetChildrenCount(int setChildrenCount) {
        mSetChildrenCount = setChildrenCount;
    }

    public void setUpdateViewCount(int updateViewCount) {
        mUpdateViewCount = updateViewCount;
    }

    public void setManageChildrenCount(int manageChildrenCount) {
        mManageChildrenCount = manageChildrenCount;
    }

    public void setBundleLoadMode(String bundleLoadMode) {
        mBundleLoadMode = bundleLoadMode;

    }

    /**
     * Records when bundle loading begins. It is reported as startLoadBundleTime and is separate
     * from the asset_init window.
     */
    public void setStartLoadBundleTimestamp() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "7")) {
            return;
        }
        mStartLoadBundleTimestampInMs = System.currentTimeMillis();
    }

    public void setT1Timestamp(long t1TimeStamp, long t1CpuTimestamp) {
        if (PatchProxy.applyVoidLongLong(KrnBundleLoadInfo.class, "1", this, t1TimeStamp, t1CpuTimestamp)) {
            return;
        }

        // 只记录第一次t1时间
        if (mT1TimestampInMs != -1) {
            return;
        }

        // Cost is measured from container init start. For example, start 1000 and T1 at 1350 give
        // 350.
        mT1TimestampInMs = t1TimeStamp;
        mT1CpuTimestampInMs = t1CpuTimestamp;
        mT1Cost = mT1TimestampInMs - mContainerInitStartTimestampInMs;
        log("mT1TimestampInMs=" + mT1TimestampInMs + ",  mT1Cost=" + mT1Cost);
        // The t1 section goes from entry trace time to now on track 1. The warning branch runs
        // whenever the section is not attempted, which includes every bundle that is not a normal
        // business bundle.
        if (mT1TimestampInMs > 0 && mIsNormalBusinessBundle && mT1TraceTime == 0) {
            mT1TraceTime = Systrace.currentTraceTime();
            // Requires the current trace time to be after the entry trace time. An entry trace
            // time of exactly 0 is accepted here, but the fmp section rejects it.
            if (mT1TraceTime > mKrnEntryMtrTime && mKrnEntryMtrTime >= 0) {
                Systrace.beginTrackSection(0,"t1", mKrnEntryMtrTime, T1_T2_T3_THREAD);
                Systrace.endTrackSection(0,"t1", mT1TraceTime, T1_T2_T3_THREAD);
            }
        } else {
            KrnLog.w("loadinfo T1: t1TimeStamp is " + Long.toString(mT1TimestampInMs) + "  mContainerInitStartTraceTime:" + Double.toString(mKrnEntryMtrTime));
        }
    }

    public void setNativeT1TimeStamp() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "2")) {
            return;
        }

        // 只记录第一次native  t1 的时间
        if (mNativeT1TimestampInMs != -1) {
            return;
        }

        // Native T1 uses the current wall time, not a value from the caller. It is drawn from
        // entry trace time on track 2.
        mNativeT1TimestampInMs = System.currentTimeMillis();

        if (mIsNormalBusinessBundle && mKrnEntryMtrTime >= 0) {
            double traceTime = Systrace.currentTraceTime();
            if (traceTime > mKrnEntryMtrTime) {
                Systrace.beginTrackSection(0, "native_t1", mKrnEntryMtrTime, NATIVE_T1_THREAD);
                Systrace.endTrackSection(0, "native_t1", traceTime, NATIVE_T1_THREAD);
            }
        }
    }


    public void setT2TimeStamp(long t2CostTimeStamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "3", this, t2CostTimeStamp)) {
            return;
        }
        // The argument is a cost, not a time. With container init at 1000 and a cost of 1500, T2
        // becomes 2500. Each call overwrites both values.
        mT2TimestampInMs = mContainerInitStartTimestampInMs + t2CostTimeStamp;
        mT2Cost = t2CostTimeStamp;

        log("mT2TimestampInMs=" + mT2TimestampInMs + ",  mT2Cost=" + mT2Cost);

        if (t2CostTimeStamp > 0) {
            if (mIsNormalBusinessBundle && mT2TraceTime == 0) {
                // The t2 trace time is derived, not read from Systrace.currentTraceTime. It is the
                // entry trace time plus the cost in thousandths. Example: entry trace time 20.0 and
                // cost 1500 ms give 21.5. The cost is measured from container init start, but it is
                // added to the entry trace time.
                mT2TraceTime = t2CostTimeStamp / 1000.0 + mKrnEntryMtrTime;
                // t2 is drawn from the T1 trace time, so it is drawn only when T1 was drawn first.
                // Because mT2TraceTime is set anyway, a skipped t2 section is never retried.
                if (mT2TraceTime > mT1TraceTime && mT1TraceTime > 0) {
                    Systrace.beginTrackSection(0, "t2", mT1TraceTime, T1_T2_T3_THREAD);
                    Systrace.endTrackSection(0, "t2",  mT2TraceTime, T1_T2_T3_THREAD);
                }
            }
        }
    }

    public void setT3TimeStamp(long t3CostTimeStamp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "4", this, t3CostTimeStamp)) {
            return;
        }

        // Built like T2. With container init at 1000 and a cost of 2300, T3 becomes 3300, and from
        // then on onCreateViewEnd stops counting per tag.
        mT3TimestampInMs = mContainerInitStartTimestampInMs + t3CostTimeStamp;
        mT3Cost = t3CostTimeStamp;
        log("mT3TimestampInMs=" + mT3TimestampInMs + ",  mT3Cost=" + mT3Cost);
        if (t3CostTimeStamp > 0 && mIsNormalBusinessBundle && mT3TraceTime == 0) {
            // Derived from the entry trace time like t2. For example, entry trace time 20.0 and
            // cost 2300 give 22.3.
            mT3TraceTime = mKrnEntryMtrTime + t3CostTimeStamp / 1000.0;
            // t3 is drawn from the t2 trace time, so it needs a t2 trace time above the entry
            // trace time and a later t3 time.
            if (mT2TraceTime > mKrnEntryMtrTime && mT2TraceTime > 0 && mT3TraceTime > mT2TraceTime) {
                Systrace.beginTrackSection(0, "t3",  mT2TraceTime, T1_T2_T3_THREAD);
                Systrace.endTrackSection(0, "t3", mT3TraceTime, T1_T2_T3_THREAD);
            }

            // Outside release mode, a static method is called by class name through reflection.
            // Any exception is logged and not rethrown, so the T3 values are kept even if that
            // call fails.
            if (!KrnManager.get().isReleaseMode()) {
                try {
                    JavaCalls.callStaticMethod("com.kuaishou.krn.debug.devtools.KdsWebsocketManager", "uploadTraceJsonFileOnT3");
                } catch (Exception e) {
                    KrnLog.w("call KdsWebsocketManager.uploadTraceJsonFileOnT3() failed", e);
                }
            }
        }
        // Logged on every call, including calls that draw no section.
        log("setT3TimeStamp, create shadow node count map: " + mCreateShadowNodeCountBeforeT3Map);
    }

    public void setT3BatchEndTimestampInMs(long t3BatchEndTimestamp) {
        mT3BatchEndTimestampInMs = t3BatchEndTimestamp;
    }

    public void setLCPTimeStamp(long lcp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "5", this, lcp)) {
            return;
        }
        // LCP is stored as given, with no cost computed. Its section starts at the FMP trace time,
        // which is 0 if setFMPTimeStamp has not run yet.
        mLCPTimestampInMs = lcp;
        if (mIsNormalBusinessBundle) {
            Systrace.beginTrackSection(0,"lcp", mFMPTraceTime, FMP_LCP_THREAD);
            Systrace.endTrackSection(0,"lcp", Systrace.currentTraceTime(), FMP_LCP_THREAD);
        }
    }

    public void setFMPTimeStamp(long fmp) {
        if (PatchProxy.applyVoidLong(KrnBundleLoadInfo.class, "6", this, fmp)) {
            return;
        }

        mFMPTimestampInMs = fmp;
        // For example, container init at 1000 and FMP at 1800 give an FMP cost of 800. Each call
        // overwrites the time and cost, but the trace is drawn once.
        mFMPCost = mFMPTimestampInMs - mContainerInitStartTimestampInMs;
        log("mFMPTimestampInMs=" + mFMPTimestampInMs + ",  mFMPCost=" + mFMPCost);
        if (mIsNormalBusinessBundle && mFMPTraceTime == 0) {
            mFMPTraceTime = Systrace.currentTraceTime();
            // The fmp section needs an entry trace time strictly above 0, while t1 accepts 0.
            if (mFMPTraceTime > mKrnEntryMtrTime && mKrnEntryMtrTime > 0) {
                Systrace.beginTrackSection(0,"fmp",  mKrnEntryMtrTime, FMP_LCP_THREAD);
                Systrace.endTrackSection(0,"fmp",  mFMPTraceTime, FMP_LCP_THREAD);
            }
        }
    }

    public void setKrn8060TimestampInMs(long timestamp) {
        mKrn8060TimestampInMs = timestamp;
    }

    public void setFMPUIBatchBeginTimestampInMs(long timestamp) {
        mFMPUIBatchBeginTimestampInMs = timestamp;
    }

    public long getFMPUIBatchBeginTimestampInMs() {
        return mFMPUIBatchBeginTimestampInMs;
    }

    public long getKrn8060TimestampInMs() {
        return mKrn8060TimestampInMs;
    }

    public long getT3BatchEndTimestampInMs() {
        return mT3BatchEndTimestampInMs;
    }

    public void setSchemeSource(String schemeSource){
        mSchemeSourceDetail = schemeSource;
    }


    public void setJsRuntimeState(int jsRuntimeState) {
        this.mJsRuntimeStarted = jsRuntimeState;
    }

    public int getJsRuntimeState() {
        return mJsRuntimeStarted;
    }

    /**
     * Reads mInitialMemoryInfo, which is set only when the memory profile panel was enabled at
     * construction.
     */
    public long getInitialPss() {
        Object result = PatchProxy.apply(this, KrnBundleLoadInfo.class, "86");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        return mInitialMemoryInfo.getTotalPss();
    }

    private boolean shouldReportMemory() {
        Object result = PatchProxy.apply(this, KrnBundleLoadInfo.class, "76");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Checked again on every call, so it follows the current experiment flag, and it turns
        // false permanently once memory has been reported.
        return ExpConfigKt.getEnableMemoryMonitor() && !mHasReportMemory.get();
    }

    private boolean shouldReportRenderInfo() {
        Object result = PatchProxy.apply(this, KrnBundleLoadInfo.class, "74");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Read fresh each time. The constructor and onPagePause each call it.
        return ExpConfigKt.getEnableRenderMonitor();
    }


    @Override
    public long getBridgeInitTimestampInMS() {
        return mBridgeInitTimestampInMS;
    }

    @Override
    public long getBundleStartRunTimestampInMs() {
        return mBundleStartRunTimestampInMs;
    }

    @Override
    public long getBundleEndRunTimestampInMs() {
        return mBundleEndRunTimestampInMs;
    }

    @Override
    public long getBaseBundleStartRunTimestampInMs() {
        return mBaseBundleStartRunTimestampInMs;
    }

    @Override
    public long getBaseBundleEndRunTimestampInMs() {
        return mBaseBundleEndRunTimestampInMs;
    }

    @Override
    public long getContentAppearedTimestampInMs() {
        return mContentAppearedTimestampInMs;
    }

    public boolean isBundleCodeCacheHit() {
        return mIsBundleCodeCacheHit;
    }

    public ConcurrentHashMap<String, Long> getJsCompileAndExecuteMap(boolean isBaseJsBundle) {
        // Returns the map itself, so callers that add to it change what the next report carries.
        return isBaseJsBundle ? mBaseJsCompileAndExecuteMap : mBussJsCompileAndExecuteMap;
    }

    public void setJsCompileAndExecuteMap(boolean isBaseJsBundle, String stageName, String sourceUrl, long timestamp, long cpuTimestamp) {
        if (PatchProxy.isSupport(KrnBundleLoadInfo.class) && PatchProxy.applyVoid(new Object[]{
                    Boolean.valueOf(isBaseJsBundle),
                    stageName,
                    sourceUrl,
                    Long.valueOf(timestamp),
                    Long.valueOf(cpuTimestamp),
                }, this, KrnBundleLoadInfo.class, "64")) {
            return;
        }

        // A null source URL or a timestamp of 0 or below stores nothing. The source URL is only
        // logged.
        if (sourceUrl == null || timestamp <= 0) {
            return;
        }

        log(stageName + ": sourceUrl=" + sourceUrl + ", timestamp=" + timestamp);

        // Stores the stage and its CPU twin. For example, stage "compile" with times 5000 and 120
        // stores compile=5000 and compile_CPU=120. Calling it again for the same stage overwrites
        // both.
        getJsCompileAndExecuteMap(isBaseJsBundle).put(stageName, timestamp);
        getJsCompileAndExecuteMap(isBaseJsBundle).put(stageName + "_CPU", cpuTimestamp);
    }

    public void setIsUseBussCodeCacheConfig(Boolean isUseBussCodeCacheConfig) {
        this.mIsUseBussCodeCacheConfig = isUseBussCodeCacheConfig;
    }

    /**
     * Report path for preload bundles, called from setRunJsBundleEndState. It does not set
     * mHasReported, so each qualifying run end can send again.
     */
    private void reportLoadInfo() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "78")) {
            return;
        }
        if (!ExpConfigKt.getKrnEnableReportLoadInfo()) {
            KrnLog.w("reportLoadInfo is disable");
            return;
        }
        // Sends only after the business run has started. The sample ratio is rolled only for
        // PRE_BASIC_BUNDLE because of short-circuit evaluation, and other types always pass this
        // part.
        if (mBundleStartRunTimestampInMs != 0
                && (mLoadType != LoadingStateTrack.LoadType.PRE_BASIC_BUNDLE || hitSampleRatio())
                && mKrnContext != null) {
            // The experiment flag chooses whether the report is built on the Async executor or
            // inline on the calling thread.
            if (ExpConfigKt.getKrnLaunchLogNeedAsync()) {
                Async.execute(() -> reportSdkLaunchTime());
            } else {
                reportSdkLaunchTime();
            }
        }
    }

    /**
     * Gates run in order: reporting enabled, not yet reported, context present, then sampling.
     * Each failed gate returns without marking the report as sent, so a later call can still
     * succeed.
     */
    public void reportLoadInfo(ReportType reportType) {
        if (PatchProxy.applyVoidOneRefs(reportType, this, KrnBundleLoadInfo.class, "80")) {
            return;
        }
        if (!ExpConfigKt.getKrnEnableReportLoadInfo()) {
            KrnLog.w("reportLoadInfo is disable");
            return;
        }
        if (mHasReported) {
            KrnLog.w("timeline has reported, $mKrnContext");
            return;
        }

        if (mKrnContext == null) {
            KrnLog.w("timeline has reported, $mKrnContext");
            return;
        }

        KrnContext krnContext = mKrnContext.get();
        if (krnContext == null) {
            KrnLog.w("reportLoadInfo, but KrnContext is null");
            return;
        }

        // Bundle sampling applies only when the page is outside the page-load monitor sample and
        // isColdLaunchNew is 0. Otherwise it is skipped.
        if (!isHitKrnPageLoadMonitorSample() && mIsColdLaunchNew == 0) {
            if (SampleRatioUtils.isBundleHitSample(mBundleId) == false) {
                KrnLog.i("reportLoadInfo is not hit sampleRatio, bundleID: " + mBundleId);
                return;
            }
        }

        // Marked as sent before building the report, so a second call, even during an async build,
        // returns early.
        mHasReported = true;

        if (ExpConfigKt.getKrnLaunchLogNeedAsync()) {
            // The lambda captures the local strong krnContext, which keeps the context reachable
            // until the async report has run.
            Async.execute(() -> reportLog(reportType, krnContext));
        } else {
            reportLog(reportType, krnContext);
        }
    }

    public void onLoadSubBundleStart(String subBundleUrl, String scanId, String loadType) {
        if (PatchProxy.applyVoidThreeRefs(subBundleUrl, scanId, loadType, this, KrnBundleLoadInfo.class, "66")) {
            return;
        }
        // Each sub bundle event looks up or creates its model. A null model means the URL is not a
        // sub bundle of this bundle, or sub bundle events are turned off, and the event is
        // dropped.
        KrnMainSubLoadTimeModel model = getMainSubLoadTimeModel(subBundleUrl);
        if (null == model) {
            return;
        }
        model.onLoadSubBundleStart(subBundleUrl, scanId, loadType);
    }

    public void onLoadSubBundleEnd(String subBundleUrl) {
        if (PatchProxy.applyVoidOneRefs(subBundleUrl, this, KrnBundleLoadInfo.class, "67")) {
            return;
        }
        KrnMainSubLoadTimeModel model = getMainSubLoadTimeModel(subBundleUrl);
        if (null == model) {
            return;
        }
        model.onLoadSubBundleEnd(subBundleUrl);
    }

    public void onRunSubBundleStart(String subBundleUrl) {
        if (PatchProxy.applyVoidOneRefs(subBundleUrl, this, KrnBundleLoadInfo.class, "68")) {
            return;
        }
        KrnMainSubLoadTimeModel model = getMainSubLoadTimeModel(subBundleUrl);
        if (null == model) {
            return;
        }
        model.onRunSubBundleStart(subBundleUrl);
    }

    public void onRunSubBundleEnd(String subBundleUrl) {
        if (PatchProxy.applyVoidOneRefs(subBundleUrl, this, KrnBundleLoadInfo.class, "69")) {
            return;
        }
        KrnMainSubLoadTimeModel model = getMainSubLoadTimeModel(subBundleUrl);
        if (null == model) {
            return;
        }
        model.onRunSubBundleEnd(subBundleUrl);
        // Removing the model after run end means a later event for the same URL starts a new
        // model.
        mSubBundleReportInfoMap.remove(subBundleUrl);
    }

    public void onSubBundleError(String subBundleUrl, String errorInfo) {
        if (PatchProxy.applyVoidTwoRefs(subBundleUrl, errorInfo, this, KrnBundleLoadInfo.class, "70")) {
            return;
        }
        KrnMainSubLoadTimeModel model = getMainSubLoadTimeModel(subBundleUrl);
        if (null == model) {
            return;
        }
        model.onSubBundleError(errorInfo);
        // Errors also remove the model, so an error ends tracking for that URL just like run end
        // does.
        mSubBundleReportInfoMap.remove(subBundleUrl);
    }

    public void onSubBundleCodeCacheHit(String subBundleUrl) {
        if (PatchProxy.applyVoidOneRefs(subBundleUrl, this, KrnBundleLoadInfo.class, "71")) {
            return;
        }
        KrnMainSubLoadTimeModel model = getMainSubLoadTimeModel(subBundleUrl);
        if (null == model) {
            return;
        }
        model.onCodeCacheHit();
    }

    private KrnMainSubLoadTimeModel getMainSubLoadTimeModel(String subBundleUrl) {
        Object result = PatchProxy.applyOneRefs(subBundleUrl, this, KrnBundleLoadInfo.class, "65");
        if (result != PatchProxyResult.class) {
            return (KrnMainSubLoadTimeModel) result;
        }
        KrnMainSubLoadTimeModel model = null;
        // A model is made only for sub bundles of the current bundle id, and only when the
        // experiment flag allows. It captures whatever context mKrnContext holds at that moment,
        // which may be null.
        if (JsBundleLoaderUtils.INSTANCE.isSubBundle(subBundleUrl, mBundleId) && ExpConfigKt.getShouldReportSubBundleEvent()) {
            model = mSubBundleReportInfoMap.get(subBundleUrl);
            if (model == null) {
                model = new KrnMainSubLoadTimeModel(mKrnContext.get());
                mSubBundleReportInfoMap.put(subBundleUrl, model);
            }
        }
        return model;
    }


    private void reportLog(ReportType reportType, KrnContext krnContext) {
        if (PatchProxy.applyVoidTwoRefs(reportType, krnContext, this, KrnBundleLoadInfo.class, "81")) {
            return;
        }
        try {
            // Builds the report, tags it with the report type name, and logs it. Any Throwable
            // becomes a launch error event instead of escaping to the caller.
            KrnBundleLoadReportInfo info = initLoadInfo(krnContext);
            info.report_type = reportType.name();
            logEvent(info);
        } catch (Throwable throwable) {
            String message = throwable.toString();
            Map<String, Object> args = new HashMap<>();
            // Under this key the error event carries the load type name, not the ReportType.
            args.put("report_type", mLoadType.name());
            args.put("error", message);
            KrnEventLogger.INSTANCE.logCustomEvent(KRN_LAUNCH_LOG_ERROR_EVENT, args);
        }
    }

    /**
     * Walks from context to react instance to track to its KrnBundleLoadInfo. It returns null at
     * the first missing link or on any Throwable, which is logged.
     */
    private KrnBundleLoadInfo getBundleLoadInfoSafely(KrnContext krnContext) {
        Object result = PatchProxy.applyOneRefs(krnContext, this, KrnBundleLoadInfo.class, "89");
        if (result != PatchProxyResult.class) {
            return (KrnBundleLoadInfo) result;
        }
        if (krnContext == null) return null;
        try {
            KrnReactInstance krnReactInstance = krnContext.getKrnReactInstance();
            if (krnReactInstance == null) return null;
            LoadingStateTrack track = krnReactInstance.getTrack();
            if (track == null) return null;
            return track.getKrnBundleLoadInfo();
        } catch (Throwable throwable) {
            KrnLog.e("Failed to get KrnBundleLoadInfo", throwable);
        }
        return null;
    }

    private void reportSdkLaunchTime() {
        if (PatchProxy.applyVoid(this, KrnBundleLoadInfo.class, "79")) {
            return;
        }
        try {
            // mKrnContext.get() may be null here, and initLoadInfo accepts null by skipping the
            // context-dependent parts.
            KrnBundleLoadReportInfo reportInfo = initLoadInfo(mKrnContext.get());
            KrnEventLogger.INSTANCE.logCustomStatEvent(KRN_SDK_LAUNCH_TIME, reportInfo);
            log(KRN_SDK_LAUNCH_TIME + ": " + KrnManager.get().getGson().toJson(reportInfo));
        } catch (Throwable t) {
            String message = t.toString();
            Map<String, Object> args = new HashMap<>();
            args.put("report_type", mLoadType.name());
            args.put("error", message);
            KrnEventLogger.INSTANCE.logCustomEvent(KRN_LAUNCH_LOG_ERROR_EVENT, args);
        }
    }

    /**
     * False when the page context is gone or was never set, so gates that depend on it then fall
     * back to bundle sampling or isColdLaunchNew.
     */
    private boolean isHitKrnPageLoadMonitorSample() {
        Object result = PatchProxy.apply(this, KrnBundleLoadInfo.class, "75");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return mKrnContext != null && mKrnContext.get() != null && mKrnContext.get().isHitKrnPageLoadMonitorSample();
    }

    private void logEvent(KrnBundleLoadReportInfo reportInfo) {
        if (PatchProxy.applyVoidOneRefs(reportInfo, this, KrnBundleLoadInfo.class, "82")) {
            return;
        }
        // Two independent checks. A bundle in the sample logs KRN_LAUNCH_EVENT, and the page
        // monitor sample or a non-zero isColdLaunchNew logs the stat event, so one report can
        // produce zero, one or two events.
        if (SampleRatioUtils.isBundleHitSample(mBundleId)) {
            KrnEventLogger.INSTANCE.logCustomEvent(KRN_LAUNCH_EVENT, reportInfo);
        }
        if (!isHitKrnPageLoadMonitorSample() && mIsColdLaunchNew == 0) {
            return;
        }
        KrnEventLogger.INSTANCE.logCustomStatEvent(KRN_SDK_LAUNCH_TIME, reportInfo);
    }


    private boolean hitSampleRatio(){
        Object result = PatchProxy.apply(this, KrnBundleLoadInfo.class, "85");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Math.random returns a value in [0, 1). With a ratio of 0.1 about one call in ten passes,
        // and a ratio of 1 always passes. Each call rolls again.
        double random = Math.random();
        boolean useSdkTimelineMonitor = random <= ExpConfigKt.getSdkLaunchReportSampleRatio();
        return useSdkTimelineMonitor;
    }

    private int getCurrentUniqueId() {
        Object result = PatchProxy.apply(this, KrnBundleLoadInfo.class, "84");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // -1 when any link from context to catalyst instance is missing. initLoadInfo calls this
        // once per network entry and compares it with each entry's uniqueId.
        int uniqueId = -1;
        if (mKrnContext != null && mKrnContext.get() != null && mKrnContext.get().getKrnReactInstance() != null && mKrnContext.get().getKrnReactInstance().getCatalystInstance() != null) {
            uniqueId = mKrnContext.get().getKrnReactInstance().getCatalystInstance().getUniqueId();
        }
        return uniqueId;
    }

    private void reportMemoryInfo(@Nullable KrnLogCommonParams krnLogCommonParams) {
        if (PatchProxy.applyVoidOneRefs(krnLogCommonParams, this, KrnBundleLoadInfo.class, "77")) {
            return;
        }
        if (mHasReportMemory.get()) {
            return;
        }

        // The flag is set before the sampling roll, so a sampled-out attempt also blocks every
        // later memory report. For example, with a ratio of 0.2 and a roll of 0.5 nothing is sent
        // but the flag stays on.
        mHasReportMemory.set(true);

        if (Math.random() >= ExpConfigKt.getKdsMemoryMonitorSampleRatio()) {
            return;
        }

        MemoryEventSession memoryEventSession = mMemoryEventSession;
        // The session must have both run snapshots and pass MemoryEventSessionKt.isValid before
        // anything is logged.
        if (memoryEventSession.startRunMemory == null || memoryEventSession.endRunMemory == null) {
            return;
        }

        if (!MemoryEventSessionKt.isValid(memoryEventSession)) {
            return;
        }

        // Preload reports pass null and keep whatever parameters the session already holds. Pause
        // reports attach the page's parameters.
        if (krnLogCommonParams != null) {
            mMemoryEventSession.krnLogCommonParams = krnLogCommonParams;
        }

        if (MemoryMonitor.INSTANCE.canLogLoadMemory()) {
            KrnLog.i("MemoryEventSession: " + new Gson().toJson(mMemoryEventSession));
        }

        KrnEventLogger.INSTANCE.logCustomStatEvent(KRN_MEMORY_STATS, mMemoryEventSession);
    }

    /**
     * Event names used with KrnEventLogger. reportLog and reportSdkLaunchTime send
     * KRN_LAUNCH_LOG_ERROR_EVENT when building a report throws.
     */
    private static final String KRN_LAUNCH_LOG_ERROR_EVENT = "krn_launch_log_error_event";
    private static final String KRN_LAUNCH_EVENT = "krn_launch_event";
    private static final String KRN_SDK_LAUNCH_TIME = "krn_sdk_launch_time";
    private static final String KRN_MEMORY_STATS = "krn_memory_stats";


    /**
     * reportLog copies the constant name into report_type. onPagePause passes REPORT_ON_BACKEND.
     */
    public enum ReportType {
        REPORT_ON_PAGE_EXIT,
        REPORT_ON_BACKEND,
        REPORT_ON_FMP;
    }

    private void log(String msg) {
        if (PatchProxy.applyVoidOneRefs(msg, this, KrnBundleLoadInfo.class, "88")) {
            return;
        }
        // Every message carries the uniqueId set by setUniqueId, or -1 before that.
        KrnPerfLogger.i("ReactNative", msg + " - [uniqueId=" + mUniqueId + "]");
    }

    /**
     * Builds the report from this object's state, SO loading timers, preload SO info and the
     * context. For normal business bundles it also moves this page's entries out of the shared
     * network lists into the report.
     */
    private KrnBundleLoadReportInfo initLoadInfo(@Nullable KrnContext krnContext) {
        Object result = PatchProxy.applyOneRefs(krnContext, this, KrnBundleLoadInfo.class, "83");
        if (result != PatchProxyResult.class) {
            return (KrnBundleLoadReportInfo) result;
        }
        // Arguments are positional. Many are longs, so swapping two compiles without error and
        // puts values in the wrong fields.
        KrnBundleLoadReportInfo reportInfo = new KrnBundleLoadReportInfo(
                krnContext,
                mLoadType,
                mKrnEntryTimestampInMs,
                mBridgeInitTimestampInMS,
                mBundleLoadStartTimestampInMs,
                mBundleLoadEndTimestampInMs,
                mPrepareJSRuntimeStartTimestampInMs,
                mPrepareJSRuntimeEndTimestampInMs,
                mLoadScriptStartTimestampInMs,
                mLoadScriptEndTimestampInMs,
                mBundleStartRunTimestampInMs,
                mBundleEndRunTimestampInMs,
                mContentAppearedTimestampInMs,
                mIsColdLaunch,
                mIsLazyViewManagersEnabled,
                mHasRunJSBundle,
                mIsOnAppLaunchFinishPreload,
                mPrepareLibrarysStartTimestampInMs,
                mPrepareLibrarysEndTimestampInMs,
                mPluginStartTime,
                mPluginEndTime,
                mShellContainerCreateTimestampInMs,
                mCurrentCoreInstanceUsedCount,
                mBaseBundleCodeCacheStartRunTimestampInMs,
                mBaseBundleCodeCacheEndRunTimestampInMs,
                mBundleCodeCacheStartRunTimestampInMs,
                mBundleCodeCacheEndRunTimestampInMs,
                mIsBaseBundleCodeCacheHit,
                mIsBundleCodeCacheHit,
                mIntervalBetweenViews,
                mLastBundleId,
                mLastComponentName,
                mIsSnapshotUsed);
        reportInfo.setIsPluginDownloaded(mIsPluginDownloaded);
        reportInfo.setIsPluginInstalled(mIsPluginInstalled);
        reportInfo.setIsPluginLoadedFormLocal(mIsPluginLoadedFormLocal);

        // Fields are read through info, which is this object. Catalyst data is the one part read
        // from another object, through getBundleLoadInfoSafely.
        KrnBundleLoadInfo info = this;
        reportInfo.schemeSourceDetail = info.mSchemeSourceDetail;
        reportInfo.plugin_load_start = mPluginStartTime;
        reportInfo.plugin_load_end = mPluginEndTime;
        reportInfo.preloadStartTimestampInMs = info.preloadStartTimestampInMs;

        reportInfo.krn_sdk_entry_time = info.mKrnEntryTimestampInMs;
        reportInfo.container_init_start = info.mContainerInitStartTimestampInMs;
        reportInfo.container_init_end = info.mContainerInitStopTimestampInMs;
        reportInfo.startLoadBundleTime = info.mStartLoadBundleTimestampInMs;
        // Default SO timings. When SO_LOAD_DETAIL_ENABLED is on, the block below overwrites the
        // react native SO times with values from ReactPerformanceLogger.
        reportInfo.v8_so_load_start = info.mPrepareLibrarysStartTimestampInMs;
        reportInfo.v8_so_load_end = info.mPrepareLibrarysEndTimestampInMs;
        reportInfo.load_react_native_so_file_start = ReactBridge.getLoadStartTime();
        reportInfo.load_react_native_so_file_end = ReactBridge.getLoadEndTime();
        reportInfo.asset_init_start = info.mBundleLoadStartTimestampInMs;
        reportInfo.asset_init_end = info.mBundleLoadEndTimestampInMs;
        reportInfo.asset_bundle_load_mode = info.mBundleLoadMode;
        reportInfo.asset_load_from_memory_start = info.mBundleLoadStartFromMemoryTimestampInMs;
        reportInfo.asset_load_from_memory_end = info.mBundleLoadEndFromMemoryTimestampInMs;
        reportInfo.asset_load_from_local_start = info.mBundleLoadStartFromLocalTimestampInMs;
        reportInfo.asset_load_from_local_end = info.mBundleLoadEndFromLocalTimestampInMs;
        reportInfo.asset_load_from_not_local_start = info.mBundleLoadStartFromNetworkTimestampInMs;
        reportInfo.asset_load_from_not_local_end = info.mBundleLoadEndFromNetworkTimestampInMs;
        reportInfo.asset_get_info_start = info.mBundleGetInfoStartTimestampInMs;
        reportInfo.asset_get_info_end = info.mBundleGetInfoEndTimestampInMs;
        reportInfo.asset_get_start = info.mBundleDownloadStartTimestampInMs;
        reportInfo.asset_get_end = info.mBundleDownloadEndTimestampInMs;
        reportInfo.asset_check_start = info.mBundleCheckStartTimestampInMs;
        reportInfo.asset_check_end = info.mBundleCheckEndTimestampInMs;
        reportInfo.asset_resolve_start = info.mBundleInstallStartTimestampInMs;
        reportInfo.asset_resolve_end = info.mBundleInstallEndTimestampInMs;
        reportInfo.krn_bridge_init_time = info.mBridgeInitTimestampInMS;
        reportInfo.engine_prepare_start = info.mPrepareJSRuntimeStartTimestampInMs;
        reportInfo.engine_init_start = info.mEngineStartTimestampInMs;
        reportInfo.engine_init_end = info.mPrepareJSRuntimeEndTimestampInMs;
        reportInfo.native_module_start = info.mCreateModuleStartInMs;
        reportInfo.native_module_end = info.mCreateModuleEndInMs;
        reportInfo.module_register_count = info.mCreateModuleCount;
        reportInfo.module_register_start = info.mProcessPackagesStartInMs;
        reportInfo.module_register_end = info.mProcessPackagesEndInMs;
        reportInfo.module_init_by_main_thread_count = info.mInitModuleCount;
        reportInfo.module_init_by_main_thread_start = info.mNativeModuleInitializeStartInMs;
        reportInfo.module_init_by_main_thread_end = info.mNativeModuleInitializeEndInMs;
        // For example, module init start 5300 and pre-setup start 5000 give 300. If module init
        // was never recorded, the start is 0, and 0 minus 5000 gives -5000.
        reportInfo.module_wait_main_thread_time = (int)(reportInfo.module_init_by_main_thread_start - mPreSetupReactContextStartInMs);
        reportInfo.get_constant_time = info.mConstantTimeMap;
        reportInfo.create_js_context_start = info.mCreateJsContextStartInMs;
        reportInfo.create_js_context_end = info.mCreateJsContextEndInMs;
        reportInfo.asset_get_base_js_start = info.mAssetGetBaseJsStartInMs;
        reportInfo.asset_get_base_js_end = info.mAssetGetBaseJsEndInMs;
        reportInfo.load_base_js_bundle_start = info.mLoadBaseJsBundleStartInMs;
        reportInfo.load_base_js_bundle_end = info.mLoadBaseJsBundleEndInMs;
        reportInfo.run_base_js_bundle_start = info.mBaseBundleStartRunTimestampInMs;
        reportInfo.run_base_js_bundle_start_cpu = info.mBaseBundleStartRunCpuTimestampInMs;
        reportInfo.run_base_js_bundle_end = info.mBaseBundleEndRunTimestampInMs;
        reportInfo.run_base_js_bundle_end_cpu = info.mBaseBundleEndRunCpuTimestampInMs;
        reportInfo.base_js_bundle_size = info.mBaseBundleSize;
        reportInfo.load_business_js_bundle_start = info.mLoadScriptStartTimestampInMs;
        reportInfo.load_business_js_bundle_end = info.mLoadScriptEndTimestampInMs;
        reportInfo.run_business_js_bundle_start = info.mBundleStartRunTimestampInMs;
        reportInfo.run_business_js_bundle_start_cpu = info.mBundleStartRunCpuTimestampInMs;
        reportInfo.run_business_js_bundle_end = info.mBundleEndRunTimestampInMs;
        reportInfo.run_business_js_bundle_end_cpu = info.mBundleEndRunCpuTimestampInMs;
        reportInfo.business_js_bundle_size = info.mBizBundleSize;
        reportInfo.run_application_start = mRunApplicationStart;
        reportInfo.run_js_application_start = mRunJSApplicationStart;
        reportInfo.run_js_application_start_cpu = mRunJSApplicationCpuStart;
        reportInfo.run_application_end = mRunApplicationEnd;
        reportInfo.createJsExecutorStart = mCreateJsExecutorStartInMs;
        reportInfo.createJsExecutorEnd = mCreateJsExecutorEndInMs;
        reportInfo.getReactInstanceStart = mGetReactInstanceStartInMS;
        reportInfo.isReactInstanceFromCache = isReactInstanceFromCache;
        reportInfo.createReactContextThreadEnd = mCreateReactContextThreadEndInMs;
        reportInfo.createCatalystStart = mCreateCatalystStartInMs;
        reportInfo.createCatalystEnd = mCreateCatalystEndInMs;
        reportInfo.preRunJsBundleStart = mPreRunJsBundleStartInMs;
        reportInfo.shellContainerCreateTimestampInMs = mShellContainerCreateTimestampInMs;
        reportInfo.initFallbackViewManagerStart = mInitFallbackViewManagerStartInMs;
        reportInfo.initFallbackViewManagerEnd = mInitFallbackViewManagerEndInMs;
        reportInfo.isFirstInstanceInWholeLife = mIsFirstInstanceInWholeLife;
        reportInfo.realAssetGetBaseJsStart = realAssetGetBaseJsStartInMs;
        reportInfo.realAssetGetBaseJsEnd = realAssetGetBaseJsEndInMs;
        reportInfo.bundle_has_sub = mBundleHasSub;
        reportInfo.appLaunchTimestamp = KrnInternalManager.INSTANCE.getKrnConfig().getAppEnv().getAppLaunchTimestamp();
        // Gap between shell container creation and container init start. For example, 1000 and
        // 1200 give 200.
        reportInfo.t01Cost = mContainerInitStartTimestampInMs - mShellContainerCreateTimestampInMs;
        reportInfo.t1 = mT1TimestampInMs;
        reportInfo.t1Cpu = mT1CpuTimestampInMs;
        reportInfo.t1Cost = mT1Cost;
        reportInfo.native_t1 = mNativeT1TimestampInMs;
        reportInfo.content_appeared = mContentAppearedTimestampInMs;
        reportInfo.t2 = mT2TimestampInMs;

        reportInfo.t2Cost = mT2Cost;
        reportInfo.t3 = mT3TimestampInMs;
        reportInfo.t3Cost = mT3Cost;
        reportInfo.lcp = mLCPTimestampInMs;
        reportInfo.fmp = mFMPTimestampInMs;
        reportInfo.fmpCost = mFMPCost;
        if (KrnRuntimeConfig.SO_LOAD_DETAIL_ENABLED.get()) {
            reportInfo.v8_so_load_start = mPrepareLibrarysStartTimestampInMs;
            reportInfo.v8_so_load_end = mPrepareLibrarysEndTimestampInMs;
            ReactPerformanceLogger reactPerformanceLogger = ReactPerformanceLogger.getInstance();
            reportInfo.load_react_native_so_file_start = reactPerformanceLogger.getStartTime(ReactPerformanceLogger.ReactPLTag.LOAD_SO_REACTNATIVEJNI.getValue());
            reportInfo.load_react_native_so_file_end = reactPerformanceLogger.getEndTime(ReactPerformanceLogger.ReactPLTag.LOAD_SO_REACTNATIVEJNI.getValue());

            reportInfo.load_blob_react_native_so_file_start = reactPerformanceLogger.getStartTime(ReactPerformanceLogger.ReactPLTag.LOAD_SO_REACT_NATIVE_BLOB_REACTNATIVEJNI.getValue());
            reportInfo.load_blob_react_native_so_file_end = reactPerformanceLogger.getEndTime(ReactPerformanceLogger.ReactPLTag.LOAD_SO_REACT_NATIVE_BLOB_REACTNATIVEJNI.getValue());

            reportInfo.load_city_hash_react_native_so_file_start = reactPerformanceLogger.getStartTime(ReactPerformanceLogger.ReactPLTag.LOAD_SO_CITYHASH_REACTNATIVEJNI.getValue());
            reportInfo.load_city_hash_react_native_so_file_end = reactPerformanceLogger.getEndTime(ReactPerformanceLogger.ReactPLTag.LOAD_SO_CITYHASH_REACTNATIVEJNI.getValue());

            reportInfo.load_cpp_logger_react_native_so_file_start = reactPerformanceLogger.getStartTime(ReactPerformanceLogger.ReactPLTag.LOAD_SO_CPPLOGGER_REACTNATIVEJNI.getValue());
            reportInfo.load_cpp_logger_react_native_so_file_end = reactPerformanceLogger.getEndTime(ReactPerformanceLogger.ReactPLTag.LOAD_SO_CPPLOGGER_REACTNATIVEJNI.getValue());

            reportInfo.load_trace_manager_react_native_so_file_start = reactPerformanceLogger.getStartTime(ReactPerformanceLogger.ReactPLTag.LOAD_SO_TRACEMANAGER_REACTNATIVEJNI.getValue());
            reportInfo.load_trace_manager_react_native_so_file_end = reactPerformanceLogger.getEndTime(ReactPerformanceLogger.ReactPLTag.LOAD_SO_TRACEMANAGER_REACTNATIVEJNI.getValue());

            reportInfo.load_v8lite_executor_so_file_start = reactPerformanceLogger.getStartTime(ReactPerformanceLogger.ReactPLTag.LOAD_SO_KWAI_V8_LITE_EXECUTOR.getValue());
            reportInfo.load_v8lite_executor_so_file_end = reactPerformanceLogger.getEndTime(ReactPerformanceLogger.ReactPLTag.LOAD_SO_KWAI_V8_LITE_EXECUTOR.getValue());
            reportInfo.load_v8_executor_so_file_start = reactPerformanceLogger.getStartTime(ReactPerformanceLogger.ReactPLTag.LOAD_SO_KWAI_V8_EXECUTOR.getValue());
            reportInfo.load_v8_executor_so_file_end = reactPerformanceLogger.getEndTime(ReactPerformanceLogger.ReactPLTag.LOAD_SO_KWAI_V8_EXECUTOR.getValue());
            // With priority V8, preload SO times come from the page's launch model. Otherwise they
            // come from the global KrnManager record, which has its own set of fields.
            if (KrnInternalManager.INSTANCE.getKrnConfig().getEnableKdsPriorityUseV8()) {
                if (krnContext != null) {
                    KrnPreloadSoInfo krnPreloadSoInfo = krnContext.getLaunchModel().getKrnPreloadSoInfo();
                    reportInfo.pre_load_fbjni_so_file_start = krnPreloadSoInfo.mPreLoadFbjniSoFileStart;
                    reportInfo.pre_load_fbjni_so_file_end = krnPreloadSoInfo.mPreLoadFbjniSoFileEnd;
                    reportInfo.pre_load_react_native_jni_so_file_start = krnPreloadSoInfo.mPreLoadReactNativeJniSoFileStart;
                    reportInfo.pre_load_react_native_jni_so_file_end = krnPreloadSoInfo.mPreLoadReactNativeJniSoFileEnd;
                    reportInfo.pre_load_v8_so_file_start = krnPreloadSoInfo.mPreLoadV8SoFileStart;
                    reportInfo.pre_load_v8_so_file_end = krnPreloadSoInfo.mPreLoadV8SoFileEnd;
                    reportInfo.pre_load_v8_executor_so_file_start = krnPreloadSoInfo.mPreLoadV8ExecutorSoFileStart;
                    reportInfo.pre_load_v8_executor_so_file_end = krnPreloadSoInfo.mPreLoadV8ExecutorSoFileEnd;
                }
                // Catalyst and C++ bridge times are read only when the cold-opt flag is also on.
                // Any failure is logged and those fields stay at their defaults.
                if (KrnInternalManager.INSTANCE.getKrnConfig().getEnableColdOptV2()) {
                    try{
                        KrnBundleLoadInfo bundleLoadInfo = getBundleLoadInfoSafely(krnContext);
                        if (bundleLoadInfo != null) {
                            reportInfo.create_catalyst_instance_impl_start = bundleLoadInfo.mCreateCatalystInstanceImplStartInMs;
                            reportInfo.create_catalyst_instance_impl_end = bundleLoadInfo.mCreateCatalystInstanceImplEndInMs;
                            reportInfo.initialize_cxx_bridge_start = bundleLoadInfo.mInitializeCxxBridgeStartInMs;
                            reportInfo.initialize_cxx_bridge_end = bundleLoadInfo.mInitializeCxxBridgeEndInMs;
                        }
                    } catch (Throwable t) {
                        KrnLog.e("read catalyst data info failed, error is: ", t);
                    }
                }
            } else {
                KrnPreloadSoInfo preloadSoInfoOnlyFoSo = KrnManager.get().getLoadInfoOnlyFoSo();
                reportInfo.pre_load_v8lite_executor_so_file_start = preloadSoInfoOnlyFoSo.mPreLoadV8liteExecutorSoFileStart;
                reportInfo.pre_load_v8lite_executor_so_file_end = preloadSoInfoOnlyFoSo.mPreLoadV8liteExecutorSoFileEnd;
                reportInfo.pre_load_fbjni_so_file_start = preloadSoInfoOnlyFoSo.mPreLoadFbjniSoFileStart;
                reportInfo.pre_load_fbjni_so_file_end = preloadSoInfoOnlyFoSo.mPreLoadFbjniSoFileEnd;
                reportInfo.pre_load_react_native_jni_so_file_start = preloadSoInfoOnlyFoSo.mPreLoadReactNativeJniSoFileStart;
                reportInfo.pre_load_react_native_jni_so_file_end = preloadSoInfoOnlyFoSo.mPreLoadReactNativeJniSoFileEnd;
                reportInfo.pre_load_v8lite_so_file_start = preloadSoInfoOnlyFoSo.mPreLoadV8liteSoFileStart;
                reportInfo.pre_load_v8lite_so_file_end = preloadSoInfoOnlyFoSo.mPreLoadV8liteSoFileEnd;
            }

        }

        //code cache
        reportInfo.load_snapshot_cache_start = info.mLoadSnapshotCacheStartMs;
        reportInfo.load_snapshot_cache_end = info.mLoadSnapshotCacheEndMs;

        reportInfo.load_base_code_cache_start = info.mLoadBaseCodeCacheStartMs;
        reportInfo.load_base_code_cache_end = info.mLoadBaseCodeCacheEndMs;

        reportInfo.load_code_cache_start = info.mLoadCodeCacheStartMs;
        reportInfo.load_code_cache_start_cpu = info.mLoadCodeCacheCpuStartMs;
        reportInfo.load_code_cache_end = info.mLoadCodeCacheEndMs;
        reportInfo.load_code_cache_end_cpu = info.mLoadCodeCacheCpuEndMs;
        reportInfo.load_code_cache_url = info.mLoadCodeCacheUrl;
        reportInfo.load_snapshot_cache_url = info.mLoadSnapshotCacheUrl;

        // Network timing is gathered only for normal business bundles. Other bundles report none
        // of the native_data or js_data fields.
        if (mIsNormalBusinessBundle) {
            Map<String, Long> nativeDataStartTime = new HashMap<>();
            Map<String, Long> nativeDataEndTime = new HashMap<>();
            Map<String, Long> nativeDataResolveStartTime = new HashMap<>();
            Map<String, Long>  nativeDataResolveEndTime = new HashMap<>();
            Map<String, Long>  nativeDataDataSize = new HashMap<>();

            // Main URLs configured for this bundle decide which bridge entries count as the page's
            // main request.
            List<String> urlList = KdsNetworkOptManager.getInstance().getMainUrlArray(KdsNetworkBusinessType.KRN, mBundleId);
            List<KrnNetBridgeTimeStamp> tempNetBridgeTimeList = KrnNetworkTimeLog.getInstance().getKrnNetBridgeList();
            List<KrnNetBridgeTimeStamp> netBridgeTimeStampList = new ArrayList<>();

            // Every bridge entry with this page's uniqueId goes into the per-URL maps, and a later
            // entry for the same URL overwrites an earlier one. Only main URLs, or first requests
            // when there is no main URL list, become candidates for the main request.
            for (KrnNetBridgeTimeStamp tempNetBridgeTimeStamp : tempNetBridgeTimeList) {
                if (tempNetBridgeTimeStamp.uniqueId == getCurrentUniqueId()) {
                    if (urlList != null && urlList.size() > 0) {
                        if (urlList.contains(tempNetBridgeTimeStamp.url)) {
                            netBridgeTimeStampList.add(tempNetBridgeTimeStamp);
                        }
                    } else {
                        if (tempNetBridgeTimeStamp.isFirstRequest > 0) {
                            netBridgeTimeStampList.add(tempNetBridgeTimeStamp);
                        }
                    }
                    nativeDataStartTime.put(tempNetBridgeTimeStamp.url, tempNetBridgeTimeStamp.requestStart);
                    nativeDataEndTime.put(tempNetBridgeTimeStamp.url, tempNetBridgeTimeStamp.requestEnd);
                    nativeDataResolveStartTime.put(tempNetBridgeTimeStamp.url, tempNetBridgeTimeStamp.resolveStart);
                    nativeDataResolveEndTime.put(tempNetBridgeTimeStamp.url, tempNetBridgeTimeStamp.resolveEnd);
                    nativeDataDataSize.put(tempNetBridgeTimeStamp.url, tempNetBridgeTimeStamp.dataSize);

                    // Each consumed entry is removed from the shared list so a later report does
                    // not pick it up again.
                    KrnNetworkTimeLog.getInstance().getKrnNetBridgeList().remove(tempNetBridgeTimeStamp);
                }
            }

            reportInfo.native_data_start = nativeDataStartTime;
            reportInfo.native_data_end = nativeDataEndTime;
            reportInfo.native_data_resolve_start = nativeDataResolveStartTime;
            reportInfo.native_data_resolve_end = nativeDataResolveEndTime;
            reportInfo.native_data_size = nativeDataDataSize;

            String bundleId = mBundleId == null ? "" : mBundleId;
            // Pre-network entries are matched by bundle id, not uniqueId. If several match, the
            // last one's request start wins, and each match is removed.
            for (KrnNetBridgeTimeStamp temp : KrnNetworkTimeLog.getInstance().getKrnDoPreNetList()) {
                String temBundleId = temp.bundleId;
                if (temBundleId != null && temBundleId.equals(bundleId)) {
                    reportInfo.native_do_pre_start = temp.requestStart;
                    KrnNetworkTimeLog.getInstance().getKrnDoPreNetList().remove(temp);
                }
            }

            KrnNetBridgeTimeStamp currentNetBridgeTimeStamp = null;
            long minNetBridgeStart = 0;
            // Finds the earliest non-zero bridge start and the candidate with the latest callback
            // end. For example, starts 300, 200 and 400 give 200, and callback ends 900 and 1200
            // pick the second entry.
            for (KrnNetBridgeTimeStamp item : netBridgeTimeStampList) {
                if (item.bridgeStart < minNetBridgeStart || minNetBridgeStart == 0) {
                    minNetBridgeStart = item.bridgeStart;
                }
                if (currentNetBridgeTimeStamp == null || item.callbackEnd > currentNetBridgeTimeStamp.callbackEnd) {
                    currentNetBridgeTimeStamp = item;
                }
            }
            reportInfo.netBridgeStart = minNetBridgeStart;
            if (currentNetBridgeTimeStamp != null) {
                // The chosen entry's statistics JSON is parsed with Gson into KrnNetworkCoreInfo.
                // The raw JSON is attached only when the statistics flag is on.
                reportInfo.netInfo = KrnManager.get().getGson().fromJson(currentNetBridgeTimeStamp.statisticsJson, KrnNetworkCoreInfo.class);
                reportInfo.isHitPreRequest = currentNetBridgeTimeStamp.isHit;
                if (ExpConfigKt.getKrnLaunchLogNeedStatistics()) {
                    reportInfo.netStatistics = currentNetBridgeTimeStamp.statisticsJson;
                }
                // When the request missed the pre-request (isHit 0), the request window runs from
                // request start to resolve start. A hit (isHit 1) takes its window from the
                // pre-request list below.
                if (currentNetBridgeTimeStamp.isHit == 0) {
                    reportInfo.requestStart = currentNetBridgeTimeStamp.requestStart;
                    reportInfo.requestEnd = currentNetBridgeTimeStamp.resolveStart;
                }

                reportInfo.resolveStart = currentNetBridgeTimeStamp.resolveStart;
                reportInfo.resolveEnd = currentNetBridgeTimeStamp.resolveEnd;

                // native_t2 is the callback end of the chosen request.
                reportInfo.native_t2 = currentNetBridgeTimeStamp.callbackEnd;
            }

            Map<String, Long> jsStart = new HashMap<>();
            Map<String, Long> jsEnd = new HashMap<>();
            // JS-side requests for this page are matched by uniqueId. The one whose URL equals the
            // chosen request's URL, ignoring case, gives jsRequestStart and jsRequestEnd.
            for (KrnNetBridgeTimeStamp tempNetTimeStamp : KrnNetworkTimeLog.getInstance().getKrnJsNetList()) {
                if (tempNetTimeStamp.uniqueId == getCurrentUniqueId()) {
                    if (currentNetBridgeTimeStamp != null && currentNetBridgeTimeStamp.url.equalsIgnoreCase(tempNetTimeStamp.url)) {
                        reportInfo.jsRequestStart = tempNetTimeStamp.requestStart;
                        reportInfo.jsRequestEnd = tempNetTimeStamp.requestEnd;
                    }

                    jsStart.put(tempNetTimeStamp.url, tempNetTimeStamp.requestStart);
                    jsEnd.put(tempNetTimeStamp.url, tempNetTimeStamp.requestEnd);
                    KrnNetworkTimeLog.getInstance().getKrnJsNetList().remove(tempNetTimeStamp);
                }
            }
            reportInfo.js_data_start = jsStart;
            reportInfo.js_data_end = jsEnd;

            Map<String, Long> nativePreDataStartTime = new HashMap<>();
            Map<String, Long> nativePreDataEndTime = new HashMap<>();
            for (KrnNetBridgeTimeStamp temp : KrnNetworkTimeLog.getInstance().getKrnPreNetList()) {
                String temBundleId = temp.bundleId;
                if (temBundleId != null && temBundleId.equals(bundleId)) {

                    // For a hit, the request window is replaced by the matching pre-request's
                    // start and end, so it shows the real fetch and not the cached response.
                    if (currentNetBridgeTimeStamp != null && currentNetBridgeTimeStamp.isHit == 1 && currentNetBridgeTimeStamp.url.equalsIgnoreCase(temp.url)) {
                        reportInfo.requestStart = temp.requestStart;
                        reportInfo.requestEnd = temp.requestEnd;
                    }

                    nativePreDataStartTime.put(temp.url, temp.requestStart);
                    nativePreDataEndTime.put(temp.url, temp.requestEnd);
                    KrnNetworkTimeLog.getInstance().getKrnPreNetList().remove(temp);
                }
            }

            reportInfo.native_pre_data_start = nativePreDataStartTime;
            reportInfo.native_pre_data_end = nativePreDataEndTime;

            // Each URL gets its own track, starting at id 10 and counting up in key order. Its
            // sections are drawn in trace time through getTraceTime.
            if (isHitKrnPageLoadMonitorSample()) {
                int pid = 10;
                // Only URLs seen in this page's bridge entries get tracks. JS and pre-request
                // sections are drawn only for those URLs.
                for (String key : nativeDataStartTime.keySet()) {
                    TracingManager.setTrackName(key, pid);
                    if (nativeDataStartTime.containsKey(key)) {
                        String name = "native_data_" + key;
                        double start = getTraceTime(nativeDataStartTime.get(key));
                        Systrace.beginTrackSection(0, name, start, pid);
                        Systrace.endTrackSection(0, "native_data_"+ key, getTraceTime(nativeDataEndTime.get(key)), pid);
                    }
                    if (nativeDataResolveStartTime.containsKey(key) && nativeDataResolveEndTime.containsKey(key)) {
                        String name = "native_data_resolve_" + key;
                        double start = getTraceTime(nativeDataResolveStartTime.get(key));
                        Systrace.beginTrackSection(0, name, start, pid);
                        Systrace.endTrackSection(0, "native_data_resolve_"+ key, getTraceTime(nativeDataResolveEndTime.get(key)), pid);
                    }

                    if (jsStart.containsKey(key) && jsEnd.containsKey(key)) {
                        String name = "js_data_" + key;
                        double start = getTraceTime(jsStart.get(key));
                        Systrace.beginTrackSection(0, name, start, pid);
                        Systrace.endTrackSection(0, "js_data_"+ key, getTraceTime(jsEnd.get(key)), pid);
                    }

                    if (nativePreDataStartTime.containsKey(key) && nativePreDataEndTime.containsKey(key)) {
                        String name = "native_pre_data_" + key;
                        double start = getTraceTime(nativePreDataStartTime.get(key));
                        Systrace.beginTrackSection(0, name, start, pid);
                        Systrace.endTrackSection(0, "native_pre_data_"+ key, getTraceTime(nativePreDataEndTime.get(key)), pid);
                    }
                    pid += 1;
                }
            }

        }

        // Preload type, time, end and preloaded flag come from the react instance, and source from
        // the launch model. Each is skipped when its object is null.
        if (krnContext != null) {
            KrnReactInstance reactInstance = krnContext.getKrnReactInstance();
            LaunchModel launchModel = krnContext.getLaunchModel();
            if(reactInstance != null){
                reportInfo.setPreloadType(reactInstance.getPreloadType());
                reportInfo.setPreloadTime(reactInstance.getPreloadTime());
                reportInfo.setPreloadEnd(reactInstance.getPreloadEnd());
                reportInfo.setBundlePreloaded(reactInstance.getHasPreloaded() ? 1 : 0);
            }

            if(launchModel != null){
                reportInfo.setSource(launchModel.getSource());
            }
        }

        // View operation counts. The create count is incremented by onCreateViewEnd, and the
        // others come from their setters.
        reportInfo.uimanager_createview_count = mCreateViewCount;
        reportInfo.uimanager_updateview_count = mUpdateViewCount;
        reportInfo.uimanager_setchildren_count = mSetChildrenCount;
        reportInfo.uimanager_managechildren_count = mManageChildrenCount;
        reportInfo.uimanager_batchdidcomplete_count = mBatchCompleteCount;
        // The live compile maps are passed, not copies, so writes made after this call can still
        // show up when the report is serialised.
        reportInfo.baseJsCompileAndExecuteMap = info.getJsCompileAndExecuteMap(true);
        reportInfo.bussJsCompileAndExecuteMap = info.getJsCompileAndExecuteMap(false);
        reportInfo.isUseBussCodeCacheConfig = info.mIsUseBussCodeCacheConfig;

        reportInfo.isBussPreloadEngineReady = info.isBussPreloadEngineReady;

        reportInfo.isRealColdLaunch = info.mIsRealColdLaunch;
        reportInfo.isColdLaunchNew = info.mIsColdLaunchNew;

        return reportInfo;
    }

    /**
     * Maps a wall time in ms to trace time using the entry pair as origin. For example, entry
     * 1,000,000 ms at trace time 20.0 maps 1,001,500 to 21.5, and a value of 0 maps far before the
     * entry.
     */
    private double getTraceTime(long value) {
        return mKrnEntryMtrTime + (value - mKrnEntryTimestampInMs) / 1000.0;
    }

}
