/*
 * A networking object for one union ad request, tied to a SceneImpl. createRequest builds an
 * AdRequest from that scene, and parseData turns the response body into AdResultData using the
 * same scene. The constructor's scene goes both to AdNetworking and to the $scene field that these
 * two methods read.
 */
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

public final class KwaiUnionAdLoadManager$loadKwaiUnionAd$unionRequest$1 extends AdNetworking {
    public final SceneImpl $scene;

    public KwaiUnionAdLoadManager$loadKwaiUnionAd$unionRequest$1(SceneImpl sceneImpl) {
        super(sceneImpl);
        this.$scene = sceneImpl;
    }

    @Override
    @NotNull
    public AdRequest createRequest() {
        Object result = PatchProxy.apply(this, KwaiUnionAdLoadManager$loadKwaiUnionAd$unionRequest$1.class, "1");
        if (result != PatchProxyResult.class) {
            return (AdRequest) result;
        }
        // A fresh AdRequest is built from the stored scene each time the request is created.
        return new AdRequest(this.$scene);
    }

    @Override
    @NotNull
    public AdResultData parseData(@NotNull String dataBody) throws JSONException {
        Object result = PatchProxy.applyOneRefs(dataBody, this, KwaiUnionAdLoadManager$loadKwaiUnionAd$unionRequest$1.class, "2");
        if (result != PatchProxyResult.class) {
            return (AdResultData) result;
        }
        Intrinsics.checkNotNullParameter(dataBody, "dataBody");
        // If createFromResponseJson returns null, the check below throws instead of returning
        // null.
        AdResultData createFromResponseJson = AdResultData.createFromResponseJson(dataBody, this.$scene);
        Intrinsics.checkNotNullExpressionValue(createFromResponseJson, "createFromResponseJson(dataBody, scene)");
        return createFromResponseJson;
    }
}
