package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Maps AdTemplate to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class AdTemplateHolder implements IJsonParseHolder<AdTemplate> {
    @Override
    public void parseJson(AdTemplate template, JSONObject json) {
        if (json == null) {
            return;
        }
        template.llsid = json.optLong("llsid");
        template.adInfoList = new ArrayList<>();
        JSONArray adInfoArray = json.optJSONArray("adInfoList");
        if (adInfoArray != null) {
            for (int i = 0; i < adInfoArray.length(); i++) {
                AdInfo adInfo = new AdInfo();
                adInfo.parseJson(adInfoArray.optJSONObject(i));
                template.adInfoList.add(adInfo);
            }
        }
        template.mBidEcpm = json.optLong("mBidEcpm");
        template.hasUsed = json.optBoolean("hasUsed");
        template.mUniqueId = json.optString("mUniqueId");
        if (JSONObject.NULL.toString().equals(template.mUniqueId)) {
            template.mUniqueId = "";
        }
        template.posId = json.optLong("posId");
        template.mInstallApkFormUser = json.optBoolean("mInstallApkFormUser");
        template.mInstallApkFromSDK = json.optBoolean("mInstallApkFromSDK");
        template.mClickOpenAppStore = json.optBoolean("mClickOpenAppStore");
        template.mXiaomiAppStoreDetailViewOpen = json.optBoolean("mXiaomiAppStoreDetailViewOpen");
    }

    @Override
    public JSONObject toJson(AdTemplate template, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (template.llsid != 0) {
            JsonHelper.putValue(json, "llsid", template.llsid);
        }
        JsonHelper.putValue(json, "adInfoList", template.adInfoList);
        if (template.mBidEcpm != 0) {
            JsonHelper.putValue(json, "mBidEcpm", template.mBidEcpm);
        }
        if (template.hasUsed) {
            JsonHelper.putValue(json, "hasUsed", true);
        }
        if (template.mUniqueId != null && !template.mUniqueId.equals("")) {
            JsonHelper.putValue(json, "mUniqueId", template.mUniqueId);
        }
        if (template.posId != 0) {
            JsonHelper.putValue(json, "posId", template.posId);
        }
        if (template.mInstallApkFormUser) {
            JsonHelper.putValue(json, "mInstallApkFormUser", true);
        }
        if (template.mInstallApkFromSDK) {
            JsonHelper.putValue(json, "mInstallApkFromSDK", true);
        }
        if (template.mClickOpenAppStore) {
            JsonHelper.putValue(json, "mClickOpenAppStore", true);
        }
        if (template.mXiaomiAppStoreDetailViewOpen) {
            JsonHelper.putValue(json, "mXiaomiAppStoreDetailViewOpen", true);
        }
        return json;
    }
}
