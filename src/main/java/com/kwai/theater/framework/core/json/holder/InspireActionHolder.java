package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TubeRewardInfo;

import org.json.JSONObject;

/**
 * Maps TubeRewardInfo.InspireAction, which declares no field: nothing is read, and it is written as an empty object.
 */
public class InspireActionHolder implements IJsonParseHolder<TubeRewardInfo.InspireAction> {
    @Override
    public void parseJson(TubeRewardInfo.InspireAction inspireAction, JSONObject json) {
    }

    @Override
    public JSONObject toJson(TubeRewardInfo.InspireAction inspireAction, JSONObject json) {
        return json == null ? new JSONObject() : json;
    }
}
