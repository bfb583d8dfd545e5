/*
 * A JSON-annotated payload that SplashMonitorReporter fills for each splash log. It extends
 * CommercialBaseInfo with status, type, timing, retry, cache, preload, click, page, scene and
 * session fields, plus a list of SplashEventInfo events. Each setter assigns one field and returns
 * this for chaining. setStatus overrides the base version to keep the SplashMonitorData type. The
 * reporter reuses fields across reports, so a field's meaning depends on the status and event
 * name: extraMsg, for example, holds a request id, an error text or an idea tag.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.splash;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;

import java.util.List;

@KsJson
public class SplashMonitorData extends CommercialBaseInfo {

    /**
     * Tells report kinds apart within one event name. The reporter sends fixed values 1 to 6,
     * where 6 comes only from reportSplashInitPerf, and reportSplashCommonPerf sends whatever
     * value its caller passes.
     */
    public int status;

    public int type;

    //请求+展示  状态
    public boolean success;
    //是否以缓存方式出现
    public boolean fromCache;

    public long timestamp;

    public int playCount;

    public boolean clicked;
    /**
     * Stores the caller's list reference as given. reportSplashShowItems and reportSplashShowTimes
     * are the only reporter methods that fill it.
     */
    public List<SplashEventInfo> items;
    //展示时长
    public long duration;

    public int retryCount;

    public int maxCount;
    public long startTime;
    public long costTime;
    public String requestId;
    //是否通过预请求发起请求
    public boolean preload;
    /**
     * The reporter fills this only from the uuid argument of reportSplashLoadTimesFull.
     */
    public String pageUrl;
    /**
     * Most reporter methods fill this with the current page from AppConfig.PAGE_CONFIG at the time
     * of the call.
     */
    public String pageName;
    public String sceneName;//场景名
    public String extraMsg;
    public String sessionId;
    public List<Integer> tagIds;

    public SplashMonitorData setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * Returns SplashMonitorData rather than the base type, so the reporter's chains can call
     * setType, setClicked and the other setters of this class after setStatus.
     */
    @Override
    public SplashMonitorData setStatus(int status) {
        this.status = status;
        return this;
    }

    public SplashMonitorData setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
        return this;
    }

    public SplashMonitorData setClicked(boolean clicked) {
        this.clicked = clicked;
        return this;
    }

    public SplashMonitorData setSuccess(boolean success) {
        this.success = success;
        return this;
    }

    public SplashMonitorData setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }



    public SplashMonitorData setItems(List<SplashEventInfo> items) {
        this.items = items;
        return this;
    }

    public SplashMonitorData setPlayCount(int playCount) {
        this.playCount = playCount;
        return this;
    }


    public SplashMonitorData setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public SplashMonitorData setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public SplashMonitorData setPreload(boolean preload) {
        this.preload = preload;
        return this;
    }

    public SplashMonitorData setSceneName(String sceneName) {
        this.sceneName = sceneName;
        return this;
    }

    public SplashMonitorData setPageName(String pageName) {
        this.pageName = pageName;
        return this;
    }

    public SplashMonitorData setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public SplashMonitorData setStartTime(long startTime) {
        this.startTime = startTime;
        return this;
    }

    public SplashMonitorData setCostTime(long costTime) {
        this.costTime = costTime;
        return this;
    }

    public SplashMonitorData setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public SplashMonitorData setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
        return this;
    }

    public SplashMonitorData setExtraMsg(String extraMsg) {
        this.extraMsg = extraMsg;
        return this;
    }

    public SplashMonitorData setTagIds(List<Integer> tagIds) {
        this.tagIds = tagIds;
        return this;
    }

    public SplashMonitorData setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
}
