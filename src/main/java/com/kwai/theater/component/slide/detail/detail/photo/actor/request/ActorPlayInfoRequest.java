/*
 * Builds the request for actors' play info: the constructor nests the actor id list and the tube
 * id in a JSON object stored in the body under "actorParam", and getUrl returns the endpoint from
 * ApiHost.
 */
package com.kwai.theater.component.slide.detail.detail.photo.actor.request;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import java.util.List;

import org.json.JSONObject;

public class ActorPlayInfoRequest extends CommonBaseRequest {
    public ActorPlayInfoRequest(@NonNull List<String> actorIdList, @NonNull String tubeId) {
        // When PatchProxy reports the call handled, the constructor returns early and the body
        // gets no actorParam.
        if (PatchProxy.applyVoidTwoRefs(actorIdList, tubeId, this, ActorPlayInfoRequest.class, "1")) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        JsonHelper.putValue(jsonObject, "actorIdList", actorIdList);
        JsonHelper.putValue(jsonObject, "tubeId", tubeId);
        putBody("actorParam", jsonObject);
    }

    @Override
    public String getUrl() {
        Object result = PatchProxy.apply(this, ActorPlayInfoRequest.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        return ApiHost.getActorPlayInfo();
    }
}
