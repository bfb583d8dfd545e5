/*
 * Reads typed values out of a KwaiAdInfo ad response, and in two methods out of an Ad model, and
 * turns any missing part into a fixed default: an empty string, zero, false, an empty list, a
 * colour or a time. Most getters walk a chain of nested blocks, such as xifanStyleInfo, then
 * xifanMixBarInfo, then a style block, and stop at the first null. Many methods first ask
 * PatchProxy for a replacement result and run their own body only when it returns the
 * PatchProxyResult class sentinel. The class keeps no state of its own. setDownloadUrlByWebView
 * writes the download URL and download id into the ad, and getDownloadUrl, getDownloadId and
 * isDownloadApp read those fields back later.
 */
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

/**
 * Holds only static helpers plus one eagerly built INSTANCE; nothing here is stored per call, so
 * results depend only on the ad object passed in and on PatchProxy.
 */
public final class AdInfo2Helper {

    /**
     * Created when the class loads and holds no fields, so every method gives the same result
     * whether it is reached through this object or statically.
     */
    @NotNull
    public static final AdInfo2Helper INSTANCE = new AdInfo2Helper();

    /**
     * Private, so INSTANCE is the only instance that can exist.
     */
    private AdInfo2Helper() {
    }

    /**
     * Returns the id already stored on the ad's AdDownloadStatus. When none is stored, it derives
     * one as the MD5 of getDownloadUrl, which turns a missing URL into "". setDownloadUrlByWebView
     * stores md5(url) as the id, so both paths give the same id for the same non-null URL. The
     * parameter must be non-null, and the status object returned by getAdDownloadStatus is read
     * without a null check.
     */
    @NotNull
    @JvmStatic
    public static final String getDownloadId(@NotNull KwaiAdInfo kwaiAdInfo) {
        // A hot-fix patch may supply the result instead
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "6");
        // Any value other than the PatchProxyResult class sentinel counts as a patched result. It
        // is cast to the return type and returned, and the lookup below is skipped.
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Reading through getAdDownloadStatus means a patched result from that method also feeds
        // the id here.
        String downloadId = getAdDownloadStatus(kwaiAdInfo).downloadId;
        // Only null means no id has been stored. An empty string is kept as it is and is not
        // re-derived from the URL.
        if (downloadId == null) {
            downloadId = Md5Util.md5(getDownloadUrl(kwaiAdInfo));
        }
        return downloadId;
    }

    /**
     * Has no patch hook. The URL lives in adConversionInfo, and null at any level (the ad, the
     * conversion block or the field) yields "". Callers can therefore test emptiness with
     * TextUtils without a null check. Non-empty values are returned unchanged, without the macro
     * replacement that getH5Url and getDeepLinkUrl apply.
     */
    @NotNull
    @JvmStatic
    public static final String getDownloadUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String downloadUrl = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            downloadUrl = adConversionInfo2.downloadUrl;
        }
        if (downloadUrl == null) {
            downloadUrl = "";
        }
        return downloadUrl;
    }

    /**
     * Returns the ad's own download status object, unless a patch supplies one. The parameter must
     * be non-null, and nothing is substituted when the field itself is null, so callers such as
     * getDownloadId receive that null.
     */
    @JvmStatic
    @NotNull
    public static final AdDownloadStatus getAdDownloadStatus(@NotNull KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "4");
        if (result != PatchProxyResult.class) {
            return (AdDownloadStatus) result;
        }
        return kwaiAdInfo.adDownloadStatus;
    }

    /**
     * Takes h5Url from adConversionInfo. A null or empty URL yields "" at once, so the macro step
     * only ever sees a non-empty URL. A non-empty URL is passed to
     * MacroReplaceUtils.replaceUlrWithTS together with the application context from
     * ServiceProvider and false, and that call's result is returned in place of the stored field.
     */
    @NotNull
    @JvmStatic
    public static final String getH5Url(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String h5Url = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            h5Url = adConversionInfo2.h5Url;
        }
        // TextUtils.isEmpty covers both null and "", so an empty field also skips the context
        // lookup and the replacement call.
        if (TextUtils.isEmpty(h5Url)) {
            return "";
        }
        return MacroReplaceUtils.replaceUlrWithTS(ServiceProvider.getContext(), h5Url, false);
    }

    /**
     * Follows the same flow as getH5Url, applied to the deeplink field. Null or empty gives "",
     * and any other link goes through replaceUlrWithTS with the application context and false
     * before it is returned.
     */
    @NotNull
    @JvmStatic
    public static final String getDeepLinkUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String deeplink = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            deeplink = adConversionInfo2.deeplink;
        }
        if (TextUtils.isEmpty(deeplink)) {
            return "";
        }
        return MacroReplaceUtils.replaceUlrWithTS(ServiceProvider.getContext(), deeplink, false);
    }

    /**
     * Reads adBaseInfo.adDescription, returning "" when the ad, the base block or the field is
     * missing. getActionBarDesc falls back to this same field when the mix bar has no description.
     */
    @NotNull
    @JvmStatic
    public static final String getAdDescription(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        String adDescription = null;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            adDescription = adBaseInfo2.adDescription;
        }
        if (adDescription == null) {
            adDescription = "";
        }
        return adDescription;
    }

    /**
     * Reads adBaseInfo.adTitle, returning "" when the ad, the base block or the title is absent.
     * getActionBarTitle uses the same field as its fallback.
     */
    @NotNull
    @JvmStatic
    public static final String getAdTitle(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        String adTitle = null;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            adTitle = adBaseInfo2.adTitle;
        }
        if (adTitle == null) {
            adTitle = "";
        }
        return adTitle;
    }

    /**
     * Returns adConversionInfo.appName, or "" when any link in that path is null. Empty strings
     * pass through unchanged.
     */
    @NotNull
    @JvmStatic
    public static final String getAppName(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String appName = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            appName = adConversionInfo2.appName;
        }
        if (appName == null) {
            appName = "";
        }
        return appName;
    }

    /**
     * Returns adConversionInfo.appIcon, or "" when it is absent. getActionBarIconUrl reads this
     * same field as its second choice, after the mix bar icon.
     */
    @NotNull
    @JvmStatic
    public static final String getAppIconUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String appIcon = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            appIcon = adConversionInfo2.appIcon;
        }
        if (appIcon == null) {
            appIcon = "";
        }
        return appIcon;
    }

    /**
     * Returns adConversionInfo.marketUrl, or "". isDownloadApp counts a non-empty result here as
     * enough for a download ad, even when the download URL is empty.
     */
    @NotNull
    @JvmStatic
    public static final String getMarketUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String marketUrl = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            marketUrl = adConversionInfo2.marketUrl;
        }
        if (marketUrl == null) {
            marketUrl = "";
        }
        return marketUrl;
    }

    /**
     * Returns adConversionInfo.appPackageName, with "" for a missing ad, conversion block or name.
     */
    @NotNull
    @JvmStatic
    public static final String getAppPackageName(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String appPackageName = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            appPackageName = adConversionInfo2.appPackageName;
        }
        if (appPackageName == null) {
            appPackageName = "";
        }
        return appPackageName;
    }

    /**
     * Takes the first AdCoverInfo2 in adMaterialInfo.adCoverInfoList, then the first AdUrlInfo in
     * its coverUrls; later covers and later URLs are never read. An empty or missing list at
     * either level, a null first element or a null url all yield "".
     */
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
        // The emptiness test runs before get(0), so an empty list returns early and never reaches
        // an out-of-range index.
        if (ObjectUtil.isEmpty(list)) {
            return "";
        }
        // A null first cover is tolerated; it leaves coverUrls null, which then returns "" through
        // the next emptiness test.
        KwaiAdInfo.AdCoverInfo2 adCoverInfo2 = list != null ? list.get(0) : null;
        List<KwaiAdInfo.AdUrlInfo> coverUrls = adCoverInfo2 != null ? adCoverInfo2.coverUrls : null;
        if (ObjectUtil.isEmpty(coverUrls)) {
            return "";
        }
        String url = null;
        KwaiAdInfo.AdUrlInfo adUrlInfo = coverUrls != null ? coverUrls.get(0) : null;
        if (adUrlInfo != null) {
            url = adUrlInfo.url;
        }
        if (url == null) {
            url = "";
        }
        return url;
    }

    /**
     * Reads adMaterialInfo.adVideoInfoList[0].videoUrls[0].url. For example, one video with URLs A
     * and B returns A. A list whose first video has no URLs returns "", even if the second video
     * has some.
     */
    @NotNull
    @JvmStatic
    public static final String getVideoUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "11");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2;
        String url = null;
        if (kwaiAdInfo != null) {
            adMaterialInfo2 = kwaiAdInfo.adMaterialInfo;
        } else {
            adMaterialInfo2 = null;
        }
        List<KwaiAdInfo.AdVideoInfo2> list = adMaterialInfo2 != null ? adMaterialInfo2.adVideoInfoList : null;
        if (ObjectUtil.isEmpty(list)) {
            return "";
        }
        KwaiAdInfo.AdVideoInfo2 adVideoInfo2 = list != null ? list.get(0) : null;
        List<KwaiAdInfo.AdUrlInfo> videoUrls = adVideoInfo2 != null ? adVideoInfo2.videoUrls : null;
        if (ObjectUtil.isEmpty(videoUrls)) {
            return "";
        }
        KwaiAdInfo.AdUrlInfo adUrlInfo = videoUrls != null ? videoUrls.get(0) : null;
        if (adUrlInfo != null) {
            url = adUrlInfo.url;
        }
        if (url == null) {
            url = "";
        }
        return url;
    }

    /**
     * Walks the same path as getVideoUrl, but reads the first video's firstFrameUrls list. Only
     * index 0 of each list is read, and any null or empty step gives "".
     */
    @NotNull
    @JvmStatic
    public static final String getFirstFrameUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "13");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2;
        String url = null;
        if (kwaiAdInfo != null) {
            adMaterialInfo2 = kwaiAdInfo.adMaterialInfo;
        } else {
            adMaterialInfo2 = null;
        }
        List<KwaiAdInfo.AdVideoInfo2> list = adMaterialInfo2 != null ? adMaterialInfo2.adVideoInfoList : null;
        if (ObjectUtil.isEmpty(list)) {
            return "";
        }
        KwaiAdInfo.AdVideoInfo2 adVideoInfo2 = list != null ? list.get(0) : null;
        List<KwaiAdInfo.AdUrlInfo> firstFrameUrls = adVideoInfo2 != null ? adVideoInfo2.firstFrameUrls : null;
        if (ObjectUtil.isEmpty(firstFrameUrls)) {
            return "";
        }
        KwaiAdInfo.AdUrlInfo adUrlInfo = firstFrameUrls != null ? firstFrameUrls.get(0) : null;
        if (adUrlInfo != null) {
            url = adUrlInfo.url;
        }
        if (url == null) {
            url = "";
        }
        return url;
    }

    /**
     * Returns the width field of the first AdVideoInfo2, not a value taken from a first-frame URL
     * entry. A missing list, an empty list or a null first entry gives 0. A 0 therefore also means
     * no video data, and an integer aspect ratio that divides by it would throw.
     */
    @JvmStatic
    public static final int getFirstFrameWidth(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "14");
        if (result != PatchProxyResult.class) {
            // A patched value arrives boxed and is read through Number, so any numeric box
            // converts to int.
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
        KwaiAdInfo.AdVideoInfo2 adVideoInfo2 = list != null ? list.get(0) : null;
        return adVideoInfo2 != null ? adVideoInfo2.width : 0;
    }

    /**
     * Mirrors getFirstFrameWidth for the height field of the first video entry, returning 0 in
     * every missing case.
     */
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
            return new ArrayList<>();
        }
        return playLogNs;
    }

    /**
     * True when adPrivacyOption has a non-empty appDisplayText; failing that, true when its links
     * list is non-empty. For example, appDisplayText "" with two links gives true, and null text
     * with an empty links list gives false. A null ad or privacy option gives false.
     */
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
        // TextUtils.isEmpty treats null and "" alike, so a missing option and missing text both
        // fall through to the links check.
        if (TextUtils.isEmpty(adPrivacyOption2 != null ? adPrivacyOption2.appDisplayText : null)) {
            if (!ObjectUtil.isEmpty(list)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Returns the ad's privacy option object itself, or null, and has no patch hook. Callers get
     * the live object, so writes to it change the ad that getH5Data and isCanShowPrivacy read.
     */
    @Nullable
    @JvmStatic
    public static final KwaiAdInfo.AdPrivacyOption getAdPrivacyOption(@Nullable KwaiAdInfo kwaiAdInfo) {
        return kwaiAdInfo != null ? kwaiAdInfo.adPrivacyOption : null;
    }

    /**
     * Returns adPrivacyOption.h5Data, or "" when the ad, the option or the field is null.
     */
    @NotNull
    @JvmStatic
    public static final String getH5Data(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdPrivacyOption adPrivacyOption;
        String h5Data = null;
        if (kwaiAdInfo != null) {
            adPrivacyOption = kwaiAdInfo.adPrivacyOption;
        } else {
            adPrivacyOption = null;
        }
        if (adPrivacyOption != null) {
            h5Data = adPrivacyOption.h5Data;
        }
        if (h5Data == null) {
            h5Data = "";
        }
        return h5Data;
    }

    /**
     * Builds a one-line summary from getLlsid, getAdType, getCreativeId and getPosId, each of
     * which returns 0 for missing data. For llsid 12, adType 3, creativeId 45 and posId 67 it
     * gives "llsid: 12 adType: 3 creativeId: 45 posid: 67". A null ad prints all four values as 0.
     */
    @NotNull
    @JvmStatic
    public static final String getAdMessage(@Nullable KwaiAdInfo adInfo) {
        Object result = PatchProxy.applyOneRefs(adInfo, null, AdInfo2Helper.class, "29");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        try {
            return "llsid: " + getLlsid(adInfo) + " adType: " + getAdType(adInfo) + " creativeId: "
                    + getCreativeId(adInfo) + " posid: " + getPosId(adInfo);
        } catch (Throwable th) {
            // Any Throwable raised while building the string is handed to ServiceProvider for
            // reporting and replaced by "", so the method does not throw on this path.
            ServiceProvider.reportSdkCaughtException(th);
            return "";
        }
    }

    /**
     * Returns the showDownloadDialog flag from adConfigInfo, or false when the ad or its config
     * block is null.
     */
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

    /**
     * Returns adBaseInfo.creativeId, or 0 when the ad or base block is null. getAdMessage prints
     * this value.
     */
    @JvmStatic
    public static final long getCreativeId(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        long creativeId = 0;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            creativeId = adBaseInfo2.creativeId;
        }
        return creativeId;
    }

    /**
     * Returns adBaseInfo.llsid, or 0. A stored 0 and a missing block cannot be told apart from the
     * result.
     */
    @JvmStatic
    public static final long getLlsid(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        long llsid = 0;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            llsid = adBaseInfo2.llsid;
        }
        return llsid;
    }

    /**
     * Returns adBaseInfo.adType, or 0 when the ad or base block is absent.
     */
    @JvmStatic
    public static final int getAdType(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        int adType = 0;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            adType = adBaseInfo2.adType;
        }
        return adType;
    }

    /**
     * Returns adBaseInfo.posId, or 0 when the ad or its base block is missing.
     */
    @JvmStatic
    public static final long getPosId(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        long posId = 0;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            posId = adBaseInfo2.posId;
        }
        return posId;
    }

    /**
     * Maps adConversionInfo.conversionType to a fixed Chinese label for the values 1 to 7. Any
     * other value, including the 0 used for a missing ad or conversion block, gets the label in
     * the default branch. Value 1 is also the only type that isDownloadApp accepts as a download
     * conversion.
     */
    @JvmStatic
    @NotNull
    public static final String getAdConversionTypeString(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        // Starting at 0 sends a missing conversion block to the default label, because no case
        // handles 0.
        int conversionType = 0;
        if (adConversionInfo2 != null) {
            conversionType = adConversionInfo2.conversionType;
        }
        switch (conversionType) {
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

    /**
     * Returns adBaseInfo.campaignType, or 0 when the ad or base block is null.
     */
    @JvmStatic
    public static final int getCampaignType(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        int campaignType = 0;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            campaignType = adBaseInfo2.campaignType;
        }
        return campaignType;
    }

    /**
     * Returns adBaseInfo.photoId, or 0 when the ad or base block is null.
     */
    @JvmStatic
    public static final long getAdPhotoId(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdBaseInfo2 adBaseInfo2;
        long photoId = 0;
        if (kwaiAdInfo != null) {
            adBaseInfo2 = kwaiAdInfo.adBaseInfo;
        } else {
            adBaseInfo2 = null;
        }
        if (adBaseInfo2 != null) {
            photoId = adBaseInfo2.photoId;
        }
        return photoId;
    }

    /**
     * Returns adLiveInfo.authorId, or 0 when the ad or its live block is null. It does not call
     * isLiveAd first, so a non-live ad that carries a live block still returns its value.
     */
    @JvmStatic
    public static final long getAuthorId(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdLiveInfo adLiveInfo;
        long authorId = 0;
        if (kwaiAdInfo != null) {
            adLiveInfo = kwaiAdInfo.adLiveInfo;
        } else {
            adLiveInfo = null;
        }
        if (adLiveInfo != null) {
            authorId = adLiveInfo.authorId;
        }
        return authorId;
    }

    /**
     * Works on the Ad model rather than on KwaiAdInfo and reads serialInfo.bizContext. A null ad,
     * serial info or field gives "".
     */
    @NotNull
    @JvmStatic
    public static final String getBizContext(@Nullable Ad ad) {
        Ad.SerialInfo serialInfo;
        String bizContext = null;
        if (ad != null) {
            serialInfo = ad.serialInfo;
        } else {
            serialInfo = null;
        }
        if (serialInfo != null) {
            bizContext = serialInfo.bizContext;
        }
        if (bizContext == null) {
            bizContext = "";
        }
        return bizContext;
    }

    /**
     * Returns Ad.callbackParam, or "" when the ad or the field is null.
     */
    @NotNull
    @JvmStatic
    public static final String getCallbackParam(@Nullable Ad ad) {
        String callbackParam = null;
        if (ad != null) {
            callbackParam = ad.callbackParam;
        }
        if (callbackParam == null) {
            callbackParam = "";
        }
        return callbackParam;
    }

    /**
     * Returns adLiveInfo.liveStreamId, or 0 when it is missing. getLiveStreamIdStr reads a
     * separate string field from the same block, so the two are not derived from each other.
     */
    @JvmStatic
    public static final long getLiveStreamId(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdLiveInfo adLiveInfo;
        long liveStreamId = 0;
        if (kwaiAdInfo != null) {
            adLiveInfo = kwaiAdInfo.adLiveInfo;
        } else {
            adLiveInfo = null;
        }
        if (adLiveInfo != null) {
            liveStreamId = adLiveInfo.liveStreamId;
        }
        return liveStreamId;
    }

    /**
     * Returns adLiveInfo.liveStreamIdEncStr, or "". It is a separate stored field, not a
     * formatting of getLiveStreamId, so the two can disagree.
     */
    @NotNull
    @JvmStatic
    public static final String getLiveStreamIdStr(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdLiveInfo adLiveInfo;
        String liveStreamIdEncStr = null;
        if (kwaiAdInfo != null) {
            adLiveInfo = kwaiAdInfo.adLiveInfo;
        } else {
            adLiveInfo = null;
        }
        if (adLiveInfo != null) {
            liveStreamIdEncStr = adLiveInfo.liveStreamIdEncStr;
        }
        if (liveStreamIdEncStr == null) {
            liveStreamIdEncStr = "";
        }
        return liveStreamIdEncStr;
    }

    /**
     * True only when adMaterialInfo exists and its materialType is exactly 2. A missing material
     * block counts as false.
     */
    @JvmStatic
    public static final boolean isLiveAd(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2;
        if (kwaiAdInfo != null) {
            adMaterialInfo2 = kwaiAdInfo.adMaterialInfo;
        } else {
            adMaterialInfo2 = null;
        }
        return adMaterialInfo2 != null && adMaterialInfo2.materialType == 2;
    }

    /**
     * Returns relationInfo.toKwaiUserId, or 0 when the ad or relation block is null.
     */
    @JvmStatic
    public static final long getToKwaiUserId(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.RelationInfo relationInfo;
        long toKwaiUserId = 0;
        if (kwaiAdInfo != null) {
            relationInfo = kwaiAdInfo.relationInfo;
        } else {
            relationInfo = null;
        }
        if (relationInfo != null) {
            toKwaiUserId = relationInfo.toKwaiUserId;
        }
        return toKwaiUserId;
    }

    /**
     * Returns a constant Chinese button label. It takes no ad, so every ad gets the same text.
     */
    @NotNull
    @JvmStatic
    public static final String getAdDownloadFinish() {
        return "立即安装";
    }

    /**
     * Returns a constant Chinese label, independent of any ad data.
     */
    @NotNull
    @JvmStatic
    public static final String getAdDownloadPauseDesc() {
        return "继续下载";
    }

    /**
     * Returns a constant Chinese label, the same for every ad.
     */
    @NotNull
    @JvmStatic
    public static final String getAdInstallFinish() {
        return "立即打开";
    }

    /**
     * Always true; nothing in the ad data can turn download pausing off here.
     */
    @JvmStatic
    public static final boolean getDownloadPauseEnable() {
        return true;
    }

    /**
     * Returns a constant Chinese title, with no input.
     */
    @NotNull
    @JvmStatic
    public static final String getLandPageTitle() {
        return "查看详情";
    }

    /**
     * Always false, for every call.
     */
    @JvmStatic
    public static final boolean isSupportThirdDownload() {
        return false;
    }

    /**
     * True only when conversionType is 1 and at least one of getDownloadUrl and getMarketUrl is
     * non-empty. For example, type 1 with an empty download URL and a non-empty market URL gives
     * true. Type 1 with both empty gives false, and type 2 gives false whatever the URLs hold.
     */
    @JvmStatic
    public static final boolean isDownloadApp(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        int downloadConversion;
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        // A missing ad or conversion block is read as type 0, which fails the download test.
        if ((adConversionInfo2 != null ? adConversionInfo2.conversionType : 0) == 1) {
            downloadConversion = 1;
        } else {
            downloadConversion = 0;
        }
        // The URL helpers already turn null into "", so isEmpty here only has to catch empty
        // strings. setDownloadUrlByWebView can fill in the download URL later, so the same ad can
        // switch from false to true between calls.
        if (downloadConversion == 0 || (TextUtils.isEmpty(getDownloadUrl(kwaiAdInfo)) && TextUtils.isEmpty(getMarketUrl(kwaiAdInfo)))) {
            return false;
        }
        return true;
    }

    /**
     * Walks xifanStyleInfo, then xifanMixBarInfo, then strongStyleInfo and returns its title, or
     * "" when any step is null. The other strong-style getters follow this same path and differ
     * only in the field they read.
     */
    @JvmStatic
    @NotNull
    public static final String getStrongStyleInfoTitle(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.StrongStyleInfo strongStyleInfo;
        String title = null;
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
            title = strongStyleInfo.title;
        }
        if (title == null) {
            title = "";
        }
        return title;
    }

    /**
     * Returns strongStyleInfo.subTitle from the same chain, or "" when any step or the field is
     * null.
     */
    @JvmStatic
    @NotNull
    public static final String getStrongStyleInfoSubTitle(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.StrongStyleInfo strongStyleInfo;
        String subTitle = null;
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
            subTitle = strongStyleInfo.subTitle;
        }
        if (subTitle == null) {
            subTitle = "";
        }
        return subTitle;
    }

    /**
     * Returns strongStyleInfo.iconUrl through the same xifan chain, or "".
     */
    @JvmStatic
    @NotNull
    public static final String getStrongStyleInfoIconUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.StrongStyleInfo strongStyleInfo;
        String iconUrl = null;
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
            iconUrl = strongStyleInfo.iconUrl;
        }
        if (iconUrl == null) {
            iconUrl = "";
        }
        return iconUrl;
    }

    /**
     * Returns strongStyleInfo.actionbarChangeColor only when it contains a non-whitespace
     * character; null, "" or "   " all give "#FE3666". A colour that passes is returned as stored,
     * with no format check.
     */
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
            String actionbarChangeColor = strongStyleInfo.actionbarChangeColor;
            // StringsKt.isBlank also treats whitespace-only text as missing, which is stricter
            // than the TextUtils.isEmpty checks used elsewhere in this class.
            if (actionbarChangeColor != null && !StringsKt.isBlank(actionbarChangeColor)) {
                return actionbarChangeColor;
            }
        }
        return "#FE3666";
    }

    /**
     * Returns 4000 only when the ad or a block on the path is missing. Once strongStyleInfo
     * exists, its field is returned as is, so a stored 0 comes back as 0, not 4000.
     */
    @JvmStatic
    public static final int getStrongStyleInfoActionbarColorChangeTime(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.StrongStyleInfo strongStyleInfo;
        int actionbarColorChangeTime = 4000;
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
            actionbarColorChangeTime = strongStyleInfo.actionbarColorChangeTime;
        }
        return actionbarColorChangeTime;
    }

    /**
     * Returns strongStyleInfo.actionbarText, or "" when the ad, a block on the xifan chain or the
     * text is null.
     */
    @JvmStatic
    @NotNull
    public static final String getStrongStyleInfoActionbarText(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.StrongStyleInfo strongStyleInfo;
        String actionbarText = null;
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
            actionbarText = strongStyleInfo.actionbarText;
        }
        if (actionbarText == null) {
            actionbarText = "";
        }
        return actionbarText;
    }

    /**
     * Walks xifanStyleInfo, then xifanMixBarInfo, then cardStyleInfo and returns the card title,
     * or "" when any step is null. The other card-info getters share this path.
     */
    @JvmStatic
    @NotNull
    public static final String getCardInfoTitle(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.CardStyleInfo cardStyleInfo;
        String title = null;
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
            title = cardStyleInfo.title;
        }
        if (title == null) {
            title = "";
        }
        return title;
    }

    /**
     * Returns cardStyleInfo.bottomText, or "" when any link of the chain or the field is missing.
     */
    @JvmStatic
    @NotNull
    public static final String getCardInfoBottomText(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.CardStyleInfo cardStyleInfo;
        String bottomText = null;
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
            bottomText = cardStyleInfo.bottomText;
        }
        if (bottomText == null) {
            bottomText = "";
        }
        return bottomText;
    }

    /**
     * Returns cardStyleInfo.iconUrl, or "" when any link is missing. It is unrelated to the
     * strong-style and weak-style icon fields of the same mix bar.
     */
    @JvmStatic
    @NotNull
    public static final String getCardInfoIconUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.CardStyleInfo cardStyleInfo;
        String iconUrl = null;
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
            iconUrl = cardStyleInfo.iconUrl;
        }
        if (iconUrl == null) {
            iconUrl = "";
        }
        return iconUrl;
    }

    /**
     * Returns the card's own subLabels list when present, so edits to it change the ad. When it is
     * missing, a fresh empty ArrayList is made on each call. Entries are not filtered, so null or
     * blank labels come through as stored.
     */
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
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Returns cardStyleInfo.buttonColor when it contains a non-whitespace character, otherwise
     * "#FE3666". This is the same fallback colour used by the strong-style and default-style
     * colour getters.
     */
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
            String buttonColor = cardStyleInfo.buttonColor;
            if (buttonColor != null && !StringsKt.isBlank(buttonColor)) {
                return buttonColor;
            }
        }
        return "#FE3666";
    }

    /**
     * Returns defaultStyleInfo.actionbarColor from the xifanStyleInfo and xifanMixBarInfo chain,
     * but only when it is not blank. Any missing step, or a blank or whitespace-only value, gives
     * "#FE3666".
     */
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
            String actionbarColor = defaultStyleInfo.actionbarColor;
            if (actionbarColor != null && !StringsKt.isBlank(actionbarColor)) {
                return actionbarColor;
            }
        }
        return "#FE3666";
    }

    /**
     * Returns defaultStyleInfo.title, or "" when any step on the xifan chain is null.
     */
    @JvmStatic
    @NotNull
    public static final String getDefaultInfoTitle(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.DefaultStyleInfo defaultStyleInfo;
        String title = null;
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
            title = defaultStyleInfo.title;
        }
        if (title == null) {
            title = "";
        }
        return title;
    }

    /**
     * True only for a present xifanStyleInfo whose sceneType equals 3. supportLiveInner tests the
     * same field for 2, so the two can never both be true for one ad.
     */
    @JvmStatic
    public static final boolean isFansLikeAd(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        boolean isFansLike = false;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null && xifanStyleInfo.sceneType == 3) {
            isFansLike = true;
        }
        return isFansLike;
    }

    /**
     * True when adMatrixInfo.adDataV2.xifanActionBarInfo carries a non-empty templateId. Any null
     * step or an empty id gives false.
     */
    @JvmStatic
    public static final boolean hasTkActionBar(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "23");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        AdMatrixInfo.BaseMatrixTemplate baseMatrixTemplate;
        String templateId;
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
            templateId = baseMatrixTemplate.templateId;
        } else {
            templateId = null;
        }
        return !TextUtils.isEmpty(templateId);
    }

    /**
     * Makes the same check as hasTkActionBar, but on the xifanCardInfo template, so an ad can pass
     * one test and fail the other.
     */
    @JvmStatic
    public static final boolean isXifanFeedAdNewTkType(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "22");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        AdMatrixInfo.BaseMatrixTemplate baseMatrixTemplate;
        String templateId;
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
            templateId = baseMatrixTemplate.templateId;
        } else {
            templateId = null;
        }
        return !TextUtils.isEmpty(templateId);
    }

    /**
     * Prefers adNativeMixBar.description and falls back to adBaseInfo.adDescription only when the
     * first is null. An empty description is kept, so "" from the mix bar hides a non-empty base
     * description. The ad, its mix bar and its base block are dereferenced directly and must be
     * present.
     */
    @NotNull
    @JvmStatic
    public static final String getActionBarDesc(@NotNull KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "8");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String actionBarDesc;
        String value = kwaiAdInfo.adNativeMixBar.description;
        if (value == null) {
            value = kwaiAdInfo.adBaseInfo.adDescription;
        }
        if (value == null) {
            actionBarDesc = "";
        } else {
            actionBarDesc = value;
        }
        return actionBarDesc;
    }

    /**
     * Returns adNativeMixBar.title; if that is null, adBaseInfo.adTitle; if both are null, "". As
     * in getActionBarDesc, only null triggers the fallback, and the mix bar and base block are
     * read without null checks.
     */
    @NotNull
    @JvmStatic
    public static final String getActionBarTitle(@NotNull KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "7");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String actionBarTitle;
        String value = kwaiAdInfo.adNativeMixBar.title;
        if (value == null) {
            value = kwaiAdInfo.adBaseInfo.adTitle;
        }
        if (value == null) {
            actionBarTitle = "";
        } else {
            actionBarTitle = value;
        }
        return actionBarTitle;
    }

    /**
     * Tries three sources in order: the mix bar icon, the conversion block's appIcon, then
     * adBaseInfo.productIconUrl. Unlike the title and text getters, an empty string also moves on
     * to the next source. For example, mix bar "" and appIcon "" with product icon P returns P. A
     * null mix bar is tolerated, but adConversionInfo and adBaseInfo are read directly.
     */
    @NotNull
    @JvmStatic
    public static final String getActionBarIconUrl(@NotNull KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "9");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String iconUrl = null;
        KwaiAdInfo.AdNativeMixBar adNativeMixBar = kwaiAdInfo.adNativeMixBar;
        if (adNativeMixBar != null) {
            iconUrl = adNativeMixBar.iconUrl;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = kwaiAdInfo.adConversionInfo.appIcon;
        }
        if (TextUtils.isEmpty(iconUrl)) {
            iconUrl = kwaiAdInfo.adBaseInfo.productIconUrl;
        }
        // Only null maps to "" here. If all three sources hold "", the last one's "" is returned
        // unchanged.
        if (iconUrl == null) {
            return "";
        }
        return iconUrl;
    }

    /**
     * Returns adNativeMixBar.actionbarText, falls back to adBaseInfo.adActionDescription only on
     * null, and returns "" if both are null. The mix bar and base block must be present.
     */
    @NotNull
    @JvmStatic
    public static final String getActionBarText(@NotNull KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "10");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        String actionBarText;
        String value = kwaiAdInfo.adNativeMixBar.actionbarText;
        if (value == null) {
            value = kwaiAdInfo.adBaseInfo.adActionDescription;
        }
        if (value == null) {
            actionBarText = "";
        } else {
            actionBarText = value;
        }
        return actionBarText;
    }

    /**
     * Depends only on getActionbarCardAppearTime not being -1. A null ad or a missing mix bar
     * gives 10000 there, so this returns true. Only a stored cardShowTime of exactly -1 gives
     * false.
     */
    @JvmStatic
    public static final boolean canShowActionbarCard(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "20");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (getActionbarCardAppearTime(kwaiAdInfo) != -1) {
            return true;
        }
        return false;
    }

    /**
     * True for any actionbarType other than 0 from getActionbarType. A missing style path gives 0
     * and so false. The checks against 1, -1 and 2 further down test single values of the same
     * type, so each of them implies this one.
     */
    @JvmStatic
    public static final boolean isInnerLoopAd(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "21");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        if (getActionbarType(kwaiAdInfo) != 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns the mix bar's cardShowTime when the mix bar exists, and 10000 otherwise. A stored -1
     * is returned unchanged and makes canShowActionbarCard return false.
     */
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
        return 10000L;
    }

    /**
     * Returns the mix bar's actionbarColorChangeTime, or 4700 when the ad or mix bar is null. This
     * reads adNativeMixBar, while getStrongStyleInfoActionbarColorChangeTime reads the xifan
     * strong-style block and defaults to 4000.
     */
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
        return 4700L;
    }

    @JvmStatic
    @Nullable
    public static final String getActionbarBgColor(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdNativeMixBar adNativeMixBar;
        String actionbarBgColor = null;
        String defaultColor = "FE3666";
        if (kwaiAdInfo != null) {
            adNativeMixBar = kwaiAdInfo.adNativeMixBar;
        } else {
            adNativeMixBar = null;
        }
        if (adNativeMixBar != null) {
            actionbarBgColor = adNativeMixBar.actionbarBgColor;
        }
        if (actionbarBgColor == null) {
            return defaultColor;
        }
        return actionbarBgColor;
    }

    /**
     * True only when getActionbarType returns 1.
     */
    @JvmStatic
    public static final boolean isInnerLoopShortVideoAd(@Nullable KwaiAdInfo kwaiAdInfo) {
        boolean isShortVideo = false;
        if (getActionbarType(kwaiAdInfo) == 1) {
            isShortVideo = true;
        }
        return isShortVideo;
    }

    /**
     * True only when getActionbarType returns -1. A missing style path gives 0, not -1, so the
     * result is false in that case.
     */
    @JvmStatic
    public static final boolean isInnerLoopDefaultAd(@Nullable KwaiAdInfo kwaiAdInfo) {
        boolean isDefault = false;
        if (getActionbarType(kwaiAdInfo) == -1) {
            isDefault = true;
        }
        return isDefault;
    }

    /**
     * True only when getActionbarType returns 2.
     */
    @JvmStatic
    public static final boolean isInnerLoopLiveStreamingAd(@Nullable KwaiAdInfo kwaiAdInfo) {
        boolean isLiveStreaming = false;
        if (getActionbarType(kwaiAdInfo) == 2) {
            isLiveStreaming = true;
        }
        return isLiveStreaming;
    }

    /**
     * Returns xifanStyleInfo.xifanMixBarInfo.actionbarType, or 0 when the ad or either block is
     * null. Four helpers compare against it: isInnerLoopAd against 0, and the other three against
     * 1, -1 and 2.
     */
    @JvmStatic
    public static final int getActionbarType(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        int actionbarType = 0;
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
            actionbarType = xifanMixBarInfo.actionbarType;
        }
        return actionbarType;
    }

    /**
     * True only when xifanStyleInfo is present with sceneType 2. A missing style block gives
     * false.
     */
    @JvmStatic
    public static final boolean supportLiveInner(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        boolean supported = false;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null && xifanStyleInfo.sceneType == 2) {
            supported = true;
        }
        return supported;
    }

    /**
     * Defaults to true, not false, when the ad or its xifanStyleInfo is missing. When the block is
     * present, its stored flag is returned, so an ad needs a style block to hide the area.
     */
    @JvmStatic
    public static final boolean showFeedAdBottomArea(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        boolean showFeedAdBottomArea;
        if (kwaiAdInfo != null) {
            xifanStyleInfo = kwaiAdInfo.xifanStyleInfo;
        } else {
            xifanStyleInfo = null;
        }
        if (xifanStyleInfo != null) {
            showFeedAdBottomArea = xifanStyleInfo.showFeedAdBottomArea;
        } else {
            showFeedAdBottomArea = true;
        }
        return showFeedAdBottomArea;
    }

    /**
     * Returns photoLikeInfo.like, or false when the ad or the like block is null.
     */
    @JvmStatic
    public static final boolean isLiked(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.PhotoLikeInfo photoLikeInfo;
        boolean like = false;
        if (kwaiAdInfo != null) {
            photoLikeInfo = kwaiAdInfo.photoLikeInfo;
        } else {
            photoLikeInfo = null;
        }
        if (photoLikeInfo != null) {
            like = photoLikeInfo.like;
        }
        return like;
    }

    /**
     * Returns cardStyleInfo.actionbarText through the xifan style chain, or "". It is a different
     * field from the strong-style and mix-bar action bar texts.
     */
    @JvmStatic
    @NotNull
    public static final String getCardInfoActionbarText(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.CardStyleInfo cardStyleInfo;
        String actionbarText = null;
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
            actionbarText = cardStyleInfo.actionbarText;
        }
        if (actionbarText == null) {
            actionbarText = "";
        }
        return actionbarText;
    }

    /**
     * Returns videoDurationMs of the first video entry. A missing list, an empty list or a null
     * first entry gives 0.
     */
    @JvmStatic
    public static final long getVideoDurationMs(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "19");
        if (result != PatchProxyResult.class) {
            // A patched value is read through Number, so any numeric box converts to long.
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
        KwaiAdInfo.AdVideoInfo2 adVideoInfo2 = list != null ? list.get(0) : null;
        return adVideoInfo2 != null ? adVideoInfo2.videoDurationMs : 0L;
    }

    /**
     * Returns the first AdVideoInfo2 object itself, or null when the list is missing or empty. The
     * width, height, duration and URL getters read fields from this same first entry.
     */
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
        if (ObjectUtil.isEmpty(list)) {
            return null;
        }
        return list != null ? list.get(0) : null;
    }

    /**
     * Reads the first entry of adMaterialInfo.adLiveThumbnailUrls and returns its url. A missing
     * or empty list, a null first entry or a null url all become "".
     */
    @NotNull
    @JvmStatic
    public static final String getFirstLiveThumbnailUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, AdInfo2Helper.class, "28");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        KwaiAdInfo.AdMaterialInfo2 adMaterialInfo2;
        String url = null;
        if (kwaiAdInfo != null) {
            adMaterialInfo2 = kwaiAdInfo.adMaterialInfo;
        } else {
            adMaterialInfo2 = null;
        }
        List<KwaiAdInfo.AdUrlInfo> list = adMaterialInfo2 != null ? adMaterialInfo2.adLiveThumbnailUrls : null;
        if (ObjectUtil.isEmpty(list)) {
            return "";
        }
        if (list != null) {
            KwaiAdInfo.AdUrlInfo adUrlInfo = list.get(0);
            if (adUrlInfo != null) {
                url = adUrlInfo.url;
            }
        }
        return url == null ? "" : url;
    }

    /**
     * Returns smallAppOriginId from the conversion block, or "" when the ad, the block or the
     * field is missing.
     */
    @NotNull
    @JvmStatic
    public static final String getWXSmallAppOriginId(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String smallAppOriginId = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            smallAppOriginId = adConversionInfo2.smallAppOriginId;
        }
        if (smallAppOriginId == null) {
            smallAppOriginId = "";
        }
        return smallAppOriginId;
    }

    /**
     * Returns the smallAppJumpUrl field, the only field this method reads, or "" when any step is
     * null.
     */
    @NotNull
    @JvmStatic
    public static final String getWXSmallAppPath(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        String smallAppJumpUrl = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            smallAppJumpUrl = adConversionInfo2.smallAppJumpUrl;
        }
        if (smallAppJumpUrl == null) {
            smallAppJumpUrl = "";
        }
        return smallAppJumpUrl;
    }

    /**
     * Returns xifanStyleInfo.xifanBottomBannerInfo.bannerAdBtnText, or "" when any step is
     * missing. This is the only getter here that reads the bottom banner block.
     */
    @NotNull
    @JvmStatic
    public static final String getAdBannerBarText(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanBottomBannerInfo xifanBottomBannerInfo;
        String bannerAdBtnText = null;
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
            bannerAdBtnText = xifanBottomBannerInfo.bannerAdBtnText;
        }
        if (bannerAdBtnText == null) {
            bannerAdBtnText = "";
        }
        return bannerAdBtnText;
    }

    /**
     * Returns weakStyleInfo.changeStyleTime through xifanStyleInfo and xifanMixBarInfo. The 5000
     * default applies only when a block is missing, and a stored 0 is returned as 0.
     */
    @JvmStatic
    public static final long getWeakStyleInfoChangeStyleTime(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.WeakStyleInfo weakStyleInfo;
        long changeStyleTime = 5000;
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
            changeStyleTime = weakStyleInfo.changeStyleTime;
        }
        return changeStyleTime;
    }

    /**
     * Returns weakStyleInfo.rightTitle through the xifan chain, or "" when any step or the field
     * is null.
     */
    @JvmStatic
    @NotNull
    public static final String getWeakStyleInfoRightTitle(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.WeakStyleInfo weakStyleInfo;
        String rightTitle = null;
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
            rightTitle = weakStyleInfo.rightTitle;
        }
        if (rightTitle == null) {
            rightTitle = "";
        }
        return rightTitle;
    }

    /**
     * Returns weakStyleInfo.leftTitle, or "" on any missing step.
     */
    @JvmStatic
    @NotNull
    public static final String getWeakStyleInfoLeftTitle(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.WeakStyleInfo weakStyleInfo;
        String leftTitle = null;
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
            leftTitle = weakStyleInfo.leftTitle;
        }
        if (leftTitle == null) {
            leftTitle = "";
        }
        return leftTitle;
    }

    /**
     * Returns weakStyleInfo.iconUrl, or "" when the ad, a block on the chain or the field is null.
     */
    @JvmStatic
    @NotNull
    public static final String getWeakStyleInfoIconUrl(@Nullable KwaiAdInfo kwaiAdInfo) {
        KwaiAdInfo.XifanStyleInfo xifanStyleInfo;
        KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo;
        KwaiAdInfo.WeakStyleInfo weakStyleInfo;
        String iconUrl = null;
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
            iconUrl = weakStyleInfo.iconUrl;
        }
        if (iconUrl == null) {
            iconUrl = "";
        }
        return iconUrl;
    }

    /**
     * The only method here that writes to the ad. It stores the given URL on adConversionInfo and,
     * separately, sets adDownloadStatus.downloadId to the MD5 of that URL, which keeps the id
     * equal to what getDownloadId would derive. Each write is skipped on its own when its target
     * block is null, so the URL can change without the id, or the reverse.
     */
    @JvmStatic
    public static final void setDownloadUrlByWebView(@Nullable KwaiAdInfo kwaiAdInfo, @Nullable String downloadUrl) {
        // When applyVoidTwoRefs reports true, the method returns before writing either field.
        if (PatchProxy.applyVoidTwoRefs(kwaiAdInfo, downloadUrl, null, AdInfo2Helper.class, "1")) {
            return;
        }
        KwaiAdInfo.AdConversionInfo2 adConversionInfo2;
        AdDownloadStatus adDownloadStatus = null;
        if (kwaiAdInfo != null) {
            adConversionInfo2 = kwaiAdInfo.adConversionInfo;
        } else {
            adConversionInfo2 = null;
        }
        if (adConversionInfo2 != null) {
            // Null or empty URLs are stored as given. Later reads through getDownloadUrl turn null
            // into "", and isDownloadApp then treats it as missing.
            adConversionInfo2.downloadUrl = downloadUrl;
        }
        if (kwaiAdInfo != null) {
            adDownloadStatus = kwaiAdInfo.adDownloadStatus;
        }
        // A null downloadUrl is hashed as well. Whatever Md5Util returns for null becomes the stored id.
        if (adDownloadStatus != null) {
            adDownloadStatus.downloadId = Md5Util.md5(downloadUrl);
        }
    }
}
