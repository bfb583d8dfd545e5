/*
 * Tells the server a video upload has finished by sending the upload token under
 * uploadParam.uploadToken to ApiHost.getEpisodeUploadFinished().
 */
package com.kwai.theater.component.base.request.upload;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class VideoUploadFinishRequest extends CommonBaseRequest {
    public VideoUploadFinishRequest(@Nullable String uploadToken) throws JSONException {
        if (PatchProxy.applyVoidOneRefs(uploadToken, this, VideoUploadFinishRequest.class, "1")) {
            return;
        }
        JSONObject param = new JSONObject();
        // org.json drops a key put with a null value, so a null uploadToken sends an empty
        // uploadParam object instead of a null field.
        param.put("uploadToken", uploadToken);
        putBody("uploadParam", param);
    }

    @Override
    @NotNull
    public String getUrl() {
        Object result = PatchProxy.apply(this, VideoUploadFinishRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String episodeUploadFinished = ApiHost.getEpisodeUploadFinished();
        // Throws if ApiHost gives a null URL, so callers of this @NotNull method never receive
        // null from this path.
        Intrinsics.checkNotNullExpressionValue(episodeUploadFinished, "getEpisodeUploadFinished()");
        return episodeUploadFinished;
    }
}
