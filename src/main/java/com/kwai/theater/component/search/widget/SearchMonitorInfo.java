/*
 * Holds one search-monitoring report as public fields for session ids, words, durations, paging
 * and status, and extends BaseKCReportMsg. Callers fill it through setters that each return the
 * same instance, so one expression builds the whole report. The nested annotation types hold the
 * string constants expected for status, clickArea and requestStatus.
 */
package com.kwai.theater.component.search.widget;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@KsJson
public class SearchMonitorInfo extends BaseKCReportMsg {
    public String clickArea;

    public String clickWord;

    public long createDurationMs;

    public int dataSize;

    public String homeSessionId;

    public boolean isFirstPage;

    public long loadDurationMs;

    public int pCursor;

    public long requestDurationMs;

    public String requestStatus;

    public String resultSessionId;

    public String searchWord;

    /**
     * Copied from the static SearchMonitor.searchSessionId when the instance is constructed, so
     * changing that static later does not update reports already built.
     */
    public String sessionId = SearchMonitor.searchSessionId;

    public String status;

    public int sugCount;

    public String sugSessionId;

    /**
     * Each setter assigns one field and returns this, e.g. new
     * SearchMonitorInfo().setStatus(Status.SUG_SHOW).setSugCount(3) yields one instance with both
     * fields set.
     */
    public SearchMonitorInfo setClickArea(String clickArea) {
        this.clickArea = clickArea;
        return this;
    }

    public SearchMonitorInfo setClickWord(String clickWord) {
        this.clickWord = clickWord;
        return this;
    }

    public SearchMonitorInfo setCreateDurationMs(long createDurationMs) {
        this.createDurationMs = createDurationMs;
        return this;
    }

    public SearchMonitorInfo setDataSize(int dataSize) {
        this.dataSize = dataSize;
        return this;
    }

    public SearchMonitorInfo setHomeSessionId(String homeSessionId) {
        this.homeSessionId = homeSessionId;
        return this;
    }

    /**
     * The parameter is stored in isFirstPage despite its different name.
     */
    public SearchMonitorInfo setIsFirstPage(boolean rawPage) {
        this.isFirstPage = rawPage;
        return this;
    }

    public SearchMonitorInfo setLoadDurationMs(long loadDurationMs) {
        this.loadDurationMs = loadDurationMs;
        return this;
    }

    public SearchMonitorInfo setPCursor(int pCursor) {
        this.pCursor = pCursor;
        return this;
    }

    public SearchMonitorInfo setRequestDurationMs(long requestDurationMs) {
        this.requestDurationMs = requestDurationMs;
        return this;
    }

    public SearchMonitorInfo setRequestStatus(String requestStatus) {
        this.requestStatus = requestStatus;
        return this;
    }

    public SearchMonitorInfo setResultSessionId(String resultSessionId) {
        this.resultSessionId = resultSessionId;
        return this;
    }

    public SearchMonitorInfo setSearchWord(String searchWord) {
        this.searchWord = searchWord;
        return this;
    }

    public SearchMonitorInfo setStatus(@Status String status) {
        this.status = status;
        return this;
    }

    public SearchMonitorInfo setSugCount(int sugCount) {
        this.sugCount = sugCount;
        return this;
    }

    public SearchMonitorInfo setSugSessionId(String sugSessionId) {
        this.sugSessionId = sugSessionId;
        return this;
    }

    /**
     * Constants declared in an annotation interface are implicitly public static final, so callers
     * read them as Status.ENTER_START and similar.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.PARAMETER, ElementType.FIELD})
    public @interface Status {
        String ENTER_START = "ENTER_START";
        String ENTER_END = "ENTER_END";
        String SUG_REQUEST = "SUG_REQUEST";
        String SUG_SHOW = "SUG_SHOW";
        String RESULT_SHOW = "RESULT_SHOW";
        String RESULT_CLICK = "RESULT_CLICK";
        String RESULT_DATA_SHOW = "RESULT_DATA_SHOW";
        String RESULT_REQUEST = "RESULT_REQUEST";
        String HOME_SHOW = "HOME_SHOW";
        String HOME_BOARD_SHOW = "HOME_BOARD_SHOW";
        String HOME_BOARD_REQUEST = "HOME_BOARD_REQUEST";
        String HOME_GUESS_SHOW = "HOME_GUESS_SHOW";
        String HOME_GUESS_REQUEST = "HOME_GUESS_REQUEST";
        String HOT_BOARD_CLICK = "HOT_BOARD_CLICK";
    }

    /**
     * Holds the values for clickArea, but setClickArea takes a plain String without this
     * annotation, so nothing ties the two together.
     */
    public @interface ClickArea {
        String CLASSIFY = "CLASSIFY";
        String TUBE = "TUBE";
    }

    /**
     * Holds the values passed to setRequestStatus, which accepts any String.
     */
    public @interface RequestStatus {
        String SUCCESS = "SUCCESS";
        String FAIL = "FAIL";
    }
}
