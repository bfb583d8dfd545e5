package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.UserFissionInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps UserFissionInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class UserFissionInfoHolder implements IJsonParseHolder<UserFissionInfo> {
    @Override
    public void parseJson(UserFissionInfo userFissionInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        userFissionInfo.type = json.optInt("type");
    }

    @Override
    public JSONObject toJson(UserFissionInfo userFissionInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (userFissionInfo.type != 0) {
            JsonHelper.putValue(json, "type", userFissionInfo.type);
        }
        return json;
    }
}
