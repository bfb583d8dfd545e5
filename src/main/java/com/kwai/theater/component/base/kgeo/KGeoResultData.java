package com.kwai.theater.component.base.kgeo;

import androidx.annotation.Nullable;

import com.kwai.theater.framework.core.response.model.BaseResultData;

import org.json.JSONObject;

/**
 * The answer to KGeoRequest: its "data" object is the KGeoInfo.
 */
public class KGeoResultData extends BaseResultData {
    private static final long serialVersionUID = -2715036522934751045L;
    public KGeoInfo kGeoInfo = new KGeoInfo();

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        kGeoInfo.parseJson(jsonObject.optJSONObject("data"));
    }
}
