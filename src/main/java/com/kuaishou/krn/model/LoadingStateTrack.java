/*
 * Collects launch-performance data for one React Native load, identified by a unique id, and
 * stores it in a KrnBundleLoadInfo that does the reporting. Data arrives three ways. The public
 * setters forward straight to that info object. directionalLogMarker receives ReactMarker events
 * and keeps only those whose id matches mUniqueId. handleDiskCacheMessage turns code-cache events
 * into hit, miss, start and end states. Page lifecycle calls link the data to a weakly held
 * KrnContext, drive FPS monitoring keyed by this object's hashCode, and trigger the on-FMP and
 * on-exit reports. LoadType decides which bundle a marker counts for and when the listener removes
 * itself.
 */
package com.kuaishou.krn.model;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReactMarker;
import com.facebook.react.bridge.ReactMarkerConstants;
import com.facebook.react.modules.diskcache.MetaDiskCache;
import com.facebook.react.modules.diskcache.MetaDiskCacheListener;
import com.kuaishou.krn.KrnInternalManager;
import com.kuaishou.krn.apm.KrnCpuUsageInspector;
import com.kuaishou.krn.apm.fps.FpsMonitor;
import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.experiment.ExpConfigKt;
import com.kuaishou.krn.instance.JsFramework;
import com.kuaishou.krn.instance.KrnReactInstance;
import com.kuaishou.krn.load.JsBundleLoaderUtils;
import com.kuaishou.krn.log.KrnEventLogger;
import com.kuaishou.krn.log.model.FmpReportType;
import com.kuaishou.krn.log.model.KrnLogCommonParams;
import com.kuaishou.krn.logcat.KrnLog;
import com.kuaishou.krn.logcat.KrnPerfLogger;
import com.kuaishou.krn.page.KrnView;
import com.kuaishou.krn.storage.KrnDebugStorage;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import com.kuaishou.krn.widget.react.KrnReactRootView;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.facebook.react.common.MapBuilder;

import va.FmpData;
import va.LcpData;

public class LoadingStateTrack implements ReactMarker.DirectionalMarkerListener, MetaDiskCacheListener {

  /**
   * Prefix that a LOAD_JS_BUNDLE_SIZE tag must start with. The rest is parsed as the bundle name
   * up to '>' and then the size, so "BUNDLE_SIZE<foo>1234" yields bundle "foo" and size 1234.
   */
  private static final String BUNDLE_SIZE_MARK = "BUNDLE_SIZE<";
  /**
   * Event name for the sampled per-event code-cache statistic sent from handleDiskCacheMessage.
   */
  private static final String KDS_CODE_CACHE = "kds_code_cache";
  /**
   * Read by reportFmp to get onCreateTimestamp from the launch options; when the launch options
   * are null the timestamp falls back to 0.
   */
  public LaunchModel mLaunchModel;
  /**
   * This and the following five counters are only ever incremented by directionalLogMarker and
   * never reset. updateReportCount copies them into the load info on pause, on FMP and before
   * destroy, so each report carries totals since construction.
   */
  public int mModuleCreateCount = 0;
  public int mModuleInitCount = 0;
  public int mUpdateViewCount = 0;
  public int mSetChildrenCount = 0;
  public int mManageChildrenCount = 0;
  public int mBatchCompleteCount = 0;
  /**
   * Filter for both marker events and disk-cache messages. It stays 0 until setUniqueId runs, so
   * before that only events carrying id 0 pass.
   */
  private int mUniqueId;
  private KrnBundleLoadInfo mKrnBundleLoadInfo;
  private LoadType mLoadType;
  /**
   * Starts as a reference to null, so get() returns null until onPageCreated stores the real
   * context; reassignMissingData and beforeDestroyContext handle that null case.
   */
  private WeakReference<KrnContext> mKrnContext;
  /**
   * Decided once per tracker in the constructor; when true, handleDiskCacheMessage also sends each
   * qualifying code-cache event as a custom stat.
   */
  private boolean mShouldReportCodeCacheEventEachLaunch;
  /**
   * Set on LCP_ON_DRAW. After that, directionalLogMarker ignores every marker except sub-bundle
   * run markers and the three T3 markers.
   */
  private boolean mNeedToStopUpdate;

  /**
   * Tracker with no bundle id and no plugin info, for loads where neither is known yet;
   * setBundleId can supply the id later.
   */
  public LoadingStateTrack(LoadType loadType) {
    this(loadType, null, null);
  }

  public LoadingStateTrack(LoadType loadType, String bundleId, PluginTrackInfo pluginTrackInfo) {
    // When this PatchProxy check returns true the constructor returns early, leaving mKrnContext,
    // mLoadType and mKrnBundleLoadInfo null.
    if (PatchProxy.applyVoidThreeRefs(loadType, bundleId, pluginTrackInfo, this, LoadingStateTrack.class, "1")) {
      return;
    }

    mKrnContext = new WeakReference<>(null);
    mLoadType = loadType;
    mKrnBundleLoadInfo = new KrnBundleLoadInfo(loadType, bundleId, pluginTrackInfo);
    // Math.random() is in [0,1), so a sample rate of 0.1 turns per-event reporting on for about
    // one tracker in ten; a rate of 0 never does, and a rate of 1 always does.
    mShouldReportCodeCacheEventEachLaunch =
        Math.random() < ExpConfigKt.getKdsDiskCacheSampleRate();
  }

  /**
   * Treats any string containing the REACT framework bundle id as the base bundle, so a URL
   * matches if the id appears anywhere in it; null is never basic.
   */
  private boolean isBasicBundle(String bundle) {
    // A result other than PatchProxyResult.class is returned in place of the computed answer; the
    // same pattern appears in every method that returns a value.
    Object result = PatchProxy.applyOneRefs(bundle, this, LoadingStateTrack.class, "57");
    if (result != PatchProxyResult.class) {
      return (boolean) result;
    }

    return bundle == null ? false : bundle.contains(JsFramework.REACT.getBundleId());
  }

  /**
   * Compares against the tracker's current bundle id, so the answer can change after setBundleId.
   */
  private boolean isSubBundle(String bundle) {
    Object result = PatchProxy.applyOneRefs(bundle, this, LoadingStateTrack.class, "58");
    if (result != PatchProxyResult.class) {
      return (boolean) result;
    }

    return JsBundleLoaderUtils.INSTANCE
        .isSubBundle(bundle, mKrnBundleLoadInfo.getBundleId());
  }

  /**
   * Uses the fixed tag "ReactNative"; the two-argument log appends this tracker's uniqueId to
   * every message.
   */
  private void log(final String log) {
    if (PatchProxy.applyVoidOneRefs(log, this, LoadingStateTrack.class, "79")) {
      return;
    }

    log("ReactNative", log);
  }

  private boolean matchUniqueId(int uniqueId) {
    return uniqueId == mUniqueId;
  }

  /**
   * Wall-clock milliseconds. T3, FMP and LCP stamps and the compile and execute timings all use
   * it, so they can be subtracted from one another and from other System.currentTimeMillis stamps.
   */
  public static long now() {
    Object result = PatchProxy.apply(null, LoadingStateTrack.class, "76");
    if (result != PatchProxyResult.class) {
      return ((Number) result).longValue();
    }

    return System.currentTimeMillis();
  }

  /**
   * Stops the CPU inspection that the matching start marker opened, then logs the elapsed time.
   * The time is now minus the stored start stamp: a start of 1000 and an end of 1250 log 250 ms,
   * and a missing start logs -1.
   */
  private void onJsCompileOrExecuteFinished(boolean isBasicBundle, ReactMarkerConstants marker, long now) {
    if (PatchProxy.isSupport(LoadingStateTrack.class) && PatchProxy.applyVoidThreeRefs(isBasicBundle, marker, now, this, LoadingStateTrack.class, "83")) {
      return;
    }

    // The tag tables map each marker to a CPU-usage tag. Markers with no entry give null and skip
    // the inspector, so only the pairs listed in KrnLaunchStageConstants are measured.
    String cpuTag =
        isBasicBundle ? KrnLaunchStageConstants.BASE_BUNDLE_CPU_USAGE_TAGS.get(marker) :
            KrnLaunchStageConstants.BUSINESS_BUNDLE_CPU_USAGE_TAGS.get(marker);
    if (cpuTag != null) {
      KrnCpuUsageInspector.stopInspector(mKrnBundleLoadInfo.getBundleId(), cpuTag);
    }

    // After business-bundle execution ends, a new CPU inspection window opens under the
    // BusinessBundleExecuteEndToT1 tag, tied to this tracker's uniqueId.
    if (!isBasicBundle && marker == ReactMarkerConstants.V8_EXECUTE_END) {
      KrnCpuUsageInspector
          .startInspector(mKrnBundleLoadInfo.getBundleId(), "BusinessBundleExecuteEndToT1", mUniqueId);
    }

    ConcurrentHashMap<String, Long> jsCompileAndExecuteMap = mKrnBundleLoadInfo
        .getJsCompileAndExecuteMap(isBasicBundle);

    String packageName = isBasicBundle ? "基础包" : "业务包";
    // Any marker other than V8_SCRIPTCOMPILER_END is labelled as execution; the start key is
    // chosen the same way, so V8_EXECUTE_END is paired with V8_EXECUTE_START.
    String compileOrExecuteName = (marker == ReactMarkerConstants.V8_SCRIPTCOMPILER_END ? "编译" : "执行");
    String startTagName =
        (marker == ReactMarkerConstants.V8_SCRIPTCOMPILER_END
            ? ReactMarkerConstants.V8_SCRIPTCOMPILER_START
            : ReactMarkerConstants.V8_EXECUTE_START)
            .name();
    // The start stamp is looked up by the start marker's enum name in the map for basic or
    // business code.
    long costTime = jsCompileAndExecuteMap.containsKey(startTagName) ?
        (now - jsCompileAndExecuteMap.get(startTagName)) : -1;
    log(packageName + compileOrExecuteName + " 耗时：" + costTime + " ms");
  }

  /**
   * Opens a CPU inspection for compile or execute starts, but only on NORMAL_BUSINESS_BUNDLE
   * trackers and only for markers that have a tag in the relevant table.
   */
  private void onJsCompileOrExecuteStarted(boolean isBasicBundle, ReactMarkerConstants marker) {
    if (PatchProxy.applyVoidBooleanObject(LoadingStateTrack.class, "82", this, isBasicBundle, marker)) {
      return;
    }
    if (mLoadType != LoadType.NORMAL_BUSINESS_BUNDLE){
      return;
    }

    String cpuTag =
        isBasicBundle ? KrnLaunchStageConstants.BASE_BUNDLE_CPU_USAGE_TAGS.get(marker) :
            KrnLaunchStageConstants.BUSINESS_BUNDLE_CPU_USAGE_TAGS.get(marker);
    if (cpuTag != null) {
      KrnCpuUsageInspector.startInspector(mKrnBundleLoadInfo.getBundleId(), cpuTag, mUniqueId);
    }
  }

  /**
   * Runs on T3_FMP_ON_DRAW. When the page-load monitor and FMP detector flags are on and a root
   * view with an LCP detector exists, it passes the LCP data, FMP data, first attach time and
   * onCreate timestamp to the context's page-load time helper.
   */
  private void reportFmp() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "54")) {
      return;
    }

    if (ExpConfigKt.getEnableKrnPageLoadMonitor()) {
      KrnView krnView = mKrnContext.get().getKrnView();
      if (krnView != null) {
        KrnReactRootView reactView = krnView.getKrnDelegate().getReactRootView();
        if (ExpConfigKt.getEnableFmpDetector() && reactView != null && reactView.getLcpDetector() != null) {
          // Falls back to 0 when there are no launch options. getLong on the options supplies its
          // own default when the key is absent.
          long onCreateTimestamp =
              mLaunchModel.getLaunchOptions() != null ? mLaunchModel.getLaunchOptions()
                  .getLong("onCreateTimestamp") : 0;
          LcpData lcpData = reactView.getLcpDetector().getLcpData();
          FmpData fmpData = reactView.getLcpDetector().getFmpData();
          long firstOnAttachTimeStamp = reactView.getFirstOnAttachTime();
          mKrnContext.get().getKrnPageLoadTimeHelper().onFmp(mKrnContext.get(), lcpData, fmpData,
              firstOnAttachTimeStamp, onCreateTimestamp, FmpReportType.OnFmp);
        }
      }
    }
  }

  /**
   * Always records the marker in the load info, whatever the load type. CPU inspection and cost
   * logging follow only when the tag is non-null, the time is positive, and the tracker is
   * NORMAL_BUSINESS_BUNDLE.
   */
  private void setJsCompileAndExecuteMap(boolean isBasicBundle, ReactMarkerConstants marker, String tag, long now, long cpuNow) {
    if (PatchProxy.isSupport(LoadingStateTrack.class) && PatchProxy.applyVoid(new Object[]{isBasicBundle, marker, tag, now, cpuNow}, this, LoadingStateTrack.class, "81")) {
      return;
    }

    mKrnBundleLoadInfo.setJsCompileAndExecuteMap(isBasicBundle, marker.name(), tag, now, cpuNow);
    if (tag != null && now > 0 && mLoadType == LoadType.NORMAL_BUSINESS_BUNDLE) {
      // Start markers open CPU inspection and end markers close it and log the cost; the call
      // order follows the engine's marker order.
      switch (marker) {
        case V8_SCRIPTCOMPILER_START:
        case V8_EXECUTE_START:
          onJsCompileOrExecuteStarted(isBasicBundle, marker);
          break;
        case V8_SCRIPTCOMPILER_END:
        case V8_EXECUTE_END:
          onJsCompileOrExecuteFinished(isBasicBundle, marker, now);
          break;
        default:
          break;
      }
    }
  }

  public KrnBundleLoadInfo getKrnBundleLoadInfo() {
    return mKrnBundleLoadInfo;
  }

  public LoadType getLoadType() {
    return mLoadType;
  }

  public int getUniqueId() {
    return mUniqueId;
  }

  /**
   * Turns code-cache events from the disk cache into hit, miss, start and end states on the load
   * info. Events for other hosts are dropped, as are base-bundle events on trackers other than
   * PRE_BASIC_BUNDLE.
   */
  @Override
  public void handleDiskCacheMessage(
      final int logLevel,
      @NonNull MetaDiskCache.EventType event,
      @NonNull final Map<String, String> params,
      final Throwable throwable) {
    if (PatchProxy.isSupport(LoadingStateTrack.class) && PatchProxy.applyVoidFourRefs(logLevel, event, params, throwable, this, LoadingStateTrack.class, "56")) {
      return;
    }

    // HostId carries the uniqueId as text. Url is the script source and decides basic, sub or
    // business; EngineType is only used in the sampled stat.
    String uniqueId = params.get("HostId");
    String sourceURL = params.get("Url");
    String engineType = params.get("EngineType");
    if (uniqueId == null || sourceURL == null) {
      KrnLog.w("[codecache::handleDiskCacheMessage]: uniqueId == null || sourceURL == null");
      return;
    }

	// HostId must be a decimal int string, because Integer.parseInt throws on anything else. A
	// mismatch, such as HostId "7" on a tracker with id 3, drops the event with a warning.
	if (!matchUniqueId(Integer.parseInt(uniqueId))) {
      KrnLog.w("[codecache::handleDiskCacheMessage]: matchUniqueId() is false, uniqueId: " + uniqueId + " mUniqueId: " + mUniqueId);
      return;
    }

    // After this check, isBasic below can only be true on a PRE_BASIC_BUNDLE tracker.
    if (mLoadType != LoadType.PRE_BASIC_BUNDLE && isBasicBundle(sourceURL)) {
      KrnLog.w("[codecache::handleDiskCacheMessage]: isBasicBundle.");
      return;
    }

    boolean isBasic = isBasicBundle(sourceURL);
    boolean isSub = isSubBundle(sourceURL);
    // The five failure kinds count as a miss. Sub-bundle URLs only matter on a hit, where they are
    // recorded per URL. Start and finish states are tracked for the base and business bundles
    // only.
    switch (event) {
      case GET_CACHE_MISS:
      case GET_INVALID_CRC:
      case GET_INVALID_CACHE_VERSION:
      case GET_CACHE_NULL:
      case GET_DISK_CACHE_DESTROY:
        if (isBasic) {
          mKrnBundleLoadInfo.setIsBaseBundleCodeCacheHit(false);
        } else if (!isSub) {
          mKrnBundleLoadInfo.setIsBundleCodeCacheHit(false);
        }
        break;
      case GET_CACHE_HIT:
        if (isBasic) {
          mKrnBundleLoadInfo.setIsBaseBundleCodeCacheHit(true);
        } else if (isSub) {
          mKrnBundleLoadInfo.onSubBundleCodeCacheHit(sourceURL);
        } else {
          KrnLog.i("[codecache::handleDiskCacheMessage]: setIsBundleCodeCacheHit is true.");
          mKrnBundleLoadInfo.setIsBundleCodeCacheHit(true);
        }
        break;
      case GET_FINISHED:
        if (isBasic) {
          mKrnBundleLoadInfo.setRunBaseBundleCodeCacheEndState();
        } else if (!isSub) {
          mKrnBundleLoadInfo.setRunBundleCodeCacheEndState();
        }
        break;
      case EVALUATE_START:
        if (isBasic) {
          mKrnBundleLoadInfo.setRunBaseBundleCodeCacheStartState();
        } else if (!isSub) {
          mKrnBundleLoadInfo.setRunBundleCodeCacheStartState();
        }
        break;
      default:
        break;
    }

    // Sends a stat only for non-basic URLs on sampled NORMAL_BUSINESS_BUNDLE trackers, and only
    // for events whose name contains GET or PUT, or for EVALUATE_START. GET_CACHE_MISS qualifies
    // by name, and loadType is always sent as ordinal 2 here.
    if (!isBasic && mShouldReportCodeCacheEventEachLaunch &&
        mLoadType == LoadType.NORMAL_BUSINESS_BUNDLE && (event.toString().contains("GET") || event.toString().contains("PUT") ||
        event == MetaDiskCache.EventType.EVALUATE_START)) {
      JsBundleLoaderUtils.SourceUrlData data = JsBundleLoaderUtils.INSTANCE
          .parseSourceUrl(sourceURL, mKrnBundleLoadInfo.getBundleId());
      // parseSourceUrl may return null for a URL it cannot split; that case is logged as a warning
      // under the event name.
      if (data != null) {
        KrnEventLogger.INSTANCE.logCustomStatEvent(KDS_CODE_CACHE,
            MapBuilder.of("bundleId", data.getBundleId(),
                "versionCode", data.getVersionCode(),
                "hasSub", data.getHasSub(),
                "subName", data.getSubName(),
                "engineType", engineType,
                "codeCacheEvent", event.toString(),
                "loadType", mLoadType.ordinal()));
      } else {
        KrnLog.w(event.toString(),
            "parseSourceUrl failed, sourceURL:" +
                sourceURL +
                ", bundlId: " +
                mKrnBundleLoadInfo.getBundleId(),
            null);
      }
    }

    // Log.ERROR and Log.WARN events go to the error log with the throwable; all other levels go to
    // the perf log with the uniqueId suffix.
    if (logLevel == Log.ERROR || logLevel == Log.WARN) {
      KrnLog.e(event.toString(), params.toString(), throwable);
    } else {
      log(event.toString(), params.toString());
    }
  }

  /**
   * Sets up the PAGE_ACTIVITY and SCROLL FPS detectors once the instance manager has started
   * creating its initial context. Both are keyed by this object's hashCode string, the same key
   * that onPageResume, onPagePause and beforeDestroyContext use.
   */
  public void onJSPageSuccess(@Nullable final Activity activity, @NonNull final KrnContext krnContext) {
    if (PatchProxy.applyVoidTwoRefs(activity, krnContext, this, LoadingStateTrack.class, "65")) {
      return;
    }

    if (!shouldReportFps()) {
      return;
    }

    // Without a started context there is no current ReactContext to pass to the detectors, so
    // nothing is set up and the later start, stop and report calls find no detector created here.
    if (krnContext.getReactInstanceManager() != null &&
        krnContext.getReactInstanceManager().hasStartedCreatingInitialContext()) {
      FpsMonitor.INSTANCE.initCurrentRefreshRate(activity);
      FpsMonitor.INSTANCE.initKdsDetector(krnContext.getBundleId(), krnContext.getComponentName(),
          String.valueOf(hashCode()), FpsMonitor.FpsType.PAGE_ACTIVITY,
          krnContext.getReactInstanceManager().getCurrentReactContext());
      FpsMonitor.INSTANCE.initKdsDetector(krnContext.getBundleId(), krnContext.getComponentName(),
          String.valueOf(hashCode()), FpsMonitor.FpsType.SCROLL,
          krnContext.getReactInstanceManager().getCurrentReactContext());
    }
  }

  public void onLoadSubBundleEnd(String subBundleUrl) {
    if (PatchProxy.applyVoidOneRefs(subBundleUrl, this, LoadingStateTrack.class, "21")) {
      return;
    }

    mKrnBundleLoadInfo.onLoadSubBundleEnd(subBundleUrl);
  }

  public void onLoadSubBundleStart(String appId, String subBundleName, String fallbackVersion) {
    if (PatchProxy.applyVoidThreeRefs(appId, subBundleName, fallbackVersion, this, LoadingStateTrack.class, "20")) {
      return;
    }

    mKrnBundleLoadInfo.onLoadSubBundleStart(appId, subBundleName, fallbackVersion);
  }

  /**
   * Binds this tracker to the page's context. The weak reference lets the context be collected
   * without this tracker keeping it alive.
   */
  public void onPageCreated(@NonNull KrnContext krnContext) {
    if (PatchProxy.applyVoidOneRefs(krnContext, this, LoadingStateTrack.class, "60")) {
      return;
    }

    mKrnBundleLoadInfo.onPageCreated(krnContext);
    mKrnContext = new WeakReference(krnContext);

    // If this load has not recorded a snapshot itself, it inherits the flag from the tracker of
    // the react instance it runs on. A missing instance track leaves the flag false.
    if (!mKrnBundleLoadInfo.mIsSnapshotUsed && krnContext != null) {
      KrnReactInstance krnReactInstance = krnContext.getKrnReactInstance();
      LoadingStateTrack coreInstanceTrack = krnReactInstance.getTrack();
      mKrnBundleLoadInfo.mIsSnapshotUsed = coreInstanceTrack != null && coreInstanceTrack.getKrnBundleLoadInfo().mIsSnapshotUsed;
    }
  }

  /**
   * Copies the counters into the load info before onPagePause so that whatever the info does on
   * pause sees current totals, then stops both FPS detectors.
   */
  public void onPagePause(@NonNull KrnLogCommonParams commonParams) {
    if (PatchProxy.applyVoidOneRefs(commonParams, this, LoadingStateTrack.class, "63")) {
      return;
    }

    updateReportCount();
    mKrnBundleLoadInfo.onPagePause(commonParams);

    if (shouldReportFps()) {
      FpsMonitor.INSTANCE.stop(String.valueOf(hashCode()), FpsMonitor.FpsType.PAGE_ACTIVITY);
      FpsMonitor.INSTANCE.stop(String.valueOf(hashCode()), FpsMonitor.FpsType.SCROLL);
    }
  }

  /**
   * Only the PAGE_ACTIVITY detector is restarted here; SCROLL is not started by this method.
   */
  public void onPageResume() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "61")) {
      return;
    }

    if (shouldReportFps()) {
      FpsMonitor.INSTANCE.start(String.valueOf(hashCode()), FpsMonitor.FpsType.PAGE_ACTIVITY);
    }
  }

  public void onSubBundleError(String appId, String reason) {
    if (PatchProxy.applyVoidTwoRefs(appId, reason, this, LoadingStateTrack.class, "22")) {
      return;
    }

    mKrnBundleLoadInfo.onSubBundleError(appId, reason);
  }

  /**
   * Fills gaps in this tracker's timings from the tracker of the react instance it runs on. It is
   * called after a NORMAL_BUSINESS_BUNDLE business bundle finishes. It returns early if the
   * context was collected or has no instance.
   */
  public void reassignMissingData() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "55")) {
      return;
    }

    KrnContext krnContext = mKrnContext.get();
    if (krnContext == null) {
      return;
    }

    KrnReactInstance krnReactInstance = krnContext.getKrnReactInstance();
    if (krnReactInstance == null) {
      return;
    }
    LoadingStateTrack instanceTrack = krnReactInstance.getTrack();
    if (instanceTrack != null) {
      KrnBundleLoadInfo fromInfo = instanceTrack.getKrnBundleLoadInfo();
      KrnBundleLoadInfo toInfo = mKrnBundleLoadInfo;

      // When the instance came from cache, its flags and its entry time, used as the preload
      // start, are copied unconditionally. For cached instances these describe the earlier load
      // that created the instance.
      if (toInfo.isReactInstanceFromCache > 0) {
        toInfo.mIsBaseBundleCodeCacheHit = fromInfo.mIsBaseBundleCodeCacheHit;
        toInfo.preloadStartTimestampInMs = fromInfo.getKrnEntryTimestampInMs();
        toInfo.setIsOnAppLaunchFinishPreload(fromInfo.isOnAppLaunchFinishPreload());

        toInfo.setIsFirstInstanceInWholeLife(fromInfo.mIsFirstInstanceInWholeLife);
        toInfo.setIsColdLaunch(fromInfo.isColdLaunch());
      }

      // Each timing is copied only when this tracker's own value is 0 or less, so stamps recorded
      // by this load always win. For example, a local value of 0 and an instance value of 1500
      // become 1500.
      if (toInfo.getCreateReactContextThreadEndInMs() <= 0) {
        toInfo.setCreateReactContextThreadEndInMs(
            fromInfo.getCreateReactContextThreadEndInMs());
      }
      if (toInfo.mCreateJsExecutorStartInMs <= 0) {
        toInfo.setCreateJsExecutorStartInMs(fromInfo.mCreateJsExecutorStartInMs);
      }
      if (toInfo.mCreateJsExecutorEndInMs <= 0) {
        toInfo.setCreateJsExecutorEndInMs(fromInfo.mCreateJsExecutorEndInMs);
      }

      if (toInfo.getProcessPackagesStartInMs() <= 0) {
        toInfo.setProcessPackagesStartInMs(fromInfo.getProcessPackagesStartInMs());
      }
      if (toInfo.getProcessPackagesEndInMs() <= 0) {
        toInfo.setProcessPackagesEndInMs(fromInfo.getProcessPackagesEndInMs());
      }

      if (toInfo.getCreateCatalystStartInMs() <= 0) {
        toInfo.setCreateCatalystStartInMs(fromInfo.getCreateCatalystStartInMs());
      }
      if (toInfo.getCreateCatalystEndInMs() <= 0) {
        toInfo.setCreateCatalystEndInMs(fromInfo.getCreateCatalystEndInMs());
      }

      if (toInfo.mAssetGetBaseJsStartInMs <= 0) {
        toInfo.setAssetGetBaseJsStart(fromInfo.mAssetGetBaseJsStartInMs);
      }
      if (toInfo.mAssetGetBaseJsEndInMs <= 0) {
        toInfo.setAssetGetBaseJsEnd(fromInfo.mAssetGetBaseJsEndInMs);
      }
      if (toInfo.realAssetGetBaseJsStartInMs <= 0) {
        toInfo.setRealAssetGetBaseJsStart(fromInfo.realAssetGetBaseJsStartInMs);
      }
      if (toInfo.realAssetGetBaseJsEndInMs <= 0) {
        toInfo.setRealAssetGetBaseJsEnd(fromInfo.realAssetGetBaseJsEndInMs);
      }
      if (toInfo.mLoadBaseJsBundleStartInMs <= 0) {
        toInfo.setLoadBaseJsBundleStart(fromInfo.mLoadBaseJsBundleStartInMs);
      }
      if (toInfo.mLoadBaseJsBundleEndInMs <= 0) {
        toInfo.setLoadBaseJsBundleEnd(fromInfo.mLoadBaseJsBundleEndInMs);
      }
      // Wall-clock and CPU stamps are copied as a pair, keyed on the wall-clock value, so both
      // come from the same tracker.
      if (toInfo.mBaseBundleStartRunTimestampInMs <= 0) {
        toInfo.mBaseBundleStartRunTimestampInMs = fromInfo.mBaseBundleStartRunTimestampInMs;
        toInfo.mBaseBundleStartRunCpuTimestampInMs = fromInfo.mBaseBundleStartRunCpuTimestampInMs;
      }
      if (toInfo.mBaseBundleEndRunTimestampInMs <= 0) {
        toInfo.mBaseBundleEndRunTimestampInMs = fromInfo.mBaseBundleEndRunTimestampInMs;
        toInfo.mBaseBundleEndRunCpuTimestampInMs = fromInfo.mBaseBundleEndRunCpuTimestampInMs;
      }
      if (toInfo.mPrepareLibrarysStartTimestampInMs <= 0) {
        toInfo.mPrepareLibrarysStartTimestampInMs = fromInfo.mPrepareLibrarysStartTimestampInMs;
      }
      if (toInfo.mPrepareLibrarysEndTimestampInMs <= 0) {
        toInfo.mPrepareLibrarysEndTimestampInMs = fromInfo.mPrepareLibrarysEndTimestampInMs;
      }
      if (toInfo.mCreateJsContextStartInMs <= 0) {
        toInfo.mCreateJsContextStartInMs = fromInfo.mCreateJsContextStartInMs;
      }
      if (toInfo.mCreateJsContextEndInMs <= 0) {
        toInfo.mCreateJsContextEndInMs = fromInfo.mCreateJsContextEndInMs;
      }
    }
  }

  public void setAssetGetBaseJsEnd(long timeStamp) {
    if (PatchProxy.applyVoidLong(LoadingStateTrack.class, "69", this, timeStamp)) {
      return;
    }

    mKrnBundleLoadInfo.setAssetGetBaseJsEnd(timeStamp);
  }

  public void setAssetGetBaseJsStart(long timeStamp) {
    if (PatchProxy.applyVoidLong(LoadingStateTrack.class, "68", this, timeStamp)) {
      return;
    }

    mKrnBundleLoadInfo.setAssetGetBaseJsStart(timeStamp);
  }

  public void setBridgeInitState(long timestamp) {
    if (PatchProxy.applyVoidLong(LoadingStateTrack.class, "4", this, timestamp)) {
      return;
    }

    mKrnBundleLoadInfo.setBridgeInitState(timestamp);
  }

  public void setBundleCheckEnd() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "35")) {
      return;
    }

    mKrnBundleLoadInfo.setBundleCheckEnd();
  }

  public void setBundleCheckStart() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "34")) {
      return;
    }

    mKrnBundleLoadInfo.setBundleCheckStart();
  }

  public void setBundleDownloadEnd() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "33")) {
      return;
    }

    mKrnBundleLoadInfo.setBundleDownloadEnd();
  }

  public void setBundleDownloadStart() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "32")) {
      return;
    }

    mKrnBundleLoadInfo.setBundleDownloadStart();
  }

  public void setBundleGetInfoEnd() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "31")) {
      return;
    }

    mKrnBundleLoadInfo.setBundleGetInfoEnd();
  }

  public void setBundleGetInfoStart() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "30")) {
      return;
    }

    mKrnBundleLoadInfo.setBundleGetInfoStart();
  }

  public void setBundleHasSub(Boolean hasSub) {
    if (PatchProxy.applyVoidOneRefs(hasSub, this, LoadingStateTrack.class, "19")) {
      return;
    }

    mKrnBundleLoadInfo.setBundleHasSub(hasSub);
  }

  public void setBundleId(String bundleId) {
    if (PatchProxy.applyVoidOneRefs(bundleId, this, LoadingStateTrack.class, "9")) {
      return;
    }

    mKrnBundleLoadInfo.setBundleId(bundleId);
  }

  public void setBundleInstallEnd() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "37")) {
      return;
    }

    mKrnBundleLoadInfo.setBundleInstallEnd();
  }

  public void setBundleInstallStart() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "36")) {
      return;
    }

    mKrnBundleLoadInfo.setBundleInstallStart();
  }

  public void setBundleLoadMode(String bundleLoadMode) {
    if (PatchProxy.applyVoidOneRefs(bundleLoadMode, this, LoadingStateTrack.class, "23")) {
      return;
    }

    mKrnBundleLoadInfo.setBundleLoadMode(bundleLoadMode);
  }

  public void setCreateJsContextEnd(long startTime) {
    if (PatchProxy.applyVoidLong(LoadingStateTrack.class, "73", this, startTime)) {
      return;
    }

    mKrnBundleLoadInfo.setCreateJsContextEnd(startTime);
  }

  public void setCreateJsContextStart(long startTime) {
    if (PatchProxy.applyVoidLong(LoadingStateTrack.class, "72", this, startTime)) {
      return;
    }

    mKrnBundleLoadInfo.setCreateJsContextStart(startTime);
  }

  public void setCurrentCoreInstanceUsedCount(int count) {
    if (PatchProxy.applyVoidInt(LoadingStateTrack.class, "67", this, count)) {
      return;
    }

    mKrnBundleLoadInfo.setCurrentCoreInstanceUsedCount(count);
  }

  public void setEngineStart(long jsSequence, double worker2ShellDin) {
    if (PatchProxy.isSupport(LoadingStateTrack.class) && PatchProxy.applyVoidTwoRefs(jsSequence, worker2ShellDin, this, LoadingStateTrack.class, "50")) {
      return;
    }

    mKrnBundleLoadInfo.setEngineStart(jsSequence, worker2ShellDin);
  }

  public void setGetReactInstanceStart() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "5")) {
      return;
    }

    mKrnBundleLoadInfo.setGetReactInstanceStartInMS();
  }

  public void setHasRunJSBundle(boolean hasRunJSBundle) {
    if (PatchProxy.applyVoidBoolean(LoadingStateTrack.class, "11", this, hasRunJSBundle)) {
      return;
    }

    mKrnBundleLoadInfo.setHasRunJSBundle(hasRunJSBundle);
  }

  /**
   * Writes 1 directly; nothing in this class sets the flag back.
   */
  public void setIsBussPreloadEngineReady() {
    mKrnBundleLoadInfo.isBussPreloadEngineReady = 1;
  }

  public void setIsColdLaunch(int isColdLaunch) {
    if (PatchProxy.applyVoidInt(LoadingStateTrack.class, "12", this, isColdLaunch)) {
      return;
    }

    mKrnBundleLoadInfo.setIsColdLaunch(isColdLaunch);
  }

  public void setIsColdLaunchNew(int isColdLaunch) {
    if (PatchProxy.applyVoidInt(LoadingStateTrack.class, "14", this, isColdLaunch)) {
      return;
    }

    mKrnBundleLoadInfo.setIsColdLaunchNew(isColdLaunch);
  }

  public void setIsFirstInstanceInWholeLife(int isFirstInstanceInWholeLife) {
    if (PatchProxy.applyVoidInt(LoadingStateTrack.class, "15", this, isFirstInstanceInWholeLife)) {
      return;
    }

    mKrnBundleLoadInfo.setIsFirstInstanceInWholeLife(isFirstInstanceInWholeLife);
  }

  /**
   * Only true is recorded, as 1; false leaves whatever value the load info already holds.
   */
  public void setIsLazyViewManagersEnabled(boolean status) {
    if (PatchProxy.applyVoidBoolean(LoadingStateTrack.class, "7", this, status)) {
      return;
    }

    if (status) {
      mKrnBundleLoadInfo.setIsLazyViewManagersEnabled(1);
    }
  }

  public void setIsOnAppLaunchFinishPreload(int isOnAppLaunchFinishPreload) {
    if (PatchProxy.applyVoidInt(LoadingStateTrack.class, "16", this, isOnAppLaunchFinishPreload)) {
      return;
    }

    mKrnBundleLoadInfo.setIsOnAppLaunchFinishPreload(isOnAppLaunchFinishPreload);
  }

  public void setIsPreRequire(Boolean isPreRequire) {
    if (PatchProxy.applyVoidOneRefs(isPreRequire, this, LoadingStateTrack.class, "78")) {
      return;
    }

    mKrnBundleLoadInfo.setIsPreRequire(isPreRequire);
  }

  public void setIsReactInstanceFromCache(int isReactInstanceFromCache) {
    if (PatchProxy.applyVoidInt(LoadingStateTrack.class, "6", this, isReactInstanceFromCache)) {
      return;
    }

    mKrnBundleLoadInfo.setIsReactInstanceFromCache(isReactInstanceFromCache);
  }

  public void setIsRealColdLaunch(int isRealColdLaunch) {
    if (PatchProxy.applyVoidInt(LoadingStateTrack.class, "13", this, isRealColdLaunch)) {
      return;
    }

    mKrnBundleLoadInfo.setIsRealColdLaunch(isRealColdLaunch);
  }

  public void setIsUseBussCodeCacheConfig(Boolean isUseBussCodeCacheConfig) {
    if (PatchProxy.applyVoidOneRefs(isUseBussCodeCacheConfig, this, LoadingStateTrack.class, "77")) {
      return;
    }

    mKrnBundleLoadInfo.setIsUseBussCodeCacheConfig(isUseBussCodeCacheConfig);
  }

  public void setJsRuntimeState(int state) {
    if (PatchProxy.applyVoidInt(LoadingStateTrack.class, "10", this, state)) {
      return;
    }

    mKrnBundleLoadInfo.setJsRuntimeState(state);
  }

  public void setKrnEntryState(long timestamp) {
    if (PatchProxy.applyVoidLong(LoadingStateTrack.class, "3", this, timestamp)) {
      return;
    }

    mKrnBundleLoadInfo.setKrnEntryState(timestamp);
  }

  public void setLoadBaseJsBundleEnd(long timeStamp) {
    if (PatchProxy.applyVoidLong(LoadingStateTrack.class, "75", this, timeStamp)) {
      return;
    }

    mKrnBundleLoadInfo.setLoadBaseJsBundleEnd(timeStamp);
  }

  public void setLoadBaseJsBundleStart(long timeStamp) {
    if (PatchProxy.applyVoidLong(LoadingStateTrack.class, "74", this, timeStamp)) {
      return;
    }

    mKrnBundleLoadInfo.setLoadBaseJsBundleStart(timeStamp);
  }

  public void setLoadJSBundleEnd() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "18")) {
      return;
    }

    mKrnBundleLoadInfo.setLoadJSBundleEnd();
  }

  public void setLoadJSBundleFromLocalEnd() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "27")) {
      return;
    }

    mKrnBundleLoadInfo.setLoadJSBundleFromLocalEnd();
  }

  public void setLoadJSBundleFromLocalStart() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "26")) {
      return;
    }

    mKrnBundleLoadInfo.setLoadJSBundleFromLocalStart();
  }

  public void setLoadJSBundleFromMemoryEnd() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "25")) {
      return;
    }

    mKrnBundleLoadInfo.setLoadJSBundleFromMemoryEnd();
  }

  public void setLoadJSBundleFromMemoryStart() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "24")) {
      return;
    }

    mKrnBundleLoadInfo.setLoadJSBundleFromMemoryStart();
  }

  public void setLoadJSBundleFromNetworkEnd() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "29")) {
      return;
    }

    mKrnBundleLoadInfo.setLoadJSBundleFromNetworkEnd();
  }

  public void setLoadJSBundleFromNetworkStart() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "28")) {
      return;
    }

    mKrnBundleLoadInfo.setLoadJSBundleFromNetworkStart();
  }

  public void setLoadJSBundleStart() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "17")) {
      return;
    }

    mKrnBundleLoadInfo.setLoadJSBundleStart();
  }

  public void setLoadScriptEnd() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "43")) {
      return;
    }

    mKrnBundleLoadInfo.setLoadScriptEnd();
  }

  public void setLoadScriptStart() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "42")) {
      return;
    }

    mKrnBundleLoadInfo.setLoadScriptStart();
  }

  public void setNativeT1TimeStamp() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "45")) {
      return;
    }

    mKrnBundleLoadInfo.setNativeT1TimeStamp();
  }

  public void setPageCreateCompleted() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "51")) {
      return;
    }

    mKrnBundleLoadInfo.setContainerInitStopTimestamp();
  }

  public void setPageCreateStart(long timestamp) {
    if (PatchProxy.applyVoidLong(LoadingStateTrack.class, "47", this, timestamp)) {
      return;
    }

    mKrnBundleLoadInfo.setContainerInitStartTimestamp(timestamp);
  }

  public void setPageCreateStartTraceTime(double pageCreateTraceTime) {
    if (PatchProxy.applyVoidDouble(LoadingStateTrack.class, "48", this, pageCreateTraceTime)) {
      return;
    }

    mKrnBundleLoadInfo.setPageCreateStartTraceTime(pageCreateTraceTime);
  }

  public void setPrepareJSRuntimeEnd() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "39")) {
      return;
    }

    mKrnBundleLoadInfo.setPrepareJSRuntimeEnd();
  }

  public void setPrepareJSRuntimeStart() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "38")) {
      return;
    }

    mKrnBundleLoadInfo.setPrepareJSRuntimeStart();
  }

  public void setPrepareLibrarysEnd() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "41")) {
      return;
    }

    mKrnBundleLoadInfo.setPrepareLibrarysEnd();
  }

  public void setPrepareLibrarysStart() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "40")) {
      return;
    }

    mKrnBundleLoadInfo.setPrepareLibrarysStart();
  }

  public void setRealAssetGetBaseJsEnd(long timeStamp) {
    if (PatchProxy.applyVoidLong(LoadingStateTrack.class, "71", this, timeStamp)) {
      return;
    }

    mKrnBundleLoadInfo.setRealAssetGetBaseJsEnd(timeStamp);
  }

  public void setRealAssetGetBaseJsStart(long timeStamp) {
    if (PatchProxy.applyVoidLong(LoadingStateTrack.class, "70", this, timeStamp)) {
      return;
    }

    mKrnBundleLoadInfo.setRealAssetGetBaseJsStart(timeStamp);
  }

  /**
   * Nothing is written when the launch model or its options are null; a missing schemeSource key
   * is stored as "null_source".
   */
  public void setSchemeSource(LaunchModel launchModel) {
    if (PatchProxy.applyVoidOneRefs(launchModel, this, LoadingStateTrack.class, "8")) {
      return;
    }

    if (launchModel != null && launchModel.getLaunchOptions() != null) {
      String schemeSource = launchModel.getLaunchOptions().getString("schemeSource", "null_source");
      mKrnBundleLoadInfo.setSchemeSource(schemeSource);
    }
  }

  public void setShellContainerCreateTimestamp(long initShellContainerStartTimestamp) {
    if (PatchProxy.applyVoidLong(LoadingStateTrack.class, "49", this, initShellContainerStartTimestamp)) {
      return;
    }

    mKrnBundleLoadInfo.setShellContainerCreateTimestamp(initShellContainerStartTimestamp);
  }

  public void setStartLoadBundle() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "52")) {
      return;
    }

    mKrnBundleLoadInfo.setStartLoadBundleTimestamp();
  }

  public void setT1Timestamp(long t1, long t1Cpu) {
    if (PatchProxy.applyVoidLongLong(LoadingStateTrack.class, "44", this, t1, t1Cpu)) {
      return;
    }

    mKrnBundleLoadInfo.setT1Timestamp(t1, t1Cpu);
  }

  /**
   * Both stamps are set together, and T3 becomes non-zero here; UI_TREE_UPDATE_FINISHED logging
   * checks this.
   */
  public void setT2AndT3TimeStamp(long t2, long t3) {
    if (PatchProxy.applyVoidLongLong(LoadingStateTrack.class, "46", this, t2, t3)) {
      return;
    }

    mKrnBundleLoadInfo.setT2TimeStamp(t2);
    mKrnBundleLoadInfo.setT3TimeStamp(t3);
  }

  /**
   * FPS work in the lifecycle methods is gated on this experiment flag alone.
   */
  private boolean shouldReportFps() {
    Object result = PatchProxy.apply(this, LoadingStateTrack.class, "66");
    if (result != PatchProxyResult.class) {
      return (boolean) result;
    }

    return ExpConfigKt.getEnableFpsMonitor();
  }

  /**
   * Updates both the marker filter and the load info's id. Markers already delivered under the old
   * id are not replayed.
   */
  public void setUniqueId(int uniqueId) {
    if (PatchProxy.applyVoidInt(LoadingStateTrack.class, "2", this, uniqueId)) {
      return;
    }

    KrnLog.i("更新当前 LoadingStateTrack 的 mUniqueId 为:" + uniqueId);
    mUniqueId = uniqueId;
    mKrnBundleLoadInfo.setUniqueId(uniqueId);
  }

  /**
   * Overwrites the info's counts with the running totals rather than adding to them, so calling it
   * several times gives the same counts.
   */
  private void updateReportCount() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "62")) {
      return;
    }

    mKrnBundleLoadInfo.setCreateModuleCount(mModuleCreateCount);
    mKrnBundleLoadInfo.setInitModuleCount(mModuleInitCount);
    mKrnBundleLoadInfo.setUpdateViewCount(mUpdateViewCount);
    mKrnBundleLoadInfo.setSetChildrenCount(mSetChildrenCount);
    mKrnBundleLoadInfo.setManageChildrenCount(mManageChildrenCount);
    mKrnBundleLoadInfo.setBatchCompleteCount(mBatchCompleteCount);
  }

  /**
   * Final step for a page. It flushes the counters, sends the exit report, and stops and reports
   * FPS. It then removes the marker listener so later markers are no longer processed, and logs
   * the code-cache size limit; the bundle id is reported as "null" if the context is already gone.
   */
  public void beforeDestroyContext() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "64")) {
      return;
    }

    updateReportCount();
    mKrnBundleLoadInfo.reportLoadInfo(KrnBundleLoadInfo.ReportType.REPORT_ON_PAGE_EXIT);

    if (shouldReportFps()) {
      FpsMonitor.INSTANCE.stop(String.valueOf(hashCode()), FpsMonitor.FpsType.PAGE_ACTIVITY);
      FpsMonitor.INSTANCE.reportFpsEvent(String.valueOf(hashCode()), FpsMonitor.FpsType.PAGE_ACTIVITY);
      FpsMonitor.INSTANCE.reportFpsEvent(String.valueOf(hashCode()), FpsMonitor.FpsType.SCROLL);
    }

    ReactMarker.removeDirectionalMarkerListener(this);

    KrnContext krnContext = mKrnContext.get();
    KrnEventLogger.INSTANCE.logCustomEvent("kds_code_cache_size",
        MapBuilder.of("bundleId", krnContext == null ? "null" : krnContext.getBundleId(),
            "maxCodeCacheSize", MetaDiskCache.getDefaultMaxDiskSize(),
            "loadType", mLoadType.ordinal()));
  }

  /**
   * Does nothing unless the JS runtime preload option is enabled in debug storage. Triggered by
   * CONTENT_APPEARED and by the end of a business bundle on PRE_BUSINESS_BUNDLE trackers.
   */
  public void delayPreloadOnUiThread() {
    if (PatchProxy.applyVoid(this, LoadingStateTrack.class, "59")) {
      return;
    }

    if (!KrnDebugStorage.get().isPreloadJsRuntimeEnabled()) {
      return;
    }

    KrnLog.i("[perfOpt]delayPreloadOnUiThread, uniqueId=" + mUniqueId);
    KrnInternalManager.INSTANCE.getKrnReactInstanceManager().tryAyncPreload(1L);
  }

  /**
   * DirectionalMarkerListener方法，需要过滤logMarker，只保留当前context对应的埋点
   */
  @Override
  public void directionalLogMarker(
      final ReactMarkerConstants name,
      @Nullable final String tag,
      final int uniqueId) {
    if (PatchProxy.applyVoidObjectObjectInt(LoadingStateTrack.class, "53", this, name, tag, uniqueId)) {
      return;
    }

    // Every marker is filtered by id first, since the listener sees markers for all contexts.
    if (!matchUniqueId(uniqueId)) {
      return;
    }

    // Run markers for sub-bundles are allowed past the stop check, so sub-bundle timings are still
    // recorded after LCP.
    boolean isSubBundle = (name == ReactMarkerConstants.RUN_JS_BUNDLE_START
        || name == ReactMarkerConstants.RUN_JS_BUNDLE_END) && isSubBundle(tag);
    if (!isSubBundle && mNeedToStopUpdate && name != ReactMarkerConstants.T3_FMP_ON_DRAW &&
        name != ReactMarkerConstants.T3_BATCH_COMPLETE_END &&
        name != ReactMarkerConstants.T3_FMP_WILL_DRAW) {
      return;
    }

    boolean basic = (mLoadType != LoadType.PRE_BASIC_BUNDLE) && isBasicBundle(
        tag);

    switch (name) {
      case REACT_CONTEXT_THREAD_END:
        // Most timing markers stamp System.currentTimeMillis at delivery, so a marker delivered
        // late records a later time.
        mKrnBundleLoadInfo.setCreateReactContextThreadEndInMs(System.currentTimeMillis());
        break;
      case CONTENT_APPEARED:
        log("[perfOpt]CONTENT_APPEARED");
        // Content appearing is treated as the point where the UI thread can take on a delayed
        // preload.
        mKrnBundleLoadInfo.setContentAppearedState(mUniqueId);
        delayPreloadOnUiThread();
        break;
      case CREATE_CATALYST_INSTANCE_START:
        log("开始创建CATALYST");
        mKrnBundleLoadInfo.setCreateCatalystStartInMs(System.currentTimeMillis());
        break;
      case CREATE_CATALYST_INSTANCE_END:
        log("创建CATALYST结束");
        mKrnBundleLoadInfo.setCreateCatalystEndInMs(System.currentTimeMillis());
        break;
      case CREATE_CATALYST_INSTANCE_IMPL_START:
        log("开始创建CREATE_CATALYST_INSTANCE_IMPL");
        mKrnBundleLoadInfo.mCreateCatalystInstanceImplStartInMs = System.currentTimeMillis();
        break;
      case CREATE_CATALYST_INSTANCE_IMPL_END:
        log("结束创建CREATE_CATALYST_INSTANCE_IMPL");
        mKrnBundleLoadInfo.mCreateCatalystInstanceImplEndInMs = System.currentTimeMillis();
        break;
      case INITIALIZE_CXX_BRIDGE_START:
        log("开始创建INITIALIZE_CXX_BRIDGE_START");
        mKrnBundleLoadInfo.mInitializeCxxBridgeStartInMs = System.currentTimeMillis();
        break;
      case INITIALIZE_CXX_BRIDGE_END:
        log("结束创建INITIALIZE_CXX_BRIDGE_END");
        mKrnBundleLoadInfo.mInitializeCxxBridgeEndInMs = System.currentTimeMillis();
        break;
      case PRE_RUN_JS_BUNDLE_START:
        mKrnBundleLoadInfo.setPreRunJsBundleStartInMs(System.currentTimeMillis());
        break;
      case NATIVE_MODULE_INITIALIZE_START:
        log("开始初始化非懒加载的NativeModule");
        mKrnBundleLoadInfo.setNativeModuleInitializeStartInMs(System.currentTimeMillis());
        break;
      case NATIVE_MODULE_INITIALIZE_END:
        log("初始化非懒加载的NativeModule结束");
        mKrnBundleLoadInfo.setNativeModuleInitializeEndInMs(System.currentTimeMillis());
        break;
      case CREATE_MODULE_START:
        mKrnBundleLoadInfo.setCreateModuleStartInMs(System.currentTimeMillis());
        break;
      case CREATE_MODULE_END:
        mKrnBundleLoadInfo.setCreateModuleEndInMs(System.currentTimeMillis());
        // Module create and init ends, and the view and batch ends below, only increment counters;
        // the totals reach the load info through updateReportCount.
        mModuleCreateCount++;
        break;
      case INITIALIZE_MODULE_END:
        mModuleInitCount++;
        break;
      case PROCESS_PACKAGES_START:
        log("开始注册Module");
        mKrnBundleLoadInfo.setProcessPackagesStartInMs(System.currentTimeMillis());
        break;
      case PROCESS_PACKAGES_END:
        log("注册Module结束");
        mKrnBundleLoadInfo.setProcessPackagesEndInMs(System.currentTimeMillis());
        break;
      case CREATE_JS_EXECUTOR_START:
        mKrnBundleLoadInfo.setCreateJsExecutorStartInMs(System.currentTimeMillis());
        break;
      case CREATE_JS_EXECUTOR_STOP:
        mKrnBundleLoadInfo.setCreateJsExecutorEndInMs(System.currentTimeMillis());
        break;
      case PRE_SETUP_REACT_CONTEXT_START:
        mKrnBundleLoadInfo.setPreSetupReactContextStartInMs(System.currentTimeMillis());
        break;
      case GET_CONSTANTS_START:
        // The tag is passed through here and to onCreateViewEnd, so the load info can tell which
        // module or view the marker refers to.
        mKrnBundleLoadInfo.setGetConstantsStartInMs(System.currentTimeMillis(), tag);
        break;
      case GET_CONSTANTS_END:
        mKrnBundleLoadInfo.setGetConstantsEndInMs(System.currentTimeMillis(), tag);
        break;
      case RUN_APPLICATION_START:
        mKrnBundleLoadInfo.setRunApplicationStart(System.currentTimeMillis());
        break;
      case RUN_JS_APPLICATION_START:
        mKrnBundleLoadInfo.setRunJSApplicationStart();
        break;
      case RUN_APPLICATION_END:
        log("已经执行完JS侧的runApplication");
        mKrnBundleLoadInfo.setRunApplicationEnd(System.currentTimeMillis());
        break;
      case CREATE_VIEW_END:
        mKrnBundleLoadInfo.onCreateViewEnd(tag);
        break;
      case UPDATE_VIEW_END:
        mUpdateViewCount++;
        break;
      case SET_CHILDREN_END:
        mSetChildrenCount++;
        break;
      case MANAGE_CHILDREN_END:
        mManageChildrenCount++;
        break;
      case BATCH_COMPLETE_END:
        mBatchCompleteCount++;
        break;
      case initFallbackViewManagerStart:
        mKrnBundleLoadInfo.setInitFallbackViewManagerStart(System.currentTimeMillis());
        break;
      case initFallbackViewManagerEnd:
        mKrnBundleLoadInfo.setInitFallbackViewManagerEnd(System.currentTimeMillis());
        break;
      case LOAD_JS_BUNDLE_SIZE:
        try {
          // 记录bundle size
          if (!TextUtils.isEmpty(tag) && tag.startsWith(BUNDLE_SIZE_MARK)) {
            int spliterIdx = tag.indexOf(">");
            int startIdx = tag.indexOf("<");
            String bundle = tag.substring(startIdx + 1, spliterIdx);
            String bundleSize = tag.substring(spliterIdx + 1);
            boolean isBasicBundle = isBasicBundle(bundle);
            // Only a PRE_BASIC_BUNDLE tracker stores a base-bundle size; every other case writes
            // the business size.
            if (isBasicBundle && mLoadType == LoadType.PRE_BASIC_BUNDLE) {
              mKrnBundleLoadInfo.setBaseBundleSize(Long.parseLong(bundleSize));
            } else {
              mKrnBundleLoadInfo.setBizBundleSize(Long.parseLong(bundleSize));
            }
          }
        }
        catch (Throwable e) {
          KrnLog.e("KrnBundleLoadInfo setBizBundleSize error: " + e.getLocalizedMessage());
        }
        break;
      case RUN_JS_BUNDLE_START:
        // Classification order is basic, then sub, then business. On a PRE_BASIC_BUNDLE tracker
        // the base bundle is the whole load, so it also marks the general run start.
        if (isBasicBundle(tag)) {
          log("开始执行基础包代码" + ",LoadType: " + mLoadType);
          mKrnBundleLoadInfo.setRunBaseBundleStartState();
          if (mLoadType == LoadType.PRE_BASIC_BUNDLE) {
            mKrnBundleLoadInfo.setRunJsBundleStartState();
          }
        } else if (isSubBundle(tag)) {
          mKrnBundleLoadInfo.onRunSubBundleStart(tag);
        } else {
          log("开始执行业务包代码");
          mKrnBundleLoadInfo.setRunJsBundleStartState();
        }
        break;
      case RUN_JS_BUNDLE_END:
        if (isBasicBundle(tag)) {
          log("执行基础包代码结束" + ",LoadType: " + mLoadType);
          mKrnBundleLoadInfo.setRunBaseBundleEndState();
          if (mLoadType == LoadType.PRE_BASIC_BUNDLE) {
            mKrnBundleLoadInfo.setRunJsBundleEndState(uniqueId);
          }
        } else if (isSubBundle(tag)) {
          mKrnBundleLoadInfo.onRunSubBundleEnd(tag);
        } else {
          log("执行业务包代码结束" + ",LoadType: " + mLoadType);
          // Business end passes the marker's uniqueId; NORMAL_BUSINESS_BUNDLE trackers then copy
          // missing timings from the instance's tracker, since most of the engine setup may have
          // happened under that tracker.
          mKrnBundleLoadInfo.setRunJsBundleEndState(uniqueId);
          if (mLoadType == LoadType.NORMAL_BUSINESS_BUNDLE) {
            reassignMissingData();
          }
        }
        if (mLoadType == LoadType.PRE_BUSINESS_BUNDLE && !isBasicBundle(tag)) {
          delayPreloadOnUiThread();
        }
        // PRE_BASIC_BUNDLE trackers stop listening after any run end, and PRE_BUSINESS_BUNDLE
        // trackers after a non-basic one. NORMAL_BUSINESS_BUNDLE and SNAPSHOT trackers keep
        // listening until beforeDestroyContext.
        if (mLoadType == LoadType.PRE_BASIC_BUNDLE
            || (mLoadType == LoadType.PRE_BUSINESS_BUNDLE && !isBasicBundle(tag))) {
          ReactMarker.removeDirectionalMarkerListener(this);
        }
        break;
      case UI_TREE_UPDATE_FINISHED:
        // Logs only in the window after T3 is set and before FMP is recorded.
        if (mKrnBundleLoadInfo.getT3TimeStamp() != 0 && mKrnBundleLoadInfo.getFMPTimeStamp() == 0) {
          log("onUITreeUpdateFinished on t3-fmp: " + tag);
        }
        break;
      case T3_BATCH_COMPLETE_END:
        mKrnBundleLoadInfo.setT3BatchEndTimestampInMs(now());
        break;
      case T3_FMP_WILL_DRAW:
        mKrnBundleLoadInfo.setFMPUIBatchBeginTimestampInMs(now());
        break;
      case T3_FMP_ON_DRAW:
        // The FMP stamp is set first, then reportFmp runs and the counters are flushed, so the
        // on-FMP report includes the FMP time and current counts.
        mKrnBundleLoadInfo.setFMPTimeStamp(now());
        reportFmp();
        updateReportCount();
        mKrnBundleLoadInfo.reportLoadInfo(KrnBundleLoadInfo.ReportType.REPORT_ON_FMP);
        break;
      case LCP_ON_DRAW:
        mKrnBundleLoadInfo.setLCPTimeStamp(now());
        // LCP marks the end of routine tracking; from here on only the markers allowed by the stop
        // check are processed.
        mNeedToStopUpdate = true;
        break;
      case V8_SCRIPTCOMPILER_START:
      case V8_SCRIPTCOMPILER_END:
      case V8_EXECUTE_START:
      case V8_EXECUTE_END:
        // Each compile or execute marker records both wall-clock time and the calling thread's CPU
        // time, so both durations can be derived.
        setJsCompileAndExecuteMap(isBasicBundle(tag), name, tag, now(), SystemClock.currentThreadTimeMillis());
        break;
      case USED_SNAPSHOT:
        mKrnBundleLoadInfo.setSnapshotUsed(true);
        break;
      case LOAD_CODE_CACHE_START:
        // Base code-cache loads record only wall-clock time. Business loads also record CPU time
        // and the URL, with a null tag stored as an empty string.
        if (isBasicBundle(tag)) {
          mKrnBundleLoadInfo.mLoadBaseCodeCacheStartMs = System.currentTimeMillis();
        } else {
          mKrnBundleLoadInfo.mLoadCodeCacheStartMs = System.currentTimeMillis();
          mKrnBundleLoadInfo.mLoadCodeCacheCpuStartMs = SystemClock.currentThreadTimeMillis();
          mKrnBundleLoadInfo.mLoadCodeCacheUrl = tag == null ? "" : tag;
        }
        break;
      case LOAD_CODE_CACHE_END:
        if (isBasicBundle(tag)) {
          mKrnBundleLoadInfo.mLoadBaseCodeCacheEndMs = System.currentTimeMillis();
        } else {
          mKrnBundleLoadInfo.mLoadCodeCacheEndMs = System.currentTimeMillis();
          mKrnBundleLoadInfo.mLoadCodeCacheCpuEndMs = SystemClock.currentThreadTimeMillis();
        }
        break;
      case LOAD_SNAPSHOT_CACHE_START:
        mKrnBundleLoadInfo.mLoadSnapshotCacheStartMs = System.currentTimeMillis();
        mKrnBundleLoadInfo.mLoadSnapshotCacheUrl = tag == null ? "" : tag;
        break;
      case LOAD_SNAPSHOT_CACHE_END:
        mKrnBundleLoadInfo.mLoadSnapshotCacheEndMs = System.currentTimeMillis();
        break;
    }
  }
  /**
   * Every message gets a uniqueId suffix, such as " - [uniqueId=3]", so lines from trackers
   * running at once can be told apart.
   */
  private void log(String tag, String logMsg) {
    if (PatchProxy.applyVoidTwoRefs(tag, logMsg, this, LoadingStateTrack.class, "80")) {
      return;
    }

    KrnPerfLogger.i(tag, logMsg + " - [uniqueId=" + mUniqueId + "]");
  }

  /**
   * Reports send the ordinal, not the name, so reordering these constants changes the loadType
   * values recorded; for example, NORMAL_BUSINESS_BUNDLE is 2.
   */
  public enum LoadType {
    PRE_BASIC_BUNDLE, // 基础包预载
    PRE_BUSINESS_BUNDLE, // 业务包预载
    NORMAL_BUSINESS_BUNDLE, // 业务包常规
    SNAPSHOT // Snapshot机制
  }
}
