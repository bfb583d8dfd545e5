/*
 * Holds the pendant's icon URL, title and style. These are read from a response whose data field
 * is first passed through EncryptHelper.getResponseData and then parsed as JSON. Parse failures
 * are logged and leave the fields as they already were.
 */
package com.kwai.theater.component.home.login.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class LoginGuidePendantResultData extends BaseResultData {
    public String iconUrl;
    public String title;
    public int style;

    public LoginGuidePendantResultData() {
        if (PatchProxy.applyVoid(this, LoginGuidePendantResultData.class, "1")) {
            return;
        }
        // Style defaults to 0; JSONObject.optInt also gives 0 when the key is missing.
        this.style = 0;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, LoginGuidePendantResultData.class, "2")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            // An empty result skips parsing, so the strings stay null and style keeps 0; missing
            // keys in a non-empty result give empty strings instead.
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject dataJson = new JSONObject(responseData);
                this.iconUrl = dataJson.optString("icon");
                this.title = dataJson.optString("title");
                this.style = dataJson.optInt("style");
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
