/*
 * Reports feed ad cache lifecycle events (saved, used, removed, missed) to the commercial log
 * service. Each public method sets a status on a FeedCacheReportMsg, and reportWithMessage
 * serializes it to JSON and sends it under one event id, business type, sub type and category.
 */
package com.kwai.kmp.sdk.business.ad.aggregation.log

import com.kwai.kmp.sdk.business.ad.base.IBaseAd
import com.kwai.kmp.sdk.components.commercial.CommercialLogService
import com.kwai.kmp.sdk.service.commerciallog.BusinessType
import com.kwai.kmp.sdk.service.commerciallog.CommercialReportItem
import com.kwai.kmp.sdk.service.commerciallog.SubBusinessType

import kotlinx.serialization.json.Json

/**
 * 广告缓存监控
 */
object AdCacheMonitor{
    internal val EVENT_ID = "xifan_kmp_ad_cache_performance"

    private fun reportWithMessage(msg: FeedCacheReportMsg, category: String) {
        val item = CommercialReportItem()
            .setEventId(EVENT_ID)
            .setReportLevel(0.001)
            .setHuiduReportLevel(1.0)
            .setCategory(category)

        // Json.Default does not encode properties that still hold their declared default values,
        // so fields left unset here are omitted from the JSON.
        val encode = Json.Default
        item
            .setReportMsg(encode.encodeToString(FeedCacheReportMsg.serializer(), msg))
            .setBusinessType(BusinessType.AD_FEED)
            .setSubBizType(SubBusinessType.OTHER)
            .also { CommercialLogService.report(it) }
    }

    fun reportAdCached(ad: IBaseAd, cacheKey: String) {
        val msg = FeedCacheReportMsg().apply {
            ecpm = ad.getEcpm()
            status = FeedCacheStatus.SAVED.status
            ad_type = ad.adScene.adType.type
            cache_key = cacheKey
            ad_style = ad.adScene.adStyle.style
        }
        reportWithMessage(msg, "ad_client_apm_log")
    }

    fun reportAdUsed(ad: IBaseAd, cacheKey: String) {
        val msg = FeedCacheReportMsg().apply {
            ecpm = ad.getEcpm()
            status = FeedCacheStatus.USED.status
            ad_type = ad.adScene.adType.type
            cache_key = cacheKey
            ad_style = ad.adScene.adStyle.style
        }
        reportWithMessage(msg, "ad_client_apm_log")
    }

    /**
     * Only the removal report sets remove_reason, and the given value is passed through unchanged.
     */
    fun reportAdRemoved(ad: IBaseAd, reason: Int, cacheKey: String) {
        val msg = FeedCacheReportMsg().apply {
            ecpm = ad.getEcpm()
            status = FeedCacheStatus.REMOVED.status
            remove_reason = reason
            ad_type = ad.adScene.adType.type
            cache_key = cacheKey
            ad_style = ad.adScene.adStyle.style
        }
        reportWithMessage(msg, "ad_client_apm_log")
    }

    /**
     * The caller builds the message and keeps that object, whose status this call overwrites with
     * the missed value before sending.
     */
    fun reportAdMissed(msg: FeedCacheReportMsg) {
        msg.status = FeedCacheStatus.MISSED.status
        reportWithMessage(msg, "ad_client_apm_log")
    }

}
