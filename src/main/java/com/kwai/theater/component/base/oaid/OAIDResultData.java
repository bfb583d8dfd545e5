/*
 * Response model for the pem request. parseJson lets the base class read the common fields, then
 * decrypts the "data" string with EncryptHelper and parses the plain JSON into an OAIDConfig that
 * holds oaidPem. toJson writes the config back under "data" as an object and does not encrypt it
 * again.
 */
package com.kwai.theater.component.base.oaid;

import androidx.annotation.Nullable;

import com.ksad.json.annotation.KsJson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.StringUtil;

import org.json.JSONObject;

public class OAIDResultData extends BaseResultData {
    private static final long serialVersionUID = 4029640509861990549L;
    /**
     * Never null after construction, so callers can read oaidPem directly; oaidPem stays unset
     * when the payload is missing or cannot be read.
     */
    public OAIDConfig oaidConfig;

    @KsJson
    public static class OAIDConfig extends BaseJsonParse {
        public String oaidPem;
    }

    public OAIDResultData() {
        if (PatchProxy.applyVoid(this, OAIDResultData.class, "1")) {
            return;
        }
        this.oaidConfig = new OAIDConfig();
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        if (PatchProxy.applyVoidOneRefs(jsonObject, this, OAIDResultData.class, "2")) {
            return;
        }
        super.parseJson(jsonObject);
        // The base class has already been given the null before this return, so its own fields are
        // handled the same way as for a normal response.
        if (jsonObject == null) {
            return;
        }
        // Decryption or JSON errors are printed and swallowed, leaving oaidPem unset instead of
        // failing the whole response.
        try {
            // The "data" field holds an encrypted JSON payload
            String data = jsonObject.optString("data");
            if (!StringUtil.isNullString(data)) {
                JSONObject configObject = new JSONObject(EncryptHelper.getResponseData(data));
                this.oaidConfig.parseJson(configObject);
            }
        } catch (Throwable e) {
            Logger.printStackTraceOnly(e);
        }
    }

    @Override
    public JSONObject toJson() {
        Object result = PatchProxy.apply(this, OAIDResultData.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "data", this.oaidConfig);
        return json;
    }
}
