/*
 * Maps UnionClientAdLogExtData to JSON with two keys, "serialId" and "flow_source", whose
 * differing naming styles must be kept exactly. Both directions treat "" and 0 as absent: toJson
 * leaves them out, and parseJson gets them back through the optString and optInt defaults.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwad.sdk.core.report.UnionClientAdLogExtData;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class UnionClientAdLogExtDataHolder implements IJsonParseHolder<UnionClientAdLogExtData> {
    @Override
    public void parseJson(UnionClientAdLogExtData unionClientAdLogExtData, JSONObject jSONObject) {
        if (PatchProxy.applyVoidTwoRefs(unionClientAdLogExtData, jSONObject, this, UnionClientAdLogExtDataHolder.class, "1")) {
            return;
        }
        if (jSONObject == null) {
            return;
        }
        unionClientAdLogExtData.serialId = jSONObject.optString("serialId");
        // optString turns a JSON null into the text "null", so that text is replaced with "",
        // making a null and a missing serialId read the same; a real string "null" is emptied too.
        if (JSONObject.NULL.toString().equals(unionClientAdLogExtData.serialId)) {
            unionClientAdLogExtData.serialId = "";
        }
        unionClientAdLogExtData.flowSource = jSONObject.optInt("flow_source");
    }

    @Override
    public JSONObject toJson(UnionClientAdLogExtData unionClientAdLogExtData, JSONObject jSONObject) {
        Object result = PatchProxy.applyTwoRefs(unionClientAdLogExtData, jSONObject, this, UnionClientAdLogExtDataHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        String serialId = unionClientAdLogExtData.serialId;
        // A null or empty serialId is omitted, and on parsing the missing key reads back as "".
        if (serialId != null && !serialId.equals("")) {
            JsonHelper.putValue(jSONObject, "serialId", unionClientAdLogExtData.serialId);
        }
        int flowSource = unionClientAdLogExtData.flowSource;
        if (flowSource != 0) {
            JsonHelper.putValue(jSONObject, "flow_source", flowSource);
        }
        return jSONObject;
    }

    @Override
    public JSONObject toJson(UnionClientAdLogExtData unionClientAdLogExtData) {
        // Without a patch result this builds a new JSONObject through the two-argument form.
        Object result = PatchProxy.applyOneRefs(unionClientAdLogExtData, this, UnionClientAdLogExtDataHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(unionClientAdLogExtData, null);
    }
}
