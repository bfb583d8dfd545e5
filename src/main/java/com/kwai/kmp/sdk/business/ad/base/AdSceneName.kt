/*
 * Names the ad scenes: fixed singletons plus custom for any other name. Equality and hashing use
 * only sceneName.
 */
package com.kwai.kmp.sdk.business.ad.base

sealed class AdSceneName(val sceneName: String) {

    object UNKNOWN : AdSceneName("unknown")

    object BANNER_DEFAULT : AdSceneName("banner_default")
    object BANNER_NOVEL_DEFAULT : AdSceneName("banner_novel_default")
    object FEED_DEFAULT : AdSceneName("feed_default")
    object FEED_NOVEL_DEFAULT : AdSceneName("feed_novel_default")
    object REWARD_DEFAULT : AdSceneName("reward_default")


    /**
     * 普通激励任务
     */
    object REWARD_COMMON : AdSceneName("reward_common")

    /**
     * 解锁打点激励任务
     */
    object REWARD_UNLOCK : AdSceneName("reward_unlock")

    /**
     * 行为激励任务
     */
    object ACTION_TASK_DEFAULT : AdSceneName("action_task_default")

    /**
     * 其他激励任务
     */
    object REWARD_OTHER : AdSceneName("reward_other")
    class custom(sceneName: String) : AdSceneName(sceneName)

    /**
     * Because sceneName is compared, custom("reward_common") equals REWARD_COMMON. Map or set
     * lookups treat the two as one key, since hashCode also follows sceneName.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is AdSceneName) {
            other.sceneName == this.sceneName
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return this.sceneName.hashCode()
    }
}
