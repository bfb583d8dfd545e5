/*
 * Maps Ad.SerialInfo to and from JSON. Two integer ids and two strings are read with defaults of 0
 * and "", and are written back only when they differ from those defaults. Each method first offers
 * the call to PatchProxy and falls through to its own body only when the proxy returns no result.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.Ad;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class SerialInfoHolder implements IJsonParseHolder<Ad.SerialInfo> {
    @Override
    public void parseJson(Ad.SerialInfo serialInfo, JSONObject json) {
        // Leaves serialInfo as it was when the proxy returns true or json is null.
        if (!PatchProxy.applyVoidTwoRefs(serialInfo, json, this, SerialInfoHolder.class, "1") && json != null) {
            // optInt returns 0 for a missing or non-numeric value and converts numeric strings, so
            // "7" becomes 7.
            serialInfo.seriesId = json.optInt("seriesId");
            serialInfo.serialId = json.optInt("serialId");
            serialInfo.encrSerialId = json.optString("encrSerialId");
            // A JSON null reads back as the text "null". It is replaced by "" to match the result
            // for a missing key.
            if (JSONObject.NULL.toString().equals(serialInfo.encrSerialId)) {
                serialInfo.encrSerialId = "";
            }
            serialInfo.bizContext = json.optString("bizContext");
            if (JSONObject.NULL.toString().equals(serialInfo.bizContext)) {
                serialInfo.bizContext = "";
            }
        }
    }

    @Override
    public JSONObject toJson(Ad.SerialInfo serialInfo, JSONObject json) {
        // Any value other than the PatchProxyResult.class sentinel is returned as the result
        // unchanged.
        Object result = PatchProxy.applyTwoRefs(serialInfo, json, this, SerialInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        int seriesId = serialInfo.seriesId;
        // Fields are written only when non-zero or non-empty. A default object therefore yields
        // {}, which parses back to the same defaults.
        if (seriesId != 0) {
            JsonHelper.putValue(json, "seriesId", seriesId);
        }
        int serialId = serialInfo.serialId;
        if (serialId != 0) {
            JsonHelper.putValue(json, "serialId", serialId);
        }
        String encrSerialId = serialInfo.encrSerialId;
        if (encrSerialId != null && !encrSerialId.equals("")) {
            JsonHelper.putValue(json, "encrSerialId", serialInfo.encrSerialId);
        }
        String bizContext = serialInfo.bizContext;
        if (bizContext != null && !bizContext.equals("")) {
            JsonHelper.putValue(json, "bizContext", serialInfo.bizContext);
        }
        return json;
    }

    @Override
    public JSONObject toJson(Ad.SerialInfo serialInfo) {
        Object result = PatchProxy.applyOneRefs(serialInfo, this, SerialInfoHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Passes a null target so the overload above allocates the JSONObject.
        return toJson(serialInfo, (JSONObject) null);
    }
}
