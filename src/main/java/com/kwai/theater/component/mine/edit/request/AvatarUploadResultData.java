/*
 * Holds the result of an avatar upload request. parseJson lets the base class read the common
 * fields, then decodes the response's "data" string through EncryptHelper and reads storeUri and
 * avatarImgUrl from the result. The message and result-code fields are private and are never set
 * by this parse, only through their setters.
 */
package com.kwai.theater.component.mine.edit.request;

import android.text.TextUtils;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class AvatarUploadResultData extends BaseResultData {
    @Nullable
    private String avatarUrl;

    @Nullable
    private String message;
    private int resultCode;

    @Nullable
    private String storeUri;

    @Nullable
    public final String getAvatarUrl() {
        return this.avatarUrl;
    }

    @Nullable
    public final String getMessage() {
        return this.message;
    }

    public final int getResultCode() {
        return this.resultCode;
    }

    @Nullable
    public final String getStoreUri() {
        return this.storeUri;
    }

    @Override
    public void parseJson(@Nullable JSONObject jSONObject) {
        super.parseJson(jSONObject);
        if (jSONObject == null) {
            return;
        }
        try {
            // optString gives an empty string for a missing "data" key. An empty decoded result
            // returns early and leaves both URL fields as they were.
            String responseData = EncryptHelper.getResponseData(jSONObject.optString("data"));
            if (TextUtils.isEmpty(responseData)) {
                return;
            }
            // Malformed JSON is caught below and only logged, so a bad payload leaves the fields
            // unchanged and does not throw to the caller.
            JSONObject dataJson = new JSONObject(responseData);
            // A missing key yields an empty string here, not null.
            this.storeUri = dataJson.optString("storeUri");
            this.avatarUrl = dataJson.optString("avatarImgUrl");
        } catch (Exception e10) {
            Logger.printStackTrace(e10);
        }
    }

    public final void setAvatarUrl(@Nullable String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public final void setMessage(@Nullable String message) {
        this.message = message;
    }

    public final void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public final void setStoreUri(@Nullable String storeUri) {
        this.storeUri = storeUri;
    }
}
