/*
 * Holds the stream-start info from a live start-play payload. It has a WebSocket server block and
 * a common-data block. parseJson reads each block from a nested JSON string field, and toJson
 * writes both back under the same keys.
 */
package com.kwai.theater.component.adLive.config.net;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

@KsJson
public class KSLiveStartInfo extends BaseJsonParse {
    public WebSocketLiveServer webSocketLiveServer;
    public LiveCommonData commonData;

    /**
     * Both nested objects exist from construction. Callers such as LiveStartPlayConfig.isValid can
     * then read commonData.liveStreamId without a null check, even before any parse.
     */
    public KSLiveStartInfo() {
        if (PatchProxy.applyVoid(this, KSLiveStartInfo.class, "1")) {
            return;
        }
        this.webSocketLiveServer = new WebSocketLiveServer();
        this.commonData = new LiveCommonData();
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, KSLiveStartInfo.class, "2")) {
            return;
        }
        // A null object leaves the objects made by the constructor in place.
        if (json == null) {
            return;
        }
        // Each parse builds fresh instances, so field values from an earlier parse are dropped
        // rather than merged.
        this.webSocketLiveServer = new WebSocketLiveServer();
        JsonHelper.parseJson(webSocketLiveServer, json.optString("webSocketLiveServer"));
        this.commonData = new LiveCommonData();
        JsonHelper.parseJson(commonData, json.optString("commonData"));
    }

    @Override
    public JSONObject toJson() {
        Object result = PatchProxy.apply(this, KSLiveStartInfo.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        JSONObject json = new JSONObject();
        JsonHelper.putValue(json, "webSocketLiveServer", this.webSocketLiveServer);
        JsonHelper.putValue(json, "commonData", this.commonData);
        return json;
    }
}
