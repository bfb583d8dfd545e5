/*
 * Moves a WatchRetainDialogInfo's title and abandon text between the object and JSON under the
 * keys dialogTitle and abandonText. Both directions treat "" as the empty value. parseJson stores
 * "" for a missing or JSON-null key, and toJson skips null or empty strings, so only real text is
 * written.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.WatchRetainDialogInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class WatchRetainDialogInfoHolder implements IJsonParseHolder<WatchRetainDialogInfo> {
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public void parseJson(WatchRetainDialogInfo watchRetainDialogInfo, JSONObject jSONObject) {
        // A null JSON, or a call PatchProxy handles, returns before either field changes.
        if (PatchProxy.applyVoidTwoRefs(watchRetainDialogInfo, jSONObject, this, WatchRetainDialogInfoHolder.class, "1") || jSONObject == null) {
            return;
        }
        watchRetainDialogInfo.dialogTitle = jSONObject.optString("dialogTitle");
        // optString gives "null" for a JSON null; this maps it back to "", which also clears a
        // title that is literally "null".
        if (JSONObject.NULL.toString().equals(watchRetainDialogInfo.dialogTitle)) {
            watchRetainDialogInfo.dialogTitle = "";
        }
        watchRetainDialogInfo.abandonText = jSONObject.optString("abandonText");
        if (JSONObject.NULL.toString().equals(watchRetainDialogInfo.abandonText)) {
            watchRetainDialogInfo.abandonText = "";
        }
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(WatchRetainDialogInfo watchRetainDialogInfo, JSONObject jSONObject) {
        Object result = PatchProxy.applyTwoRefs(watchRetainDialogInfo, jSONObject, this, WatchRetainDialogInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // With a supplied object, its other keys are kept; only non-empty texts are added.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        String dialogTitle = watchRetainDialogInfo.dialogTitle;
        // A null or "" title adds no key, so toJson on an info with both texts empty returns an
        // object with no keys from this info.
        if (dialogTitle != null && !dialogTitle.equals("")) {
            JsonHelper.putValue(jSONObject, "dialogTitle", watchRetainDialogInfo.dialogTitle);
        }
        String abandonText = watchRetainDialogInfo.abandonText;
        if (abandonText != null && !abandonText.equals("")) {
            JsonHelper.putValue(jSONObject, "abandonText", watchRetainDialogInfo.abandonText);
        }
        return jSONObject;
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(WatchRetainDialogInfo watchRetainDialogInfo) {
        // Delegates with a null target so a fresh object is built, unless PatchProxy supplies the
        // result.
        Object result = PatchProxy.applyOneRefs(watchRetainDialogInfo, this, WatchRetainDialogInfoHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(watchRetainDialogInfo, null);
    }
}
