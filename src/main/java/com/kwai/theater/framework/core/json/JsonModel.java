package com.kwai.theater.framework.core.json;

import com.kwai.theater.framework.core.json.holder.JsonUtils;

import org.json.JSONObject;

/**
 * A JSON model whose fields a {@link JsonHolder} registered for its class reads and writes;
 * {@link #afterParseJson} and {@link #afterToJson} let a model add what the holder doesn't cover.
 */
public class JsonModel implements IJsonParse {

    @Override
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        JsonHolder holder = JsonUtils.getHolder(getClass());
        if (holder != null) {
            holder.fromJson(this, json);
        }
        afterParseJson(json);
    }

    public void afterParseJson(JSONObject json) {
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonHolder holder = JsonUtils.getHolder(getClass());
        if (holder != null) {
            holder.toJson(this, json);
        }
        afterToJson(json);
        return json;
    }

    public void afterToJson(JSONObject json) {
    }

    @Override
    public String toString() {
        return toJson().toString();
    }
}
