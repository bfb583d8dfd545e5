/*
 * Maps a JSON "muted" boolean onto the enabled field of an EnabledData and back.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.zalnedex.data.EnabledData;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class MutedJsonHolder implements JsonHolder<EnabledData> {

    @Override
    public void parseFromJson(EnabledData object, JSONObject json) {
        if (json == null) {
            return;
        }
        // The JSON key muted and the field enabled carry the same value with no inversion; a
        // missing key gives false.
        object.enabled = json.optBoolean("muted");
    }

    @Override
    public JSONObject toJson(EnabledData object, JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        // Only true is written out.
        if (object.enabled) {
            JsonUtils.putBoolean(param, "muted", object.enabled);
        }
        return param;
    }
}
