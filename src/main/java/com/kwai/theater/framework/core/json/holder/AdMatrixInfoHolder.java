package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/** Maps AdMatrixInfo (its blocks and templates) to and from JSON under its field names. */
public class AdMatrixInfoHolder implements IJsonParseHolder<AdMatrixInfo> {
    @Override
    public void parseJson(AdMatrixInfo info, JSONObject json) {
        if (json == null) {
            return;
        }
        info.adDataV2 = new AdMatrixInfo.AdDataV2();
        info.adDataV2.parseJson(json.optJSONObject("adDataV2"));
        info.styles = new AdMatrixInfo.Styles();
        info.styles.parseJson(json.optJSONObject("styles"));
    }

    @Override
    public JSONObject toJson(AdMatrixInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonHelper.putValue(json, "adDataV2", info.adDataV2);
        JsonHelper.putValue(json, "styles", info.styles);
        return json;
    }
}
