/*
 * Maps an ActorPlayInfo to and from JSON. parseFromJson reads an actor id string and rebuilds the
 * tube list from an array of objects. toJson writes both back and leaves the id out when it is
 * empty.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.slide.detail.detail.photo.actor.request.ActorPlayInfo;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActorPlayInfoHolder implements JsonHolder<ActorPlayInfo> {

    @Override
    public void parseFromJson(ActorPlayInfo object, JSONObject json) {
        if (json == null) {
            return;
        }
        object.actorId = json.optString("actorId");
        // optString yields the text "null" for a JSON null, so that text is stored as an empty
        // string, and so is a literal "null" string value.
        if (JSONObject.NULL.toString().equals(object.actorId)) {
            object.actorId = "";
        }
        // The list is replaced on every non-null parse, so an absent or non-array tubeInfoList
        // leaves it empty rather than keeping old entries.
        object.tubeInfoList = new ArrayList<>();
        JSONArray tubeInfoListArray = json.optJSONArray("tubeInfoList");
        if (tubeInfoListArray != null) {
            for (int i = 0; i < tubeInfoListArray.length(); i++) {
                TubeInfo tubeInfo = new TubeInfo();
                tubeInfo.parseJson(tubeInfoListArray.optJSONObject(i));
                object.tubeInfoList.add(tubeInfo);
            }
        }
    }

    @Override
    public JSONObject toJson(ActorPlayInfo object, JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        if (object.actorId != null && !object.actorId.equals("")) {
            JsonUtils.putString(param, "actorId", object.actorId);
        }
        JsonUtils.putList(param, "tubeInfoList", object.tubeInfoList);
        return param;
    }
}
