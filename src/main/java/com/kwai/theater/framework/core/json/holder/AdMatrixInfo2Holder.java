/*
 * Converts a KwaiAdInfo.AdMatrixInfo2 to and from JSON by delegating to nested models. fromJson
 * builds a fresh KwaiAdDataV2 and one AdMatrixInfo.MatrixTemplate per array entry, and each of
 * these parses its own part. toJson hands the same two members to JsonUtils.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdMatrixInfo2Holder implements JsonHolder<KwaiAdInfo.AdMatrixInfo2> {
    @Override
    public void fromJson(KwaiAdInfo.AdMatrixInfo2 adMatrixInfo2, JSONObject jsonObject) {
        if (jsonObject == null) {
            return;
        }
        // Both members are replaced, not merged, so data from an earlier parse is dropped even
        // when the keys are missing.
        adMatrixInfo2.adDataV2 = new KwaiAdInfo.KwaiAdDataV2();
        adMatrixInfo2.adDataV2.parseJson(jsonObject.optJSONObject("adDataV2"));
        adMatrixInfo2.templates = new ArrayList();
        JSONArray optJSONArray = jsonObject.optJSONArray("templates");
        if (optJSONArray != null) {
            // Every array slot adds a template, so the list size equals the array length; for a
            // slot that is not an object, optJSONObject passes null to parseJson.
            for (int i = 0; i < optJSONArray.length(); i++) {
                AdMatrixInfo.MatrixTemplate matrixTemplate = new AdMatrixInfo.MatrixTemplate();
                matrixTemplate.parseJson(optJSONArray.optJSONObject(i));
                adMatrixInfo2.templates.add(matrixTemplate);
            }
        }
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.AdMatrixInfo2 adMatrixInfo2, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        JsonUtils.putObject(jsonObject, "adDataV2", adMatrixInfo2.adDataV2);
        JsonUtils.putList(jsonObject, "templates", adMatrixInfo2.templates);
        return jsonObject;
    }
}
