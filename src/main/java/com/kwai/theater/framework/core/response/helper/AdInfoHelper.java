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
}
