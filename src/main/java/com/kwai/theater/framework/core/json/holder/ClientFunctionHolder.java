package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.ClientFunction;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps ClientFunction to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class ClientFunctionHolder implements IJsonParseHolder<ClientFunction> {
    @Override
    public void parseJson(ClientFunction clientFunction, JSONObject json) {
        if (json == null) {
            return;
        }
        clientFunction.enableUserFission = json.optBoolean("enableUserFission");
    }

    @Override
    public JSONObject toJson(ClientFunction clientFunction, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (clientFunction.enableUserFission) {
            JsonHelper.putValue(json, "enableUserFission", clientFunction.enableUserFission);
        }
        return json;
    }
}
