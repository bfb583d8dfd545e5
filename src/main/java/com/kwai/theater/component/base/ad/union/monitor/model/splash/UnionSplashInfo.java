/*
 * Carries the fields of one splash ad report, extending BaseKCReportMsg and marked @KsJson.
 * Callers fill it through setters that each assign exactly one field and return this, so the calls
 * can be chained in any order. Any field left unset keeps the Java default of null, 0 or false.
 * The per-bidder detail sits in biddingInfo as UnionSplashBiddingInfo entries, while biddingEcpm
 * and biddingWinnerAdType hold a single ecpm and ad type next to that list.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.splash;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;

import java.util.List;

@KsJson
public class UnionSplashInfo extends BaseKCReportMsg {

    /**
     * Kept by reference: the setter stores the caller's list, so later changes to that list show
     * up here, and a null is kept as given.
     */
    public List<UnionSplashBiddingInfo> biddingInfo;
    public List<Integer> unionAdInfos;
    public String posId;
    public int adType;
    public String sessionId;
    public int renderType;
    public boolean isColdLaunch;
    public boolean isCache;
    public String videoUrl;
    public int status;
    public String splashConfig;
    public String splashAdStrategy;
    public int interactionType;
    public boolean hasPreload;
    public boolean hasCallShow;
    public long loadTime;
    public long loadDuration;
    public long requestTime;

    /**
     * A single value kept apart from the ecpm inside each biddingInfo entry, and nothing in this
     * class keeps the two in step.
     */
    public long biddingEcpm;
    public int biddingWinnerAdType;
    public String request_id;

    public UnionSplashInfo setRequestId(String request_id) {
        this.request_id = request_id;
        return this;
    }

    public UnionSplashInfo setBiddingInfo(List<UnionSplashBiddingInfo> biddingInfo) {
        this.biddingInfo = biddingInfo;
        return this;
    }

    public UnionSplashInfo setUnionAdInfos(List<Integer> unionAdInfos) {
        this.unionAdInfos = unionAdInfos;
        return this;
    }

    public UnionSplashInfo setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public UnionSplashInfo setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public UnionSplashInfo setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public UnionSplashInfo setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public UnionSplashInfo setIsColdLaunch(boolean isColdLaunch) {
        this.isColdLaunch = isColdLaunch;
        return this;
    }

    /**
     * The parameter is named cache, so the plain assignment already targets the field isCache
     * without needing this.
     */
    public UnionSplashInfo setIsCache(boolean cache) {
        isCache = cache;
        return this;
    }

    public UnionSplashInfo setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        return this;
    }

    /**
     * Overrides the base class setter and narrows the return type to UnionSplashInfo, so a chain
     * that calls setStatus can still reach this class's other setters. It writes the status field
     * declared in this class.
     */
    @Override
    public UnionSplashInfo setStatus(int status) {
        this.status = status;
        return this;
    }

    public UnionSplashInfo setSplashConfig(String splashConfig) {
        this.splashConfig = splashConfig;
        return this;
    }

    public UnionSplashInfo setSplashAdStrategy(String splashAdStrategy) {
        this.splashAdStrategy = splashAdStrategy;
        return this;
    }

    public UnionSplashInfo setInteractionType(int interactionType) {
        this.interactionType = interactionType;
        return this;
    }

    public UnionSplashInfo setHasPreload(boolean hasPreload) {
        this.hasPreload = hasPreload;
        return this;
    }

    public UnionSplashInfo setHasCallShow(boolean hasCallShow) {
        this.hasCallShow = hasCallShow;
        return this;
    }

    public UnionSplashInfo setLoadTime(long loadTime) {
        this.loadTime = loadTime;
        return this;
    }

    public UnionSplashInfo setLoadDuration(long loadDuration) {
        this.loadDuration = loadDuration;
        return this;
    }

    public UnionSplashInfo setRequestTime(long requestTime) {
        this.requestTime = requestTime;
        return this;
    }

    public UnionSplashInfo setBiddingEcpm(long biddingEcpm) {
        this.biddingEcpm = biddingEcpm;
        return this;
    }

    public UnionSplashInfo setBiddingWinnerAdType(int biddingWinnerAdType) {
        this.biddingWinnerAdType = biddingWinnerAdType;
        return this;
    }
}
