package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.response.model.BaseInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps BaseInfo to and from JSON, one key a field; toJson leaves out empty and zero values.
 */
public class BaseInfoHolder implements IJsonParseHolder<BaseInfo> {
    @Override
    public void parseJson(BaseInfo baseInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        baseInfo.commentCount = json.optLong("commentCount");
        baseInfo.contentSourceType = json.optInt("contentSourceType");
        baseInfo.createTime = json.optLong("createTime");
        baseInfo.likeCount = json.optLong("likeCount");
        baseInfo.photoDescribeSize = json.optInt("photoDescribeSize");
        baseInfo.photoId = json.optLong("photoId");
        baseInfo.photoTitleSize = json.optInt("photoTitleSize");
        baseInfo.playTimes = json.optLong("playTimes");
        baseInfo.recoExt = json.optString("recoExt");
        if (JSONObject.NULL.toString().equals(baseInfo.recoExt)) {
            baseInfo.recoExt = "";
        }
        baseInfo.sdkExtraData = json.optString("sdkExtraData");
        if (JSONObject.NULL.toString().equals(baseInfo.sdkExtraData)) {
            baseInfo.sdkExtraData = "";
        }
        baseInfo.shareUrl = json.optString("shareUrl");
        if (JSONObject.NULL.toString().equals(baseInfo.shareUrl)) {
            baseInfo.shareUrl = "";
        }
        baseInfo.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(baseInfo.title)) {
            baseInfo.title = "";
        }
        baseInfo.videoDesc = json.optString("videoDesc");
        if (JSONObject.NULL.toString().equals(baseInfo.videoDesc)) {
            baseInfo.videoDesc = "";
        }
        baseInfo.videoUrlCacheTime = json.optLong("videoUrlCacheTime");
        baseInfo.viewCount = json.optLong("viewCount");
        baseInfo.waterMarkPosition = json.optInt("waterMarkPosition");
        baseInfo.waterMarkShowDuration = json.optLong("waterMarkShowDuration");
    }

    @Override
    public JSONObject toJson(BaseInfo baseInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (baseInfo.commentCount != 0) {
            JsonHelper.putValue(json, "commentCount", baseInfo.commentCount);
        }
        if (baseInfo.contentSourceType != 0) {
            JsonHelper.putValue(json, "contentSourceType", baseInfo.contentSourceType);
        }
        if (baseInfo.createTime != 0) {
            JsonHelper.putValue(json, "createTime", baseInfo.createTime);
        }
        if (baseInfo.likeCount != 0) {
            JsonHelper.putValue(json, "likeCount", baseInfo.likeCount);
        }
        if (baseInfo.photoDescribeSize != 0) {
            JsonHelper.putValue(json, "photoDescribeSize", baseInfo.photoDescribeSize);
        }
        if (baseInfo.photoId != 0) {
            JsonHelper.putValue(json, "photoId", baseInfo.photoId);
        }
        if (baseInfo.photoTitleSize != 0) {
            JsonHelper.putValue(json, "photoTitleSize", baseInfo.photoTitleSize);
        }
        if (baseInfo.playTimes != 0) {
            JsonHelper.putValue(json, "playTimes", baseInfo.playTimes);
        }
        if (baseInfo.recoExt != null && !baseInfo.recoExt.equals("")) {
            JsonHelper.putValue(json, "recoExt", baseInfo.recoExt);
        }
        if (baseInfo.sdkExtraData != null && !baseInfo.sdkExtraData.equals("")) {
            JsonHelper.putValue(json, "sdkExtraData", baseInfo.sdkExtraData);
        }
        if (baseInfo.shareUrl != null && !baseInfo.shareUrl.equals("")) {
            JsonHelper.putValue(json, "shareUrl", baseInfo.shareUrl);
        }
        if (baseInfo.title != null && !baseInfo.title.equals("")) {
            JsonHelper.putValue(json, "title", baseInfo.title);
        }
        if (baseInfo.videoDesc != null && !baseInfo.videoDesc.equals("")) {
            JsonHelper.putValue(json, "videoDesc", baseInfo.videoDesc);
        }
        if (baseInfo.videoUrlCacheTime != 0) {
            JsonHelper.putValue(json, "videoUrlCacheTime", baseInfo.videoUrlCacheTime);
        }
        if (baseInfo.viewCount != 0) {
            JsonHelper.putValue(json, "viewCount", baseInfo.viewCount);
        }
        if (baseInfo.waterMarkPosition != 0) {
            JsonHelper.putValue(json, "waterMarkPosition", baseInfo.waterMarkPosition);
        }
        if (baseInfo.waterMarkShowDuration != 0) {
            JsonHelper.putValue(json, "waterMarkShowDuration", baseInfo.waterMarkShowDuration);
        }
        return json;
    }
}
