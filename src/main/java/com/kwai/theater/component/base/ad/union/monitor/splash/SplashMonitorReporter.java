/*
 * Sends splash monitoring logs through CommercialReporter. Each public report method builds a
 * fresh SplashMonitorData, stamps it with the shared static sessionId, and wraps it with a
 * category, a sample rate of 1.0, one of three event names (common, load or show performance) and
 * the SPLASH log model. Within one event name, the status field tells the report kinds apart. The
 * session id is created when the class initializes and changes only through resetSessionId or
 * direct assignment, so all reports between resets share one id. Each method catches and drops any
 * Throwable, so a failure while building or sending silently loses that report.
 */
package com.kwai.theater.component.base.ad.union.monitor.splash;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.adclient.kscommerciallogger.model.CommercialLogModel;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.SplashEventInfo;
import com.kwai.theater.component.base.ad.union.monitor.model.splash.SplashMonitorData;
import com.kwai.theater.framework.config.config.AppConfig;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.CommercialLogBuilder;
import com.kwai.theater.framework.core.commercial.CommercialReporter;

import java.util.List;
import java.util.UUID;

/**
 * Has only static members and no instance state, so callers use the class directly.
 */
public class SplashMonitorReporter {
    // 上报时写入 preload 字段
    public static boolean enabled;

    /**
     * A random UUID string made at class initialization. It is public and non-final, so it can
     * also be replaced by assignment. Every report reads it at call time.
     */
    @NonNull
    public static String sessionId = UUID.randomUUID().toString();

    /**
     * Returns the id current at call time, so after resetSessionId callers get the new value.
     */
    @NonNull
    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Replaces the id with a new random UUID. Reports built after this call carry the new id;
     * reports already sent keep the old one.
     */
    public static void resetSessionId() {
        SplashMonitorReporter.sessionId = UUID.randomUUID().toString();
    }

    /**
     * Only reportSplashLoadTimesFull, and through it reportSplashLoadTimes, reads this flag,
     * taking whatever value it holds at report time.
     */
    public static void setEnabled(final boolean newEnabled) {
        enabled = newEnabled;
    }

    /**
     * Sends status 1 under the common performance event, with requestId stored in extraMsg. It is
     * the only method that sets no page name, so it never touches AppConfig.
     */
    public static void reportSplashCommonStatus(final String requestId) {

        // Any Throwable from building or sending lands in the empty catch, so the caller never
        // sees an error and the report is simply dropped. Every other method here uses the same
        // pattern.
        try {
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_common_performance")
                            .setMessage(new SplashMonitorData()
                                    .setExtraMsg(requestId)
                                    .setSessionId(sessionId)
                                    .setStatus(1))
                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }

    /**
     * A common performance report whose status is the caller's success value and whose type is
     * isDownload. ideaId is stored as requestId and startTime as duration. For example, success 1
     * and isDownload 0 send status 1, type 0.
     */
    public static void reportSplashCommonPerf(final int success, final int isDownload, @NonNull final String ideaId,
                                              final long startTime) {

        try {
            // The page name is read from AppConfig.PAGE_CONFIG inside the try, so if that lookup
            // throws, the whole report is dropped rather than sent without a page.
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_common_performance")
                            .setMessage(new SplashMonitorData()
                                    .setSessionId(sessionId)
                                    .setStatus(success)
                                    .setType(isDownload)
                                    .setRequestId(ideaId)
                                    .setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())
                                    .setDuration(startTime)

                                    )
                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }

    /**
     * Common report with fixed status 2. The error text goes to extraMsg and startTime to
     * duration, alongside session id and page name.
     */
    public static void reportSplashCommonStr(final String error, final long startTime) {
        try {
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_common_performance")
                            .setMessage(new SplashMonitorData()
                                    .setSessionId(sessionId)
                                    .setStatus(2)
                                    .setExtraMsg(error)
                                    .setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())
                                    .setDuration(startTime)
                            )
                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }


    /**
     * Common report with status 3: isShow goes to clicked, retry and max go to retryCount and
     * maxCount, and isDownload goes to type.
     */
    public static void reportSplashCommonTimes(final int isDownload, final boolean isShow,
                                               final int retry, final int max) {

        try {
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_common_performance")
                            .setMessage(new SplashMonitorData()
                                    .setSessionId(sessionId)
                                    .setStatus(3)
                                    .setClicked(isShow)
                                    .setRetryCount(retry)
                                    .setMaxCount(max)
                                    .setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())
                                    .setType(isDownload)
                            )
                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }

    /**
     * Common report with status 4. It carries the same fields as reportSplashCommonTimes except
     * the retry and max counts.
     */
    public static void reportSplashCommonShow(final int isDownload, final boolean isShow) {

        try {
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_common_performance")
                            .setMessage(new SplashMonitorData()
                                    .setSessionId(sessionId)
                                    .setStatus(4)
                                    .setClicked(isShow)
                                    .setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())
                                    .setType(isDownload)
                            )
                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }


    /**
     * Load event report with status 6, the only status-6 report here, carrying just session id and
     * page name.
     */
    public static void reportSplashInitPerf() {
        try {
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_load_performance")
                            .setMessage(new SplashMonitorData().setSessionId(sessionId)
                                    .setStatus(6)
                                    .setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())

                            )
                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }

    //加载失败
    public static void reportSplashLoadFail(final boolean clicked) {
        // Load event report with status 5 that adds only the clicked flag. reportSplashLoadError
        // sends the same status and event, so only the extra fields it sets separate the two.
        try {
            // Uses ad_client_error_log, as do reportSplashLoadError, reportSplashLoadErrorCode and
            // reportSplashShowError; all other methods use ad_client_apm_log.
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_error_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_load_performance")
                            .setMessage(new SplashMonitorData().setSessionId(sessionId)
                                    .setStatus(5)
                                    .setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())
                                    .setClicked(clicked)
                            )
                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }

    /**
     * 加载失败
     */
    public static void reportSplashLoadError(final int success, final int errorCode, @NonNull final String str,
                                             final boolean clicked, final long startTime) {
        // Error-category load report with status 5. success goes to type and startTime to
        // startTime. errorCode and str go through setErrorCode and setErrorMsg, which
        // SplashMonitorData does not declare and so inherits from its base class.
        try {
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_error_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_load_performance")
                            .setMessage(new SplashMonitorData().setSessionId(sessionId)
                                    .setStatus(5)
                                    .setType(success)
                                    .setStartTime(startTime)
                                    .setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())
                                    .setClicked(clicked)
                                    .setErrorCode(errorCode)
                                    .setErrorMsg(str)

                            )
                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }

    /**
     失败上报
     */
    public static void reportSplashLoadErrorCode(final int success, final int errorCode, final String str, final long startTime,
                                                 final boolean click) {

        // Error-category load report with status 4. Unlike reportSplashLoadError, its startTime
        // argument is stored as costTime, so the two methods differ in both status and the timing
        // field they fill.
        try {
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_error_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_load_performance")
                            .setMessage(new SplashMonitorData().setSessionId(sessionId)
                                    .setStatus(4)
                                    .setType(success)
                                    .setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())
                                    .setCostTime(startTime)
                                    .setClicked(click)
                                    .setErrorCode(errorCode)
                                    .setErrorMsg(str))

                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }


    /**
     * Forwards to reportSplashLoadTimesFull with fromCache fixed to false.
     */
    public static void reportSplashLoadTimes(final int success, final long requestId, final long stime,
                                             final boolean click, @Nullable final String uuid, final int retry) {
        reportSplashLoadTimesFull(success, requestId, stime, click, uuid, retry, false);
    }

    /**
     * Status 3 load report with the widest field set. requestId (a long) becomes costTime, stime
     * becomes timestamp, uuid becomes pageUrl, and the static enabled flag becomes preload.
     * Example: reportSplashLoadTimes(1, 350, t, true, id, 2) sends type 1, costTime 350, timestamp
     * t, pageUrl id, retryCount 2, clicked true and fromCache false.
     */
    public static void reportSplashLoadTimesFull(final int success, final long requestId, final long stime,
                                                 final boolean click, @Nullable final String uuid, final int retry,
                                                 final boolean fromCache) {

        try {
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_load_performance")
                            .setMessage(new SplashMonitorData().setSessionId(sessionId)
                                    .setStatus(3)
                                    .setType(success)

                                    .setCostTime(requestId)
                                    .setFromCache(fromCache)
                                    .setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())
                                    .setTimestamp(stime)
                                    .setPreload(enabled)
                                    .setPageUrl(uuid)
                                    .setRetryCount(retry)
                                    .setClicked(click))

                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }

    /**
     * Show event report with status 1: isSuccess goes to success and isShow goes to clicked.
     */
    public static void reportSplashShowFlag(final boolean isShow, final boolean isSuccess) {
        try {
            CommercialReporter.report(CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_show_performance")
                            .setMessage(new SplashMonitorData()
                                    .setSessionId(sessionId)
                                    .setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())
                                    .setSuccess(isSuccess)
                                    .setStatus(1)
                                    .setClicked(isShow)
                            )
                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }

    /**
     * Show report with status 4, and the only method that sets sceneName. It also carries
     * fromCache, clicked and type.
     */
    public static void reportSplashShowStatus(final int type, final boolean clicked, @NonNull final String sceneName,
                                              final boolean fromCache) {
        try {
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_show_performance")
                            .setMessage(new SplashMonitorData()
                                    .setSessionId(sessionId)
                                    .setSceneName(sceneName)
                                    .setFromCache(fromCache)
                                    .setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())
                                    .setStatus(4)
                                    .setClicked(clicked)
                                    .setType(type)
                            )
                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }

    /**
     * Error-category show report with status 5. ideaTag goes to extraMsg, the int startTime to
     * playCount, requestId to the inherited error code, type to the error message, and isSucess to
     * clicked.
     */
    public static void reportSplashShowError(@NonNull final String ideaTag, final int startTime,
                                             final int requestId, @NonNull final String type,
                                             final boolean isSucess) {

        try {
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_error_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_show_performance")
                            .setMessage(new SplashMonitorData().setExtraMsg(ideaTag)
                                    .setPlayCount(startTime)
                                    .setSessionId(sessionId)
                                    .setClicked(isSucess)
                                    .setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())
                                    .setErrorCode(requestId)
                                    .setErrorMsg(type)
                                    .setStatus(5))
                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }


    /**
     * Show report with status 2 that stores pct as playCount and isSucess as clicked. The items
     * list reference is attached as given.
     */
    public static void reportSplashShowItems(final int pct, final List<SplashEventInfo> items, final boolean isSucess) {

        try {
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_show_performance")
                            .setMessage(new SplashMonitorData().setSessionId(sessionId)
                                    .setStatus(2)
                                    .setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())

                                    .setPlayCount(pct)
                                    .setClicked(isSucess)
                                    .setItems(items))
                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }


    /**
     * Show report with status 3: success goes to type and isSucess to clicked, along with the
     * retry and max counts and the event list.
     */
    public static void reportSplashShowTimes(final int success, final List<SplashEventInfo> items,
                                             final boolean isSucess, final int RetryCount, final int MaxCount) {

        try {
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_show_performance")
                            .setMessage(new SplashMonitorData().setSessionId(sessionId)
                                    .setStatus(3)
                                    .setType(success)
                                    .setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())

                                    .setClicked(isSucess)
                                    .setRetryCount(RetryCount)
                                    .setMaxCount(MaxCount)
                                    .setItems(items))
                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }

    /**
     * Load report with status 1 that carries the tag id list and isSucess as clicked.
     */
    public static void reportSplashLoadTags(final List<Integer> idealTags, final boolean isSucess) {

        try {
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_load_performance")
                            .setMessage(new SplashMonitorData().setSessionId(sessionId).
                                    setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())
                                    .setStatus(1)

                                    .setClicked(isSucess)
                                    .setTagIds(idealTags))
                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }


    /**
     * Load report with status 2 that carries type, fromCache, the retry and max counts, and the
     * tag list. isSucess goes to clicked.
     */
    public static void reportSplashLoad(@NonNull final List<Integer> idealTags, final boolean isSucess,
                                        final int type, final int retry, final int max, final boolean fromCache) {

        try {
            CommercialReporter.report(
                    CommercialLogBuilder.create()
                            .setCategory(CommercialAction.Category.ad_client_apm_log)
                            .setSampleRate(1.0)
                            .setEventName("xifan_splash_load_performance")
                            .setMessage(new SplashMonitorData().setSessionId(sessionId).
                                    setStatus(2)
                                    .setType(type)
                                    .setFromCache(fromCache)
                                    .setPageName(AppConfig.PAGE_CONFIG.getValue().getPage().toString())

                                    .setClicked(isSucess)
                                    .setRetryCount(retry)
                                    .setMaxCount(max)
                                    .setTagIds(idealTags))
                            .setLogModel(CommercialLogModel.SPLASH));
        } catch (Throwable t) {

        }
    }


    /**
     * Forwards to reportSplashLoad with fromCache fixed to false. adTypeList fills tagIds and
     * loadType fills type.
     */
    public static void reportSplashLoadWithList(final List<Integer> adTypeList, final boolean success, final int loadType, int retryCount, int maxCount) {
        reportSplashLoad(adTypeList, success, loadType, retryCount, maxCount, false);
    }

}
