package com.kuaishou.krn.log.model

import com.google.gson.annotations.SerializedName

/**
 * A page's first meaningful paint (the krn_page_load_time_fmp event, KrnPageLoadTimeHelper.onFmp):
 * its load times, the largest contentful paint, the FMP of the T3 detector and of the root view's
 * detector, all relative to the container's content load; the merge's start, what was missing
 * (failCode: 1 no render report, 2 no LCP, 4 no FMP), the load's stages when sampled, and the
 * bridge calls before the paint with their total time.
 */
class KrnPageRenderFmpParams(
  @SerializedName("page_render_params") val pageRenderParams: KrnPageRenderParams,
  @SerializedName("lcp") val lcp: LcpParams,
  @SerializedName("fmp") val fmp: FmpParams,
  @SerializedName("fmp_root_view") val fmpRootView: FmpParams,
  @SerializedName("merge_begin_time") val mergeBeginTime: Long,
  @SerializedName("fail_code") val failCode: Int,
  @SerializedName("fmp_detail") val fmpDetail: FmpDetailParams?,
  @SerializedName("bridges") val bridges: List<KrnBridgeParams>,
  @SerializedName("total_bridge_cost") val totalBridgeCost: Long
) {

  /** When the paint's layout and its drawing happened, and what each covered. */
  class FmpParams(
    @SerializedName("layout_time") val layoutTime: Long,
    @SerializedName("layout_value") val layoutValue: Long,
    @SerializedName("ui_operation_time") val uiOperationTime: Long,
    @SerializedName("ui_operation_value") val uiOperationValue: Long
  )

  /** The largest paint, the last candidate, the first and last layouts, and how many candidates. */
  class LcpParams(
    @SerializedName("lcp_time") val lcpTime: Long,
    @SerializedName("lcp_area") val lcpArea: Long,
    @SerializedName("last_candidate_time") val lastCandidateTime: Long,
    @SerializedName("last_candidate_area") val lastCandidateArea: Long,
    @SerializedName("first_layout_time") val firstLayoutTime: Long,
    @SerializedName("last_layout_time") val lastLayoutTime: Long,
    @SerializedName("candidate_count") val candidateCount: Int
  )

  /** The load's stages (timestamps from the engine's and the bundle's load tracks) and how it started. */
  class FmpDetailParams(
    val mFmpLayoutTimeInMs: Long,
    val mFmpLayoutValue: Long,
    val mFmpUIOperationTimeInMs: Long,
    val mFmpUIOperationValue: Long,
    val mKrnEntryTimestampInMs: Long,
    val mBridgeInitTimestampInMS: Long,
    val mCreateModuleStartInMs: Long,
    val mCreateModuleEndInMs: Long,
    val mPrepareJSRuntimeStartTimestampInMs: Long,
    val mPrepareJSRuntimeEndTimestampInMs: Long,
    val mBaseBundleStartRunTimestampInMs: Long,
    val mBaseBundleEndRunTimestampInMs: Long,
    val mPrepareLibrarysStartTimestampInMs: Long,
    val mPrepareLibrarysEndTimestampInMs: Long,
    val mBundleLoadStartTimestampInMs: Long,
    val mBundleLoadEndTimestampInMs: Long,
    val mContainerInitStartTimestampInMs: Long,
    val mBundleStartRunTimestampInMs: Long,
    val mBundleEndRunTimestampInMs: Long,
    val mT1TimestampInMs: Long,
    val mNativeT1TimestampInMs: Long,
    val mT2TimestampInMs: Long,
    val mT3TimestampInMs: Long,
    val mFMPTimestampInMs: Long,
    val mT3BatchEndTimestampInMs: Long,
    val mFMPUIBatchBeginTimestampInMs: Long,
    val mIsColdLaunch: Int,
    val mBizBundleSize: Long,
    val mIsBundleCodeCacheHit: Boolean,
    val mJsExecutorName: String,
    val mIsOnAppLaunchFinishPreload: Long,
    val mLoadType: Int,
    val mJsRuntimeState: Int,
    val mViewInterval: Long,
    val mIsAppLaunchByFirstPreload: Boolean,
    val mIsAppLaunchByUnFirstPreload: Boolean,
    val mIsAppLaunchByFirstColdLoad: Boolean,
    val mIsAppLaunchByUnFirstColdLoad: Boolean,
    val mKrn8060TimestampInMs: Long,
    val mBaseJsCompileAndExecuteMap: Map<String, Long>?,
    val mBussJsCompileAndExecuteMap: Map<String, Long>?
  )
}
