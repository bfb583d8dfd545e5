/*
 * Builds the request for play info on a set of actors. The actor ids and the tube id are nested
 * under one body key, and the endpoint comes from ApiHost.
 */
package com.kwai.theater.component.slide.detail.photo.actor.request;

import androidx.annotation.NonNull;

import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import java.util.List;

import org.json.JSONObject;

public class ActorPlayInfoRequest extends CommonBaseRequest {

    public ActorPlayInfoRequest(@NonNull List<String> actorIds, @NonNull String tubeId) {
        JSONObject jsonObject = new JSONObject();
        JsonHelper.putValue(jsonObject, "actorIdList", actorIds);
        JsonHelper.putValue(jsonObject, "tubeId", tubeId);
        // The server reads both values from the nested actorParam object, not from top-level body
        // fields.
        this.putBody("actorParam", jsonObject);
    }

    @Override
    public String getUrl() {
        return ApiHost.getActorPlayInfo();
    }
}
