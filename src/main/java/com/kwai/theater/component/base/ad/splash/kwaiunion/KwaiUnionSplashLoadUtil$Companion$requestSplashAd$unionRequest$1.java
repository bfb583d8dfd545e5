/*
 * Builds the network call for the splash request, tied to one SceneImpl. createRequest creates an
 * AdRequest for that scene, and parseData builds AdResultData from the raw body for the same
 * scene. When the PatchProxy hook returns a value other than the marker class, that value is used
 * instead.
 */
package com.kwai.theater.component.base.ad.splash.kwaiunion;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.AdNetworking;
import com.kwai.theater.component.model.ad.request.AdRequest;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.response.model.AdResultData;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

public final class KwaiUnionSplashLoadUtil$Companion$requestSplashAd$unionRequest$1 extends AdNetworking {
    /**
     * The scene is stored here as well as passed to super, so createRequest and parseData can use
     * the same instance.
     */
    public final SceneImpl $scene;

    public KwaiUnionSplashLoadUtil$Companion$requestSplashAd$unionRequest$1(SceneImpl sceneImpl) {
        super(sceneImpl);
        this.$scene = sceneImpl;
    }

    @Override
    @NotNull
    public AdRequest createRequest() {
        Object apply = PatchProxy.apply(this, KwaiUnionSplashLoadUtil$Companion$requestSplashAd$unionRequest$1.class, "1");
        return apply != PatchProxyResult.class ? (AdRequest) apply : new AdRequest(this.$scene);
    }

    @Override
    @NotNull
    public AdResultData parseData(@NotNull String dataBody) throws JSONException {
        Object applyOneRefs = PatchProxy.applyOneRefs(dataBody, this, KwaiUnionSplashLoadUtil$Companion$requestSplashAd$unionRequest$1.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (AdResultData) applyOneRefs;
        }
        // Parsing and any JSONException are handled by AdResultData.createFromResponseJson. This
        // method returns whatever that call builds.
        AdResultData resultData = AdResultData.createFromResponseJson(dataBody, this.$scene);
        return resultData;
    }
}
