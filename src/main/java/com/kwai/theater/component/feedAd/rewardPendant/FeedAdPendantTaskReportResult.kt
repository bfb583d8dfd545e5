package com.kwai.theater.component.feedAd.rewardPendant

/**
 * 挂件任务上报的回参数据
 */
data class FeedAdPendantTaskReportResult(
    // toast文案
    val toast: String = "",
    // 数额
    val amount: Int = 0,
    // 当前任务是否已完成
    val taskFinished: Boolean = false,
    // 当前阶段是否已完成
    val stageFinished: Boolean = false,
    // 错误信息文案
    val errorMessage: String = "",
    // 下一阶段
    val nextStage: Int = 0,
    // 状态码
    val statusCode: Int = 0,
)
