/*
 * Applies a newly fetched ad strategy to the shared ReaderAdManagerV2 state. It stores the config
 * and reports success, then copies timing and limit values into the manager and Constants. It
 * rebuilds the COIN, FREE and COUNTDOWN tail models and points MIDDLE at one of them. It then
 * refills two weighted bags from the models' weights. Finally it calls onAdStrategyUpdate unless
 * the old config reports the same page ad config.
 */
package com.kwai.theater.component.novel.read.ad

import android.os.SystemClock
import com.kuaishou.athena.reader_core.core.Constants
import com.kuaishou.novel.read.ad.model.AdStrategyModel
import com.kuaishou.novel.read.ad.model.NovelAdStyle
import com.kwai.theater.component.novel.delegateimpl.BannerAdManager
import com.kwai.theater.component.novel.monitor.NovelMonitor
import com.kwai.theater.component.novel.read.ad.model.AdShowResponse

object ReaderAdManagerV2RequestAdStrategyClosure1x1 : (AdShowResponse) -> Unit {
    override fun invoke(adStrategyResponse: AdShowResponse) {
        // Captured before it is overwritten so that the previous config can be compared with the
        // new one at the end.
        val oldAdStrategyConfig = ReaderAdManagerV2.adStrategyConfig
        // Assigned even when the response carries no config; the manager's config then becomes
        // null, and everything below is skipped.
        ReaderAdManagerV2.adStrategyConfig = adStrategyResponse.strategyConfig
        NovelMonitor.reportNovelStrategyRequestSuccess(ReaderAdManagerV2.adStrategyConfig)
        val adStrategyConfig = adStrategyResponse.strategyConfig
        adStrategyConfig?.let {
            // Both lists must be non-empty. If either is missing or empty, all ads are cleared and
            // invoke returns, because let is inline. Timing values and models from the previous
            // strategy then stay as they were.
            if (it.strategysTail.isNullOrEmpty() || it.strategysIn.isNullOrEmpty()) {
                ReaderAdManagerV2.clearAllAd()
                return
            }
            // adBlockTime is in seconds and the clock is in milliseconds: e.g. 30 at clock 5000
            // gives 35000. Every refresh restarts the ad-free window, and 0 makes it end now.
            ReaderAdManagerV2.freeEndTimeStamp = it.adBlockTime * 1000 + SystemClock.elapsedRealtime()
            ReaderAdManagerV2.refreshDuration = it.refreshDuration
            ReaderAdManagerV2.adLimitPage = it.adLimitPage
            ReaderAdManagerV2.adLimitChapterIndex = it.adLimitChapterIndex
            Constants.CHAPTERAD_INTERVALNUM = it.adInterval
            Constants.CHAPTERAD_INTERVALNUM_FROM_TAIL = it.tailDuration
            BannerAdManager.updateBannerAdConfig(it.bannerAdConfig)
            // 末尾广告
            ReaderAdManagerV2.COIN.model = null
            ReaderAdManagerV2.FREE.model = null
            ReaderAdManagerV2.COUNTDOWN.model = null
            for (i in 0 until it.strategysTail.size) {
                val adStrategyModel = it.strategysTail[i]
                // Each entry is copied field by field into a new model. If a type appears twice,
                // the later entry wins, and unknown types are ignored.
                when (adStrategyModel.type) {
                    NovelAdStyle.COIN.type -> {
                        ReaderAdManagerV2.COIN.model = AdStrategyModel(
                            textList = adStrategyModel.textList,
                            effectiveChapter = adStrategyModel.effectiveChapter,
                            linkUrl = adStrategyModel.linkUrl,
                            type = adStrategyModel.type,
                            weight = adStrategyModel.weight,
                            extendInfo = adStrategyModel.extendInfo,
                            posId = adStrategyModel.posId
                        )
                    }
                    NovelAdStyle.FREE.type -> {
                        ReaderAdManagerV2.FREE.model = AdStrategyModel(
                            textList = adStrategyModel.textList,
                            effectiveChapter = adStrategyModel.effectiveChapter,
                            linkUrl = adStrategyModel.linkUrl,
                            type = adStrategyModel.type,
                            weight = adStrategyModel.weight,
                            extendInfo = adStrategyModel.extendInfo,
                            posId = adStrategyModel.posId
                        )
                    }
                    NovelAdStyle.COUNTDOWN.type -> {
                        ReaderAdManagerV2.COUNTDOWN.model = AdStrategyModel(
                            textList = adStrategyModel.textList,
                            effectiveChapter = adStrategyModel.effectiveChapter,
                            linkUrl = adStrategyModel.linkUrl,
                            type = adStrategyModel.type,
                            weight = adStrategyModel.weight,
                            extendInfo = adStrategyModel.extendInfo,
                            posId = adStrategyModel.posId
                        )
                    }
                }
            }
            // 章节内广告
            if (!it.strategysIn.isNullOrEmpty()) {
                // MIDDLE takes its style and model from the tail slot that matches the type of the
                // last in-chapter entry.
                ReaderAdManagerV2.middlePageAdType = ReaderAdManagerV2.MIDDLE
                when (it.strategysIn.last().type) {
                    NovelAdStyle.COIN.type -> {
                        ReaderAdManagerV2.MIDDLE.mNovelAdStyle = NovelAdStyle.COIN
                        ReaderAdManagerV2.MIDDLE.model = ReaderAdManagerV2.COIN.model
                    }
                    NovelAdStyle.FREE.type -> {
                        ReaderAdManagerV2.MIDDLE.mNovelAdStyle = NovelAdStyle.FREE
                        ReaderAdManagerV2.MIDDLE.model = ReaderAdManagerV2.FREE.model
                    }
                    else -> {
                        // Any type other than COIN or FREE falls back to COUNTDOWN. MIDDLE.model
                        // is null if that style had no tail entry.
                        ReaderAdManagerV2.MIDDLE.mNovelAdStyle = NovelAdStyle.COUNTDOWN
                        ReaderAdManagerV2.MIDDLE.model = ReaderAdManagerV2.COUNTDOWN.model
                    }
                }
            }
            // randomBag
            ReaderAdManagerV2.weightedRandomBag.clear()
            // Only styles with a positive weight are added, each with its weight as a double and
            // its effective chapter, or 0 if that is unset. E.g. COUNTDOWN 3, FREE 1 and COIN 0
            // give two entries.
            if ((ReaderAdManagerV2.COUNTDOWN.model?.weight ?: 0) > 0) {
                ReaderAdManagerV2.weightedRandomBag.addEntry(
                    ReaderAdManagerV2.COUNTDOWN,
                    ReaderAdManagerV2.COUNTDOWN.model?.weight?.toDouble() ?: 0.0,
                    ReaderAdManagerV2.COUNTDOWN.model?.effectiveChapter ?: 0
                )
            }
            if ((ReaderAdManagerV2.FREE.model?.weight ?: 0) > 0) {
                ReaderAdManagerV2.weightedRandomBag.addEntry(
                    ReaderAdManagerV2.FREE,
                    ReaderAdManagerV2.FREE.model?.weight?.toDouble() ?: 0.0,
                    ReaderAdManagerV2.FREE.model?.effectiveChapter ?: 0
                )
            }
            if ((ReaderAdManagerV2.COIN.model?.weight ?: 0) > 0) {
                ReaderAdManagerV2.weightedRandomBag.addEntry(
                    ReaderAdManagerV2.COIN,
                    ReaderAdManagerV2.COIN.model?.weight?.toDouble() ?: 0.0,
                    ReaderAdManagerV2.COIN.model?.effectiveChapter ?: 0
                )
            }

            // The unlogged-in bag is built the same way but never gets a COIN entry.
            ReaderAdManagerV2.unLoginWeightedRandomBag.clear()
            if ((ReaderAdManagerV2.COUNTDOWN.model?.weight ?: 0) > 0) {
                ReaderAdManagerV2.unLoginWeightedRandomBag.addEntry(
                    ReaderAdManagerV2.COUNTDOWN,
                    ReaderAdManagerV2.COUNTDOWN.model?.weight?.toDouble() ?: 0.0,
                    ReaderAdManagerV2.COUNTDOWN.model?.effectiveChapter ?: 0
                )
            }
            if ((ReaderAdManagerV2.FREE.model?.weight ?: 0) > 0) {
                ReaderAdManagerV2.unLoginWeightedRandomBag.addEntry(
                    ReaderAdManagerV2.FREE,
                    ReaderAdManagerV2.FREE.model?.weight?.toDouble() ?: 0.0,
                    ReaderAdManagerV2.FREE.model?.effectiveChapter ?: 0
                )
            }
            // True only when an old config exists and its isSamePageAdConfig accepts the new one,
            // so the first strategy ever received counts as changed.
            val idSamePage =
                adStrategyConfig != null && oldAdStrategyConfig?.isSamePageAdConfig(
                    adStrategyConfig
                ) ?: false

            if(!idSamePage){
                ReaderAdManagerV2.onAdStrategyUpdate()
            }

        }
    }


}
