package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.data.NativeDialogCallback;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps NativeDialogCallback to and from JSON, one key a field under the field's name; toJson leaves
 * out the values that equal their defaults (0, false, empty or null).
 */
public class NativeDialogCallbackHolder implements IJsonParseHolder<NativeDialogCallback> {
    @Override
    public void parseJson(NativeDialogCallback nativeDialogCallback, JSONObject json) {
        if (json == null) {
            return;
        }
        nativeDialogCallback.msg = json.optString("msg");
        if (JSONObject.NULL.toString().equals(nativeDialogCallback.msg)) {
            nativeDialogCallback.msg = "";
        }
        nativeDialogCallback.result = json.optInt("result");
    }

    @Override
    public JSONObject toJson(NativeDialogCallback nativeDialogCallback, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (nativeDialogCallback.msg != null && !nativeDialogCallback.msg.equals("")) {
            JsonHelper.putValue(json, "msg", nativeDialogCallback.msg);
        }
        if (nativeDialogCallback.result != 0) {
            JsonHelper.putValue(json, "result", nativeDialogCallback.result);
        }
        return json;
    }
}
