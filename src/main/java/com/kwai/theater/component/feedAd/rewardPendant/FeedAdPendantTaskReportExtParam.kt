/*
 * Extra report parameters, pairing the llsid with the task token.
 */
package com.kwai.theater.component.feedAd.rewardPendant

data class FeedAdPendantTaskReportExtParam(
    val llsid: Long, val taskToken: String
)
