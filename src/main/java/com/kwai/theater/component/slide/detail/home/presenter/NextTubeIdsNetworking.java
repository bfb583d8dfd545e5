/*
 * Network call for the tube ids that follow a given tube. createRequest wraps the tube id from the
 * constructor in a NextTubeIdsRequest. parseData reads the response text as a JSON object and
 * fills a new NextTubeIdsResultData from it.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.slide.detail.home.request.NextTubeIdsRequest;
import com.kwai.theater.component.slide.detail.home.request.NextTubeIdsResultData;
import com.kwai.theater.framework.network.core.network.Networking;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class NextTubeIdsNetworking extends Networking<NextTubeIdsRequest, NextTubeIdsResultData> {

    /**
     * Fixed at construction, so an instance always asks about one tube; the presenter creates a
     * new instance for each fetch.
     */
    public final String currentTubeId;

    public NextTubeIdsNetworking(String tubeId) {
        currentTubeId = tubeId;
    }

    @Override
    @NotNull
    public NextTubeIdsRequest createRequest() {
        Object result = PatchProxy.apply(this, NextTubeIdsNetworking.class, "1");
        if (result != PatchProxyResult.class) {
            return (NextTubeIdsRequest) result;
        }
        return new NextTubeIdsRequest(this.currentTubeId);
    }

    @Override
    @NotNull
    public NextTubeIdsResultData parseData(@Nullable String responseString) throws JSONException {
        Object result = PatchProxy.applyOneRefs(responseString, this, NextTubeIdsNetworking.class, "2");
        if (result != PatchProxyResult.class) {
            return (NextTubeIdsResultData) result;
        }
        NextTubeIdsResultData nextTubeIdsResultData = new NextTubeIdsResultData();
        // A response that is not a JSON object makes the JSONObject constructor throw
        // JSONException, which parseData declares and passes on to its caller.
        nextTubeIdsResultData.parseJson(new JSONObject(responseString));
        return nextTubeIdsResultData;
    }
}
