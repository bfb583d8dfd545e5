package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.components.push.widget.SimpleTubeInfo;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

/**
 * Maps SimpleTubeInfo to and from JSON under its field names.
 */
public class SimpleTubeInfoHolder implements JsonHolder<SimpleTubeInfo> {
    @Override
    public void fromJson(SimpleTubeInfo info, JSONObject json) {
        if (json == null) {
            return;
        }
        info.tubeId = json.optString("tubeId");
        info.name = json.optString("name");
        info.coverUrl = json.optString("coverUrl");
        info.watchEpisodeNum = json.optInt("watchEpisodeNum");
    }

    @Override
    public JSONObject toJson(SimpleTubeInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonUtils.putString(json, "tubeId", info.tubeId);
        JsonUtils.putString(json, "name", info.name);
        JsonUtils.putString(json, "coverUrl", info.coverUrl);
        JsonUtils.putInt(json, "watchEpisodeNum", info.watchEpisodeNum);
        return json;
    }
}
