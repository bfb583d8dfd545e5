package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.Ad;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Copies Ad fields to and from JSON. Missing keys read as 0 or "", and toJson leaves out
 * fields holding those defaults, so they round-trip.
 */
public class AdHolder implements IJsonParseHolder<Ad> {
    @Override
    public void parseJson(Ad info, JSONObject json) {
        if (PatchProxy.applyVoidTwoRefs(info, json, this, AdHolder.class, "1")) {
            return;
        }
        if (json == null) {
            return;
        }
        info.llsid = json.optLong("llsid");
        info.pageId = json.optLong("pageId");
        info.subPageId = json.optLong("subPageId");
        info.posId = json.optLong("posId");
        info.mCreativeId = json.optLong("mCreativeId");
        info.mSourceType = json.optInt("mSourceType");
        info.mChargeInfo = json.optString("mChargeInfo");
        if (JSONObject.NULL.toString().equals(info.mChargeInfo)) {
            info.mChargeInfo = "";
        }
        info.mConversionType = json.optInt("mConversionType");
        info.naturePhotoId = json.optString("naturePhotoId");
        if (JSONObject.NULL.toString().equals(info.naturePhotoId)) {
            info.naturePhotoId = "";
        }
        info.callbackParam = json.optString("callbackParam");
        if (JSONObject.NULL.toString().equals(info.callbackParam)) {
            info.callbackParam = "";
        }
        info.mAdData = new Ad.AdDataPB();
        info.mAdData.parseJson(json.optJSONObject("mAdData"));
        info.mTracks = new ArrayList<>();
        JSONArray mTracksArray = json.optJSONArray("mTracks");
        if (mTracksArray != null) {
            for (int i = 0; i < mTracksArray.length(); i++) {
                Ad.TrackPB item = new Ad.TrackPB();
                item.parseJson(mTracksArray.optJSONObject(i));
                info.mTracks.add(item);
            }
        }
        info.serialInfo = new Ad.SerialInfo();
        info.serialInfo.parseJson(json.optJSONObject("serialInfo"));
    }

    @Override
    public JSONObject toJson(Ad info, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(info, json, this, AdHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        if (info.llsid != 0) {
            JsonHelper.putValue(json, "llsid", info.llsid);
        }
        if (info.pageId != 0) {
            JsonHelper.putValue(json, "pageId", info.pageId);
        }
        if (info.subPageId != 0) {
            JsonHelper.putValue(json, "subPageId", info.subPageId);
        }
        if (info.posId != 0) {
            JsonHelper.putValue(json, "posId", info.posId);
        }
        if (info.mCreativeId != 0) {
            JsonHelper.putValue(json, "mCreativeId", info.mCreativeId);
        }
        if (info.mSourceType != 0) {
            JsonHelper.putValue(json, "mSourceType", info.mSourceType);
        }
        if (info.mChargeInfo != null && !info.mChargeInfo.equals("")) {
            JsonHelper.putValue(json, "mChargeInfo", info.mChargeInfo);
        }
        if (info.mConversionType != 0) {
            JsonHelper.putValue(json, "mConversionType", info.mConversionType);
        }
        if (info.naturePhotoId != null && !info.naturePhotoId.equals("")) {
            JsonHelper.putValue(json, "naturePhotoId", info.naturePhotoId);
        }
        if (info.callbackParam != null && !info.callbackParam.equals("")) {
            JsonHelper.putValue(json, "callbackParam", info.callbackParam);
        }
        JsonHelper.putValue(json, "mAdData", info.mAdData);
        JsonHelper.putValue(json, "mTracks", info.mTracks);
        JsonHelper.putValue(json, "serialInfo", info.serialInfo);
        return json;
    }

    @Override
    public JSONObject toJson(Ad info) {
        Object result = PatchProxy.applyOneRefs(info, this, AdHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(info, null);
    }
}
