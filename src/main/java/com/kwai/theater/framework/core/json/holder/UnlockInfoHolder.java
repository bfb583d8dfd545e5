package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.response.model.UnlockInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps UnlockInfo to and from JSON; a missing avatar list stays null.
 */
public class UnlockInfoHolder implements IJsonParseHolder<UnlockInfo> {
    @Override
    public void parseJson(UnlockInfo unlockInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        JSONArray unlockedUserAvatarsArray = json.optJSONArray("unlockedUserAvatars");
        if (unlockedUserAvatarsArray != null) {
            unlockInfo.unlockedUserAvatars = new ArrayList<>();
            for (int i = 0; i < unlockedUserAvatarsArray.length(); i++) {
                unlockInfo.unlockedUserAvatars.add(unlockedUserAvatarsArray.optString(i));
            }
        }
        unlockInfo.unlockedUserDesc = json.optString("unlockedUserDesc");
        if (JSONObject.NULL.toString().equals(unlockInfo.unlockedUserDesc)) {
            unlockInfo.unlockedUserDesc = "";
        }
    }

    @Override
    public JSONObject toJson(UnlockInfo unlockInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (unlockInfo.unlockedUserAvatars != null) {
            JsonHelper.putValue(json, "unlockedUserAvatars", unlockInfo.unlockedUserAvatars);
        }
        if (unlockInfo.unlockedUserDesc != null && !unlockInfo.unlockedUserDesc.equals("")) {
            JsonHelper.putValue(json, "unlockedUserDesc", unlockInfo.unlockedUserDesc);
        }
        return json;
    }
}
