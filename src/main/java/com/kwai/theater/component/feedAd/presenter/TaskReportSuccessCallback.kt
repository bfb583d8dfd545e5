/*
 * Handles a task report that came back for a pendant claim. Success is judged from the pendant
 * result given at construction; the task result passed in is only logged. On success it marks the
 * claim on both the presenter and the shared manager, updates the pendant views and plays the
 * claim animation. Otherwise it logs the error and shows a failure toast.
 */
package com.kwai.theater.component.feedAd.presenter

import android.view.View
import com.kwai.theater.component.feedAd.rewardPendant.FeedAdPendantTaskReportResult
import com.kwai.theater.component.feedAd.util.FeedAdRewardPendantManager
import com.kwai.theater.component.model.response.model.FeedAdPendantResult
import com.kwai.theater.component.slide.detail.R
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.utils.toast.AppToastUtil

class TaskReportSuccessCallback(
    private val pendantResult: FeedAdPendantResult,
    private val presenter: FeedAdRewardPendantPresenter
) : (FeedAdPendantTaskReportResult) -> Unit {
  override fun invoke(taskResult: FeedAdPendantTaskReportResult) {
    Logger.d(
        "FeedAdRewardPendant",
        "taskReport taskFinished: taskFinished=${taskResult.taskFinished}"
    )
    // The claim counts as successful when the pendant result carries no error message
    if (pendantResult.errorMessage.isNullOrBlank()) {
      presenter.mIsClaimed = true
      // Records the claim in the manager as well as on the presenter, then removes this detail
      // info's unclaimed completed-task entry.
      FeedAdRewardPendantManager.markClaimed(presenter.mDetailInfo)
      FeedAdRewardPendantManager.clearUnclaimedCompletedTask(presenter.mDetailInfo)
      // An empty rewardedTitle falls back to a fixed claimed label.
      presenter.mProgressText.text = pendantResult.rewardedTitle.ifEmpty { "已领取" }
      presenter.mBubbleText.visibility = View.GONE
      // Fades the progress view to half opacity over 300 ms rather than hiding it.
      presenter.mProgress.animate().alpha(0.5f).setDuration(300).start()
      presenter.playCoinClaimedAnim()
      AppToastUtil.showToastWithIcon(
          R.drawable.feed_ad_reward_toast_icon, "+${pendantResult.amount}", "获得额外奖励", 0, ""
      )
    } else {
      Logger.e("FeedAdRewardPendant", "taskReport error: ${pendantResult.errorMessage}")
      AppToastUtil.showToast("领取失败")
    }
  }
}
