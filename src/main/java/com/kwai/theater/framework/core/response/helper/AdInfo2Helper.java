package com.kwai.theater.framework.core.response.helper;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.model.Ad;
import com.kwai.theater.framework.core.response.model.AdDownloadStatus;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.MacroReplaceUtils;
import com.kwai.theater.utility.Md5Util;
import com.kwai.theater.utility.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.JvmStatic;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdInfo2Helper {

    @NotNull
    public static final AdInfo2Helper INSTANCE = new AdInfo2Helper();

    private AdInfo2Helper() {
    }

    @NotNull
    @JvmStatic
    public static final String getDownloadId(@NotNull KwaiAdInfo kwaiAdInfo) {
        // A hot-fix patch may supply the result instead
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // The stored downloadId wins when present. Otherwise the id is the MD5 of the download
        // URL, so an ad with no URL hashes "" and every such ad gets the same id.
        String downloadId = getAdDownloadStatus(kwaiAdInfo).downloadId;
        if (downloadId == null) {
            downloadId = Md5Util.md5(getDownloadUrl(kwaiAdInfo));
        }
        return downloadId;
    }

    @NotNull
    @JvmStatic
    public static final String getDownloadUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String str = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            str = adConversionInfo2.downloadUrl;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    @NotNull
    public static final AdDownloadStatus getAdDownloadStatus(@NotNull KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "4");
        if (result != PatchProxyResult.class) {
            return (AdDownloadStatus) result;
        }
        // There is no null check on adDownloadStatus, so this can return null despite the @NotNull
        // annotation.
        AdDownloadStatus adDownloadStatus = kwaiAdInfo.adDownloadStatus;
        return adDownloadStatus;
    }

    @NotNull
    @JvmStatic
    public static final String getH5Url(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String str = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            str = adConversionInfo2.h5Url;
        }
        // Empty and null both return "" without macro replacement. Only non-empty URLs go through
        // replaceUlrWithTS, which needs the app context from ServiceProvider.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String replaceUlrWithTS =
                MacroReplaceUtils.replaceUlrWithTS(ServiceProvider.getContext(), str, false);
        return replaceUlrWithTS;
    }

    @NotNull
    @JvmStatic
    public static final String getDeepLinkUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String str = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            str = adConversionInfo2.deeplink;
        }
        // Same rule as the H5 URL: empty short-circuits to "", and only non-empty deeplinks get
        // their macros replaced.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        String replaceUlrWithTS =
                MacroReplaceUtils.replaceUlrWithTS(ServiceProvider.getContext(), str, false);
        return replaceUlrWithTS;
    }

    @NotNull
    @JvmStatic
    public static final String getAdDescription(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        String str = null;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            str = adBaseInfo2.adDescription;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @NotNull
    @JvmStatic
    public static final String getAdTitle(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        String str = null;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            str = adBaseInfo2.adTitle;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @NotNull
    @JvmStatic
    public static final String getAppName(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String str = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            str = adConversionInfo2.appName;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @NotNull
    @JvmStatic
    public static final String getAppIconUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String str = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            str = adConversionInfo2.appIcon;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @NotNull
    @JvmStatic
    public static final String getMarketUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String str = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            str = adConversionInfo2.marketUrl;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @NotNull
    @JvmStatic
    public static final String getAppPackageName(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String str = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            str = adConversionInfo2.appPackageName;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @NotNull
    @JvmStatic
    public static final String getCoverUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "12");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2;
        List<KwaiAdInfo.AdCoverInfo2> list = null;
        if (kwaiAdInfo != null) {
            adMaterialInfo2 = kwaiAdInfo.adMaterialInfo;
        } else {
            adMaterialInfo2 = null;
        }
        if (adMaterialInfo2 != null) {
            list = adMaterialInfo2.adCoverInfoList;
        }
        if (ObjectUtil.isEmpty(list)) {
            return "";
        }
        // Only the first cover and its first URL are used. An empty list at either level, or a
        // null url, gives "".
        KwaiAdInfo.AdCoverInfo2 adCoverInfo2 = list != null ? list.get(0) : null;
        List<KwaiAdInfo.AdUrlInfo> coverUrls = adCoverInfo2 != null ? adCoverInfo2.coverUrls : null;
        if (ObjectUtil.isEmpty(coverUrls)) {
            return "";
        }
        String str = null;
        KwaiAdInfo.AdUrlInfo adUrlInfo = coverUrls != null ? coverUrls.get(0) : null;
        if (adUrlInfo != null) {
            str = adUrlInfo.url;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @NotNull
    @JvmStatic
    public static final String getVideoUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "11");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2;
        String str = null;
        if (kwaiAdInfo != null) {
            adMaterialInfo2 = kwaiAdInfo.adMaterialInfo;
        } else {
            adMaterialInfo2 = null;
        }
        List<KwaiAdInfo.AdVideoInfo2> list = adMaterialInfo2 != null ? adMaterialInfo2.adVideoInfoList : null;
        if (ObjectUtil.isEmpty(list)) {
            return "";
        }
        // Only the first video and its first URL are used. An empty list at either level gives "".
        KwaiAdInfo.AdVideoInfo2 adVideoInfo2 = list != null ? list.get(0) : null;
        List<KwaiAdInfo.AdUrlInfo> videoUrls = adVideoInfo2 != null ? adVideoInfo2.videoUrls : null;
        if (ObjectUtil.isEmpty(videoUrls)) {
            return "";
        }
        KwaiAdInfo.AdUrlInfo adUrlInfo = videoUrls != null ? videoUrls.get(0) : null;
        if (adUrlInfo != null) {
            str = adUrlInfo.url;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @NotNull
    @JvmStatic
    public static final String getFirstFrameUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "13");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2;
        String str = null;
        if (kwaiAdInfo != null) {
            adMaterialInfo2 = kwaiAdInfo.adMaterialInfo;
        } else {
            adMaterialInfo2 = null;
        }
        List<KwaiAdInfo.AdVideoInfo2> list = adMaterialInfo2 != null ? adMaterialInfo2.adVideoInfoList : null;
        if (ObjectUtil.isEmpty(list)) {
            return "";
        }
        // Uses firstFrameUrls of the first video only.
        KwaiAdInfo.AdVideoInfo2 adVideoInfo2 = list != null ? list.get(0) : null;
        List<KwaiAdInfo.AdUrlInfo> firstFrameUrls = adVideoInfo2 != null ? adVideoInfo2.firstFrameUrls : null;
        if (ObjectUtil.isEmpty(firstFrameUrls)) {
            return "";
        }
        KwaiAdInfo.AdUrlInfo adUrlInfo = firstFrameUrls != null ? firstFrameUrls.get(0) : null;
        if (adUrlInfo != null) {
            str = adUrlInfo.url;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    public static final int getFirstFrameWidth(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "14");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2;
        List<KwaiAdInfo.AdVideoInfo2> list = null;
        if (kwaiAdInfo != null) {
            adMaterialInfo2 = kwaiAdInfo.adMaterialInfo;
        } else {
            adMaterialInfo2 = null;
        }
        if (adMaterialInfo2 != null) {
            list = adMaterialInfo2.adVideoInfoList;
        }
        if (ObjectUtil.isEmpty(list)) {
            return 0;
        }
        // Width comes from the first video entry. A missing list or entry gives 0.
        KwaiAdInfo.AdVideoInfo2 adVideoInfo2 = list != null ? list.get(0) : null;
        return adVideoInfo2 != null ? adVideoInfo2.width : 0;
    }

    @JvmStatic
    public static final int getFirstFrameHeight(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "15");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2;
        List<KwaiAdInfo.AdVideoInfo2> list = null;
        if (kwaiAdInfo != null) {
            adMaterialInfo2 = kwaiAdInfo.adMaterialInfo;
        } else {
            adMaterialInfo2 = null;
        }
        if (adMaterialInfo2 != null) {
            list = adMaterialInfo2.adVideoInfoList;
        }
        if (ObjectUtil.isEmpty(list)) {
            return 0;
        }
        // Height comes from the first video entry. A missing list or entry gives 0.
        KwaiAdInfo.AdVideoInfo2 adVideoInfo2 = list != null ? list.get(0) : null;
        return adVideoInfo2 != null ? adVideoInfo2.height : 0;
    }

    @JvmStatic
    @Nullable
    public static final List<Integer> getPlayLogNs(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "17");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        List<Integer> playLogNs = null;
        if (kwaiAdInfo != null) {
            KwaiAdInfo.AdConfigInfo2 adConfigInfo2 = kwaiAdInfo.adConfigInfo;
            if (adConfigInfo2 != null) {
                playLogNs = adConfigInfo2.playLogNs;
            }
        }
        if (playLogNs == null) {
            // Absent values yield a new empty ArrayList on each call. Callers may modify it, but
            // changes are not written back to the ad.
            return new ArrayList<>();
        }
        return playLogNs;
    }

    @JvmStatic
    public static final boolean isCanShowPrivacy(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "16");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        KwaiAdInfo.AdPrivacyOption adPrivacyOption;
        KwaiAdInfo.AdPrivacyOption adPrivacyOption2;
        List<KwaiAdInfo.AdPrivacyItem> list = null;
        if (kwaiAdInfo != null) {
            adPrivacyOption = kwaiAdInfo.adPrivacyOption;
        } else {
            adPrivacyOption = null;
        }
        if (adPrivacyOption != null) {
            list = adPrivacyOption.links;
        }
        if (kwaiAdInfo != null) {
            adPrivacyOption2 = kwaiAdInfo.adPrivacyOption;
        } else {
            adPrivacyOption2 = null;
        }
        // Privacy can be shown when either the display text is non-empty or the link list is
        // non-empty. For example, null text with two links gives true.
        if (TextUtils.isEmpty(adPrivacyOption2 != null ? adPrivacyOption2.appDisplayText : null)) {
            if (!ObjectUtil.isEmpty(list)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Nullable
    @JvmStatic
    public static final KwaiAdInfo.AdPrivacyOption getAdPrivacyOption(@Nullable KwaiAdInfo kwaiAdInfo) {
        return kwaiAdInfo != null ? kwaiAdInfo.adPrivacyOption : null;
    }

    @NotNull
    @JvmStatic
    public static final String getH5Data(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdPrivacyOption adPrivacyOption;
        String str = null;
        if (kwaiAdInfo != null) {
            adPrivacyOption = kwaiAdInfo.adPrivacyOption;
        } else {
            adPrivacyOption = null;
        }
        if (adPrivacyOption != null) {
            str = adPrivacyOption.h5Data;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @NotNull
    @JvmStatic
    public static final String getAdMessage(@Nullable KwaiAdInfo adInfo) {
        Object result = PatchProxy.applyOneRefs(adInfo, null, AdInfo2Helper.class, "29");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Any Throwable while building the message is reported and turned into "". This way
        // logging callers never see an exception.
        try {
            return "llsid: " + getLlsid(adInfo) + " adType: " + getAdType(adInfo) + " creativeId: "
                    + getCreativeId(adInfo) + " posid: " + getPosId(adInfo);
        } catch (Throwable th) {
            ServiceProvider.reportSdkCaughtException(th);
            return "";
        }
    }

    @JvmStatic
    public static final boolean showDownloadDialog(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConfigInfo2 adConfigInfo2;
        boolean showDownloadDialog = false;
        if (kwaiAdInfo != null) {
            adConfigInfo2 = kwaiAdInfo.adConfigInfo;
        } else {
            adConfigInfo2 = null;
        }
        if (adConfigInfo2 != null) {
            showDownloadDialog = adConfigInfo2.showDownloadDialog;
        }
        return showDownloadDialog;
    }

    @JvmStatic
    public static final long getCreativeId(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        long j = 0;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            j = adBaseInfo2.creativeId;
        }
        return j;
    }

    @JvmStatic
    public static final long getLlsid(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        long j = 0;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            j = adBaseInfo2.llsid;
        }
        return j;
    }

    @JvmStatic
    public static final int getAdType(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        int i = 0;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            i = adBaseInfo2.adType;
        }
        return i;
    }

    @JvmStatic
    public static final long getPosId(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        long j = 0;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            j = adBaseInfo2.posId;
        }
        return j;
    }

    @JvmStatic
    @NotNull
    public static final String getAdConversionTypeString(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        int i = 0;
        if (adConversionInfo2 != null) {
            i = adConversionInfo2.conversionType;
        }
        // Unknown or missing conversion types (0 when info is absent) map to the default label.
        switch (i) {
            case 1:
                return "下载";
            case 2:
                return "打开H5";
            case 3:
                return "打开淘宝H5";
            case 4:
                return "打开APP";
            case 5:
                return "打开话题";
            case 6:
                return "打开直播";
            case 7:
                return "打开个人主页";
            default:
                return "未知";
        }
    }

    @JvmStatic
    public static final int getCampaignType(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        int i = 0;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            i = adBaseInfo2.campaignType;
        }
        return i;
    }

    @JvmStatic
    public static final long getAdPhotoId(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        long j = 0;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            j = adBaseInfo2.photoId;
        }
        return j;
    }

    @JvmStatic
    public static final long getAuthorId(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdLiveInfo adLiveInfo;
        long j = 0;
        if (kwaiAdInfo != null) {
            adLiveInfo = kwaiAdInfo.adLiveInfo;
        } else {
            adLiveInfo = null;
        }
        if (adLiveInfo != null) {
            j = adLiveInfo.authorId;
        }
        return j;
    }

    @NotNull
    @JvmStatic
    public static final String getBizContext(@Nullable Ad ad) {
        Ad.SerialInfo serialInfo;
        String str = null;
        if (ad != null) {
            serialInfo = ad.serialInfo;
        } else {
            serialInfo = null;
        }
        if (serialInfo != null) {
            str = serialInfo.bizContext;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @NotNull
    @JvmStatic
    public static final String getCallbackParam(@Nullable Ad ad) {
        String str = null;
        if (ad != null) {
            str = ad.callbackParam;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    public static final long getLiveStreamId(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdLiveInfo adLiveInfo;
        long j = 0;
        if (kwaiAdInfo != null) {
            adLiveInfo = kwaiAdInfo.adLiveInfo;
        } else {
            adLiveInfo = null;
        }
        if (adLiveInfo != null) {
            j = adLiveInfo.liveStreamId;
        }
        return j;
    }

    @NotNull
    @JvmStatic
    public static final String getLiveStreamIdStr(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdLiveInfo adLiveInfo;
        String str = null;
        if (kwaiAdInfo != null) {
            adLiveInfo = kwaiAdInfo.adLiveInfo;
        } else {
            adLiveInfo = null;
        }
        if (adLiveInfo != null) {
            str = adLiveInfo.liveStreamIdEncStr;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    public static final boolean isLiveAd(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2;
        if (kwaiAdInfo != null) {
            adMaterialInfo2 = kwaiAdInfo.adMaterialInfo;
        } else {
            adMaterialInfo2 = null;
        }
        // A live ad is exactly materialType 2. A missing material gives false.
        return adMaterialInfo2 != null && adMaterialInfo2.materialType == 2;
    }

    @JvmStatic
    public static final long getToKwaiUserId(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.RelationInfo relationInfo;
        long j = 0;
        if (kwaiAdInfo != null) {
            relationInfo = kwaiAdInfo.relationInfo;
        } else {
            relationInfo = null;
        }
        if (relationInfo != null) {
            j = relationInfo.toKwaiUserId;
        }
        return j;
    }

    @NotNull
    @JvmStatic
    public static final String getAdDownloadFinish() {
        return "立即安装";
    }

    @NotNull
    @JvmStatic
    public static final String getAdDownloadPauseDesc() {
        return "继续下载";
    }

    @NotNull
    @JvmStatic
    public static final String getAdInstallFinish() {
        return "立即打开";
    }

    @JvmStatic
    public static final boolean getDownloadPauseEnable() {
        return true;
    }

    @NotNull
    @JvmStatic
    public static final String getLandPageTitle() {
        return "查看详情";
    }

    @JvmStatic
    public static final boolean isSupportThirdDownload() {
        return false;
    }

    @JvmStatic
    public static final boolean isDownloadApp(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        int i;
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        // A download ad must have conversionType 1 and at least one non-empty target: a download
        // URL or a market URL. Type 1 with both empty returns false.
        if ((adConversionInfo2 != null ? adConversionInfo2.conversionType : 0) == 1) {
            i = 1;
        } else {
            i = 0;
        }
        if (i == 0 || (TextUtils.isEmpty(getDownloadUrl(kwaiAdInfo)) && TextUtils.isEmpty(getMarketUrl(kwaiAdInfo)))) {
            return false;
        }
        return true;
    }

    @JvmStatic
    @NotNull
    public static final String getStrongStyleInfoTitle(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.StrongStyleInfo strongStyleInfo;
        String str = null;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            strongStyleInfo = xifanMixBarInfo.strongStyleInfo;
        } else {
            strongStyleInfo = null;
        }
        if (strongStyleInfo != null) {
            str = strongStyleInfo.title;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    @NotNull
    public static final String getStrongStyleInfoSubTitle(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.StrongStyleInfo strongStyleInfo;
        String str = null;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            strongStyleInfo = xifanMixBarInfo.strongStyleInfo;
        } else {
            strongStyleInfo = null;
        }
        if (strongStyleInfo != null) {
            str = strongStyleInfo.subTitle;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    @NotNull
    public static final String getStrongStyleInfoIconUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.StrongStyleInfo strongStyleInfo;
        String str = null;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            strongStyleInfo = xifanMixBarInfo.strongStyleInfo;
        } else {
            strongStyleInfo = null;
        }
        if (strongStyleInfo != null) {
            str = strongStyleInfo.iconUrl;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    @NotNull
    public static final String getStrongStyleInfoActionbarChangeColor(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "24");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.StrongStyleInfo strongStyleInfo = null;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            strongStyleInfo = xifanMixBarInfo.strongStyleInfo;
        }
        if (strongStyleInfo != null) {
            String str = strongStyleInfo.actionbarChangeColor;
            // A blank value, including whitespace only, counts as missing and yields the default
            // colour "#FE3666".
            if (str != null && !StringsKt.isBlank(str)) {
                return str;
            }
        }
        return "#FE3666";
    }

    @JvmStatic
    public static final int getStrongStyleInfoActionbarColorChangeTime(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.StrongStyleInfo strongStyleInfo;
        // The 4000 default applies only when some object in the chain is missing. A present
        // strongStyleInfo returns its own value, even 0.
        int i = 4000;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            strongStyleInfo = xifanMixBarInfo.strongStyleInfo;
        } else {
            strongStyleInfo = null;
        }
        if (strongStyleInfo != null) {
            i = strongStyleInfo.actionbarColorChangeTime;
        }
        return i;
    }

    @JvmStatic
    @NotNull
    public static final String getStrongStyleInfoActionbarText(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.StrongStyleInfo strongStyleInfo;
        String str = null;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            strongStyleInfo = xifanMixBarInfo.strongStyleInfo;
        } else {
            strongStyleInfo = null;
        }
        if (strongStyleInfo != null) {
            str = strongStyleInfo.actionbarText;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    @NotNull
    public static final String getCardInfoTitle(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.CardStyleInfo cardStyleInfo;
        String str = null;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            cardStyleInfo = xifanMixBarInfo.cardStyleInfo;
        } else {
            cardStyleInfo = null;
        }
        if (cardStyleInfo != null) {
            str = cardStyleInfo.title;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    @NotNull
    public static final String getCardInfoBottomText(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.CardStyleInfo cardStyleInfo;
        String str = null;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            cardStyleInfo = xifanMixBarInfo.cardStyleInfo;
        } else {
            cardStyleInfo = null;
        }
        if (cardStyleInfo != null) {
            str = cardStyleInfo.bottomText;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    @NotNull
    public static final String getCardInfoIconUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.CardStyleInfo cardStyleInfo;
        String str = null;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            cardStyleInfo = xifanMixBarInfo.cardStyleInfo;
        } else {
            cardStyleInfo = null;
        }
        if (cardStyleInfo != null) {
            str = cardStyleInfo.iconUrl;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    @NotNull
    public static final List<String> getCardInfoSubLabels(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "25");
        if (result != PatchProxyResult.class) {
            return (List) result;
        }
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.CardStyleInfo cardStyleInfo;
        List<String> list = null;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            cardStyleInfo = xifanMixBarInfo.cardStyleInfo;
        } else {
            cardStyleInfo = null;
        }
        if (cardStyleInfo != null) {
            list = cardStyleInfo.subLabels;
        }
        // A fresh empty list is returned when no labels exist. The non-null case returns the ad's
        // own list, not a copy.
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    @JvmStatic
    @NotNull
    public static final String getCardInfoButtonColor(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "26");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.CardStyleInfo cardStyleInfo;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            cardStyleInfo = xifanMixBarInfo.cardStyleInfo;
        } else {
            cardStyleInfo = null;
        }
        if (cardStyleInfo != null) {
            // Blank colours fall back to "#FE3666", the same default as the other colour getters.
            String str = cardStyleInfo.buttonColor;
            if (str != null && !StringsKt.isBlank(str)) {
                return str;
            }
        }
        return "#FE3666";
    }

    @JvmStatic
    @NotNull
    public static final String getDefaultInfoActionbarColor(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "27");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        KwaiAdInfo.DefaultStyleInfo defaultStyleInfo;
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            defaultStyleInfo = xifanMixBarInfo.defaultStyleInfo;
        } else {
            defaultStyleInfo = null;
        }
        if (defaultStyleInfo != null) {
            // Blank or missing actionbarColor yields "#FE3666".
            String str = defaultStyleInfo.actionbarColor;
            if (str != null && !StringsKt.isBlank(str)) {
                return str;
            }
        }
        return "#FE3666";
    }

    @JvmStatic
    @NotNull
    public static final String getDefaultInfoTitle(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.DefaultStyleInfo defaultStyleInfo;
        String str = null;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            defaultStyleInfo = xifanMixBarInfo.defaultStyleInfo;
        } else {
            defaultStyleInfo = null;
        }
        if (defaultStyleInfo != null) {
            str = defaultStyleInfo.title;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    public static final boolean isFansLikeAd(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        boolean z = false;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        // sceneType 3 marks the fans-like case. A missing style gives false.
        if (xifanStyleInfo != null && xifanStyleInfo.sceneType == 3) {
            z = true;
        }
        return z;
    }

    @JvmStatic
    public static final boolean hasTkActionBar(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "23");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        AdMatrixInfo.BaseMatrixTemplate baseMatrixTemplate;
        String str;
        KwaiAdInfo.AdMatrixInfo2 adMatrixInfo2;
        KwaiAdInfo.KwaiAdDataV2 kwaiAdDataV2;
        if (kwaiAdInfo != null) {
            adMatrixInfo2 = kwaiAdInfo.adMatrixInfo;
        } else {
            adMatrixInfo2 = null;
        }
        if (adMatrixInfo2 != null) {
            kwaiAdDataV2 = adMatrixInfo2.adDataV2;
        } else {
            kwaiAdDataV2 = null;
        }
        if (kwaiAdDataV2 != null) {
            baseMatrixTemplate = kwaiAdDataV2.xifanActionBarInfo;
        } else {
            baseMatrixTemplate = null;
        }
        if (baseMatrixTemplate != null) {
            str = baseMatrixTemplate.templateId;
        } else {
            str = null;
        }
        // An action bar exists only when the template id is non-empty. A missing chain gives
        // false.
        return !TextUtils.isEmpty(str);
    }

    @JvmStatic
    public static final boolean isXifanFeedAdNewTkType(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "22");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        AdMatrixInfo.BaseMatrixTemplate baseMatrixTemplate;
        String str;
        KwaiAdInfo.AdMatrixInfo2 adMatrixInfo2;
        KwaiAdInfo.KwaiAdDataV2 kwaiAdDataV2;
        if (kwaiAdInfo != null) {
            adMatrixInfo2 = kwaiAdInfo.adMatrixInfo;
        } else {
            adMatrixInfo2 = null;
        }
        if (adMatrixInfo2 != null) {
            kwaiAdDataV2 = adMatrixInfo2.adDataV2;
        } else {
            kwaiAdDataV2 = null;
        }
        if (kwaiAdDataV2 != null) {
            baseMatrixTemplate = kwaiAdDataV2.xifanCardInfo;
        } else {
            baseMatrixTemplate = null;
        }
        if (baseMatrixTemplate != null) {
            str = baseMatrixTemplate.templateId;
        } else {
            str = null;
        }
        // True only when the card template has a non-empty id.
        return !TextUtils.isEmpty(str);
    }

    @NotNull
    @JvmStatic
    public static final String getActionBarDesc(@NotNull KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "8");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String str;
        // adNativeMixBar and adBaseInfo are dereferenced without null checks. Only a null field
        // value falls back, so an empty title or description is returned as is.
        String str2 = kwaiAdInfo.adNativeMixBar.description;
        if (str2 == null) {
            str2 = kwaiAdInfo.adBaseInfo.adDescription;
        }
        if (str2 == null) {
            str = "";
        } else {
            str = str2;
        }
        return str;
    }

    @NotNull
    @JvmStatic
    public static final String getActionBarTitle(@NotNull KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "7");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String str;
        // Only null falls back to adTitle. An empty mix-bar title is kept.
        String str2 = kwaiAdInfo.adNativeMixBar.title;
        if (str2 == null) {
            str2 = kwaiAdInfo.adBaseInfo.adTitle;
        }
        if (str2 == null) {
            str = "";
        } else {
            str = str2;
        }
        return str;
    }

    @NotNull
    @JvmStatic
    public static final String getActionBarIconUrl(@NotNull KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "9");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String str = null;
        KwaiAdInfo.AdNativeMixBar adNativeMixBar = kwaiAdInfo.adNativeMixBar;
        if (adNativeMixBar != null) {
            str = adNativeMixBar.iconUrl;
        }
        // Unlike the title and description getters, this uses isEmpty, so an empty string also
        // falls through. The order is mix-bar icon, then app icon, then product icon, and a final
        // null becomes "".
        if (TextUtils.isEmpty(str)) {
            str = kwaiAdInfo.adConversionInfo.appIcon;
        }
        if (TextUtils.isEmpty(str)) {
            str = kwaiAdInfo.adBaseInfo.productIconUrl;
        }
        if (str == null) {
            return "";
        }
        return str;
    }

    @NotNull
    @JvmStatic
    public static final String getActionBarText(@NotNull KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "10");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String str;
        // Only null falls back to adActionDescription. An empty actionbarText is kept.
        String str2 = kwaiAdInfo.adNativeMixBar.actionbarText;
        if (str2 == null) {
            str2 = kwaiAdInfo.adBaseInfo.adActionDescription;
        }
        if (str2 == null) {
            str = "";
        } else {
            str = str2;
        }
        return str;
    }

    @JvmStatic
    public static final boolean canShowActionbarCard(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "20");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // -1 is the only value that hides the card. A missing mix bar yields 10000 from
        // getActionbarCardAppearTime, so absent data still counts as showable.
        if (getActionbarCardAppearTime(kwaiAdInfo) != -1) {
            return true;
        }
        return false;
    }

    @JvmStatic
    public static final boolean isInnerLoopAd(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "21");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Any non-zero actionbarType counts as inner loop, including -1, which
        // isInnerLoopDefaultAd tests for. Missing style data gives 0 and so false.
        if (getActionbarType(kwaiAdInfo) != 0) {
            return true;
        }
        return false;
    }

    @JvmStatic
    public static final long getActionbarCardAppearTime(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdNativeMixBar adNativeMixBar;
        if (kwaiAdInfo != null) {
            adNativeMixBar = kwaiAdInfo.adNativeMixBar;
        } else {
            adNativeMixBar = null;
        }
        if (adNativeMixBar != null) {
            return adNativeMixBar.cardShowTime;
        }
        // This 10000 is the default whenever the mix bar is absent. It keeps canShowActionbarCard
        // true in that case.
        return 10000L;
    }

    @JvmStatic
    public static final long getActionbarColorChangeTime(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdNativeMixBar adNativeMixBar;
        if (kwaiAdInfo != null) {
            adNativeMixBar = kwaiAdInfo.adNativeMixBar;
        } else {
            adNativeMixBar = null;
        }
        if (adNativeMixBar != null) {
            return adNativeMixBar.actionbarColorChangeTime;
        }
        // This default, 4700, differs from the 4000 used by
        // getStrongStyleInfoActionbarColorChangeTime.
        return 4700L;
    }

    @JvmStatic
    @Nullable
    public static final String getActionbarBgColor(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdNativeMixBar adNativeMixBar;
        String str = null;
        // The default here is "FE3666" without "#", unlike the other colour getters. Only null
        // falls back, so an empty or blank string is returned unchanged.
        String str2 = "FE3666";
        if (kwaiAdInfo != null) {
            adNativeMixBar = kwaiAdInfo.adNativeMixBar;
        } else {
            adNativeMixBar = null;
        }
        if (adNativeMixBar != null) {
            str = adNativeMixBar.actionbarBgColor;
        }
        if (str == null) {
            return str2;
        }
        return str;
    }

    @JvmStatic
    public static final boolean isInnerLoopShortVideoAd(@Nullable KwaiAdInfo kwaiAdInfo) {
        boolean z = false;
        if (getActionbarType(kwaiAdInfo) == 1) {
            z = true;
        }
        return z;
    }

    @JvmStatic
    public static final boolean isInnerLoopDefaultAd(@Nullable KwaiAdInfo kwaiAdInfo) {
        boolean z = false;
        if (getActionbarType(kwaiAdInfo) == -1) {
            z = true;
        }
        return z;
    }

    @JvmStatic
    public static final boolean isInnerLoopLiveStreamingAd(@Nullable KwaiAdInfo kwaiAdInfo) {
        boolean z = false;
        if (getActionbarType(kwaiAdInfo) == 2) {
            z = true;
        }
        return z;
    }

    @JvmStatic
    public static final int getActionbarType(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        // Returns 0 when any link is missing. 1, 2 and -1 are tested by the isInnerLoop* helpers.
        int i = 0;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            i = xifanMixBarInfo.actionbarType;
        }
        return i;
    }

    @JvmStatic
    public static final boolean supportLiveInner(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        boolean z = false;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        // sceneType 2 enables live inner. A missing style gives false.
        if (xifanStyleInfo != null && xifanStyleInfo.sceneType == 2) {
            z = true;
        }
        return z;
    }

    @JvmStatic
    public static final boolean showFeedAdBottomArea(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        boolean z;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        // When style info is absent, the bottom area defaults to shown (true), not false.
        if (xifanStyleInfo != null) {
            z = xifanStyleInfo.showFeedAdBottomArea;
        } else {
            z = true;
        }
        return z;
    }

    @JvmStatic
    public static final boolean isLiked(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.PhotoLikeInfo photoLikeInfo;
        boolean z = false;
        if (kwaiAdInfo != null) {
            photoLikeInfo = kwaiAdInfo.photoLikeInfo;
        } else {
            photoLikeInfo = null;
        }
        if (photoLikeInfo != null) {
            z = photoLikeInfo.like;
        }
        return z;
    }

    @JvmStatic
    @NotNull
    public static final String getCardInfoActionbarText(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.CardStyleInfo cardStyleInfo;
        String str = null;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            cardStyleInfo = xifanMixBarInfo.cardStyleInfo;
        } else {
            cardStyleInfo = null;
        }
        if (cardStyleInfo != null) {
            str = cardStyleInfo.actionbarText;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    public static final long getVideoDurationMs(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "19");
        if (result != PatchProxyResult.class) {
            return ((Number) result).longValue();
        }
        KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2;
        List<KwaiAdInfo.AdVideoInfo2> list = null;
        if (kwaiAdInfo != null) {
            adMaterialInfo2 = kwaiAdInfo.adMaterialInfo;
        } else {
            adMaterialInfo2 = null;
        }
        if (adMaterialInfo2 != null) {
            list = adMaterialInfo2.adVideoInfoList;
        }
        if (ObjectUtil.isEmpty(list)) {
            return 0L;
        }
        // Duration of the first video only. A missing list or entry gives 0.
        KwaiAdInfo.AdVideoInfo2 adVideoInfo2 = list != null ? list.get(0) : null;
        return adVideoInfo2 != null ? adVideoInfo2.videoDurationMs : 0L;
    }

    @Nullable
    @JvmStatic
    public static final KwaiAdInfo.AdVideoInfo2 getVideoAdVideoInfo2(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "18");
        if (result != PatchProxyResult.class) {
            return (KwaiAdInfo.AdVideoInfo2) result;
        }
        KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2;
        List<KwaiAdInfo.AdVideoInfo2> list = null;
        if (kwaiAdInfo != null) {
            adMaterialInfo2 = kwaiAdInfo.adMaterialInfo;
        } else {
            adMaterialInfo2 = null;
        }
        if (adMaterialInfo2 != null) {
            list = adMaterialInfo2.adVideoInfoList;
        }
        // Returns null rather than an empty object when there is no video. Callers must check for
        // it.
        if (ObjectUtil.isEmpty(list)) {
            return null;
        }
        return list != null ? list.get(0) : null;
    }

    @NotNull
    @JvmStatic
    public static final String getFirstLiveThumbnailUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "28");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2;
        String str = null;
        if (kwaiAdInfo != null) {
            adMaterialInfo2 = kwaiAdInfo.adMaterialInfo;
        } else {
            adMaterialInfo2 = null;
        }
        List<KwaiAdInfo.AdUrlInfo> list = adMaterialInfo2 != null ? adMaterialInfo2.adLiveThumbnailUrls : null;
        // Only the first thumbnail URL is used. An empty list or a null url gives "".
        if (ObjectUtil.isEmpty(list)) {
            return "";
        }
        if (list != null) {
            KwaiAdInfo.AdUrlInfo adUrlInfo = list.get(0);
            if (adUrlInfo != null) {
                str = adUrlInfo.url;
            }
        }
        return str == null ? "" : str;
    }

    @NotNull
    @JvmStatic
    public static final String getWXSmallAppOriginId(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String str = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            str = adConversionInfo2.smallAppOriginId;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @NotNull
    @JvmStatic
    public static final String getWXSmallAppPath(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String str = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            str = adConversionInfo2.smallAppJumpUrl;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @NotNull
    @JvmStatic
    public static final String getAdBannerBarText(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanBottomBannerInfo xifanBottomBannerInfo;
        String str = null;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanBottomBannerInfo = xifanStyleInfo.xifanBottomBannerInfo;
        } else {
            xifanBottomBannerInfo = null;
        }
        if (xifanBottomBannerInfo != null) {
            str = xifanBottomBannerInfo.bannerAdBtnText;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    public static final long getWeakStyleInfoChangeStyleTime(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.WeakStyleInfo weakStyleInfo;
        // The 5000 default applies only when the chain is broken. A present weakStyleInfo's value,
        // even 0, is used.
        long j = 5000;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            weakStyleInfo = xifanMixBarInfo.weakStyleInfo;
        } else {
            weakStyleInfo = null;
        }
        if (weakStyleInfo != null) {
            j = weakStyleInfo.changeStyleTime;
        }
        return j;
    }

    @JvmStatic
    @NotNull
    public static final String getWeakStyleInfoRightTitle(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.WeakStyleInfo weakStyleInfo;
        String str = null;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            weakStyleInfo = xifanMixBarInfo.weakStyleInfo;
        } else {
            weakStyleInfo = null;
        }
        if (weakStyleInfo != null) {
            str = weakStyleInfo.rightTitle;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    @NotNull
    public static final String getWeakStyleInfoLeftTitle(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.WeakStyleInfo weakStyleInfo;
        String str = null;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            weakStyleInfo = xifanMixBarInfo.weakStyleInfo;
        } else {
            weakStyleInfo = null;
        }
        if (weakStyleInfo != null) {
            str = weakStyleInfo.leftTitle;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    @NotNull
    public static final String getWeakStyleInfoIconUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.WeakStyleInfo weakStyleInfo;
        String str = null;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            xifanMixBarInfo = xifanStyleInfo.xifanMixBarInfo;
        } else {
            xifanMixBarInfo = null;
        }
        if (xifanMixBarInfo != null) {
            weakStyleInfo = xifanMixBarInfo.weakStyleInfo;
        } else {
            weakStyleInfo = null;
        }
        if (weakStyleInfo != null) {
            str = weakStyleInfo.iconUrl;
        }
        if (str == null) {
            str = "";
        }
        return str;
    }

    @JvmStatic
    public static final void setDownloadUrlByWebView(@Nullable KwaiAdInfo kwaiAdInfo, @Nullable String str) {
        // Returns early when a hot-fix patch handled the call. Every PatchProxy key in this class
        // is distinct per method, so a new patchable method needs a key of its own.
        if (PatchProxy.applyVoidTwoRefs(kwaiAdInfo, str, null, AdInfo2Helper.class, "1")) {
            return;
        }
        // Writes the new URL and then re-derives downloadId as the MD5 of that URL. This keeps the
        // two in step with the fallback in getDownloadId. Updating only one of them would make the
        // stored id disagree with the URL.
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        AdDownloadStatus adDownloadStatus = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            adConversionInfo2.downloadUrl = str;
        }
        if (kwaiAdInfo != null) {
            adDownloadStatus = kwaiAdInfo.adDownloadStatus;
        }
        // A null str is hashed as well. Whatever Md5Util returns for null becomes the stored id.
        if (adDownloadStatus != null) {
            adDownloadStatus.downloadId = Md5Util.md5(str);
        }
    }
}
