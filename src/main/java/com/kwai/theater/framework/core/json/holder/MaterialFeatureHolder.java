package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps AdInfo.AdMaterialInfo.MaterialFeature to and from JSON, one key a field under the field's
 * name; toJson leaves out the values that equal their defaults (0, false, empty or null).
 */
public class MaterialFeatureHolder implements IJsonParseHolder<AdInfo.AdMaterialInfo.MaterialFeature> {
    @Override
    public void parseJson(AdInfo.AdMaterialInfo.MaterialFeature materialFeature, JSONObject json) {
        if (json == null) {
            return;
        }
        materialFeature.featureType = json.optInt("featureType");
        materialFeature.materialUrl = json.optString("materialUrl");
        if (JSONObject.NULL.toString().equals(materialFeature.materialUrl)) {
            materialFeature.materialUrl = "";
        }
        materialFeature.coverUrl = json.optString("coverUrl");
        if (JSONObject.NULL.toString().equals(materialFeature.coverUrl)) {
            materialFeature.coverUrl = "";
        }
        materialFeature.videoDuration = json.optInt("videoDuration");
        materialFeature.videoWidth = json.optInt("videoWidth");
        materialFeature.videoHeight = json.optInt("videoHeight");
        materialFeature.photoId = json.optLong("photoId");
        materialFeature.firstFrame = json.optString("firstFrame");
        if (JSONObject.NULL.toString().equals(materialFeature.firstFrame)) {
            materialFeature.firstFrame = "";
        }
    }

    @Override
    public JSONObject toJson(AdInfo.AdMaterialInfo.MaterialFeature materialFeature, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (materialFeature.featureType != 0) {
            JsonHelper.putValue(json, "featureType", materialFeature.featureType);
        }
        if (materialFeature.materialUrl != null && !materialFeature.materialUrl.equals("")) {
            JsonHelper.putValue(json, "materialUrl", materialFeature.materialUrl);
        }
        if (materialFeature.coverUrl != null && !materialFeature.coverUrl.equals("")) {
            JsonHelper.putValue(json, "coverUrl", materialFeature.coverUrl);
        }
        if (materialFeature.videoDuration != 0) {
            JsonHelper.putValue(json, "videoDuration", materialFeature.videoDuration);
        }
        if (materialFeature.videoWidth != 0) {
            JsonHelper.putValue(json, "videoWidth", materialFeature.videoWidth);
        }
        if (materialFeature.videoHeight != 0) {
            JsonHelper.putValue(json, "videoHeight", materialFeature.videoHeight);
        }
        if (materialFeature.photoId != 0) {
            JsonHelper.putValue(json, "photoId", materialFeature.photoId);
        }
        if (materialFeature.firstFrame != null && !materialFeature.firstFrame.equals("")) {
            JsonHelper.putValue(json, "firstFrame", materialFeature.firstFrame);
        }
        return json;
    }
}
