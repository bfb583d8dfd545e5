package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.MerchantParam;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps MerchantParam to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class MerchantParamHolder implements IJsonParseHolder<MerchantParam> {
    @Override
    public void parseJson(MerchantParam merchantParam, JSONObject json) {
        if (json == null) {
            return;
        }
        merchantParam.supportMerchant = json.optBoolean("supportMerchant");
    }

    @Override
    public JSONObject toJson(MerchantParam merchantParam, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (merchantParam.supportMerchant) {
            JsonHelper.putValue(json, "supportMerchant", merchantParam.supportMerchant);
        }
        return json;
    }
}
