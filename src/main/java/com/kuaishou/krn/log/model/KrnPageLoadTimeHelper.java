/*
 * Measures how long one page of this React Native container takes to load, and reports the result
 * as custom stat events. Lifecycle callbacks store timestamps in fields, where -1 means not yet
 * recorded. The getters turn those timestamps into durations measured from container creation.
 * onPageRenderTime builds and logs a KrnPageRenderParams snapshot when the JS side reports T2/T3.
 * onFmp later reuses that snapshot, or builds a fallback and sets an error bit, then adds LCP/FMP
 * data and the bridge-call costs queued through addKrnBridgeParams, and can build stage trees for
 * the hybrid page monitor. retry and resetPageContainerTime prepare the helper to measure a
 * reload.
 */
package com.kuaishou.krn.log.model;

import android.content.Context;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.views.nsr.NsrPerfData;
import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.KrnManager;
import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.context.KrnContextUtils;
import com.kuaishou.krn.experiment.ExpConfigKt;
import com.kuaishou.krn.library.JsExecutorUtilsKt;
import com.kuaishou.krn.log.FmpTimeRecord;
import com.kuaishou.krn.log.KrnEngineLaunchReporter;
import com.kuaishou.krn.log.KrnEventLogger;
import com.kuaishou.krn.log.LcpTimeRecord;
import com.kuaishou.krn.logcat.KrnLog;
import com.kuaishou.krn.model.KrnBundleLoadInfo;
import com.kuaishou.krn.model.LaunchModel;
import com.kuaishou.krn.model.LoadingStateTrack;
import com.kuaishou.krn.model.PageRenderInfo;
import com.kuaishou.krn.network.KrnNetBridgeTimeStamp;
import com.kuaishou.krn.network.KrnNetworkTimeLog;
import com.kuaishou.krn.nsr.NsrState;
import com.kuaishou.krn.storage.KrnDebugStorage;
import com.kuaishou.krn.widget.react.KrnReactRootView;
import com.kwai.async.Async;
import com.kwai.performance.fluency.page.monitor.hybrid.HybridPageManager;
import com.kwai.performance.fluency.page.monitor.hybrid.model.ThreadStage;
import com.velbeno.utility.reflect.JavaCalls;


import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.facebook.react.config.KrnRuntimeConfig;

import va.FmpData;
import va.LcpData;

/**
 * KRN 页面加载时长统计，页面粒度
 * <p>
 * T01: 外壳容器创建到容器创建
 * <p>
 * T0: 容器创建到引擎创建完成 / 业务包加载完成
 * <p>
 * T1: 容器创建到JS层默认渲染完成（或原生渲染完成）
 * <p>
 * T2、T3: 由页面渲染信息上报
 */
public class KrnPageLoadTimeHelper {
  public boolean mIsSnapshotUsed; //是否从快照中恢复
  /**
   * Caps the bridge records kept for one page. Once the list holds this many, every later record
   * is dropped with a warning and its cost is not added to the total.
   */
  private static final int BRIDGE_LIST_LIMIT = 1000;

  /**
   * Bit flags that onFmp ORs into failCode. Because they are distinct powers of two they combine:
   * a missing render snapshot plus missing LCP data gives 1 | 2 = 3, and adding missing FMP data
   * gives 7.
   */
  private static final int FMP_NO_ERROR = 0;
  private static final int FMP_RENDER_PARAMS_ERROR = 1;
  private static final int FMP_LCP_ERROR = 2;
  private static final int FMP_FMP_ERROR = 4;
  /**
   * 外壳容器创建时间戳
   */
  private long mShellContainerCreateTimestamp = -1L;
  /**
   * 容器创建时间戳
   */
  private long mContainerCreateTimestamp = -1L;
  /**
   * Set from the constructor and, on reset, from SystemClock.elapsedRealtime. That is a monotonic
   * clock, not the wall clock behind the differences computed in the getters, so this value must
   * not be subtracted from those timestamps.
   */
  private long mCreateTime;
  /**
   * 引擎创建完成的时间戳
   */
  private long mEngineCreateEndTime = -1L;
  /**
   * 接收到业务bundle的时间戳
   */
  private long mLoadEndTime;
  /**
   * JS层默认渲染的时间戳
   */
  private long mRenderEndTime = -1L;
  /**
   * 原生渲染的时间戳
   */
  private long mNativeRenderEndTime = -1L;
  /**
   * 包括T0之前的阶段
   */
  private long mPluginTime = 0L;
  /**
   * RN二次渲染后数据上报的时间戳
   */
  private long mT3Timestamp = -1L;
  /**
   * Volatile because onBridgeReady reads it on whatever thread reports bridge calls, while onFmp
   * clears it. Once it is false, no further bridge calls are recorded for this page, and retry
   * does not set it back.
   */
  private volatile boolean mIsBeforeFmp = true;
  /**
   * Snapshot built by onPageRenderTime. onFmp reuses it so that T1/T2/T3 and the bundle phase
   * times reach the FMP event. When it is still null, onFmp builds a fallback with zero T1/T2/T3
   * and sets FMP_RENDER_PARAMS_ERROR. retry clears it.
   */
  private KrnPageRenderParams mKrnPageRenderParams = null;
  /**
   * Created at most once, by installT3FmpDetector. When it has a value, onFmp takes its layout and
   * UI-operation timestamps for the FMP params; otherwise those params are all zero.
   */
  private KrnT3FmpDetector mKrnT3FmpDetector = null;
  /**
   * Bundle phase durations, each an end minus a start from the bundle load info. They stay -1
   * unless onPageRenderTime runs with the page aggregation switch on, and retry returns them to
   * -1.
   */
  private long mBundleLoadTime = -1;
  private long mBundleGetInfoTime = -1;
  private long mBundleDownloadTime = -1;
  private long mBundleCheckTime = -1;
  private long mBundleInstallTime = -1;
  private long mAssetGetBaseJsTime = -1;
  private long mBundleLoadFromMemoryTime = -1;
  private long mAssetLoadFromLocalTime = -1;
  private long mAssetLoadFromNotLocalTime = -1;
  private long mLoadBaseJsTime = -1;
  private long mLoadScriptTime = -1;
  /**
   * Advanced by notifyNsrState. Its ordinal is written into the render params, and onFmp refreshes
   * the NSR fields on an existing snapshot only when this is not NOT_NSR.
   */
  private NsrState mNsrState = NsrState.NOT_NSR;
  /**
   * NSR first-screen and interactive durations measured from container creation, or -1 when the
   * matching NSR timestamp was never reported.
   */
  private long mNsrScreenTime = -1;
  private long mNsrInteractiveTime = -1;
  //页面之间的间隔时长
  private long mIntervalBetweenViews = -1;
  //是否是新的冷启动引擎
  private long mIsColdLaunchNew = -1;
  /**
   * Replaced wholesale by each notifyNsrState call, and stays null until the first one.
   */
  private Map<String, Map> mNsrNotFullMatchInfo;

  /**
   * Keeps this default when the launch options lack a schemeSource entry. It is also kept when
   * setSchemeSource gets a null model, though in that case a value set by an earlier call survives
   * instead.
   */
  private String mSchemeSourceDetail = "null_source";

  /**
   * Weak so this helper does not keep the root view alive. It is set only from the FMP detector
   * callback while the page-load monitor switch is on, and read through getKrnReactRootView.
   */
  private WeakReference<KrnReactRootView> mKrnReactRootViewWeakReference;
  /**
   * A copy-on-write list, yet writers still synchronize on it. The lock lets the size check, the
   * add and the mTotalBridgeCost update happen as one step, and onFmp copies the list and the
   * total under the same lock so the two agree.
   */
  private CopyOnWriteArrayList<KrnBridgeParams> mKrnBridgeParamsList = new CopyOnWriteArrayList<>();
  /**
   * Sum of getCostTime over the records in the bridge list. It is updated and read only while
   * holding that list's lock.
   */
  private long mTotalBridgeCost = 0L;

  /**
   * garfieldCreateTime becomes the container creation timestamp, which is the base for T0, T1 and
   * the NSR durations. The shell timestamp is used only for T01. Plugin time is a plain
   * difference: a start of 1200 and an end of 1500 give 300.
   */
  public KrnPageLoadTimeHelper(long garfieldCreateTime, long createTime, long shellContainerCreateTime, long pluginLoadStart, long pluginLoadEnd) {
    mContainerCreateTimestamp = garfieldCreateTime;
    mShellContainerCreateTimestamp = shellContainerCreateTime;
    mCreateTime = createTime;
    mPluginTime = pluginLoadEnd - pluginLoadStart;
  }

  /**
   * Walks context, then React instance, then catalyst instance, and returns -1 if any link is
   * null. onFmp uses the result to pick network records that belong to this page's engine
   * instance.
   */
  private int getCurrentUniqueId(KrnContext krnContext) {
    if (krnContext != null && krnContext.getKrnReactInstance() != null && krnContext.getKrnReactInstance().getCatalystInstance() != null) {
      return krnContext.getKrnReactInstance().getCatalystInstance().getUniqueId();
    }
    return -1;
  }

  /**
   * Returns the live list, not a copy, so a caller sees records that the async adds append later.
   */
  public CopyOnWriteArrayList<KrnBridgeParams> getKrnBridgeParamsList() {
    return mKrnBridgeParamsList;
  }

  /**
   * Returns null whenever the page-load monitor switch is off, even if a reference was stored, and
   * also once the view has been garbage collected.
   */
  @Nullable
  public KrnReactRootView getKrnReactRootView() {
    if (ExpConfigKt.getEnableKrnPageLoadMonitor() && mKrnReactRootViewWeakReference != null) {
      return mKrnReactRootViewWeakReference.get();
    }
    return null;
  }

  /**
   * The record is appended on an Async task, not on the caller's thread, so it can land after this
   * method returns. For example, with 1000 records already stored, the 1001st is logged as over
   * the limit and its cost is not counted.
   */
  public void addKrnBridgeParams(KrnBridgeParams krnBridgeParams) {
    Async.execute(() -> {
      synchronized (mKrnBridgeParamsList) {
        // The limit check and the add run under one lock, so two concurrent tasks cannot both pass
        // the check and push the list past the limit.
        if (mKrnBridgeParamsList.size() < BRIDGE_LIST_LIMIT) {
          mTotalBridgeCost += krnBridgeParams.getCostTime();
          mKrnBridgeParamsList.add(krnBridgeParams);
        } else {
          KrnLog.w("Too many bridge called, exceeding the limit of " + BRIDGE_LIST_LIMIT);
        }
      }
    });
  }

  /**
   * 安装T3 FMP检测器，检测到FMP后回调上报
   */
  public void installT3FmpDetector(int rootTag, @NonNull KrnContext krnContext) {
    // Only the first call installs a detector, and later calls are ignored even with a different
    // rootTag. The callback looks up the context and view by rootTag when it fires, rather than
    // capturing the krnContext passed here.
    if (mKrnT3FmpDetector == null && ExpConfigKt.getEnableFmpDetector()) {
      mKrnT3FmpDetector = new KrnT3FmpDetector(rootTag, krnContext, (layoutTimestamp, uiOperationTimestamp) -> {
        // Any exception thrown while looking up the view or context, or while reporting, is caught
        // and logged, so a failed report stays inside the detector callback.
        try {
          KrnContext context = KrnContextUtils.getKrnContext(rootTag);
          KrnReactRootView reactRootView = KrnContextUtils.getKrnView(rootTag).getKrnDelegate().getReactRootView();
          if (ExpConfigKt.getEnableKrnPageLoadMonitor()) {
            // Stores the root view that onFmp later uses to attach the monitor stage tree. Without
            // this step the dynamic-page stage tree in onFmp is never built.
            mKrnReactRootViewWeakReference = new WeakReference<>(reactRootView);
          }
          FmpData fmpData = new FmpData();
          fmpData.layoutTimestamp = layoutTimestamp;
          fmpData.uiOperationTimestamp = uiOperationTimestamp;
          // Hands the request listener the LCP data from the root view's own LCP detector, the
          // detected FMP timestamps and the view's first attach time.
          context.getKrnRequestListener().onReportFmp(new LcpTimeRecord(reactRootView.getLcpDetector().getLcpData()),
                  new FmpTimeRecord(fmpData), reactRootView.getFirstOnAttachTime());
          KrnLog.i("onReportFmp " + layoutTimestamp + ":" + uiOperationTimestamp);
        } catch (Exception e) {
          KrnLog.e("onReportFmp failed", e);
        }
        return null;
      });
    }
  }

  /**
   * 业务包加载结束
   */
  public void onBundleLoadSuccess() {
    // Takes wall-clock time and is not guarded like the other callbacks, so each call overwrites
    // the previous one and the last bundle load wins. getT0CostTime compares it with the container
    // timestamp, so both must use the same clock.
    mLoadEndTime = System.currentTimeMillis();
  }

  /**
   * 引擎创建结束
   */
  public void onEngineReady(long engineCreateEndTime) {
    // The first engine-ready timestamp wins. Later calls are ignored until retry puts the field
    // back to -1.
    if (mEngineCreateEndTime != -1L) {
      // just ignore
      return;
    }
    mEngineCreateEndTime = engineCreateEndTime;
  }

  /**
   * JS层触发默认渲染结束
   */
  public void onJSPageSuccess(long renderEndTimestamp) {
    // Only the first JS render timestamp is kept. Later reports, such as re-renders, are ignored
    // until retry.
    if (mRenderEndTime != -1L) {
      // just ignore
      return;
    }
    mRenderEndTime = renderEndTimestamp;
  }

  /**
   * Native页面加载Success时回调
   */
  public void onNativePageSuccess() {
    // Records wall-clock time once per load. Duplicate success callbacks are ignored until retry
    // resets the field.
    if (mNativeRenderEndTime != -1L) {
      // just ignore
      return;
    }
    mNativeRenderEndTime = System.currentTimeMillis();
  }

  /**
   * Reads the schemeSource launch option, falling back to "null_source" when the key is absent. A
   * null model or null options leave the current value unchanged.
   */
  public void setSchemeSource(LaunchModel launchModel) {
    if (launchModel != null && launchModel.getLaunchOptions() != null) {
      mSchemeSourceDetail = launchModel.getLaunchOptions().getString("schemeSource", "null_source");
    }
  }

  /**
   * 记录FMP之前的bridge调用耗时
   */
  public void onBridgeReady(@NonNull KrnContext krnContext, @NonNull String namespaceStr, @NonNull String funcName,
                            @NonNull String bridgeId, @NonNull String namespaceFunc, long start, long end) {
    // A zero start or end marks a missing measurement and is skipped. Collection also stops for
    // good once an OnFmp report has cleared mIsBeforeFmp.
    if (start != 0 && end != 0 && mIsBeforeFmp) {
      long duration = end - start;
      // Only durations strictly greater than the configured threshold are kept. With a threshold
      // of 50, a 50 ms call is dropped and a 51 ms call is recorded.
      if (ExpConfigKt.getKrnBridgeLaunchTimeSampleNumber() < duration) {
        KrnBridgeParams krnBridgeParams = new KrnBridgeParams(namespaceStr, funcName, bridgeId, namespaceFunc, duration);
        addKrnBridgeParams(krnBridgeParams);
      }
    }
  }

  /**
   * The state ends at the furthest stage the data shows: NSR, then FIRST_SCREEN when an end
   * timestamp is set, then BIND_SUCCESS when a match-end timestamp is set. Both durations are
   * measured from container creation, so a container at 1000 and an NSR end at 1400 give 400. A
   * zero timestamp leaves its duration at its previous value.
   */
  public void notifyNsrState(NsrPerfData nsrPerfData) {
    mNsrState = NsrState.NSR;
    if (nsrPerfData.mNsrEndTimeStamp != 0) {
      mNsrState = NsrState.FIRST_SCREEN;
      mNsrScreenTime = nsrPerfData.mNsrEndTimeStamp - mContainerCreateTimestamp;
    }

    if (nsrPerfData.mNsrMatchEndTimeStamp != 0) {
      mNsrState = NsrState.BIND_SUCCESS;
      mNsrInteractiveTime = nsrPerfData.mNsrMatchEndTimeStamp - mContainerCreateTimestamp;
    }
    // Overwrites any earlier map, even with null.
    mNsrNotFullMatchInfo = nsrPerfData.mNotFullMatchInfo;
  }

  public String getNsrState() {
    return mNsrState.toString();
  }

  /**
   * Called when the JS side reports render info carrying T2 and T3. It computes T1, optionally the
   * bundle phase times and cold-launch tags, builds the render snapshot, logs it twice (as a stat
   * event and as a page aggregation), and stamps the T3 time.
   */
  public void onPageRenderTime(@NonNull KrnContext krnContext, PageRenderInfo renderInfo) {
    // The runtime-config state is reported as an integer flag, 1 when enabled and 0 otherwise.
    int flag = KrnRuntimeConfig.enabled ? 1 : 0;
    long mT1CostTime = getT1CostTime();
    // 是否上报 T1 NativeTime
    if (!ExpConfigKt.getEnableReportT1Native() && mT1CostTime == 0) {
      // When the T1-native switch is off and no JS render time was recorded, the T1 slot falls
      // back to the native render duration. For example, a container at 1000 and a native render
      // at 1800 give 800.
      mT1CostTime = getT1NativeCostTime();
    }
    KrnBundleLoadInfo krnBundleLoadInfo = krnContext.getLoadingStateTrack().getKrnBundleLoadInfo();
    // Each bundle phase is an end minus a start from the context's bundle load info. These values
    // are computed only under the page aggregation switch; otherwise the fields keep their
    // previous values, which are -1 after construction or retry.
    if (ExpConfigKt.getEnableKDSPageReportAggregation()) {
      mBundleLoadTime = krnBundleLoadInfo.mBundleLoadEndTimestampInMs - krnBundleLoadInfo.mBundleLoadStartTimestampInMs;
      mBundleGetInfoTime = krnBundleLoadInfo.mBundleGetInfoEndTimestampInMs - krnBundleLoadInfo.mBundleGetInfoStartTimestampInMs;
      mBundleDownloadTime = krnBundleLoadInfo.mBundleDownloadEndTimestampInMs - krnBundleLoadInfo.mBundleDownloadStartTimestampInMs;
      mBundleCheckTime = krnBundleLoadInfo.mBundleCheckEndTimestampInMs - krnBundleLoadInfo.mBundleCheckStartTimestampInMs;
      mBundleInstallTime = krnBundleLoadInfo.mBundleInstallEndTimestampInMs - krnBundleLoadInfo.mBundleInstallStartTimestampInMs;
      mAssetGetBaseJsTime = krnBundleLoadInfo.mAssetGetBaseJsEndInMs - krnBundleLoadInfo.mAssetGetBaseJsStartInMs;
      mBundleLoadFromMemoryTime = krnBundleLoadInfo.mBundleLoadEndFromMemoryTimestampInMs - krnBundleLoadInfo.mBundleLoadStartFromMemoryTimestampInMs;
      mAssetLoadFromLocalTime = krnBundleLoadInfo.mBundleLoadEndFromLocalTimestampInMs - krnBundleLoadInfo.mBundleLoadStartFromLocalTimestampInMs;
      mAssetLoadFromNotLocalTime = krnBundleLoadInfo.mBundleLoadEndFromNetworkTimestampInMs - krnBundleLoadInfo.mBundleLoadStartFromNetworkTimestampInMs;
      // Source precedence works like this: a positive memory time zeroes the local time, and then
      // a positive local time zeroes the network time. The second line reads the already adjusted
      // local value. With memory 0, local 30 and network 200, the result is local 30 and network
      // 0.
      mAssetLoadFromLocalTime = mBundleLoadFromMemoryTime > 0 ? 0 : mAssetLoadFromLocalTime;
      mAssetLoadFromNotLocalTime = mAssetLoadFromLocalTime > 0 ? 0 : mAssetLoadFromNotLocalTime;
      mLoadBaseJsTime = krnBundleLoadInfo.mLoadBaseJsBundleEndInMs - krnBundleLoadInfo.mLoadBaseJsBundleStartInMs;
      mLoadScriptTime = krnBundleLoadInfo.mLoadScriptEndTimestampInMs - krnBundleLoadInfo.mLoadScriptStartTimestampInMs;
    }

    // Cold-launch tags are captured only under this switch. Otherwise both fields stay -1, because
    // retry never touches them.
    if (ExpConfigKt.getKrnPageLoadTimeWithColdLaunchTag()) {
      mIntervalBetweenViews = KrnEngineLaunchReporter.getIntervalBetweenViews();
      mIsColdLaunchNew = krnBundleLoadInfo.isColdLaunchNew();
    }

    // krn 页面加载时长指标
    KrnPageRenderParams pageRenderParams = new KrnPageRenderParams(krnContext, null, new KrnDurationModel(Long.valueOf(mPluginTime)),
            new KrnDurationModel(Long.valueOf(getT01CostTime())), new KrnDurationModel(Long.valueOf(getT0CostTime())),
            new KrnDurationModel(Long.valueOf(mT1CostTime)), new KrnDurationModel(Long.valueOf(getT1NativeCostTime())),
            new KrnDurationModel(Long.valueOf(renderInfo.t2)), new KrnDurationModel(Long.valueOf(renderInfo.t3)), renderInfo.extra, flag,
            mBundleLoadTime, mBundleGetInfoTime, mBundleDownloadTime, mBundleCheckTime, mBundleInstallTime,
            mAssetGetBaseJsTime, mBundleLoadFromMemoryTime, mAssetLoadFromLocalTime, mAssetLoadFromNotLocalTime, mLoadBaseJsTime, mLoadScriptTime,
            mNsrState.ordinal(), new KrnDurationModel(Long.valueOf(mNsrScreenTime)), new KrnDurationModel(Long.valueOf(mNsrInteractiveTime)),
            mSchemeSourceDetail, getBussinessBundleLoadType(krnContext), KrnInternalManager.INSTANCE.getKrnConfig()
            .getAppEnv().getAppLaunchTimestamp(), mIntervalBetweenViews, mIsColdLaunchNew);
    // Kept so that onFmp reuses these real T1/T2/T3 values. This is the only place where
    // renderInfo's t2, t3 and extra reach the params.
    mKrnPageRenderParams = pageRenderParams;
    KrnEventLogger.INSTANCE.logCustomStatEvent("krn_page_load_time", pageRenderParams);
    KrnEngineLaunchReporter.reportKdsPageAggregation(pageRenderParams);
    // Wall-clock time of the T2/T3 report, exposed through getT3Timestamp and -1 until this method
    // has run.
    mT3Timestamp = System.currentTimeMillis();
    KrnLog.i("reportKdsPageAggregation | T2T3数据上报: pageRenderParams:" + KrnManager.get().getGson().toJson(pageRenderParams));
  }

  /**
   * Builds the monitor stage tree at native T1, but only for static pages. Non-static pages get
   * theirs in onFmp on an OnFmp report. When the monitor switch is off, tracking is stopped
   * instead.
   */
  public void reportPageMonitorWhenNativeT1(KrnContext krnContext, KrnReactRootView krnReactRootView) {
    if (ExpConfigKt.getEnableKrnPageLoadMonitor()) {
      if (krnContext.mIsKwaiPageLoadMonitor && krnContext.mIsStaticPage) {
        HybridPageManager.INSTANCE.trackRequestFinish(krnContext.getKrnView());


        LoadingStateTrack instanceTrack = krnContext.getKrnReactInstance().getTrack();
        LoadingStateTrack bundleTrack = krnContext.getLoadingStateTrack();
        // Both tracks and the root view are needed. The instance track describes engine setup and
        // the context track describes the business bundle. If any of them is missing, no stages
        // are attached.
        if (instanceTrack != null && bundleTrack != null && krnReactRootView != null) {
          KrnBundleLoadInfo instanceLoadInfo = instanceTrack.getKrnBundleLoadInfo();
          KrnBundleLoadInfo bundleLoadInfo = krnContext.getLoadingStateTrack().getKrnBundleLoadInfo();
          long viewInterval = KrnEngineLaunchReporter.getIntervalBetweenViews();

          boolean isAppLaunchByFirstPreload = getIsAppLaunchByFirstPreload(instanceTrack, krnContext);
          boolean isAppLaunchByUnFirstPreload = getIsAppLaunchByUnFirstPreload(instanceTrack, krnContext);
          boolean isAppLaunchByFirstColdLoad = getIsAppLaunchByFirstColdLoad(instanceTrack, krnContext, viewInterval);
          boolean isAppLaunchByUnFirstColdLoad = getIsAppLaunchByUnFirstColdLoad(instanceTrack, krnContext, viewInterval);
          // Start type is 1 or 2 for preload, 3 or 4 for cold load, and 0 when no case matched.
          int startType = getStartType(isAppLaunchByFirstPreload, isAppLaunchByUnFirstPreload, isAppLaunchByFirstColdLoad, isAppLaunchByUnFirstColdLoad);
          long containerInitStart = 0;
          // For preloaded engines the business stage starts at the JS bundle load start. For cold
          // loads it starts where the base bundle finished running. Type 0 leaves the start at 0.
          switch (startType) {
            case 1:
            case 2:
              containerInitStart = bundleLoadInfo.getLoadJSBundleStart();
              break;

            case 3:
            case 4:
              containerInitStart = instanceLoadInfo.getBaseBundleEndRunTimestampInMs();
              break;
            default:
              break;
          }

          List<ThreadStage> threadStages = new ArrayList<>();
          List<com.kwai.performance.fluency.page.monitor.hybrid.model.Stage> rootChildStages = new ArrayList<>();

          // 引擎创建阶段
          List<com.kwai.performance.fluency.page.monitor.hybrid.model.Stage> bundleLoadChildStage = new ArrayList<>();
          // Child stages of the engine-creation stage, each taken directly from start/end pairs in
          // the two load infos.
          bundleLoadChildStage.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("SDK启动到RNCore初始化阶段", instanceLoadInfo.getKrnEntryTimestampInMs(), instanceLoadInfo.getBridgeInitTimestampInMS(), new ArrayList()));
          bundleLoadChildStage.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("NativeModule初始化开始与结束阶段", instanceLoadInfo.getCreateModuleStartInMs(), instanceLoadInfo.getCreateModuleEndInMs(), new ArrayList()));
          bundleLoadChildStage.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("JS相关初始化开始与结束阶段", bundleLoadInfo.getPrepareJSRuntimeStart(), bundleLoadInfo.getPrepareJSRuntimeEnd(), new ArrayList()));
          bundleLoadChildStage.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("加载基础包开始与结束阶段", instanceLoadInfo.getBaseBundleStartRunTimestampInMs(), instanceLoadInfo.getBaseBundleEndRunTimestampInMs(), new ArrayList()));
          //业务加载阶段
          List<com.kwai.performance.fluency.page.monitor.hybrid.model.Stage> bizBundleLoadChildStage = new ArrayList<>();
          bizBundleLoadChildStage.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("包管理阶段", bundleLoadInfo.getLoadJSBundleStart(), bundleLoadInfo.getLoadJSBundleEnd(), new ArrayList()));
          bizBundleLoadChildStage.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("加载业务包开始与结束阶段", bundleLoadInfo.getBundleStartRunTimestampInMs(), bundleLoadInfo.getBundleEndRunTimestampInMs(), new ArrayList()));

          // 容器创建阶段

          rootChildStages.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("容器创建阶段", bundleLoadInfo.getContainerInitStart(), instanceLoadInfo.getKrnEntryTimestampInMs(), new ArrayList()));
          rootChildStages.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("引擎创建阶段", instanceLoadInfo.getKrnEntryTimestampInMs(), instanceLoadInfo.getBaseBundleEndRunTimestampInMs(),
                  bundleLoadChildStage));
          // For static pages the business stage ends at the native T1 timestamp, not the JS T1
          // used in onFmp.
          rootChildStages.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("业务加载阶段", containerInitStart, bundleLoadInfo.getNativeT1TimeStamp(),
                  bizBundleLoadChildStage));

          // threadType 3 marks the page's main stage tree, while onFmp uses 2 for request threads.
          // firstStage names the first root stage.
          Map<String, Object> extraParams = new HashMap<>();
          extraParams.put("bundleId", krnContext.getBundleId());
          extraParams.put("componentName", krnContext.getComponentName());
          extraParams.put("bundleVersion", Integer.toString(krnContext.getBundleVersionCode()));
          extraParams.put("startType", Integer.toString(startType));
          extraParams.put("krnPageRenderParams", new KrnLogCommonParams(krnContext, null));
          extraParams.put("firstStage", "容器创建阶段");
          extraParams.put("threadType", 3);

          threadStages.add(new ThreadStage("KRN-" + krnContext.getBundleId(), rootChildStages, extraParams));

          // Hands the finished tree to the root view, replacing any stages it held before.
          krnReactRootView.setKrnThreadStages(threadStages);
        }


      }
    } else {
      // Errors from stopping the tracker are deliberately swallowed.
      try {
        HybridPageManager.INSTANCE.stopTrack(krnContext.getKrnView());
      } catch (Throwable t) {
      }
    }
  }

  /**
   * The instanceTrack argument only gates the lookup. The flag itself comes from the context's
   * instance track load info, and the result is 0 when the argument or the load info is null.
   */
  private long getIsOnAppLaunchFinishPreload(LoadingStateTrack instanceTrack, KrnContext krnContext) {
    if (instanceTrack != null) {
      LoadingStateTrack track = krnContext.getKrnReactInstance().getTrack();
      KrnBundleLoadInfo krnBundleLoadInfo = track.getKrnBundleLoadInfo();
      if (krnBundleLoadInfo != null) {
        return krnBundleLoadInfo.isOnAppLaunchFinishPreload();
      }
    }
    return 0;
  }

  private boolean getIsAppLaunchByFirstPreload(LoadingStateTrack instanceTrack, KrnContext krnContext) {
    // A first preload requires the flag to equal exactly 1.
    return getIsOnAppLaunchFinishPreload(instanceTrack, krnContext) == 1;
  }

  private boolean getIsAppLaunchByUnFirstPreload(LoadingStateTrack instanceTrack, KrnContext krnContext) {
    // A non-first preload needs flag 0 and an instance load type of PRE_BASIC_BUNDLE. Any other
    // flag value makes both preload checks false.
    return getIsOnAppLaunchFinishPreload(instanceTrack, krnContext) == 0 && instanceTrack.getLoadType() == LoadingStateTrack.LoadType.PRE_BASIC_BUNDLE;
  }

  private boolean getIsAppLaunchByFirstColdLoad(LoadingStateTrack instanceTrack, KrnContext krnContext, long viewInterval) {
    // A cold load of a normal business bundle counts as first when the interval between views is
    // 0. A positive interval makes it non-first, and a negative one matches neither case.
    return instanceTrack.getLoadType() == LoadingStateTrack.LoadType.NORMAL_BUSINESS_BUNDLE && viewInterval == 0;
  }

  private boolean getIsAppLaunchByUnFirstColdLoad(LoadingStateTrack instanceTrack, KrnContext krnContext, long viewInterval) {
    return instanceTrack.getLoadType() == LoadingStateTrack.LoadType.NORMAL_BUSINESS_BUNDLE && viewInterval > 0;
  }

  /**
   * Checks run in a fixed order and the first true flag wins. If both first preload and first cold
   * load are true, the result is 1. When nothing is true, the result is 0.
   */
  private int getStartType(boolean isAppLaunchByFirstPreload, boolean isAppLaunchByUnFirstPreload, boolean isAppLaunchByFirstColdLoad, boolean isAppLaunchByUnFirstColdLoad) {
    if (isAppLaunchByFirstPreload) {
      return 1;
    }

    if (isAppLaunchByUnFirstPreload) {
      return 2;
    }

    if (isAppLaunchByFirstColdLoad) {
      return 3;
    }

    if (isAppLaunchByUnFirstColdLoad) {
      return 4;
    }
    //流程异常
    return 0;
  }

  public void onFmp(@NonNull KrnContext krnContext, @NonNull LcpData lcpData, @NonNull FmpData fmpData, long mergeBeginTime, long domConentLoadTime) {
    // Defaults the report type to OnDestroy, which logs the main FMP event and, outside release
    // mode, broadcasts the detail to the debug tooling.
    onFmp(krnContext, lcpData, fmpData, mergeBeginTime, domConentLoadTime, FmpReportType.OnDestroy);
  }

  /**
   * 当前容器FMP计算完成
   *
   * @param lcpData 当前容器的LCP数据
   * @param fmpData 当前容器的FMP数据
   */
  public void onFmp(@NonNull KrnContext krnContext, @NonNull LcpData lcpData, @NonNull FmpData fmpData,
                    long mergeBeginTime, long domContentLoadTime, @NonNull FmpReportType fmpReportType) {
    // Both T1 getters clamp missing values to 0, so this returns without reporting when neither a
    // JS nor a native render was recorded.
    long mT1Cost = getT1CostTime();
    if (mT1Cost == 0 && getT1NativeCostTime() == 0) {
      return;
    }

    if (fmpReportType == FmpReportType.OnFmp) {
      // Only a real OnFmp report ends bridge-call collection. OnDestroy reports leave it running.
      mIsBeforeFmp = false;
    }

    int failCode = FMP_NO_ERROR;
    // Works on a local reference, so the fallback built below is used for this report only and
    // never stored in the field.
    KrnPageRenderParams pageRenderParams = mKrnPageRenderParams;
    if (pageRenderParams == null) {
      if (ExpConfigKt.getKrnPageLoadTimeWithColdLaunchTag()) {
        mIntervalBetweenViews = KrnEngineLaunchReporter.getIntervalBetweenViews();
        KrnBundleLoadInfo krnBundleLoadInfo = krnContext.getLoadingStateTrack().getKrnBundleLoadInfo();
        mIsColdLaunchNew = krnBundleLoadInfo.isColdLaunchNew();
      }

      int flag = KrnRuntimeConfig.enabled ? 1 : 0;
      pageRenderParams = new KrnPageRenderParams(krnContext, null, new KrnDurationModel(Long.valueOf(mPluginTime)),
              new KrnDurationModel(Long.valueOf(getT01CostTime())), new KrnDurationModel(Long.valueOf(getT0CostTime())),
              new KrnDurationModel(Long.valueOf(0L)), new KrnDurationModel(Long.valueOf(getT1NativeCostTime())),
              new KrnDurationModel(Long.valueOf(0L)), new KrnDurationModel(Long.valueOf(0L)), null, flag,
              mBundleLoadTime, mBundleGetInfoTime, mBundleDownloadTime, mBundleCheckTime, mBundleInstallTime,
              mAssetGetBaseJsTime, mBundleLoadFromMemoryTime, mAssetLoadFromLocalTime, mAssetLoadFromNotLocalTime, mLoadBaseJsTime, mLoadScriptTime,
              mNsrState.ordinal(), new KrnDurationModel(Long.valueOf(mNsrScreenTime)), new KrnDurationModel(Long.valueOf(mNsrInteractiveTime)),
              mSchemeSourceDetail, getBussinessBundleLoadType(krnContext), KrnInternalManager.INSTANCE.getKrnConfig()
              .getAppEnv().getAppLaunchTimestamp(), mIntervalBetweenViews, mIsColdLaunchNew);
      failCode |= FMP_RENDER_PARAMS_ERROR;
    } else {
      // Refreshes the NSR fields on the stored snapshot, because notifyNsrState can arrive after
      // onPageRenderTime built it.
      if (mNsrState != NsrState.NOT_NSR) {
        pageRenderParams.setNsrInfo(mNsrState.ordinal(), new KrnDurationModel(mNsrScreenTime), new KrnDurationModel(mNsrInteractiveTime));
      }
    }

    if (!lcpData.hasValue()) {
      failCode |= FMP_LCP_ERROR;
    }

    if (!fmpData.hasValue()) {
      failCode |= FMP_FMP_ERROR;
    }

    KrnPageRenderFmpParams.FmpParams fmpParams;
    // Detector timestamps are rebased on domContentLoadTime, so a layout at 2500 with a base of
    // 1000 becomes 1500. Without detector data the params are zeros and monitor tracking is
    // stopped.
    if (mKrnT3FmpDetector != null && mKrnT3FmpDetector.hasValue()) {
      fmpParams = new KrnPageRenderFmpParams.FmpParams(mKrnT3FmpDetector.getFmpLayoutTimestamp() - domContentLoadTime,
              0, mKrnT3FmpDetector.getFmpUIOperationTimestamp() - domContentLoadTime, 0);
    } else {
      fmpParams = new KrnPageRenderFmpParams.FmpParams(0, 0, 0, 0);
      if (ExpConfigKt.getEnableKrnPageLoadMonitor()) {
        HybridPageManager.INSTANCE.stopTrack(krnContext.getKrnView());
      }
    }

    // Timestamps are rebased on domContentLoadTime, while areas and the candidate count pass
    // through unchanged.
    KrnPageRenderFmpParams.LcpParams lcpParams = new KrnPageRenderFmpParams.LcpParams(
            lcpData.lcpTimestamp - domContentLoadTime, lcpData.lcpArea, lcpData.lastCandidateTimestamp - domContentLoadTime,
            lcpData.lastCandidateArea, lcpData.firstLayoutTimestamp - domContentLoadTime, lcpData.lastLayoutTimestamp - domContentLoadTime,
            lcpData.candidateCount);

    KrnPageRenderFmpParams.FmpDetailParams fmpDetailParams = null;
    int startType = 0;

    // Detail data is gathered in debug builds, for sampled pages, or whenever the page-load
    // monitor is on. Otherwise fmpDetailParams stays null and startType stays 0.
    if (!KrnManager.get().isReleaseMode() || krnContext.isHitKrnPageLoadTimeFmpSample() || ExpConfigKt.getEnableKrnPageLoadMonitor()) {
      LoadingStateTrack instanceTrack = krnContext.getKrnReactInstance().getTrack();
      LoadingStateTrack bundleTrack = krnContext.getLoadingStateTrack();
      if (instanceTrack != null && bundleTrack != null) {
        KrnBundleLoadInfo instanceLoadInfo = instanceTrack.getKrnBundleLoadInfo();
        KrnBundleLoadInfo bundleLoadInfo = krnContext.getLoadingStateTrack().getKrnBundleLoadInfo();
        long isOnAppLaunchFinishPreload = instanceLoadInfo.isOnAppLaunchFinishPreload();
        int loadType = instanceLoadInfo.getLoadType();
        int jsRuntimeState = bundleLoadInfo.getJsRuntimeState();
        long viewInterval = KrnEngineLaunchReporter.getIntervalBetweenViews();
        boolean isAppLaunchByFirstPreload = getIsAppLaunchByFirstPreload(instanceTrack, krnContext);
        boolean isAppLaunchByUnFirstPreload = getIsAppLaunchByUnFirstPreload(instanceTrack, krnContext);
        boolean isAppLaunchByFirstColdLoad = getIsAppLaunchByFirstColdLoad(instanceTrack, krnContext, viewInterval);
        boolean isAppLaunchByUnFirstColdLoad = getIsAppLaunchByUnFirstColdLoad(instanceTrack, krnContext,viewInterval);

        // Mixes FMP values rebased on domContentLoadTime with absolute timestamps from both load
        // infos, so the stage trees below can use the absolute values directly.
        fmpDetailParams = new KrnPageRenderFmpParams.FmpDetailParams(
                fmpData.layoutTimestamp - domContentLoadTime, fmpData.layoutValue,
                fmpData.uiOperationTimestamp - domContentLoadTime, fmpData.uiOperationValue,
                instanceLoadInfo.getKrnEntryTimestampInMs(), instanceLoadInfo.getBridgeInitTimestampInMS(),
                instanceLoadInfo.getCreateModuleStartInMs(), instanceLoadInfo.getCreateModuleEndInMs(),
                bundleLoadInfo.getPrepareJSRuntimeStart(), bundleLoadInfo.getPrepareJSRuntimeEnd(),
                instanceLoadInfo.getBaseBundleStartRunTimestampInMs(), instanceLoadInfo.getBaseBundleEndRunTimestampInMs(),
                instanceLoadInfo.getPrepareLibrarysStart(), instanceLoadInfo.getPrepareLibrarysEnd(),
                bundleLoadInfo.getLoadJSBundleStart(), bundleLoadInfo.getLoadJSBundleEnd(),
                bundleLoadInfo.getContainerInitStart(),bundleLoadInfo.getBundleStartRunTimestampInMs(), bundleLoadInfo.getBundleEndRunTimestampInMs(),
                bundleLoadInfo.getT1Timestamp(), bundleLoadInfo.getNativeT1TimeStamp(), bundleLoadInfo.getT2TimeStamp(),
                bundleLoadInfo.getT3TimeStamp(), bundleLoadInfo.getFMPTimeStamp(), bundleLoadInfo.getT3BatchEndTimestampInMs(),
                bundleLoadInfo.getFMPUIBatchBeginTimestampInMs(), bundleLoadInfo.isColdLaunch(),bundleLoadInfo.getBizBundleSize(),
                bundleLoadInfo.isBundleCodeCacheHit(), JsExecutorUtilsKt.getJsExecutorName(krnContext),
                isOnAppLaunchFinishPreload, loadType, jsRuntimeState, viewInterval, isAppLaunchByFirstPreload, isAppLaunchByUnFirstPreload, isAppLaunchByFirstColdLoad, isAppLaunchByUnFirstColdLoad, bundleLoadInfo.getKrn8060TimestampInMs(),
                instanceLoadInfo.getJsCompileAndExecuteMap(true), bundleLoadInfo.getJsCompileAndExecuteMap(false));

        startType = getStartType(isAppLaunchByFirstPreload, isAppLaunchByUnFirstPreload, isAppLaunchByFirstColdLoad, isAppLaunchByUnFirstColdLoad);
      }

      // The debug broadcast happens only for OnDestroy reports in non-release builds. The payload
      // is the detail as JSON, or a note when the detail could not be built.
      if (fmpReportType == FmpReportType.OnDestroy) {
        if (!KrnManager.get().isReleaseMode()) {
          String fmpDetailTrackInfo = "";
          if (fmpDetailParams != null) {
            fmpDetailTrackInfo = KrnManager.get().getGson().toJson(fmpDetailParams);
          } else {
            fmpDetailTrackInfo = "2. hit kswitch! but track map is null";
          }

          Map params = new HashMap<>();
          params.put("method", "krnpageloadtime");
          params.put("payload", fmpDetailTrackInfo);
          try {
            // Called reflectively by class and method name. Any exception from the call is logged
            // and not propagated, so reporting continues.
            JavaCalls.callStaticMethod("com.kuaishou.krn.debug.devtools.KdsWebsocketManager", "broadcastMapData", params);
            KrnLog.i("call KdsWebsocketServer.broadcast() sucess: " + fmpDetailTrackInfo);
          } catch (Exception e) {
            KrnLog.w("call KdsWebsocketServer.broadcast() failed", e);
          }
        }
      }
    }

    CopyOnWriteArrayList<KrnBridgeParams> bridgeParamsList;
    long totalBridgeCost;
    // Copies the list and reads the total under one lock, so the event carries a consistent pair
    // even while async adds keep running.
    synchronized (mKrnBridgeParamsList) {
      bridgeParamsList = new CopyOnWriteArrayList<>(mKrnBridgeParamsList);
      totalBridgeCost = mTotalBridgeCost;
    }
    // The first FmpParams comes from the T3 detector. The second comes from the fmpData passed in,
    // also rebased on domContentLoadTime, as is the merge begin time.
    KrnPageRenderFmpParams pageRenderFmpParams = new KrnPageRenderFmpParams(pageRenderParams, lcpParams, fmpParams,
            new KrnPageRenderFmpParams.FmpParams(fmpData.layoutTimestamp - domContentLoadTime, fmpData.layoutValue, fmpData.uiOperationTimestamp - domContentLoadTime, fmpData.uiOperationValue), mergeBeginTime - domContentLoadTime, failCode, fmpDetailParams, bridgeParamsList, totalBridgeCost);
    try {
      KrnLog.i("krn_page_load_time_fmp 数据上报: " + KrnManager.get().getGson().toJson(pageRenderFmpParams));
      // OnDestroy reports go to the main event. Other report types go to the backup event and can
      // show a debug toast.
      if (fmpReportType == FmpReportType.OnDestroy) {
        KrnEventLogger.INSTANCE.logCustomEvent("krn_page_load_time_fmp", pageRenderFmpParams);
      } else {
        KrnEventLogger.INSTANCE.logCustomEvent("krn_page_load_time_fmp_backup", pageRenderFmpParams);

        // The debug toast shows the detector FMP, T3 and their difference. For example, an FMP of
        // 1500 and a T3 of 1200 display 300.
        if (KrnDebugStorage.get().isShowFmpToastEnabled()) {
          StringBuilder sb = new StringBuilder();
          sb.append(pageRenderParams.getBundleId());
          sb.append("\r\n");
          sb.append("fmp = ");
          sb.append(mKrnT3FmpDetector.getFmpUIOperationTimestamp() - domContentLoadTime);
          sb.append("\r\n");
          sb.append(" t3 = ");
          sb.append(pageRenderParams.getT3().getDuration());
          sb.append("\r\n");
          sb.append("fmp - t3 = ");
          sb.append(mKrnT3FmpDetector.getFmpUIOperationTimestamp() - domContentLoadTime - pageRenderParams.getT3().getDuration());

          Context context = KrnInternalManager.getContext();
          Toast toast = Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG);
          toast.setGravity(Gravity.CENTER, 0, 0);
          toast.show();
        }
      }
    } catch (Exception e) {
      KrnLog.w("krn_page_load_time_fmp log failed", e);
    }

    // Non-static pages get their stage tree here, and only on an OnFmp report with both a captured
    // root view and detail params available.
    if (ExpConfigKt.getEnableKrnPageLoadMonitor()) {
      if (krnContext.mIsKwaiPageLoadMonitor && !krnContext.mIsStaticPage) {
        if (fmpReportType == FmpReportType.OnFmp) {
          HybridPageManager.INSTANCE.trackRequestFinish(krnContext.getKrnView());
          KrnReactRootView krnReactRootView = getKrnReactRootView();
          if (krnReactRootView != null) {
            if (fmpDetailParams != null) {

              List<ThreadStage> threadStages = new ArrayList<>();
              List<com.kwai.performance.fluency.page.monitor.hybrid.model.Stage> rootChildStages = new ArrayList<>();

              // 引擎创建阶段
              List<com.kwai.performance.fluency.page.monitor.hybrid.model.Stage> bundleLoadChildStage = new ArrayList<>();
              bundleLoadChildStage.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("SDK启动到RNCore初始化阶段", fmpDetailParams.getMKrnEntryTimestampInMs(), fmpDetailParams.getMBridgeInitTimestampInMS(), new ArrayList()));

              long allContainerInitApiTime = 0;
              // Chooses the start of the business stage by the same start-type rules as
              // reportPageMonitorWhenNativeT1, but reads the values from the detail params.
              switch (startType) {
                case 1:
                case 2:
                  allContainerInitApiTime = fmpDetailParams.getMBundleLoadStartTimestampInMs();
                  break;

                case 3:
                case 4:
                  allContainerInitApiTime = fmpDetailParams.getMBaseBundleEndRunTimestampInMs();
                  break;
                default:
                  break;
              }

              bundleLoadChildStage.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("NativeModule初始化开始与结束阶段", fmpDetailParams.getMCreateModuleStartInMs(), fmpDetailParams.getMCreateModuleEndInMs(), new ArrayList()));
              bundleLoadChildStage.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("JS相关初始化开始与结束阶段", fmpDetailParams.getMPrepareJSRuntimeStartTimestampInMs(), fmpDetailParams.getMPrepareJSRuntimeEndTimestampInMs(), new ArrayList()));
              bundleLoadChildStage.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("加载基础包开始与结束阶段", fmpDetailParams.getMBaseBundleStartRunTimestampInMs(), fmpDetailParams.getMBaseBundleEndRunTimestampInMs(), new ArrayList()));

              //业务加载阶段
              List<com.kwai.performance.fluency.page.monitor.hybrid.model.Stage> bizBundleLoadChildStage = new ArrayList<>();
              bizBundleLoadChildStage.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("包管理阶段", fmpDetailParams.getMBundleLoadStartTimestampInMs(), fmpDetailParams.getMBundleLoadEndTimestampInMs(), new ArrayList()));
              bizBundleLoadChildStage.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("加载业务包开始与结束阶段", fmpDetailParams.getMBundleStartRunTimestampInMs(), fmpDetailParams.getMBundleEndRunTimestampInMs(), new ArrayList()));

              // 加载阶段

              rootChildStages.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("容器创建阶段", fmpDetailParams.getMContainerInitStartTimestampInMs(), fmpDetailParams.getMKrnEntryTimestampInMs(), new ArrayList()));
              rootChildStages.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("引擎创建阶段", fmpDetailParams.getMKrnEntryTimestampInMs(), fmpDetailParams.getMBaseBundleEndRunTimestampInMs(),
                      bundleLoadChildStage));
              // Here the business stage ends at JS T1. The data-loading, re-render and layout
              // stages that follow chain T1 to T2, T2 to T3 and T3 to FMP.
              rootChildStages.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("业务加载阶段", allContainerInitApiTime, fmpDetailParams.getMT1TimestampInMs(),
                      bizBundleLoadChildStage));

              // 数据加载阶段
              rootChildStages.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("数据加载阶段", fmpDetailParams.getMT1TimestampInMs(), fmpDetailParams.getMT2TimestampInMs(), new ArrayList<>()));

              // 二次渲染阶段
              rootChildStages.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("二次渲染阶段", fmpDetailParams.getMT2TimestampInMs(), fmpDetailParams.getMT3TimestampInMs(), new ArrayList<>()));

              //布局上屏阶段
              rootChildStages.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("布局上屏阶段", fmpDetailParams.getMT3TimestampInMs(), fmpDetailParams.getMFMPTimestampInMs(), new ArrayList()));

              Map<String, Object> extraParams = new HashMap<>();
              extraParams.put("bundleId", krnContext.getBundleId());
              extraParams.put("componentName", krnContext.getComponentName());
              extraParams.put("bundleVersion", Integer.toString(krnContext.getBundleVersionCode()));
              extraParams.put("startType", Integer.toString(startType));
              extraParams.put("krnPageRenderParams", pageRenderFmpParams);
              extraParams.put("firstStage", "容器创建阶段");
              extraParams.put("threadType", 3);

              threadStages.add(new ThreadStage("KRN-" + krnContext.getBundleId(), rootChildStages, extraParams));
              //网络请求

              List<com.kwai.performance.fluency.page.monitor.hybrid.model.Stage> requestStages = new ArrayList<>();
              // Each network record is matched to this page through the engine instance's unique
              // id. When that id cannot be resolved it is -1, and only records carrying -1 would
              // match.
              List<KrnNetBridgeTimeStamp> krnNetBridgeTimeStamps = KrnNetworkTimeLog.getInstance().getKrnNetBridgeList();
              for (int i = 0; i < krnNetBridgeTimeStamps.size(); i++) {
                KrnNetBridgeTimeStamp netBridgeTimeStamp = krnNetBridgeTimeStamps.get(i);
                if (netBridgeTimeStamp.uniqueId == getCurrentUniqueId(krnContext)) {
                  // 每个请求使用独立的阶段列表
                  requestStages = new ArrayList<>();
                  // Each matched request becomes its own thread, with one stage for the native
                  // request and one for parsing.
                  requestStages.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("Native请求", netBridgeTimeStamp.requestStart, netBridgeTimeStamp.requestEnd, new ArrayList<>()));
                  requestStages.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("Native数据解析", netBridgeTimeStamp.resolveStart, netBridgeTimeStamp.resolveEnd, new ArrayList<>()));

                  Map<String, Object> requestParams = new HashMap<>();
                  requestParams.put("firstStage", "Native请求");
                  requestParams.put("threadType", 2);

                  threadStages.add(new ThreadStage("请求: " + netBridgeTimeStamp.url, requestStages, requestParams));
                }
              }
              //预请求
              List<KrnNetBridgeTimeStamp> krnPreNetBridgeList = KrnNetworkTimeLog.getInstance().getKrnPreNetList();

              List<com.kwai.performance.fluency.page.monitor.hybrid.model.Stage> preNetBridgeStages = new ArrayList<>();
              for (int i = 0; i < krnPreNetBridgeList.size(); i++) {
                KrnNetBridgeTimeStamp netBridgeTimeStamp = krnPreNetBridgeList.get(i);
                preNetBridgeStages = new ArrayList<>();
                // Pre-requests are matched by bundle id and component name instead of instance id,
                // and each match becomes its own thread.
                if (netBridgeTimeStamp.bundleId.equals(krnContext.getBundleId()) && netBridgeTimeStamp.componentName.equals(krnContext.getComponentName())) {
                  preNetBridgeStages.add(new com.kwai.performance.fluency.page.monitor.hybrid.model.Stage("预请求", netBridgeTimeStamp.requestStart, netBridgeTimeStamp.requestEnd, new ArrayList<>()));
                  Map<String, Object> requestParams = new HashMap<>();
                  requestParams.put("firstStage", "预请求");
                  requestParams.put("threadType", 2);
                  threadStages.add(new ThreadStage("预请求: " + netBridgeTimeStamp.url, preNetBridgeStages, requestParams));
                }
              }

              // Replaces whatever stages the root view held before with this page's tree plus its
              // request threads.
              krnReactRootView.setKrnThreadStages(threadStages);
            }
          }


        }
      }
    } else {
      try {
        HybridPageManager.INSTANCE.stopTrack(krnContext.getKrnView());
      } catch (Throwable throwable) {
      }
    }
  }

  private long getT0CostTime() {
    // T0 runs from container creation to the later of engine ready and bundle loaded. A container
    // at 1000, an engine at 1300 and a bundle at 1450 give 450. Unlike the other getters, this
    // value is not clamped.
    return Math.max(mEngineCreateEndTime, mLoadEndTime) - mContainerCreateTimestamp;
  }

  public long getContainerCreateTimestamp() {
    return mContainerCreateTimestamp;
  }

  public long getT01CostTime() {
    // Clamped at 0, so a shell timestamp later than the container timestamp reports 0.
    long cost = mContainerCreateTimestamp - mShellContainerCreateTimestamp;
    return cost > 0 ? cost : 0;
  }

  public long getT1CostTime() {
    // Clamped at 0. An unrecorded render of -1 gives a negative cost and so reports 0, and onFmp
    // treats 0 as "not rendered".
    long cost = mRenderEndTime - mContainerCreateTimestamp;
    return cost > 0 ? cost : 0;
  }

  public long getT1NativeCostTime() {
    // Uses the same clamping as T1, so 0 means no native render was recorded since construction or
    // retry.
    long cost = mNativeRenderEndTime - mContainerCreateTimestamp;
    return cost > 0 ? cost : 0;
  }

  public long getT1NativeTimestamp() {
    // The raw wall-clock timestamp, or -1 when no native render was recorded.
    return mNativeRenderEndTime;
  }

  public long getT3Timestamp() {
    // Stays -1 until onPageRenderTime has run, and retry does not reset it.
    return mT3Timestamp;
  }

  /**
   * Resets the render, engine, bundle phase, snapshot and NSR state for a reload. It keeps the
   * container timestamp, bundle load end, plugin time, bridge records, FMP flag, T3 timestamp and
   * cold-launch tags, so call resetPageContainerTime when the base must move.
   */
  public void retry() {
    mRenderEndTime = -1;
    mNativeRenderEndTime = -1;
    mEngineCreateEndTime = -1;
    mKrnPageRenderParams = null;
    mBundleLoadTime = -1;
    mBundleGetInfoTime = -1;
    mBundleDownloadTime = -1;
    mBundleCheckTime = -1;
    mBundleInstallTime = -1;
    mAssetGetBaseJsTime = -1;
    mBundleLoadFromMemoryTime = -1;
    mAssetLoadFromLocalTime = -1;
    mAssetLoadFromNotLocalTime = -1;
    mLoadBaseJsTime = -1;
    mLoadScriptTime = -1;
    mNsrState = NsrState.NOT_NSR;
    mNsrScreenTime = -1;
    mNsrInteractiveTime = -1;
  }

  /**
   * 重新记录容器创建时间戳
   */
  public void resetPageContainerTime(long time) {
    // Moves the base used by the T0, T1 and NSR durations to the new container time.
    mContainerCreateTimestamp = time;
    mCreateTime = SystemClock.elapsedRealtime();
  }

  public Map<String, Map> getNsrNotFullMatchInfo() {
    // Returns null until notifyNsrState has run.
    return mNsrNotFullMatchInfo;
  }

  private String getBussinessBundleLoadType(KrnContext krnContext) {
    // Returns the string "null" when the context, the instance or either track is missing, and
    // also for load types other than the two checked below.
    if (krnContext == null || krnContext.getKrnReactInstance() == null) {
      return "null";
    }
    LoadingStateTrack instanceTrack = krnContext.getKrnReactInstance().getTrack();
    LoadingStateTrack bundleTrack = krnContext.getLoadingStateTrack();
    if (instanceTrack == null || bundleTrack == null) {
      return "null";
    }
    // PRE_BUSINESS_BUNDLE is checked first, so a preload on either track takes priority over a
    // normal load on the other track.
    if (instanceTrack.getLoadType() == LoadingStateTrack.LoadType.PRE_BUSINESS_BUNDLE
            || bundleTrack.getLoadType() == LoadingStateTrack.LoadType.PRE_BUSINESS_BUNDLE) {
      return "PRE_BUSINESS_BUNDLE";
    } else if (instanceTrack.getLoadType() == LoadingStateTrack.LoadType.NORMAL_BUSINESS_BUNDLE
            || bundleTrack.getLoadType() == LoadingStateTrack.LoadType.NORMAL_BUSINESS_BUNDLE) {
      return "NORMAL_BUSINESS_BUNDLE";
    } else {
      return "null";
    }
  }

}
