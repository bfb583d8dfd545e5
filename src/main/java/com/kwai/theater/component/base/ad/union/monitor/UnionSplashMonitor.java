/*
 * Sends telemetry for splash ads served through external ad SDKs over two channels. Element events
 * for click, close, show, request and fill go through ConanLogReporter, and staged APM records go
 * through KCLogReporter, all under one category and event id and told apart by a fixed status
 * number. Every record carries the shared static splashSessionId, so events of one splash cycle
 * can be joined later. reportSplashPreloadStart replaces that id, so reports sent before it in a
 * cycle carry the previous cycle's id. Every method catches any Throwable, so a reporting failure
 * never reaches the caller.
 */
package com.kwai.theater.component.base.ad.union.monitor;

import com.kwai.adclient.kscommerciallogger.model.APMType;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashBiddingInfo;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.UnionSplashInfo;
import com.kwai.theater.component.model.conan.ConanLogReporter;
import com.kwai.theater.component.model.conan.model.ClickMetaData;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.model.conan.model.ShowMetaData;
import com.kwai.theater.component.model.conan.model.TaskMetaData;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;

import java.util.List;
import java.util.UUID;

public class UnionSplashMonitor {

    /**
     * Session id stamped on every report from this class; it is set once when the class loads and
     * replaced only in reportSplashPreloadStart, and all callers share it through this static
     * field.
     */
    private static String splashSessionId = UUID.randomUUID().toString();

    /**
     * Reports an external SDK click as a Conan click event named AD_EXTERNAL_SDK_CLICK;
     * biddingTokens is written into the posId field, and price does not appear in the event.
     */
    public static void reportAdClickEvent(String adSource, long ecpm, String biddingTokens, double price) {
        // Events without a positive ecpm are dropped before anything is built; for example, ecpm 0
        // returns here and nothing is logged.
        if (ecpm <= 0) {
            return;
        }
        // The whole build-and-log step sits inside a catch of Throwable, so a failure in the
        // builders or the reporter is discarded silently.
        try {
            ClickMetaData clickMetaData = ClickMetaData.obtain()
                    .setPageName("UNKNOWN")
                    .setElementName("AD_EXTERNAL_SDK_CLICK")
                    .setElementParams(ConanLogExpParam.obtain()
                            .setAdSource(adSource)
                            .setPosId(biddingTokens)
                            .setEcpm(ecpm)
                            .setSessionId(splashSessionId)
                            .build());
            ConanLogReporter.logClickEvent(clickMetaData);
        } catch (Throwable e) {
        }
    }

    /**
     * Reports an SDK close with the same fields and ecpm guard as a click, changing only the
     * element name to AD_EXTERNAL_SDK_CLOSE.
     */
    public static void reportAdCloseEvent(String adSource, long ecpm, String biddingTokens, double price) {
        if (ecpm <= 0) {
            return;
        }
        try {
            ClickMetaData clickMetaData = ClickMetaData.obtain()
                    .setPageName("UNKNOWN")
                    .setElementName("AD_EXTERNAL_SDK_CLOSE")
                    .setElementParams(ConanLogExpParam.obtain()
                            .setAdSource(adSource)
                            .setPosId(biddingTokens)
                            .setEcpm(ecpm)
                            .setSessionId(splashSessionId)
                            .build());

            // Close goes through the click channel, so the element name is the only thing that
            // separates it from a click downstream.
            ConanLogReporter.logClickEvent(clickMetaData);
        } catch (Throwable e) {

        }
    }

    /**
     * Records the outcome of an SDK ad request as a Conan task event whose status is resultCode.
     */
    public static void reportAdRequestTask(int resultCode, String adSource, String biddingToken,
                                           long ecpm) {
        // Unlike the show, click and close reports, there is no ecpm guard here, so a request
        // reported with ecpm 0 is still logged.
        try {
            TaskMetaData taskMetaData = TaskMetaData.obtain()
                    .setPageName("UNKNOWN")
                    .setStatus(resultCode)
                    .setElementName("AD_EXTERNAL_SDK_REQUEST")
                    .setElementParams(ConanLogExpParam.obtain()
                            .setAdSource(adSource)
                            .setPosId(biddingToken)
                            .setEcpm(ecpm)
                            .setSessionId(splashSessionId)
                            .build());
            ConanLogReporter.logTaskEvent(taskMetaData);
        } catch (Throwable e) {

        }
    }

    /**
     * Reports that an SDK ad was shown, through the element-show channel, under the same
     * positive-ecpm guard.
     */
    public static void reportAdShowEvent(String adSource, long ecpm, String biddingTokens, double price) {
        if (ecpm <= 0) {
            return;
        }
        try {
            ShowMetaData showMetaData = ShowMetaData.obtain()
                    .setPageName("UNKNOWN")
                    .setElementName("AD_EXTERNAL_SDK_SHOW")
                    .setElementParams(ConanLogExpParam.obtain()
                            .setAdSource(adSource)
                            .setPosId(biddingTokens)
                            .setEcpm(ecpm)
                            .setSessionId(splashSessionId)
                            .build());
            ConanLogReporter.logElementShowEvent(showMetaData);
        } catch (Throwable e) {

        }
    }

    /**
     * Logs a fill task named AD_EXTERNAL_SDK_FILL; unlike reportAdRequestTask it sets no status,
     * and it drops calls with ecpm not above 0.
     */
    public static void reportAdShowTask(String adSource, long ecpm, String biddingTokens, double price) {
        if (ecpm <= 0) {
            return;
        }
        try {
            TaskMetaData taskMetaData = TaskMetaData.obtain()
                    .setPageName("UNKNOWN")
                    .setElementName("AD_EXTERNAL_SDK_FILL")
                    .setElementParams(ConanLogExpParam.obtain()
                            .setAdSource(adSource)
                            .setPosId(biddingTokens)
                            .setEcpm(ecpm)
                            .setSessionId(splashSessionId)
                            .build());
            ConanLogReporter.logTaskEvent(taskMetaData);
        } catch (Throwable e) {

        }
    }

    /**
     * APM record with status 8 carrying the splash config string and the SDK init loadTime,
     * stamped with the current session id.
     */
    public static void reportSdkInitCost(String splashConfig, long loadTime) {
        try {
            KCReportItem kcReportItem = KCReportItem.obtain()
                    .setCategory("ad_client_apm_log")
                    .setReportLevel(1.0)
                    .setEventId("tube_splash_service_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(8)
                            .setSplashConfig(splashConfig)
                            .setLoadTime(loadTime))
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            // reportIfNeed decides whether the item is actually sent, so a call here does not
            // guarantee that a record goes out.
            KCLogReporter.reportIfNeed(kcReportItem);
        } catch (Throwable e) {

        }
    }

    /**
     * APM record with status 4 marking the end of bidding; desc is stored as the winner ad type
     * and the bidding list is attached as given.
     */
    public static void reportSplashBiddingEnd(int desc, List<UnionSplashBiddingInfo> biddingInfos) {
        try {
            KCReportItem kcReportItem = KCReportItem.obtain()
                    .setCategory("ad_client_apm_log")
                    .setReportLevel(1.0)
                    .setEventId("tube_splash_service_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(4)
                            .setBiddingWinnerAdType(desc)
                            .setBiddingInfo(biddingInfos))
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            KCLogReporter.reportIfNeed(kcReportItem);
        } catch (Throwable e) {

        }
    }

    /**
     * APM record with status 6 for a splash click, carrying only the ad type and the session id.
     */
    public static void reportSplashClick(int adType) {
        try {
            KCReportItem kcReportItem = KCReportItem.obtain()
                    .setCategory("ad_client_apm_log")
                    .setReportLevel(1.0)
                    .setEventId("tube_splash_service_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(6)
                            .setAdType(adType))
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            KCLogReporter.reportIfNeed(kcReportItem);
        } catch (Throwable e) {

        }
    }

    /**
     * APM record with status 7 for a splash close, built the same way as reportSplashClick except
     * for the status.
     */
    public static void reportSplashClose(int adType) {
        try {
            KCReportItem kcReportItem = KCReportItem.obtain()
                    .setCategory("ad_client_apm_log")
                    .setReportLevel(1.0)
                    .setEventId("tube_splash_service_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(7)
                            .setAdType(adType))
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            KCLogReporter.reportIfNeed(kcReportItem);
        } catch (Throwable e) {

        }
    }

    /**
     * APM record with status 1 carrying the splash config; it does not renew the session id, so
     * when called before reportSplashPreloadStart it carries the previous cycle's id.
     */
    public static void reportSplashConfigSet(String config) {
        try {
            KCReportItem kcReportItem = KCReportItem.obtain()
                    .setCategory("ad_client_apm_log")
                    .setReportLevel(1.0)
                    .setEventId("tube_splash_service_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSplashConfig(config)
                            .setSessionId(splashSessionId)
                            .setStatus(1))
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            KCLogReporter.reportIfNeed(kcReportItem);
        } catch (Throwable e) {

        }
    }

    /**
     * Starts a new splash cycle: it renews the session id and then sends an APM record with status
     * 2 listing the union ad infos.
     */
    public static void reportSplashPreloadStart(List<Integer> infos) {
        try {
            // The id is replaced before the item is built so that this record and every later
            // report in the cycle share the new value; the assignment is inside the try, but UUID
            // generation is not expected to throw.
            splashSessionId = UUID.randomUUID().toString();
            KCReportItem kcReportItem = KCReportItem.obtain()
                    .setCategory("ad_client_apm_log")
                    .setReportLevel(1.0)
                    .setEventId("tube_splash_service_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(2)
                            .setUnionAdInfos(infos))
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            KCLogReporter.reportIfNeed(kcReportItem);
        } catch (Throwable e) {

        }
    }

    /**
     * APM record for the end of one SDK request; unlike the other APM reports, the status comes
     * from the caller, and price is stored as the bidding ecpm.
     */
    public static void reportSplashRequestEnd(int status, int adType, String errorMsg, int errorCode, long requestTime, long price) {
        try {
            // requestTime, errorMsg and errorCode are copied as given, so one method covers both
            // success and failure outcomes, told apart only by the values the caller passes.
            KCReportItem kcReportItem = KCReportItem.obtain()
                    .setCategory("ad_client_apm_log")
                    .setReportLevel(1.0)
                    .setEventId("tube_splash_service_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(status)
                            .setAdType(adType)
                            .setRequestTime(requestTime)
                            .setBiddingEcpm(price)
                            .setErrorMsg(errorMsg)
                            .setErrorCode(errorCode))
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            KCLogReporter.reportIfNeed(kcReportItem);
        } catch (Throwable e) {
        }
    }

    /**
     * APM record with status 5 for the end of a splash show, carrying the ad type and the session
     * id.
     */
    public static void reportSplashShowEnd(int adType) {
        try {
            KCReportItem kcReportItem = KCReportItem.obtain()
                    .setCategory("ad_client_apm_log")
                    .setReportLevel(1.0)
                    .setEventId("tube_splash_service_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSessionId(splashSessionId)
                            .setStatus(5)
                            .setAdType(adType))
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            KCLogReporter.reportIfNeed(kcReportItem);
        } catch (Throwable e) {

        }
    }

    /**
     * APM record with status 9 for a failed splash show; adType is stored in the bidding-winner
     * field rather than in adType, so readers of this record must look there.
     */
    public static void reportSplashShowFail(String config, int adType) {
        try {
            KCReportItem kcReportItem = KCReportItem.obtain()
                    .setCategory("ad_client_apm_log")
                    .setReportLevel(1.0)
                    .setEventId("tube_splash_service_performance")
                    .setReportMsg(new UnionSplashInfo()
                            .setSplashConfig(config)
                            .setBiddingWinnerAdType(adType)
                            .setSessionId(splashSessionId)
                            .setStatus(9))
                    .setStatisticalType(APMType.EXECUTION_BIZ_TIME);
            KCLogReporter.reportIfNeed(kcReportItem);
        } catch (Throwable e) {

        }
    }
}
