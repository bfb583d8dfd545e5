/*
 * Runs one rewarded-video session. startRequests builds an AggregationSceneConfig through
 * getLoadConfig and launches the aggregation load in a coroutine. A winning RewardAd is then
 * passed to showRewardVideoAd, which snapshots its ids, attaches a listener and swaps its fragment
 * into the activity container. The listener drives the rest of the session: a reward verify hashes
 * a new md session id and preloads the next ad, and "see one more" or a switch updates the unlock
 * counters and calls startRequests again. Every result goes to RewardAdManagerCallback as a
 * RewardCallbackInfo, which obtainRewardCallbackInfo rebuilds each time from this object's mutable
 * fields.
 */
package com.kwai.theater.component.reward

import com.kwai.kmp.sdk.business.ad.aggregation.AggregationSceneConfig
import com.kwai.kmp.sdk.business.ad.aggregation.NativeAdAggregationManager
import com.kwai.kmp.sdk.business.ad.aggregation.cache.AdCacheManager
import com.kwai.kmp.sdk.business.ad.aggregation.config.AggregationConfigManager
import com.kwai.kmp.sdk.business.ad.base.AdSceneName
import com.kwai.kmp.sdk.business.ad.feed.IBaseNativeAd
import com.kwai.kmp.sdk.business.ad.result.AdLoadResult
import com.kwai.kmp.sdk.platform.PlatformContext
import com.kwai.kmp.sdk.service.ad.AdScene
import com.kwai.kmp.sdk.service.ad.AdStyle
import com.kwai.kmp.sdk.service.ad.AdType
import com.kwai.theater.component.api.login.LoginComponent
import com.kwai.theater.component.base.ad.union.monitor.UnionRewardMonitor
import com.kwai.theater.component.base.ad.union.monitor.model.reward.UnionRewardBiddingInfo
import com.kwai.theater.component.base.ad.union.widget.PositionId
import com.kwai.theater.component.base.core.webview.jshandler.model.GetSeeAgainDataManager
import com.kwai.theater.component.base.utils.AdAudioFocusHelper
import com.kwai.theater.component.model.ad.develop.AdBudgetFilter
import com.kwai.theater.component.reward.base.RewardAd
import com.kwai.theater.component.reward.base.RewardAdInteractionListenerAdapter
import com.kwai.theater.component.reward.common.CommonRewardVideoFragment
import com.kwai.theater.component.reward.kwai.impl.KMPRewardAdControl
import com.kwai.theater.component.reward.verify.RewardTaskRequestListener
import com.kwai.theater.component.reward.verify.loader.TaskLoadManager
import com.kwai.theater.component.reward.verify.model.InspireTaskVo
import com.kwai.theater.component.reward.verify.model.TaskDetailParam
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.base.compact.BaseKSFragment
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity
import com.kwai.theater.framework.config.config.ConfigManagerSingle
import com.kwai.theater.framework.config.config.item.model.reward.RewardAdConfig
import com.kwai.theater.framework.core.components.ComponentsManager
import com.kwai.theater.framework.core.logging.AppEnv
import com.kwai.theater.framework.core.model.TubeRewardInfo
import com.kwai.theater.framework.core.model.TubeRewardStyle
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper
import com.kwai.theater.framework.core.response.helper.AdInfoHelper
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper
import com.kwai.theater.framework.core.response.model.AdResultData
import com.kwai.theater.framework.core.reward.RewardCallbackInfo
import com.kwai.theater.framework.core.service.ServiceProvider
import com.kwai.theater.framework.core.utils.SafeRunnable
import com.kwai.theater.utility.Md5Util
import com.kwai.theater.utility.TextUtils
import com.kwai.theater.utility.Utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

import java.lang.ref.WeakReference
import java.util.UUID

import org.json.JSONObject

/**
 * 激励视频广告管理器。
 *
 * 本类负责：
 * 1. 广告聚合请求（startRequests / getLoadConfig）
 * 2. 广告展示（通过 RewardAd.getFragment() 获取 Fragment 并替换到容器中）
 * 3. 激励验证回调与预加载
 * 4. 再看一个功能（watchAnotherAd）
 * 5. 回调分发（通过 RewardAdManagerCallback 将结果传出）
 * 6. 维护 RewardCallbackInfo 所需的 mLlsid / mCreativeId / mPhotoId 等字段
 */
class KMPRewardAdManager(
    rewardAdInfo: TubeRewardInfo,
    internal val mCallback: RewardAdManagerCallback?,
) {

    // ==================== 核心成员变量 ====================

    /** 激励验证回调中的扩展信息 */
    private var mExtInfo: String = ""

    /** 激励验证回调中的竞价信息（JSON） */
    private var mActionBidInfo: String = ""

    /**
     * Sent as the callback error code only while mHasCallShow is false; once an ad is shown, every
     * callback info reports ERROR_USER_CANCEL instead. reportLoadResult also passes this field to
     * the ylh error report.
     */
    private var errorCode = TubeRewardInfo.ERROR_USER_CANCEL
    /**
     * Set on each failure path just before onNeedClose. No method here resets it, so a message set
     * earlier is carried into every later callback info.
     */
    var errorMessage: String? = null

    /** 当前广告信息 */
    internal val mRewardInfo: TubeRewardInfo

    /** 激励类型 */
    @TubeRewardStyle
    private val mRewardStyle: Int

    /** 本次可解锁的剧集数 */
    var unlockCount: Int

    /** 最大可解锁的剧集数 */
    var maxUnlockEpisodeCount: Int

    /** 再看一个的剩余次数 */
    var maxUnlockNumber: Int

    /** 再看一个可解锁的剧集数 */
    var seeOneMoreUnlockCount: Int

    /** 已解锁剧集数 */
    var hasUnlockedCount: Int

    /** 本轮会话ID */
    private val mSessionId: Long

    /** 激励验证成功次数，参与 mdSessionId 的计算 */
    private var rewardVerifyCount: Int = 0

    /**
     * buildBidInfo reads the winner from here; while it is null, buildBidInfo returns null and
     * callback infos carry no bid info unless a verify supplied bid JSON.
     */
    internal var mAdLoadResult: AdLoadResult? = null

    /**
     * Winner snapshot written by showRewardVideoAd; it stays 0 until an ad is shown, so close or
     * error callbacks before that report type 0 and ecpm 0.
     */
    private var mWinnerType = 0
    private var mWinnerAdEcpm = 0L
    /**
     * mLlsid and mCreativeId are also part of the md session id hash that onRewardVerify builds,
     * so a verify before any show hashes zeros.
     */
    private var mLlsid: Long = 0L
    private var mCreativeId: Long = 0L

    /** 聚合请求Job */
    private var mAdLoadJob: Job? = null

    /** 广告请求次数计数器（用于 UnionRewardMonitor 上报） */
    var mRequestCount: Int = 0

    /** 是否正在请求广告，防重入 */
    internal var mIsRequesting = false

    /** 当前展示的广告片段 */
    private var mRewardFragment: BaseKSFragment? = null

    /**
     * Photo id of the shown ad; it is copied into each callback info and is 0 before the first
     * show.
     */
    private var mPhotoId: Long = 0L
    /**
     * Becomes true on the first "see one more" and is never set back here, so every later task
     * request is sent with setOneMore(true).
     */
    private var mHasOnceAgain = false
    /**
     * Kept only so that removeRewardData can remove the shown ad from RewardAdService; it is null
     * until showRewardVideoAd runs.
     */
    private var mRewardAd: RewardAd? = null
    /**
     * Cleared at the start of each request and set in showRewardVideoAd; while true,
     * obtainRewardCallbackInfo forces the error code to ERROR_USER_CANCEL.
     */
    private var mHasCallShow = false
    /**
     * Holds the activity weakly, so a pending load does not keep a finished page alive;
     * startRequests replaces it with each new activity.
     */
    internal var mBaseKSFragmentActivityWeakReference: WeakReference<BaseKSFragmentActivity>? = null

    /**
     * Constant 1, written into every RewardCallbackInfo.
     */
    val renderType: Int
        get() = 1

    // ==================== 初始化 ====================

    init {
        Logger.d(TAG, "初始化")
        mRewardInfo = rewardAdInfo
        mRewardStyle = rewardAdInfo.rewardStyle
        unlockCount = rewardAdInfo.unlockCount
        maxUnlockEpisodeCount = rewardAdInfo.maxUnlockEpisodeCount
        maxUnlockNumber = rewardAdInfo.maxUnlockNumber
        // "See one more" is allowed only when more episodes can be unlocked than this first unlock
        // gives. Example: max 5 with unlock 2 gives true; max 5 with unlock 5 gives false.
        rewardAdInfo.setCanSeeOneMore((maxUnlockEpisodeCount - unlockCount) > 0)
        seeOneMoreUnlockCount = rewardAdInfo.seeOneMoreUnlockCount

        // The first unlock counts as already unlocked, and the same count is written back to the
        // shared reward info.
        hasUnlockedCount = unlockCount
        rewardAdInfo.hasUnlockedCount = hasUnlockedCount

        // Construction time in milliseconds serves as the session id. It goes into taskSessionId,
        // into the verify hash and into the callback session id, so all of them share it for the
        // whole manager lifetime.
        mSessionId = System.currentTimeMillis()
        rewardAdInfo.taskSessionId = mSessionId
        Logger.d(TAG, "初始化完成")
    }


    // ==================== 广告请求 ====================

    /**
     * 启动激励广告聚合请求。
     */
    fun startRequests(activity: BaseKSFragmentActivity?) {
        try {
            if (activity == null || activity.isFinishing) {
                // 宿主页面已销毁，不开始请求广告
                mCallback?.onNeedClose(obtainRewardCallbackInfo())
                Logger.d(TAG, "startRequests: Activity已销毁，不开始请求广告")
                return
            }
            // The static value is reset to 0 before every new request, including re-requests from
            // "see one more" and switch.
            RewardAdService.sKwaiLssid = 0L
            mBaseKSFragmentActivityWeakReference = WeakReference(activity)
            Logger.d(TAG, "startRequests: 开始请求广告")
            // 校验解锁状态
            if (mRewardInfo.rewardStyle == 1 && mRewardInfo.unlockCount <= 0) {
                // An unlock-style session with nothing left to unlock closes at once and sends no
                // request; the error code is reset to user cancel.
                errorCode = TubeRewardInfo.ERROR_USER_CANCEL
                errorMessage = "未解锁"
                mCallback?.onNeedClose(obtainRewardCallbackInfo())
                Logger.d(TAG, "startRequests: 未解锁，关闭广告")
                return
            }
            // The in-flight flag blocks re-entry; it is cleared only inside the coroutine after
            // the aggregation load returns, so a coroutine that throws or is cancelled before that leaves
            // it set.
            if (mIsRequesting) {
                Logger.d(TAG, "startRequests: 正在请求广告，忽略此次请求")
                return
            }
            // Order matters here: the in-flight flag is set first, then the show flag is cleared
            // so that errors before the next show report errorCode, and the counter tags this
            // request's monitor reports.
            mIsRequesting = true
            mHasCallShow = false
            mRequestCount++
            val config = getLoadConfig(false)
            //开始加载广告
            val mRewardInfoSportIds = config.scenes.map { it.adType.type }
            // The monitor receives the ad type of every scene in config order; false marks this as
            // a normal request rather than the post-verify preload.
            UnionRewardMonitor.reportRewardPreloadStart(mRewardInfoSportIds, false, mRequestCount)
            // 取消上一次Job
            jobCancel()

            // Each request gets a new scope on the main dispatcher with a SupervisorJob. Only its
            // Job is kept, so jobCancel and onDestroy can stop it; the work itself runs in
            // startRequestsCoroutine with this manager, the activity and the config.
            mAdLoadJob = CoroutineScope(Dispatchers.Main + SupervisorJob()).launch {
                startRequestsCoroutine(this@KMPRewardAdManager, activity, config)
            }
        } catch (e: Throwable) {
            // Anything thrown here, including from getLoadConfig, closes the session through a
            // runnable posted to the UI thread and is reported to the SDK exception channel.
            Logger.e(TAG, "startRequests: 启动请求异常", e)
            Utils.postOnUiThread(object : SafeRunnable() {
                override fun doTask() {
                    mCallback?.onNeedClose(obtainRewardCallbackInfo())
                }
            })
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Cancelling a null or finished job does nothing, and any throwable from cancel is swallowed,
     * so callers never need their own guard.
     */
    private fun jobCancel() {
        try {
            mAdLoadJob?.cancel()
        } catch (e: Throwable) {
        }
    }

    /**
     * 获取广告加载配置。
     * rewardStyle == 1 时只请求快手广告；否则使用广告位配置（无配置时按下发的联盟列表组装默认配置），
     * 并追加联盟广告场景。
     *
     * @param isWinnerEcpmAllActive true 时为激励验证后的预加载配置，不追加快手广告场景
     */
    fun getLoadConfig(isWinnerEcpmAllActive: Boolean): AggregationSceneConfig {
        // Unlock style returns before the position config is read, so the isWinnerEcpmAllActive
        // flag does not affect it: the post-verify preload for unlock style also contains
        // preferScene only.
        val isUnlock = mRewardInfo.rewardStyle == 1
        val sceneName = AggregationConfigManager.getRewardSceneName(mRewardInfo.posId.toString())
        // preferScene carries the tube id as an extra (0 when tubeInfo is null), the position id
        // and the per-type bid discount. It is appended last in the non-unlock path.
        val preferScene = AdScene()
                    .setAdType(AdType.KWAI)
                    .setAdStyle(AdStyle.REWARD)
                    .setUseCache(true)
                    .setExtra(mapOf("tubeId" to (mRewardInfo.tubeInfo?.tubeId ?: 0)))
                    .setPosId(mRewardInfo.posId.toString())
                    .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.KWAI.type))

        if (isUnlock) {//解锁剧集场景只请求快手广告
            val unLockConfig = AggregationSceneConfig(AdStyle.REWARD, AdSceneName.custom("reward_unlock"))
            unLockConfig.addScene(preferScene)
            return unLockConfig
        }

        // The scene name comes from the position id. A position config, when one exists, takes
        // precedence over the locally assembled default.
        val posConfig = AggregationConfigManager.getPosConfigs(AdStyle.REWARD, sceneName)
        //更新一下缓存数量
        if (posConfig != null) {
            val cacheSize = posConfig.cacheSize
            // Only a positive cacheSize updates the aggregation max cache size for the scene; a
            // value of zero or below leaves it unchanged.
            if (cacheSize > 0) {
                Logger.d(TAG, "begin update cache size:$cacheSize for key:$sceneName")
                NativeAdAggregationManager.setMaxCacheSize(
                    AdSceneName.custom(sceneName),
                    cacheSize)
            }
        }

        //联盟广告场景
        val unionFallback = AdScene()
            .setAdType(AdType.UNION)
            .setAdStyle(AdStyle.REWARD)
            .setUseCache(true)
            .setPosId(mRewardInfo.posId.toString())
            .setBidDiscount(AggregationConfigManager.getDiscountForAdType(AdType.UNION.type))

        // Fallback when there is no position config. Each union list entry named "ylh", "csj" or
        // "bqt" adds one scene, and other names are ignored. A null union list leaves the default
        // config empty and also skips the OPPO check.
        val config = posConfig ?: run {
            val defaultConfig = AggregationSceneConfig(AdStyle.REWARD, AdSceneName.REWARD_DEFAULT)
            val ecpmConfig: RewardAdConfig? =
                ConfigManagerSingle.getInstance().rewardConfig?.adConfig
            ecpmConfig?.unionList?.let { unionList ->
                unionList.forEach {
                    when (it.name) {
                        "ylh" -> defaultConfig.addScene(
                            AdScene()
                                .setAdType(AdType.YLH)
                                .setPosId("6197353774633990")
                                .setUseCache(true)
                                .setAdStyle(AdStyle.REWARD)
                        )

                        "csj" -> defaultConfig.addScene(
                            AdScene().setAdType(AdType.CSJ)
                                .setPosId(PositionId.CSJ_REWARD_NATIVE_POS_ID)
                                .setUseCache(true)
                                .setAdStyle(AdStyle.REWARD)
                        )

                        "bqt" -> defaultConfig.addScene(
                            AdScene()
                                .setAdType(AdType.BQT)
                                .setPosId("18251455")
                                .setUseCache(true)
                                .setAdStyle(AdStyle.REWARD)
                        )
                    }
                }

                // The OPPO scene is added only inside the union-list branch, and only when the
                // third-party API type equals AdType.OPPO.
                if (AggregationConfigManager.getThirdApiAdType() == AdType.OPPO.type)
                    defaultConfig.addScene(
                        AdScene()
                        .setAdType(AdType.OPPO)
                        .setPosId("3371888")
                        .setUseCache(true)
                        .setAdStyle(AdStyle.REWARD)
                        .setExtra(mutableMapOf("posType" to 64))
                    )
            }
            defaultConfig
        }
        // The union scene is appended after the configured scenes. Example: union list [ylh, csj]
        // with no position config gives YLH, CSJ, UNION, KWAI for a normal request and YLH, CSJ,
        // UNION for the preload.
        config.addScene(unionFallback)
        if (!isWinnerEcpmAllActive) config.addScene(preferScene)
        return config
    }

    /**
     * The listener captures this activity. onSeeOneMore re-requests with it and does not use the
     * weak reference.
     */
    private fun setRewardListener(rewardAd: RewardAd, baseKSFragmentActivity: BaseKSFragmentActivity) {
        Logger.d(TAG, "setRewardListener: 设置广告监听器")
        rewardAd.setRewardAdInteractionListener(object : RewardAdInteractionListenerAdapter() {

            override fun onAdClicked() {
                super.onAdClicked()
                Logger.d(TAG, "onAdClicked: 广告点击")
                // The click is reported under the type recorded at show time, not under the
                // listener's ad.
                UnionRewardMonitor.reportRewardClick(mWinnerType)
            }

            override fun onAdClose() {
                super.onAdClose()
                // Every close forwards a callback info built from the current fields, including
                // any verify data already stored.
                mCallback?.onAdClosed(obtainRewardCallbackInfo())
            }

            override fun onAdImpression() {
                super.onAdImpression()
                Logger.d(TAG, "onAdImpression: 广告曝光")
                // onAdShow can fire more than once for one ad: showRewardVideoAd, impression and
                // video start all call it.
                mCallback?.onAdShow()
            }

            override fun onPageDismiss() {
                super.onPageDismiss()
                Logger.d(TAG, "onPageDismiss: 页面关闭")
            }

            override fun onRewardVerify(extInfo: String, bidInfo: String) {
                try {
                    Logger.d(TAG, "onRewardVerify: 激励验证成功")
                    //回调埋点
                    UnionRewardMonitor.reportRewardDid(mWinnerType)
                    // The count is raised before hashing, so each verify in a session gives a
                    // different md session id.
                    rewardVerifyCount++
                    val sessionIdData = AppEnv.getDeviceId() + mSessionId + rewardVerifyCount + mLlsid + mCreativeId
                    // Stored so that every later callback info carries them; a non-empty bidInfo
                    // replaces the locally built bid info in obtainRewardCallbackInfo.
                    mExtInfo = extInfo
                    mActionBidInfo = bidInfo
                    mRewardInfo.setMdSessionId(Md5Util.md5(sessionIdData))
                    // The verify callback goes out before the preload starts, so a preload failure
                    // cannot delay it; a failure still ends in onNeedClose through the catch.
                    mCallback?.onRewardVerified(obtainRewardCallbackInfo())
                    //预加载
                    val loadConfig = getLoadConfig(true)
                    val mRewardInfoSportIds = loadConfig.scenes.map { it.adType.type }
                    mRequestCount++
                    UnionRewardMonitor.reportRewardPreloadStart(mRewardInfoSportIds, true, mRequestCount)
                    NativeAdAggregationManager.preloadAd(
                        PlatformContext(),
                        AdBudgetFilter.filterAdConfig(AdSceneName.REWARD_DEFAULT.sceneName, loadConfig))
                } catch (e: Throwable) {
                    ServiceProvider.reportSdkCaughtException(e)
                    Logger.e(TAG, "onRewardVerify: 激励验证成功时发生异常", e)
                    errorMessage = "onRewardVerify: 激励验证成功时发生异常"
                    mCallback?.onNeedClose(obtainRewardCallbackInfo())
                }
            }

            override fun onSeeOneMore(makeSeeOneMoreNoticeEnable: Boolean) {
                try {
                    Logger.d(TAG, "onSeeOneMore: 再看一个广告, isOnceAgain: $makeSeeOneMoreNoticeEnable")
                    // A new random request id is made for each see-one-more or switch and shared
                    // with the monitor, so later task requests and reports share it.
                    mRewardInfo.randomRequestId = UUID.randomUUID().toString()
                    UnionRewardMonitor.setRandomRequestId(mRewardInfo.randomRequestId)
                    // Both branches give a fresh request id, then request a new ad, unless "see
                    // one more" has nothing left to unlock; only the "see one more" branch moves
                    // the unlock counters and sets business id 6031 and item source 4, while the
                    // switch branch uses item source 3.
                    if (makeSeeOneMoreNoticeEnable){  //再看一个
                        mRewardInfo.businessId = 6031
                        mHasOnceAgain = true
                        // watchAnotherAd moves the unlock counters and may already call
                        // onNeedClose; the check below then stops before a second request is
                        // started.
                        watchAnotherAd()
                        // watchAnotherAd has already closed the session when nothing is left to unlock.
                        if (mRewardStyle == 1 && mRewardInfo.unlockCount <= 0) {
                            return
                        }
                        mCallback?.onWatchAnotherStart()
                        mRewardInfo.itemSource = 4//再看一个
                    }else{
                        mRewardInfo.itemSource = 3
                        mCallback?.onAdSwitchStart()
                    }
                    // Re-enters the normal request path. If the in-flight flag is still set, this
                    // call is ignored.
                    startRequests(baseKSFragmentActivity)
                } catch (e: Throwable) {
                    ServiceProvider.reportSdkCaughtException(e)
                    Logger.e(TAG, "onSeeOneMore: 再看一个广告时发生异常", e)
                    errorMessage = "onSeeOneMore: 再看一个广告时发生异常"
                    mCallback?.onNeedClose(obtainRewardCallbackInfo())
                }
            }

            override fun onVideoPlayStart() {
                Logger.d(TAG, "onVideoPlayStart: 视频播放开始")
                mCallback?.onAdShow()
            }
        })
    }


    /**
     * 上报聚合请求结果：竞价结果、优量汇竞价回传以及各广告源的请求结果。
     */
    internal fun reportLoadResult(adLoadResult: AdLoadResult) {
        try {
            // Only ads that report isValid take part in the ylh bidding reports; invalid ones are
            // still reported per source below.
            val adControlList = adLoadResult.loadInfos
                .filter { it.nativeAd.isValid() }
                .map { KMPRewardAdControl(it.nativeAd) }

            //有胜者时上报除首位外各广告源的竞价信息
            adLoadResult.winnerInfo?.nativeAd?.run {
                // Reports every load info except the first one, together with the winner's type.
                // An empty loadInfos list with a winner makes subList throw, and the outer catch
                // reports it.
                val roundMonitorData = adLoadResult.loadInfos.subList(1, adLoadResult.loadInfos.size).map{
                    val pointModel = UnionRewardBiddingInfo()
                    pointModel.adType = it.nativeAd.adScene.adType.type
                    pointModel.posId= it.nativeAd.adScene.posId
                    pointModel.ecpm = it.nativeAd.getEcpm()
                    pointModel.errorMsg = it.error?.errorMsg
                    pointModel
                }
                UnionRewardMonitor.reportRewardBiddingEnd(this.adScene.adType.type, roundMonitorData)
            }

            if (adControlList.isNotEmpty()) {
                // When ylh is first among the valid ads, its bid result is reported only if at
                // least one other valid ad exists.
                if (adControlList.first().getAdType() == AdType.YLH.type) {
                    // ylh 在首位
                    if (adControlList.size >= 2) {
                        RewardYlhBiddingHelper.reportYlhLoadCompleteBidResult(adControlList.toTypedArray(), adControlList.first())
                    }
                } else {
                    // ylh 在非首位
                    val otherControlList = adControlList.filter { a -> a.getAdType() != AdType.YLH.type }
                    if (otherControlList.size >= 2) {
                        adControlList.filter { it.getAdType() == AdType.YLH.type && it.isFirstBid() }
                            .forEach { RewardYlhBiddingHelper.reportYlhLoadCompleteBidResult(otherControlList.toTypedArray(), it) }
                    }
                }
            }

            // Each source is reported once: entries with an error are sent as 31 with their
            // message and code (0 when the code is null); the others are sent as 3 with no error.
            adLoadResult.loadInfos.forEach {
                if (it.error != null) {
                    UnionRewardMonitor.reportRewardRequestEnd(                                                 //请求响应
                        31, it.nativeAd.adScene.adType.type,                                                    //adType
                        it.error?.errorMsg, it.error?.errorCode ?: 0,                                          //错误类型
                        it.nativeAd.getLoadTime(), it.nativeAd.getEcpm()                                                 //loadTime,ecpm
                    )
                    // A failed ylh source also sends a bidding error report, but only when at
                    // least two valid ads exist.
                    if (it.nativeAd.adScene.adType == AdType.YLH) {                                           //ylh多轮Bidding结果
                        Logger.d(TAG, "bidding error err=${errorCode}")
                        if (adControlList.size >= 2) {
                            RewardYlhBiddingHelper.reportYlhLoadErrorAdResult(
                                errorCode,
                                adControlList.toTypedArray(),
                                KMPRewardAdControl(it.nativeAd)
                            )
                        }
                    }
                } else {
                    UnionRewardMonitor.reportRewardRequestEnd(3,                                                //请求响应
                        it.nativeAd.adScene.adType.type, null ,0,                                               //adType,错误类型
                        it.nativeAd.getLoadTime(), it.nativeAd.getEcpm())                                                 //loadTime，ecpm
                }
            }
        }catch (e:Throwable){
            ServiceProvider.reportSdkCaughtException(e)
        }
    }


    //请求胜出广告的激励任务信息，成功后在主线程回调 successCallback
    fun handleTaskRequest(
        ad: IBaseNativeAd,
        rewardAd: RewardAd,
        successCallback: () -> Unit
    ) {
        // 提取广告详细信息用于任务请求
        var appPackageName = ""
        var liveStreamId = ""
        var authorId: Long = 0L
        var creativeId: Long = 0L
        var campaignType = 0
        var ocpcActionType = 0
        var toKwaiUserId: Long = 0L

        try {
            // A safe cast: origin data of any other type gives null, and both branches then skip
            // extraction.
            val adResultData = ad.getOriginAdData() as? AdResultData
            if (rewardAd.adType == AdType.KWAI.type) {
                // 快手广告信息
                adResultData?.kwaiAdInfo?.run {
                    appPackageName = AdInfo2Helper.getAppPackageName(this)
                    authorId = AdInfo2Helper.getAuthorId(this)
                    liveStreamId = AdInfo2Helper.getLiveStreamId(this).toString()
                    creativeId = AdInfo2Helper.getCreativeId(this)
                    campaignType = AdInfo2Helper.getCampaignType(this)
                    toKwaiUserId = AdInfo2Helper.getToKwaiUserId(this)
                }
            } else if (rewardAd.adType == AdType.UNION.type) {
                // 联盟广告信息
                adResultData?.firstAdTemplate?.run {
                    appPackageName = AdInfoHelper.getAppPackageName(AdTemplateHelper.getAdInfo(this))
                    authorId = AdInfoHelper.getAuthorId(AdTemplateHelper.getAdInfo(this))
                    liveStreamId = AdInfoHelper.getLiveStreamId(AdTemplateHelper.getAdInfo(this))
                    creativeId = AdInfoHelper.getCreativeId(AdTemplateHelper.getAdInfo(this))
                    campaignType = AdInfoHelper.getCampaignType(AdTemplateHelper.getAdInfo(this))
                    ocpcActionType = AdInfoHelper.getOcpcActionType(AdTemplateHelper.getAdInfo(this))
                    toKwaiUserId = AdInfoHelper.getAuthorId(AdTemplateHelper.getAdInfo(this))
                }
            }
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
        // The task request combines session fields (link, position, token, business id, request
        // id) with the ad's ECPM, type and extracted details; mHasOnceAgain marks see-one-more
        // requests.
        TaskLoadManager.loadRewardInfo(
            TaskDetailParam.obtain()
                .setLinkUrl(mRewardInfo.linkUrl)
                .setOneMore(mHasOnceAgain)
                .setPosId(mRewardInfo.posId)
                .setTaskToken(mRewardInfo.taskToken)
                .setTaskId(mRewardInfo.businessId)
                .setSolt(rewardAd.getECPM())
                .setTraceRequestId(mRewardInfo.randomRequestId)
                .setBudgetSource(rewardAd.adType)
                .setPackageId(appPackageName)
                .setAuthorId(authorId)
                .setLiveStreamId(liveStreamId)
                .setCreativeId(creativeId)
                .setCampaignType(campaignType)
                .setOcpcActionType(ocpcActionType)
                .setToKwaiUserId(toKwaiUserId),
            object : RewardTaskRequestListener {
                // Both outcomes are posted to the UI thread through helper runnables; only the
                // success path receives successCallback.
                override fun onError(code: Int, msg: String) {
                    Utils.postOnUiThread(HandleTaskRequestOnError(this@KMPRewardAdManager))
                }

                override fun onSuccess(taskInfo: InspireTaskVo) {
                    Utils.postOnUiThread(HandleTaskRequestOnSuccess(taskInfo, this@KMPRewardAdManager, successCallback))
                }
            }
        )
    }

    // ==================== 渲染展示 ====================

    /**
     * 展示激励视频广告。
     * 通过 RewardAd.getFragment() 获取 Fragment → replace → 回调 Listener。
     *
     * @param activity    承载广告片段的页面
     */
    fun showRewardVideoAd(
        isFeedCache: Boolean,
        isShowRenderSuccess: Long,
        rewardVideoAd: RewardAd,
        activity: BaseKSFragmentActivity?
    ) {
        Logger.d(TAG, "showRewardVideoAd: 展示奖励视频广告")

        // 校验Activity状态
        if (activity == null || activity.isFinishing) {
            Logger.e(TAG, "showRewardVideoAd error, activity is null or finished")
            errorMessage = "showRewardVideoAd error, activity is null or finished"
            mCallback?.onNeedClose(obtainRewardCallbackInfo())
            return
        }
        // Set before the fragment is attached, so every later callback info, even on failure,
        // reports ERROR_USER_CANCEL.
        mHasCallShow = true

        // 保存广告信息用于 obtainRewardCallbackInfo 和上报
        mWinnerAdEcpm = rewardVideoAd.getECPM()
        mWinnerType = rewardVideoAd.adType
        mLlsid = rewardVideoAd.llsid
        mCreativeId = rewardVideoAd.creativeId
        mRewardFragment = rewardVideoAd.getFragment(mRewardInfo)
        mPhotoId = rewardVideoAd.photoId
        mRewardAd = rewardVideoAd

        // The listener is attached before the fragment is committed, so callbacks from the new
        // fragment reach this manager.
        setRewardListener(rewardVideoAd, activity)
        val fragment = rewardVideoAd.getFragment(mRewardInfo)
        mRewardFragment = fragment
        (fragment as? CommonRewardVideoFragment)?.updateTubeRewardInfo(mRewardInfo)

        // 替换广告展示至主容器
        AdAudioFocusHelper.getInstance(ServiceProvider.getContext()).restAudioFocusStatus(false)
        // commitAllowingStateLoss does not throw when the activity state is already saved, but the
        // transaction can then be lost on restore.
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.ksad_fragment_container, fragment)
            .commitAllowingStateLoss()
        Logger.d(TAG, "showRewardVideoAd: 替换广告片段")

        //上报广告展示
        try {
            // A reporting failure is only logged, so success and show callbacks still follow.
            UnionRewardMonitor.reportRewardShowEnd(
                mWinnerType,
                mWinnerAdEcpm,
                isShowRenderSuccess,
                isFeedCache,
                rewardVideoAd.ecpmDiscountMultiply,
                mRewardInfo
            )
        } catch (e: Throwable) {
            Logger.e(TAG, "showRewardVideoAd: 报告广告展示结束时发生异常")
        }

        // The load-success callback comes first, then the show callback.
        mCallback?.onAdLoadSuccess()
        mCallback?.onAdShow()
        Logger.d(TAG, "showRewardVideoAd: 广告加载成功")
    }

    // ==================== 再看一个 ====================

    /**
     * 再看一个广告：更新解锁数量与再看一个弹窗信息。
     */
    fun watchAnotherAd() {
        Logger.d(TAG, "watchAnotherAd: 再看一个广告")
        if (mRewardStyle == 1) {
            // 解锁剧集场景：累计已解锁数并重新计算本次和下次可解锁数量
            mRewardInfo.hasUnlockedCount = mRewardInfo.hasUnlockedCount + unlockCount
            maxUnlockEpisodeCount -= unlockCount
            unlockCount = minOf(mRewardInfo.seeOneMoreUnlockCount, maxUnlockEpisodeCount)
            seeOneMoreUnlockCount = minOf(
                (maxUnlockEpisodeCount - unlockCount),
                mRewardInfo.seeOneMoreUnlockCount
            )
            // With nothing left for a further round, the remaining count is set to -1 and then
            // decremented to -2, so canSeeOneMore becomes false. Example: max 3, unlock 2,
            // see-one-more 3 gives max 1, unlock 1 and next 0.
            if (seeOneMoreUnlockCount <= 0) {
                maxUnlockNumber = -1
            }
            maxUnlockNumber -= 1
            mRewardInfo.setCanSeeOneMore(maxUnlockNumber > 0)
            mRewardInfo.unlockCount = unlockCount
            mRewardInfo.seeOneMoreUnlockCount = seeOneMoreUnlockCount
            mRewardInfo.itemSource = 4
            // The dialog is shown only while a further round can unlock episodes; its count equals
            // the remaining "see one more" count.
            val info = WatchAnotherDialogInfo()
            info.needShowOnceAgainDialog = mRewardInfo.seeOneMoreUnlockCount > 0
            info.nextRewardAmount = 999
            info.showOnceAgainDialogCount = maxUnlockNumber
            mRewardInfo.watchAnotherDialogInfo = info
            try {
                Logger.i(
                    TAG, "再看一个处打点 " +
                            "第一次可以解锁的数量： $unlockCount " +
                            "最大可以解锁的数量： $maxUnlockEpisodeCount " +
                            "\n 在看一个的次数 ： $maxUnlockNumber " +
                            "在看一个可以解锁数量 $seeOneMoreUnlockCount " +
                            "是否可以再看一个 ${(maxUnlockEpisodeCount - unlockCount)}"
                )
            } catch (_: Throwable) {
            }
            // 没有可解锁的剧集时关闭
            if (mRewardInfo.unlockCount <= 0) {
                mCallback?.onNeedClose(obtainRewardCallbackInfo())
                return
            }
        } else if (mRewardStyle == 0) {
            mRewardInfo.itemSource = 4 // 再看一个
            // The popup info is keyed by the md session id from the last verify. The amount is
            // copied only when both the popup info and the dialog info exist.
            val seeAgainPopupInfo = GetSeeAgainDataManager.getInstance()
                .getPopupInfo(mRewardInfo.mdSessionId)
            val watchAnotherDialogInfo = mRewardInfo.watchAnotherDialogInfo
            if (watchAnotherDialogInfo != null && seeAgainPopupInfo != null) {
                mRewardInfo.amount = seeAgainPopupInfo.data.amount
            }
            // Each "see one more" uses one dialog showing, and the count is clamped so it never
            // goes below 0.
            if (watchAnotherDialogInfo != null && watchAnotherDialogInfo.needShowOnceAgainDialog) {
                Logger.d(
                    TAG,
                    "change before available count:" + mRewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount
                )
                mRewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount -= 1
                Logger.d(
                    TAG,
                    "change after available count:" + mRewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount
                )
                if (mRewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount <= 0) {
                    mRewardInfo.watchAnotherDialogInfo.showOnceAgainDialogCount = 0
                }
            }
        }
    }

    // ==================== 回调与数据 ====================

    /**
     * 构建 RewardCallbackInfo。
     * 从 KMPRewardAdManager 自身维护的字段直接组装。
     */
    fun obtainRewardCallbackInfo(): RewardCallbackInfo {
        // Bid info from the verify JSON is preferred; an empty string or a JSON parse failure
        // falls back to the locally built bid info.
        val bidInfo: RewardCallbackInfo.BidInfo? = if (TextUtils.isEmpty(mActionBidInfo)) {
            buildBidInfo()//竞价信息组装
        } else {
            try {
                RewardCallbackInfo.BidInfo().also { it.parseJson(JSONObject(mActionBidInfo)) }
            } catch (e: Exception) {
                buildBidInfo()
            }
        }

        val rewardCallbackInfo = RewardCallbackInfo.obtain()
            .setAdType(mWinnerType)
            .setRenderType(renderType)
            .setTaskSessionId(mRewardInfo.taskSessionId)
            .setSessionId(AppEnv.getDeviceId() + mRewardInfo.taskSessionId)
            .setTotalSuccessCount(rewardVerifyCount)
            .setErrorCode(if (mHasCallShow) TubeRewardInfo.ERROR_USER_CANCEL else errorCode)
            .setErrorMsg(errorMessage)
            .setLlsid(mLlsid)
            .setCreativeId(mCreativeId)
            .setRewardToken(mRewardInfo.rewardToken)
            .setPhotoId(mPhotoId)
            .setEcpm(mWinnerAdEcpm)
            .setExtInfo(mExtInfo)
            .setBidInfo(bidInfo)

        return rewardCallbackInfo
    }

    /**
     * 构建竞价信息：胜者与缓存中的有效广告按类型取最高出价，按出价降序排列。
     * */
    private fun buildBidInfo(): RewardCallbackInfo.BidInfo? {
        // The cache list is for the REWARD_COMMON scene name, not the scene used by the request.
        var cacheResult = AdCacheManager.getInstance().getCacheList(AdSceneName.REWARD_COMMON.sceneName)
        val cacheDesc = cacheResult.joinToString { "${it.adScene.adType.type}:${it.getEcpm()}" }
        Logger.d(TAG, "buildBidInfo: cache size=${cacheResult.size} items=[$cacheDesc]")
        // Without a winner this returns null, even if the cache holds ads.
        val winner = mAdLoadResult?.winnerInfo?.nativeAd ?: return null
        Logger.d(TAG, "buildBidInfo: winner = ecpm:${winner.getEcpm()} + adtype:${winner.adScene.adType.type}")


        val winnerSource = winner.adScene.adType.type
        // The winner joins the cache, invalid ads are dropped and the highest ECPM is kept per
        // type. Example: cache YLH 100, YLH 150, CSJ 80 plus winner UNION 120 gives YLH 150, UNION
        // 120, CSJ 80 after sorting.
        val finalCacheResult = cacheResult.toMutableList().also {
            it.add(winner) }.filter {  //只保留有效的广告
                    it.isValid()
                }.groupBy {//同类型的广告取最高出价
                    it.adScene.adType.type }
                 .map { it.value.maxByOrNull {  it.getEcpm() } }.mapNotNull { it }.toMutableList()

        cacheResult = finalCacheResult

        val sourceInfos = cacheResult
                    .sortedByDescending {
                        it.getEcpm() }
                    .map {
                        RewardCallbackInfo.SourceInfo()
                            .setName(it.adScene.adType.type)
                            .setScore(it.getEcpm())
                            .setPosId(it.adScene.posId)
                    }

        // winSource is always the winner's type, even when the winner was dropped as invalid or
        // another source scores higher.
        return RewardCallbackInfo.BidInfo()
                    .setWinSource(winnerSource)
                    .setSourceInfos(sourceInfos)

    }

    // ==================== 生命周期 ====================

    /**
     * 销毁时调用。
     */
    fun onDestroy() {
        Logger.d(TAG, "onDestroy: 销毁")
        // The close is reported with the winner type, which is 0 if nothing was shown; the
        // see-again cache is cleared, and login binding is released before the load job is
        // cancelled.
        UnionRewardMonitor.reportRewardClose(mWinnerType)
        GetSeeAgainDataManager.getInstance().clearCache()
        val loginComponent = ComponentsManager.get(LoginComponent::class.java) as LoginComponent
        loginComponent.unbindLoginAndAuth()
        jobCancel()
        mAdLoadJob = null
    }

    /**
     * 清理广告数据：从 RewardAdService 中移除当前广告。
     */
    fun removeRewardData() {
        Logger.d(TAG, "removeRewardData: 移除广告数据")
        // mRewardAd is null until showRewardVideoAd has run, so calling this earlier passes null
        // to removeAd.
        RewardAdService.getInstance().removeAd(mRewardAd)
    }

    /**
     * 获取当前展示的广告Fragment。
     */
    fun getRewardFragment(): BaseKSFragment? {
        // Returns null until showRewardVideoAd has run; after that it returns the last fragment
        // committed to the container.
        Logger.d(TAG, "getRewardFragment: 获取广告片段")
        return mRewardFragment
    }

    companion object {
        private const val TAG = "KMPRewardAdManager"
    }
}
