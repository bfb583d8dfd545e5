/*
 * A chainable payload extending CommercialBaseInfo: each setter assigns one public field and
 * returns this, so a model can be filled in a single expression. Unlike FeedAdModel, it stores
 * costTime as a String.
 */
package com.kwai.theater.component.base.ad.union.monitor.model.action;

import com.kwai.theater.framework.core.commercial.base.CommercialBaseInfo;
import com.ksad.json.annotation.KsJson;

@KsJson
public class ActionAdModel extends CommercialBaseInfo {
    public String sessionId;
    public String sourceId;
    public String pageId;
    public String tag;
    public long timestamp;
    public int status;
    public int platformId;
    public String costTime;

    public ActionAdModel setPlatformId(int platformId) {
        this.platformId = platformId;
        return this;
    }

    public ActionAdModel setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public ActionAdModel setPageId(String pageId) {
        this.pageId = pageId;
        return this;
    }

    public ActionAdModel setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public ActionAdModel setSourceId(String sourceId) {
        this.sourceId = sourceId;
        return this;
    }

    @Override
    public ActionAdModel setStatus(int status) {
        this.status = status;
        return this;
    }

    public ActionAdModel setCostTime(String costTime) {
        this.costTime = costTime;
        return this;
    }

    public ActionAdModel setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }
}
