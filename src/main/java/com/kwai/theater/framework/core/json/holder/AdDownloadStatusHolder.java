package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.model.AdDownloadStatus;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps AdDownloadStatus to and from JSON, one key a field under the field's name; toJson leaves
 * out the values that equal their defaults (0, false, empty or null).
 */
public class AdDownloadStatusHolder implements IJsonParseHolder<AdDownloadStatus> {
    @Override
    public void parseJson(AdDownloadStatus adDownloadStatus, JSONObject json) {
        if (json == null) {
            return;
        }
        adDownloadStatus.downloadId = json.optString("downloadId");
        if (JSONObject.NULL.toString().equals(adDownloadStatus.downloadId)) {
            adDownloadStatus.downloadId = "";
        }
        adDownloadStatus.status = json.optInt("status");
        adDownloadStatus.progress = json.optInt("progress");
        adDownloadStatus.soFarBytes = json.optLong("soFarBytes");
        adDownloadStatus.totalBytes = json.optLong("totalBytes");
        adDownloadStatus.downloadFilePath = json.optString("downloadFilePath");
        if (JSONObject.NULL.toString().equals(adDownloadStatus.downloadFilePath)) {
            adDownloadStatus.downloadFilePath = "";
        }
    }

    @Override
    public JSONObject toJson(AdDownloadStatus adDownloadStatus, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (adDownloadStatus.downloadId != null && !adDownloadStatus.downloadId.equals("")) {
            JsonHelper.putValue(json, "downloadId", adDownloadStatus.downloadId);
        }
        if (adDownloadStatus.status != 0) {
            JsonHelper.putValue(json, "status", adDownloadStatus.status);
        }
        if (adDownloadStatus.progress != 0) {
            JsonHelper.putValue(json, "progress", adDownloadStatus.progress);
        }
        if (adDownloadStatus.soFarBytes != 0) {
            JsonHelper.putValue(json, "soFarBytes", adDownloadStatus.soFarBytes);
        }
        if (adDownloadStatus.totalBytes != 0) {
            JsonHelper.putValue(json, "totalBytes", adDownloadStatus.totalBytes);
        }
        if (adDownloadStatus.downloadFilePath != null && !adDownloadStatus.downloadFilePath.equals("")) {
            JsonHelper.putValue(json, "downloadFilePath", adDownloadStatus.downloadFilePath);
        }
        return json;
    }
}
