/*
 * Reports feed ad cache events (missed, removed, used) as commercial logs. Each report method sets
 * a status on a FeedCacheReportMsg, filling it from the ad for removed and used. It then hands the
 * message to sendLog, which serializes it to JSON and passes a configured builder to
 * CommercialReporter.
 */
package com.kwai.kmp.sdk.business.ad.aggregation.log

import com.kwai.kmp.sdk.business.ad.base.AdItem
import com.kwai.kmp.sdk.components.commercial.CommercialReporter
import com.kwai.kmp.sdk.service.commerciallog.BusinessType
import com.kwai.kmp.sdk.service.commerciallog.CommercialLogBuilder
import com.kwai.kmp.sdk.service.commerciallog.SubBusinessType
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

object FeedCacheReporter {
    const val cachePerformanceTopic = "xifan_kmp_ad_cache_performance"

    /**
     * Changes the caller's message in place, so any status it already held is replaced with
     * MISSED.
     */
    fun reportMissed(feedCacheReportMsg: FeedCacheReportMsg) {
        feedCacheReportMsg.setStatus(FeedCacheStatus.MISSED.status)
        sendLog(
            msg = feedCacheReportMsg,
            topicId = "ad_client_apm_log"
        )
    }

    /**
     * Builds a new message: reason is stored as removeReason, next to the ad's ecpm, type and
     * style and the cache key.
     */
    fun reportRemoved(ad: AdItem, reason: Int, cacheKey: String) {
        val feedCacheReportMsg = FeedCacheReportMsg().apply {
            this.ecpm = ad.ecpm
            this.setStatus(FeedCacheStatus.REMOVED.status)
            this.removeReason = reason
            this.adType = ad.info.typeInfo.type
            this.cacheKey = cacheKey
            this.adStyle = ad.info.styleInfo.style
        }
        sendLog(
            msg = feedCacheReportMsg,
            topicId = "ad_client_apm_log"
        )
    }

    /**
     * Like reportRemoved, but with USED status and no removal reason.
     */
    fun reportUsed(ad: AdItem, cacheKey: String) {
        val feedCacheReportMsg = FeedCacheReportMsg().apply {
            this.ecpm = ad.ecpm
            this.setStatus(FeedCacheStatus.USED.status)
            this.adType = ad.info.typeInfo.type
            this.cacheKey = cacheKey
            this.adStyle= ad.info.styleInfo.style
        }
        sendLog(
            msg = feedCacheReportMsg,
            topicId = "ad_client_apm_log"
        )
    }

    fun sendLog(msg: FeedCacheReportMsg, topicId: String) {
        // The topic is always cachePerformanceTopic, while topicId comes from the caller. Both
        // rates are fixed at 1.0.
        val commercialLogBuilder = CommercialLogBuilder()
            .setTopic(cachePerformanceTopic)
            .setSampleRate(1.0)
            .setUploadRate(1.0)
            .setTopicId(topicId)
            .setMessage(Json.encodeToString(msg))
            .setBusinessType(BusinessType.AD_FEED)
            .setSubBusinessType(SubBusinessType.OTHER)
        CommercialReporter.report(commercialLogBuilder)
    }
}
