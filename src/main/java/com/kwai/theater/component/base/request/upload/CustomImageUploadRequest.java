/*
 * Base for image upload requests whose body key is passed in: the constructor rejects null
 * arguments and puts {"imageFile": [bytes...]} under that key.
 */
package com.kwai.theater.component.base.request.upload;

import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class CustomImageUploadRequest extends CommonBaseRequest {
    @NotNull
    private final byte[] avatarBytes;
    @NotNull
    private final String key;

    public CustomImageUploadRequest(@NotNull byte[] avatarBytes, @NotNull String key) throws JSONException {
        Intrinsics.checkNotNullParameter(avatarBytes, "avatarBytes");
        Intrinsics.checkNotNullParameter(key, "key");
        this.avatarBytes = avatarBytes;
        this.key = key;
        JSONObject param = new JSONObject();
        JSONArray imageFile = new JSONArray();
        // Each byte is widened to int, so values land in the array signed from -128 to 127; a byte
        // 0xFF is stored as -1.
        for (byte b : avatarBytes) {
            imageFile.put(b);
        }
        param.put("imageFile", imageFile);
        putBody(this.key, param);
    }
}
