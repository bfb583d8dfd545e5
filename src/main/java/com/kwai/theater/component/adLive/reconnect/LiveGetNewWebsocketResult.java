/*
 * Parses the server reply to the WebSocket request. The base class reads the common fields first.
 * The "data" string then goes through EncryptHelper.getResponseData, and a non-empty result is
 * parsed as JSON and passed to mWebsocketConfig, first as origin data and then through its own
 * parseJson.
 */
package com.kwai.theater.component.adLive.reconnect;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class LiveGetNewWebsocketResult extends BaseResultData {
    private static final long serialVersionUID = 9222360725822433120L;
    public LiveGetNewWebsocketConfig mWebsocketConfig;

    public LiveGetNewWebsocketResult() {
        if (PatchProxy.applyVoid(this, LiveGetNewWebsocketResult.class, "1")) {
            return;
        }
        // Created up front so callers can always read mWebsocketConfig; if the reply has no usable
        // data, it keeps its defaults and isValid returns false.
        this.mWebsocketConfig = new LiveGetNewWebsocketConfig();
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, LiveGetNewWebsocketResult.class, "2")) {
            return;
        }
        // The base class runs before the null check, so it also receives a null json.
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String responseData =
                    EncryptHelper.getResponseData(json.optString("data"));
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject responseJson = new JSONObject(responseData);
                // Origin data is stored before parsing, so toJson returns this object even if
                // parseJson stops partway.
                this.mWebsocketConfig.setOriginData(responseData, responseJson);
                this.mWebsocketConfig.parseJson(responseJson);
            }
        } catch (Exception e) {
            // Malformed JSON or an exception from EncryptHelper is logged, and the config keeps
            // its previous state.
            Logger.printStackTrace(e);
        }
    }
}
