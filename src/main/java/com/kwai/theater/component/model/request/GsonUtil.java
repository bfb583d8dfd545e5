/*
 * Helpers that turn objects into JSON through the shared KGson.KWAI_GSON instance. The output is
 * either a JSONObject or a String.
 */
package com.kwai.theater.component.model.request;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.network.retrofit.gson.KGson;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonUtil {
    public static <T> JSONObject convertJSONObject(T object) {
        // When PatchProxy returns anything other than the PatchProxyResult.class sentinel, that
        // value replaces the method's own work and is returned as is.
        Object patchResult = PatchProxy.applyOneRefs(object, null, GsonUtil.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (JSONObject) patchResult;
        }

        try {
            String json = KGson.KWAI_GSON.toJson(object);
            return new JSONObject(json);
        } catch (JSONException e) {
            return null;
        }
    }

    @NonNull
    public static Gson getGson() {
        return KGson.KWAI_GSON;
    }

    public static String toJson(Object obj) {
        Object patchResult = PatchProxy.applyOneRefs(obj, null, GsonUtil.class, "2");
        if (patchResult != PatchProxyResult.class) {
            return (String) patchResult;
        }
        try {
            return getGson().toJson(obj);
        } catch (Throwable t) {
            Logger.printStackTrace(t);
            return "";
        }
    }
}
