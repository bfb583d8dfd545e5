package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps PhotoInfo.VideoInfo to and from JSON, one key a field; toJson leaves out empty and zero
 * values.
 */
public class PhotoVideoInfoHolder implements IJsonParseHolder<PhotoInfo.VideoInfo> {
    @Override
    public void parseJson(PhotoInfo.VideoInfo videoInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        videoInfo.videoRatio = json.optDouble("videoRatio", 0);
        videoInfo.duration = json.optLong("duration");
        videoInfo.videoUrl = json.optString("videoUrl");
        if (JSONObject.NULL.toString().equals(videoInfo.videoUrl)) {
            videoInfo.videoUrl = "";
        }
        videoInfo.size = json.optInt("size");
        videoInfo.manifest = json.optString("manifest");
        if (JSONObject.NULL.toString().equals(videoInfo.manifest)) {
            videoInfo.manifest = "";
        }
        videoInfo.firstFrame = json.optString("firstFrame");
        if (JSONObject.NULL.toString().equals(videoInfo.firstFrame)) {
            videoInfo.firstFrame = "";
        }
        videoInfo.heightRatio = json.optDouble("heightRatio", 0);
        videoInfo.widthRatio = json.optDouble("widthRatio", 0);
        videoInfo.topRatio = json.optDouble("topRatio", 0);
        videoInfo.leftRatio = json.optDouble("leftRatio", 0);
        videoInfo.width = json.optInt("width");
        videoInfo.height = json.optInt("height");
    }

    @Override
    public JSONObject toJson(PhotoInfo.VideoInfo videoInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (videoInfo.videoRatio != 0) {
            JsonHelper.putValue(json, "videoRatio", videoInfo.videoRatio);
        }
        if (videoInfo.duration != 0) {
            JsonHelper.putValue(json, "duration", videoInfo.duration);
        }
        if (videoInfo.videoUrl != null && !videoInfo.videoUrl.equals("")) {
            JsonHelper.putValue(json, "videoUrl", videoInfo.videoUrl);
        }
        if (videoInfo.size != 0) {
            JsonHelper.putValue(json, "size", videoInfo.size);
        }
        if (videoInfo.manifest != null && !videoInfo.manifest.equals("")) {
            JsonHelper.putValue(json, "manifest", videoInfo.manifest);
        }
        if (videoInfo.firstFrame != null && !videoInfo.firstFrame.equals("")) {
            JsonHelper.putValue(json, "firstFrame", videoInfo.firstFrame);
        }
        if (videoInfo.heightRatio != 0) {
            JsonHelper.putValue(json, "heightRatio", videoInfo.heightRatio);
        }
        if (videoInfo.widthRatio != 0) {
            JsonHelper.putValue(json, "widthRatio", videoInfo.widthRatio);
        }
        if (videoInfo.topRatio != 0) {
            JsonHelper.putValue(json, "topRatio", videoInfo.topRatio);
        }
        if (videoInfo.leftRatio != 0) {
            JsonHelper.putValue(json, "leftRatio", videoInfo.leftRatio);
        }
        if (videoInfo.width != 0) {
            JsonHelper.putValue(json, "width", videoInfo.width);
        }
        if (videoInfo.height != 0) {
            JsonHelper.putValue(json, "height", videoInfo.height);
        }
        return json;
    }
}
