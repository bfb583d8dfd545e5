/*
 * Sends splash-ad performance and error events to the commercial log reporter, with one static
 * method for each stage of loading, showing and interacting with a splash ad. Each method first
 * checks a PatchProxy hook and returns early if the hook claims the call. Otherwise it builds a
 * KCReportItem whose message is a UnionSplashInfo carrying the shared session id, a fixed or
 * caller-given status number and, in all but the config-set report, the current splash request
 * strategy from ConfigManagerSingle. Events are spread over three event IDs (load, show and common
 * performance) and two categories (APM log and error log), so a status number is only meaningful
 * together with its event ID. Two static fields carry state between calls: the session id,
 * replaced by initSessionId, and the has-call-show flag, written by setHasCallShow and read only
 * when a request success is reported.
 */
package com.kwai.theater.component.base.ad.union.monitor.splash;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.adclient.kscommerciallogger.model.APMType;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashBiddingInfo;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashInfo;
import com.kwai.theater.framework.config.config.ConfigManagerSingle;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;

import java.util.List;
import java.util.UUID;

/**
 * All members are static, so the two static fields below are the only state carried from one
 * report to the next.
 */
public class UnionSplashMonitor {
    /**
     * Written only by setHasCallShow and read only by the seven-argument
     * reportSplashRequestSuccess. It starts false and nothing here resets it, so a true value
     * stays until setHasCallShow(false) is called.
     */
    private static boolean sHasCallShow;
    /**
     * Set once when the class is initialised, so reports sent before any initSessionId call still
     * carry a random UUID. Each report reads this field at the moment it runs, so events sent
     * before and after initSessionId land in different sessions.
     */
    private static String splashSessionId = UUID.randomUUID().toString();

    /**
     * Never null: the field is assigned from UUID.randomUUID().toString() at class initialisation
     * and again only in initSessionId.
     */
    @NonNull
    public static String getSplashSessionId() {
        return splashSessionId;
    }
    /**
     * Starts a new session by replacing the shared id with a fresh random UUID. Reports made after
     * this call carry the new id, and those already sent keep the old one, because no report
     * stores the id ahead of time.
     */
    public static void initSessionId() {
        // When PatchProxy.applyVoid returns true, the method ends here and the id is left
        // unchanged. Each method in this class passes its own distinct key string to the hook.
        if (PatchProxy.applyVoid(null, UnionSplashMonitor.class, "2")) {
            return;
        }
        splashSessionId = UUID.randomUUID().toString();
    }

    /**
     * Sends status 6 on the load-performance event with only the session id and strategy attached.
     * No ad type, cache flag or launch type is included, so the event does not say which ad's
     * cache expired.
     */
    public static void reportAdCacheExpired() {
        if (PatchProxy.applyVoid(null, UnionSplashMonitor.class, "20")) {
            return;
        }
        // Catching Throwable covers failures in the config lookup, the builder chain and the
        // reporter alike. Nothing is logged in the catch, so a failed report leaves no trace and
        // the caller carries on.
        try {
            // getSplashRequestStrategy().toString() runs inside the try block, so a null strategy
            // would raise a NullPointerException here; the catch swallows it and the whole report
            // is dropped.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_load_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(6)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                    )
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * 出价广告预加载
     */
    public static void reportAdUnionSplashPreloadStart(List<Integer> unionAdIds, boolean isColdLaunch,
                                                       int adType, int renderType, int interactionType) {
        // The && short-circuits, so the argument array is built and the primitives are boxed only
        // when isSupport returns true. The other guards with many arguments use the same two-step
        // check.
        if (PatchProxy.isSupport(UnionSplashMonitor.class) && PatchProxy.applyVoid(new Object[]{unionAdIds,
                Boolean.valueOf(isColdLaunch), Integer.valueOf(adType), Integer.valueOf(renderType), Integer.valueOf(interactionType)},
                (Object) null, UnionSplashMonitor.class, "4")) {
            return;
        }
        // Delegates with isCache set to false. The six-argument overload then runs its own
        // PatchProxy check under a different key, so a hook on either key can intercept the call.
        reportAdUnionSplashPreloadStart(unionAdIds, isColdLaunch, adType, renderType, interactionType, false);
    }

    /**
     * 出价广告预加载
     */
    public static void reportAdUnionSplashPreloadStart(@NonNull List<Integer> unionAdIds,
                                                       boolean isColdLaunch,
                                                       int adType,
                                                       int renderType,
                                                       int interactionType,
                                                       boolean isCache) {
        // Sends status 2 on the load-performance event. Among the preload reports, this is the
        // only one that sends ad type, render type, interaction type and the cache flag along with
        // the union ad id list.
        if (PatchProxy.isSupport(UnionSplashMonitor.class) && PatchProxy.applyVoid(new Object[]{unionAdIds, Boolean.valueOf(isColdLaunch), Integer.valueOf(adType), Integer.valueOf(renderType), Integer.valueOf(interactionType), Boolean.valueOf(isCache)}, (Object) null, UnionSplashMonitor.class, "5")) {
            return;
        }
        try {
            // Status 2 is also sent by reportSdkInitCost and reportSplashShowStart, but under
            // other event IDs. Only the event ID and the status together identify the stage.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_load_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(2)
                            .setAdType(adType)
                            .setIsCache(isCache)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                            .setIsColdLaunch(isColdLaunch)
                            .setRenderType(renderType)
                            .setInteractionType(interactionType)
                            .setUnionAdInfos(unionAdIds)
                    )
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * 出价广告（聚合广告）展示成功
     */
    public static void reportAdUnionSplashShowSuccess(int cachedType,
                                                      boolean isColdLaunch,
                                                      @NonNull String requestId,
                                                      boolean isCache) {
        // Sent as status 4 on the show-performance event, while reportSplashShowSuccess sends
        // status 3 on the same event. Here cachedType is recorded as the ad type, and requestId
        // links this show to its request.
        if (PatchProxy.isSupport(UnionSplashMonitor.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(cachedType), Boolean.valueOf(isColdLaunch), requestId, Boolean.valueOf(isCache), (Object) null, UnionSplashMonitor.class, "14")) {
            return;
        }
        try {
            // Unlike reportSplashShowSuccess, this report sends no render type, interaction type
            // or bidding info. It adds only the request id and the cache flag.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_show_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setRequestId(requestId)
                            .setIsCache(isCache)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                            .setStatus(4)
                            .setIsColdLaunch(isColdLaunch)
                            .setAdType(cachedType))
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * Reports a timing on the common-performance event using whatever status the caller passes,
     * without checking it. The same event also receives the fixed statuses 1 (config set), 2 (SDK
     * init cost), 3 (click) and 4 (close), so a caller's value shares that number space.
     */
    public static void reportDuration(int status, int cachedType, @NonNull String adNetworkName, long duration) {
        if (PatchProxy.isSupport(UnionSplashMonitor.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(status), Integer.valueOf(cachedType), adNetworkName, Long.valueOf(duration), (Object) null, UnionSplashMonitor.class, "19")) {
            return;
        }
        try {
            // adNetworkName is stored in the posId field and duration in loadTime. For example,
            // reportDuration(7, 2, name, 350L) yields status 7, adType 2, posId name and loadTime
            // 350.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_common_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(status)
                            .setAdType(cachedType)
                            .setPosId(adNetworkName)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                            .setLoadTime(duration))
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * SDK初始化本身耗时
     */
    public static void reportSdkInitCost(String splashConfig, long startTime) {
        // This guard is a single PatchProxy call with no isSupport check in front; the hook
        // receives the config string and the long directly.
        if (PatchProxy.applyVoidObjectLong(UnionSplashMonitor.class, "18", (Object) null, splashConfig, startTime)) {
            return;
        }
        try {
            // startTime goes into loadTime unchanged, and nothing here subtracts it from the
            // current time. A caller passing 120 therefore reports a loadTime of exactly 120, sent
            // as status 2 on the common-performance event.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_common_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(2)
                            .setSplashConfig(splashConfig)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                            .setLoadTime(startTime)
                    )
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * 出价广告（聚合广告）的缓存加载失败
     * */
    public static void reportSplashCacheFill(boolean isColdLaunch) {
        // Sent in the error-log category with status 5 on the load-performance event, the same
        // category, status and event as reportSplashNoFill. Only the missing ad type, error code,
        // message and duration set the two apart.
        if (PatchProxy.applyVoidBoolean(UnionSplashMonitor.class, "10", (Object) null, isColdLaunch)) {
            return;
        }
        try {
            // isColdLaunch is the only caller value sent; the session id and strategy are the
            // shared context added to every report.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_load_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(5)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                            .setIsColdLaunch(isColdLaunch)
                    )
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * 开屏广告点击
     * */
    public static void reportSplashClick(int cachedType, boolean isColdLaunch, int renderType, int interactionType) {
        // Sends status 3 on the common-performance event. Unlike reportSplashClose, it also
        // records render type and interaction type.
        if (PatchProxy.isSupport(UnionSplashMonitor.class) && PatchProxy.applyVoidFourRefs(Integer.valueOf(cachedType), Boolean.valueOf(isColdLaunch), Integer.valueOf(renderType), Integer.valueOf(interactionType), (Object) null, UnionSplashMonitor.class, "16")) {
            return;
        }
        try {
            // cachedType goes into the adType field, as it does in the close, show-success and
            // request reports.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_common_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(3)
                            .setIsColdLaunch(isColdLaunch)
                            .setRenderType(renderType)
                            .setInteractionType(interactionType)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                            .setAdType(cachedType))
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * 开屏广告关闭
     */
    public static void reportSplashClose(int cachedType, boolean isColdLaunch) {
        // Unlike the methods with four or more arguments, this guard is a single call with no
        // isSupport check in front.
        if (PatchProxy.applyVoidIntBoolean(UnionSplashMonitor.class, "17", (Object) null, cachedType, isColdLaunch)) {
            return;
        }
        try {
            // Status 4 here is on the common-performance event. Status 4 is also used for request
            // failure on the load event and for union show success on the show event, so readers
            // must use the event ID to tell them apart.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_common_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(4)
                            .setIsColdLaunch(isColdLaunch)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                            .setAdType(cachedType))
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * 开屏配置设置
     * */
    public static void reportSplashConfigSet(String splashConfig) {
        // This is the only report that leaves out the splash request strategy, so it never calls
        // ConfigManagerSingle. It sends status 1 on the common-performance event, and the config
        // string is passed on without a null check.
        if (PatchProxy.applyVoidOneRefs(splashConfig, (Object) null, UnionSplashMonitor.class, "1")) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_common_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSplashConfig(splashConfig)
                            .setSessionId(splashSessionId)
                            .setStatus(1))
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * 标识开屏广告无填充
     * 埋点ID：xifan_splash_load_performance，参数：status=5 errorCode=参数2 errorMsg=参数3 loadDuration=参数5
     */
    public static void reportSplashNoFill(int adType, int errorCode, @NonNull String errorMsg, boolean isColdLaunch, long loadDuration) {
        // Adds ad type, error code, error message and load duration to the status-5 error event.
        // loadDuration is stored with setLoadDuration, which is a different setter from the
        // setLoadTime used by the common-performance timings.
        if (PatchProxy.isSupport(UnionSplashMonitor.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(adType), Integer.valueOf(errorCode), errorMsg, Boolean.valueOf(isColdLaunch), Long.valueOf(loadDuration)}, (Object) null, UnionSplashMonitor.class, "9")) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_load_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(5)
                            .setAdType(adType)
                            .setLoadDuration(loadDuration)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                            .setIsColdLaunch(isColdLaunch)
                            .setErrorCode(errorCode)
                            .setErrorMsg(errorMsg)
                    )
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * 标识开屏广告请求失败
     * 埋点ID：xifan_splash_load_performance，参数：status=4 requestTime=参数4
     */
    public static void reportSplashRequestFailed(int cachedType, int errorCode, String errorMsg, long requestTime, boolean isColdLaunch) {
        // Error-log report with status 4 on the load event. requestTime is stored with
        // setRequestTime, the same setter the success report uses, so failure and success timings
        // share one field name.
        if (PatchProxy.isSupport(UnionSplashMonitor.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(cachedType), Integer.valueOf(errorCode), errorMsg, Long.valueOf(requestTime), Boolean.valueOf(isColdLaunch)}, (Object) null, UnionSplashMonitor.class, "8")) {
            return;
        }
        try {
            // errorMsg has no nullness annotation here, unlike in reportSplashNoFill and
            // reportSplashShowFail, and it is passed to setErrorMsg as received.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_load_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(4)
                            .setAdType(cachedType)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                            .setRequestTime(requestTime)
                            .setIsColdLaunch(isColdLaunch)
                            .setErrorCode(errorCode)
                            .setErrorMsg(errorMsg)
                    )
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * 标识开屏广告请求成功
     * 埋点ID：xifan_splash_load_performance，参数：status=3 requestTime=参数2
     */
    public static void reportSplashRequestSuccess(int cachedType, long requestTime, long biddingEcpm, boolean isColdLaunch, @Nullable String playUrl, int renderType) {
        // Delegates with isCache set to false to the seven-argument overload, which runs its own
        // hook check under a different key before sending.
        if (PatchProxy.isSupport(UnionSplashMonitor.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(cachedType), Long.valueOf(requestTime), Long.valueOf(biddingEcpm), Boolean.valueOf(isColdLaunch), playUrl, Integer.valueOf(renderType)}, (Object) null, UnionSplashMonitor.class, "6")) {
            return;
        }
        reportSplashRequestSuccess(cachedType, requestTime, biddingEcpm, isColdLaunch, playUrl, renderType, false);
    }

    /**
     * 标识开屏广告请求成功
     * 埋点ID：xifan_splash_load_performance，参数：status=3 requestTime=参数2
     */
    public static void reportSplashRequestSuccess(int cachedType, long requestTime, long biddingEcpm, boolean isColdLaunch, @Nullable String playUrl, int renderType, boolean isCache) {
        // Sends status 3 on the load event. This is the only report that reads sHasCallShow, so it
        // sends whatever setHasCallShow last stored before this call, or false if setHasCallShow
        // was never called.
        if (PatchProxy.isSupport(UnionSplashMonitor.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(cachedType), Long.valueOf(requestTime), Long.valueOf(biddingEcpm), Boolean.valueOf(isColdLaunch), playUrl, Integer.valueOf(renderType), Boolean.valueOf(isCache)}, (Object) null, UnionSplashMonitor.class, "7")) {
            return;
        }
        try {
            // playUrl may be null, as annotated, and is passed to setVideoUrl as received.
            // biddingEcpm is sent as the long it arrives as, so 1500 stays 1500 with no scaling.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_load_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(3)
                            .setAdType(cachedType)
                            .setRequestTime(requestTime)
                            .setIsCache(isCache)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                            .setBiddingEcpm(biddingEcpm)
                            .setHasCallShow(sHasCallShow)
                            .setVideoUrl(playUrl)
                            .setRenderType(renderType)
                            .setIsColdLaunch(isColdLaunch)
                    )
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * 开屏展示机会
     */
    public static void reportSplashShowChance(boolean isColdLaunch, boolean hasPreload) {
        // Sends status 1 on the show event, the lowest of the show statuses 1 to 5 used in this
        // class. hasPreload is whatever the caller reports; nothing here checks it against the
        // preload reports.
        if (PatchProxy.applyVoidBooleanBoolean(UnionSplashMonitor.class, "11", (Object) null, isColdLaunch, hasPreload)) {
            return;
        }
        try {
            // Only the two caller flags plus the shared session id and strategy are sent; no ad
            // type is known at this point.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_show_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                            .setHasPreload(hasPreload)
                            .setStatus(1)
                            .setIsColdLaunch(isColdLaunch)
                    )
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * Error-log report with status 5 on the show event. cachedType is stored as the bidding winner
     * ad type rather than as adType, the same field reportSplashShowStart fills, and the config
     * string is attached.
     */
    public static void reportSplashShowFail(@NonNull String splashConfig, int cachedType, int errorCode, @NonNull String errorMsg, boolean isColdLaunch) {
        if (PatchProxy.isSupport(UnionSplashMonitor.class) && PatchProxy.applyVoid(new Object[]{splashConfig, Integer.valueOf(cachedType), Integer.valueOf(errorCode), errorMsg, Boolean.valueOf(isColdLaunch)}, (Object) null, UnionSplashMonitor.class, "15")) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_error_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_show_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSplashConfig(splashConfig)
                            .setBiddingWinnerAdType(cachedType)
                            .setSessionId(splashSessionId)
                            .setIsColdLaunch(isColdLaunch)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                            .setErrorCode(errorCode)
                            .setErrorMsg(errorMsg)
                            .setStatus(5))
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * Sends status 2 on the show event, recording which ad type won bidding and the per-bid info
     * list. The list is passed on without a null or empty check.
     */
    public static void reportSplashShowStart(int biddingWinnerAdType, List<UnionSplashBiddingInfo> bidInfo, boolean isColdLaunch) {
        // The guard uses applyVoidThreeRefs because there are exactly three arguments; the int and
        // boolean are boxed only after isSupport returns true.
        if (PatchProxy.isSupport(UnionSplashMonitor.class) && PatchProxy.applyVoidThreeRefs(Integer.valueOf(biddingWinnerAdType), bidInfo, Boolean.valueOf(isColdLaunch), (Object) null, UnionSplashMonitor.class, "12")) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_show_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(2)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                            .setBiddingWinnerAdType(biddingWinnerAdType)
                            .setIsColdLaunch(isColdLaunch)
                            .setBiddingInfo(bidInfo)
                    )
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * 开屏广告展示成功
     */
    public static void reportSplashShowSuccess(int cachedType, List<UnionSplashBiddingInfo> biddingInfo, boolean isColdLaunch, int renderType, int interactionType) {
        // Sends status 3 on the show event, with the ad type plus render type, interaction type
        // and bidding info. reportAdUnionSplashShowSuccess uses status 4 on the same event and
        // sends the request id and cache flag instead.
        if (PatchProxy.isSupport(UnionSplashMonitor.class) && PatchProxy.applyVoid(new Object[]{Integer.valueOf(cachedType), biddingInfo, Boolean.valueOf(isColdLaunch), Integer.valueOf(renderType), Integer.valueOf(interactionType)}, (Object) null, UnionSplashMonitor.class, "13")) {
            return;
        }
        try {
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_show_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(3)
                            .setAdType(cachedType)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                            .setIsColdLaunch(isColdLaunch)
                            .setRenderType(renderType)
                            .setInteractionType(interactionType)
                            .setBiddingInfo(biddingInfo)
                    )
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * 出价广告联盟广告预加载
     */
    public static void reportTotalSplashPreloadStart(List<Integer> unionAdIds, boolean isColdLaunch) {
        // Sends status 1 on the load event, one below the per-ad preload report's status 2. It
        // carries only the union ad id list and the launch type.
        if (PatchProxy.applyVoidObjectBoolean(UnionSplashMonitor.class, "3", (Object) null, unionAdIds, isColdLaunch)) {
            return;
        }
        try {
            // Uses the APM category like the other preload and success reports; only the
            // cache-fill, no-fill, request-failed and show-failed reports use the error-log
            // category.
            KCLogReporter.reportIfNeed(KCReportItem.obtain()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setReportLevel(1.0)
                    .setEventId("xifan_splash_load_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setSplashAdStrategy(ConfigManagerSingle.Companion.getInstance()
                                    .getSplashRequestStrategy().toString())
                            .setStatus(1)
                            .setIsColdLaunch(isColdLaunch)
                            .setUnionAdInfos(unionAdIds)
                    )
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME)
            );
        } catch (Throwable ignored) {
        }
    }

    /**
     * Has no PatchProxy guard, unlike every reporting method. The stored flag is included in each
     * later reportSplashRequestSuccess call until it is overwritten.
     */
    public static void setHasCallShow(boolean hasCallShow) {
        UnionSplashMonitor.sHasCallShow = hasCallShow;
    }
}
