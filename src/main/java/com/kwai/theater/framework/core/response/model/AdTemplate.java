package com.kwai.theater.framework.core.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One ad of a union ad response: its request id, its ads, the bid it won with, and the install
 * state that the download reports read.
 */
@KsJson
public class AdTemplate extends BaseJsonParse implements Serializable {
    private static final long serialVersionUID = 1L;

    public long llsid;
    public List<AdInfo> adInfoList = new ArrayList<>();
    public long mBidEcpm;
    public boolean hasUsed;
    public String mUniqueId;
    /** The ad slot the template was requested for. */
    public long posId;
    /** The style of the ad slot that asked for the ad (see AdStyle). */
    public int adStyle;
    public boolean mInstallApkFormUser;
    public boolean mInstallApkFromSDK;
    public boolean mClickOpenAppStore;
    public boolean mXiaomiAppStoreDetailViewOpen;
    /** Set once a click on the ad has passed the clickable check and is being converted. */
    public boolean converted;
    /** The download was started from the ad's web page. */
    public boolean isWebViewDownload;
    /** Where the ad's download was started from (ApkDownloadHelper.setDownloadSource). */
    public int downloadSource;
    /** The template's JSON as the server sent it, when kept (the page's ad data answers with it). */
    public String mOriginJString;
    /** The ad's state as the pages follow it (TrackAdStatusHandler answers with it). */
    public AdStatusInfo mAdStatusInfo;

    /** Wraps this template alone in a union (adType 1) result. */
    public AdResultData createAdResultData() {
        AdResultData adResultData = new AdResultData();
        adResultData.adType = 1;
        adResultData.llsid = llsid;
        List<AdTemplate> adTemplates = new ArrayList<>();
        adTemplates.add(this);
        adResultData.setAdTemplateList(adTemplates);
        return adResultData;
    }
}
