/*
 * Builds a KMPCommonRequest that carries an ad position type and id. The body gains an adParam
 * object holding both values, and the URL is read from ApiHost. Both fields are set once in the
 * constructor and read on each getBody call. getBody stores adParam through putBody before
 * returning the parent's body, so the parent's result includes it.
 */
package com.kwai.theater.component.kmp.http.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.kmp.http.KMPCommonRequest;
import com.kwai.theater.framework.network.ApiHost;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThirdApiNativeAdRequest extends KMPCommonRequest {

    @NotNull
    private final String posId;

    @NotNull
    private final String posType;

    /**
     * The argument order is posType then posId; both must be non-null, or the checks throw before
     * any field is set.
     */
    public ThirdApiNativeAdRequest(@NotNull String posType, @NotNull String posId) {
        Intrinsics.checkNotNullParameter(posType, "posType");
        Intrinsics.checkNotNullParameter(posId, "posId");
        this.posType = posType;
        this.posId = posId;
    }

    @Override
    @Nullable
    public JSONObject getBody() {
        Object result = PatchProxy.apply(this, ThirdApiNativeAdRequest.class, "1");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A new adParam object is built on each call; for example, posType "feed" and posId "123"
        // give {"posType":"feed","posId":"123"}.
        JSONObject adParam = new JSONObject();
        try {
            adParam.put("posType", this.posType);
            adParam.put("posId", this.posId);
        } catch (JSONException e) {
            // sneakyThrow rethrows the checked JSONException itself, without wrapping it, so
            // callers receive the original exception even though getBody declares none.
            throw sneakyThrow(e);
        }
        // adParam must be stored before super.getBody() runs so that the returned body contains
        // it.
        putBody("adParam", adParam);
        return super.getBody();
    }

    @Override
    @NotNull
    public String getUrl() {
        Object result = PatchProxy.apply(this, ThirdApiNativeAdRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // The URL comes from ApiHost on each call; the null check below keeps a null out of this @NotNull
        // result.
        String manufacturerAdRequest = ApiHost.getManufacturerAdRequest();
        Intrinsics.checkNotNullExpressionValue(manufacturerAdRequest, "getManufacturerAdRequest()");
        return manufacturerAdRequest;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
