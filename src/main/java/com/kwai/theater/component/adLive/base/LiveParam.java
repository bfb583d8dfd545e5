/*
 * A mutable set of live room parameters: room and user ids, a like count and interval, and comment
 * content. It is filled either by chained setters after obtain() or from JSON by parseJson, and
 * written back by toJson. toJson writes only the fields that are set, meaning non-empty strings
 * and non-zero numbers, so a fresh instance serializes to an empty object.
 */
package com.kwai.theater.component.adLive.base;

import android.text.TextUtils;

import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * The live room's request parameters, sent in a request body under "liveParam" (start and stop
 * of play, likes, a new websocket address); a sent comment comes back with its content. Each
 * setter returns this, so calls chain after obtain().
 */
public class LiveParam implements IJsonParse {
    public String liveStreamId;
    public String authorId;
    public String kwaiUserId;
    public int likeCount;
    public long likeIntervalMs;
    /**
     * No setter exists for content, so only parseJson or direct assignment fills it.
     */
    public String content;

    public static LiveParam obtain() {
        return new LiveParam();
    }

    public LiveParam setLiveStreamId(String liveStreamId) {
        this.liveStreamId = liveStreamId;
        return this;
    }

    public LiveParam setAuthorId(String authorId) {
        this.authorId = authorId;
        return this;
    }

    public LiveParam setKwaiUserId(String kwaiUserId) {
        this.kwaiUserId = kwaiUserId;
        return this;
    }

    public LiveParam setLikeCount(int likeCount) {
        this.likeCount = likeCount;
        return this;
    }

    public LiveParam setLikeIntervalMs(long likeIntervalMs) {
        this.likeIntervalMs = likeIntervalMs;
        return this;
    }

    @Override
    public void parseJson(JSONObject json) {
        // A null object leaves every field unchanged.
        if (json == null) {
            return;
        }
        // In org.json, optString yields "" and optInt/optLong yield 0 for a missing key. A parsed
        // object therefore holds no null strings, and toJson drops those defaults again.
        liveStreamId = json.optString("liveStreamId");
        authorId = json.optString("authorId");
        kwaiUserId = json.optString("kwaiUserId");
        likeCount = json.optInt("likeCount");
        likeIntervalMs = json.optLong("likeIntervalMs");
        content = json.optString("content");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        putIfSet(json, "liveStreamId", liveStreamId);
        putIfSet(json, "authorId", authorId);
        putIfSet(json, "kwaiUserId", kwaiUserId);
        // Zero counts as unset. For example, setLikeCount(0) produces JSON with no "likeCount"
        // key, while a negative count is still written.
        if (likeCount != 0) {
            JsonHelper.putValue(json, "likeCount", likeCount);
        }
        if (likeIntervalMs != 0) {
            JsonHelper.putValue(json, "likeIntervalMs", likeIntervalMs);
        }
        putIfSet(json, "content", content);
        return json;
    }

    /**
     * TextUtils.isEmpty skips both null and "", so neither value is ever put under the key.
     */
    private static void putIfSet(JSONObject json, String key, String value) {
        if (!TextUtils.isEmpty(value)) {
            JsonHelper.putValue(json, key, value);
        }
    }
}
