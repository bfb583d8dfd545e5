/*
 * A JSON-annotated payload for reward monitoring logs. It extends CommercialBaseInfo with timing,
 * retry, cache, preload, click, page and session fields, plus a list of RewardEventInfo events.
 * Each setter assigns one public field and returns this, so a whole payload can be built in one
 * chained expression. Because the fields are public, direct assignment has the same effect.
 * setStatus overrides the base class's setter and returns RewardMonitorData, so a chain that sets
 * status can continue with this class's own setters.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.reward;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;

import java.util.List;

@KsJson
public class RewardMonitorData extends CommercialBaseInfo {

    public int status;

    public long startTime;

    public long costTime;

    public int failCode;

    public int type;

    //请求+展示  状态
    public boolean success;
    //是否以缓存方式出现
    public boolean fromCache;
    public long timestamp;

    //积累播放次数
    public int playCount;

    public double ratio;

    public boolean clicked;
    /**
     * Holds whatever list reference setItems was given, not a copy. It stays null, the Java
     * default, when no events are set.
     */
    public List<RewardEventInfo> items;
    //展示时长
    public long duration;
    public int retryCount;
    public int maxCount;
    public int loadType;
    public String requestId;
    //是否通过预请求发起请求
    public boolean preload;
    public String pageUrl;
    public String failMsg;
    public String sessionId;


    /**
     * Like items, this is the caller's list reference as passed to setTagIds, and it is null until
     * set.
     */
    public List<Integer> tagIds;


    /**
     * Overrides the base setter so the return type stays RewardMonitorData. Without this, a chain
     * such as setStatus(1).setCostTime(t) would not compile, because the base type lacks the
     * reward setters. It writes the status field declared in this class.
     */
    @Override
    public RewardMonitorData setStatus(int status) {
        this.status = status;
        return this;
    }

    public RewardMonitorData setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public RewardMonitorData setCostTime(long costTime) {
        this.costTime = costTime;
        return this;
    }

    public RewardMonitorData setFailCode(int failCode) {
        this.failCode = failCode;
        return this;

    }

    public RewardMonitorData setType(int type) {
        this.type = type;
        return this;

    }

    public RewardMonitorData setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public RewardMonitorData setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    public RewardMonitorData setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public RewardMonitorData setPlayCount(int playCount) {
        this.playCount = playCount;
        return this;

    }

    public RewardMonitorData setRatio(double ratio) {
        this.ratio = ratio;
        return this;

    }

    public RewardMonitorData setClicked(boolean clicked) {
        this.clicked = clicked;
        return this;

    }

    /**
     * Assigns the reference directly, so later changes the caller makes to the list are visible
     * through this payload.
     */
    public RewardMonitorData setItems(List<RewardEventInfo> items) {
        this.items = items;
        return this;

    }

    public RewardMonitorData setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public RewardMonitorData setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public RewardMonitorData setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public RewardMonitorData setLoadType(int loadType) {
        this.loadType = loadType;
        return this;
    }

    public RewardMonitorData setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    public RewardMonitorData setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }


    public RewardMonitorData setFailMsg(String failMsg) {
        this.failMsg = failMsg;
        return this;
    }

    public RewardMonitorData setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }


    public RewardMonitorData setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
        return this;
    }
}
