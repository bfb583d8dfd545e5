/*
 * Connects feed details to four kinds of loaded ad objects kept in ThirdAdInfo, each reached
 * through its own host interface and chosen by an integer adType of 3, 4, 5 or 6. initAdUnion,
 * gated by enableUnionFeedAd and a process-wide flag, starts the SDK managers named in the feed ad
 * config. isValid lets a caller check a loaded ad, and showThirdUnionFeedAd binds views to it for
 * interaction; both send their outcome to ThirdUnionFeedAdMonitor. The reportVideo methods forward
 * playback events to the ad object. destroyAd and unregisterViewForInteraction unbind views, and
 * destroyAd can also destroy the ads, while getAdSource, getFeedPosId and getLossAdInfo turn
 * adType or bidding data into strings.
 */
package com.kwai.theater.component.feedAd.util

import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed
import com.kwai.theater.api.host.ad.sigmob.IHostSigmobAdFeed
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.base.ad.union.bd.BdAdManager
import com.kwai.theater.component.base.ad.union.by.CsjAdManager
import com.kwai.theater.component.base.ad.union.monitor.feedad.ThirdUnionFeedAdMonitor
import com.kwai.theater.component.base.ad.union.sigmob.SigmobAdManager
import com.kwai.theater.component.base.ad.union.widget.PositionId
import com.kwai.theater.component.base.ad.union.ylh.YlhAdManager
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarNormalData
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.config.config.item.model.UnionModelConfig
import com.kwai.theater.framework.config.config.item.model.feed.FeedAdInfoConfig
import com.kwai.theater.framework.core.lifecycle.ActivityContext
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Has no instance state. Every member sits in the companion object and is called statically, so
 * the init flag below is shared by the whole process.
 */
class ThirdUnionFeedAdUtils {
    companion object {

        private const val TAG = "ThirdUnionAdUtils"

        /**
         * Becomes true only after the loop in initAdUnion has called init on every configured
         * manager without throwing. If any init throws, it stays false and the next call runs the
         * whole loop again, including managers that already started.
         */
        private val mSDKInit = AtomicBoolean(false)

        fun initAdUnion() {
            try {
                // Returns at once once a run has completed, so repeated calls cost only this read.
                if (mSDKInit.get()) {
                    return
                }

                // This gate comes after the flag check. With no config, the switch off, or an
                // empty unionList, nothing is initialised and the flag stays false, so a later
                // call made after the config changes can still initialise.
                if (enableUnionFeedAd().not()) {
                    return
                }

                val startTime = System.currentTimeMillis()
                val configMirror: FeedAdInfoConfig? = ConfigManagerSingle.instance.feedAdConfig
                val unionModelConfigList: List<UnionModelConfig>? =
                    configMirror?.adConfig?.unionList
                // The config is reported before any manager starts, so it is logged even when an
                // init later throws.
                ThirdUnionFeedAdMonitor.reportFeedAdConfigSet("${ConfigManagerSingle.instance.feedAdConfig}")
                // The !! relies on enableUnionFeedAd having just rejected a null or empty
                // unionList from the same config source. Names other than the four below match no
                // branch and are ignored. A name listed twice calls that manager's init twice.
                unionModelConfigList!!.forEach { unionModelConfig ->
                    when (unionModelConfig.name) {
                        "sigmob" -> {
                            SigmobAdManager.getInstance().init()
                        }
                        "bqt" -> {
                            // 检测是否为Android 12
                            val isAndroid12 = Build.VERSION.SDK_INT == Build.VERSION_CODES.S
                            // 用某种逻辑控制是否执行百度API的初始化
                            val isBdLimitEnabled = SdkConfigManager.getBooleanConfig(ConfigList.CF_ENABLE_BD_LIMIT)
                            // The bqt manager is skipped only when both conditions hold: API level
                            // 31 (Build.VERSION_CODES.S) and the CF_ENABLE_BD_LIMIT switch on. On
                            // API 31 with the switch off, or on any other API level, it is
                            // initialised.
                            if (isAndroid12 && isBdLimitEnabled) {
                                Logger.d(TAG, "当前设备是Android 12，暂时屏蔽百度广告")
                            } else {
                                // 执行百度广告的初始化逻辑
                                Logger.d(TAG, "当前设备不是Android 12，执行普通的初始化逻辑")
                                BdAdManager.getInstance().init()
                            }
                        }
                        "csj" -> {
                            CsjAdManager.getInstance().init()
                        }
                        "ylh" -> {
                            YlhAdManager.getInstance().init()
                        }
                    }
                }
                // Set after the loop and not before, so a throw partway through leaves the flag
                // false and allows a retry.
                mSDKInit.set(true)
                // The measured cost runs from startTime and covers the config report plus every
                // manager init in the loop.
                ThirdUnionFeedAdMonitor.reportSdkInitCost("${ConfigManagerSingle.instance.feedAdConfig}", System.currentTimeMillis() - startTime)
            } catch (throwable: Throwable) {
                // Any throwable from config access or a manager's init is swallowed and reported
                // here, so callers never see it and the flag stays false.
                ServiceProvider.reportSdkCaughtException(throwable)
            }
        }

        /**
         * The three checks run in order and each logs its own reason before returning false. The
         * result is true only when the config exists, feedAdSwitch is on and unionList holds at
         * least one entry.
         */
        fun enableUnionFeedAd(): Boolean {
            val feedAdConfig = ConfigManagerSingle.instance.feedAdConfig
            if (feedAdConfig == null) {
                Logger.d(TAG, "信息流广告配置为空")
                return false
            }
            if (!feedAdConfig.adConfig.feedAdSwitch) {
                Logger.d(TAG, "信息流广告开关关闭")
                return false
            }
            if (feedAdConfig.adConfig.unionList.isNullOrEmpty()) {
                Logger.d(TAG, "信息流广告配置异常---> feedAdInfoConfig:$feedAdConfig")
                return false
            }
            return true
        }

        /**
         * Dispatches on actionBarNormalData.adType, not on the ThirdAdInfo's own adType, so the
         * two must agree. The matching slot is cast with as, so a null or wrongly typed slot
         * throws inside the try and is reported as a show failure. adType values outside 3 to 6 do
         * nothing and report nothing.
         */
        fun showThirdUnionFeedAd(
            actionBarNormalData: ActionBarNormalData,
            detailInfo: DetailInfo,
            viewGroup: ViewGroup,
            clickView: List<View>,
            creativeViews: List<View>,
            feedAdInteractionListener: FeedAdInteractionListener,
            downloadListener: FeedAdDownloadListener?
        ) {
            when (actionBarNormalData.adType) {
                3 -> {
                    try {
                        // The IHostBdAdFeed branch. The boolean returned by the ad object decides
                        // which monitor call follows.
                        val isSuccess = (detailInfo.feedAd.mThirdAdInfo.bqtLoadAdClass as IHostBdAdFeed)
                            .registerViewForInteraction(
                                viewGroup,
                                clickView,
                                creativeViews,
                                feedAdInteractionListener,
                                downloadListener
                            )
                        // A false return is reported as a pre-show failure with code 101, while a
                        // thrown exception goes to reportFeedAdShowFail with code 102. The two
                        // outcomes therefore arrive through different monitor methods.
                        if (isSuccess) {
                            ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(
                                3,
                                detailInfo.feedAd.biddingInfos,
                                detailInfo.feedAd.mThirdAdInfo.sessionId
                            )
                        } else {
                            ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(3, 101, "bqt 注册交互接口异常", detailInfo.feedAd.mThirdAdInfo.sessionId)
                        }
                    } catch (throwable: Throwable) {
                        Logger.printStackTrace(throwable)
                        // The throwable's message may be null and is passed through as is.
                        ThirdUnionFeedAdMonitor.reportFeedAdShowFail(3, 102, throwable.message, detailInfo.feedAd.mThirdAdInfo.sessionId)
                        ServiceProvider.reportSdkCaughtException(throwable)
                    }
                }

                4 -> {
                    try {
                        // Unlike the other three branches, this one also passes the activity from
                        // ActivityContext, as the second argument.
                        val isSuccess = (detailInfo.feedAd.mThirdAdInfo.ylhLoadAdClass as IHostGdtAdFeed)
                            .registerViewForInteraction(
                                viewGroup,
                                ActivityContext.getInstance().currentOptimizeActivity,
                                clickView,
                                creativeViews,
                                feedAdInteractionListener,
                                downloadListener
                            )
                        if (isSuccess) {
                            ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(
                                4,
                                detailInfo.feedAd.biddingInfos,
                                detailInfo.feedAd.mThirdAdInfo.sessionId
                            )
                        } else {
                            ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(4, 101, "ylh 注册交互接口异常", detailInfo.feedAd.mThirdAdInfo.sessionId)
                        }
                    } catch (throwable: Throwable) {
                        Logger.printStackTrace(throwable)
                        ThirdUnionFeedAdMonitor.reportFeedAdShowFail(4, 102, throwable.message, detailInfo.feedAd.mThirdAdInfo.sessionId)
                        ServiceProvider.reportSdkCaughtException(throwable)
                    }
                }

                5 -> {
                    try {
                        // The IHostCsjAdFeed branch follows the same success, false and exception
                        // reporting pattern with type 5.
                        val isSuccess = (detailInfo.feedAd.mThirdAdInfo.csjLoadAdClass as IHostCsjAdFeed)
                            .registerViewForInteraction(
                                viewGroup,
                                clickView,
                                creativeViews,
                                feedAdInteractionListener,
                                downloadListener
                            )
                        if (isSuccess) {
                            ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(
                                5,
                                detailInfo.feedAd.biddingInfos,
                                detailInfo.feedAd.mThirdAdInfo.sessionId
                            )
                        } else {
                            ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(
                                5,
                                101,
                                "csj 注册交互接口异常",
                                detailInfo.feedAd.mThirdAdInfo.sessionId
                            )
                        }
                    } catch (throwable: Throwable) {
                        Logger.printStackTrace(throwable)
                        ThirdUnionFeedAdMonitor.reportFeedAdShowFail(5, 102, throwable.message, detailInfo.feedAd.mThirdAdInfo.sessionId)
                        ServiceProvider.reportSdkCaughtException(throwable)
                    }
                }

                6 -> {
                    try {
                        // The IHostSigmobAdFeed branch follows the same pattern with type 6.
                        val isSuccess = (detailInfo.feedAd.mThirdAdInfo.sigmobLoadAdClass as IHostSigmobAdFeed)
                            .registerViewForInteraction(
                                viewGroup,
                                clickView,
                                creativeViews,
                                feedAdInteractionListener,
                                downloadListener
                            )
                        if (isSuccess) {
                            ThirdUnionFeedAdMonitor.reportFeedAdPreShowSuccess(
                                6,
                                detailInfo.feedAd.biddingInfos,
                                detailInfo.feedAd.mThirdAdInfo.sessionId
                            )
                        } else {
                            ThirdUnionFeedAdMonitor.reportFeedAdPreShowFailed(
                                6,
                                101,
                                "sigmob 注册交互接口异常",
                                detailInfo.feedAd.mThirdAdInfo.sessionId
                            )
                        }
                    } catch (throwable: Throwable) {
                        Logger.printStackTrace(throwable)
                        ThirdUnionFeedAdMonitor.reportFeedAdShowFail(6, 102, throwable.message, detailInfo.feedAd.mThirdAdInfo.sessionId)
                        ServiceProvider.reportSdkCaughtException(throwable)
                    }
                }
            }
        }

        /**
         * Only 3, 4 and 5 have a position id. Type 6 and every other value give "UNKNOWN". Only
         * the type 5 branch logs the id it returns, which comes from PositionId.
         */
        fun getFeedPosId(adType: Int): String {
            return when (adType) {
                3 -> "YOUR_BQT_FEED_POS_ID"
                4 -> "YOUR_YLH_FEED_POS_ID"
                5 -> {
                    val posId = PositionId.CSJ_FEED_STRONG_STYLE_POS_ID
                    Logger.d(TAG, "csj pos id:$posId")
                    posId
                }

                else -> "UNKNOWN"
            }
        }

        /**
         * Dispatches on the ThirdAdInfo's own adType and uses is-checks, so a null or wrongly
         * typed slot yields false instead of throwing. With reportFail false, a caller can probe
         * validity silently. With it true, every false result is reported through
         * reportFeedAdShowFail: code 100 for a known type, or type -1 with code 104 for any other
         * adType.
         */
        fun isValid(detailInfo: DetailInfo, reportFail: Boolean): Boolean {
            val thirdAdInfo = detailInfo.feedAd.mThirdAdInfo
            when (thirdAdInfo.adType) {
                3 -> {
                    // True needs both the right interface and the ad object's own isValid. A
                    // correctly typed but expired ad falls through to the failure report.
                    if (thirdAdInfo.bqtLoadAdClass is IHostBdAdFeed && (thirdAdInfo.bqtLoadAdClass as IHostBdAdFeed).isValid) {
                        return true
                    }

                    if (reportFail) {
                        ThirdUnionFeedAdMonitor.reportFeedAdShowFail(
                            3,
                            100,
                            "bqt 预展示时广告过期或被销毁",
                            detailInfo.feedAd.mThirdAdInfo.sessionId
                        )
                    }

                    return false
                }

                4 -> {
                    if (thirdAdInfo.ylhLoadAdClass is IHostGdtAdFeed && (thirdAdInfo.ylhLoadAdClass as IHostGdtAdFeed).isValid) {
                        return true
                    }

                    if (reportFail) {
                        ThirdUnionFeedAdMonitor.reportFeedAdShowFail(
                            4,
                            100,
                            "ylh 预展示时广告过期或被销毁",
                            detailInfo.feedAd.mThirdAdInfo.sessionId
                        )
                    }

                    return false
                }

                5 -> {
                    if (thirdAdInfo.csjLoadAdClass is IHostCsjAdFeed && (thirdAdInfo.csjLoadAdClass as IHostCsjAdFeed).isValid) {
                        return true
                    }
                    if (reportFail) {
                        ThirdUnionFeedAdMonitor.reportFeedAdShowFail(
                            5,
                            100,
                            "csj 预展示时广告过期或被销毁",
                            detailInfo.feedAd.mThirdAdInfo.sessionId
                        )
                    }

                    return false
                }

                6 -> {
                    if (thirdAdInfo.sigmobLoadAdClass is IHostSigmobAdFeed && (thirdAdInfo.sigmobLoadAdClass as IHostSigmobAdFeed).isValid) {
                        return true
                    }
                    if (reportFail) {
                        ThirdUnionFeedAdMonitor.reportFeedAdShowFail(
                            6,
                            100,
                            "sigmob 预展示时广告过期或被销毁",
                            detailInfo.feedAd.mThirdAdInfo.sessionId
                        )
                    }
                    return false
                }

                else -> {
                    // Covers every adType other than 3 to 6, including values that getAdSource
                    // maps to "UNKNOWN".
                    if (reportFail) {
                        ThirdUnionFeedAdMonitor.reportFeedAdShowFail(
                            -1,
                            104,
                            "预展示时未匹配到合法广告联盟",
                            thirdAdInfo.sessionId
                        )
                    }
                    return false
                }
            }
        }

        /**
         * 解绑广告与View的交互
         */
        fun unregisterViewForInteraction(detailInfo: DetailInfo) {
            (detailInfo.feedAd.mThirdAdInfo.bqtLoadAdClass as IHostBdAdFeed?)?.unregisterViewForInteraction()
            (detailInfo.feedAd.mThirdAdInfo.csjLoadAdClass as IHostCsjAdFeed?)?.unregisterViewForInteraction()
            (detailInfo.feedAd.mThirdAdInfo.sigmobLoadAdClass as IHostSigmobAdFeed?)?.unregisterViewForInteraction()
            (detailInfo.feedAd.mThirdAdInfo.ylhLoadAdClass as IHostGdtAdFeed?)?.unregisterViewForInteraction()
        }

        /**
         * 解绑并销毁广告
         */
        fun destroyAd(detailInfo: DetailInfo, unregisterOnly: Boolean) {
            // Walks all four slots regardless of adType, so every non-null ad object held by this
            // ThirdAdInfo is unbound. Each non-null slot must hold its matching interface, because
            // the as-casts here are not caught.
            Logger.d(
                TAG,
                "销毁广告：${DetailInfoHelper.getContextTitle(detailInfo)}, 广告类型：${detailInfo.feedAd.mThirdAdInfo.adTypeStr}"
            )
            // 百度
            (detailInfo.feedAd.mThirdAdInfo.bqtLoadAdClass as IHostBdAdFeed?)?.let {
                // Unbinding always comes first, so with unregisterOnly false each ad is detached
                // from its views before destroy is called on it.
                it.unregisterViewForInteraction()
                // With unregisterOnly true, the ad object stays alive and still sits in its slot.
                if (!unregisterOnly) {
                    (detailInfo.feedAd.mThirdAdInfo.bqtLoadAdClass as IHostBdAdFeed).destroy()
                }
            }
            // 穿山甲
            (detailInfo.feedAd.mThirdAdInfo.csjLoadAdClass as IHostCsjAdFeed?)?.let {
                it.unregisterViewForInteraction()
                if (!unregisterOnly) {
                    (detailInfo.feedAd.mThirdAdInfo.csjLoadAdClass as IHostCsjAdFeed).destroy()
                }
            }
            // sigmob
            (detailInfo.feedAd.mThirdAdInfo.sigmobLoadAdClass as IHostSigmobAdFeed?)?.let {
                it.unregisterViewForInteraction()
                if (!unregisterOnly) {
                    (detailInfo.feedAd.mThirdAdInfo.sigmobLoadAdClass as IHostSigmobAdFeed).destroy()
                }
            }
            // ylh
            (detailInfo.feedAd.mThirdAdInfo.ylhLoadAdClass as IHostGdtAdFeed?)?.let {
                it.unregisterViewForInteraction()
                if (!unregisterOnly) {
                    (detailInfo.feedAd.mThirdAdInfo.ylhLoadAdClass as IHostGdtAdFeed).destroy()
                }
            }
        }

        /**
         * Only types 4, 5 and 6 forward playback events. Type 3 and every other value are ignored,
         * and a null slot is skipped by the safe call.
         */
        fun reportVideoStart(thirdAdInfo: ThirdAdInfo) {
            when (thirdAdInfo.adType) {
                4 -> (thirdAdInfo.ylhLoadAdClass as IHostGdtAdFeed?)?.reportVideoStart()
                5 -> (thirdAdInfo.csjLoadAdClass as IHostCsjAdFeed?)?.reportVideoStart()
                6 -> (thirdAdInfo.sigmobLoadAdClass as IHostSigmobAdFeed?)?.reportVideoStart()
            }
        }

        /**
         * The playback position is passed to the ad object unchanged. This method and the others
         * below use the same type coverage as reportVideoStart.
         */
        fun reportVideoPause(thirdAdInfo: ThirdAdInfo, position: Long) {
            when (thirdAdInfo.adType) {
                4 -> (thirdAdInfo.ylhLoadAdClass as IHostGdtAdFeed?)?.reportVideoPause(position)
                5 -> (thirdAdInfo.csjLoadAdClass as IHostCsjAdFeed?)?.reportVideoPause(position)
                6 -> (thirdAdInfo.sigmobLoadAdClass as IHostSigmobAdFeed?)?.reportVideoPause(position)
            }
        }

        /**
         * Same dispatch as reportVideoPause. The position is forwarded as given, with no check
         * against an earlier pause.
         */
        fun reportVideoResume(thirdAdInfo: ThirdAdInfo, position: Long) {
            when (thirdAdInfo.adType) {
                4 -> (thirdAdInfo.ylhLoadAdClass as IHostGdtAdFeed?)?.reportVideoResume(position)
                5 -> (thirdAdInfo.csjLoadAdClass as IHostCsjAdFeed?)?.reportVideoResume(position)
                6 -> (thirdAdInfo.sigmobLoadAdClass as IHostSigmobAdFeed?)?.reportVideoResume(position)
            }
        }

        /**
         * Takes no position. It just signals completion to the matching ad object.
         */
        fun reportVideoCompleted(thirdAdInfo: ThirdAdInfo) {
            when (thirdAdInfo.adType) {
                4 -> (thirdAdInfo.ylhLoadAdClass as IHostGdtAdFeed?)?.reportVideoCompleted()
                5 -> (thirdAdInfo.csjLoadAdClass as IHostCsjAdFeed?)?.reportVideoCompleted()
                6 -> (thirdAdInfo.sigmobLoadAdClass as IHostSigmobAdFeed?)?.reportVideoCompleted()
            }
        }

        /**
         * Position, width and height all pass through untouched to the matching ad object.
         */
        fun reportVideoError(thirdAdInfo: ThirdAdInfo, position: Long, width: Int, height: Int) {
            when (thirdAdInfo.adType) {
                4 -> (thirdAdInfo.ylhLoadAdClass as IHostGdtAdFeed?)?.reportVideoError(position, width, height)
                5 -> (thirdAdInfo.csjLoadAdClass as IHostCsjAdFeed?)?.reportVideoError(position, width, height)
                6 -> (thirdAdInfo.sigmobLoadAdClass as IHostSigmobAdFeed?)?.reportVideoError(position, width, height)
            }
        }

        /**
         * Uses the same adType numbering as the rest of this class. Values outside 3 to 6 give
         * "UNKNOWN".
         */
        fun getAdSource(adType: Int): String {
            return when (adType) {
                3 -> "BAIDU"
                4 -> "TENCENT"
                5 -> "BYTEDANCE"
                6 -> "SIGMOB"
                else -> "UNKNOWN"
            }
        }

        /**
         * Builds a JSON-style object mapping each entry's adType to its ecpm. Keys are quoted and
         * values are written unquoted through string templates. An empty list returns "{}" at
         * once.
         */
        fun getLossAdInfo(biddingInfoList: List<FeedAdBiddingInfo>): String {
            if (biddingInfoList.isEmpty()) {
                return "{}"
            }

            val resultStringList = mutableListOf<String>()
            // the last entry is left out
            for (i in 0 until biddingInfoList.size - 1) {
                val info = biddingInfoList[i]
                resultStringList.add("\"${info.adType}\":${info.ecpm}")
            }
            // Entries are joined with a comma and a space. A repeated adType produces repeated
            // keys, since nothing merges them.
            return resultStringList.joinToString(prefix = "{", postfix = "}", separator = ", ")
        }
    }
}
