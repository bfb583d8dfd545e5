package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps AdInfo.AdMaterialInfo to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class AdMaterialInfoHolder implements IJsonParseHolder<AdInfo.AdMaterialInfo> {
    @Override
    public void parseJson(AdInfo.AdMaterialInfo adMaterialInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        adMaterialInfo.materialType = json.optInt("materialType");
        adMaterialInfo.materialFeatureList = new ArrayList<>();
        JSONArray materialFeatureListArray = json.optJSONArray("materialFeatureList");
        if (materialFeatureListArray != null) {
            JSONArray array = materialFeatureListArray;
            for (int i = 0; i < array.length(); i++) {
                AdInfo.AdMaterialInfo.MaterialFeature item = new AdInfo.AdMaterialInfo.MaterialFeature();
                item.parseJson(array.optJSONObject(i));
                adMaterialInfo.materialFeatureList.add(item);
            }
        }
    }

    @Override
    public JSONObject toJson(AdInfo.AdMaterialInfo adMaterialInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adMaterialInfo.materialType != 0) {
            JsonHelper.putValue(json, "materialType", adMaterialInfo.materialType);
        }
        if (adMaterialInfo.materialFeatureList != null) {
            JsonHelper.putValue(json, "materialFeatureList", adMaterialInfo.materialFeatureList);
        }
        return json;
    }
}
