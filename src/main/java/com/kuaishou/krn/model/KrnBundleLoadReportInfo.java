package com.kuaishou.krn.model;

import com.kuaishou.krn.context.KrnContext;
import com.kuaishou.krn.log.model.KrnLogCommonParams;

import java.util.Map;

/**
 * A page load's report (KrnBundleLoadInfo.initLoadInfo fills it; KrnEventLogger sends it as JSON,
 * under these field names): the page's common log fields, the load's stage timestamps handed to the
 * constructor, and the further stages, sizes, counts and network times that the load info sets.
 */
public class KrnBundleLoadReportInfo extends KrnLogCommonParams {
    public LoadingStateTrack.LoadType loadType;
    public long krnEntryTimestampInMs;
    public long bridgeInitTimestampInMS;
    public long bundleLoadStartTimestampInMs;
    public long bundleLoadEndTimestampInMs;
    public long prepareJSRuntimeStartTimestampInMs;
    public long prepareJSRuntimeEndTimestampInMs;
    public long loadScriptStartTimestampInMs;
    public long loadScriptEndTimestampInMs;
    public long bundleStartRunTimestampInMs;
    public long bundleEndRunTimestampInMs;
    public long contentAppearedTimestampInMs;
    public int isColdLaunch;
    public int isLazyViewManagersEnabled;
    public boolean hasRunJSBundle;
    public int isOnAppLaunchFinishPreload;
    public long prepareLibrarysStartTimestampInMs;
    public long prepareLibrarysEndTimestampInMs;
    public long pluginStartTime;
    public long pluginEndTime;
    public long shellContainerCreateTimestampInMs;
    public int currentCoreInstanceUsedCount;
    public long baseBundleCodeCacheStartRunTimestampInMs;
    public long baseBundleCodeCacheEndRunTimestampInMs;
    public long bundleCodeCacheStartRunTimestampInMs;
    public long bundleCodeCacheEndRunTimestampInMs;
    public boolean isBaseBundleCodeCacheHit;
    public boolean isBundleCodeCacheHit;
    public long intervalBetweenViews;
    public String lastBundleId;
    public String lastComponentName;
    public boolean isSnapshotUsed;

    public long appLaunchTimestamp;
    public String asset_bundle_load_mode;
    public long asset_check_end;
    public long asset_check_start;
    public long asset_get_base_js_end;
    public long asset_get_base_js_start;
    public long asset_get_end;
    public long asset_get_info_end;
    public long asset_get_info_start;
    public long asset_get_start;
    public long asset_init_end;
    public long asset_init_start;
    public long asset_load_from_local_end;
    public long asset_load_from_local_start;
    public long asset_load_from_memory_end;
    public long asset_load_from_memory_start;
    public long asset_load_from_not_local_end;
    public long asset_load_from_not_local_start;
    public long asset_resolve_end;
    public long asset_resolve_start;
    public Map<String, Long> baseJsCompileAndExecuteMap;
    public long base_js_bundle_size;
    public boolean bundle_has_sub;
    public long business_js_bundle_size;
    public Map<String, Long> bussJsCompileAndExecuteMap;
    public long container_init_end;
    public long container_init_start;
    public long content_appeared;
    public long createCatalystEnd;
    public long createCatalystStart;
    public long createJsExecutorEnd;
    public long createJsExecutorStart;
    public long createReactContextThreadEnd;
    public long create_catalyst_instance_impl_end;
    public long create_catalyst_instance_impl_start;
    public long create_js_context_end;
    public long create_js_context_start;
    public long engine_init_end;
    public long engine_init_start;
    public long engine_prepare_start;
    public long fmp;
    public long fmpCost;
    public long getReactInstanceStart;
    public Map<String, Long> get_constant_time;
    public long initFallbackViewManagerEnd;
    public long initFallbackViewManagerStart;
    public long initialize_cxx_bridge_end;
    public long initialize_cxx_bridge_start;
    public int isBussPreloadEngineReady;
    public long isColdLaunchNew;
    public int isFirstInstanceInWholeLife;
    public int isHitPreRequest;
    public int isReactInstanceFromCache;
    public long isRealColdLaunch;
    public Boolean isUseBussCodeCacheConfig;
    public long jsRequestEnd;
    public long jsRequestStart;
    public Map<String, Long> js_data_end;
    public Map<String, Long> js_data_start;
    public long krn_bridge_init_time;
    public long krn_sdk_entry_time;
    public long lcp;
    public long load_base_code_cache_end;
    public long load_base_code_cache_start;
    public long load_base_js_bundle_end;
    public long load_base_js_bundle_start;
    public long load_blob_react_native_so_file_end;
    public long load_blob_react_native_so_file_start;
    public long load_business_js_bundle_end;
    public long load_business_js_bundle_start;
    public long load_city_hash_react_native_so_file_end;
    public long load_city_hash_react_native_so_file_start;
    public long load_code_cache_end;
    public long load_code_cache_end_cpu;
    public long load_code_cache_start;
    public long load_code_cache_start_cpu;
    public String load_code_cache_url;
    public long load_cpp_logger_react_native_so_file_end;
    public long load_cpp_logger_react_native_so_file_start;
    public long load_react_native_so_file_end;
    public long load_react_native_so_file_start;
    public long load_snapshot_cache_end;
    public long load_snapshot_cache_start;
    public String load_snapshot_cache_url;
    public long load_trace_manager_react_native_so_file_end;
    public long load_trace_manager_react_native_so_file_start;
    public long load_v8_executor_so_file_end;
    public long load_v8_executor_so_file_start;
    public long load_v8lite_executor_so_file_end;
    public long load_v8lite_executor_so_file_start;
    public int module_init_by_main_thread_count;
    public long module_init_by_main_thread_end;
    public long module_init_by_main_thread_start;
    public int module_register_count;
    public long module_register_end;
    public long module_register_start;
    public int module_wait_main_thread_time;
    public Map<String, Long> native_data_end;
    public Map<String, Long> native_data_resolve_end;
    public Map<String, Long> native_data_resolve_start;
    public Map<String, Long> native_data_size;
    public Map<String, Long> native_data_start;
    public long native_do_pre_start;
    public long native_module_end;
    public long native_module_start;
    public Map<String, Long> native_pre_data_end;
    public Map<String, Long> native_pre_data_start;
    public long native_t1;
    public long native_t2;
    public long netBridgeStart;
    public KrnNetworkCoreInfo netInfo;
    public String netStatistics;
    public long plugin_load_end;
    public long plugin_load_start;
    public long preRunJsBundleStart;
    public long pre_load_fbjni_so_file_end;
    public long pre_load_fbjni_so_file_start;
    public long pre_load_react_native_jni_so_file_end;
    public long pre_load_react_native_jni_so_file_start;
    public long pre_load_v8_executor_so_file_end;
    public long pre_load_v8_executor_so_file_start;
    public long pre_load_v8_so_file_end;
    public long pre_load_v8_so_file_start;
    public long pre_load_v8lite_executor_so_file_end;
    public long pre_load_v8lite_executor_so_file_start;
    public long pre_load_v8lite_so_file_end;
    public long pre_load_v8lite_so_file_start;
    public long preloadStartTimestampInMs;
    public long realAssetGetBaseJsEnd;
    public long realAssetGetBaseJsStart;
    public long requestEnd;
    public long requestStart;
    public long resolveEnd;
    public long resolveStart;
    public long run_application_end;
    public long run_application_start;
    public long run_base_js_bundle_end;
    public long run_base_js_bundle_end_cpu;
    public long run_base_js_bundle_start;
    public long run_base_js_bundle_start_cpu;
    public long run_business_js_bundle_end;
    public long run_business_js_bundle_end_cpu;
    public long run_business_js_bundle_start;
    public long run_business_js_bundle_start_cpu;
    public long run_js_application_start;
    public long run_js_application_start_cpu;
    public String schemeSourceDetail;
    public long startLoadBundleTime;
    public long t01Cost;
    public long t1;
    public long t1Cost;
    public long t1Cpu;
    public long t2;
    public long t2Cost;
    public long t3;
    public long t3Cost;
    public int uimanager_batchdidcomplete_count;
    public int uimanager_createview_count;
    public int uimanager_managechildren_count;
    public int uimanager_setchildren_count;
    public int uimanager_updateview_count;
    public long v8_so_load_end;
    public long v8_so_load_start;
    /** When the report was sent (KrnBundleLoadInfo.ReportType's name). */
    public String report_type;
    public boolean isPluginDownloaded;
    public boolean isPluginInstalled;
    public boolean isPluginLoadedFormLocal;
    public int preloadType;
    public long preloadTime;
    public long preloadEnd;
    public int bundlePreloaded;
    public long source;

    public KrnBundleLoadReportInfo(KrnContext krnContext,
            LoadingStateTrack.LoadType loadType,
            long krnEntryTimestampInMs,
            long bridgeInitTimestampInMS,
            long bundleLoadStartTimestampInMs,
            long bundleLoadEndTimestampInMs,
            long prepareJSRuntimeStartTimestampInMs,
            long prepareJSRuntimeEndTimestampInMs,
            long loadScriptStartTimestampInMs,
            long loadScriptEndTimestampInMs,
            long bundleStartRunTimestampInMs,
            long bundleEndRunTimestampInMs,
            long contentAppearedTimestampInMs,
            int isColdLaunch,
            int isLazyViewManagersEnabled,
            boolean hasRunJSBundle,
            int isOnAppLaunchFinishPreload,
            long prepareLibrarysStartTimestampInMs,
            long prepareLibrarysEndTimestampInMs,
            long pluginStartTime,
            long pluginEndTime,
            long shellContainerCreateTimestampInMs,
            int currentCoreInstanceUsedCount,
            long baseBundleCodeCacheStartRunTimestampInMs,
            long baseBundleCodeCacheEndRunTimestampInMs,
            long bundleCodeCacheStartRunTimestampInMs,
            long bundleCodeCacheEndRunTimestampInMs,
            boolean isBaseBundleCodeCacheHit,
            boolean isBundleCodeCacheHit,
            long intervalBetweenViews,
            String lastBundleId,
            String lastComponentName,
            boolean isSnapshotUsed) {
        super(krnContext);
        this.loadType = loadType;
        this.krnEntryTimestampInMs = krnEntryTimestampInMs;
        this.bridgeInitTimestampInMS = bridgeInitTimestampInMS;
        this.bundleLoadStartTimestampInMs = bundleLoadStartTimestampInMs;
        this.bundleLoadEndTimestampInMs = bundleLoadEndTimestampInMs;
        this.prepareJSRuntimeStartTimestampInMs = prepareJSRuntimeStartTimestampInMs;
        this.prepareJSRuntimeEndTimestampInMs = prepareJSRuntimeEndTimestampInMs;
        this.loadScriptStartTimestampInMs = loadScriptStartTimestampInMs;
        this.loadScriptEndTimestampInMs = loadScriptEndTimestampInMs;
        this.bundleStartRunTimestampInMs = bundleStartRunTimestampInMs;
        this.bundleEndRunTimestampInMs = bundleEndRunTimestampInMs;
        this.contentAppearedTimestampInMs = contentAppearedTimestampInMs;
        this.isColdLaunch = isColdLaunch;
        this.isLazyViewManagersEnabled = isLazyViewManagersEnabled;
        this.hasRunJSBundle = hasRunJSBundle;
        this.isOnAppLaunchFinishPreload = isOnAppLaunchFinishPreload;
        this.prepareLibrarysStartTimestampInMs = prepareLibrarysStartTimestampInMs;
        this.prepareLibrarysEndTimestampInMs = prepareLibrarysEndTimestampInMs;
        this.pluginStartTime = pluginStartTime;
        this.pluginEndTime = pluginEndTime;
        this.shellContainerCreateTimestampInMs = shellContainerCreateTimestampInMs;
        this.currentCoreInstanceUsedCount = currentCoreInstanceUsedCount;
        this.baseBundleCodeCacheStartRunTimestampInMs = baseBundleCodeCacheStartRunTimestampInMs;
        this.baseBundleCodeCacheEndRunTimestampInMs = baseBundleCodeCacheEndRunTimestampInMs;
        this.bundleCodeCacheStartRunTimestampInMs = bundleCodeCacheStartRunTimestampInMs;
        this.bundleCodeCacheEndRunTimestampInMs = bundleCodeCacheEndRunTimestampInMs;
        this.isBaseBundleCodeCacheHit = isBaseBundleCodeCacheHit;
        this.isBundleCodeCacheHit = isBundleCodeCacheHit;
        this.intervalBetweenViews = intervalBetweenViews;
        this.lastBundleId = lastBundleId;
        this.lastComponentName = lastComponentName;
        this.isSnapshotUsed = isSnapshotUsed;
    }

    public void setIsPluginDownloaded(boolean isPluginDownloaded) {
        this.isPluginDownloaded = isPluginDownloaded;
    }

    public void setIsPluginInstalled(boolean isPluginInstalled) {
        this.isPluginInstalled = isPluginInstalled;
    }

    public void setIsPluginLoadedFormLocal(boolean isPluginLoadedFormLocal) {
        this.isPluginLoadedFormLocal = isPluginLoadedFormLocal;
    }

    public void setPreloadType(int preloadType) {
        this.preloadType = preloadType;
    }

    public void setPreloadTime(long preloadTime) {
        this.preloadTime = preloadTime;
    }

    public void setPreloadEnd(long preloadEnd) {
        this.preloadEnd = preloadEnd;
    }

    public void setBundlePreloaded(int bundlePreloaded) {
        this.bundlePreloaded = bundlePreloaded;
    }

    public void setSource(long source) {
        this.source = source;
    }
}
