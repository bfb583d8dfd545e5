/*
 * Converts a KwaiAdInfo to and from an org.json JSONObject under fixed key names. parseJson builds
 * a new object for each nested section and lets it read its own sub-JSON, while toJson passes each
 * section to JsonHelper.putValue. The two scalar fields are written only when they differ from
 * their defaults, and parsing restores those defaults when the keys are missing.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.model.AdDownloadStatus;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads and writes KwaiAdInfo. toJson omits the values that parseJson restores as defaults.
 */
public class KwaiAdInfoHolder implements IJsonParseHolder<KwaiAdInfo> {
    @Override
    public void parseJson(KwaiAdInfo info, JSONObject object) {
        // A null object leaves info untouched, including any nested sections it already had; no
        // field is reset.
        if (object == null) {
            return;
        }
        // Each nested section is created and assigned before parsing, so after a non-null object
        // every section field holds a new instance even when its key is absent and optJSONObject
        // yields null.
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2 = new KwaiAdInfo.AdBaseInfo2();
        info.adBaseInfo = adBaseInfo2;
        adBaseInfo2.parseJson(object.optJSONObject("adBaseInfo"));
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2 = new KwaiAdInfo.AdConversionInfo2();
        info.adConversionInfo = adConversionInfo2;
        adConversionInfo2.parseJson(object.optJSONObject("adConversionInfo"));
        KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2 = new KwaiAdInfo.AdMaterialInfo2();
        info.adMaterialInfo = adMaterialInfo2;
        adMaterialInfo2.parseJson(object.optJSONObject("adMaterialInfo"));
        // The list is always replaced; a missing or non-array adTrackInfoList leaves it empty
        // rather than null.
        info.adTrackInfoList = new ArrayList<>();
        JSONArray array = object.optJSONArray("adTrackInfoList");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                KwaiAdInfo.AdTrackInfo2 adTrackInfo2 = new KwaiAdInfo.AdTrackInfo2();
                // optJSONObject gives null for a non-object element, yet an AdTrackInfo2 is still
                // added. The list length therefore equals the array length: a three-element array
                // gives three entries.
                adTrackInfo2.parseJson(array.optJSONObject(i));
                info.adTrackInfoList.add(adTrackInfo2);
            }
        }
        KwaiAdInfo.AdNativeMixBar adNativeMixBar = new KwaiAdInfo.AdNativeMixBar();
        info.adNativeMixBar = adNativeMixBar;
        adNativeMixBar.parseJson(object.optJSONObject("adNativeMixBar"));
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo = new KwaiAdInfo.XifanStyleInfo();
        info.xifanStyleInfo = xifanStyleInfo;
        xifanStyleInfo.parseJson(object.optJSONObject("xifanStyleInfo"));
        KwaiAdInfo.AdConfigInfo2 adConfigInfo2 = new KwaiAdInfo.AdConfigInfo2();
        info.adConfigInfo = adConfigInfo2;
        adConfigInfo2.parseJson(object.optJSONObject("adConfigInfo"));
        AdDownloadStatus adDownloadStatus = new AdDownloadStatus();
        info.adDownloadStatus = adDownloadStatus;
        adDownloadStatus.parseJson(object.optJSONObject("adDownloadStatus"));
        KwaiAdInfo.AdPrivacyOption adPrivacyOption = new KwaiAdInfo.AdPrivacyOption();
        info.adPrivacyOption = adPrivacyOption;
        adPrivacyOption.parseJson(object.optJSONObject("adPrivacyOption"));
        KwaiAdInfo.AdMatrixInfo2 adMatrixInfo2 = new KwaiAdInfo.AdMatrixInfo2();
        info.adMatrixInfo = adMatrixInfo2;
        adMatrixInfo2.parseJson(object.optJSONObject("adMatrixInfo"));
        KwaiAdInfo.AdLiveInfo adLiveInfo = new KwaiAdInfo.AdLiveInfo();
        info.adLiveInfo = adLiveInfo;
        adLiveInfo.parseJson(object.optJSONObject("adLiveInfo"));
        info.initVoiceStatus = object.optInt("initVoiceStatus");
        info.originString = object.optString("originString");
        // Any parsed value whose text equals the string form of JSONObject.NULL is turned into an
        // empty string, so originString never holds that text after parsing.
        if (JSONObject.NULL.toString().equals(info.originString)) {
            info.originString = "";
        }
    }

    @Override
    public JSONObject toJson(KwaiAdInfo info, JSONObject object) {
        // With a null target a new JSONObject is made, so callers can either fill an existing
        // object or get a fresh one.
        if (object == null) {
            object = new JSONObject();
        }
        JsonHelper.putValue(object, "adBaseInfo", info.adBaseInfo);
        JsonHelper.putValue(object, "adConversionInfo", info.adConversionInfo);
        JsonHelper.putValue(object, "adMaterialInfo", info.adMaterialInfo);
        JsonHelper.putValue(object, "adTrackInfoList", info.adTrackInfoList);
        JsonHelper.putValue(object, "adNativeMixBar", info.adNativeMixBar);
        JsonHelper.putValue(object, "xifanStyleInfo", info.xifanStyleInfo);
        JsonHelper.putValue(object, "adConfigInfo", info.adConfigInfo);
        JsonHelper.putValue(object, "adDownloadStatus", info.adDownloadStatus);
        JsonHelper.putValue(object, "adPrivacyOption", info.adPrivacyOption);
        JsonHelper.putValue(object, "adMatrixInfo", info.adMatrixInfo);
        JsonHelper.putValue(object, "adLiveInfo", info.adLiveInfo);
        int initVoiceStatus = info.initVoiceStatus;
        // Zero is skipped. A status of 0 writes no key, and parseJson reads the missing key back
        // as 0 through optInt, while a status of 2 is written and read back as 2.
        if (initVoiceStatus != 0) {
            JsonHelper.putValue(object, "initVoiceStatus", initVoiceStatus);
        }
        String originString = info.originString;
        // Null and empty strings are both skipped, so a null originString comes back from
        // parseJson as an empty string, not null.
        if (originString != null && !originString.equals("")) {
            JsonHelper.putValue(object, "originString", info.originString);
        }
        return object;
    }

    @Override
    public JSONObject toJson(KwaiAdInfo info) {
        // Delegates with a null target, so this overload always returns a new JSONObject.
        return toJson(info, null);
    }
}
