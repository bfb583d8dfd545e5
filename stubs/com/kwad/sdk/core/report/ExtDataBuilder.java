package com.kwad.sdk.core.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's builder of a union ad report's extra data (no registry serves the ad
 * SDK): the drama and the slide's jump source, as the JSON text {@link ReportParams#setExtData} takes.
 */
public final class ExtDataBuilder {
    private final JSONObject mJson = new JSONObject();

    public static ExtDataBuilder create() {
        return new ExtDataBuilder();
    }

    public ExtDataBuilder setTubeId(String tubeId) {
        return put("tubeId", tubeId);
    }

    public ExtDataBuilder setJumpSource(int jumpSource) {
        return put("jumpSource", jumpSource);
    }

    private ExtDataBuilder put(String key, Object value) {
        try {
            mJson.putOpt(key, value);
        } catch (JSONException ignored) {
        }
        return this;
    }

    public String build() {
        return mJson.toString();
    }
}
