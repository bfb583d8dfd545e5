/*
 * Converts an AdMatrixInfo.InterstitialCardInfo by delegating its two nested objects,
 * interactionInfo and cycleAggregateInfo, to their own parseJson methods and to
 * JsonUtils.putJsonModel.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class InterstitialCardInfoJsonHolder implements JsonHolder<AdMatrixInfo.InterstitialCardInfo> {

    @Override
    public void parseFromJson(AdMatrixInfo.InterstitialCardInfo object, JSONObject json) {
        if (json == null) {
            return;
        }
        // Both nested models are recreated on every non-null parse, so earlier values are
        // discarded; if a key is absent or not an object, parseJson is called with null.
        object.interactionInfo = new AdMatrixInfo.AdInteractionInfo();
        object.interactionInfo.parseJson(json.optJSONObject("interactionInfo"));
        object.cycleAggregateInfo = new AdMatrixInfo.CycleAggregateInfo();
        object.cycleAggregateInfo.parseJson(json.optJSONObject("cycleAggregateInfo"));
    }

    @Override
    public JSONObject toJson(AdMatrixInfo.InterstitialCardInfo object, JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        // Both models are passed on without a check here.
        JsonUtils.putJsonModel(param, "interactionInfo", object.interactionInfo);
        JsonUtils.putJsonModel(param, "cycleAggregateInfo", object.cycleAggregateInfo);
        return param;
    }
}
