package com.kwai.theater.framework.core.json.holder;

import com.kwai.adclient.kscommerciallogger.model.BusinessType;
import com.kwai.adclient.kscommerciallogger.model.SubBusinessType;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.commercial.model.WebViewCommercialMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Copies WebViewCommercialMsg fields to and from JSON. Missing keys read as 0 or "", a business
 * name that is not known reads as null, and toJson leaves out fields holding those defaults.
 */
public class WebViewCommercialMsgHolder implements IJsonParseHolder<WebViewCommercialMsg> {
    @Override
    public void parseJson(WebViewCommercialMsg info, JSONObject json) {
        if (PatchProxy.applyVoidTwoRefs(info, json, this, WebViewCommercialMsgHolder.class, "1")) {
            return;
        }
        if (json == null) {
            return;
        }
        info.category = optString(json, "category");
        info.rate = json.optDouble("rate", 0);
        info.eventId = optString(json, "eventId");
        info.primaryKey = optString(json, "primaryKey");
        String biz = optString(json, "biz");
        info.biz = null;
        for (BusinessType type : BusinessType.values()) {
            if (type.value.equals(biz)) {
                info.biz = type;
            }
        }
        String subBiz = optString(json, "subBiz");
        info.subBiz = null;
        for (SubBusinessType type : SubBusinessType.values()) {
            if (type.value.equals(subBiz)) {
                info.subBiz = type;
            }
        }
        info.msg = json.optJSONObject("msg");
    }

    private static String optString(JSONObject json, String key) {
        String value = json.optString(key);
        return JSONObject.NULL.toString().equals(value) ? "" : value;
    }

    @Override
    public JSONObject toJson(WebViewCommercialMsg info, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(info, json, this, WebViewCommercialMsgHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        if (info.category != null && !info.category.equals("")) {
            JsonHelper.putValue(json, "category", info.category);
        }
        if (info.rate != 0) {
            JsonHelper.putValue(json, "rate", info.rate);
        }
        if (info.eventId != null && !info.eventId.equals("")) {
            JsonHelper.putValue(json, "eventId", info.eventId);
        }
        if (info.primaryKey != null && !info.primaryKey.equals("")) {
            JsonHelper.putValue(json, "primaryKey", info.primaryKey);
        }
        if (info.biz != null) {
            JsonHelper.putValue(json, "biz", info.biz.value);
        }
        if (info.subBiz != null) {
            JsonHelper.putValue(json, "subBiz", info.subBiz.value);
        }
        JsonHelper.putValue(json, "msg", info.msg);
        return json;
    }

    @Override
    public JSONObject toJson(WebViewCommercialMsg info) {
        Object result = PatchProxy.applyOneRefs(info, this, WebViewCommercialMsgHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(info, null);
    }
}
