/*
 * A chainable payload that FeedAdPerformanceLogger fills for each report and passes as the
 * builder's message. Each setter assigns one field and returns this, and a report only sets the
 * fields for its stage, leaving the rest at Java defaults, 0 or null. The error code and message
 * are stored by CommercialBaseInfo, while errorCodes and biddingInfos hold the caller's list
 * references as given.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.feedad;

import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;
import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo;

import java.util.List;

@KsJson
public class FeedAdModel extends CommercialBaseInfo {

    public String sessionId;
    public String sourceId;

    /**
     * The timing fields are long, and the logger passes values through unchanged, so their unit is
     * whatever each caller supplies.
     */
    public long showTime;
    public long costTime;
    public long timestamp;
    public long loadTime;

    public int status;
    public int platformId;
    public String pageId;
    public List<Integer> errorCodes;
    public List<FeedAdBiddingInfo> biddingInfos;

    public FeedAdModel setPlatformId(int platformId) {
        this.platformId = platformId;
        return this;
    }

    public FeedAdModel setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public FeedAdModel setBiddingInfos(List<FeedAdBiddingInfo> biddingInfos) {
        this.biddingInfos = biddingInfos;
        return this;
    }

    public FeedAdModel setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }


    public FeedAdModel setShowTime(long showTime) {
        this.showTime = showTime;
        return this;
    }

    public FeedAdModel setLoadTime(long loadTime) {
        this.loadTime = loadTime;
        return this;
    }

    public FeedAdModel setCostTime(long costTime) {
        this.costTime = costTime;
        return this;
    }

    public FeedAdModel setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    /**
     * A covariant override lets setStatus sit in the middle of a chain, as in every logger method,
     * without losing access to the feed-specific setters.
     */
    @Override
    public FeedAdModel setStatus(int status) {
        this.status = status;
        return this;
    }

    /**
     * Returning FeedAdModel instead of the base type lets the logger chain setErrorCode,
     * setErrorMsg and setPlatformId in one expression; the values themselves live in the base
     * class.
     */
    @Override
    public FeedAdModel setErrorCode(int errorCode) {
        super.setErrorCode(errorCode);
        return this;
    }

    @Override
    public FeedAdModel setErrorMsg(String errorMsg) {
        super.setErrorMsg(errorMsg);
        return this;
    }

    public FeedAdModel setErrorCodes(List<Integer> errorCodes) {
        this.errorCodes = errorCodes;
        return this;
    }
}
