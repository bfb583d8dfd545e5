/*
 * Copies a successful inspire-task response into the manager's shared reward info, then runs the
 * success callback. The callback runs even when the response is null, so the show step still
 * happens with whatever reward info was already set.
 */
package com.kwai.theater.component.reward

import com.kwai.theater.component.reward.verify.model.InspireTaskVo
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.TextUtils

/**
 * 处理激励任务请求成功后的数据填充，并执行成功回调
 *
 * @param taskInfo 激励任务请求结果
 */
internal class HandleTaskRequestOnSuccess(
    private val taskInfo: InspireTaskVo?,
    private val manager: KMPRewardAdManager,
    private val successCallback: () -> Unit
) : SafeRunnable() {
    override fun doTask() {
        taskInfo?.let {
            // Zero or negative values keep the earlier amount. An empty token and a null value
            // process also keep the earlier values. The deep-inspire, action, banner and rule
            // fields below are copied as they are, even when null.
            if (it.taskValue > 0) {
                manager.mRewardInfo.amount = it.taskValue
            }
            if (!TextUtils.isEmpty(it.rewardToken)) {
                manager.mRewardInfo.rewardToken = it.rewardToken
            }
            manager.mRewardInfo.showDeepInspire = it.showDeepInspire
            manager.mRewardInfo.deepInspireTaskId = it.deepInspireTaskId
            manager.mRewardInfo.inspireAction = it.inspireAction
            manager.mRewardInfo.swiperBannerInfo = it.swiperBannerInfo
            manager.mRewardInfo.deepInspireTaskToken = it.deepInspireTaskToken
            manager.mRewardInfo.hitRules = it.hitRules
            it.taskValueProcess?.let { valProc ->
                manager.mRewardInfo.taskValueProcess = valProc
            }
        }
        successCallback.invoke()

    }
}
