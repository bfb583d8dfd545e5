/*
 * JSON model that pairs websocket server details with shared common data. parseJson reads both
 * from nested JSON strings, and toJson writes them back under the same two keys, so parsing and
 * serializing stay symmetric.
 */
package com.kwai.theater.component.adLive.config.net;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

@KsJson
public class LiveConfig extends JsonModel {

    public LiveWebSocketServer webSocketServer = new LiveWebSocketServer();
    public LiveCommonData commonData = new LiveCommonData();

    @Override
    public void parseJson(@Nullable JSONObject json) {
        // A null input leaves the current fields as they are instead of resetting them.
        if (json == null) {
            return;
        }

        // A fresh instance is assigned before parsing, so values from an earlier parse cannot
        // remain, and a missing key still leaves a non-null field. The JSON key differs from the
        // field name.
        webSocketServer = new LiveWebSocketServer();
        JsonUtils.parseInto(webSocketServer, json.optString("webSocketLiveServer"));

        commonData = new LiveCommonData();
        JsonUtils.parseInto(commonData, json.optString("commonData"));

    }

    @Override
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        JsonUtils.putField(jsonObject, "webSocketLiveServer", webSocketServer);
        JsonUtils.putField(jsonObject, "commonData", commonData);
        return jsonObject;
    }
}
