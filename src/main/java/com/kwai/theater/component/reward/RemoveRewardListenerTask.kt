/*
 * A posted task that gives the manager's newly built reward result to the listener's
 * removeRewardListener, and does nothing if there is no listener.
 */
package com.kwai.theater.component.reward

import com.kwai.theater.framework.core.utils.TaskRunnable

class RemoveRewardListenerTask(
    private val manager: KMPRewardAdManager,
) : TaskRunnable() {
    /**
     * 执行任务。
     *
     * 若监听器存在，则以当前的奖励结果回调监听器。
     */
    override fun doTask() {
        manager.listener?.removeRewardListener(manager.buildRewardResult())
    }
}
