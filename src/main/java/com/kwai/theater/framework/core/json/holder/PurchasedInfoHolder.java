package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.ComprehensiveTagInfo;
import com.kwai.theater.framework.core.model.PurchasedInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps PurchasedInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class PurchasedInfoHolder implements IJsonParseHolder<PurchasedInfo> {
    @Override
    public void parseJson(PurchasedInfo purchasedInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        purchasedInfo.tubeId = json.optString("tubeId");
        if (JSONObject.NULL.toString().equals(purchasedInfo.tubeId)) {
            purchasedInfo.tubeId = "";
        }
        purchasedInfo.name = json.optString("name");
        if (JSONObject.NULL.toString().equals(purchasedInfo.name)) {
            purchasedInfo.name = "";
        }
        purchasedInfo.coverImgUrls = new ArrayList<>();
        JSONArray coverImgUrlsArray = json.optJSONArray("coverImgUrls");
        if (coverImgUrlsArray != null) {
            JSONArray array = coverImgUrlsArray;
            for (int i = 0; i < array.length(); i++) {
                purchasedInfo.coverImgUrls.add((String) array.opt(i));
            }
        }
        purchasedInfo.viewCountStr = json.optString("viewCountStr");
        if (JSONObject.NULL.toString().equals(purchasedInfo.viewCountStr)) {
            purchasedInfo.viewCountStr = "";
        }
        purchasedInfo.comprehensiveTagText = json.optString("comprehensiveTagText");
        if (JSONObject.NULL.toString().equals(purchasedInfo.comprehensiveTagText)) {
            purchasedInfo.comprehensiveTagText = "";
        }
        purchasedInfo.comprehensiveTagStartColor = json.optString("comprehensiveTagStartColor");
        if (JSONObject.NULL.toString().equals(purchasedInfo.comprehensiveTagStartColor)) {
            purchasedInfo.comprehensiveTagStartColor = "";
        }
        purchasedInfo.comprehensiveTagSceneInfos = new ArrayList<>();
        JSONArray tagSceneArray = json.optJSONArray("comprehensiveTagSceneInfos");
        if (tagSceneArray != null) {
            for (int i = 0; i < tagSceneArray.length(); i++) {
                ComprehensiveTagInfo comprehensiveTagInfo = new ComprehensiveTagInfo();
                comprehensiveTagInfo.parseJson(tagSceneArray.optJSONObject(i));
                purchasedInfo.comprehensiveTagSceneInfos.add(comprehensiveTagInfo);
            }
        }
        purchasedInfo.unlockCount = json.optInt("unlockCount");
    }

    @Override
    public JSONObject toJson(PurchasedInfo purchasedInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (purchasedInfo.tubeId != null && !purchasedInfo.tubeId.equals("")) {
            JsonHelper.putValue(json, "tubeId", purchasedInfo.tubeId);
        }
        if (purchasedInfo.name != null && !purchasedInfo.name.equals("")) {
            JsonHelper.putValue(json, "name", purchasedInfo.name);
        }
        if (purchasedInfo.coverImgUrls != null) {
            JsonHelper.putValue(json, "coverImgUrls", purchasedInfo.coverImgUrls);
        }
        if (purchasedInfo.viewCountStr != null && !purchasedInfo.viewCountStr.equals("")) {
            JsonHelper.putValue(json, "viewCountStr", purchasedInfo.viewCountStr);
        }
        if (purchasedInfo.comprehensiveTagText != null && !purchasedInfo.comprehensiveTagText.equals("")) {
            JsonHelper.putValue(json, "comprehensiveTagText", purchasedInfo.comprehensiveTagText);
        }
        if (purchasedInfo.comprehensiveTagStartColor != null && !purchasedInfo.comprehensiveTagStartColor.equals("")) {
            JsonHelper.putValue(json, "comprehensiveTagStartColor", purchasedInfo.comprehensiveTagStartColor);
        }
        JsonHelper.putValue(json, "comprehensiveTagSceneInfos", purchasedInfo.comprehensiveTagSceneInfos);
        if (purchasedInfo.unlockCount != 0) {
            JsonHelper.putValue(json, "unlockCount", purchasedInfo.unlockCount);
        }
        return json;
    }
}
