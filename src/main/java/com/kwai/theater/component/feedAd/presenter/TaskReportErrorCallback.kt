/*
 * Handles a failed task report by logging the throwable's message and showing a claim-failure
 * toast.
 */
package com.kwai.theater.component.feedAd.presenter

import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.utils.toast.AppToastUtil

object TaskReportErrorCallback : (Throwable) -> Unit {
  override fun invoke(e: Throwable) {
    Logger.e("FeedAdRewardPendant", "taskReport error: ${e.message}")
    AppToastUtil.showToast("领取失败")
  }
}
