/*
 * Holds the result of an image upload, previewCoverUrl and storeUri, read from the decoded "data"
 * JSON of the response; both stay null until a non-empty response is parsed, and setters let
 * callers replace them.
 */
package com.kwai.theater.component.base.request.upload;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class ImageUploadResultData extends BaseResultData {

    @Nullable
    private String previewCoverUrl;

    @Nullable
    private String storeUri;

    @Nullable
    public final String getPreviewCoverUrl() {
        return this.previewCoverUrl;
    }

    @Nullable
    public final String getStoreUri() {
        return this.storeUri;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, ImageUploadResultData.class, "1")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            // Invalid decoded JSON is logged by the catch and leaves both fields unchanged.
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject dataJson = new JSONObject(responseData);
                // previewCoverUrl is read from the "previewCover" key; with org.json optString a
                // missing key gives "" rather than null, so after a parse callers see empty
                // strings, not nulls.
                this.previewCoverUrl = dataJson.optString("previewCover");
                this.storeUri = dataJson.optString("storeUri");
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public final void setPreviewCoverUrl(@Nullable String previewCoverUrl) {
        this.previewCoverUrl = previewCoverUrl;
    }

    public final void setStoreUri(@Nullable String storeUri) {
        this.storeUri = storeUri;
    }
}
