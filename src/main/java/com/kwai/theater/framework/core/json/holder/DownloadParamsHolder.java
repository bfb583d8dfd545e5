package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.download.core.download.DownloadParams;

import org.json.JSONObject;

/**
 * Maps DownloadParams (a download's id, url, package, app name and icon) to and from JSON under the
 * fields' names; needNotification reads as true when missing and is always written.
 */
public class DownloadParamsHolder implements IJsonParseHolder<DownloadParams> {
    @Override
    public void parseJson(DownloadParams downloadParams, JSONObject json) {
        if (json == null) {
            return;
        }
        downloadParams.mDownloadid = json.optString("mDownloadid");
        if (JSONObject.NULL.toString().equals(downloadParams.mDownloadid)) {
            downloadParams.mDownloadid = "";
        }
        downloadParams.mFileUrl = json.optString("mFileUrl");
        if (JSONObject.NULL.toString().equals(downloadParams.mFileUrl)) {
            downloadParams.mFileUrl = "";
        }
        downloadParams.mPkgname = json.optString("mPkgname");
        if (JSONObject.NULL.toString().equals(downloadParams.mPkgname)) {
            downloadParams.mPkgname = "";
        }
        downloadParams.mAppName = json.optString("mAppName");
        if (JSONObject.NULL.toString().equals(downloadParams.mAppName)) {
            downloadParams.mAppName = "";
        }
        downloadParams.mAppIcon = json.optString("mAppIcon");
        if (JSONObject.NULL.toString().equals(downloadParams.mAppIcon)) {
            downloadParams.mAppIcon = "";
        }
        downloadParams.needNotification = json.optBoolean("needNotification", true);
    }

    @Override
    public JSONObject toJson(DownloadParams downloadParams, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (downloadParams.mDownloadid != null && !downloadParams.mDownloadid.equals("")) {
            JsonHelper.putValue(json, "mDownloadid", downloadParams.mDownloadid);
        }
        if (downloadParams.mFileUrl != null && !downloadParams.mFileUrl.equals("")) {
            JsonHelper.putValue(json, "mFileUrl", downloadParams.mFileUrl);
        }
        if (downloadParams.mPkgname != null && !downloadParams.mPkgname.equals("")) {
            JsonHelper.putValue(json, "mPkgname", downloadParams.mPkgname);
        }
        if (downloadParams.mAppName != null && !downloadParams.mAppName.equals("")) {
            JsonHelper.putValue(json, "mAppName", downloadParams.mAppName);
        }
        if (downloadParams.mAppIcon != null && !downloadParams.mAppIcon.equals("")) {
            JsonHelper.putValue(json, "mAppIcon", downloadParams.mAppIcon);
        }
        JsonHelper.putValue(json, "needNotification", downloadParams.needNotification);
        return json;
    }
}
