/*
 * Static reporting of search timing and click milestones. Each method builds a SearchMonitorInfo
 * tagged with a status and passes a KCReportItem with event id "search_performance" to
 * KCLogReporter.reportIfNeed. Static fields tie calls together: reportSearchHomeShow starts the
 * home session id and clock that the home board and guess reports read, and reportSearchResultShow
 * does the same for the result reports. Durations are now minus the stored start, so the start
 * call must come first; without it the start is 0 and the duration equals the current epoch time.
 * Every report catches Throwable, so a reporting failure never reaches the caller.
 */
package com.kwai.theater.component.search.widget;

import com.kwai.adclient.kscommerciallogger.model.APMType;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.KCLogReporter;
import com.kwai.theater.framework.core.commercial.KCReportItem;

import java.util.UUID;

public class SearchMonitor {
    /**
     * Written by reportSearchHomeShow; 0 until then.
     */
    public static long mHomeEnterTime;
    /**
     * Written by reportSearchResultShow and read by reportResultDataShow.
     */
    public static long mResultEnterTime;
    /**
     * Random UUID string created by reportSearchHomeShow; null until then. It is attached to the
     * HOME_BOARD and HOME_GUESS reports.
     */
    public static String mSearchHomeSessionId;
    /**
     * Created by reportSearchResultShow and attached to RESULT_REQUEST reports.
     */
    public static String mSearchResultSessionId;
    public static long mSugEnterTime;
    /**
     * Replaced with a new random UUID string on each reportSearchEnterStart call.
     */
    public static String searchSessionId;

    /**
     * The load duration is measured from the last reportSearchResultShow. For example, a result
     * shown at 1000 ms with data shown at 1450 ms reports 450.
     */
    public static void reportResultDataShow() {
        if (!PatchProxy.applyVoid(null, SearchMonitor.class, "12")) {
            try {
                KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("search_performance").setReportMsg(new SearchMonitorInfo().setStatus("RESULT_DATA_SHOW").setLoadDurationMs(System.currentTimeMillis() - mResultEnterTime)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
            } catch (Throwable ignored) {
                // monitoring is best effort
            }
        }
    }

    public static void reportResultRequest(int sugCount, long createDurationMs, long requestDurationMs, String searchWord, int dataSize, boolean isFirstPage, String requestStatus, String errorMsg, int errorCode) {
        // Because of short-circuit evaluation, the boxed argument array is only built when
        // PatchProxy.isSupport returns true.
        if (!(PatchProxy.isSupport(SearchMonitor.class) && PatchProxy.applyVoid(new Object[]{sugCount, createDurationMs, requestDurationMs, searchWord, dataSize, isFirstPage, requestStatus, errorMsg, errorCode}, null, SearchMonitor.class, "11"))) {
            try {
                // A status of "FAIL" sends the report to the error-log category. Any other value,
                // including null, goes to the APM log.
                KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory("FAIL".equals(requestStatus) ? CommercialAction.Category.ad_client_error_log : CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("search_performance").setReportMsg(new SearchMonitorInfo().setStatus("RESULT_REQUEST").setSugCount(sugCount).setRequestDurationMs(requestDurationMs).setSearchWord(searchWord).setCreateDurationMs(createDurationMs).setResultSessionId(mSearchResultSessionId).setRequestStatus(requestStatus).setIsFirstPage(isFirstPage).setDataSize(dataSize).setErrorCode(errorCode).setErrorMsg(errorMsg)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
            } catch (Throwable ignored) {
                // monitoring is best effort
            }
        }
    }

    /**
     * Unlike the other enter-related reports, the duration here comes from the caller instead of a
     * stored start time.
     */
    public static void reportSearchEnterEnd(long loadDurationMs) {
        if (!PatchProxy.applyVoidLong(SearchMonitor.class, "2", null, loadDurationMs)) {
            try {
                KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("search_performance").setReportMsg(new SearchMonitorInfo().setLoadDurationMs(loadDurationMs).setStatus("ENTER_END")).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
            } catch (Throwable ignored) {
                // monitoring is best effort
            }
        }
    }

    public static void reportSearchEnterStart() {
        if (!PatchProxy.applyVoid(null, SearchMonitor.class, "1")) {
            try {
                // A fresh session id is made on each search entry, but it is not placed in the
                // ENTER_START message itself.
                searchSessionId = String.valueOf(UUID.randomUUID());
                KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("search_performance").setReportMsg(new SearchMonitorInfo().setStatus("ENTER_START")).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
            } catch (Throwable ignored) {
                // monitoring is best effort
            }
        }
    }

    public static void reportSearchHomeBoardRequest(long createDurationMs, long requestDurationMs, String requestStatus, String errorMsg, int errorCode) {
        if (!(PatchProxy.isSupport(SearchMonitor.class) && PatchProxy.applyVoid(new Object[]{createDurationMs, requestDurationMs, requestStatus, errorMsg, errorCode}, null, SearchMonitor.class, "6"))) {
            try {
                // Sends both the caller's request duration and the time since home show. For
                // example, with home shown at 5000 ms and this report at 5800 ms, the load
                // duration is 800.
                KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("search_performance").setReportMsg(new SearchMonitorInfo().setStatus("HOME_BOARD_REQUEST").setHomeSessionId(mSearchHomeSessionId).setRequestDurationMs(requestDurationMs).setRequestStatus(requestStatus).setCreateDurationMs(createDurationMs).setLoadDurationMs(System.currentTimeMillis() - mHomeEnterTime).setErrorMsg(errorMsg).setErrorCode(errorCode)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
            } catch (Throwable ignored) {
                // monitoring is best effort
            }
        }
    }

    public static void reportSearchHomeBoardShow() {
        if (!PatchProxy.applyVoid(null, SearchMonitor.class, "7")) {
            try {
                KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("search_performance").setReportMsg(new SearchMonitorInfo().setStatus("HOME_BOARD_SHOW").setHomeSessionId(mSearchHomeSessionId).setLoadDurationMs(System.currentTimeMillis() - mHomeEnterTime)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
            } catch (Throwable ignored) {
                // monitoring is best effort
            }
        }
    }

    public static void reportSearchHomeGuessRequest(long createDurationMs, long requestDurationMs, String requestStatus, String errorMsg, int errorCode) {
        if (!(PatchProxy.isSupport(SearchMonitor.class) && PatchProxy.applyVoid(new Object[]{createDurationMs, requestDurationMs, requestStatus, errorMsg, errorCode}, null, SearchMonitor.class, "4"))) {
            try {
                // Unlike the board request, no time since home show is attached; only the caller's
                // durations are sent.
                KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("search_performance").setReportMsg(new SearchMonitorInfo().setStatus("HOME_GUESS_REQUEST").setHomeSessionId(mSearchHomeSessionId).setRequestDurationMs(requestDurationMs).setRequestStatus(requestStatus).setCreateDurationMs(createDurationMs).setErrorMsg(errorMsg).setErrorCode(errorCode)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
            } catch (Throwable ignored) {
                // monitoring is best effort
            }
        }
    }

    public static void reportSearchHomeGuessShow() {
        if (!PatchProxy.applyVoid(null, SearchMonitor.class, "5")) {
            try {
                // The load duration is the time since reportSearchHomeShow, and the session id is
                // the one that call created.
                KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("search_performance").setReportMsg(new SearchMonitorInfo().setStatus("HOME_GUESS_SHOW").setHomeSessionId(mSearchHomeSessionId).setLoadDurationMs(System.currentTimeMillis() - mHomeEnterTime)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
            } catch (Throwable ignored) {
                // monitoring is best effort
            }
        }
    }

    public static void reportSearchHomeShow() {
        if (!PatchProxy.applyVoid(null, SearchMonitor.class, "3")) {
            try {
                // The id and start time are set before reporting, so later home board and guess
                // reports in this visit share them. They are set again on each call.
                mSearchHomeSessionId = String.valueOf(UUID.randomUUID());
                mHomeEnterTime = System.currentTimeMillis();
                KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("search_performance").setReportMsg(new SearchMonitorInfo().setStatus("HOME_SHOW").setHomeSessionId(mSearchHomeSessionId)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
            } catch (Throwable ignored) {
                // monitoring is best effort
            }
        }
    }

    public static void reportSearchHotBoardClickAction(String clickWord, String clickArea) {
        if (!PatchProxy.applyVoidTwoRefs(clickWord, clickArea, null, SearchMonitor.class, "14")) {
            try {
                // Records which hot-board word was clicked and where; no duration or session is
                // attached.
                KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("search_performance").setReportMsg(new SearchMonitorInfo().setStatus("HOT_BOARD_CLICK").setClickWord(clickWord).setClickArea(clickArea)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
            } catch (Throwable ignored) {
                // monitoring is best effort
            }
        }
    }

    public static void reportSearchResultClickAction(String searchWord, String clickWord) {
        if (!PatchProxy.applyVoidTwoRefs(searchWord, clickWord, null, SearchMonitor.class, "13")) {
            try {
                // Pairs the query with the clicked word; no duration or session is attached.
                KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("search_performance").setReportMsg(new SearchMonitorInfo().setStatus("RESULT_CLICK").setSearchWord(searchWord).setClickWord(clickWord)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
            } catch (Throwable ignored) {
                // monitoring is best effort
            }
        }
    }

    public static void reportSearchResultShow() {
        if (!PatchProxy.applyVoid(null, SearchMonitor.class, "10")) {
            try {
                // Starts the result session that reportResultRequest and reportResultDataShow rely
                // on. The RESULT_SHOW message itself carries neither the id nor a duration.
                mSearchResultSessionId = String.valueOf(UUID.randomUUID());
                mResultEnterTime = System.currentTimeMillis();
                KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("search_performance").setReportMsg(new SearchMonitorInfo().setStatus("RESULT_SHOW")).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
            } catch (Throwable ignored) {
                // monitoring is best effort
            }
        }
    }

    public static void reportSearchSugShow() {
        if (!PatchProxy.applyVoid(null, SearchMonitor.class, "8")) {
            try {
                // Records when the suggestion page appeared, overwriting any earlier value.
                mSugEnterTime = System.currentTimeMillis();
                KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("search_performance").setReportMsg(new SearchMonitorInfo().setStatus("SUG_SHOW")).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
            } catch (Throwable ignored) {
                // monitoring is best effort
            }
        }
    }

    public static void reportSugRequest(int sugCount, long createDurationMs, long requestDurationMs, String searchWord, String sugSessionId, int dataSize) {
        if (!(PatchProxy.isSupport(SearchMonitor.class) && PatchProxy.applyVoid(new Object[]{sugCount, createDurationMs, requestDurationMs, searchWord, sugSessionId, dataSize}, null, SearchMonitor.class, "9"))) {
            try {
                // The suggestion session id comes from the caller rather than from static state,
                // and this report always uses the APM category.
                KCLogReporter.reportIfNeed(KCReportItem.obtain().setCategory(CommercialAction.Category.ad_client_apm_log).setReportLevel(1.0d).setEventId("search_performance").setReportMsg(new SearchMonitorInfo().setStatus("SUG_REQUEST").setSugCount(sugCount).setCreateDurationMs(createDurationMs).setRequestDurationMs(requestDurationMs).setSearchWord(searchWord).setSugSessionId(sugSessionId).setDataSize(dataSize)).setStatisticalType(APMType.EXECUTION_BIZ_TIME));
            } catch (Throwable ignored) {
                // monitoring is best effort
            }
        }
    }
}
