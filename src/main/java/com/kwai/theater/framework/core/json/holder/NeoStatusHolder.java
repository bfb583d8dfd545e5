/*
 * Converts the single int status of NeoStatus to and from JSON under the key status. It writes
 * into a given object, or into a new one.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.reward.bridge.RegisterNeoStatusListener;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class NeoStatusHolder implements IJsonParseHolder<RegisterNeoStatusListener.NeoStatus> {
    @Override
    public void parseJson(RegisterNeoStatusListener.NeoStatus neoStatus, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // A missing or non-numeric status reads as 0, and a null object leaves the target
        // unchanged.
        neoStatus.status = jsonObject.optInt("status");
    }

    @Override
    public JSONObject toJson(RegisterNeoStatusListener.NeoStatus neoStatus, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int status = neoStatus.status;
        // A status of 0 is left out, which reads back as 0 anyway.
        if (status != 0) {
            JsonHelper.putValue(jsonObject, "status", status);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(RegisterNeoStatusListener.NeoStatus neoStatus) {
        return toJson(neoStatus, null);
    }
}
