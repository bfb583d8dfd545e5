/*
 * Copies a verification result into manager.rewardAdInfo, then invokes the callback, even when
 * taskInfo is null. A positive taskStatus overwrites amount and a non-empty taskName overwrites
 * rewardToken, so otherwise the earlier values stay. hitRules is replaced whenever taskInfo is
 * present, and taskValueProcess only when taskId is non-null.
 */
package com.kwai.theater.component.reward

import com.kwai.theater.component.reward.verify.model.TaskInfo2
import com.kwai.theater.framework.core.utils.TaskRunnable
import com.kwai.theater.utility.StringUtils

/**
 * 奖励验证任务类，用于把验证结果写入奖励信息。
 * @param taskInfo 验证结果，可为空。
 * @param manager 激励广告管理器，持有待更新的奖励信息。
 * @param callback 回调函数，用于在处理完成后调用。
 */
class RewardVerifyTask(
    private val taskInfo: TaskInfo2?, private val manager: KMPRewardAdManager,
    private val callback: () -> Unit,
) :
    TaskRunnable() {
    /**
     * 执行任务处理逻辑。
     * 根据验证结果更新奖励信息的数量、令牌、命中规则和任务进度，然后调用回调函数。
     */
    override fun doTask() {
        val info = taskInfo
        info?.let {
            // For example, a taskStatus of 0 or -1 leaves amount unchanged.
            if (it.taskStatus > 0) {
                manager.rewardAdInfo.amount = it.taskStatus
            }

            if (!StringUtils.isEmpty(it.taskName)) {
                manager.rewardAdInfo.rewardToken = it.taskName
            }

            manager.rewardAdInfo.hitRules = it.rewardIds
            it.taskId?.let {
                manager.rewardAdInfo.taskValueProcess = it
            }
        }
        callback.invoke()
    }
}
