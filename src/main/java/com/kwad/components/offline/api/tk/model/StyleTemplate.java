package com.kwad.components.offline.api.tk.model;

import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One TK (Tachikoma) template that the preload answer names: its id, where its bundle is
 * fetched, its version and version code, and the md5 the bundle is checked against. Read and
 * written under the field names, the keys of the preload answer's "templates" entries.
 */
public class StyleTemplate implements IJsonParse, Serializable {
    private static final long serialVersionUID = 1L;

    public String templateId;
    public String templateUrl;
    public String templateVersion;
    public int templateVersionCode;
    public String templateMd5;

    @Override
    public void parseJson(JSONObject json) {
        if (json == null) {
            return;
        }
        templateId = json.optString("templateId");
        templateUrl = json.optString("templateUrl");
        templateVersion = json.optString("templateVersion");
        templateVersionCode = json.optInt("templateVersionCode");
        templateMd5 = json.optString("templateMd5");
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        JsonHelper.putValue(json, "templateId", templateId);
        JsonHelper.putValue(json, "templateUrl", templateUrl);
        JsonHelper.putValue(json, "templateVersion", templateVersion);
        JsonHelper.putValue(json, "templateVersionCode", templateVersionCode);
        JsonHelper.putValue(json, "templateMd5", templateMd5);
        return json;
    }
}
