package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.KwaiAdDataV2 to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class KwaiAdDataV2Holder implements IJsonParseHolder<KwaiAdInfo.KwaiAdDataV2> {
    @Override
    public void parseJson(KwaiAdInfo.KwaiAdDataV2 kwaiAdDataV2, JSONObject json) {
        if (json == null) {
            return;
        }
        kwaiAdDataV2.rewardTopBarInfo = new KwaiAdInfo.RewardTopBarInfo();
        kwaiAdDataV2.rewardTopBarInfo.parseJson(json.optJSONObject("rewardTopBarInfo"));
        kwaiAdDataV2.xifanActionBarInfo = new KwaiAdInfo.XifanTKActionBarInfo();
        kwaiAdDataV2.xifanActionBarInfo.parseJson(json.optJSONObject("xifanActionBarInfo"));
        kwaiAdDataV2.xifanCardInfo = new KwaiAdInfo.XifanTKCardInfo();
        kwaiAdDataV2.xifanCardInfo.parseJson(json.optJSONObject("xifanCardInfo"));
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.KwaiAdDataV2 kwaiAdDataV2, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (kwaiAdDataV2.rewardTopBarInfo != null) {
            JsonHelper.putValue(json, "rewardTopBarInfo", kwaiAdDataV2.rewardTopBarInfo);
        }
        if (kwaiAdDataV2.xifanActionBarInfo != null) {
            JsonHelper.putValue(json, "xifanActionBarInfo", kwaiAdDataV2.xifanActionBarInfo);
        }
        if (kwaiAdDataV2.xifanCardInfo != null) {
            JsonHelper.putValue(json, "xifanCardInfo", kwaiAdDataV2.xifanCardInfo);
        }
        return json;
    }
}
