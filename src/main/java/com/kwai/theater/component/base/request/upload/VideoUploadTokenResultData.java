/*
 * Reads the upload token from a token response into serverSignature, with a getter and setter for
 * callers.
 */
package com.kwai.theater.component.base.request.upload;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class VideoUploadTokenResultData extends BaseResultData {
    @Nullable
    private String serverSignature;

    @Nullable
    public final String getServerSignature() {
        return this.serverSignature;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, VideoUploadTokenResultData.class, "1")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            if (!TextUtils.isEmpty(responseData)) {
                // The value comes from the "token" key of the decoded data; an empty decoded
                // string skips this, a missing key gives "", and a JSON error is logged and leaves
                // serverSignature unchanged.
                this.serverSignature = new JSONObject(responseData).optString("token");
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public final void setServerSignature(@Nullable String serverSignature) {
        this.serverSignature = serverSignature;
    }
}
