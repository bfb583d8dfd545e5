package com.kwad.sdk.core.report;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the ad SDK's report request (no registry serves the ad SDK): only its client
 * params, what the app adds to an ad's click report.
 */
public class ReportRequest {

    /** The client params of an ad report; {@code Q} is how long the ad's video played (ms). */
    public static class b_2 {
        public long Q;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            try {
                json.put("playedDuration", Q);
            } catch (JSONException ignored) {
            }
            return json;
        }
    }
}
