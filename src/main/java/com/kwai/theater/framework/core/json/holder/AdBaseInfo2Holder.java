package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps an ad's base info (KwaiAdInfo.adBaseInfo: title, description, ecpm, ids, expiry) to and from
 * JSON under the fields' names; 0 or empty values are not written. Ids sent as strings are read by
 * AdBaseInfo2.afterParseJson.
 */
public class AdBaseInfo2Holder implements IJsonParseHolder<KwaiAdInfo.AdBaseInfo2> {
    @Override
    public void parseJson(KwaiAdInfo.AdBaseInfo2 info, JSONObject json) {
        if (json == null) {
            return;
        }
        info.adTitle = json.optString("adTitle");
        if (JSONObject.NULL.toString().equals(info.adTitle)) {
            info.adTitle = "";
        }
        info.adDescription = json.optString("adDescription");
        if (JSONObject.NULL.toString().equals(info.adDescription)) {
            info.adDescription = "";
        }
        info.adActionDescription = json.optString("adActionDescription");
        if (JSONObject.NULL.toString().equals(info.adActionDescription)) {
            info.adActionDescription = "";
        }
        info.creativeId = json.optLong("creativeId");
        info.adType = json.optInt("adType");
        info.ecpm = json.optLong("ecpm");
        info.productName = json.optString("productName");
        if (JSONObject.NULL.toString().equals(info.productName)) {
            info.productName = "";
        }
        info.productIconUrl = json.optString("productIconUrl");
        if (JSONObject.NULL.toString().equals(info.productIconUrl)) {
            info.productIconUrl = "";
        }
        info.convUrl = json.optString("convUrl");
        if (JSONObject.NULL.toString().equals(info.convUrl)) {
            info.convUrl = "";
        }
        info.chargeInfo = json.optString("chargeInfo");
        if (JSONObject.NULL.toString().equals(info.chargeInfo)) {
            info.chargeInfo = "";
        }
        info.chargeInfoVisitorId = json.optString("chargeInfoVisitorId");
        if (JSONObject.NULL.toString().equals(info.chargeInfoVisitorId)) {
            info.chargeInfoVisitorId = "";
        }
        info.sourceType = json.optInt("sourceType");
        info.photoId = json.optLong("photoId");
        info.campaignType = json.optInt("campaignType");
        info.pageId = json.optLong("pageId");
        info.subPageId = json.optLong("subPageId");
        info.naturePhotoId = json.optString("naturePhotoId");
        if (JSONObject.NULL.toString().equals(info.naturePhotoId)) {
            info.naturePhotoId = "";
        }
        info.llsid = json.optLong("llsid");
        info.posId = json.optLong("posId");
        info.expireTimeMs = json.optLong("expireTimeMs");
        info.respId = json.optString("respId");
        if (JSONObject.NULL.toString().equals(info.respId)) {
            info.respId = "";
        }
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.AdBaseInfo2 info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (info.adTitle != null && !info.adTitle.equals("")) {
            JsonHelper.putValue(json, "adTitle", info.adTitle);
        }
        if (info.adDescription != null && !info.adDescription.equals("")) {
            JsonHelper.putValue(json, "adDescription", info.adDescription);
        }
        if (info.adActionDescription != null && !info.adActionDescription.equals("")) {
            JsonHelper.putValue(json, "adActionDescription", info.adActionDescription);
        }
        if (info.creativeId != 0) {
            JsonHelper.putValue(json, "creativeId", info.creativeId);
        }
        if (info.adType != 0) {
            JsonHelper.putValue(json, "adType", info.adType);
        }
        if (info.ecpm != 0) {
            JsonHelper.putValue(json, "ecpm", info.ecpm);
        }
        if (info.productName != null && !info.productName.equals("")) {
            JsonHelper.putValue(json, "productName", info.productName);
        }
        if (info.productIconUrl != null && !info.productIconUrl.equals("")) {
            JsonHelper.putValue(json, "productIconUrl", info.productIconUrl);
        }
        if (info.convUrl != null && !info.convUrl.equals("")) {
            JsonHelper.putValue(json, "convUrl", info.convUrl);
        }
        if (info.chargeInfo != null && !info.chargeInfo.equals("")) {
            JsonHelper.putValue(json, "chargeInfo", info.chargeInfo);
        }
        if (info.chargeInfoVisitorId != null && !info.chargeInfoVisitorId.equals("")) {
            JsonHelper.putValue(json, "chargeInfoVisitorId", info.chargeInfoVisitorId);
        }
        if (info.sourceType != 0) {
            JsonHelper.putValue(json, "sourceType", info.sourceType);
        }
        if (info.photoId != 0) {
            JsonHelper.putValue(json, "photoId", info.photoId);
        }
        if (info.campaignType != 0) {
            JsonHelper.putValue(json, "campaignType", info.campaignType);
        }
        if (info.pageId != 0) {
            JsonHelper.putValue(json, "pageId", info.pageId);
        }
        if (info.subPageId != 0) {
            JsonHelper.putValue(json, "subPageId", info.subPageId);
        }
        if (info.naturePhotoId != null && !info.naturePhotoId.equals("")) {
            JsonHelper.putValue(json, "naturePhotoId", info.naturePhotoId);
        }
        if (info.llsid != 0) {
            JsonHelper.putValue(json, "llsid", info.llsid);
        }
        if (info.posId != 0) {
            JsonHelper.putValue(json, "posId", info.posId);
        }
        if (info.expireTimeMs != 0) {
            JsonHelper.putValue(json, "expireTimeMs", info.expireTimeMs);
        }
        if (info.respId != null && !info.respId.equals("")) {
            JsonHelper.putValue(json, "respId", info.respId);
        }
        return json;
    }
}
