package com.kwai.theater.component.adLive.monitor;

import com.kwai.theater.framework.core.commercial.base.BaseKCReportMsg;
import com.kwai.theater.framework.core.json.holder.BaseKCReportMsgHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * The message of a live ad's monitor event (LiveAdMonitor): the live stream, the viewer's Kwai user
 * and the author, the ad's position, llsid and creative, and, where the event has them, its status
 * and error. Its own setters return this message; the fields are written under snake_case keys (the
 * base fields under BaseKCReportMsgHolder's), those at their default left out.
 */
public class LiveAdMonitorInfo extends BaseKCReportMsg {
    /** The base report fields, under the keys the report messages' holder gives them. */
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();
    private static final long serialVersionUID = 1L;

    public String liveStreamId;
    public String kwaiUserId;
    public String authorId;

    public LiveAdMonitorInfo setLiveStreamId(String liveStreamId) {
        this.liveStreamId = liveStreamId;
        return this;
    }

    public LiveAdMonitorInfo setKwaiUserId(String kwaiUserId) {
        this.kwaiUserId = kwaiUserId;
        return this;
    }

    public LiveAdMonitorInfo setAuthorId(String authorId) {
        this.authorId = authorId;
        return this;
    }

    @Override
    public void afterToJson(JSONObject json) {
        super.afterToJson(json);
        putIfSet(json, "live_stream_id", liveStreamId);
        putIfSet(json, "kwai_user_id", kwaiUserId);
        putIfSet(json, "author_id", authorId);
        BASE.toJson(this, json);
    }

    private static void putIfSet(JSONObject json, String key, String value) {
        if (value != null && !value.isEmpty()) {
            JsonHelper.putValue(json, key, value);
        }
    }
}
