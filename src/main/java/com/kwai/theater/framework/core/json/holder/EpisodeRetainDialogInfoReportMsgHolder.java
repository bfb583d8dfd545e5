package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.dialog.EpisodeRetainDialogInfoReportMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps EpisodeRetainDialogInfoReportMsg to and from JSON, one key a field under the field's name;
 * toJson leaves out the values that equal their defaults (0, false, empty or null).
 */
public class EpisodeRetainDialogInfoReportMsgHolder implements IJsonParseHolder<EpisodeRetainDialogInfoReportMsg> {
    @Override
    public void parseJson(EpisodeRetainDialogInfoReportMsg episodeRetainDialogInfoReportMsg, JSONObject json) {
        if (json == null) {
            return;
        }
        episodeRetainDialogInfoReportMsg.type = json.optInt("type");
        episodeRetainDialogInfoReportMsg.currentSeconds = json.optInt("currentSeconds");
        episodeRetainDialogInfoReportMsg.currentStageSeconds = json.optInt("currentStageSeconds");
        episodeRetainDialogInfoReportMsg.currentStageAmount = json.optInt("currentStageAmount");
        episodeRetainDialogInfoReportMsg.currentStageLength = json.optInt("currentStageLength");
        episodeRetainDialogInfoReportMsg.dialogRatio = json.optDouble("dialogRatio");
    }

    @Override
    public JSONObject toJson(EpisodeRetainDialogInfoReportMsg episodeRetainDialogInfoReportMsg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (episodeRetainDialogInfoReportMsg.type != 0) {
            JsonHelper.putValue(json, "type", episodeRetainDialogInfoReportMsg.type);
        }
        if (episodeRetainDialogInfoReportMsg.currentSeconds != 0) {
            JsonHelper.putValue(json, "currentSeconds", episodeRetainDialogInfoReportMsg.currentSeconds);
        }
        if (episodeRetainDialogInfoReportMsg.currentStageSeconds != 0) {
            JsonHelper.putValue(json, "currentStageSeconds", episodeRetainDialogInfoReportMsg.currentStageSeconds);
        }
        if (episodeRetainDialogInfoReportMsg.currentStageAmount != 0) {
            JsonHelper.putValue(json, "currentStageAmount", episodeRetainDialogInfoReportMsg.currentStageAmount);
        }
        if (episodeRetainDialogInfoReportMsg.currentStageLength != 0) {
            JsonHelper.putValue(json, "currentStageLength", episodeRetainDialogInfoReportMsg.currentStageLength);
        }
        if (episodeRetainDialogInfoReportMsg.dialogRatio != 0) {
            JsonHelper.putValue(json, "dialogRatio", episodeRetainDialogInfoReportMsg.dialogRatio);
        }
        return json;
    }
}
