package com.kwai.theater.framework.core.model;

import com.kwai.theater.framework.core.json.IJsonParse;

import org.json.JSONObject;

/**
 * The "merchantParam" of the mine and merchant-auth requests: whether this app's web container
 * supports the ad transaction loop.
 */
public class MerchantParam implements IJsonParse {
    public boolean supportMerchant;

    public static MerchantParam obtain() {
        return new MerchantParam();
    }

    public MerchantParam setSupportMerchant(boolean supportMerchant) {
        this.supportMerchant = supportMerchant;
        return this;
    }

    @Override
    public void parseJson(JSONObject json) {
        if (json != null) {
            supportMerchant = json.optBoolean("supportMerchant");
        }
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("supportMerchant", supportMerchant);
        } catch (Exception ignored) {
        }
        return json;
    }
}
