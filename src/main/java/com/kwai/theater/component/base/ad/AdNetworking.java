/*
 * Connects an ad scene to the generic Networking pipeline: createRequest builds an AdRequest for
 * the scene, and parseData turns the raw response text into an AdResultData bound to the same
 * scene. Both methods read mScene, which the constructor sets once. Each method first asks
 * PatchProxy for a result and runs its own body only when none is given.
 */
package com.kwai.theater.component.base.ad;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.ad.request.AdRequest;
import com.kwai.theater.framework.core.api.SceneImpl;
import com.kwai.theater.framework.core.response.model.AdResultData;
import com.kwai.theater.framework.network.core.network.Networking;

import org.json.JSONException;
import org.json.JSONObject;

public class AdNetworking extends Networking<AdRequest, AdResultData> {
    private static final String TAG = "AdNetworking";
    /**
     * Shared by createRequest and parseData, so the request and the parsed result always refer to
     * the same scene; it stays null if PatchProxy intercepts the constructor.
     */
    private SceneImpl mScene;

    public AdNetworking(SceneImpl scene) {
        if (PatchProxy.applyVoidOneRefs(scene, this, AdNetworking.class, "1")) {
            return;
        }
        mScene = scene;
    }

    @Override
    @NonNull
    public AdRequest createRequest() {
        Object result = PatchProxy.apply(this, AdNetworking.class, "2");
        // PatchProxyResult.class is the marker for "no result supplied"; any other returned object
        // is cast and used instead of running the body.
        if (result != PatchProxyResult.class) {
            return (AdRequest) result;
        }
        return new AdRequest(mScene);
    }

    @Override
    @NonNull
    public AdResultData parseData(String networkResponse) throws JSONException {
        Object result = PatchProxy.applyOneRefs(networkResponse, this, AdNetworking.class, "3");
        if (result != PatchProxyResult.class) {
            return (AdResultData) result;
        }
        // A malformed response string makes the JSONObject constructor throw JSONException, which
        // propagates to the caller as declared, before any AdResultData is built.
        JSONObject jsonObject = new JSONObject(networkResponse);
        AdResultData resultData = new AdResultData(mScene);
        resultData.parseJson(jsonObject);
        return resultData;
    }
}
