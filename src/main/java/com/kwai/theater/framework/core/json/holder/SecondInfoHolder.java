/*
 * Reads and writes the single extraNeoValue int of a reward's second-info record as org.json.
 * parseJson takes it with optInt, so a missing key gives 0. toJson writes it only when it is
 * nonzero, which parses back to the same 0. The one-argument toJson supplies a fresh object, and
 * the PatchProxy hook may answer any of the three calls first.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class SecondInfoHolder implements IJsonParseHolder<TubeRewardInfo.SecondInfo> {
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public void parseJson(TubeRewardInfo.SecondInfo secondInfo, JSONObject jsonObject) {
        // A null jsonObject leaves the record unchanged, as does a true answer from the hook.
        if (PatchProxy.applyVoidTwoRefs(secondInfo, jsonObject, this, SecondInfoHolder.class, "1") || jsonObject == null) {
            return;
        }
        secondInfo.extraNeoValue = jsonObject.optInt("extraNeoValue");
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(TubeRewardInfo.SecondInfo secondInfo, JSONObject jsonObject) {
        Object result = PatchProxy.applyTwoRefs(secondInfo, jsonObject, this, SecondInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            // A result other than the PatchProxyResult.class marker is the hook's answer.
            return (JSONObject) result;
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int extraNeoValue = secondInfo.extraNeoValue;
        // A value of 0 is omitted, and a key already in a passed object is left as it was.
        if (extraNeoValue != 0) {
            JsonHelper.putValue(jsonObject, "extraNeoValue", extraNeoValue);
        }
        return jsonObject;
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(TubeRewardInfo.SecondInfo secondInfo) {
        Object result = PatchProxy.applyOneRefs(secondInfo, this, SecondInfoHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A null target makes the two-argument form allocate the object.
        return toJson(secondInfo, null);
    }
}
