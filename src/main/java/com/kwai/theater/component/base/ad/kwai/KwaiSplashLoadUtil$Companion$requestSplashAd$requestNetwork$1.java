/*
 * Builds the network call for the splash request: createRequest supplies a new, empty
 * KwaiAdRequest, and parseData turns the raw response body into a KwaiAdResultData. When the
 * PatchProxy hook returns something other than the PatchProxyResult marker class, that value is
 * used instead of the default.
 */
package com.kwai.theater.component.base.ad.kwai;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.splash.splashad.request.kwai.KwaiAdRequest;
import com.kwai.theater.component.splash.splashad.request.kwai.KwaiAdResultData;
import com.kwai.theater.framework.network.core.network.Networking;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

public final class KwaiSplashLoadUtil$Companion$requestSplashAd$requestNetwork$1 extends Networking<KwaiAdRequest, KwaiAdResultData> {
    @Override
    @NotNull
    public KwaiAdRequest createRequest() {
        Object apply = PatchProxy.apply(this, KwaiSplashLoadUtil$Companion$requestSplashAd$requestNetwork$1.class, "2");
        // Any result other than the marker class is taken as the request; otherwise a new default
        // request is built for each call.
        return apply != PatchProxyResult.class ? (KwaiAdRequest) apply : new KwaiAdRequest();
    }

    @Override
    @NotNull
    public KwaiAdResultData parseData(@NotNull String dataBody) throws JSONException {
        Object applyOneRefs = PatchProxy.applyOneRefs(dataBody, this, KwaiSplashLoadUtil$Companion$requestSplashAd$requestNetwork$1.class, "1");
        if (applyOneRefs != PatchProxyResult.class) {
            return (KwaiAdResultData) applyOneRefs;
        }
        KwaiAdResultData kwaiAdResultData = new KwaiAdResultData();
        // A body that is not valid JSON makes the JSONObject constructor throw JSONException,
        // which leaves this method as its declared exception.
        kwaiAdResultData.parseJson(new JSONObject(dataBody));
        return kwaiAdResultData;
    }
}
