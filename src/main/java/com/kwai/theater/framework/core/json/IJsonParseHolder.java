package com.kwai.theater.framework.core.json;

import org.json.JSONObject;

/** A {@link JsonHolder} whose reading method is called parseJson. */
public interface IJsonParseHolder<T> extends JsonHolder<T> {
    void parseJson(T model, JSONObject json);

    @Override
    default void fromJson(T model, JSONObject json) {
        parseJson(model, json);
    }

    default JSONObject toJson(T model) {
        return toJson(model, null);
    }
}
