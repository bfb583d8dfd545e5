package com.kwai.theater.component.base.core.webview.jshandler.model;

import com.kwai.theater.framework.core.json.JsonModel;

import org.json.JSONObject;

/**
 * The task that a reward's decrypted link names (TubeRewardHelper.reportTaskEvent): its name and
 * its task type, reported with the watched time.
 */
public class RewardJsModel extends JsonModel {
    public String name;
    public int type;

    @Override
    public void afterParseJson(JSONObject json) {
        name = json.optString("name");
        type = json.optInt("type");
    }

    @Override
    public void afterToJson(JSONObject json) {
        try {
            json.put("name", name);
            json.put("type", type);
        } catch (Exception ignored) {
        }
    }
}
