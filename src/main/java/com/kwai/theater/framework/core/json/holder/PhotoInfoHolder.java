package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.model.response.model.BaseInfo;
import com.kwai.theater.component.model.response.model.PhotoInfo;
import com.kwai.theater.component.model.response.model.UnlockInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.FeedLogContext;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps PhotoInfo to and from JSON, one key a part; each part is a new instance after parsing, a
 * missing key leaving it empty.
 */
public class PhotoInfoHolder implements IJsonParseHolder<PhotoInfo> {
    @Override
    public void parseJson(PhotoInfo photoInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        photoInfo.coverInfo = new PhotoInfo.CoverInfo();
        photoInfo.coverInfo.parseJson(json.optJSONObject("coverInfo"));
        photoInfo.baseInfo = new BaseInfo();
        photoInfo.baseInfo.parseJson(json.optJSONObject("baseInfo"));
        photoInfo.authorInfo = new PhotoInfo.AuthorInfo();
        photoInfo.authorInfo.parseJson(json.optJSONObject("authorInfo"));
        photoInfo.videoInfo = new PhotoInfo.VideoInfo();
        photoInfo.videoInfo.parseJson(json.optJSONObject("videoInfo"));
        photoInfo.tubeEpisode = new TubeEpisode();
        photoInfo.tubeEpisode.parseJson(json.optJSONObject("tubeEpisode"));
        photoInfo.unlockInfo = new UnlockInfo();
        photoInfo.unlockInfo.parseJson(json.optJSONObject("unlockInfo"));
        photoInfo.feedLogCtx = new FeedLogContext();
        photoInfo.feedLogCtx.parseJson(json.optJSONObject("feedLogCtx"));
    }

    @Override
    public JSONObject toJson(PhotoInfo photoInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        JsonHelper.putValue(json, "coverInfo", photoInfo.coverInfo);
        JsonHelper.putValue(json, "baseInfo", photoInfo.baseInfo);
        JsonHelper.putValue(json, "authorInfo", photoInfo.authorInfo);
        JsonHelper.putValue(json, "videoInfo", photoInfo.videoInfo);
        JsonHelper.putValue(json, "tubeEpisode", photoInfo.tubeEpisode);
        JsonHelper.putValue(json, "unlockInfo", photoInfo.unlockInfo);
        JsonHelper.putValue(json, "feedLogCtx", photoInfo.feedLogCtx);
        return json;
    }
}
