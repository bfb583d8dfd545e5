package com.kwai.theater.component.novel.request;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.AdNetworking;
import com.kwai.theater.component.model.ad.request.AdRequest;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.response.model.AdResultData;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;

/**
 * Networking for the union ad. The request and the parser both use the scene passed in.
 */
public final class KwaiUnionAdLoadManager$loadKwaiUnionAd$unionRequest$1 extends AdNetworking {
    public final SceneImpl $scene;

    public KwaiUnionAdLoadManager$loadKwaiUnionAd$unionRequest$1(SceneImpl sceneImpl) {
        super(sceneImpl);
        this.$scene = sceneImpl;
    }

    @Override
    @NotNull
    public AdRequest createRequest() {
        Object apply = PatchProxy.apply(this, KwaiUnionAdLoadManager$loadKwaiUnionAd$unionRequest$1.class, "1");
        if (apply != PatchProxyResult.class) {
            return (AdRequest) apply;
        }
        // Built from the same scene given to super, so settings made on it before construction,
        // such as adStyle, are included.
        return new AdRequest(this.$scene);
    }

    @Override
    @NotNull
    public AdResultData parseData(@NotNull String networkResponse) throws JSONException {
        Object applyOneRefs = PatchProxy.applyOneRefs(networkResponse, this, KwaiUnionAdLoadManager$loadKwaiUnionAd$unionRequest$1.class, "2");
        if (applyOneRefs != PatchProxyResult.class) {
            return (AdResultData) applyOneRefs;
        }
        Intrinsics.checkNotNullParameter(networkResponse, "dataBody");
        // Parsing receives the same scene as the request.
        AdResultData createFromResponseJson = AdResultData.createFromResponseJson(networkResponse, this.$scene);
        Intrinsics.checkNotNullExpressionValue(createFromResponseJson, "createFromResponseJson(dataBody, scene)");
        return createFromResponseJson;
    }
}
