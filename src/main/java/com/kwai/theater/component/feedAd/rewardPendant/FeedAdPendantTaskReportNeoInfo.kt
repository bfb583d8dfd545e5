/*
 * Report payload: idempotent id, task type (default 1), extra parameters.
 */
package com.kwai.theater.component.feedAd.rewardPendant

data class FeedAdPendantTaskReportNeoInfo(
    val idempotentId: String,
    val taskType: Int = 1,
    val extParam: FeedAdPendantTaskReportExtParam
)
