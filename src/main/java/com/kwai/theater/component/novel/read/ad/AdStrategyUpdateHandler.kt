/*
 * Applies an ad strategy response to the shared state in ReaderAdManagerV2, Constants and
 * BannerAdManager. The new config is stored and reported first. A config that lacks either tail or
 * in-chapter strategies clears all ads instead of being applied. Otherwise, timing and limits are
 * copied, the COIN, FREE and COUNTDOWN style models are rebuilt from the tail list, MIDDLE copies
 * one of them, and both weighted bags are refilled from those models. onAdStrategyUpdate runs only
 * when the page ad config differs from the previous one.
 */
package com.kwai.theater.component.novel.read.ad

import android.os.SystemClock
import com.kuaishou.athena.reader_core.core.Constants
import com.kuaishou.novel.read.ad.model.AdStrategyModel
import com.kuaishou.novel.read.ad.model.NovelAdStyle
import com.kwai.theater.component.novel.delegateimpl.BannerAdManager
import com.kwai.theater.component.novel.monitor.NovelMonitor
import com.kwai.theater.component.novel.read.ad.model.AdShowResponse

object AdStrategyUpdateHandler : (AdShowResponse) -> Unit {

    override fun invoke(it: AdShowResponse) {
        // The previous config is kept so the final step can compare against it after the field is
        // overwritten.
        val oldConfig = ReaderAdManagerV2.adStrategyConfig
        ReaderAdManagerV2.adStrategyConfig = it.strategyConfig
        NovelMonitor.reportNovelStrategyRequestSuccess(ReaderAdManagerV2.adStrategyConfig)
        // A null config stops here, leaving the field null and all other ad state as it was.
        it.strategyConfig?.also { strategyConfig ->
            if ((strategyConfig.strategysTail == null || strategyConfig.strategysTail.isEmpty()) ||
                (strategyConfig.strategysIn == null || strategyConfig.strategysIn.isEmpty())
            ) {
                // This is a non-local return from invoke, since also is inline, so none of the
                // settings below are applied.
                ReaderAdManagerV2.clearAllAd()
                return
            }
            // adBlockTime is multiplied by 1000 onto the elapsedRealtime millisecond clock, so 30
            // gives an end 30000 ms from now.
            ReaderAdManagerV2.freeEndTimeStamp =
                SystemClock.elapsedRealtime() + 1000 * strategyConfig.adBlockTime
            ReaderAdManagerV2.refreshDuration = strategyConfig.refreshDuration
            ReaderAdManagerV2.adLimitPage = strategyConfig.adLimitPage
            ReaderAdManagerV2.adLimitChapterIndex = strategyConfig.adLimitChapterIndex
            Constants.CHAPTERAD_INTERVALNUM = strategyConfig.adInterval
            Constants.CHAPTERAD_INTERVALNUM_FROM_TAIL = strategyConfig.tailDuration
            BannerAdManager.updateBannerAdConfig(strategyConfig.bannerAdConfig)
            // These are reset first so that a style absent from this response keeps no model from
            // an earlier one.
            ReaderAdManagerV2.COIN.model = null
            ReaderAdManagerV2.FREE.model = null
            ReaderAdManagerV2.COUNTDOWN.model = null
            strategyConfig.strategysTail.size.also { size ->
                for (i in 0 until size) {
                    val strategyModel = strategyConfig.strategysTail[i]
                    val type = strategyModel.type
                    // A type matching none of the three styles is skipped; if one style appears
                    // twice, the later entry wins.
                    when (type) {
                        NovelAdStyle.COIN.type -> {
                            ReaderAdManagerV2.COIN.model = AdStrategyModel(
                                strategyModel.textList,
                                strategyModel.effectiveChapter, strategyModel.linkUrl,
                                strategyModel.type, strategyModel.weight, strategyModel.extendInfo,
                                strategyModel.posId
                            )
                        }
                        NovelAdStyle.FREE.type -> {
                            ReaderAdManagerV2.FREE.model = AdStrategyModel(
                                strategyModel.textList,
                                strategyModel.effectiveChapter, strategyModel.linkUrl,
                                strategyModel.type, strategyModel.weight, strategyModel.extendInfo,
                                strategyModel.posId
                            )
                        }
                        NovelAdStyle.COUNTDOWN.type -> {
                            ReaderAdManagerV2.COUNTDOWN.model = AdStrategyModel(
                                strategyModel.textList,
                                strategyModel.effectiveChapter, strategyModel.linkUrl,
                                strategyModel.type, strategyModel.weight, strategyModel.extendInfo,
                                strategyModel.posId
                            )
                        }
                    }
                }
            }
            // The middle-page ad follows the style of the first in-chapter strategy
            if (!strategyConfig.strategysIn.isEmpty()) {
                ReaderAdManagerV2.run {
                    middlePageAdType = MIDDLE
                    // MIDDLE reuses the model just built from the tail list, so it is null when
                    // the tail has no entry of that style; any type other than COIN or FREE maps
                    // to COUNTDOWN.
                    when (strategyConfig.strategysIn.first().type) {
                        NovelAdStyle.COIN.type -> {
                            MIDDLE.mNovelAdStyle = NovelAdStyle.COIN
                            MIDDLE.model = COIN.model
                        }
                        NovelAdStyle.FREE.type -> {
                            MIDDLE.mNovelAdStyle = NovelAdStyle.FREE
                            MIDDLE.model = FREE.model
                        }
                        else -> {
                            MIDDLE.mNovelAdStyle = NovelAdStyle.COUNTDOWN
                            MIDDLE.model = COUNTDOWN.model
                        }
                    }

                }
            }

            ReaderAdManagerV2.run {
                // Entries are added only for a weight above zero; elvis binds before >, so a null
                // model or weight counts as 0 and is skipped. The weight is passed as a Double
                // together with effectiveChapter, which is 0 when null.
                weightedRandomBag.clear()
                if (COUNTDOWN.model?.weight ?: 0 > 0) {
                    weightedRandomBag.addEntry(
                        COUNTDOWN,
                        COUNTDOWN.model?.weight?.toDouble() ?: 0.0,
                        COUNTDOWN.model?.effectiveChapter ?: 0
                    )
                }
                if (FREE.model?.weight ?: 0 > 0) {
                    weightedRandomBag.addEntry(
                        FREE,
                        FREE.model?.weight?.toDouble() ?: 0.0,
                        FREE.model?.effectiveChapter ?: 0
                    )
                }
                if (COIN.model?.weight ?: 0 > 0) {
                    weightedRandomBag.addEntry(
                        COIN,
                        COIN.model?.weight?.toDouble() ?: 0.0,
                        COIN.model?.effectiveChapter ?: 0
                    )
                }

                // The unLogin bag is filled the same way, but with COUNTDOWN and FREE only, never
                // COIN.
                unLoginWeightedRandomBag.clear()
                if (COUNTDOWN.model?.weight ?: 0 > 0) {
                    unLoginWeightedRandomBag.addEntry(
                        COUNTDOWN,
                        COUNTDOWN.model?.weight?.toDouble() ?: 0.0,
                        COUNTDOWN.model?.effectiveChapter ?: 0
                    )
                }
                if (FREE.model?.weight ?: 0 > 0) {
                    unLoginWeightedRandomBag.addEntry(
                        FREE,
                        FREE.model?.weight?.toDouble() ?: 0.0,
                        FREE.model?.effectiveChapter ?: 0
                    )
                }
            }
            // A first config, or one whose page ad config differs per isSamePageAdConfig, triggers
            // onAdStrategyUpdate; an unchanged one does not.
            if (oldConfig == null || !oldConfig.isSamePageAdConfig(strategyConfig)) {
                ReaderAdManagerV2.onAdStrategyUpdate()
            }
        }
    }
}
