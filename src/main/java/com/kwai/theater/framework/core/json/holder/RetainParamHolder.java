package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.RetainParam;

import org.json.JSONObject;

/**
 * Maps RetainParam, which declares no field: nothing is read, and it is written as an empty object.
 */
public class RetainParamHolder implements IJsonParseHolder<RetainParam> {
    @Override
    public void parseJson(RetainParam retainParam, JSONObject json) {
    }

    @Override
    public JSONObject toJson(RetainParam retainParam, JSONObject json) {
        return json == null ? new JSONObject() : json;
    }
}
