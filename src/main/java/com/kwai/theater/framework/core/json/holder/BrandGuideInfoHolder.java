package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.welfare.popup.view.widgets.model.BrandGuideInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps BrandGuideInfo (a brand's tab title and guide image) to and from JSON under the fields'
 * names; a missing string reads as "", empty strings are left out.
 */
public class BrandGuideInfoHolder implements IJsonParseHolder<BrandGuideInfo> {
    @Override
    public void parseJson(BrandGuideInfo brandGuideInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        brandGuideInfo.brandName = json.optString("brandName");
        if (JSONObject.NULL.toString().equals(brandGuideInfo.brandName)) {
            brandGuideInfo.brandName = "";
        }
        brandGuideInfo.brandGuideUrl = json.optString("brandGuideUrl");
        if (JSONObject.NULL.toString().equals(brandGuideInfo.brandGuideUrl)) {
            brandGuideInfo.brandGuideUrl = "";
        }
    }

    @Override
    public JSONObject toJson(BrandGuideInfo brandGuideInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (brandGuideInfo.brandName != null && !brandGuideInfo.brandName.equals("")) {
            JsonHelper.putValue(json, "brandName", brandGuideInfo.brandName);
        }
        if (brandGuideInfo.brandGuideUrl != null && !brandGuideInfo.brandGuideUrl.equals("")) {
            JsonHelper.putValue(json, "brandGuideUrl", brandGuideInfo.brandGuideUrl);
        }
        return json;
    }
}
