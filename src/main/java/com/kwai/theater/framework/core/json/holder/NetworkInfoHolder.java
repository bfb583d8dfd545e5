package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.NetworkInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps NetworkInfo to and from JSON under the field's name; toJson leaves out a 0 (no network).
 */
public class NetworkInfoHolder implements IJsonParseHolder<NetworkInfo> {
    @Override
    public void parseJson(NetworkInfo networkInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        networkInfo.connectionType = json.optInt("connectionType");
    }

    @Override
    public JSONObject toJson(NetworkInfo networkInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (networkInfo.connectionType != 0) {
            JsonHelper.putValue(json, "connectionType", networkInfo.connectionType);
        }
        return json;
    }
}
