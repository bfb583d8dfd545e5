/*
 * Converts a TubeEpisode to and from a JSONObject, one key per field, with each key equal to the
 * field name. parseJson fills strings with optString and maps the text that JSON null produces to
 * "". It fills numbers and flags with optInt, optLong and optBoolean, which fall back to 0 and
 * false. toJson skips empty strings, zeros and false flags, so parsing its output restores the
 * same values, with null strings coming back as "". Each field is read and written on its own key,
 * so their order has no effect; each method lets PatchProxy handle the call first.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TubeEpisode;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TubeEpisodeHolder implements IJsonParseHolder<TubeEpisode> {
    @Override
    public void parseJson(TubeEpisode mTubeEpisode, JSONObject jsonObject) {
        // PatchProxy returning true means the call was served there, so no field is assigned.
        if (PatchProxy.applyVoidTwoRefs(mTubeEpisode, jsonObject, this, TubeEpisodeHolder.class, "1")) {
            return;
        }
        // A null object is ignored and earlier values stay in place; a null episode with non-null
        // JSON fails on the first assignment.
        if (jsonObject == null) {
            return;
        }
        // Ids are kept as strings exactly as sent; optString turns a numeric JSON id into its
        // decimal text.
        mTubeEpisode.episodePhotoId = jsonObject.optString("episodePhotoId");
        // Android's org.json gives "null" for a key holding JSON null, so that text is replaced by
        // ""; a missing key already gives "" and needs no check.
        if (JSONObject.NULL.toString().equals(mTubeEpisode.episodePhotoId)) {
            mTubeEpisode.episodePhotoId = "";
        }
        mTubeEpisode.episodeId = jsonObject.optString("episodeId");
        if (JSONObject.NULL.toString().equals(mTubeEpisode.episodeId)) {
            mTubeEpisode.episodeId = "";
        }
        mTubeEpisode.episodeIdOrigin = jsonObject.optString("episodeIdOrigin");
        if (JSONObject.NULL.toString().equals(mTubeEpisode.episodeIdOrigin)) {
            mTubeEpisode.episodeIdOrigin = "";
        }
        mTubeEpisode.episodeName = jsonObject.optString("episodeName");
        if (JSONObject.NULL.toString().equals(mTubeEpisode.episodeName)) {
            mTubeEpisode.episodeName = "";
        }
        mTubeEpisode.caption = jsonObject.optString("caption");
        if (JSONObject.NULL.toString().equals(mTubeEpisode.caption)) {
            mTubeEpisode.caption = "";
        }
        mTubeEpisode.episodeDesc = jsonObject.optString("episodeDesc");
        if (JSONObject.NULL.toString().equals(mTubeEpisode.episodeDesc)) {
            mTubeEpisode.episodeDesc = "";
        }
        mTubeEpisode.panelCaption = jsonObject.optString("panelCaption");
        if (JSONObject.NULL.toString().equals(mTubeEpisode.panelCaption)) {
            mTubeEpisode.panelCaption = "";
        }
        // playCount is a long while episodeNumber and pcursor are ints; optInt casts a fractional
        // value instead of failing, so a pcursor of 2.7 reads as 2.
        mTubeEpisode.playCount = jsonObject.optLong("playCount");
        mTubeEpisode.episodeNumber = jsonObject.optInt("episodeNumber");
        mTubeEpisode.pcursor = jsonObject.optInt("pcursor");
        // Flags stay false when their key is missing, so locked is false unless the JSON says
        // otherwise.
        mTubeEpisode.locked = jsonObject.optBoolean("locked");
        mTubeEpisode.tubeId = jsonObject.optString("tubeId");
        if (JSONObject.NULL.toString().equals(mTubeEpisode.tubeId)) {
            mTubeEpisode.tubeId = "";
        }
        mTubeEpisode.forbidRecordScreen = jsonObject.optBoolean("forbidRecordScreen");
        mTubeEpisode.isLike = jsonObject.optBoolean("isLike");
        mTubeEpisode.likeCount = jsonObject.optLong("likeCount");
        // free is an int rather than a boolean, so any non-zero number is kept as sent and written
        // back by toJson.
        mTubeEpisode.free = jsonObject.optInt("free");
        mTubeEpisode.blockFeedAd = jsonObject.optBoolean("blockFeedAd");
        mTubeEpisode.aiCaption = jsonObject.optString("aiCaption");
        if (JSONObject.NULL.toString().equals(mTubeEpisode.aiCaption)) {
            mTubeEpisode.aiCaption = "";
        }
    }

    @Override
    public JSONObject toJson(TubeEpisode mTubeEpisode, JSONObject jsonObject) {
        // A result from PatchProxy other than its PatchProxyResult.class marker replaces the JSON
        // built below.
        Object result = PatchProxy.applyTwoRefs(mTubeEpisode, jsonObject, this, TubeEpisodeHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A given object is written into and returned without being cleared, so keys for fields
        // skipped below keep whatever they held.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String episodePhotoId = mTubeEpisode.episodePhotoId;
        // Null and empty strings produce no key; parseJson turns the missing key back into "", not
        // null.
        if (episodePhotoId != null && !episodePhotoId.equals("")) {
            JsonHelper.putValue(jsonObject, "episodePhotoId", mTubeEpisode.episodePhotoId);
        }
        String episodeId = mTubeEpisode.episodeId;
        if (episodeId != null && !episodeId.equals("")) {
            JsonHelper.putValue(jsonObject, "episodeId", mTubeEpisode.episodeId);
        }
        String episodeIdOrigin = mTubeEpisode.episodeIdOrigin;
        if (episodeIdOrigin != null && !episodeIdOrigin.equals("")) {
            JsonHelper.putValue(jsonObject, "episodeIdOrigin", mTubeEpisode.episodeIdOrigin);
        }
        String episodeName = mTubeEpisode.episodeName;
        if (episodeName != null && !episodeName.equals("")) {
            JsonHelper.putValue(jsonObject, "episodeName", mTubeEpisode.episodeName);
        }
        String caption = mTubeEpisode.caption;
        if (caption != null && !caption.equals("")) {
            JsonHelper.putValue(jsonObject, "caption", mTubeEpisode.caption);
        }
        String episodeDesc = mTubeEpisode.episodeDesc;
        if (episodeDesc != null && !episodeDesc.equals("")) {
            JsonHelper.putValue(jsonObject, "episodeDesc", mTubeEpisode.episodeDesc);
        }
        String panelCaption = mTubeEpisode.panelCaption;
        if (panelCaption != null && !panelCaption.equals("")) {
            JsonHelper.putValue(jsonObject, "panelCaption", mTubeEpisode.panelCaption);
        }
        long playCount = mTubeEpisode.playCount;
        // Zero counts are left out and restored as 0 by optLong, so to a reader playCount 0 and a
        // missing key look the same.
        if (playCount != 0) {
            JsonHelper.putValue(jsonObject, "playCount", playCount);
        }
        int episodeNumber = mTubeEpisode.episodeNumber;
        if (episodeNumber != 0) {
            JsonHelper.putValue(jsonObject, "episodeNumber", episodeNumber);
        }
        int pcursor = mTubeEpisode.pcursor;
        if (pcursor != 0) {
            JsonHelper.putValue(jsonObject, "pcursor", pcursor);
        }
        boolean locked = mTubeEpisode.locked;
        // Only true is written: locked false emits nothing and reads back as false.
        if (locked) {
            JsonHelper.putValue(jsonObject, "locked", locked);
        }
        String tubeId = mTubeEpisode.tubeId;
        if (tubeId != null && !tubeId.equals("")) {
            JsonHelper.putValue(jsonObject, "tubeId", mTubeEpisode.tubeId);
        }
        boolean forbidRecordScreen = mTubeEpisode.forbidRecordScreen;
        if (forbidRecordScreen) {
            JsonHelper.putValue(jsonObject, "forbidRecordScreen", forbidRecordScreen);
        }
        boolean isLike = mTubeEpisode.isLike;
        if (isLike) {
            JsonHelper.putValue(jsonObject, "isLike", isLike);
        }
        long likeCount = mTubeEpisode.likeCount;
        if (likeCount != 0) {
            JsonHelper.putValue(jsonObject, "likeCount", likeCount);
        }
        int free = mTubeEpisode.free;
        // A free of 0 is omitted while -1 or 1 is written, because the test is only inequality
        // with zero.
        if (free != 0) {
            JsonHelper.putValue(jsonObject, "free", free);
        }
        boolean blockFeedAd = mTubeEpisode.blockFeedAd;
        if (blockFeedAd) {
            JsonHelper.putValue(jsonObject, "blockFeedAd", blockFeedAd);
        }
        String aiCaption = mTubeEpisode.aiCaption;
        if (aiCaption != null && !aiCaption.equals("")) {
            JsonHelper.putValue(jsonObject, "aiCaption", mTubeEpisode.aiCaption);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(TubeEpisode mTubeEpisode) {
        Object result = PatchProxy.applyOneRefs(mTubeEpisode, this, TubeEpisodeHolder.class, "3");
        // The two-argument form receives null and so allocates the JSONObject it returns.
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(mTubeEpisode, null);
    }
}
