package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.response.model.AdLoadConfig;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.model.response.model.GameInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.model.response.model.RelateInfo;
import com.kwai.theater.component.model.response.model.ShareInfo;
import com.kwai.theater.component.model.response.model.SlideLocalScene;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.response.ad.FeedAd;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps DetailInfo, one item of a feed, to and from JSON, under the keys of the feed answer (its
 * template ad under "unionAd"); each nested part is a new instance after parsing. originContentType
 * reads -1 when missing, so it is always written. nextEpisodes is read by DetailInfo itself.
 */
public class DetailInfoHolder implements IJsonParseHolder<DetailInfo> {
    @Override
    public void parseJson(DetailInfo detailInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        detailInfo.contentType = json.optInt("contentType");
        detailInfo.originContentType = json.optInt("originContentType", -1);
        detailInfo.photoInfo = new PhotoInfo();
        detailInfo.photoInfo.parseJson(json.optJSONObject("photoInfo"));
        detailInfo.tubeInfo = new TubeInfo();
        detailInfo.tubeInfo.parseJson(json.optJSONObject("tubeInfo"));
        detailInfo.feedAd = new FeedAd();
        detailInfo.feedAd.parseJson(json.optJSONObject("feedAd"));
        detailInfo.adTemplate = new AdTemplate();
        detailInfo.adTemplate.parseJson(json.optJSONObject("unionAd"));
        detailInfo.relateInfo = new RelateInfo();
        detailInfo.relateInfo.parseJson(json.optJSONObject("relateInfo"));
        detailInfo.shareInfo = new ShareInfo();
        detailInfo.shareInfo.parseJson(json.optJSONObject("shareInfo"));
        detailInfo.adLoadConfig = new AdLoadConfig();
        detailInfo.adLoadConfig.parseJson(json.optJSONObject("adLoadConfig"));
        detailInfo.gameInfo = new GameInfo();
        detailInfo.gameInfo.parseJson(json.optJSONObject("gameInfo"));
        detailInfo.llsid = json.optLong("llsid");
        detailInfo.sessionId = json.optString("sessionId");
        if (JSONObject.NULL.toString().equals(detailInfo.sessionId)) {
            detailInfo.sessionId = "";
        }
        detailInfo.playletExtParams = json.optString("playletExtParams");
        if (JSONObject.NULL.toString().equals(detailInfo.playletExtParams)) {
            detailInfo.playletExtParams = "";
        }
        detailInfo.mHasThirdUnionReportLogShow = json.optBoolean("mHasThirdUnionReportLogShow");
        detailInfo.mHasReportLogShow = json.optBoolean("mHasReportLogShow");
        detailInfo.mHasReportLogRealShow = json.optBoolean("mHasReportLogRealShow");
        detailInfo.mSlideLocalScene = new SlideLocalScene();
        detailInfo.mSlideLocalScene.parseJson(json.optJSONObject("mSlideLocalScene"));
        detailInfo.mMediaPlayerType = json.optInt("mMediaPlayerType");
        detailInfo.mIsLeftSlipStatus = json.optInt("mIsLeftSlipStatus");
        detailInfo.mUniqueId = json.optString("mUniqueId");
        if (JSONObject.NULL.toString().equals(detailInfo.mUniqueId)) {
            detailInfo.mUniqueId = "";
        }
        detailInfo.adLikeCount = json.optInt("adLikeCount");
        detailInfo.isLiked = json.optBoolean("isLiked");
        detailInfo.mIaaPclTime = json.optInt("mIaaPclTime");
    }

    @Override
    public JSONObject toJson(DetailInfo detailInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (detailInfo.contentType != 0) {
            JsonHelper.putValue(json, "contentType", detailInfo.contentType);
        }
        JsonHelper.putValue(json, "originContentType", detailInfo.originContentType);
        JsonHelper.putValue(json, "photoInfo", detailInfo.photoInfo);
        JsonHelper.putValue(json, "tubeInfo", detailInfo.tubeInfo);
        JsonHelper.putValue(json, "feedAd", detailInfo.feedAd);
        JsonHelper.putValue(json, "unionAd", detailInfo.adTemplate);
        JsonHelper.putValue(json, "relateInfo", detailInfo.relateInfo);
        JsonHelper.putValue(json, "shareInfo", detailInfo.shareInfo);
        JsonHelper.putValue(json, "adLoadConfig", detailInfo.adLoadConfig);
        JsonHelper.putValue(json, "gameInfo", detailInfo.gameInfo);
        if (detailInfo.llsid != 0) {
            JsonHelper.putValue(json, "llsid", detailInfo.llsid);
        }
        if (detailInfo.sessionId != null && !detailInfo.sessionId.equals("")) {
            JsonHelper.putValue(json, "sessionId", detailInfo.sessionId);
        }
        if (detailInfo.playletExtParams != null && !detailInfo.playletExtParams.equals("")) {
            JsonHelper.putValue(json, "playletExtParams", detailInfo.playletExtParams);
        }
        if (detailInfo.mHasThirdUnionReportLogShow) {
            JsonHelper.putValue(json, "mHasThirdUnionReportLogShow", detailInfo.mHasThirdUnionReportLogShow);
        }
        if (detailInfo.mHasReportLogShow) {
            JsonHelper.putValue(json, "mHasReportLogShow", detailInfo.mHasReportLogShow);
        }
        if (detailInfo.mHasReportLogRealShow) {
            JsonHelper.putValue(json, "mHasReportLogRealShow", detailInfo.mHasReportLogRealShow);
        }
        JsonHelper.putValue(json, "mSlideLocalScene", detailInfo.mSlideLocalScene);
        if (detailInfo.mMediaPlayerType != 0) {
            JsonHelper.putValue(json, "mMediaPlayerType", detailInfo.mMediaPlayerType);
        }
        if (detailInfo.mIsLeftSlipStatus != 0) {
            JsonHelper.putValue(json, "mIsLeftSlipStatus", detailInfo.mIsLeftSlipStatus);
        }
        if (detailInfo.mUniqueId != null && !detailInfo.mUniqueId.equals("")) {
            JsonHelper.putValue(json, "mUniqueId", detailInfo.mUniqueId);
        }
        if (detailInfo.adLikeCount != 0) {
            JsonHelper.putValue(json, "adLikeCount", detailInfo.adLikeCount);
        }
        if (detailInfo.isLiked) {
            JsonHelper.putValue(json, "isLiked", detailInfo.isLiked);
        }
        if (detailInfo.mIaaPclTime != 0) {
            JsonHelper.putValue(json, "mIaaPclTime", detailInfo.mIaaPclTime);
        }
        return json;
    }
}
