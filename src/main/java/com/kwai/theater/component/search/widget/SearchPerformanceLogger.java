/*
 * Sends search performance events to the commercial log reporter. Each method builds a
 * SearchMonitorInfo with one status and its fields, wraps it with event id "search_performance",
 * sample rate 1.0 and the SEARCH log model, and reports it. Any Throwable is swallowed, so logging
 * cannot break the caller. Static fields link events: logResultShow and logHomeShow stamp a fresh
 * session id and start time that later result and home events read, so those show calls must come
 * first. Otherwise ids are null and durations are measured from time 0.
 */
package com.kwai.theater.component.search.widget;

import com.kwai.adclient.kscommerciallogger.model.CommercialLogModel;
import com.kwai.theater.framework.core.commercial.CommercialAction;
import com.kwai.theater.framework.core.commercial.CommercialLogBuilder;
import com.kwai.theater.framework.core.commercial.CommercialReporter;
import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;

import java.util.UUID;

public class SearchPerformanceLogger {

    /**
     * Stamped by logSugShow with the wall-clock time of the suggestion show.
     */
    public static long sugStartTime;
    /**
     * Stamped by logResultShow; logResultDataShow subtracts it to get its duration.
     */
    public static long resultStartTime;
    /**
     * Regenerated on each logResultShow and attached to result requests so they group under one
     * result page.
     */
    public static String resultSessionId;
    /**
     * Regenerated on each logHomeShow and attached to every home board and guess event.
     */
    public static String homeSessionId;
    /**
     * Regenerated on each logEnterStart.
     */
    public static String sessionId;

    /**
     * Stamped by logHomeShow; home board and guess events subtract it to get time since the home
     * page appeared.
     */
    public static long homeStartTime;

    /**
     * Uses only caller-supplied values, including its own sugId, so it does not depend on any
     * earlier show call.
     */
    public static void logSugRequest(int position, long startTime, long duration, String text, String sugId, int itemCount) {
        try {
            SearchMonitorInfo monitorInfo = new SearchMonitorInfo().setStatus(SearchMonitorInfo.Status.SUG_REQUEST)
                    .setPosition(position)
                    .setStartTime(startTime)
                    .setRequestDuration(duration)
                    .setKeyword(text)
                    .setSugSessionId(sugId)
                    .setItemCount(itemCount);
            CommercialReporter.report(CommercialLogBuilder.create()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("search_performance")
                    .setMessage(monitorInfo)
                    .setLogModel(CommercialLogModel.SEARCH));
        } catch (Throwable ignore) {

        }
    }

    public static void logSugShow() {
        try {
            // The time is stamped before reporting, so it is set even if the report throws.
            sugStartTime = System.currentTimeMillis();
            SearchMonitorInfo monitorInfo = new SearchMonitorInfo().setStatus(SearchMonitorInfo.Status.SUG_SHOW);
            CommercialReporter.report(CommercialLogBuilder.create()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("search_performance")
                    .setMessage(monitorInfo)
                    .setLogModel(CommercialLogModel.SEARCH));
        } catch (Throwable ignore) {

        }
    }

    /**
     * Reads resultSessionId from the latest logResultShow. keyword1 is stored as the request
     * status and also selects the log category.
     */
    public static void logResultRequest(int position, long startTime, long duration, String text, int itemCount, boolean success, String keyword1, String errorMsg, int errorCode) {
        try {
            CommercialBaseInfo monitorInfo = new SearchMonitorInfo().setStatus(SearchMonitorInfo.Status.RESULT_REQUEST)
                    .setPosition(position)
                    .setRequestDuration(duration)
                    .setKeyword(text)
                    .setStartTime(startTime)
                    .setResultSessionId(resultSessionId)
                    .setRequestStatus(keyword1)
                    .setSuccess(success)
                    .setItemCount(itemCount)
                    .setErrorCode(errorCode)
                    .setErrorMsg(errorMsg);
            CommercialReporter.report(CommercialLogBuilder.create()
                    .setCategory("FAIL".equals(keyword1) ? CommercialAction.Category.ad_client_error_log
                            : CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("search_performance")
                    .setMessage(monitorInfo)
                    .setLogModel(CommercialLogModel.SEARCH));
        } catch (Throwable ignore) {

        }
    }

    public static void logResultShow() {
        try {
            // A new id per result show separates requests from successive result pages.
            resultSessionId = String.valueOf(UUID.randomUUID());
            resultStartTime = System.currentTimeMillis();
            SearchMonitorInfo monitorInfo = new SearchMonitorInfo().setStatus(SearchMonitorInfo.Status.RESULT_SHOW);
            CommercialReporter.report(CommercialLogBuilder.create()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("search_performance")
                    .setMessage(monitorInfo)
                    .setLogModel(CommercialLogModel.SEARCH));
        } catch (Throwable ignore) {

        }
    }

    public static void logResultDataShow() {
        try {
            // Elapsed time since the result page showed; for example, shown at 1000 and data shown
            // at 1350 gives 350 ms.
            SearchMonitorInfo monitorInfo = new SearchMonitorInfo().setStatus(SearchMonitorInfo.Status.RESULT_DATA_SHOW)
                    .setDuration(System.currentTimeMillis() - resultStartTime);
            CommercialReporter.report(CommercialLogBuilder.create()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("search_performance")
                    .setMessage(monitorInfo)
                    .setLogModel(CommercialLogModel.SEARCH));
        } catch (Throwable ignore) {

        }
    }

    public static void logEnterStart() {
        try {
            // A new id is made per entry start.
            sessionId = String.valueOf(UUID.randomUUID());
            SearchMonitorInfo monitorInfo = new SearchMonitorInfo().setStatus(SearchMonitorInfo.Status.ENTER_START);
            CommercialReporter.report(CommercialLogBuilder.create()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("search_performance")
                    .setMessage(monitorInfo)
                    .setLogModel(CommercialLogModel.SEARCH));
        } catch (Throwable ignore) {

        }
    }


    public static void logEnterEnd(long duration) {
        try {
            // The duration is measured by the caller, not derived from any stored start time.
            SearchMonitorInfo monitorInfo = new SearchMonitorInfo().setDuration(duration)
                    .setStatus(SearchMonitorInfo.Status.ENTER_END);
            CommercialReporter.report(CommercialLogBuilder.create()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("search_performance")
                    .setMessage(monitorInfo)
                    .setLogModel(CommercialLogModel.SEARCH));
        } catch (Throwable ignore) {
        }
    }

    public static void logResultClick(String keyword, String id) {
        try {
            // Records which result was clicked for which keyword; it carries no session id.
            SearchMonitorInfo monitorInfo = new SearchMonitorInfo().setStatus(SearchMonitorInfo.Status.RESULT_CLICK).setKeyword(keyword).setTargetId(id);
            CommercialReporter.report(CommercialLogBuilder.create()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("search_performance")
                    .setMessage(monitorInfo)
                    .setLogModel(CommercialLogModel.SEARCH));
        } catch (Throwable ignore) {

        }
    }

    public static void logHotBoardClick(String id,String  position) {
        try {
            // The position string is stored as the click area.
            SearchMonitorInfo monitorInfo = new SearchMonitorInfo().setStatus(SearchMonitorInfo.Status.HOT_BOARD_CLICK)
                    .setTargetId(id).setClickArea(position);
            CommercialReporter.report(CommercialLogBuilder.create()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("search_performance")
                    .setMessage(monitorInfo)
                    .setLogModel(CommercialLogModel.SEARCH));
        } catch (Throwable ignore) {

        }
    }

    public static void logHomeShow() {
        try {
            // The id and start time are set before the report, so later home events link to this
            // show even if the report fails.
            homeSessionId = String.valueOf(UUID.randomUUID());
            homeStartTime = System.currentTimeMillis();
            SearchMonitorInfo monitorInfo = new SearchMonitorInfo().setStatus(SearchMonitorInfo.Status.HOME_SHOW)
                    .setHomeSessionId(homeSessionId);
            CommercialReporter.report(CommercialLogBuilder.create()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("search_performance")
                    .setMessage(monitorInfo)
                    .setLogModel(CommercialLogModel.SEARCH));
        } catch (Throwable ignore) {
        }
    }

    public static void logHomeBoardShow() {
        try {
            // Time from the home show to the board show; for example, home shown at 5000 and board
            // at 5400 gives 400 ms.
            SearchMonitorInfo monitorInfo = new SearchMonitorInfo().setStatus(SearchMonitorInfo.Status.HOME_BOARD_SHOW)
                    .setHomeSessionId(homeSessionId)
                    .setDuration(System.currentTimeMillis()-homeStartTime);
            CommercialReporter.report(CommercialLogBuilder.create()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("search_performance")
                    .setMessage(monitorInfo)
                    .setLogModel(CommercialLogModel.SEARCH));
        } catch (Throwable ignore) {
        }
    }

    public static void logHomeGuessRequest(long startTime, long duration, String requestStatus, String msg, int errorCode) {
        try {
            // Carries the caller's request duration but, unlike the board request, no time since
            // the home show.
            CommercialBaseInfo monitorInfo = new SearchMonitorInfo().setStatus(SearchMonitorInfo.Status.HOME_GUESS_REQUEST)
                    .setHomeSessionId(homeSessionId)
                    .setRequestDuration(duration)
                    .setRequestStatus(requestStatus)
                    .setStartTime(startTime)
                    .setErrorMsg(msg)
                    .setErrorCode(errorCode);
            CommercialReporter.report(CommercialLogBuilder.create()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("search_performance")
                    .setMessage(monitorInfo)
                    .setLogModel(CommercialLogModel.SEARCH));
        } catch (Throwable ignore) {
        }
    }
    public static void logHomeGuessShow() {
        try {
            // Measured from homeStartTime in the same way as the board show, so the two can be
            // compared within one home session.
            SearchMonitorInfo monitorInfo = new SearchMonitorInfo().setStatus(SearchMonitorInfo.Status.HOME_GUESS_SHOW)
                    .setHomeSessionId(homeSessionId)
                    .setDuration(System.currentTimeMillis()-homeStartTime);
            CommercialReporter.report(CommercialLogBuilder.create()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("search_performance")
                    .setMessage(monitorInfo)
                    .setLogModel(CommercialLogModel.SEARCH));
        } catch (Throwable ignore) {
        }
    }

    public static void logHomeBoardRequest(long startTime, long duration, String requestStatus,String  msg,int errorCode) {
        try {
            // Carries both the caller's request duration and the time elapsed since the home show;
            // for example, home shown at 5000 and this call at 5800 gives a duration of 800.
            CommercialBaseInfo monitorInfo = new SearchMonitorInfo().setStatus(SearchMonitorInfo.Status.HOME_BOARD_REQUEST)
                    .setHomeSessionId(homeSessionId)
                    .setRequestDuration(duration)
                    .setRequestStatus(requestStatus)
                    .setStartTime(startTime)
                    .setDuration(System.currentTimeMillis()-homeStartTime)
                    .setErrorMsg(msg)
                    .setErrorCode(errorCode);
            CommercialReporter.report(CommercialLogBuilder.create()
                    .setCategory(CommercialAction.Category.ad_client_apm_log)
                    .setSampleRate(1.0)
                    .setEventId("search_performance")
                    .setMessage(monitorInfo)
                    .setLogModel(CommercialLogModel.SEARCH));
        } catch (Throwable ignore) {
        }

    }
}
