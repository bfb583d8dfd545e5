/*
 * Report message for aggregated reward-ad events, filled through chained setters that each assign
 * one public field and return the same instance. Status takes RewardMonitorStatus values, and the
 * other fields describe the request, bidding, caching and reward for that event. Fields never set
 * keep the Java defaults of 0, false or null, so a reader can't tell an unset value from a real
 * zero or false.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.reward;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

import java.util.List;

@KsJson
public class UnionRewardInfo extends BaseKCReportMsg {

    /**
     * @see RewardMonitorStatus
     */
    @Override
    public UnionRewardInfo setStatus(int status) {
        // Any int is stored unchecked. Returning UnionRewardInfo keeps the chain on this type
        // after the base-class override.
        this.status = status;
        return this;
    }

    public UnionRewardInfo setRewardStyle(int rewardStyle) {
        this.rewardStyle = rewardStyle;
        return this;
    }

    public UnionRewardInfo setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public UnionRewardInfo setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public UnionRewardInfo setAdHoldTime(long adHoldTime) {
        this.adHoldTime = adHoldTime;
        return this;
    }

    public UnionRewardInfo setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public UnionRewardInfo setAdShowCount(int adShowCount) {
        this.adShowCount = adShowCount;
        return this;
    }

    public UnionRewardInfo setLoadTime(long loadTime) {
        this.loadTime = loadTime;
        return this;
    }

    public UnionRewardInfo setRequestTime(long requestTime) {
        this.requestTime = requestTime;
        return this;
    }

    public UnionRewardInfo setBiddingEcpm(long biddingEcpm) {
        this.biddingEcpm = biddingEcpm;
        return this;
    }

    public UnionRewardInfo setBiddingWinnerAdType(int biddingWinnerAdType) {
        this.biddingWinnerAdType = biddingWinnerAdType;
        return this;
    }

    public UnionRewardInfo setUnionAdInfos(List<Integer> unionAdInfos) {
        // Both list setters store the caller's list by reference without copying, so edits made
        // after the call show up in this report.
        this.unionAdInfos = unionAdInfos;
        return this;
    }

    public UnionRewardInfo setBiddingInfo(List<UnionRewardBiddingInfo> biddingInfo) {
        this.biddingInfo = biddingInfo;
        return this;
    }

    public UnionRewardInfo setEnableUnion(boolean enableUnion) {
        this.enableUnion = enableUnion;
        return this;
    }

    public UnionRewardInfo setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public UnionRewardInfo setRequestCount(int requestCount) {
        this.requestCount = requestCount;
        return this;
    }

    public UnionRewardInfo setEcpmDiscountMultiply(double ecpmDiscountMultiply) {
        // The multiplier is stored as given. Nothing here applies it to biddingEcpm or checks its
        // range.
        this.ecpmDiscountMultiply = ecpmDiscountMultiply;
        return this;
    }

    public UnionRewardInfo setRewardConfig(String rewardConfig) {
        // The value goes into the field RewardConfig, spelled with a capital R, so code that reads
        // it directly must use that name.
        this.RewardConfig = rewardConfig;
        return this;
    }

    public UnionRewardInfo setIsPreload(boolean isPreload) {
        this.isPreload = isPreload;
        return this;
    }

    public UnionRewardInfo setIsCachedAd(boolean isCachedAd) {
        this.isCachedAd = isCachedAd;
        return this;
    }

    public UnionRewardInfo setIsLoadOptimize(boolean isLoadOptimize) {
        this.isLoadOptimize = isLoadOptimize;
        return this;
    }

    public UnionRewardInfo setCoinNum(int coinNum) {
        this.coinNum = coinNum;
        return this;
    }

    public String sessionId;

    /**
     * @see RewardMonitorStatus
     */
    public int status;

    public int rewardStyle;

    public String posId;
    public long adHoldTime;
    public int adType;
    public int adShowCount;
    public long loadTime;
    public long requestTime;
    public long biddingEcpm;
    /**
     * biddingWinnerAdType is set apart from biddingInfo, so nothing here ties it to an entry in
     * that list.
     */
    public int biddingWinnerAdType;
    public List<Integer> unionAdInfos;
    public List<UnionRewardBiddingInfo> biddingInfo;

    // 是否走聚合
    public boolean enableUnion;
    public String requestId;
    public int requestCount;
    public double ecpmDiscountMultiply;
    public String RewardConfig;
    /**
     * isPreload, isCachedAd and isLoadOptimize are independent flags, each false until its setter
     * is called.
     */
    public boolean isPreload;
    public boolean isCachedAd;
    public boolean isLoadOptimize;
    public int coinNum;
}
