/*
 * Abstract JSON request that turns a raw response string into ad result data, tagging the parsed
 * result with the scene given at construction; subclasses supply the request itself.
 */
package com.kwai.theater.component.base.ad;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.ad.request.AdRequest;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.network.core.network.JsonRequest;

import org.json.JSONException;

public abstract class AdResultParser extends JsonRequest<AdRequest, AdResultData> {

    /**
     * Fixed at construction; every parse reuses it.
     */
    public final SceneImpl scene;

    public AdResultParser(SceneImpl sceneImpl) {
        this.scene = sceneImpl;
    }

    @NonNull
    @Override
    public AdResultData parseData(String resp) throws JSONException {
        return AdResultData.createFromResponseJson(resp, scene);
    }
}
