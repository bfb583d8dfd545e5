/*
 * Drives third-party feed ads from the three ad unions the code calls bqt, ylh and csj, choosing
 * among them from the sdkConfigs list in AppConfig's feedAdInfoConfig. initThirdUnionSdk starts
 * each configured union's SDK once per process, and loadThirdAds then starts one load per
 * configured union for a session, with FeedAdPerformanceLogger and UnionAdLogger recording each
 * step. A loaded ad lives on ThirdAdInfo in one of three slots (bqtLoadAdClass, ylhLoadAdClass,
 * csjLoadAdClass), and the adType code 3, 4 or 5 picks which slot later calls cast to its host
 * interface. A shown ad is usually checked with isThirdAdValid, bound with registerAdInteraction,
 * fed video events, then released with unregisterAdInteraction or destroyAd. The companion object
 * holds the only shared state: the initialized flag and strongMode, which is read from AppConfig
 * once when the companion is first loaded and then stays fixed for the process.
 */
package com.kwai.theater.component.feedAd.util

import android.os.Build
import android.view.View
import android.view.ViewGroup
import com.kwai.theater.api.host.ad.FeedAdDownloadListener
import com.kwai.theater.api.host.ad.FeedAdInteractionListener
import com.kwai.theater.api.host.ad.bd.IHostBdAdFeed
import com.kwai.theater.api.host.ad.csj.IHostCsjAdFeed
import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed
import com.kwai.theater.component.base.ad.union.bd.BdAdManager
import com.kwai.theater.component.base.ad.union.bd.feedad.FeedAdLoadUtil
import com.kwai.theater.component.base.ad.union.by.ByteDanceAdManager
import com.kwai.theater.component.base.ad.union.by.feed.ByteDanceFeedAdLoader
import com.kwai.theater.component.base.ad.union.log.UnionAdLogger
import com.kwai.theater.component.base.ad.union.monitor.feedad.FeedAdPerformanceLogger
import com.kwai.theater.component.base.ad.union.widget.UnionAdConfig
import com.kwai.theater.component.base.ad.union.ylh.GdtAdManager
import com.kwai.theater.component.base.ad.union.ylh.feedad.YlhFeedAdLoader
import com.kwai.theater.component.feedAd.actionbar.normal.ActionBarInfo
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.core.log.Logger2
import com.kwai.theater.framework.config.config.AppConfig
import com.kwai.theater.framework.config.config.SdkConfigManager
import com.kwai.theater.framework.config.config.ConfigList
import com.kwai.theater.framework.core.lifecycle.LifecycleManager
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo
import com.kwai.theater.framework.core.response.ad.listener.ThirdUnionFeedAdListener
import com.kwai.theater.framework.core.service.ServiceProvider
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 三方联盟信息流广告工具类
 */
class ThirdUnionAdUtils {

    /**
     * Every member is static through this companion, so the initialized flag and strongMode are
     * shared by all callers.
     */
    companion object {
        // tag
        private const val TAG = "ThirdUnionAdUtils"

        // 广告初始化状态
        private val initialized = AtomicBoolean(false)

        // 广告强弱联模式
        private val strongMode = AppConfig.getInstance().enableFeedAdMode == 1

        /**
         * Starts each union SDK named in the config, in list order, and reports the start and the
         * elapsed time to FeedAdPerformanceLogger. Any throwable ends the call quietly after being
         * passed to ServiceProvider.reportException.
         */
        fun initThirdUnionSdk() {
            try {
                // Once a full pass has succeeded, later calls return here and do nothing.
                if (initialized.get()) return
                // A null config, a disabled switch or a null or empty sdkConfigs list all end the
                // call before any SDK is touched or any start is reported.
                if (!isFeedAdEnabled()) return
                val startTime = System.currentTimeMillis()
                val adConfigItem = AppConfig.getInstance().feedAdInfoConfig
                val adSdkConfigs = adConfigItem?.sourceConfig()?.sdkConfigs()
                FeedAdPerformanceLogger.reportCommonStart(AppConfig.getInstance().feedAdInfoConfig.toString())
                // The !! relies on isFeedAdEnabled having just confirmed a non-empty list. If the
                // config went null in between, the resulting exception is caught below like any
                // other failure.
                adSdkConfigs!!.forEach { config ->
                    when (config.sdkName()) {
                        "csj" -> ByteDanceAdManager.getInstance().initSdk()
                        "bqt" -> {
                            // 检查当前是否为Android 12
                            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S && SdkConfigManager.getBooleanConfig(
                                    ConfigList.enableBdLimit
                                )
                            ) {
                                // The flag is still set to true after this loop, so a bqt SDK
                                // skipped here stays uninitialized for the rest of the process
                                // even if enableBdLimit later turns off.
                                Logger2.i(TAG, "当前设备是Android 12，暂时屏蔽百度广告")
                            } else {
                                Logger2.i(TAG, "当前设备不是Android 12，执行普通的初始化逻辑")
                                BdAdManager.getInstance().initSdk2()
                            }
                        }

                        "ylh" -> GdtAdManager.getInstance().initGdtSdk()
                    }
                }
                // This is set only after every init call has returned. A throwable in any of them
                // skips it, so the next call retries all unions, including those that had already
                // started.
                initialized.set(true)
                val endTime = System.currentTimeMillis()
                // The duration is a plain wall-clock difference. A start at 1000 ms and an end at
                // 1250 ms reports 250.
                FeedAdPerformanceLogger.reportCommonSuccess(
                    AppConfig.getInstance().feedAdInfoConfig.toString(),
                    endTime - startTime
                )
            } catch (e: Throwable) {
                ServiceProvider.reportException(e)

            }
        }

        /**
         * Returns true only when the config exists, its source switch is on and it names at least
         * one SDK. Each failing case logs its own reason.
         */
        fun isFeedAdEnabled(): Boolean {
            val adConfigItem = AppConfig.getInstance().feedAdInfoConfig
            if (adConfigItem == null) {
                Logger2.i(TAG, "信息流广告配置为空")
                return false
            }
            if (!adConfigItem.sourceConfig().isEnabled()) {
                Logger2.i(TAG, "信息流广告开关关闭")
                return false
            }
            val adSdkConfigs = adConfigItem.sourceConfig().sdkConfigs()
            // isNullOrEmpty treats a null list and an empty list the same way.
            if (adSdkConfigs.isNullOrEmpty()) {
                Logger2.i(TAG, "信息流广告配置异常---> feedAdInfoConfig:$adConfigItem")
                return false
            }
            return true
        }

        /**
         * Starts one feed ad load per configured union, with every loader sharing the same
         * listener and session id, so results come back through thirdUnionFeedAdListener and not
         * through a return value. Nothing here checks the initialized flag. With no config, no
         * loads start, but reportLoadSuccess is still called with an empty list.
         */
        fun loadThirdAds(
            thirdUnionFeedAdListener: ThirdUnionFeedAdListener,
            sessionId: String
        ) {
            val adConfigItem = AppConfig.getInstance().feedAdInfoConfig
            val adSdkConfigs = adConfigItem?.sourceConfig()?.sdkConfigs()
            // This collects the adType codes of the loads started so far. Each reportLoadStart
            // gets the list before its own code is appended. With the order csj, bqt, ylh, the
            // starts see [], [5] and [5, 3], and the final report sees [5, 3, 4].
            val failAdList = ArrayList<Int>()
            adSdkConfigs?.forEach { config ->
                when (config.sdkName()) {
                    "csj" -> {
                        // This return skips only this forEach step, so the remaining unions
                        // still load.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) return@forEach
                        // The csj load is started before any logging for it. If a logger call
                        // below throws, the load is already in flight.
                        ByteDanceFeedAdLoader.loadFeedAd(sessionId, thirdUnionFeedAdListener)
                        FeedAdPerformanceLogger.reportLoadStart(failAdList, 5, sessionId)
                        failAdList.add(5)
                        // The pos id chosen here must match getPosId(5), which picks the same
                        // value for other reports.
                        Logger2.i(TAG, "csj pos id:${if (strongMode) UnionAdConfig.adSdkName else "CSJ_POS_ID"}")
                        UnionAdLogger.reportAdRequest(
                            UnionAdLogger.createBasicAdInfo(
                                "BYTEDANCE",
                                if (strongMode) UnionAdConfig.adSdkName else "CSJ_POS_ID",
                                0L,
                                sessionId,
                                null,
                                null
                            ),
                        )
                    }

                    "bqt" -> {
                        // 检查当前是否为Android 12
                        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.S && SdkConfigManager.getBooleanConfig(
                                ConfigList.enableBdLimit
                            )
                        ) {
                            Logger2.i(TAG, "当前设备是Android 12，暂时屏蔽百度广告")
                        } else {
                            // bqt is skipped under the same condition as in initThirdUnionSdk.
                            // When skipped, it neither loads nor adds code 3 to the list.
                            FeedAdLoadUtil.loadFeedAd(sessionId, thirdUnionFeedAdListener)
                            FeedAdPerformanceLogger.reportLoadStart(failAdList, 3, sessionId)
                            failAdList.add(3)
                            UnionAdLogger.reportAdRequest(
                                UnionAdLogger.createBasicAdInfo(
                                    "BAIDU",
                                    if (strongMode) "BAIDU_POS_ID_STRONG" else "BAIDU_POS_ID",
                                    0L,
                                    sessionId,
                                    null,
                                    null
                                ),
                            )
                        }
                    }

                    "ylh" -> {
                        // ylh has no platform check and loads whenever it is configured.
                        YlhFeedAdLoader.loadFeedAd(sessionId, thirdUnionFeedAdListener)
                        FeedAdPerformanceLogger.reportLoadStart(failAdList, 4, sessionId)
                        failAdList.add(4)
                        UnionAdLogger.reportAdRequest(
                            UnionAdLogger.createBasicAdInfo(
                                "TENCENT",
                                if (strongMode) "GDT_POS_ID_STRONG" else "GDT_POS_ID",
                                0L,
                                sessionId,
                                null,
                                null
                            ),
                        )
                    }
                }
            }
            // Called once after the loop, whether zero or three loads were started.
            FeedAdPerformanceLogger.reportLoadSuccess(failAdList, sessionId)
        }

        fun registerAdInteraction(
            actionBarNormalData: ActionBarInfo,
            detailInfo: DetailInfo,
            viewGroup: ViewGroup,
            clickView: List<View>,
            creativeViews: List<View>,
            feedAdInteractionListener: FeedAdInteractionListener,
            downloadListener: FeedAdDownloadListener?
        ) {
            // 3: bqt，4: ylh，5: csj
            when (actionBarNormalData.adType) {
                // Each branch casts the ad's stored loader object to its union's host interface
                // and registers the views. It reports show success with the bidding infos when
                // registration returns true, and error 101 when it returns false.
                3 -> {
                    try {
                        // The name unregisterResult is misleading: it holds the return value of
                        // registerViewForInteraction.
                        val unregisterResult =
                            (detailInfo.feedAd.mThirdAdInfo.bqtLoadAdClass as IHostBdAdFeed).registerViewForInteraction(
                                viewGroup,
                                clickView,
                                creativeViews,
                                feedAdInteractionListener,
                                downloadListener
                            )
                        if (unregisterResult) {
                            FeedAdPerformanceLogger.reportShowSuccess(
                                3,
                                detailInfo.feedAd.biddingInfos,
                                detailInfo.feedAd.mThirdAdInfo.sessionId
                            )
                        } else {
                            FeedAdPerformanceLogger.reportShowError(
                                3,
                                101,
                                "bqt 注册交互接口异常",
                                detailInfo.feedAd.mThirdAdInfo.sessionId
                            )
                        }
                    } catch (e: Throwable) {
                        // This catch also covers a null slot or a slot holding another type,
                        // because the cast throws inside the try. The failure goes to
                        // reportShowClick with code 102 and the exception message, which may be
                        // null.
                        Logger2.e(e)
                        FeedAdPerformanceLogger.reportShowClick(
                            3,
                            102,
                            e.message,
                            detailInfo.feedAd.mThirdAdInfo.sessionId
                        )
                        ServiceProvider.reportException(e)
                    }
                }

                4 -> {
                    try {
                        // Unlike bqt and csj, ylh registration also takes the activity currently
                        // on top from LifecycleManager.
                        val unregisterResult =
                            (detailInfo.feedAd.mThirdAdInfo.ylhLoadAdClass as IHostGdtAdFeed).registerViewForInteraction(
                                viewGroup,
                                LifecycleManager.getInstance().topActivity,
                                clickView,
                                creativeViews,
                                feedAdInteractionListener,
                                downloadListener
                            )
                        if (unregisterResult) {
                            FeedAdPerformanceLogger.reportShowSuccess(
                                4,
                                detailInfo.feedAd.biddingInfos,
                                detailInfo.feedAd.mThirdAdInfo.sessionId
                            )
                        } else {
                            FeedAdPerformanceLogger.reportShowError(
                                4,
                                101,
                                "ylh 注册交互接口异常",
                                detailInfo.feedAd.mThirdAdInfo.sessionId
                            )
                        }
                    } catch (e: Throwable) {
                        Logger2.e(e)
                        FeedAdPerformanceLogger.reportShowClick(
                            4,
                            102,
                            e.message,
                            detailInfo.feedAd.mThirdAdInfo.sessionId
                        )
                        ServiceProvider.reportException(e)
                    }
                }

                // Same flow as the bqt and ylh branches, using the csj slot. An adType outside 3,
                // 4 and 5 matches no branch, so nothing is registered or reported.
                5 -> {
                    try {
                        val unregisterResult =
                            (detailInfo.feedAd.mThirdAdInfo.csjLoadAdClass as IHostCsjAdFeed).registerViewForInteraction(
                                viewGroup,
                                clickView,
                                creativeViews,
                                feedAdInteractionListener,
                                downloadListener
                            )
                        if (unregisterResult) {
                            FeedAdPerformanceLogger.reportShowSuccess(
                                5,
                                detailInfo.feedAd.biddingInfos,
                                detailInfo.feedAd.mThirdAdInfo.sessionId
                            )
                        } else {
                            FeedAdPerformanceLogger.reportShowError(
                                5,
                                101,
                                "csj 注册交互接口异常",
                                detailInfo.feedAd.mThirdAdInfo.sessionId
                            )
                        }
                    } catch (e: Throwable) {
                        Logger2.e(e)
                        FeedAdPerformanceLogger.reportShowClick(
                            5,
                            102,
                            e.message,
                            detailInfo.feedAd.mThirdAdInfo.sessionId
                        )
                        ServiceProvider.reportException(e)
                    }
                }
            }
        }

        /**
         * Releases every non-null loader slot, whatever adType says, so a ThirdAdInfo holding more
         * than one loader has all of them unbound. There is no try here, so a cast failure
         * propagates to the caller.
         */
        fun destroyAd(
            detailInfo: DetailInfo,
            isVideoPlayComplete: Boolean
        ) {
            Logger2.i(
                TAG,
                "销毁广告：${DetailInfoHelper.describe(detailInfo)}, 广告类型：${detailInfo.feedAd.mThirdAdInfo.adTypeStr}"
            )
            detailInfo.feedAd.mThirdAdInfo.bqtLoadAdClass?.let {
                (it as IHostBdAdFeed).unregisterViewForInteraction()
                // When the video played to completion, the ad is only unbound and destroy() is not
                // called. Otherwise it is unbound first and then destroyed.
                if (!isVideoPlayComplete) {
                    (detailInfo.feedAd.mThirdAdInfo.bqtLoadAdClass as IHostBdAdFeed).destroy()
                }
            }
            detailInfo.feedAd.mThirdAdInfo.csjLoadAdClass?.let {
                (it as IHostCsjAdFeed).unregisterViewForInteraction()
                if (!isVideoPlayComplete) {
                    (detailInfo.feedAd.mThirdAdInfo.csjLoadAdClass as IHostCsjAdFeed).destroy()
                }
            }

            detailInfo.feedAd.mThirdAdInfo.ylhLoadAdClass?.let {
                (it as IHostGdtAdFeed).unregisterViewForInteraction()
                if (!isVideoPlayComplete) {
                    (detailInfo.feedAd.mThirdAdInfo.ylhLoadAdClass as IHostGdtAdFeed).destroy()
                }
            }
        }

        /**
         * Forwards a video error to the loaded ad. Only csj (5) and ylh (4) are handled; bqt and
         * unknown types do nothing, as does a null slot.
         */
        fun reportVideoError2(
            thirdAdInfo: ThirdAdInfo,
            currentVideoTime: Long,
            videoErrorCode: Int,
            extra: Int
        ) {
            when (thirdAdInfo.adType) {
                5 -> {
                    thirdAdInfo.csjLoadAdClass?.let {
                        (it as IHostCsjAdFeed).reportVideoError(
                            currentVideoTime,
                            videoErrorCode,
                            extra
                        )
                    }
                }

                4 -> {
                    thirdAdInfo.ylhLoadAdClass?.let {
                        (it as IHostGdtAdFeed).reportVideoError(
                            currentVideoTime,
                            videoErrorCode,
                            extra
                        )
                    }
                }
            }
        }

        /**
         * Same dispatch as reportVideoError2: only adType 5 and 4 with a non-null slot receive the
         * event.
         */
        fun reportVideoStart2(thirdAdInfo: ThirdAdInfo) {
            when (thirdAdInfo.adType) {
                5 -> {
                    thirdAdInfo.csjLoadAdClass?.let { (it as IHostCsjAdFeed).reportVideoStart() }
                }

                4 -> {
                    thirdAdInfo.ylhLoadAdClass?.let { (it as IHostGdtAdFeed).reportVideoStart() }
                }
            }
        }

        /**
         * Completion is forwarded only for csj and ylh; bqt ads get no completion event.
         */
        fun reportVideoCompleted2(thirdAdInfo: ThirdAdInfo) {
            when (thirdAdInfo.adType) {
                5 -> {
                    thirdAdInfo.csjLoadAdClass?.let { (it as IHostCsjAdFeed).reportVideoCompleted() }
                }

                4 -> {
                    thirdAdInfo.ylhLoadAdClass?.let { (it as IHostGdtAdFeed).reportVideoCompleted() }
                }
            }
        }

        /**
         * Passes the current playback position to the csj or ylh ad. Other types ignore it.
         */
        fun reportVideoPause2(
            thirdAdInfo: ThirdAdInfo,
            currentVideoTime: Long
        ) {
            when (thirdAdInfo.adType) {
                5 -> {
                    thirdAdInfo.csjLoadAdClass?.let {
                        (it as IHostCsjAdFeed).reportVideoPause(
                            currentVideoTime
                        )
                    }
                }

                4 -> {
                    thirdAdInfo.ylhLoadAdClass?.let {
                        (it as IHostGdtAdFeed).reportVideoPause(
                            currentVideoTime
                        )
                    }
                }
            }
        }

        /**
         * Mirrors reportVideoPause2 with the resume callback.
         */
        fun reportVideoResume2(
            thirdAdInfo: ThirdAdInfo,
            currentVideoTime: Long
        ) {
            when (thirdAdInfo.adType) {
                5 -> {
                    thirdAdInfo.csjLoadAdClass?.let {
                        (it as IHostCsjAdFeed).reportVideoResume(
                            currentVideoTime
                        )
                    }
                }

                4 -> {
                    thirdAdInfo.ylhLoadAdClass?.let {
                        (it as IHostGdtAdFeed).reportVideoResume(
                            currentVideoTime
                        )
                    }
                }
            }
        }

        // 获取对应平台的posId
        fun getPosId(uaType: Int): String {
            // Codes other than 3, 4 and 5 return "UNKNOWN". The values match the pos ids
            // loadThirdAds sends in its request logs, so both places must change together.
            var posId = "UNKNOWN"
            when (uaType) {
                3 -> {
                    posId = if (strongMode) "BAIDU_POS_ID_STRONG" else "BAIDU_POS_ID"
                }

                4 -> {
                    posId = if (strongMode) "GDT_POS_ID_STRONG" else "GDT_POS_ID"
                }

                // In strong mode csj uses UnionAdConfig.adSdkName; otherwise it uses the fixed
                // string. Both paths log the chosen value.
                5 -> {
                    if (strongMode) {
                        posId = UnionAdConfig.adSdkName
                        Logger2.i(TAG, "csj pos id:$posId")
                    } else {
                        posId = "CSJ_POS_ID"
                        Logger2.i(TAG, "csj pos id:$posId")
                    }
                }
            }
            return posId
        }

        // 判断三方广告是否还有效
        fun isThirdAdValid(detailInfo: DetailInfo, isPreDisplay: Boolean): Boolean {
            // Returns false for a null slot, for a slot of the wrong type, or when the ad's own
            // isValid() says false. A failure is reported only when isPreDisplay is true, so
            // callers checking outside pre-display stay silent.
            val mUaInfo = detailInfo.feedAd.mThirdAdInfo
            when (mUaInfo.adType) {
                3 -> {
                    // The is-check comes before the cast, so a wrong type yields false here
                    // instead of throwing, unlike registerAdInteraction.
                    val isValid = if (mUaInfo.bqtLoadAdClass != null) {
                        mUaInfo.bqtLoadAdClass is IHostBdAdFeed && (mUaInfo.bqtLoadAdClass as IHostBdAdFeed).isValid()
                    } else false
                    // Pre-display failures are reported with code 100 and the union's own adType.
                    if (!isValid && isPreDisplay) {
                        FeedAdPerformanceLogger.reportShowClick(
                            3,
                            100,
                            "bqt 预展示时广告过期或被销毁",
                            detailInfo.feedAd.mThirdAdInfo.sessionId
                        )
                    }
                    return isValid
                }

                4 -> {
                    val isValid = if (mUaInfo.ylhLoadAdClass != null) {
                        mUaInfo.ylhLoadAdClass is IHostGdtAdFeed && (mUaInfo.ylhLoadAdClass as IHostGdtAdFeed).isValid()
                    } else false
                    if (!isValid && isPreDisplay) {
                        FeedAdPerformanceLogger.reportShowClick(
                            4,
                            100,
                            "ylh 预展示时广告过期或被销毁",
                            detailInfo.feedAd.mThirdAdInfo.sessionId
                        )
                    }
                    return isValid
                }

                5 -> {
                    val isValid = if (mUaInfo.csjLoadAdClass != null) {
                        mUaInfo.csjLoadAdClass is IHostCsjAdFeed && (mUaInfo.csjLoadAdClass as IHostCsjAdFeed).isValid()
                    } else false
                    if (!isValid && isPreDisplay) {
                        FeedAdPerformanceLogger.reportShowClick(
                            5,
                            100,
                            "csj 预展示时广告过期或被销毁",
                            detailInfo.feedAd.mThirdAdInfo.sessionId
                        )
                    }
                    return isValid
                }

                else -> {
                    // An unmatched adType is reported with union -1 and code 104, but only during
                    // pre-display.
                    if (isPreDisplay) {
                        FeedAdPerformanceLogger.reportShowClick(
                            -1,
                            104,
                            "预展示时未匹配到合法广告联盟",
                            mUaInfo.sessionId
                        )
                    }
                    return false
                }
            }
        }

        /**
         * Unbinds every non-null loader slot without destroying anything, so the same ad can still
         * be registered again later; compare destroyAd.
         */
        fun unregisterAdInteraction(detailInfo: DetailInfo) {
            if (detailInfo.feedAd.mThirdAdInfo.bqtLoadAdClass != null) {
                (detailInfo.feedAd.mThirdAdInfo.bqtLoadAdClass as IHostBdAdFeed).unregisterViewForInteraction()
            }
            if (detailInfo.feedAd.mThirdAdInfo.csjLoadAdClass != null) {
                (detailInfo.feedAd.mThirdAdInfo.csjLoadAdClass as IHostCsjAdFeed).unregisterViewForInteraction()
            }
            if (detailInfo.feedAd.mThirdAdInfo.ylhLoadAdClass != null) {
                (detailInfo.feedAd.mThirdAdInfo.ylhLoadAdClass as IHostGdtAdFeed).unregisterViewForInteraction()
            }
        }

        /**
         * An empty list gives "{}" so callers always receive a JSON object.
         */
        fun buildBiddingJson(biddingInfoList: List<FeedAdBiddingInfo>): String {
            if (biddingInfoList.isEmpty()) {
                return "{}"
            }
            val pairs = ArrayList<String>()
            // Builds a flat JSON object keyed by adType with ecpm as the number, for example an
            // entry with adType 3 and ecpm 120 gives a body of "3":120 inside braces.
            for (i in 0..<biddingInfoList.size) {
                val bidingInfo = biddingInfoList[i]
                pairs.add("\"${bidingInfo.adType}\":${bidingInfo.ecpm}")
            }
            // Pairs are joined with ", ", so entries (3, 120) and (5, 80) produce {"3":120,
            // "5":80}. A repeated adType produces a repeated key.
            return "{${pairs.joinToString(", ")}}"
        }

        /**
         * Maps the adType codes to the same union names that loadThirdAds passes to
         * createBasicAdInfo; any other code gives "UNKNOWN".
         */
        fun getAdTypeName(uaType: Int): String {
            return when (uaType) {
                3 -> "BAIDU"
                4 -> "TENCENT"
                5 -> "BYTEDANCE"
                else -> "UNKNOWN"
            }
        }
    }
}
