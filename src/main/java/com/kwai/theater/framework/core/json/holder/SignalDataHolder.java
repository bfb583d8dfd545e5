/*
 * Converts SignalData, which holds two id strings plus a list of SignalPendant entries, between
 * object fields and JSON. parseJson reads the strings with "" as the default and builds a new
 * SignalPendant for each array element, passing that element to the pendant's own parseJson.
 * toJson writes the strings only when non-empty and always hands the list to JsonHelper.
 * PatchProxy may handle any of the three calls first.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.adLive.pendant.SignalData;
import com.kwai.theater.component.adLive.pendant.SignalPendant;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SignalDataHolder implements IJsonParseHolder<SignalData> {
    @Override
    public void parseJson(SignalData signalData, JSONObject json) {
        // When the proxy returns true or json is null, nothing changes, including any pendant list
        // from an earlier parse.
        if (!PatchProxy.applyVoidTwoRefs(signalData, json, this, SignalDataHolder.class, "1") && json != null) {
            signalData.sellerId = json.optString("sellerId");
            // optString returns the text "null" for a JSON null; it is blanked to "" to match a
            // missing key.
            if (JSONObject.NULL.toString().equals(signalData.sellerId)) {
                signalData.sellerId = "";
            }
            signalData.liveStreamId = json.optString("liveStreamId");
            if (JSONObject.NULL.toString().equals(signalData.liveStreamId)) {
                signalData.liveStreamId = "";
            }
            // A fresh list is assigned before reading, so a missing or non-array pendantInfoList
            // leaves it empty instead of stale.
            signalData.pendantInfoList = new ArrayList();
            JSONArray array = json.optJSONArray("pendantInfoList");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // One new SignalPendant per element, added even when optJSONObject returns
                    // null for a non-object element. Two array elements therefore give two list
                    // entries, in order.
                    SignalPendant signalPendant = new SignalPendant();
                    signalPendant.parseJson(array.optJSONObject(i));
                    signalData.pendantInfoList.add(signalPendant);
                }
            }
        }
    }

    @Override
    public JSONObject toJson(SignalData signalData, JSONObject json) {
        // Any value other than the PatchProxyResult.class sentinel is returned unchanged.
        Object result = PatchProxy.applyTwoRefs(signalData, json, this, SignalDataHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        String sellerId = signalData.sellerId;
        // Null and "" are both omitted, and either one parses back as "".
        if (sellerId != null && !sellerId.equals("")) {
            JsonHelper.putValue(json, "sellerId", signalData.sellerId);
        }
        String liveStreamId = signalData.liveStreamId;
        if (liveStreamId != null && !liveStreamId.equals("")) {
            JsonHelper.putValue(json, "liveStreamId", signalData.liveStreamId);
        }
        // The list is passed with no null or empty check, unlike the two strings above.
        JsonHelper.putValue(json, "pendantInfoList", signalData.pendantInfoList);
        return json;
    }

    @Override
    public JSONObject toJson(SignalData signalData) {
        Object result = PatchProxy.applyOneRefs(signalData, this, SignalDataHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Delegates with a null target so the overload above builds a new JSONObject.
        return toJson(signalData, (JSONObject) null);
    }
}
