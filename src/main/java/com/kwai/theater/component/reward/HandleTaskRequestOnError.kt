/*
 * Runs when the inspire-task request fails and asks the manager's callback to close, passing the
 * current reward info.
 */
package com.kwai.theater.component.reward

import com.kwai.theater.framework.core.utils.SafeRunnable

/** 激励任务请求失败回调 */
internal class HandleTaskRequestOnError(private val manager: KMPRewardAdManager) : SafeRunnable() {
    override fun doTask() {
        manager.mCallback?.onNeedClose(manager.obtainRewardCallbackInfo())
    }
}
