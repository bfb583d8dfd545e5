/*
 * Keeps a custom image upload response both as decoded text (realData) and as a JSONObject
 * (dataJSON), and writes dataJSON back under "data" when serialized with baseToJson.
 */
package com.kwai.theater.component.base.request.upload;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class CustomeImageUploadRequestResult extends BaseResultData {
    public JSONObject dataJSON;
    public String realData;

    @Override
    public JSONObject baseToJson() {
        Object result = PatchProxy.apply(this, CustomeImageUploadRequestResult.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // The base fields come first, then "data" is set to the parsed object rather than the raw
        // string read in parseJson.
        JSONObject json = super.baseToJson();
        JsonHelper.putValue(json, "data", this.dataJSON);
        return json;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, CustomeImageUploadRequestResult.class, "1")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String data = json.optString("data");
            // An empty or missing "data" returns before decoding, leaving realData and dataJSON as
            // they were.
            if (TextUtils.isEmpty(data)) {
                return;
            }
            String responseData = EncryptHelper.getResponseData(data);
            // realData is stored even when empty, but dataJSON is only replaced when there is text
            // to parse.
            this.realData = responseData;
            if (!TextUtils.isEmpty(responseData)) {
                this.dataJSON = new JSONObject(this.realData);
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
