package com.kwai.theater.framework.core.response.helper;

import android.text.TextUtils;

import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdMatrixInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;

/**
 * Reads the template-drawn parts of a union ad ({@link AdMatrixInfo}): a part shows when its block
 * names a template that the ad carries, and its page is that template's url.
 */
public class AdMatrixInfoHelper {

    /** The landing page's template url, else the ad's web page. */
    public static String getLandPageUrl(AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        String url = templateUrl(adInfo, adInfo == null ? null : adInfo.adMatrixInfo.adDataV2.landingPageInfo);
        return TextUtils.isEmpty(url) ? AdInfoHelper.getH5Url(adInfo) : url;
    }

    public static boolean isShowComplianceDialog(AdTemplate adTemplate) {
        return !TextUtils.isEmpty(getComplianceDialogUrl(adTemplate));
    }

    public static String getComplianceDialogUrl(AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        return templateUrl(adInfo, adInfo == null ? null : adInfo.adMatrixInfo.adDataV2.complianceCardInfo);
    }

    public static boolean showDownloadConfirmDialog(AdTemplate adTemplate) {
        return !TextUtils.isEmpty(getDownloadConfirmUrl(adTemplate));
    }

    public static String getDownloadConfirmUrl(AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        return templateUrl(adInfo, adInfo == null ? null : adInfo.adMatrixInfo.adDataV2.downloadConfirmCardInfo);
    }

    public static boolean showEndCard(AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        return !TextUtils.isEmpty(templateUrl(adInfo, adInfo == null ? null : adInfo.adMatrixInfo.adDataV2.endCardInfo));
    }

    private static String templateUrl(AdInfo adInfo, AdMatrixInfo.BaseMatrixTemplate block) {
        if (adInfo == null || block == null || TextUtils.isEmpty(block.templateId)) {
            return "";
        }
        for (AdMatrixInfo.MatrixTemplate template : adInfo.adMatrixInfo.styles.templateList) {
            if (block.templateId.equals(template.templateId)) {
                return template.templateUrl == null ? "" : template.templateUrl;
            }
        }
        return "";
    }
}
