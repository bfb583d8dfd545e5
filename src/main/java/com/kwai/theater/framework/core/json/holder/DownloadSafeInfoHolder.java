package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/** Maps AdInfo.DownloadSafeInfo to and from JSON under its field names; false and null are left out. */
public class DownloadSafeInfoHolder implements IJsonParseHolder<AdInfo.DownloadSafeInfo> {
    @Override
    public void parseJson(AdInfo.DownloadSafeInfo info, JSONObject json) {
        if (json == null) {
            return;
        }
        info.secWindowPopSwitch = json.optBoolean("secWindowPopSwitch");
        info.windowPopNotWifiSwitch = json.optBoolean("windowPopNotWifiSwitch");
        info.downloadPauseEnable = json.optBoolean("downloadPauseEnable");
        JSONObject compliance = json.optJSONObject("complianceInfo");
        if (compliance != null) {
            info.complianceInfo = new AdInfo.ComplianceInfo();
            info.complianceInfo.parseJson(compliance);
        } else {
            info.complianceInfo = null;
        }
    }

    @Override
    public JSONObject toJson(AdInfo.DownloadSafeInfo info, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (info.secWindowPopSwitch) {
            JsonHelper.putValue(json, "secWindowPopSwitch", true);
        }
        if (info.windowPopNotWifiSwitch) {
            JsonHelper.putValue(json, "windowPopNotWifiSwitch", true);
        }
        if (info.downloadPauseEnable) {
            JsonHelper.putValue(json, "downloadPauseEnable", true);
        }
        if (info.complianceInfo != null) {
            JsonHelper.putValue(json, "complianceInfo", info.complianceInfo);
        }
        return json;
    }

    @Override
    public JSONObject toJson(AdInfo.DownloadSafeInfo info) {
        return toJson(info, null);
    }
}
