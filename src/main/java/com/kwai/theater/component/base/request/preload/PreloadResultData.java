/*
 * Parses the preload reply. The "data" field is decoded by EncryptHelper and read as an object
 * whose "templates" array becomes StyleTemplate entries. The same array's text is also kept in
 * templatesStr for storage. toJson writes both fields back.
 */
package com.kwai.theater.component.base.request.preload;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwad.components.offline.api.tk.model.StyleTemplate;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PreloadResultData extends BaseResultData {
    private static final long serialVersionUID = -3285054471997381852L;

    public List<StyleTemplate> templates;

    public String templatesStr;

    public PreloadResultData() {
        if (PatchProxy.applyVoid(this, PreloadResultData.class, "1")) {
            return;
        }
        // Defaults to an empty list and an empty string, so callers can iterate and save even when
        // parsing adds nothing.
        templates = new ArrayList<>();
        templatesStr = "";
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, PreloadResultData.class, "2")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String dataStr = json.optString("data");
            dataStr = EncryptHelper.getResponseData(dataStr);
            if (!TextUtils.isEmpty(dataStr)) {
                JSONObject jsonData = new JSONObject(dataStr);
                JSONArray array = jsonData.optJSONArray("templates");
                // optString renders the array as JSON text, or returns an empty string when the
                // key is missing.
                templatesStr = jsonData.optString("templates");
                if ((null != array) && (array.length() > 0)) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject tempJson = array.optJSONObject(i);
                        // Entries that are not JSON objects are skipped, so a reply like [{...},
                        // 5] adds one template.
                        if (null != tempJson) {
                            StyleTemplate templateInfo = new StyleTemplate();
                            templateInfo.parseJson(tempJson);
                            templates.add(templateInfo);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    @Override
    public JSONObject toJson() {
        Object result = PatchProxy.apply(this, PreloadResultData.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // The template list is added as is, and templatesStr keeps the raw text alongside it.
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "templates", templates);
        JsonHelper.putValue(json, "templatesStr", templatesStr);
        return json;
    }
}
