package com.kwai.theater.component.base.ad;

import androidx.annotation.NonNull;

import com.kwai.theater.component.model.ad.request.AdRequest;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.network.core.network.JsonRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses an ad response string into AdResultData bound to the scene given at construction.
 */
public class AdResultParser extends JsonRequest<AdRequest, AdResultData> {

    public final SceneImpl scene;

    public AdResultParser(SceneImpl sceneImpl) {
        this.scene = sceneImpl;
    }

    @NonNull
    @Override
    public AdResultData parse(String resp) throws JSONException {
        // Malformed JSON throws JSONException here, before any AdResultData is built.
        JSONObject jsonObject = new JSONObject(resp);
        AdResultData result = new AdResultData(scene);
        result.parseJson(jsonObject);
        return result;
    }
}
