package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.report.TheaterEventRequestData;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps TheaterEventRequestData to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class TheaterEventRequestDataHolder implements IJsonParseHolder<TheaterEventRequestData> {
    @Override
    public void parseJson(TheaterEventRequestData theaterEventRequestData, JSONObject json) {
        if (json == null) {
            return;
        }
        theaterEventRequestData.photoId = json.optString("photoId");
        if (JSONObject.NULL.toString().equals(theaterEventRequestData.photoId)) {
            theaterEventRequestData.photoId = "";
        }
        theaterEventRequestData.episodeNumber = json.optInt("episodeNumber");
        theaterEventRequestData.watchTime = json.optInt("watchTime");
        theaterEventRequestData.tubeId = json.optString("tubeId");
        if (JSONObject.NULL.toString().equals(theaterEventRequestData.tubeId)) {
            theaterEventRequestData.tubeId = "";
        }
    }

    @Override
    public JSONObject toJson(TheaterEventRequestData theaterEventRequestData, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (theaterEventRequestData.photoId != null && !theaterEventRequestData.photoId.equals("")) {
            JsonHelper.putValue(json, "photoId", theaterEventRequestData.photoId);
        }
        if (theaterEventRequestData.episodeNumber != 0) {
            JsonHelper.putValue(json, "episodeNumber", theaterEventRequestData.episodeNumber);
        }
        if (theaterEventRequestData.watchTime != 0) {
            JsonHelper.putValue(json, "watchTime", theaterEventRequestData.watchTime);
        }
        if (theaterEventRequestData.tubeId != null && !theaterEventRequestData.tubeId.equals("")) {
            JsonHelper.putValue(json, "tubeId", theaterEventRequestData.tubeId);
        }
        return json;
    }
}
