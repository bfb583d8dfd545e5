package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.player.ShareTransitionReportMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps ShareTransitionReportMsg (a report message): the base message's keys through
 * {@link BaseKCReportMsgHolder}, then its own under the fields' names. A missing string reads as
 * "", a number as 0; empty strings, zeros and false are left out.
 */
public class ShareTransitionReportMsgHolder implements IJsonParseHolder<ShareTransitionReportMsg> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(ShareTransitionReportMsg shareTransitionReportMsg, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(shareTransitionReportMsg, json);
        shareTransitionReportMsg.coverDrawn = json.optInt("coverDrawn");
        shareTransitionReportMsg.direction = json.optString("direction");
        if (JSONObject.NULL.toString().equals(shareTransitionReportMsg.direction)) {
            shareTransitionReportMsg.direction = "";
        }
        shareTransitionReportMsg.episodeNumber = json.optInt("episodeNumber");
        shareTransitionReportMsg.photoId = json.optLong("photoId");
        shareTransitionReportMsg.sharedHit = json.optInt("sharedHit");
    }

    @Override
    public JSONObject toJson(ShareTransitionReportMsg shareTransitionReportMsg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(shareTransitionReportMsg, json);
        if (shareTransitionReportMsg.coverDrawn != 0) {
            JsonHelper.putValue(json, "coverDrawn", shareTransitionReportMsg.coverDrawn);
        }
        if (shareTransitionReportMsg.direction != null && !shareTransitionReportMsg.direction.equals("")) {
            JsonHelper.putValue(json, "direction", shareTransitionReportMsg.direction);
        }
        if (shareTransitionReportMsg.episodeNumber != 0) {
            JsonHelper.putValue(json, "episodeNumber", shareTransitionReportMsg.episodeNumber);
        }
        if (shareTransitionReportMsg.photoId != 0) {
            JsonHelper.putValue(json, "photoId", shareTransitionReportMsg.photoId);
        }
        if (shareTransitionReportMsg.sharedHit != 0) {
            JsonHelper.putValue(json, "sharedHit", shareTransitionReportMsg.sharedHit);
        }
        return json;
    }
}
