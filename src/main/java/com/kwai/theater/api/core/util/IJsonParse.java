package com.kwai.theater.api.core.util;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * A host model that reads itself from a JSON object (the live connection's start-play and socket
 * data); JsonUtil.parseJson fills it from a JSON string.
 */
public interface IJsonParse {
    void parseJson(@Nullable JSONObject json);
}
