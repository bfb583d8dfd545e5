/*
 * Builds and sends performance and error reports for feed ads. Each public static method fills an
 * AdFeedMonitorInfo message, wraps it in a KCReportItem with business type AD_FEED, statistical
 * type EXECUTION_BIZ_TIME and report level 0.1, and passes it to
 * KCLogReporter.Companion.reportIfNeed. Methods that take a DetailInfo start from
 * getAdFeedCommonMsg, which reads the shared ad fields, and then add a status number and
 * event-specific fields; the String and TubeInfo variants fill the message by hand with fixed ad,
 * content and material types. Every method first offers the call to PatchProxy and skips its body
 * when the proxy handles it. No state is kept between calls, and any Throwable raised inside the
 * reporting block goes to ServiceProvider.reportSdkCaughtException instead of reaching the caller.
 */
package com.kwai.theater.component.feedAd.monitor;

import android.os.SystemClock;

import com.kwai.adclient.kscommerciallogger.model.APMType;
import com.kwai.adclient.kscommerciallogger.model.BusinessType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.feedAd.BuildConfig;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.detail.photo.utils.SlideLogHelper;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.service.ServiceProvider;

import cv.Intrinsics;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Stateless holder of static report methods, grouped by event id. The actionbar event uses status
 * 1 to 6 (render start, succeed, failed, user clicked, user close, data illegal). The video event
 * uses 1 to 3 (slide enter, play succeed, play failed). The realtime request event uses 1 and 2
 * (replace start, replace success), and the server load event uses 1 for load start and 2 for the
 * two success methods and the feed count.
 */
public final class AdFeedMonitor {

    /**
     * Log tag used only by the debug Logger.d calls, which run when BuildConfig.isDevelopEnable is
     * true.
     */
    @NotNull
    private static final String TAG = "ADFeedMonitor";

    /**
     * Single instance, exposed for callers that reach the methods through an object; every method
     * is static and reads no instance field, so the instance carries no state.
     */
    @NotNull
    public static final AdFeedMonitor INSTANCE = new AdFeedMonitor();

    /**
     * Private so that INSTANCE stays the only instance.
     */
    private AdFeedMonitor() {
    }

    /**
     * Returns the message shared by every DetailInfo-based report, with tube id, pos id, creative
     * id, ad type, content type, scene, session id, live flag and material type filled in; callers
     * chain their own status and fields onto it.
     */
    @JvmStatic
    @NotNull
    public static final AdFeedMonitorInfo getAdFeedCommonMsg(@NotNull DetailInfo detailInfo) {
        // The proxy may supply the whole result; when it returns anything other than the
        // PatchProxyResult.class marker, that object is used as the message and nothing below
        // runs.
        Object patchResult = PatchProxy.applyOneRefs(
                detailInfo,
                null,
                AdFeedMonitor.class,
                "7"
        );
        // Comparing against the class object is how an unhandled call is told apart from a handled
        // one, since a handled call returns a real message instance.
        if (patchResult != PatchProxyResult.class) {
            return (AdFeedMonitorInfo) patchResult;
        }
        Intrinsics.p(detailInfo, "adTemplate");
        // The message comes from the companion's obtain factory and is never created with new
        // here.
        AdFeedMonitorInfo adFeedMonitorInfo = AdFeedMonitorInfo.Companion.obtain();
        // Every field is taken from DetailInfoHelper or from the DetailInfo fields, so a missing
        // value surfaces as whatever those helpers return.
        AdFeedMonitorInfo chainedInfo = adFeedMonitorInfo.setInsertTubeId(DetailInfoHelper.getTubeId(detailInfo))
                .setPosId(DetailInfoHelper.getPosId(detailInfo))
                .setCreativeId(DetailInfoHelper.getFeedCreativeId(detailInfo))
                .setAdType(DetailInfoHelper.getAdType(detailInfo))
                .setContentType(detailInfo.contentType);
        // The scene is the page name that SlideLogHelper derives from the DetailInfo; some callers
        // set the scene again afterwards.
        String pageName = SlideLogHelper.getPageName(detailInfo);
        Intrinsics.o(pageName, "getPageName(adTemplate)");
        // Material type is 1 when DetailInfoHelper.isTubeIaaAd is true and 0 otherwise.
        chainedInfo.setScene(pageName)
                .setSessionId(detailInfo.sessionId)
                .setIsLive(DetailInfoHelper.isLiveAd(detailInfo))
                .setMaterialType(DetailInfoHelper.isTubeIaaAd(detailInfo) ? 1 : 0);
        // Returns the object obtained from the factory, not the value returned by the setter
        // chain.
        return adFeedMonitorInfo;
    }

    /**
     * Reports an actionbar render failure with status 3 under the error-log category, carrying the
     * template, the reader scene, the style, the native flag and the error code and message.
     */
    @JvmStatic
    public static final void reportActionBarRenderFailed(
            @NotNull DetailInfo detailInfo,
            @Nullable String templateId,
            @Nullable String tkReaderScene,
            int actionBarStyle,
            boolean isNative,
            int errorCode,
            @Nullable String errorMsg
    ) {
        // isSupport is checked first, and the && short-circuits, so the argument array and the
        // boxed primitives are built only when the proxy is supported; the body is skipped when
        // applyVoid reports that it handled the call.
        if (PatchProxy.isSupport(AdFeedMonitor.class) && PatchProxy.applyVoid(
                new Object[]{
                        detailInfo,
                        templateId,
                        tkReaderScene,
                        Integer.valueOf(actionBarStyle),
                        Boolean.valueOf(isNative),
                        Integer.valueOf(errorCode),
                        errorMsg
                },
                null,
                AdFeedMonitor.class,
                "13"
        )) {
            return;
        }
        Intrinsics.p(detailInfo, "adTemplate");
        // The try block covers building and sending, so a failure in a helper, the factory or the
        // reporter is caught below and the render path of the caller continues.
        try {
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            // A null templateId is sent as an empty string, while tkReaderScene and errorMsg are
            // passed through unchanged and may be null.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_sdk_feed_actionbar_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(
                            getAdFeedCommonMsg(detailInfo).setStatus(3)
                                    .setIsNative(isNative)
                                    .setActionBarStyle(actionBarStyle)
                                    .setTemplateId(templateId != null ? templateId : "")
                                    .setTkReaderScene(tkReaderScene)
                                    .setErrorCode(errorCode)
                                    .setErrorMsg(errorMsg)
                    );
            Intrinsics.o(obtain, "obtain()\n          .setC\u2026Msg(errorMsg)\n          )");
            // reportIfNeed makes the final decision to send; this method does no filtering of its
            // own.
            companion.reportIfNeed(obtain);
        } catch (Throwable throwable) {
            // Catches Throwable, errors included, and hands it to the SDK exception reporter
            // instead of rethrowing it.
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports the start of an actionbar render with status 1; callers are expected to keep a start
     * time for the matching reportActionBarRenderSucceed call.
     */
    @JvmStatic
    public static final void reportActionBarRenderStart(
            @NotNull DetailInfo detailInfo,
            @Nullable String templateId,
            int actionBarStyle,
            boolean isNative
    ) {
        // Same guard as in the failure report, using the four-argument proxy entry so that no
        // array is built.
        if (PatchProxy.isSupport(AdFeedMonitor.class) && PatchProxy.applyVoidFourRefs(
                detailInfo,
                templateId,
                Integer.valueOf(actionBarStyle),
                Boolean.valueOf(isNative),
                null,
                AdFeedMonitor.class,
                "11"
        )) {
            return;
        }
        Intrinsics.p(detailInfo, "adTemplate");
        // Any failure is swallowed below so that monitoring cannot break rendering.
        try {
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            // Uses the APM category, unlike the failure report, and sends the same event id so
            // that start, success and failure can be matched on status 1, 2 and 3.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_sdk_feed_actionbar_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(
                            getAdFeedCommonMsg(detailInfo).setStatus(1)
                                    .setIsNative(isNative)
                                    .setActionBarStyle(actionBarStyle)
                                    .setTemplateId(templateId != null ? templateId : "")
                    );
            Intrinsics.o(obtain, "obtain()\n          .setC\u2026lateId ?: \"\")\n          )");
            // The item is passed on as built; the reporter decides whether to send it.
            companion.reportIfNeed(obtain);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports a finished actionbar render with status 2 and the elapsed render time in
     * milliseconds.
     */
    @JvmStatic
    public static final void reportActionBarRenderSucceed(
            @NotNull DetailInfo detailInfo,
            @Nullable String templateId,
            int actionBarStyle,
            boolean isNative,
            long startTime
    ) {
        // The array form of the proxy call is used here; the && keeps it from being built when
        // isSupport is false.
        if (PatchProxy.isSupport(AdFeedMonitor.class) && PatchProxy.applyVoid(
                new Object[]{
                        detailInfo,
                        templateId,
                        Integer.valueOf(actionBarStyle),
                        Boolean.valueOf(isNative),
                        Long.valueOf(startTime)
                },
                null,
                AdFeedMonitor.class,
                "12"
        )) {
            return;
        }
        Intrinsics.p(detailInfo, "adTemplate");
        try {
            // startTime must come from SystemClock.elapsedRealtime(), because it is subtracted
            // from that clock. For example, a start of 10000 and a current value of 10450 give 450
            // ms; a start time from another clock would give a meaningless or negative value.
            long duration = SystemClock.elapsedRealtime() - startTime;
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            // The duration goes into setLoadActionBarDurationMs, which separates this report from
            // the start and failure reports that share its event id.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_sdk_feed_actionbar_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(
                            getAdFeedCommonMsg(detailInfo).setStatus(2)
                                    .setIsNative(isNative)
                                    .setActionBarStyle(actionBarStyle)
                                    .setTemplateId(templateId != null ? templateId : "")
                                    .setLoadActionBarDurationMs(duration)
                    );
            Intrinsics.o(obtain, "obtain()\n          .setC\u2026nMs(duration)\n          )");
            // Sent even when the duration is zero or negative; nothing here checks its range.
            companion.reportIfNeed(obtain);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports that a DetailInfo-based feed ad was really shown, using only the common message, on
     * which this method sets no status.
     */
    @JvmStatic
    public static final void reportAdRealShow(@NotNull DetailInfo detailInfo) {
        // This overload calls the proxy without an isSupport check and returns early when the
        // proxy handles the call.
        if (PatchProxy.applyVoidOneRefs(
                detailInfo,
                null,
                AdFeedMonitor.class,
                "5"
        )) {
            return;
        }
        Intrinsics.p(detailInfo, "adTemplate");
        try {
            // The item is built before the reporter is fetched, so the same object can be sent and
            // then printed in the debug log below.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_feed_real_show_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(getAdFeedCommonMsg(detailInfo));
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            Intrinsics.o(obtain, "reportMsg");
            companion.reportIfNeed(obtain);
            // booleanValue() unboxes the build flag; the debug line only adds a log entry after
            // the report has already been passed on.
            if (BuildConfig.isDevelopEnable.booleanValue()) {
                // Logs the item through its toString, so the output shows whatever KCReportItem
                // chooses to print.
                Logger.d(TAG, "reportAdRealShow: " + obtain);
            }
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports a video play failure with status 3 under the error-log category, carrying the
     * caller's error message and code.
     */
    @JvmStatic
    public static final void reportAdVideoPlayFailed(
            @NotNull DetailInfo detailInfo,
            @Nullable String errorMsg,
            int errorCode
    ) {
        // The typed proxy entry takes the two objects and the int directly, so no boxing or array
        // is needed before the check.
        if (PatchProxy.applyVoidObjectObjectInt(
                AdFeedMonitor.class,
                "10",
                null,
                detailInfo,
                errorMsg,
                errorCode
        )) {
            return;
        }
        Intrinsics.p(detailInfo, "adTemplate");
        try {
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            // The status 3 here pairs with status 1 from reportAdVideoSlideEnter and status 2 from
            // reportAdVideoPlaySucceed under the same video event id.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_sdk_feed_video_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(
                            getAdFeedCommonMsg(detailInfo).setStatus(3)
                                    .setErrorMsg(errorMsg)
                                    .setErrorCode(errorCode)
                    );
            Intrinsics.o(obtain, "obtain()\n          .setC\u2026de(errorCode)\n          )");
            companion.reportIfNeed(obtain);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports successful video playback with status 2 and the time from entry to play, in
     * milliseconds.
     */
    @JvmStatic
    public static final void reportAdVideoPlaySucceed(@NotNull DetailInfo detailInfo, long startTime) {
        // The typed proxy entry with an object and a long avoids boxing startTime before the
        // check.
        if (PatchProxy.applyVoidObjectLong(
                AdFeedMonitor.class,
                "9",
                null,
                detailInfo,
                startTime
        )) {
            return;
        }
        Intrinsics.p(detailInfo, "adTemplate");
        try {
            // As with the actionbar success report, startTime must be an
            // SystemClock.elapsedRealtime() value; for example, 2000 at entry and 2300 now give
            // 300 ms.
            long duration = SystemClock.elapsedRealtime() - startTime;
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            // The duration is stored with setEnterToPlayAdDurationMs, the only field that sets
            // this report apart from the slide-enter report.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_sdk_feed_video_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(
                            getAdFeedCommonMsg(detailInfo).setStatus(2)
                                    .setEnterToPlayAdDurationMs(duration)
                    );
            Intrinsics.o(obtain, "obtain()\n          .setC\u2026nMs(duration)\n          )");
            companion.reportIfNeed(obtain);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports that the user slid onto a video ad, with status 1 and no fields beyond the common
     * message.
     */
    @JvmStatic
    public static final void reportAdVideoSlideEnter(@NotNull DetailInfo detailInfo) {
        // Returns early when the proxy handles the call; the proxy is asked before anything is
        // read from the DetailInfo.
        if (PatchProxy.applyVoidOneRefs(
                detailInfo,
                null,
                AdFeedMonitor.class,
                "8"
        )) {
            return;
        }
        Intrinsics.p(detailInfo, "adTemplate");
        try {
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            // Shares the video event id with the play reports, so status 1 marks entry and 2 or 3
            // the outcome.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_sdk_feed_video_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(getAdFeedCommonMsg(detailInfo).setStatus(1));
            Intrinsics.o(obtain, "obtain()\n          .setC\u2026_SLIDE_ENTER)\n          )");
            companion.reportIfNeed(obtain);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports a client-side ad insertion under its own event id, with the caller's status passed
     * through unchanged and a flag for the recommendation slide.
     */
    @JvmStatic
    public static final void reportClientInsertAd(
            @NotNull DetailInfo detailInfo,
            int status,
            boolean isRecSlide
    ) {
        // The typed proxy entry takes the int and the boolean directly, with no boxing.
        if (PatchProxy.applyVoidObjectIntBoolean(
                AdFeedMonitor.class,
                "19",
                null,
                detailInfo,
                status,
                isRecSlide
        )) {
            return;
        }
        Intrinsics.p(detailInfo, "adTemplate");
        try {
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            // The status is not checked or mapped here, so any int the caller passes reaches the
            // report as it is.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_feed_client_insert_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(
                            getAdFeedCommonMsg(detailInfo).setStatus(status)
                                    .setIsRecSlide(isRecSlide)
                    );
            Intrinsics.o(obtain, "obtain()\n          .setC\u2026e(isRecSlide)\n          )");
            companion.reportIfNeed(obtain);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports a user click on the ad's actionbar as status 4 under the actionbar event, with style
     * and native flag.
     */
    @JvmStatic
    public static final void reportConvertAdUserClicked(
            @NotNull DetailInfo detailInfo,
            int actionBarStyle,
            boolean isNative
    ) {
        // Returns early when the proxy handles the call, before the DetailInfo is read.
        if (PatchProxy.applyVoidObjectIntBoolean(
                AdFeedMonitor.class,
                "14",
                null,
                detailInfo,
                actionBarStyle,
                isNative
        )) {
            return;
        }
        Intrinsics.p(detailInfo, "adTemplate");
        try {
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            // This report is filed under the error-log category, the same as the render failure.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_sdk_feed_actionbar_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(
                            getAdFeedCommonMsg(detailInfo).setStatus(4)
                                    .setIsNative(isNative)
                                    .setActionBarStyle(actionBarStyle)
                    );
            Intrinsics.o(obtain, "obtain()\n          .setC\u2026tionBarStyle)\n          )");
            companion.reportIfNeed(obtain);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports that the user closed the ad's actionbar, as status 5 under the actionbar event.
     */
    @JvmStatic
    public static final void reportConvertAdUserClose(
            @NotNull DetailInfo detailInfo,
            int actionBarStyle,
            boolean isNative
    ) {
        // Same typed proxy guard as the click report, with its own proxy id.
        if (PatchProxy.applyVoidObjectIntBoolean(
                AdFeedMonitor.class,
                "15",
                null,
                detailInfo,
                actionBarStyle,
                isNative
        )) {
            return;
        }
        Intrinsics.p(detailInfo, "adTemplate");
        try {
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            // The message matches the click report except for the status value, so status is the
            // only field that tells the two apart.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_sdk_feed_actionbar_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(
                            getAdFeedCommonMsg(detailInfo).setStatus(5)
                                    .setIsNative(isNative)
                                    .setActionBarStyle(actionBarStyle)
                    );
            Intrinsics.o(obtain, "obtain()\n          .setC\u2026tionBarStyle)\n          )");
            companion.reportIfNeed(obtain);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports illegal ad data found while handling the actionbar, as status 6 under the actionbar
     * event.
     */
    @JvmStatic
    public static final void reportDataIllegal(
            @NotNull DetailInfo detailInfo,
            int actionBarStyle,
            boolean isNative
    ) {
        // Returns early when the proxy handles the call.
        if (PatchProxy.applyVoidObjectIntBoolean(
                AdFeedMonitor.class,
                "16",
                null,
                detailInfo,
                actionBarStyle,
                isNative
        )) {
            return;
        }
        Intrinsics.p(detailInfo, "adTemplate");
        try {
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            // Error-log category with style and native flag; the caller's data problem is not
            // described further in the message.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_sdk_feed_actionbar_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(
                            getAdFeedCommonMsg(detailInfo).setStatus(6)
                                    .setIsNative(isNative)
                                    .setActionBarStyle(actionBarStyle)
                    );
            Intrinsics.o(obtain, "obtain()\n          .setC\u2026tionBarStyle)\n          )");
            companion.reportIfNeed(obtain);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports the start of an ad replacement as status 1 under the realtime request event.
     */
    @JvmStatic
    public static final void reportReplaceAdStart(@NotNull DetailInfo detailInfo) {
        // Returns early when the proxy handles the call.
        if (PatchProxy.applyVoidOneRefs(
                detailInfo,
                null,
                AdFeedMonitor.class,
                "17"
        )) {
            return;
        }
        Intrinsics.p(detailInfo, "adTemplate");
        try {
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            // Only the common message and the status are sent; the type of replacement is known
            // only at success.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_feed_realtime_request_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(getAdFeedCommonMsg(detailInfo).setStatus(1));
            Intrinsics.o(obtain, "obtain()\n          .setC\u2026EPLACE_START)\n          )");
            companion.reportIfNeed(obtain);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports a finished ad replacement as status 2, with the caller's replacement type.
     */
    @JvmStatic
    public static final void reportReplaceAdSuccess(
            @NotNull DetailInfo detailInfo,
            int replaceAdType
    ) {
        // The typed proxy entry takes the int directly.
        if (PatchProxy.applyVoidObjectInt(
                AdFeedMonitor.class,
                "18",
                null,
                detailInfo,
                replaceAdType
        )) {
            return;
        }
        Intrinsics.p(detailInfo, "adTemplate");
        try {
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            // replaceAdType is passed through unchecked, so any int value the caller supplies is
            // reported.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_feed_realtime_request_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(
                            getAdFeedCommonMsg(detailInfo).setStatus(2)
                                    .setReplaceAdType(replaceAdType)
                    );
            Intrinsics.o(obtain, "obtain()\n          .setC\u2026eplaceAdType)\n          )");
            companion.reportIfNeed(obtain);
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports the start of a server load before any DetailInfo exists, so the message is built by
     * hand from the scene and the inserted tube id.
     */
    @JvmStatic
    public static final void reportServerLoadStart(
            @NotNull String scene,
            @NotNull String insertTubeId
    ) {
        // Returns early when the proxy handles the call, before the arguments are checked.
        if (PatchProxy.applyVoidTwoRefs(
                scene,
                insertTubeId,
                null,
                AdFeedMonitor.class,
                "1"
        )) {
            return;
        }
        Intrinsics.p(scene, "scene");
        Intrinsics.p(insertTubeId, "insertTubeId");
        try {
            // The ad type is fixed at 2 here and in the other hand-built messages, while the
            // DetailInfo-based reports read it from DetailInfoHelper.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_feed_server_load_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(
                            AdFeedMonitorInfo.Companion.obtain()
                                    .setStatus(1)
                                    .setScene(scene)
                                    .setAdType(2)
                                    .setInsertTubeId(insertTubeId)
                    );
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            Intrinsics.o(obtain, "reportMsg");
            companion.reportIfNeed(obtain);
            // The debug log runs only after reportIfNeed has returned without throwing.
            if (BuildConfig.isDevelopEnable.booleanValue()) {
                Logger.d(TAG, "reportServerLoadStart: " + obtain);
            }
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports a successful server load for a TubeInfo, but only when the tube is an IAA ad; for
     * any other tube, nothing is sent or logged.
     */
    @JvmStatic
    public static final void reportServerLoadSuccess(
            @NotNull String scene,
            @NotNull TubeInfo tubeInfo
    ) {
        // Returns early when the proxy handles the call.
        if (PatchProxy.applyVoidTwoRefs(
                scene,
                tubeInfo,
                null,
                AdFeedMonitor.class,
                "2"
        )) {
            return;
        }
        Intrinsics.p(scene, "scene");
        Intrinsics.p(tubeInfo, "tubeInfo");
        try {
            // When this check is false, the method ends without a report and without calling the
            // exception reporter.
            if (TubeInfoHelper.isTubeIaaAd(tubeInfo)) {
                // Creative and pos ids come from the ad base info returned by
                // TubeInfoHelper.getAdInfo2. Content type 4, material type 1, ad type 2 and status
                // 2 are fixed, matching the TubeInfo overload of reportAdRealShow.
                KCReportItem obtain = KCReportItem.obtain()
                        .setCategory(CommercialAction.Category.ad_client_apm_log)
                        .setReportLevel(0.1d)
                        .setEventId("ad_feed_server_load_performance")
                        .setBusinessType(BusinessType.AD_FEED)
                        .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                        .setReportMsg(
                                AdFeedMonitorInfo.Companion.obtain()
                                        .setInsertTubeId(tubeInfo.tubeId)
                                        .setCreativeId(TubeInfoHelper.getAdInfo2(tubeInfo).adBaseInfo.creativeId)
                                        .setPosId(TubeInfoHelper.getAdInfo2(tubeInfo).adBaseInfo.posId)
                                        .setAdType(2)
                                        .setContentType(4)
                                        .setMaterialType(1)
                                        .setStatus(2)
                                        .setScene(scene)
                        );
                KCLogReporter.Companion companion = KCLogReporter.Companion;
                Intrinsics.o(obtain, "reportMsg");
                companion.reportIfNeed(obtain);
                if (BuildConfig.isDevelopEnable.booleanValue()) {
                    Logger.d(TAG, "reportServerLoadSuccess: " + obtain);
                }
            }
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports how many feed items the server returned for a scene, as status 2 under the server
     * load event.
     */
    @JvmStatic
    public static final void reportServerResponeFeedNum(
            @NotNull String scene,
            int feedRespNum
    ) {
        // The typed proxy entry takes the scene and the int count directly.
        if (PatchProxy.applyVoidObjectInt(
                AdFeedMonitor.class,
                "4",
                null,
                scene,
                feedRespNum
        )) {
            return;
        }
        Intrinsics.p(scene, "scene");
        try {
            // The count is sent as given, so a value of zero is reported as well.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_feed_server_load_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(
                            AdFeedMonitorInfo.Companion.obtain()
                                    .setAdType(2)
                                    .setStatus(2)
                                    .setScene(scene)
                                    .setFeedRespNum(feedRespNum)
                    );
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            Intrinsics.o(obtain, "reportMsg");
            companion.reportIfNeed(obtain);
            if (BuildConfig.isDevelopEnable.booleanValue()) {
                Logger.d(TAG, "reportServerResponeFeedNum: " + obtain);
            }
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports a real show from a page scene and a TubeInfo, building the same fixed-type message
     * as the TubeInfo load-success report but under the real-show event id.
     */
    @JvmStatic
    public static final void reportAdRealShow(
            @NotNull String pageScene,
            @NotNull TubeInfo tubeInfo
    ) {
        // Returns early when the proxy handles the call.
        if (PatchProxy.applyVoidTwoRefs(
                pageScene,
                tubeInfo,
                null,
                AdFeedMonitor.class,
                "6"
        )) {
            return;
        }
        Intrinsics.p(pageScene, "pageScene");
        Intrinsics.p(tubeInfo, "tubeInfo");
        try {
            // Unlike the TubeInfo load-success report, this method has no IAA check, so every
            // TubeInfo passed in produces a report.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_feed_real_show_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(
                            AdFeedMonitorInfo.Companion.obtain()
                                    .setInsertTubeId(tubeInfo.tubeId)
                                    .setCreativeId(TubeInfoHelper.getAdInfo2(tubeInfo).adBaseInfo.creativeId)
                                    .setPosId(TubeInfoHelper.getAdInfo2(tubeInfo).adBaseInfo.posId)
                                    .setAdType(2)
                                    .setContentType(4)
                                    .setMaterialType(1)
                                    .setStatus(2)
                                    .setScene(pageScene)
                    );
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            Intrinsics.o(obtain, "reportMsg");
            companion.reportIfNeed(obtain);
            if (BuildConfig.isDevelopEnable.booleanValue()) {
                Logger.d(TAG, "reportAdRealShow: " + obtain);
            }
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }

    /**
     * Reports a successful server load for a DetailInfo as status 2 with the caller's scene.
     */
    @JvmStatic
    public static final void reportServerLoadSuccess(
            @NotNull String scene,
            @NotNull DetailInfo detailInfo
    ) {
        // Returns early when the proxy handles the call.
        if (PatchProxy.applyVoidTwoRefs(
                scene,
                detailInfo,
                null,
                AdFeedMonitor.class,
                "3"
        )) {
            return;
        }
        Intrinsics.p(scene, "scene");
        Intrinsics.p(detailInfo, "adTemplate");
        try {
            // getAdFeedCommonMsg has already set a scene from the page name, and setScene runs
            // after it; the calls must stay in this order for the caller's scene to be the last
            // one applied.
            KCReportItem obtain = KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(0.1d)
                    .setEventId("ad_feed_server_load_performance")
                    .setBusinessType(BusinessType.AD_FEED)
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
                    .setReportMsg(
                            getAdFeedCommonMsg(detailInfo).setStatus(2)
                                    .setScene(scene)
                    );
            KCLogReporter.Companion companion = KCLogReporter.Companion;
            Intrinsics.o(obtain, "reportMsg");
            companion.reportIfNeed(obtain);
            // Debug output goes under the same label as the TubeInfo overload, so the log line
            // alone does not tell the two apart.
            if (BuildConfig.isDevelopEnable.booleanValue()) {
                Logger.d(TAG, "reportServerLoadSuccess: " + obtain);
            }
        } catch (Throwable throwable) {
            ServiceProvider.reportSdkCaughtException(throwable);
        }
    }
}
