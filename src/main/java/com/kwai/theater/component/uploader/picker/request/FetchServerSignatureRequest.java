/*
 * Builds the request that asks the server for an episode upload token. When a tube id is given, it
 * goes into the body as a nested pugcTubeParam object.
 */
package com.kwai.theater.component.uploader.picker.request;

import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.ApiHost;
import com.kwai.theater.framework.network.core.network.CommonBaseRequest;

import javax.annotation.Nullable;

import org.json.JSONObject;

public class FetchServerSignatureRequest extends CommonBaseRequest {
    public FetchServerSignatureRequest(@Nullable String tubeIdOrigin) {
        // With a null id, the body gets no pugcTubeParam entry and the request carries no tube id.
        if (tubeIdOrigin == null) {
            return;
        }
        JSONObject pugcTubeParam = new JSONObject();
        JsonHelper.putValue(pugcTubeParam, "tubeIdOrigin", tubeIdOrigin);
        putBody("pugcTubeParam", pugcTubeParam);
    }

    @Override
    public String getUrl() {
        return ApiHost.getEpisodeUploadToken();
    }
}
