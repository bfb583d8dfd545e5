/*
 * Implements the bridge library's JsonHelper by delegating both directions to the shared Gson
 * instance from XFKwaiWebApi.getGson(), so bridge payloads follow that instance's settings,
 * including the @SerializedName keys on records such as Data and SuccessData.
 */
package com.kwai.theater.api.component.web.bridge.init;

import androidx.annotation.NonNull;

import com.kwai.bridge.config.JsonHelper;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.component.web.api.XFKwaiWebApi;

public class DefaultJsonHelper implements JsonHelper {

    @Override
    public <T> T fromJson(@NonNull String jsonStr, @NonNull Class<T> classOfT) {
        Object result = PatchProxy.applyTwoRefs(jsonStr, classOfT, this, DefaultJsonHelper.class, "1");
        if (result != PatchProxyResult.class) {
            // The patched result is cast to T without a check; a wrong type surfaces later as a
            // ClassCastException at the caller.
            return (T) result;
        }

        return XFKwaiWebApi.getGson().fromJson(jsonStr, classOfT);
    }

    @NonNull
    @Override
    public String toJson(Object obj) {
        Object result = PatchProxy.applyOneRefs(obj, this, DefaultJsonHelper.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }

        return XFKwaiWebApi.getGson().toJson(obj);
    }
}
