package com.kwai.theater.framework.core.json;

import org.json.JSONObject;

/** An object that reads itself from, and writes itself to, a JSON object. */
public interface IJsonParse {
    void parseJson(JSONObject json);

    JSONObject toJson();
}
