/*
 * Applies an ad-strategy response to the shared ReaderAdManagerV2 state. It stores the new config,
 * and if either strategy list is null or empty it resets everything and stops. Otherwise it sets
 * the cooldown, caching and page-spacing limits, rebuilds the three fallback strategies from
 * strategysTail, and picks the in-page default from the first strategysIn entry. It then refills
 * the login and unlogged weighted bags and asks for a refresh only when the page-ad config
 * changed. The steps must stay in this order because the default strategy and both bags read the
 * fallback models filled just before them.
 */
package com.kwai.theater.component.novel.read.ad

import android.os.SystemClock
import com.kuaishou.athena.reader_core.core.Constants
import com.kuaishou.novel.read.ad.model.AdStrategyModel
import com.kuaishou.novel.read.ad.model.NovelAdStyle
import com.kwai.theater.component.novel.delegateimpl.BannerAdManager
import com.kwai.theater.component.novel.monitor.NovelPerformanceMonitor
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.bannerStrategy
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.defaultAdStrategy
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.loginFallbackStrategy
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.loginWeightedBag
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.notifyAdRefresh
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.resetAll
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.setAdCooldownEnd
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.setMaxCachedAdViews
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.setMiddlePageAdType
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.setMinStartPageIndex
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.setMinTextPageCount
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.strategyConfig
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.unLoginFallbackStrategy
import com.kwai.theater.component.novel.read.ad.ReaderAdManagerV2.unLoginWeightedRandomBag
import com.kwai.theater.component.novel.read.ad.model.AdShowResponse

object RequestAdStrategyHandler : (AdShowResponse) -> Unit {
    override fun invoke(response: AdShowResponse) {
        //存储一份老的配置，用于比较数据是否改变
        val lastStrategyConfig = strategyConfig
        // The config is assigned and reported even when it is null. In that case the let block
        // below is skipped, so strategyConfig is cleared but every other setting keeps its old
        // value.
        strategyConfig = response.strategyConfig
        NovelPerformanceMonitor.reportAdConfig(strategyConfig)
        //如果接口没有返回广告策略，直接不展示广告
        response.strategyConfig?.let {
            // Both lists must be non-empty. A response with only tail or only in-page strategies
            // turns ads off through resetAll. The return leaves invoke entirely, so no refresh
            // notification is sent.
            if (it.strategysTail.isNullOrEmpty() || it.strategysIn.isNullOrEmpty()) {
                resetAll()
                return
            }
            // adBlockTime is in seconds and becomes an elapsedRealtime deadline in milliseconds.
            // For example, 30 seconds at a clock of 100000 gives 130000. Because elapsedRealtime
            // is used, changing the wall clock does not move the deadline.
            setAdCooldownEnd(SystemClock.elapsedRealtime() + it.adBlockTime * 1000)

            setMaxCachedAdViews(it.refreshDuration)
            setMinTextPageCount(it.adLimitPage)
            setMinStartPageIndex(it.adLimitChapterIndex)
            // The interval values are written into global Constants, so they also reach any other
            // reader of those fields, not only this manager.
            Constants.CHAPTERAD_INTERVALNUM = it.adInterval.toLong()
            Constants.CHAPTERAD_INTERVALNUM_FROM_TAIL = it.tailDuration.toLong()
            BannerAdManager.updateBannerConfig(it.bannerAdConfig)
            //重置下
            loginFallbackStrategy.model = null
            unLoginFallbackStrategy.model = null
            bannerStrategy.model = null
            // If the tail list has several entries of the same type, the last one wins because
            // each entry overwrites the slot. Types other than COIN, FREE and COUNTDOWN are
            // ignored.
            for (index in it.strategysTail.indices) {
                val model = it.strategysTail[index];
                //先更新下兜底广告策略
                when (model.type) {
                    NovelAdStyle.COIN.type -> {
                        loginFallbackStrategy.model = AdStrategyModel(
                            model.textList,
                            model.effectiveChapter,
                            model.linkUrl,
                            model.type,
                            model.weight,
                            model.extendInfo,
                            model.posId
                        )
                    }
                    NovelAdStyle.FREE.type -> {
                        unLoginFallbackStrategy.model = AdStrategyModel(
                            model.textList,
                            model.effectiveChapter,
                            model.linkUrl,
                            model.type,
                            model.weight,
                            model.extendInfo,
                            model.posId
                        )
                    }
                    NovelAdStyle.COUNTDOWN.type -> {
                        bannerStrategy.model = AdStrategyModel(
                            model.textList,
                            model.effectiveChapter,
                            model.linkUrl,
                            model.type,
                            model.weight,
                            model.extendInfo,
                            model.posId
                        )
                    }
                }
            }
            //选择本次的广告类型
            if (it.strategysIn.isNotEmpty()) {
                setMiddlePageAdType(defaultAdStrategy)
                // Only the first strategysIn entry counts. Its type picks which fallback model the
                // default reuses, and any type other than COIN or FREE falls through to COUNTDOWN.
                // The default can therefore get a null model when the tail list had no matching
                // entry.
                when (it.strategysIn.first().type) {
                    NovelAdStyle.COIN.type -> {
                        defaultAdStrategy.adLineType = NovelAdStyle.COIN
                        defaultAdStrategy.model = loginFallbackStrategy.model
                    }
                    NovelAdStyle.FREE.type -> {
                        defaultAdStrategy.adLineType = NovelAdStyle.FREE
                        defaultAdStrategy.model = unLoginFallbackStrategy.model
                    }
                    else -> {
                        defaultAdStrategy.adLineType = NovelAdStyle.COUNTDOWN
                        defaultAdStrategy.model = bannerStrategy.model
                    }
                }
            }

            //根据线上接口的返回设置兜底广告类型
            loginWeightedBag.clear()
            // A strategy joins the login bag only when its model exists and its weight is
            // positive. The weight becomes the draw weight as a Double, and effectiveChapter,
            // defaulting to 0, is passed as the third argument.
            if ((bannerStrategy.model?.weight ?: 0) > 0) {
                loginWeightedBag.addEntry(
                    bannerStrategy,
                    bannerStrategy.model?.weight?.toDouble() ?: 0.0,
                    bannerStrategy.model?.effectiveChapter ?: 0
                )
            }
            if ((unLoginFallbackStrategy.model?.weight ?: 0) > 0) {
                loginWeightedBag.addEntry(
                    unLoginFallbackStrategy,
                    unLoginFallbackStrategy.model?.weight?.toDouble() ?: 0.0,
                    unLoginFallbackStrategy.model?.effectiveChapter ?: 0
                )
            }
            if ((loginFallbackStrategy.model?.weight ?: 0) > 0) {
                loginWeightedBag.addEntry(
                    loginFallbackStrategy,
                    loginFallbackStrategy.model?.weight?.toDouble() ?: 0.0,
                    loginFallbackStrategy.model?.effectiveChapter ?: 0
                )
            }

            // The unlogged bag is built the same way but never receives loginFallbackStrategy, so
            // the COIN strategy can only be drawn from the login bag.
            unLoginWeightedRandomBag.clear()
            if ((bannerStrategy.model?.weight ?: 0) > 0) {
                unLoginWeightedRandomBag.addEntry(
                    bannerStrategy,
                    bannerStrategy.model?.weight?.toDouble() ?: 0.0,
                    bannerStrategy.model?.effectiveChapter ?: 0
                )
            }
            if ((unLoginFallbackStrategy.model?.weight ?: 0) > 0) {
                unLoginWeightedRandomBag.addEntry(
                    unLoginFallbackStrategy,
                    unLoginFallbackStrategy.model?.weight?.toDouble() ?: 0.0,
                    unLoginFallbackStrategy.model?.effectiveChapter ?: 0
                )
            }
            // A null previous config, such as on the first response, makes this false, so the
            // refresh always fires in that case.
            val isSame =
                lastStrategyConfig?.isSamePageAdConfig(it) == true
            if (!isSame) {
                notifyAdRefresh()
            }
        }
    }
}
