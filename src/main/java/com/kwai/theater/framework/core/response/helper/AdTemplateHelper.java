package com.kwai.theater.framework.core.response.helper;

import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;

/** Reads an {@link AdTemplate}'s ad. */
public class AdTemplateHelper {

    /** The template's first ad; an empty template gives a blank one, so callers can read it. */
    public static AdInfo getAdInfo(AdTemplate adTemplate) {
        if (adTemplate == null || adTemplate.adInfoList == null || adTemplate.adInfoList.isEmpty()) {
            return new AdInfo();
        }
        return adTemplate.adInfoList.get(0);
    }

    public static String getAdTitle(AdTemplate adTemplate) {
        String title = getAdInfo(adTemplate).adBaseInfo.adTitle;
        return title == null ? "" : title;
    }

    /** The ad's description text ("" when it has none), as AdInfo2Helper.getAdDescription reads a KwaiAdInfo's. */
    public static String getAdDescription(AdTemplate adTemplate) {
        String description = getAdInfo(adTemplate).adBaseInfo.adDescription;
        return description == null ? "" : description;
    }

    public static long getCreativeId(AdTemplate adTemplate) {
        return getAdInfo(adTemplate).adBaseInfo.creativeId;
    }

    /** The request's llsid that the template came with (0 without a template). */
    public static long getLlSid(AdTemplate adTemplate) {
        return adTemplate == null ? 0L : adTemplate.llsid;
    }

    /** The web page of the template's ad ("" when it has none). */
    public static String getH5Url(AdTemplate adTemplate) {
        return AdInfoHelper.getH5Url(getAdInfo(adTemplate));
    }

    /** The ad's ids for the "[AdMessage]" log lines, in the form AdInfo2Helper.getAdMessage gives a KwaiAdInfo's. */
    public static String getAdMessage(AdTemplate adTemplate) {
        if (adTemplate == null) {
            return "";
        }
        return "llsid: " + adTemplate.llsid + " creativeId: " + getCreativeId(adTemplate) + " posid: " + adTemplate.posId;
    }

    /** The photo the ad's video material was made from: the first material that names one, else 0. */
    public static long getContentPhotoId(AdTemplate adTemplate) {
        AdInfo.AdMaterialInfo materialInfo = getAdInfo(adTemplate).adMaterialInfo;
        if (materialInfo == null || materialInfo.materialFeatureList == null) {
            return 0;
        }
        for (AdInfo.AdMaterialInfo.MaterialFeature feature : materialInfo.materialFeatureList) {
            if (feature != null && feature.photoId != 0) {
                return feature.photoId;
            }
        }
        return 0;
    }

    public static String getDownloadUrl(AdTemplate adTemplate) {
        return AdInfoHelper.getAppDownloadUrl(getAdInfo(adTemplate));
    }

    /** The union ad converts by downloading its app. */
    public static boolean isDownloadApp(AdTemplate adTemplate) {
        return AdInfoHelper.isDownloadInteraction(getAdInfo(adTemplate));
    }
}
