/*
 * Builds and sends commercial monitoring records for feed ads. Each report method fills an
 * AdFeedMonitorInfo message, wraps it in a KCReportItem with a category, event id, AD_FEED
 * business type and EXECUTION_BIZ_TIME statistic, and hands it to KCLogReporter.reportIfNeed.
 * Methods that take a DetailInfo start from getAdFeedCommonMsg, which copies the shared ad
 * identifiers, and then add the fields for one event; the server-load and TubeInfo methods fill
 * the message themselves. Several methods share one event id and differ only by the status number
 * they set. Every report method catches any Throwable and passes it to
 * ServiceProvider.reportSdkCaughtException rather than letting it propagate.
 */
package com.kwai.theater.component.feedAd.monitor

import android.os.SystemClock
import com.kwai.adclient.kscommerciallogger.model.APMType
import com.kwai.adclient.kscommerciallogger.model.BusinessType
import com.kwai.theater.component.feedAd.BuildConfig
import com.kwai.theater.component.model.response.helper.DetailInfoHelper
import com.kwai.theater.component.model.response.model.DetailInfo
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper
import com.kwai.theater.core.log.Logger
import com.kwai.theater.framework.core.commercial.CommercialAction
import com.kwai.theater.framework.core.commercial.KCLogReporter
import com.kwai.theater.framework.core.commercial.KCReportItem
import com.kwai.theater.framework.core.model.TubeInfo
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper
import com.kwai.theater.framework.core.service.ServiceProvider
import kotlin.jvm.JvmStatic

/**
 * A Kotlin object holding no mutable state; its only field is TAG, and each method builds a fresh
 * report from its arguments.
 */
object AdFeedMonitor {
    /**
     * Tag for the debug-only Logger.d lines, which run only when BuildConfig.isDevelopEnable is
     * set.
     */
    private const val TAG = "ADFeedMonitor"

    /**
     * Collects the fields every DetailInfo-based report shares and returns the message still open,
     * so callers can chain setStatus and event-specific setters onto it before passing it to
     * setReportMsg. materialType is derived rather than copied: it is 1 when
     * DetailInfoHelper.isTubeIaaAd is true for the ad, otherwise 0. JvmStatic lets Java callers
     * reach this and the other methods as static calls on AdFeedMonitor.
     */
    @JvmStatic
    fun getAdFeedCommonMsg(adTemplate: DetailInfo): AdFeedMonitorInfo {
        val info = AdFeedMonitorInfo.obtain()
        // The scene comes from SlideLogHelper.getPageName; reportServerLoadSuccess with a
        // DetailInfo overwrites it afterwards with the scene its caller passes.
        info.setInsertTubeId(DetailInfoHelper.getTubeId(adTemplate))
            .setPosId(DetailInfoHelper.getPosId(adTemplate))
            .setCreativeId(DetailInfoHelper.getFeedCreativeId(adTemplate))
            .setAdType(DetailInfoHelper.getAdType(adTemplate))
            .setContentType(adTemplate.contentType)
            .setScene(SlideLogHelper.getPageName(adTemplate))
            .setSessionId(adTemplate.sessionId)
            .setIsLive(DetailInfoHelper.isLiveAd(adTemplate))
            .setMaterialType(if (DetailInfoHelper.isTubeIaaAd(adTemplate)) 1 else 0)
        return info
    }

    /**
     * Sends an error-log record on the action bar event id with status 3, carrying the error code
     * and message. Here templateId, tkReaderScene and errorMsg may be null, unlike the start and
     * success reports, which take a non-null templateId.
     */
    @JvmStatic
    fun reportActionBarRenderFailed(
        adTemplate: DetailInfo,
        templateId: String?,
        tkReaderScene: String?,
        actionBarStyle: Int,
        isNative: Boolean,
        errorCode: Int,
        errorMsg: String?,
    ) {
        // The catch takes any Throwable, including errors raised by the helpers while they read
        // adTemplate, and reports it through ServiceProvider instead of passing it to the caller.
        try {
            KCLogReporter.reportIfNeed(
                KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(1.0).setEventId("ad_sdk_feed_actionbar_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(
                        getAdFeedCommonMsg(adTemplate).setStatus(3)
                            .setIsNative(isNative).setActionBarStyle(actionBarStyle)
                            .setTemplateId(templateId).setTkReaderScene(tkReaderScene)
                            .setErrorCode(errorCode).setErrorMsg(errorMsg)
                    )
            )
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Sends an APM record with status 1 on the action bar event id, with the same template id,
     * style and native-flag fields that the success and failure reports carry.
     */
    @JvmStatic
    fun reportActionBarRenderStart(
        adTemplate: DetailInfo,
        templateId: String,
        actionBarStyle: Int,
        isNative: Boolean,
    ) {
        try {
            KCLogReporter.reportIfNeed(
                KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0).setEventId("ad_sdk_feed_actionbar_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(
                        getAdFeedCommonMsg(adTemplate).setStatus(1)
                            .setIsNative(isNative).setActionBarStyle(actionBarStyle)
                            .setTemplateId(templateId)
                    )
            )
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Sends status 2 on the action bar event id, plus loadActionBarDurationMs. startTime must be a
     * SystemClock.elapsedRealtime reading; for example, a start of 10_000 with a current reading
     * of 10_350 gives 350 ms. A value taken from another clock gives a meaningless duration.
     */
    @JvmStatic
    fun reportActionBarRenderSucceed(
        adTemplate: DetailInfo,
        templateId: String,
        actionBarStyle: Int,
        isNative: Boolean,
        startTime: Long,
    ) {
        try {
            // elapsedRealtime is monotonic and keeps counting during deep sleep, so changes to the
            // wall clock do not affect the duration.
            val duration = SystemClock.elapsedRealtime() - startTime
            KCLogReporter.reportIfNeed(
                KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0).setEventId("ad_sdk_feed_actionbar_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(
                        getAdFeedCommonMsg(adTemplate).setStatus(2)
                            .setIsNative(isNative).setActionBarStyle(actionBarStyle)
                            .setTemplateId(templateId).setLoadActionBarDurationMs(duration)
                    )
            )
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Builds the real-show record only from getAdFeedCommonMsg and sets no status here, whereas
     * the TubeInfo overload below sets status 2 on the same event id.
     */
    @JvmStatic
    fun reportAdRealShow(adTemplate: DetailInfo) {
        try {
            val item = KCReportItem.obtain()
                .setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0)
                .setEventId("ad_feed_real_show_performance")
                .setBusinessType(BusinessType.AD_FEED)
                .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                .setReportMsg(getAdFeedCommonMsg(adTemplate))
            KCLogReporter.reportIfNeed(item)
            // The item is logged after reportIfNeed, so this debug line shows what was handed to
            // the reporter, not whether it was sent.
            if (BuildConfig.isDevelopEnable) Logger.d(TAG, "reportAdRealShow: $item")
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Sends status 3 on the video event id in the error-log category; errorMsg may be null and is
     * passed on as given.
     */
    @JvmStatic
    fun reportAdVideoPlayFailed(adTemplate: DetailInfo, errorMsg: String?, errorCode: Int) {
        try {
            KCLogReporter.reportIfNeed(
                KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(1.0).setEventId("ad_sdk_feed_video_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(
                        getAdFeedCommonMsg(adTemplate).setStatus(3)
                            .setErrorMsg(errorMsg).setErrorCode(errorCode)
                    )
            )
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Sends status 2 on the video event id, with enterToPlayAdDurationMs measured like the action
     * bar duration: the elapsedRealtime reading now minus the caller's startTime, e.g. 5_200 -
     * 4_000 = 1_200 ms.
     */
    @JvmStatic
    fun reportAdVideoPlaySucceed(adTemplate: DetailInfo, startTime: Long) {
        try {
            val duration = SystemClock.elapsedRealtime() - startTime
            KCLogReporter.reportIfNeed(
                KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0).setEventId("ad_sdk_feed_video_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(
                        getAdFeedCommonMsg(adTemplate).setStatus(2)
                            .setEnterToPlayAdDurationMs(duration)
                    )
            )
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Sends status 1 on the video event id with only the common fields; reportAdVideoPlaySucceed
     * and reportAdVideoPlayFailed send statuses 2 and 3 on the same id.
     */
    @JvmStatic
    fun reportAdVideoSlideEnter(adTemplate: DetailInfo) {
        try {
            KCLogReporter.reportIfNeed(
                KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0).setEventId("ad_sdk_feed_video_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(
                        getAdFeedCommonMsg(adTemplate).setStatus(1)
                    )
            )
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * The status is whatever the caller passes, unchecked, and isRecSlide is added to the common
     * fields; this is the only method here whose status is not fixed in code.
     */
    @JvmStatic
    fun reportClientInsertAd(adTemplate: DetailInfo, status: Int, isRecSlide: Boolean) {
        try {
            KCLogReporter.reportIfNeed(
                KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("ad_feed_client_insert_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(
                        getAdFeedCommonMsg(adTemplate).setStatus(status).setIsRecSlide(isRecSlide)
                    )
            )
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Sends status 4 on the action bar event id. Like the close and data-illegal reports, it uses
     * the error-log category and carries only the style and native flag, with no template id.
     */
    @JvmStatic
    fun reportConvertAdUserClicked(
        adTemplate: DetailInfo,
        actionBarStyle: Int,
        isNative: Boolean,
    ) {
        try {
            KCLogReporter.reportIfNeed(
                KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(1.0).setEventId("ad_sdk_feed_actionbar_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(
                        getAdFeedCommonMsg(adTemplate).setStatus(4)
                            .setIsNative(isNative).setActionBarStyle(actionBarStyle)
                    )
            )
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Sends status 5 on the action bar event id; otherwise it is built the same way as
     * reportConvertAdUserClicked.
     */
    @JvmStatic
    fun reportConvertAdUserClose(
        adTemplate: DetailInfo,
        actionBarStyle: Int,
        isNative: Boolean,
    ) {
        try {
            KCLogReporter.reportIfNeed(
                KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(1.0).setEventId("ad_sdk_feed_actionbar_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(
                        getAdFeedCommonMsg(adTemplate).setStatus(5)
                            .setIsNative(isNative).setActionBarStyle(actionBarStyle)
                    )
            )
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Sends status 6 on the action bar event id; the status is the only field that tells this
     * record apart from the click and close reports.
     */
    @JvmStatic
    fun reportDataIllegal(adTemplate: DetailInfo, actionBarStyle: Int, isNative: Boolean) {
        try {
            KCLogReporter.reportIfNeed(
                KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(1.0).setEventId("ad_sdk_feed_actionbar_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(
                        getAdFeedCommonMsg(adTemplate).setStatus(6)
                            .setIsNative(isNative).setActionBarStyle(actionBarStyle)
                    )
            )
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }


    /**
     * Sends status 1 on the realtime request event id, carrying only the common fields of
     * adTemplate.
     */
    @JvmStatic
    fun reportReplaceAdStart(adTemplate: DetailInfo) {
        try {
            KCLogReporter.reportIfNeed(
                KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("ad_feed_realtime_request_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(
                        getAdFeedCommonMsg(adTemplate).setStatus(1)
                    )
            )
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Sends status 2 on the realtime request event id, adding the caller's replaceAdType
     * unchanged.
     */
    @JvmStatic
    fun reportReplaceAdSuccess(adTemplate: DetailInfo, replaceAdType: Int) {
        try {
            KCLogReporter.reportIfNeed(
                KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("ad_feed_realtime_request_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(
                        getAdFeedCommonMsg(adTemplate).setStatus(2)
                            .setReplaceAdType(replaceAdType)
                    )
            )
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Takes no DetailInfo, so the message is built from a fresh AdFeedMonitorInfo rather than
     * getAdFeedCommonMsg. adType is fixed at 2 and status at 1, and only scene and insertTubeId
     * come from the caller.
     */
    @JvmStatic
    fun reportServerLoadStart(scene: String, insertTubeId: String) {
        try {
            val item = KCReportItem.obtain()
                .setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0)
                .setEventId("ad_feed_server_load_performance")
                .setBusinessType(BusinessType.AD_FEED)
                .setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(
                    AdFeedMonitorInfo.obtain().setStatus(1).setScene(scene)
                        .setAdType(2).setInsertTubeId(insertTubeId)
                )
            KCLogReporter.reportIfNeed(item)
            if (BuildConfig.isDevelopEnable) Logger.d(TAG, "reportServerLoadStart: $item")
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * TubeInfo overload. Because of the early return below, the hardcoded materialType 1 matches
     * the value getAdFeedCommonMsg derives for an ad that isTubeIaaAd accepts; the creative and
     * position ids come from TubeInfoHelper.getAdInfo2 instead of DetailInfoHelper.
     */
    @JvmStatic
    fun reportServerLoadSuccess(scene: String, tubeInfo: TubeInfo) {
        try {
            // 仅上报 IAA 广告
            if (!TubeInfoHelper.isTubeIaaAd(tubeInfo)) {
                return
            }
            // getAdInfo2 is called once for creativeId and once for posId. Any exception from it
            // or from adBaseInfo is caught below and reported through ServiceProvider, and then no
            // record is sent.
            val item = KCReportItem.obtain()
                .setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0)
                .setEventId("ad_feed_server_load_performance")
                .setBusinessType(BusinessType.AD_FEED)
                .setStatisticalType(APMType.EXECUTION_BIZ_TIME).setReportMsg(
                    AdFeedMonitorInfo.obtain().setInsertTubeId(tubeInfo.tubeId)
                        .setCreativeId(TubeInfoHelper.getAdInfo2(tubeInfo).adBaseInfo.creativeId)
                        .setPosId(TubeInfoHelper.getAdInfo2(tubeInfo).adBaseInfo.posId)
                        .setAdType(2).setContentType(4).setMaterialType(1)
                        .setStatus(2).setScene(scene)
                )
            KCLogReporter.reportIfNeed(item)
            if (BuildConfig.isDevelopEnable) Logger.d(TAG, "reportServerLoadSuccess: $item")
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * Carries only the response count, with adType 2, status 2 and the scene. It shares the server
     * load event id and status with reportServerLoadSuccess, so feedRespNum is the field that
     * marks these records.
     */
    @JvmStatic
    fun reportServerResponeFeedNum(scene: String, feedRespNum: Int) {
        try {
            val item = KCReportItem.obtain()
                .setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0)
                .setEventId("ad_feed_server_load_performance")
                .setBusinessType(BusinessType.AD_FEED)
                .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                .setReportMsg(AdFeedMonitorInfo.obtain().setAdType(2)
                    .setStatus(2).setScene(scene)
                    .setFeedRespNum(feedRespNum))
            KCLogReporter.reportIfNeed(item)
            if (BuildConfig.isDevelopEnable) Logger.d(TAG, "reportServerResponeFeedNum: $item")
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * TubeInfo overload. It fills the same identifiers and the same fixed adType 2, contentType 4,
     * materialType 1 and status 2 as the TubeInfo reportServerLoadSuccess, and, with no IAA check
     * of its own, reports whatever tube it is given.
     */
    @JvmStatic
    fun reportAdRealShow(pageScene: String, tubeInfo: TubeInfo) {
        try {
            val item = KCReportItem.obtain()
                .setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0)
                .setEventId("ad_feed_real_show_performance")
                .setBusinessType(BusinessType.AD_FEED)
                .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                .setReportMsg(
                    AdFeedMonitorInfo.obtain().setInsertTubeId(tubeInfo.tubeId)
                        .setCreativeId(TubeInfoHelper.getAdInfo2(tubeInfo).adBaseInfo.creativeId)
                        .setPosId(TubeInfoHelper.getAdInfo2(tubeInfo).adBaseInfo.posId)
                        .setAdType(2).setContentType(4).setMaterialType(1)
                        .setStatus(2).setScene(pageScene)
                )
            KCLogReporter.reportIfNeed(item)
            if (BuildConfig.isDevelopEnable) Logger.d(TAG, "reportAdRealShow: $item")
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }

    /**
     * DetailInfo overload. It starts from getAdFeedCommonMsg, sets status 2, then calls setScene
     * with the caller's scene, replacing the page name that getAdFeedCommonMsg put there.
     */
    @JvmStatic
    fun reportServerLoadSuccess(scene: String, adTemplate: DetailInfo) {
        try {
            val item = KCReportItem.obtain()
                .setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0)
                .setEventId("ad_feed_server_load_performance")
                .setBusinessType(BusinessType.AD_FEED)
                .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                .setReportMsg(
                    getAdFeedCommonMsg(adTemplate).setStatus(2)
                        .setScene(scene)
                )
            KCLogReporter.reportIfNeed(item)
            if (BuildConfig.isDevelopEnable) Logger.d(TAG, "reportServerLoadSuccess: $item")
        } catch (e: Throwable) {
            ServiceProvider.reportSdkCaughtException(e)
        }
    }
}
