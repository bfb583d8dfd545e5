/*
 * Holds the parsed WebSocket reply. parseJson reads liveErrorCode and keeps the liveData object as
 * text. setOriginData stores the raw reply string and its JSONObject, and toJson hands that stored
 * object back. isValid accepts the reply only when liveErrorCode is 1 and the liveData text is
 * non-empty. LiveGetNewWebsocketResult calls setOriginData and then parseJson on the same decoded
 * reply.
 */
package com.kwai.theater.component.adLive.reconnect;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.utility.StringUtil;

import org.json.JSONObject;

public class LiveGetNewWebsocketConfig implements IJsonParse {
    /**
     * The constructor sets this to "", and only a reply that carries a liveData object replaces
     * it, so a reply without one keeps the earlier text.
     */
    public String liveDataStr;
    public String mOriginServerData;
    public JSONObject mOriginServerJs;
    /**
     * Stays 0 by default; optInt also yields 0 when the key is missing or not numeric, which makes
     * isValid false.
     */
    public int liveErrorCode;

    public LiveGetNewWebsocketConfig() {
        if (PatchProxy.applyVoid(this, LiveGetNewWebsocketConfig.class, "1")) {
            return;
        }
        this.liveDataStr = "";
    }

    public String getLiveDataJoStr() {
        return this.liveDataStr;
    }

    public boolean isValid() {
        Object result = PatchProxy.apply(this, LiveGetNewWebsocketConfig.class, "2");
        // For example, code 1 with liveData {} gives the text "{}" and passes, while code 1 with
        // no liveData leaves "" and fails.
        return result != PatchProxyResult.class
                ? ((Boolean) result).booleanValue()
                : liveErrorCode == 1 && StringUtil.isNotEmpty(liveDataStr);
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, LiveGetNewWebsocketConfig.class, "3")) {
            return;
        }
        // A null json leaves every field as it was.
        if (json == null) {
            return;
        }
        try {
            this.liveErrorCode = json.optInt("liveErrorCode");
            JSONObject liveData = json.optJSONObject("liveData");
            if (liveData != null) {
                this.liveDataStr = liveData.toString();
            }
        } catch (Throwable t) {
            // A failure is only logged, and any field already set keeps its new value.
            Logger.printStackTraceOnly(t);
        }
    }

    public void setOriginData(String originServerData, JSONObject originServerJs) {
        this.mOriginServerData = originServerData;
        this.mOriginServerJs = originServerJs;
    }

    @Override
    public JSONObject toJson() {
        // Returns null until setOriginData has been called.
        return this.mOriginServerJs;
    }
}
