package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps PhotoInfo.CoverInfo to and from JSON, one key a field; toJson leaves out empty and zero
 * values.
 */
public class PhotoCoverInfoHolder implements IJsonParseHolder<PhotoInfo.CoverInfo> {
    @Override
    public void parseJson(PhotoInfo.CoverInfo coverInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        coverInfo.coverUrl = json.optString("coverUrl");
        if (JSONObject.NULL.toString().equals(coverInfo.coverUrl)) {
            coverInfo.coverUrl = "";
        }
        coverInfo.blurBackgroundUrl = json.optString("blurBackgroundUrl");
        if (JSONObject.NULL.toString().equals(coverInfo.blurBackgroundUrl)) {
            coverInfo.blurBackgroundUrl = "";
        }
        coverInfo.blurCoverUrl = json.optString("blurCoverUrl");
        if (JSONObject.NULL.toString().equals(coverInfo.blurCoverUrl)) {
            coverInfo.blurCoverUrl = "";
        }
        coverInfo.webpCoverUrl = json.optString("webpCoverUrl");
        if (JSONObject.NULL.toString().equals(coverInfo.webpCoverUrl)) {
            coverInfo.webpCoverUrl = "";
        }
        coverInfo.width = json.optInt("width");
        coverInfo.height = json.optInt("height");
    }

    @Override
    public JSONObject toJson(PhotoInfo.CoverInfo coverInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (coverInfo.coverUrl != null && !coverInfo.coverUrl.equals("")) {
            JsonHelper.putValue(json, "coverUrl", coverInfo.coverUrl);
        }
        if (coverInfo.blurBackgroundUrl != null && !coverInfo.blurBackgroundUrl.equals("")) {
            JsonHelper.putValue(json, "blurBackgroundUrl", coverInfo.blurBackgroundUrl);
        }
        if (coverInfo.blurCoverUrl != null && !coverInfo.blurCoverUrl.equals("")) {
            JsonHelper.putValue(json, "blurCoverUrl", coverInfo.blurCoverUrl);
        }
        if (coverInfo.webpCoverUrl != null && !coverInfo.webpCoverUrl.equals("")) {
            JsonHelper.putValue(json, "webpCoverUrl", coverInfo.webpCoverUrl);
        }
        if (coverInfo.width != 0) {
            JsonHelper.putValue(json, "width", coverInfo.width);
        }
        if (coverInfo.height != 0) {
            JsonHelper.putValue(json, "height", coverInfo.height);
        }
        return json;
    }
}
