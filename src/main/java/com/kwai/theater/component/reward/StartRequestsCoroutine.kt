/*
 * Loads a reward ad through the aggregation manager, filtered by the default reward scene's
 * budget, on the IO dispatcher, and hands the outcome to the manager. It checks for cancellation
 * before and after the load, clears the manager's requesting flag, stores and reports the result,
 * and for a valid winner runs the task request before showing the video. The no-valid-ad,
 * missing-activity and exception paths end in the callback's onNeedClose; cancellation is only
 * logged.
 */
package com.kwai.theater.component.reward

import com.kwai.kmp.sdk.business.ad.aggregation.AggregationSceneConfig
import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.theater.component.model.ad.develop.AdBudgetFilter
import com.kwai.theater.component.reward.kwai.impl.KMPRewardAdControl
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.Utils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

private const val TAG = "KMPRewardAdManager"

/**
 * Both isActive checks read this scope's job, so cancelling the scope stops the flow without
 * touching the manager.
 */
internal suspend fun CoroutineScope.startRequestsCoroutine(
    manager: KMPRewardAdManager,
    activity: BaseKSFragmentActivity,
    loadConfig: AggregationSceneConfig
) {
    try {
        if (!isActive) {
            com.kwai.theater.core.log.Logger.d(TAG, "startRequests: 协程已被取消")
            return
        }
        // This timestamp tells fresh ads from cached ones: a winner with an earlier
        // requestTimeStamp came from cache.
        val currentRequestTimeStamp = System.currentTimeMillis()
        // 构建平台上下文
        val context = PlatformContext()
        context.context = activity.mContext
        // 使用聚合广告接口加载广告
        val adLoadResult = withContext(Dispatchers.IO) {
            // 根据激励广告场景过滤预算
            val budgetResult = AdBudgetFilter.filterAdConfig(
                AdSceneName.REWARD_DEFAULT.sceneName,
                loadConfig
            )
            NativeAdAggregationManager.loadAd(context, budgetResult)
        }
        // Checked again because the scope may be cancelled during the load. In that case the
        // result is dropped and the requesting flag and stored result stay unchanged.
        if (!isActive) {
            com.kwai.theater.core.log.Logger.d(TAG, "startRequests: 协程在加载完成后被取消")
            return
        }

        // Cleared only after a load that was not cancelled, and before the result is reported and
        // stored.
        manager.mIsRequesting = false

        adLoadResult?.let { manager.reportLoadResult(it) }
        manager.mAdLoadResult = adLoadResult

        val winner = adLoadResult?.winnerInfo
        val winnerAd = winner?.nativeAd
        // A null result, a missing winner or an invalid winner ad all take the no-data branch
        // below.
        if (winnerAd != null && winnerAd.isValid()) {
            val rewardAd = KMPRewardAdControl(winnerAd)
            // The activity may have been destroyed during the load. The show lambda reads the weak
            // reference once more when it runs.
            if (manager.mBaseKSFragmentActivityWeakReference?.get() != null) {
                // 任务请求完成后执行展示逻辑
                com.kwai.theater.core.log.Logger.d(TAG, "startRequests: 广告展示${RewardAdService.sKwaiLssid}")
                manager.handleTaskRequest(winnerAd, rewardAd) {
                    // With a stored stamp of 1000 and a current stamp of 1500, the ad counts as
                    // cached and costTime is 500. A stamp at or after the current one gives 0.
                    val isFromCache = rewardAd.requestTimeStamp < currentRequestTimeStamp
                    val costTime = if (isFromCache) currentRequestTimeStamp - rewardAd.requestTimeStamp else 0L
                    manager.showRewardVideoAd(
                        isFromCache,
                        costTime,
                        rewardAd,
                        manager.mBaseKSFragmentActivityWeakReference?.get()
                    )
                }
            } else {
                // Activity 已不存在
                manager.mCallback?.onNeedClose(manager.obtainRewardCallbackInfo())
            }
        } else {
            // 激励视频加载失败(无数据)
            Utils.postOnUiThread(object : SafeRunnable() {
                // Posted to the UI thread, whereas the missing-activity branch above calls
                // onNeedClose directly.
                override fun doTask() {
                    manager.mCallback?.onNeedClose(manager.obtainRewardCallbackInfo())
                }
            })
        }
    } catch (e: Throwable) {
        // On cancellation there is no close callback and no exception report, only a debug log.
        if (e is CancellationException) {
            com.kwai.theater.core.log.Logger.d(TAG, "startRequests: 协程被取消: ${e.message}")
        } else {
            com.kwai.theater.core.log.Logger.e(TAG, "startRequests: 广告加载异常", e)
            Utils.postOnUiThread(object : SafeRunnable() {
                override fun doTask() {
                    // 激励视频加载失败(异常)
                    manager.mCallback?.onNeedClose(manager.obtainRewardCallbackInfo())
                }
            })
            // Any other throwable, Errors included, is reported here after the close has been
            // posted.
            ServiceProvider.reportSdkCaughtException(e)
        }
    }
}
