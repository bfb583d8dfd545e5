package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.ActorProfileInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps ActorProfileInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class ActorProfileInfoHolder implements IJsonParseHolder<ActorProfileInfo> {
    @Override
    public void parseJson(ActorProfileInfo actorProfileInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        actorProfileInfo.actorId = json.optString("actorId");
        if (JSONObject.NULL.toString().equals(actorProfileInfo.actorId)) {
            actorProfileInfo.actorId = "";
        }
        actorProfileInfo.name = json.optString("name");
        if (JSONObject.NULL.toString().equals(actorProfileInfo.name)) {
            actorProfileInfo.name = "";
        }
        actorProfileInfo.headIcon = json.optString("headIcon");
        if (JSONObject.NULL.toString().equals(actorProfileInfo.headIcon)) {
            actorProfileInfo.headIcon = "";
        }
        actorProfileInfo.roleNames = new ArrayList<>();
        JSONArray roleNamesArray = json.optJSONArray("roleNames");
        if (roleNamesArray != null) {
            JSONArray array = roleNamesArray;
            for (int i = 0; i < array.length(); i++) {
                actorProfileInfo.roleNames.add((String) array.opt(i));
            }
        }
    }

    @Override
    public JSONObject toJson(ActorProfileInfo actorProfileInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (actorProfileInfo.actorId != null && !actorProfileInfo.actorId.equals("")) {
            JsonHelper.putValue(json, "actorId", actorProfileInfo.actorId);
        }
        if (actorProfileInfo.name != null && !actorProfileInfo.name.equals("")) {
            JsonHelper.putValue(json, "name", actorProfileInfo.name);
        }
        if (actorProfileInfo.headIcon != null && !actorProfileInfo.headIcon.equals("")) {
            JsonHelper.putValue(json, "headIcon", actorProfileInfo.headIcon);
        }
        if (actorProfileInfo.roleNames != null) {
            JsonHelper.putValue(json, "roleNames", actorProfileInfo.roleNames);
        }
        return json;
    }
}
