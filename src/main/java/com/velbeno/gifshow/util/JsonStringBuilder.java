package com.velbeno.gifshow.util;

import com.google.gson.JsonObject;

/**
 * Builds a small JSON object, property by property, into its text (build or toString); a property
 * given twice keeps the later value.
 */
public final class JsonStringBuilder {
    private final JsonObject mObject = new JsonObject();

    private JsonStringBuilder() {
    }

    public static JsonStringBuilder newInstance() {
        return new JsonStringBuilder();
    }

    public JsonStringBuilder addProperty(String key, String value) {
        mObject.addProperty(key, value);
        return this;
    }

    public JsonStringBuilder addProperty(String key, Number value) {
        mObject.addProperty(key, value);
        return this;
    }

    public JsonStringBuilder addProperty(String key, Boolean value) {
        mObject.addProperty(key, value);
        return this;
    }

    public JsonStringBuilder addProperty(String key, Character value) {
        mObject.addProperty(key, value);
        return this;
    }

    public String build() {
        return mObject.toString();
    }

    @Override
    public String toString() {
        return build();
    }
}
