package com.kwai.theater.framework.core.json;

import org.json.JSONObject;

/** Reads a model's fields from JSON and writes them back, for models that don't do it themselves. */
public interface JsonHolder<T> {
    /** Reads the model; a holder implements this or {@link #parseFromJson}, its other name. */
    default void fromJson(T model, JSONObject json) {
        parseFromJson(model, json);
    }

    default void parseFromJson(T model, JSONObject json) {
        fromJson(model, json);
    }

    /** Writes into {@code json}, or into a new object when it is null, and returns it. */
    JSONObject toJson(T model, JSONObject json);
}
