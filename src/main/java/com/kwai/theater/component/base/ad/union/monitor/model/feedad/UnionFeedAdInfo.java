/*
 * Report message for aggregated feed-ad loading, built by chaining setters that each assign one
 * public field and return the instance. Status takes FeedAdLoadMonitorStatus values, and bidding
 * details go in as a list of Integer codes and a list of FeedAdBiddingInfo entries.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.feedad;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.response.ad.FeedAdBiddingInfo;

import java.util.List;

@KsJson
public class UnionFeedAdInfo extends BaseKCReportMsg {

    /**
     * @see FeedAdLoadMonitorStatus
     */
    @Override
    public UnionFeedAdInfo setStatus(int status) {
        // Any int is accepted. The covariant return keeps the chain typed as UnionFeedAdInfo.
        this.status = status;
        return this;
    }

    public UnionFeedAdInfo setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public UnionFeedAdInfo setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public UnionFeedAdInfo setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public UnionFeedAdInfo setLoadTime(long loadTime) {
        this.loadTime = loadTime;
        return this;
    }

    public UnionFeedAdInfo setRequestTime(long requestTime) {
        this.requestTime = requestTime;
        return this;
    }

    public UnionFeedAdInfo setBiddingEcpm(long biddingEcpm) {
        this.biddingEcpm = biddingEcpm;
        return this;
    }

    public UnionFeedAdInfo setUnionAdInfos(List<Integer> unionAdInfos) {
        // Both list setters store the caller's list by reference without copying, so later changes
        // by the caller show in this report, and null stays null.
        this.unionAdInfos = unionAdInfos;
        return this;
    }

    public UnionFeedAdInfo setBiddingInfo(List<FeedAdBiddingInfo> biddingInfo) {
        this.biddingInfo = biddingInfo;
        return this;
    }

    public UnionFeedAdInfo setReplaceCount(long replaceCount) {
        this.replaceCount = replaceCount;
        return this;
    }

    public UnionFeedAdInfo setFeedAdConfig(String feedAdConfig) {
        this.feedAdConfig = feedAdConfig;
        return this;
    }

    public String sessionId;

    /**
     * @see FeedAdLoadMonitorStatus
     */
    public int status;

    public int adType;
    public long loadTime;
    public long requestTime;

    public String posId;
    /**
     * Unset numeric fields stay 0 and unset references stay null, so a report may go out with only
     * some fields filled.
     */
    public long replaceCount;
    public long biddingEcpm;
    public List<Integer> unionAdInfos;
    public List<FeedAdBiddingInfo> biddingInfo;

    public String feedAdConfig;
}
