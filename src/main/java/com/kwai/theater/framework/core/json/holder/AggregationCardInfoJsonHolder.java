/*
 * Maps an AdMatrixInfo.AggregationCardInfo to and from JSON with three numeric keys; toJson skips
 * zero counts but always writes the interval.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class AggregationCardInfoJsonHolder implements JsonHolder<AdMatrixInfo.AggregationCardInfo> {
    @Override
    public void parseFromJson(AdMatrixInfo.AggregationCardInfo aggregationCardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        aggregationCardInfo.changeTime = jsonObject.optInt("changeTime");
        aggregationCardInfo.maxTimesPerDay = jsonObject.optInt("maxTimesPerDay");
        // An absent interval becomes 1200. Because toJson writes intervalTime even when it is 0, a
        // stored 0 reads back as 0 and not as this default.
        aggregationCardInfo.intervalTime = jsonObject.optLong("intervalTime", 1200L);
    }

    @Override
    public JSONObject toJson(AdMatrixInfo.AggregationCardInfo aggregationCardInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // Zero is left out because parsing an absent changeTime or maxTimesPerDay gives 0 again.
        if (aggregationCardInfo.changeTime != 0) {
            JsonUtils.putInt(jsonObject, "changeTime", aggregationCardInfo.changeTime);
        }
        if (aggregationCardInfo.maxTimesPerDay != 0) {
            JsonUtils.putInt(jsonObject, "maxTimesPerDay", aggregationCardInfo.maxTimesPerDay);
        }
        JsonUtils.putLong(jsonObject, "intervalTime", aggregationCardInfo.intervalTime);
        return jsonObject;
    }
}
