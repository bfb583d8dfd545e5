/*
 * Reads and writes ShowTKDialogData's single templateId string under the key "templateId". A
 * missing key, a JSON null and an empty string are all treated as "", and "" is left out of the
 * output. PatchProxy is consulted before each method body.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.data.ShowTKDialogData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class ShowTKDialogDataHolder implements IJsonParseHolder<ShowTKDialogData> {
    @Override
    public void parseJson(ShowTKDialogData showTKDialogData, JSONObject json) {
        // Runs only when the proxy returns false and json is non-null.
        if (!PatchProxy.applyVoidTwoRefs(showTKDialogData, json, this, ShowTKDialogDataHolder.class, "1") && json != null) {
            showTKDialogData.templateId = json.optString("templateId");
            // optString gives the text "null" for a JSON null; it is replaced by "" so it matches
            // a missing key.
            if (JSONObject.NULL.toString().equals(showTKDialogData.templateId)) {
                showTKDialogData.templateId = "";
            }
        }
    }

    @Override
    public JSONObject toJson(ShowTKDialogData showTKDialogData, JSONObject json) {
        // A non-sentinel proxy result is returned without building anything.
        Object result = PatchProxy.applyTwoRefs(showTKDialogData, json, this, ShowTKDialogDataHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        String templateId = showTKDialogData.templateId;
        // Both null and "" are left out, and either one parses back as "". A null field therefore
        // comes back as "" rather than null.
        if (templateId != null && !templateId.equals("")) {
            JsonHelper.putValue(json, "templateId", showTKDialogData.templateId);
        }
        return json;
    }

    @Override
    public JSONObject toJson(ShowTKDialogData showTKDialogData) {
        Object result = PatchProxy.applyOneRefs(showTKDialogData, this, ShowTKDialogDataHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Passes null so the overload above creates the JSONObject.
        return toJson(showTKDialogData, (JSONObject) null);
    }
}
