/*
 * Holds the two parsed ad strategies and the mutable playback counters that the strategy code
 * reads. Both strategies come from one JSON config string, which is loaded when the object is
 * first initialised. The recommendation slide mode and the episode list mode each have their own
 * watched count, satisfied flags and divisor, chosen by isRecSlide. One timer is shared by both
 * modes and feeds the PROTECT_DURATION check in FeedAdStrategyCore.
 */
package com.kwai.kmp.sdk.business.ad.feed.strategy

import com.kwai.kmp.sdk.business.ad.feed.model.FeedAdStrategy
import com.kwai.kmp.sdk.service.ServiceManager
import com.kwai.kmp.sdk.service.config.IConfigService
import com.kwai.kmp.sdk.utils.TimerHelper

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

/**
 * Feed ad strategy manager.
 *
 * Responsibilities:
 * 1. Parse ad insertion strategy configuration (config key: episodeTimeStrategy).
 * 2. Manage episode list strategy (field: feedAdEpisodeStrategy).
 * 3. Manage recommendation slide strategy (field: feedAdStrategy).
 * 4. Track global playback state: total watched duration, watched episode count.
 * 5. Track episode list playback state: watched episode count, satisfied conditions, inserted ad.
 * 6. Provide unified strategy query interface.
 */
object FeedStrategyManager {
    /**
     * Only loadStrategy writes these fields. Volatile makes its writes visible to readers on other
     * threads.
     */
    @Volatile
    private var currentStrategy: FeedAdStrategy? = null
    @Volatile
    private var currentEpisodeStrategy: FeedAdStrategy? = null
    /**
     * There is one timer for both modes; resetAllStates does not touch it.
     */
    private var mTimerHelper = TimerHelper()
    
    /**
     * These are the recommendation-slide counters and flags. The mEpisode… fields below are the
     * episode-list counterparts.
     */
    private var mSatisfyWatchTime: Boolean = false
    private var mSatisfyWatchNum: Boolean = false
    private var mWatchedNum: Long = 0
    /**
     * This is the divisor for increaseWatchedNum. It starts at 4 until setValidEpisodes replaces
     * it.
     */
    private var mValidEpisodes: Long = 4
    private var mEpisodeInsertAd: Any? = null
    
    private var mEpisodeWatchedNum: Long = 0
    private var mEpisodeSatisfyWatchNum: Boolean = false
    private var mEpisodeSatisfyWatchTime: Boolean = false
    private var mEpisodeValidEpisodes: Long = 4
    
    /**
     * Unknown keys are skipped, and coerceInputValues lets a null or unknown enum value fall back
     * to the field default instead of failing the decode.
     */
    private val json = Json {
        ignoreUnknownKeys = true
        isLenient = true
        coerceInputValues = true
    }

    /**
     * loadStrategy is private and is called only here, so the config is read once, when the object
     * is initialised.
     */
    init {
        loadStrategy()
    }

    /**
     * Load strategy from the config service.
     */
    private fun loadStrategy() {
        // A missing config service, an empty string and any parse exception all leave both
        // strategies null.
        try {
            val context = ServiceManager.serviceMap[IConfigService.serviceName] as? IConfigService ?: run {
                currentEpisodeStrategy = null
                currentStrategy = null
                return
            }
            // A missing key returns the empty default, which takes the else branch below.
            val strategyJson = context.getJsonStringForKey("episodeTimeStrategy", "")

            if (strategyJson.isNotEmpty()) {
                val rootObject = json.decodeFromString(JsonObject.serializer(), strategyJson)
                val episodeStrategyElement = rootObject["feedAdEpisodeStrategy"]
                // Each sub-object is decoded on its own, so an absent key leaves only that mode's
                // strategy null.
                currentEpisodeStrategy = episodeStrategyElement?.let {
                    json.decodeFromJsonElement(FeedAdStrategy.serializer(), it)
                }
                
                val strategyElement = rootObject["feedAdStrategy"]
                currentStrategy = strategyElement?.let {
                    json.decodeFromJsonElement(FeedAdStrategy.serializer(), it)
                }
            } else {
                currentEpisodeStrategy = null
                currentStrategy = null
            }
        } catch (e: Exception) {
            // The catch also clears a strategy that had already been decoded, so a failure on the
            // second object drops the first too.
            currentEpisodeStrategy = null
            currentStrategy = null
        }
    }
    
    // ==================== Getters ====================
    fun getEpisodeStrategy(): FeedAdStrategy? = currentEpisodeStrategy
    
    fun getStrategy(): FeedAdStrategy? = currentStrategy
    
    /**
     * Returns the ad stored by setInsertAd. resetAllStates(false) clears it.
     */
    fun getInsetAd() = mEpisodeInsertAd
    
    fun getTotalTime(): Long = mTimerHelper.time
    
    // ==================== Timer control ====================
    fun startTotalTime() {
        // Branches on isStarting so that a timer that has already started is resumed rather than
        // started again.
        if (mTimerHelper.isStarting()) {
            mTimerHelper.resumeTiming()
        } else {
            mTimerHelper.startTiming()
        }
    }

    fun pauseTotalTime() {
        mTimerHelper.pauseTiming()
    }

    fun stopTotalTime() {
        mTimerHelper.stopTiming()
    }
    
    // ==================== State getters ====================
    fun isSatisfyWatchNum(isRecSlide: Boolean): Boolean {
        return if (isRecSlide) mSatisfyWatchNum else mEpisodeSatisfyWatchNum
    }
    
    fun isSatisfyWatchTime(isRecSlide: Boolean): Boolean {
        return if (isRecSlide) mSatisfyWatchTime else mEpisodeSatisfyWatchTime
    }
    
    // ==================== Watched number operations ====================
    fun increaseWatchedNum(): Boolean {
        // Returns true on every multiple of the divisor, not only the first. With a divisor of 4,
        // counts 4 and 8 return true and count 5 returns false.
        mWatchedNum++
        return mWatchedNum % mValidEpisodes == 0L
    }
    
    fun increaseEpisodeWatchedNum(): Boolean {
        mEpisodeWatchedNum++
        return mEpisodeWatchedNum % mEpisodeValidEpisodes == 0L
    }
    
    // ==================== State setters ====================
    fun setSatisfyWatchNum(satisfy: Boolean, isRecSlide: Boolean) {
        if (isRecSlide) {
            mSatisfyWatchNum = satisfy
        } else {
            mEpisodeSatisfyWatchNum = satisfy
        }
    }

    fun setSatisfyWatchTime(satisfy: Boolean, isRecSlide: Boolean) {
        if (isRecSlide) {
            mSatisfyWatchTime = satisfy
        } else {
            mEpisodeSatisfyWatchTime = satisfy
        }
    }

    fun setValidEpisodes(validEpisodes: Long, isRecSlide: Boolean) {
        if (isRecSlide) {
            mValidEpisodes = validEpisodes
        } else {
            mEpisodeValidEpisodes = validEpisodes
        }
    }
    
    fun setInsertAd(ad: Any?) {
        mEpisodeInsertAd = ad
    }
    
    // ==================== State reset ====================
    fun resetAllStates(isRecSlide: Boolean) {
        if (isRecSlide) {
            mWatchedNum = 0
            mSatisfyWatchNum = false
            mSatisfyWatchTime = false
        } else {
            mEpisodeWatchedNum = 0
            mEpisodeSatisfyWatchNum = false
            mEpisodeSatisfyWatchTime = false
            mEpisodeInsertAd = null
        }
    }
}
