package com.kwai.theater.framework.core.response.helper;

import com.kwai.theater.framework.core.response.model.AdInfo;

/**
 * Reads a union ad ({@link AdInfo}, the ad of an AdTemplate): its ids, bid and first material.
 * A null ad or one without materials gives 0 or "".
 */
public class AdInfoHelper {

    public static long getECPM(AdInfo adInfo) {
        return adInfo == null ? 0L : adInfo.adBaseInfo.ecpm;
    }

    public static String getAppPackageName(AdInfo adInfo) {
        return adInfo == null ? "" : adInfo.adBaseInfo.appPackageName;
    }

    public static String getH5Url(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.adConversionInfo.h5Url);
    }

    public static String getAppDownloadUrl(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.adConversionInfo.appDownloadUrl);
    }

    public static String getMarketUrl(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.adConversionInfo.marketUrl);
    }

    public static String getMediaSmallAppId(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.adConversionInfo.smallAppJumpInfo.mediaSmallAppId);
    }

    public static String getOriginId(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.adConversionInfo.smallAppJumpInfo.originId);
    }

    public static String getSmallAppJumpUrl(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.adConversionInfo.smallAppJumpInfo.smallAppJumpUrl);
    }

    /** The ad converts by downloading its app ({@code adOperationType} 1). */
    public static boolean isDownloadInteraction(AdInfo adInfo) {
        return adInfo != null && adInfo.adBaseInfo.adOperationType == 1;
    }

    public static long getCreativeId(AdInfo adInfo) {
        return adInfo == null ? 0L : adInfo.adBaseInfo.creativeId;
    }

    /** The ad's author: the advertiser's user. */
    public static long getAuthorId(AdInfo adInfo) {
        return adInfo == null ? 0L : adInfo.advertiserInfo.userId;
    }

    public static String getLiveStreamId(AdInfo adInfo) {
        return adInfo == null || adInfo.adBaseInfo.liveStreamId == null ? "" : adInfo.adBaseInfo.liveStreamId;
    }

    public static int getCampaignType(AdInfo adInfo) {
        return adInfo == null ? 0 : adInfo.adBaseInfo.campaignType;
    }

    public static int getOcpcActionType(AdInfo adInfo) {
        return adInfo == null ? 0 : adInfo.adBaseInfo.ocpcActionType;
    }

    public static long getAdPhotoId(AdInfo adInfo) {
        AdInfo.AdMaterialInfo.MaterialFeature feature = getFirstMaterial(adInfo);
        return feature == null ? 0L : feature.photoId;
    }

    public static String getVideoUrl(AdInfo adInfo) {
        AdInfo.AdMaterialInfo.MaterialFeature feature = getFirstMaterial(adInfo);
        return feature == null || feature.materialUrl == null ? "" : feature.materialUrl;
    }

    public static String getCoverUrl(AdInfo adInfo) {
        AdInfo.AdMaterialInfo.MaterialFeature feature = getFirstMaterial(adInfo);
        return feature == null || feature.coverUrl == null ? "" : feature.coverUrl;
    }

    public static String getFirstFrameUrl(AdInfo adInfo) {
        AdInfo.AdMaterialInfo.MaterialFeature feature = getFirstMaterial(adInfo);
        return feature == null || feature.firstFrame == null ? "" : feature.firstFrame;
    }

    /** The first material's videoDuration, in seconds, as milliseconds. */
    public static long getMaterialDurationMillSecond(AdInfo adInfo) {
        AdInfo.AdMaterialInfo.MaterialFeature feature = getFirstMaterial(adInfo);
        return feature == null ? 0L : feature.videoDuration * 1000L;
    }

    private static AdInfo.AdMaterialInfo.MaterialFeature getFirstMaterial(AdInfo adInfo) {
        if (adInfo == null || adInfo.adMaterialInfo == null || adInfo.adMaterialInfo.materialFeatureList == null
                || adInfo.adMaterialInfo.materialFeatureList.isEmpty()) {
            return null;
        }
        return adInfo.adMaterialInfo.materialFeatureList.get(0);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public static boolean getSecWindowsPopSwitch(AdInfo adInfo) {
        return adInfo != null && adInfo.downloadSafeInfo.secWindowPopSwitch;
    }

    public static boolean getWindowPopNotWifiSwitch(AdInfo adInfo) {
        return adInfo != null && adInfo.downloadSafeInfo.windowPopNotWifiSwitch;
    }

    public static boolean isDownloadPauseEnable(AdInfo adInfo) {
        return adInfo != null && adInfo.downloadSafeInfo.downloadPauseEnable;
    }

    public static int getShowH5ShowPageType(AdInfo adInfo) {
        return adInfo == null ? 0 : adInfo.adConversionInfo.h5ShowPageType;
    }

    public static boolean enableSecondH5Dialog(AdInfo adInfo) {
        return adInfo != null && adInfo.adConversionInfo.enableSecondH5Dialog;
    }

    public static boolean enableSecondAppDialog(AdInfo adInfo) {
        return adInfo != null && adInfo.adConversionInfo.enableSecondAppDialog;
    }

    /** A download ad whose landing page plays its video, while the config lets such a page download. */
    public static boolean showVideoAtLandingPage(AdInfo adInfo, boolean autoDownloadUrlEnabled) {
        return autoDownloadUrlEnabled && isDownloadInteraction(adInfo) && adInfo.adConversionInfo.videoLandingPage;
    }

    public static boolean isLiveVideo(AdInfo adInfo) {
        return adInfo != null && adInfo.adBaseInfo.liveAdType == 1;
    }

    public static boolean isOriginLiveAd(AdInfo adInfo) {
        return adInfo != null && adInfo.adBaseInfo.liveAdType == 2;
    }

    /** The ad's call to action (the button's text). */
    public static String getAdActionDesc(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.adBaseInfo.adActionDescription);
    }

    /** The ad's author: the advertiser's user name. */
    public static String getAuthorName(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.advertiserInfo.userName);
    }

    public static String getAdDescription(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.adBaseInfo.adDescription);
    }

    public static String getIconUrl(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.adBaseInfo.appIconUrl);
    }

    public static String getAppName(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.adBaseInfo.appName);
    }

    public static String getAppVersion(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.adBaseInfo.appVersion);
    }

    /** The app's size in MB with two decimals ("12.50M"), or "" when the ad does not tell it. */
    public static String getPackageSizeM(AdInfo adInfo) {
        if (adInfo == null || adInfo.adBaseInfo.packageSize <= 0) {
            return "";
        }
        return String.format(java.util.Locale.US, "%.2fM", adInfo.adBaseInfo.packageSize / (1024f * 1024f));
    }

    public static String getDeveloper(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.adBaseInfo.corporationName);
    }

    public static String getIntroductionUrl(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.adBaseInfo.introductionInfoUrl);
    }

    public static String getPermissionUrl(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.adBaseInfo.appPermissionInfoUrl);
    }

    public static String getPrivacyUrl(AdInfo adInfo) {
        return adInfo == null ? "" : nonNull(adInfo.adBaseInfo.appPrivacyUrl);
    }

    /** An ad that converts inside the app (a live video or live room), not through a download or a page. */
    public static boolean isInnerLoopAd(AdInfo adInfo) {
        return isLiveVideo(adInfo) || isOriginLiveAd(adInfo);
    }
}
