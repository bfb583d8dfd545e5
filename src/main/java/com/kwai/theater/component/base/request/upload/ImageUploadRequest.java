/*
 * Builds the image upload request: the bytes are sent as a JSON array of ints under
 * uploadParam.imageFile, and the URL comes from ApiHost.getImageUpload().
 */
package com.kwai.theater.component.base.request.upload;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ImageUploadRequest extends CommonBaseRequest {

    public ImageUploadRequest(@NotNull byte[] avatarBytes) throws JSONException {
        Intrinsics.checkNotNullParameter(avatarBytes, "avatarBytes");
        JSONObject param = new JSONObject();
        JSONArray imageFile = new JSONArray();
        // Bytes are widened to signed ints, so a 3-byte image yields an imageFile array of three
        // numbers, each between -128 and 127.
        for (byte b : avatarBytes) {
            imageFile.put(b);
        }
        param.put("imageFile", imageFile);
        putBody("uploadParam", param);
    }

    @Override
    @NotNull
    public String getUrl() {
        Object result = PatchProxy.apply(this, ImageUploadRequest.class, "1");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String imageUpload = ApiHost.getImageUpload();
        // A null URL from ApiHost throws here rather than being returned from a @NotNull method.
        Intrinsics.checkNotNullExpressionValue(imageUpload, "getImageUpload()");
        return imageUpload;
    }
}
