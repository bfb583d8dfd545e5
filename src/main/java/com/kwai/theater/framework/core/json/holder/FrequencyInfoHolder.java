/*
 * Maps FrequencyHelper.FrequencyInfo, an int daily count and a long timestamp, to and from a
 * JSONObject. parseJson fills both fields with optInt and optLong, which default to 0. toJson adds
 * only the non-zero fields, to a given object or a new one. The one-argument toJson delegates with
 * a null target, so it builds a fresh object unless PatchProxy supplies the result.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.FrequencyHelper;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class FrequencyInfoHolder implements IJsonParseHolder<FrequencyHelper.FrequencyInfo> {
    @Override
    public void parseJson(FrequencyHelper.FrequencyInfo frequencyInfo, JSONObject json) {
        // A null JSON leaves the existing count and timestamp as they were instead of resetting
        // them.
        if (PatchProxy.applyVoidTwoRefs(frequencyInfo, json, this, FrequencyInfoHolder.class, "1") || json == null) {
            return;
        }
        frequencyInfo.currentDailyCount = json.optInt("currentDailyCount");
        frequencyInfo.lastShowTimestamp = json.optLong("lastShowTimestamp");
    }

    @Override
    public JSONObject toJson(FrequencyHelper.FrequencyInfo frequencyInfo, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(frequencyInfo, json, this, FrequencyInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A passed-in object is filled in place and returned, so any other keys it already holds
        // are kept.
        if (json == null) {
            json = new JSONObject();
        }
        int currentDailyCount = frequencyInfo.currentDailyCount;
        if (currentDailyCount != 0) {
            JsonHelper.putValue(json, "currentDailyCount", currentDailyCount);
        }
        long lastShowTimestamp = frequencyInfo.lastShowTimestamp;
        // A zero timestamp is omitted: count 2 with timestamp 0 serializes to
        // {"currentDailyCount":2}, which parses back to the same values.
        if (lastShowTimestamp != 0) {
            JsonHelper.putValue(json, "lastShowTimestamp", lastShowTimestamp);
        }
        return json;
    }

    @Override
    public JSONObject toJson(FrequencyHelper.FrequencyInfo frequencyInfo) {
        Object result = PatchProxy.applyOneRefs(frequencyInfo, this, FrequencyInfoHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(frequencyInfo, (JSONObject) null);
    }
}
