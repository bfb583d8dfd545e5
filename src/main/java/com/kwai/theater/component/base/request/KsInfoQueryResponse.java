/*
 * Parses the bind-status response. The "data" field is decoded by EncryptHelper and read as a JSON
 * object holding bindStatus and an optional ksUserName. Parse errors are logged, and fields keep
 * their defaults.
 */
package com.kwai.theater.component.base.request;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class KsInfoQueryResponse extends BaseResultData {

    private static final long serialVersionUID = -1411531592486770715L;

    public int bindStatus;

    public String ksUserName;

    public boolean isInValid() {
        // Any status other than 1 counts as invalid, including the default 0 when the field is
        // missing or parsing failed.
        return bindStatus != 1;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, KsInfoQueryResponse.class, "1")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String data = json.optString("data");
            data = EncryptHelper.getResponseData(data);
            if (!TextUtils.isEmpty(data)) {
                JSONObject jsonData = new JSONObject(data);
                bindStatus = jsonData.optInt("bindStatus");
                // Checking has and isNull keeps ksUserName null when it is absent or JSON null,
                // instead of storing the text optString would return.
                if (jsonData.has("ksUserName") && (!jsonData.isNull("ksUserName"))) {
                    ksUserName = jsonData.optString("ksUserName");
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
