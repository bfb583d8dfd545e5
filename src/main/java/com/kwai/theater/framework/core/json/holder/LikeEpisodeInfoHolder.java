/*
 * Converts a LikeEpisodeInfo to and from a JSONObject under keys that match its field names.
 * parseJson reads scalars with org.json's opt getters and turns the "null" text that optString
 * yields for a JSON null into an empty string. It then rebuilds excitingClipsList from a JSON
 * array of objects. toJson writes into the given object or a new one, leaves out scalars equal to
 * what parse would restore for a missing key, and always writes the clip list. The one-argument
 * overload just supplies a null target.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.like.request.LikeEpisodeInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class LikeEpisodeInfoHolder implements IJsonParseHolder<LikeEpisodeInfo> {
    @Override
    public void parseJson(LikeEpisodeInfo likeEpisodeInfo, JSONObject jsonObject) {
        // With a null source nothing is assigned, so excitingClipsList and the other fields keep
        // whatever they held before.
        if (jsonObject == null) {
            return;
        }
        likeEpisodeInfo.llsid = jsonObject.optLong("llsid");
        likeEpisodeInfo.tubeId = jsonObject.optString("tubeId");
        // optString yields "null" for a JSON null and "" for a missing key; this check, repeated
        // for each string field below, makes both cases end up as "".
        if (org.json.JSONObject.NULL.toString().equals(likeEpisodeInfo.tubeId)) {
            likeEpisodeInfo.tubeId = "";
        }
        likeEpisodeInfo.episodePhotoId = jsonObject.optString("episodePhotoId");
        if (org.json.JSONObject.NULL.toString().equals(likeEpisodeInfo.episodePhotoId)) {
            likeEpisodeInfo.episodePhotoId = "";
        }
        likeEpisodeInfo.totalEpisodeCount = jsonObject.optInt("totalEpisodeCount");
        likeEpisodeInfo.name = jsonObject.optString("name");
        if (org.json.JSONObject.NULL.toString().equals(likeEpisodeInfo.name)) {
            likeEpisodeInfo.name = "";
        }
        likeEpisodeInfo.viewCountDesc = jsonObject.optString("viewCountDesc");
        if (org.json.JSONObject.NULL.toString().equals(likeEpisodeInfo.viewCountDesc)) {
            likeEpisodeInfo.viewCountDesc = "";
        }
        likeEpisodeInfo.tubeStatus = jsonObject.optString("tubeStatus");
        if (org.json.JSONObject.NULL.toString().equals(likeEpisodeInfo.tubeStatus)) {
            likeEpisodeInfo.tubeStatus = "";
        }
        likeEpisodeInfo.lastWatchTime = jsonObject.optLong("lastWatchTime");
        likeEpisodeInfo.coverUrl = jsonObject.optString("coverUrl");
        if (org.json.JSONObject.NULL.toString().equals(likeEpisodeInfo.coverUrl)) {
            likeEpisodeInfo.coverUrl = "";
        }
        likeEpisodeInfo.thumbnailUrl = jsonObject.optString("thumbnailUrl");
        if (org.json.JSONObject.NULL.toString().equals(likeEpisodeInfo.thumbnailUrl)) {
            likeEpisodeInfo.thumbnailUrl = "";
        }
        // likeCount is read as a long while likeEpisodeNumber is an int; both fall back to 0 when
        // absent.
        likeEpisodeInfo.likeCount = jsonObject.optLong("likeCount");
        likeEpisodeInfo.likeEpisodeNumber = jsonObject.optInt("likeEpisodeNumber");
        likeEpisodeInfo.mHasReportLogShow = jsonObject.optBoolean("mHasReportLogShow");
        // The list is replaced on every non-null parse. A missing or non-array key leaves it empty
        // rather than null, and old clips are dropped, not appended to.
        likeEpisodeInfo.excitingClipsList = new ArrayList();
        JSONArray optJSONArray = jsonObject.optJSONArray("excitingClipsList");
        if (optJSONArray != null) {
            // One model is added per array slot, in array order. A slot that is not an object
            // still yields a model parsed from null, so the list size equals the array length:
            // three entries of which one is a number give three models.
            for (int i = 0; i < optJSONArray.length(); i++) {
                TubeExcitingClipsModel tubeExcitingClipsModel = new TubeExcitingClipsModel();
                tubeExcitingClipsModel.parseJson(optJSONArray.optJSONObject(i));
                likeEpisodeInfo.excitingClipsList.add(tubeExcitingClipsModel);
            }
        }
    }

    @Override
    public JSONObject toJson(LikeEpisodeInfo likeEpisodeInfo, JSONObject jsonObject) {
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // A field equal to its parse default (0, false or an empty string) is omitted, so parsing
        // the output restores the same values.
        if (likeEpisodeInfo.llsid != 0) {
            JsonHelper.putValue(jsonObject, "llsid", likeEpisodeInfo.llsid);
        }
        // null and "" are treated alike and skipped; after a round trip a null tubeId becomes "".
        if (likeEpisodeInfo.tubeId != null && !likeEpisodeInfo.tubeId.equals("")) {
            JsonHelper.putValue(jsonObject, "tubeId", likeEpisodeInfo.tubeId);
        }
        if (likeEpisodeInfo.episodePhotoId != null && !likeEpisodeInfo.episodePhotoId.equals("")) {
            JsonHelper.putValue(jsonObject, "episodePhotoId", likeEpisodeInfo.episodePhotoId);
        }
        if (likeEpisodeInfo.totalEpisodeCount != 0) {
            JsonHelper.putValue(jsonObject, "totalEpisodeCount", likeEpisodeInfo.totalEpisodeCount);
        }
        if (likeEpisodeInfo.name != null && !likeEpisodeInfo.name.equals("")) {
            JsonHelper.putValue(jsonObject, "name", likeEpisodeInfo.name);
        }
        if (likeEpisodeInfo.viewCountDesc != null && !likeEpisodeInfo.viewCountDesc.equals("")) {
            JsonHelper.putValue(jsonObject, "viewCountDesc", likeEpisodeInfo.viewCountDesc);
        }
        if (likeEpisodeInfo.tubeStatus != null && !likeEpisodeInfo.tubeStatus.equals("")) {
            JsonHelper.putValue(jsonObject, "tubeStatus", likeEpisodeInfo.tubeStatus);
        }
        if (likeEpisodeInfo.lastWatchTime != 0) {
            JsonHelper.putValue(jsonObject, "lastWatchTime", likeEpisodeInfo.lastWatchTime);
        }
        if (likeEpisodeInfo.coverUrl != null && !likeEpisodeInfo.coverUrl.equals("")) {
            JsonHelper.putValue(jsonObject, "coverUrl", likeEpisodeInfo.coverUrl);
        }
        if (likeEpisodeInfo.thumbnailUrl != null && !likeEpisodeInfo.thumbnailUrl.equals("")) {
            JsonHelper.putValue(jsonObject, "thumbnailUrl", likeEpisodeInfo.thumbnailUrl);
        }
        if (likeEpisodeInfo.likeCount != 0) {
            JsonHelper.putValue(jsonObject, "likeCount", likeEpisodeInfo.likeCount);
        }
        if (likeEpisodeInfo.likeEpisodeNumber != 0) {
            JsonHelper.putValue(jsonObject, "likeEpisodeNumber", likeEpisodeInfo.likeEpisodeNumber);
        }
        if (likeEpisodeInfo.mHasReportLogShow) {
            JsonHelper.putValue(jsonObject, "mHasReportLogShow", likeEpisodeInfo.mHasReportLogShow);
        }
        // Written without a check, so an empty list is still emitted. parse would give an empty
        // list for a missing key anyway.
        JsonHelper.putValue(jsonObject, "excitingClipsList", likeEpisodeInfo.excitingClipsList);
        return jsonObject;
    }

    @Override
    public JSONObject toJson(LikeEpisodeInfo likeEpisodeInfo) {
        // Delegates with a null target, so a new JSONObject is created and returned.
        return toJson(likeEpisodeInfo, null);
    }
}
