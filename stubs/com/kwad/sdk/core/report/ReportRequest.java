package com.kwad.sdk.core.report;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * Stand-in for the ad SDK's report request (no registry serves the ad SDK): only its client
 * params, what the app adds to an ad's action or click report.
 */
public class ReportRequest {

    /**
     * The client params of an ad report: the fields set through {@link ReportParams} and how long the
     * ad's video played (ms).
     */
    public static class ClientParams extends JSONObject {
        public long playedDuration;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                for (Iterator<String> keys = keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    json.put(key, opt(key));
                }
                json.put("playedDuration", playedDuration);
            } catch (JSONException ignored) {
            }
            return json;
        }
    }
}
