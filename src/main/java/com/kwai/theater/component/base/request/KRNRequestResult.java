/*
 * Parses a response whose "data" field is decoded by EncryptHelper and holds either a JSON object
 * or a JSON array. It keeps the decoded text and the parsed form so that baseToJson can write the
 * payload back under "data".
 */
package com.kwai.theater.component.base.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class KRNRequestResult extends BaseResultData {

    public JSONObject dataJSON;

    public String realData;

    public JSONArray dataArray;

    @Override
    public JSONObject baseToJson() {
        Object result = PatchProxy.apply(this, KRNRequestResult.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // At most one of dataJSON and dataArray is set by parseJson, so the priority order picks
        // the parsed form first and falls back to the raw decoded string.
        JSONObject json = super.baseToJson();
        if (dataJSON != null) {
            JsonHelper.putValue(json, "data", dataJSON);
        } else if (dataArray != null) {
            JsonHelper.putValue(json, "data", dataArray);
        } else {
            JsonHelper.putValue(json, "data", realData);
        }
        return json;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, KRNRequestResult.class, "1")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String data = json.optString("data");
            if (!TextUtils.isEmpty(data)) {
                // realData keeps the decoded text even when it later fails to parse as an object.
                realData = EncryptHelper.getResponseData(data);
                if (!TextUtils.isEmpty(realData)) {
                    dataJSON = new JSONObject(realData);
                }
            }
        } catch (Throwable t) {
            // the payload may be an array rather than an object
            try {
                dataArray = new JSONArray(realData);
            } catch (Throwable throwable) {
            }
        }
    }
}
