package com.kwai.theater.component.feedAd.rewardPendant

/**
 * 挂件任务上报的入参
 */
data class FeedAdPendantTaskReportParam(
    // 任务id
    val taskId: Int,
    // 追踪请求的requestId
    val traceRequestId: String,
    // 任务的信息列表
    val neoInfos: List<FeedAdPendantTaskReportNeoInfo>,
    // 预算来源
    val budgetSource: String,
)
