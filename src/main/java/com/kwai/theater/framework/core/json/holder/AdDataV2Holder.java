package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/** Maps AdMatrixInfo.AdDataV2 (the template-drawn blocks) to and from JSON under its field names. */
public class AdDataV2Holder implements IJsonParseHolder<AdMatrixInfo.AdDataV2> {
    @Override
    public void parseJson(AdMatrixInfo.AdDataV2 data, JSONObject json) {
        if (json == null) {
            return;
        }
        data.landingPageInfo = block(json, "landingPageInfo");
        data.endCardInfo = block(json, "endCardInfo");
        data.complianceCardInfo = block(json, "complianceCardInfo");
        data.downloadConfirmCardInfo = block(json, "downloadConfirmCardInfo");
    }

    private static AdMatrixInfo.BaseMatrixTemplate block(JSONObject json, String key) {
        AdMatrixInfo.BaseMatrixTemplate block = new AdMatrixInfo.BaseMatrixTemplate();
        block.parseJson(json.optJSONObject(key));
        return block;
    }

    @Override
    public JSONObject toJson(AdMatrixInfo.AdDataV2 data, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonHelper.putValue(json, "landingPageInfo", data.landingPageInfo);
        JsonHelper.putValue(json, "endCardInfo", data.endCardInfo);
        JsonHelper.putValue(json, "complianceCardInfo", data.complianceCardInfo);
        JsonHelper.putValue(json, "downloadConfirmCardInfo", data.downloadConfirmCardInfo);
        return json;
    }
}
