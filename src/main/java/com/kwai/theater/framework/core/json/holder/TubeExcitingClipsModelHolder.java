/*
 * Reads and writes the two episode-number ints of a TubeExcitingClipsModel under JSON keys with
 * the same names, and gives PatchProxy each call first. Missing or unreadable values parse as 0,
 * and toJson leaves zero values out. An all-zero model therefore yields an empty object, and
 * parsing that object restores zeros.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TubeExcitingClipsModel;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TubeExcitingClipsModelHolder implements IJsonParseHolder<TubeExcitingClipsModel> {
    @Override
    public void parseJson(TubeExcitingClipsModel mTubeExcitingClipsModel, JSONObject jsonObject) {
        if (PatchProxy.applyVoidTwoRefs(mTubeExcitingClipsModel, jsonObject, this, TubeExcitingClipsModelHolder.class, "1")) {
            return;
        }
        // Null JSON keeps the current numbers instead of resetting them to 0.
        if (jsonObject == null) {
            return;
        }
        mTubeExcitingClipsModel.episodeNumber = jsonObject.optInt("episodeNumber");
        mTubeExcitingClipsModel.linkEpisodeNumber = jsonObject.optInt("linkEpisodeNumber");
    }

    @Override
    public JSONObject toJson(TubeExcitingClipsModel mTubeExcitingClipsModel, JSONObject jsonObject) {
        Object result = PatchProxy.applyTwoRefs(mTubeExcitingClipsModel, jsonObject, this, TubeExcitingClipsModelHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A supplied object is extended in place, and any keys it already holds for skipped zero
        // fields remain.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        int episodeNumber = mTubeExcitingClipsModel.episodeNumber;
        if (episodeNumber != 0) {
            JsonHelper.putValue(jsonObject, "episodeNumber", episodeNumber);
        }
        int linkEpisodeNumber = mTubeExcitingClipsModel.linkEpisodeNumber;
        if (linkEpisodeNumber != 0) {
            JsonHelper.putValue(jsonObject, "linkEpisodeNumber", linkEpisodeNumber);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(TubeExcitingClipsModel mTubeExcitingClipsModel) {
        Object result = PatchProxy.applyOneRefs(mTubeExcitingClipsModel, this, TubeExcitingClipsModelHolder.class, "3");
        // Null here makes the two-argument form create the result object.
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(mTubeExcitingClipsModel, null);
    }
}
