/*
 * Converts a see-again popup entry to and from org.json: an id string plus a nested PopupInfo
 * under "data". parseJson always replaces data with a new PopupInfo and lets it parse its own
 * sub-object. toJson writes the id only when it is non-empty, and it passes data to JsonHelper
 * every time. The one-argument toJson calls the two-argument form with a new object, and the
 * PatchProxy hook may handle any call first.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.request.report.SeeAgainPopupInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class SeeAgainPopupInfoHolder implements IJsonParseHolder<SeeAgainPopupInfo> {
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public void parseJson(SeeAgainPopupInfo seeAgainPopupInfo, JSONObject jsonObject) {
        // With a null jsonObject, or when the hook returns true, the entry is left unchanged.
        if (PatchProxy.applyVoidTwoRefs(seeAgainPopupInfo, jsonObject, this, SeeAgainPopupInfoHolder.class, "1") || jsonObject == null) {
            return;
        }
        seeAgainPopupInfo.id = jsonObject.optString("id");
        // A JSON null id arrives from optString as "null" and is reset to "".
        if (JSONObject.NULL.toString().equals(seeAgainPopupInfo.id)) {
            seeAgainPopupInfo.id = "";
        }
        // A new PopupInfo is made on each parse, which replaces the previous one. optJSONObject
        // gives null when "data" is missing or is not an object, and that null is what
        // PopupInfo.parseJson receives.
        seeAgainPopupInfo.data = new PopupInfo();
        seeAgainPopupInfo.data.parseJson(jsonObject.optJSONObject("data"));
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(SeeAgainPopupInfo seeAgainPopupInfo, JSONObject jsonObject) {
        Object result = PatchProxy.applyTwoRefs(seeAgainPopupInfo, jsonObject, this, SeeAgainPopupInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            // A result other than the PatchProxyResult.class marker comes from the hook and is
            // returned directly.
            return (JSONObject) result;
        }
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String id = seeAgainPopupInfo.id;
        if (id != null && !id.equals("")) {
            JsonHelper.putValue(jsonObject, "id", seeAgainPopupInfo.id);
        }
        // data is written with no null check, unlike id.
        JsonHelper.putValue(jsonObject, "data", seeAgainPopupInfo.data);
        return jsonObject;
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(SeeAgainPopupInfo seeAgainPopupInfo) {
        Object result = PatchProxy.applyOneRefs(seeAgainPopupInfo, this, SeeAgainPopupInfoHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A null target makes the two-argument form create the object.
        return toJson(seeAgainPopupInfo, null);
    }
}
