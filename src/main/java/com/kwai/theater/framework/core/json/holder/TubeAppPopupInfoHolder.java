/*
 * Copies popup fields between a TubeAppPopupInfo and a JSONObject in both directions, one fixed
 * key per field. parseJson fills the given model from JSON. toJson writes only fields that hold a
 * non-default value, so parsing its output gives back the same values: an omitted string reads
 * back as "" and an omitted number as 0. Each public method first hands the call to PatchProxy and
 * returns early when that supplies a result. The one-argument toJson defers to the two-argument
 * form with a fresh object.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.home.model.TubeAppPopupInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TubeAppPopupInfoHolder implements IJsonParseHolder<TubeAppPopupInfo> {
    @Override
    public void parseJson(TubeAppPopupInfo mTubeAppPopupInfo, JSONObject jsonObject) {
        // When PatchProxy returns true the call is taken as handled there, and the model is left
        // as it is.
        if (PatchProxy.applyVoidTwoRefs(mTubeAppPopupInfo, jsonObject, this, TubeAppPopupInfoHolder.class, "1")) {
            return;
        }
        // A null source leaves the model unchanged rather than resetting its fields; once JSON is
        // present the model must be non-null, since every later line dereferences it.
        if (jsonObject == null) {
            return;
        }
        mTubeAppPopupInfo.title = jsonObject.optString("title");
        // On Android's org.json a key holding JSON null makes optString return the text "null", so
        // that text is mapped to ""; a missing key already gives "". A real string value "null" is
        // also turned into "" by this check.
        if (JSONObject.NULL.toString().equals(mTubeAppPopupInfo.title)) {
            mTubeAppPopupInfo.title = "";
        }
        mTubeAppPopupInfo.iconUrl = jsonObject.optString("iconUrl");
        if (JSONObject.NULL.toString().equals(mTubeAppPopupInfo.iconUrl)) {
            mTubeAppPopupInfo.iconUrl = "";
        }
        mTubeAppPopupInfo.subTitle = jsonObject.optString("subTitle");
        if (JSONObject.NULL.toString().equals(mTubeAppPopupInfo.subTitle)) {
            mTubeAppPopupInfo.subTitle = "";
        }
        mTubeAppPopupInfo.actionBarText = jsonObject.optString("actionBarText");
        if (JSONObject.NULL.toString().equals(mTubeAppPopupInfo.actionBarText)) {
            mTubeAppPopupInfo.actionBarText = "";
        }
        mTubeAppPopupInfo.tubeId = jsonObject.optString("tubeId");
        if (JSONObject.NULL.toString().equals(mTubeAppPopupInfo.tubeId)) {
            mTubeAppPopupInfo.tubeId = "";
        }
        // optInt and optLong give 0 for a missing key or a value that cannot be read as a number,
        // and they convert numeric strings, so "3" becomes 3.
        mTubeAppPopupInfo.episodeNum = jsonObject.optInt("episodeNum");
        mTubeAppPopupInfo.llsid = jsonObject.optLong("llsid");
        mTubeAppPopupInfo.openPopupLandingType = jsonObject.optInt("openPopupLandingType");
    }

    @Override
    public JSONObject toJson(TubeAppPopupInfo mTubeAppPopupInfo, JSONObject jsonObject) {
        // Any result other than the PatchProxyResult.class marker is returned in place of the JSON
        // built here.
        Object result = PatchProxy.applyTwoRefs(mTubeAppPopupInfo, jsonObject, this, TubeAppPopupInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // With a supplied object, keys are added to it, and keys it already holds for fields
        // skipped below are not removed.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        String title = mTubeAppPopupInfo.title;
        // Null and empty strings are left out; parseJson reads the absent key back as "", so a
        // null title comes back as "" rather than null.
        if (title != null && !title.equals("")) {
            JsonHelper.putValue(jsonObject, "title", mTubeAppPopupInfo.title);
        }
        String iconUrl = mTubeAppPopupInfo.iconUrl;
        if (iconUrl != null && !iconUrl.equals("")) {
            JsonHelper.putValue(jsonObject, "iconUrl", mTubeAppPopupInfo.iconUrl);
        }
        String subTitle = mTubeAppPopupInfo.subTitle;
        if (subTitle != null && !subTitle.equals("")) {
            JsonHelper.putValue(jsonObject, "subTitle", mTubeAppPopupInfo.subTitle);
        }
        String actionBarText = mTubeAppPopupInfo.actionBarText;
        if (actionBarText != null && !actionBarText.equals("")) {
            JsonHelper.putValue(jsonObject, "actionBarText", mTubeAppPopupInfo.actionBarText);
        }
        String tubeId = mTubeAppPopupInfo.tubeId;
        if (tubeId != null && !tubeId.equals("")) {
            JsonHelper.putValue(jsonObject, "tubeId", mTubeAppPopupInfo.tubeId);
        }
        int episodeNum = mTubeAppPopupInfo.episodeNum;
        // Zero values are omitted: episodeNum 0 writes no key, and parseJson restores it to 0
        // through optInt's default.
        if (episodeNum != 0) {
            JsonHelper.putValue(jsonObject, "episodeNum", episodeNum);
        }
        long llsid = mTubeAppPopupInfo.llsid;
        if (llsid != 0) {
            JsonHelper.putValue(jsonObject, "llsid", llsid);
        }
        int openPopupLandingType = mTubeAppPopupInfo.openPopupLandingType;
        if (openPopupLandingType != 0) {
            JsonHelper.putValue(jsonObject, "openPopupLandingType", openPopupLandingType);
        }
        return jsonObject;
    }

    @Override
    public JSONObject toJson(TubeAppPopupInfo mTubeAppPopupInfo) {
        Object result = PatchProxy.applyOneRefs(mTubeAppPopupInfo, this, TubeAppPopupInfoHolder.class, "3");
        // Passing null makes the two-argument form allocate the output object.
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(mTubeAppPopupInfo, null);
    }
}
