package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.FeedLogContext;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps FeedLogContext to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class FeedLogContextHolder implements IJsonParseHolder<FeedLogContext> {
    @Override
    public void parseJson(FeedLogContext feedLogContext, JSONObject json) {
        if (json == null) {
            return;
        }
        feedLogContext.stidContainer = json.optString("stidContainer");
        if (JSONObject.NULL.toString().equals(feedLogContext.stidContainer)) {
            feedLogContext.stidContainer = "";
        }
        feedLogContext.stExParams = json.optString("stExParams");
        if (JSONObject.NULL.toString().equals(feedLogContext.stExParams)) {
            feedLogContext.stExParams = "";
        }
    }

    @Override
    public JSONObject toJson(FeedLogContext feedLogContext, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (feedLogContext.stidContainer != null && !feedLogContext.stidContainer.equals("")) {
            JsonHelper.putValue(json, "stidContainer", feedLogContext.stidContainer);
        }
        if (feedLogContext.stExParams != null && !feedLogContext.stExParams.equals("")) {
            JsonHelper.putValue(json, "stExParams", feedLogContext.stExParams);
        }
        return json;
    }
}
