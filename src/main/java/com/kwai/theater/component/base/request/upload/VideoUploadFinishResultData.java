/*
 * Reads the videoId out of an upload-finished response: super.parseJson runs first, then "data" is
 * decoded by EncryptHelper.getResponseData and parsed as JSON.
 */
package com.kwai.theater.component.base.request.upload;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class VideoUploadFinishResultData extends BaseResultData {
    @Nullable
    private String videoId;

    @Nullable
    public final String getVideoId() {
        return this.videoId;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, VideoUploadFinishResultData.class, "1")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            // videoId changes only when the decoded text is non-empty and valid JSON; a missing
            // key sets it to "", and parse errors are logged and leave it as it was.
            if (!TextUtils.isEmpty(responseData)) {
                this.videoId = new JSONObject(responseData).optString("videoId");
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public final void setVideoId(@Nullable String videoId) {
        this.videoId = videoId;
    }
}
