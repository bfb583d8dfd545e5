package com.kwai.theater.framework.download.core.download;

import android.text.TextUtils;

import com.kwai.theater.framework.core.json.BaseJsonParse;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.utility.Md5Util;

/**
 * One app download as {@link DownloadHelper#startDownloadApp} runs it: the download's id (the md5
 * of its url), the url, the app's package, name and icon, and whether a notification shows it.
 */
public class DownloadParams extends BaseJsonParse {
    public String mDownloadid;
    public String mFileUrl;
    public String mPkgname;
    public String mAppName;
    public String mAppIcon;
    public boolean needNotification = true;

    public static DownloadParams transform(AdInfo adInfo) {
        DownloadParams params = new DownloadParams();
        params.mFileUrl = adInfo.adConversionInfo.appDownloadUrl;
        params.mDownloadid = TextUtils.isEmpty(adInfo.downloadId) && params.mFileUrl != null
                ? Md5Util.md5(params.mFileUrl) : adInfo.downloadId;
        params.mPkgname = adInfo.adBaseInfo.appPackageName;
        params.mAppName = adInfo.adBaseInfo.appName;
        params.mAppIcon = adInfo.adBaseInfo.appIconUrl;
        return params;
    }

    /** The app download of a Kwai ad (AdDownloadHelper's), by the ad's download id. */
    public static DownloadParams transform(KwaiAdInfo adInfo) {
        DownloadParams params = new DownloadParams();
        params.mFileUrl = AdInfo2Helper.getDownloadUrl(adInfo);
        params.mDownloadid = AdInfo2Helper.getDownloadId(adInfo);
        params.mPkgname = AdInfo2Helper.getAppPackageName(adInfo);
        params.mAppName = AdInfo2Helper.getAppName(adInfo);
        params.mAppIcon = AdInfo2Helper.getAppIconUrl(adInfo);
        return params;
    }
}
