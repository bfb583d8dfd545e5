package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.tachikoma.data.MuteStatus;
import com.kwai.theater.framework.core.json.IJsonParseHolder;

import org.json.JSONObject;

/**
 * Maps MuteStatus, which declares no field: nothing is read, and it is written as an empty object.
 */
public class MuteStatusHolder implements IJsonParseHolder<MuteStatus> {
    @Override
    public void parseJson(MuteStatus muteStatus, JSONObject json) {
    }

    @Override
    public JSONObject toJson(MuteStatus muteStatus, JSONObject json) {
        return json == null ? new JSONObject() : json;
    }
}
