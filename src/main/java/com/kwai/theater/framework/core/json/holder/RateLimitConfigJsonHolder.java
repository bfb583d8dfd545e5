/*
 * Maps a RateLimitConfig's three numbers, rate_reciprocal, threshold and interval, to and from
 * JSON. toJson writes only non-zero values and parseFromJson reads any missing one as 0, so a
 * config round-trips unchanged.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.threads.RateLimitConfig;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class RateLimitConfigJsonHolder implements JsonHolder<RateLimitConfig> {
    @Override
    public void parseFromJson(RateLimitConfig rateLimitConfig, JSONObject json) {
        if (json == null) {
            return;
        }

        // The key is rate_reciprocal while the field is rateReciprocal, and both methods must keep
        // the same key.
        rateLimitConfig.rateReciprocal = json.optInt("rate_reciprocal");
        rateLimitConfig.threshold = json.optInt("threshold");
        // interval is read as a long, so values beyond the int range survive; optLong truncates a
        // fractional number.
        rateLimitConfig.interval = json.optLong("interval");
    }

    @Override
    public JSONObject toJson(RateLimitConfig rateLimitConfig, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }

        if (rateLimitConfig.rateReciprocal != 0) {
            JsonUtils.putInt(json, "rate_reciprocal", rateLimitConfig.rateReciprocal);
        }

        if (rateLimitConfig.threshold != 0) {
            JsonUtils.putInt(json, "threshold", rateLimitConfig.threshold);
        }

        if (rateLimitConfig.interval != 0) {
            JsonUtils.putLong(json, "interval", rateLimitConfig.interval);
        }

        return json;
    }
}
