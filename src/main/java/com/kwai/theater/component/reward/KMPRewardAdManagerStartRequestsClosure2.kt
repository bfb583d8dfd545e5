/*
 * Loads an aggregated ad through NativeAdAggregationManager, using a PlatformContext bound to the
 * host activity, and runs as a suspend lambda. It writes the result to the manager, then either
 * shows the winning ad or passes the manager's current reward result to the listener. When
 * enableRewardDetailCheck is on, the ad is shown only after manager.verifyReward calls back.
 * Otherwise the show is posted through ThreadUtils. A missing or invalid winner, or a cleared
 * activityRef, leads to removeRewardListener instead of a show.
 */
package com.kwai.theater.component.reward

import com.kwai.kmp.sdk.business.ad.aggregation.AdAggregationConfig
import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.feed.FeedAd2
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.theater.component.reward.kwai.impl.NativeRewardAd
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.framework.base.compact.BaseActivity
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.utility.ThreadUtils
import kotlinx.coroutines.CoroutineScope

/**
 * 加载激励视频广告，并在广告有效且页面仍存在时展示。
 *
 * @param activity 基础活动 [BaseActivity]，用于构建平台上下文。
 * @param loadConfig 广告聚合配置 [AdAggregationConfig]，用于配置广告加载参数。
 * @param manager 激励广告管理器。
 *
 * 广告无效或页面已不存在时，以当前奖励结果回调监听器。
 */
internal class KMPRewardAdManagerStartRequestsClosure2(
    private val activity: BaseActivity,
    private val loadConfig: AdAggregationConfig,
    private val manager: KMPRewardAdManager,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val startTime = System.currentTimeMillis()
        val context = PlatformContext()
        context.setActivity(activity.hostActivity)
        var finaData =
            NativeAdAggregationManager.loadAd(context, loadConfig)

        // isRequesting is cleared as soon as the load returns, on every path, before the winner is
        // checked.
        manager.isRequesting = false
        // biddingResult keeps the whole load result even when there is no winner.
        manager.biddingResult = finaData
        // Null when there is no winner or the winner has no nativeAd, which leads to the final
        // else branch.
        val adWrapper: FeedAd2? = finaData.winner?.nativeAd

        // 广告有效才继续
        if (adWrapper != null && adWrapper.isValid()) {
            // The ad is wrapped only after the validity check, so NativeRewardAd never sees an
            // invalid FeedAd2 here.
            val ad = NativeRewardAd(adWrapper)
            if (SdkConfigManager.getBooleanConfig(ConfigList.enableRewardDetailCheck)) {
                // The activity may have gone during the suspending load, so activityRef is read
                // again before anything is shown.
                if (manager.activityRef?.get() != null) {
                    Logger2.info(
                        "KMPRewardAdManager",
                        "startRequests: 广告展示${RewardAdService.lastLoadTime}"
                    )
                    // The show happens only inside the verifyReward callback, so nothing is shown
                    // unless verifyReward invokes it.
                    manager.verifyReward(ad) {
                        val isInputWinning = ad.getWinPrice() != startTime
                        val localWinRate: Long = startTime - ad.getWinPrice()
                        manager.showRewardVideoAd(
                            isInputWinning,
                            localWinRate,
                            ad,
                            manager.activityRef?.get()
                        )
                    }
                } else {
                    // Unlike the invalid-ad branch, this calls the listener directly on the
                    // current thread instead of posting a task.
                    manager.listener?.removeRewardListener(manager.buildRewardResult())
                }
            } else {
                if (manager.activityRef?.get() != null) {
                    // The activity is read again inside the posted task, so the value passed to
                    // showRewardVideoAd is whatever activityRef holds when the task runs.
                    ThreadUtils.post(object : TaskRunnable() {
                        override fun doTask() {
                            val winPrice = ad.getWinPrice() != startTime
                            val localWinRate = startTime - ad.getWinPrice()
                            manager.showRewardVideoAd(
                                winPrice,
                                localWinRate,
                                ad,
                                manager.activityRef?.get()
                            )
                        }
                    })
                } else {
                    manager.listener?.removeRewardListener(manager.buildRewardResult())
                }
            }
        } else {
            // For a missing or invalid ad, the listener is notified through a posted task.
            ThreadUtils.post(object : TaskRunnable() {
                override fun doTask() {
                    manager.listener?.removeRewardListener(manager.buildRewardResult())
                }
            })
        }

    }
}
