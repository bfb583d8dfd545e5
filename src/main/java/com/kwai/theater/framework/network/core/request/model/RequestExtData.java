/*
 * Builds the extra data attached to requests and writes it to JSON under a single modeInfo key.
 */
package com.kwai.theater.framework.network.core.request.model;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.network.NetworkProvider;

import org.json.JSONObject;

public class RequestExtData implements IJsonParse {
    /**
     * This stays null unless create finds a NetworkProvider, and toJson then hands null to
     * JsonHelper.putValue.
     */
    private IJsonParse modeInfo;

    public static RequestExtData create() {
        Object result = PatchProxy.apply(null, RequestExtData.class, "1");
        if (result != PatchProxyResult.class) {
            return (RequestExtData) result;
        }
        RequestExtData requestExtData = new RequestExtData();
        // Only this path fills modeInfo: it asks ServiceProvider for a NetworkProvider and stores
        // the mode info only when one is registered. Constructing the object directly leaves the
        // field null.
        NetworkProvider networkProvider = ServiceProvider.get(NetworkProvider.class);
        if (networkProvider != null) {
            requestExtData.modeInfo = networkProvider.createModeInfo();
        }
        return requestExtData;
    }

    @Override
    public JSONObject toJson() {
        Object result = PatchProxy.apply(this, RequestExtData.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        JSONObject jsonObject = new JSONObject();
        JsonHelper.putValue(jsonObject, "modeInfo", this.modeInfo);
        return jsonObject;
    }

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
    }
}
