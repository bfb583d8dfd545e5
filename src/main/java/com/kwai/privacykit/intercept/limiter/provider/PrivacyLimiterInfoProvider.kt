/*
 * Precomputes one limiter's rules from its parsed info at construction, so each getter just
 * returns a stored value.
 */
package com.kwai.privacykit.intercept.limiter.provider

import com.kwai.privacykit.intercept.limiter.model.PrivacyLimiterInfo

class PrivacyLimiterInfoProvider(info: PrivacyLimiterInfo) : LimiterInfoProvider {

    /**
     * Only an allow value of 0 marks the limiter as blocking; any other value allows calls.
     */
    private val mIsNotAllow = (info.allow == REQUEST_NOT_ALLOW)
    private val mHasNoLimit = (info.quota == null)
    private val mLimitCount = info.quota?.limit ?: CONFIG_UNSPECIFIED
    /**
     * Seconds become milliseconds, e.g. durationSec 60 gives 60000; without a quota, both count
     * and duration are -1.
     */
    private val mLimitDurationMillis =
        info.quota?.durationSec?.run { TIME_UNIT_MILLIS * this }
            ?: CONFIG_UNSPECIFIED.toLong()
    /**
     * A missing exclusion list means no scene is excluded.
     */
    private val mExcludeBizScenes = info.excludeBizs ?: emptyList()

    override fun isNotAllow(): Boolean {
        return mIsNotAllow
    }

    override fun hasNoLimit(): Boolean {
        return mHasNoLimit
    }

    override fun getLimitCount(): Int {
        return mLimitCount
    }

    override fun getLimitDurationMillis(): Long {
        return mLimitDurationMillis
    }

    override fun isExcludeBizScene(bizScene: String): Boolean {
        return mExcludeBizScenes.contains(bizScene)
    }

    companion object {
        private const val REQUEST_NOT_ALLOW = 0
        private const val TIME_UNIT_MILLIS = 1000
        private const val CONFIG_UNSPECIFIED = -1
    }
}
