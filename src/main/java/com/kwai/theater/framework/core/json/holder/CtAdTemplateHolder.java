/*
 * Copies a CtAdTemplate to and from a JSONObject, field by field under fixed keys. parseJson reads
 * each scalar with org.json's opt getters, so missing keys fall back to defaults, and builds a
 * fresh instance of every nested model before handing it its sub-object to parse. toJson writes
 * into a given object or a new one. It skips scalars that still hold the default parse would
 * restore, and always writes the nested models and the fields whose parse default is -1. The
 * one-argument toJson delegates with a null target, so both entry points produce the same keys.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.response.model.AdLoadConfig;
import com.kwai.theater.component.model.response.model.CtAdTemplate;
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

public class CtAdTemplateHolder implements IJsonParseHolder<CtAdTemplate> {
    @Override
    public void parseJson(CtAdTemplate ctAdTemplate, JSONObject jsonObject) {
        // A null source returns at once, so every field of ctAdTemplate keeps its earlier value
        // instead of being reset to defaults.
        if (jsonObject == null) {
            return;
        }
        ctAdTemplate.contentType = jsonObject.optInt("contentType");
        // Unlike contentType, which falls back to 0, a missing originContentType reads as -1, so
        // an absent key can be told apart from an explicit 0.
        ctAdTemplate.originContentType = jsonObject.optInt("originContentType", new Integer("-1"));
        // Each nested model is created anew even when its key is absent, in which case
        // optJSONObject yields null. After a non-null parse these fields are never null, and any
        // earlier nested values are replaced rather than merged.
        ctAdTemplate.photoInfo = new PhotoInfo();
        ctAdTemplate.photoInfo.parseJson(jsonObject.optJSONObject("photoInfo"));
        ctAdTemplate.tubeInfo = new TubeInfo();
        ctAdTemplate.tubeInfo.parseJson(jsonObject.optJSONObject("tubeInfo"));
        ctAdTemplate.feedAd = new FeedAd();
        ctAdTemplate.feedAd.parseJson(jsonObject.optJSONObject("feedAd"));
        ctAdTemplate.adTemplate = new AdTemplate();
        // The Java field adTemplate lives under the key "unionAd", not under its own name; parse
        // and toJson must keep that pairing in step.
        ctAdTemplate.adTemplate.parseJson(jsonObject.optJSONObject("unionAd"));
        ctAdTemplate.relateInfo = new RelateInfo();
        ctAdTemplate.relateInfo.parseJson(jsonObject.optJSONObject("relateInfo"));
        ctAdTemplate.shareInfo = new ShareInfo();
        ctAdTemplate.shareInfo.parseJson(jsonObject.optJSONObject("shareInfo"));
        ctAdTemplate.adLoadConfig = new AdLoadConfig();
        ctAdTemplate.adLoadConfig.parseJson(jsonObject.optJSONObject("adLoadConfig"));
        ctAdTemplate.llsid = jsonObject.optLong("llsid");
        ctAdTemplate.mHasThirdUnionReportLogShow = jsonObject.optBoolean("mHasThirdUnionReportLogShow");
        ctAdTemplate.mHasReportLogShow = jsonObject.optBoolean("mHasReportLogShow");
        ctAdTemplate.mHasReportLogRealShow = jsonObject.optBoolean("mHasReportLogRealShow");
        ctAdTemplate.mSlideLocalScene = new SlideLocalScene();
        ctAdTemplate.mSlideLocalScene.parseJson(jsonObject.optJSONObject("mSlideLocalScene"));
        // Both time params default to -1 when absent. For example, {} gives mOutClickTimeParam =
        // -1, while {"mOutClickTimeParam":0} gives 0.
        ctAdTemplate.mOutClickTimeParam = jsonObject.optLong("mOutClickTimeParam", new Long("-1"));
        ctAdTemplate.mVisibleTimeParam = jsonObject.optLong("mVisibleTimeParam", new Long("-1"));
        ctAdTemplate.mMediaPlayerType = jsonObject.optInt("mMediaPlayerType");
        ctAdTemplate.mIsLeftSlipStatus = jsonObject.optInt("mIsLeftSlipStatus");
        ctAdTemplate.mUniqueId = jsonObject.optString("mUniqueId");
        // optString turns a JSON null into the text "null", which equals
        // JSONObject.NULL.toString(); this maps it back to an empty string. A genuine string value
        // "null" is also mapped to "".
        if (org.json.JSONObject.NULL.toString().equals(ctAdTemplate.mUniqueId)) {
            ctAdTemplate.mUniqueId = "";
        }
        ctAdTemplate.adLikeCount = jsonObject.optInt("adLikeCount");
        ctAdTemplate.isLiked = jsonObject.optBoolean("isLiked");
        ctAdTemplate.mIaaPclTime = jsonObject.optInt("mIaaPclTime");
    }

    @Override
    public JSONObject toJson(CtAdTemplate ctAdTemplate, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A scalar equal to its parse default (0, false or an empty string) is left out. Reading
        // the output back still gives the same value, because a missing key reads as that default.
        if (ctAdTemplate.contentType != 0) {
            JsonHelper.putValue(jsonObject, "contentType", ctAdTemplate.contentType);
        }
        // Written even when 0. If 0 were omitted, parse would read the missing key as -1, so
        // {"originContentType":0} would come back as -1.
        JsonHelper.putValue(jsonObject, "originContentType", ctAdTemplate.originContentType);
        // Nested models are written without a check, matching parse, which always rebuilds them.
        JsonHelper.putValue(jsonObject, "photoInfo", ctAdTemplate.photoInfo);
        JsonHelper.putValue(jsonObject, "tubeInfo", ctAdTemplate.tubeInfo);
        JsonHelper.putValue(jsonObject, "feedAd", ctAdTemplate.feedAd);
        JsonHelper.putValue(jsonObject, "unionAd", ctAdTemplate.adTemplate);
        JsonHelper.putValue(jsonObject, "relateInfo", ctAdTemplate.relateInfo);
        JsonHelper.putValue(jsonObject, "shareInfo", ctAdTemplate.shareInfo);
        JsonHelper.putValue(jsonObject, "adLoadConfig", ctAdTemplate.adLoadConfig);
        if (ctAdTemplate.llsid != 0) {
            JsonHelper.putValue(jsonObject, "llsid", ctAdTemplate.llsid);
        }
        if (ctAdTemplate.mHasThirdUnionReportLogShow) {
            JsonHelper.putValue(jsonObject, "mHasThirdUnionReportLogShow", ctAdTemplate.mHasThirdUnionReportLogShow);
        }
        if (ctAdTemplate.mHasReportLogShow) {
            JsonHelper.putValue(jsonObject, "mHasReportLogShow", ctAdTemplate.mHasReportLogShow);
        }
        if (ctAdTemplate.mHasReportLogRealShow) {
            JsonHelper.putValue(jsonObject, "mHasReportLogRealShow", ctAdTemplate.mHasReportLogRealShow);
        }
        JsonHelper.putValue(jsonObject, "mSlideLocalScene", ctAdTemplate.mSlideLocalScene);
        // Same reason as originContentType: these two read as -1 when absent, so writing them
        // every time is the only way a value of 0 survives a round trip.
        JsonHelper.putValue(jsonObject, "mOutClickTimeParam", ctAdTemplate.mOutClickTimeParam);
        JsonHelper.putValue(jsonObject, "mVisibleTimeParam", ctAdTemplate.mVisibleTimeParam);
        if (ctAdTemplate.mMediaPlayerType != 0) {
            JsonHelper.putValue(jsonObject, "mMediaPlayerType", ctAdTemplate.mMediaPlayerType);
        }
        if (ctAdTemplate.mIsLeftSlipStatus != 0) {
            JsonHelper.putValue(jsonObject, "mIsLeftSlipStatus", ctAdTemplate.mIsLeftSlipStatus);
        }
        // Both null and "" are skipped, and parse turns a missing key into "", so a null mUniqueId
        // comes back as "".
        if (ctAdTemplate.mUniqueId != null && !ctAdTemplate.mUniqueId.equals("")) {
            JsonHelper.putValue(jsonObject, "mUniqueId", ctAdTemplate.mUniqueId);
        }
        if (ctAdTemplate.adLikeCount != 0) {
            JsonHelper.putValue(jsonObject, "adLikeCount", ctAdTemplate.adLikeCount);
        }
        if (ctAdTemplate.isLiked) {
            JsonHelper.putValue(jsonObject, "isLiked", ctAdTemplate.isLiked);
        }
        if (ctAdTemplate.mIaaPclTime != 0) {
            JsonHelper.putValue(jsonObject, "mIaaPclTime", ctAdTemplate.mIaaPclTime);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(CtAdTemplate ctAdTemplate) {
        // Passing null makes the two-argument toJson allocate a new JSONObject, so this overload
        // always returns a fresh object.
        return toJson(ctAdTemplate, null);
    }
}
