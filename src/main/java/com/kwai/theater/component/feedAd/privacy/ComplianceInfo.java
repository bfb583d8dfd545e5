/*
 * Builds the compliance details for a downloadable-app ad from a detail entry: display text,
 * titled links, optional H5 data and a type code. fromDetail tries three sources in order. These
 * are ad info that carries a privacy option, a template ad that is an app download, and a
 * third-party ad marked as a download. The first match wins, and it returns null when none
 * matches. The third-party and template builders write "label：value；" segments and add up to three
 * links in the fixed order 功能, 权限, 隐私, skipping empty values. The type is 2 for ad info, 1 for
 * templates, and the third party's own adType otherwise.
 */
package com.kwai.theater.component.feedAd.privacy;

import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper2;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class ComplianceInfo {

    /**
     * Never null and starts empty, so callers can iterate it even when no link was added.
     */
    public List<ComplianceLink> links = new ArrayList<>();

    public String text;

    public String h5Data;

    public int type;

    public static class ComplianceLink {

        public ComplianceLink(String url, String title) {
            this.url = url;
            this.title = title;
        }

        public String url;

        public String title;
    }

    /**
     * The value goes through String.valueOf; a null value is skipped, like an empty one.
     */
    public static void appendField(StringBuilder builder, String name, Object value, String end) {
        // Example: name "版本号：", value 3 and end "；" append "版本号：3；"; an empty string appends
        // nothing.
        if (value != null && !StringUtils.isEmpty(String.valueOf(value))) {
            builder.append(name);
            builder.append(value);
            builder.append(end);
        }
    }

    /**
     * Same null handling as appendField: a missing URL is skipped.
     */
    public static void addLink(List<ComplianceLink> links, String title, Object value) {
        if (value != null && !StringUtils.isEmpty(String.valueOf(value))) {
            links.add(new ComplianceLink(String.valueOf(value), title));
        }
    }

    /**
     * 优先级：快手广告信息，广告模板，第三方下载广告
     */
    @Nullable
    public static ComplianceInfo fromDetail(DetailInfo detailInfo) {
        KwaiAdInfo kwaiAdInfo = DetailInfoHelper.getKwaiAdInfo(detailInfo);
        AdTemplate adTemplate = DetailInfoHelper.getAdTemplate(detailInfo);
        // This source wins even when template or third-party data is also present.
        if (DetailInfoHelper.isKwaiAd(detailInfo) && AdInfoHelper.hasPrivacyOption(kwaiAdInfo)) {
            return fromKwaiAdInfo(kwaiAdInfo);
        }

        if (DetailInfoHelper.isTemplateAd(detailInfo) && AdTemplateHelper.isAppDownload(
                adTemplate)) {
            return fromAdTemplate(adTemplate);
        }

        if (DetailInfoHelper.isThirdPartyAd(detailInfo)) {
            ThirdAdInfo thirdAdInfo =
                    detailInfo.feedAd.mThirdAdInfo;
            // Third-party ads that are not download ads fall through to null.
            if (thirdAdInfo.isDownloadAd) {
                return fromThirdAdInfo(thirdAdInfo);
            }
        }

        // Also the result for any ad with no matching source; the method is marked Nullable.
        return null;
    }

    public static ComplianceInfo fromKwaiAdInfo(KwaiAdInfo adInfo) {
        ComplianceInfo info = new ComplianceInfo();
        info.type = 2;
        // Text and H5 data are copied as-is, and the links keep the order of the privacy option's
        // list.
        info.h5Data = adInfo.adPrivacyOption.h5Data;
        info.text = adInfo.adPrivacyOption.appDisplayText;
        for (KwaiAdInfo.AdPrivacyItem privacyItem : adInfo.adPrivacyOption.links) {
            info.links.add(new ComplianceLink(privacyItem.linkUrl, privacyItem.linkText));
        }
        return info;
    }

    public static ComplianceInfo fromThirdAdInfo(ThirdAdInfo thirdAdInfo) {
        // An empty adExt yields null, so fromDetail can return null even for a third-party
        // download ad.
        if (thirdAdInfo.adExt.isEmpty()) {
            return null;
        }

        ComplianceInfo info = new ComplianceInfo();
        info.type = thirdAdInfo.adType;

        StringBuilder builder = new StringBuilder();
        appendField(builder, "应用名：", thirdAdInfo.adExt.get("appName"), "；");
        appendField(builder, "版本号：", thirdAdInfo.adExt.get("appVersion"), "；");
        appendField(builder, "应用大小：", thirdAdInfo.adExt.get("appSize"), "；");
        // Only the developer segment has no separator. If it is missing, the text ends with "；":
        // appName "A" and appSize "5M" alone give "应用名：A；应用大小：5M；".
        appendField(builder, "开发者：", thirdAdInfo.adExt.get("appDeveloper"), "");
        info.text = builder.toString();

        // The same label order is used in fromAdTemplate, so both sources list links alike.
        addLink(info.links, "功能", thirdAdInfo.adExt.get("appIntroductionUrl"));
        addLink(info.links, "权限", thirdAdInfo.adExt.get("appPermissionUrl"));
        addLink(info.links, "隐私", thirdAdInfo.adExt.get("appPrivacyUrl"));

        return info;
    }

    public static ComplianceInfo fromAdTemplate(AdTemplate adTemplate) {
        ComplianceInfo info = new ComplianceInfo();
        info.type = 1;

        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        StringBuilder builder = new StringBuilder();
        // Same format as fromThirdAdInfo, but each value is read through AdInfoHelper2, once to
        // test it and once to append it.
        if (!StringUtils.isEmpty(AdInfoHelper2.getAppName(adInfo))) {
            builder.append("应用名：");
            builder.append(AdInfoHelper2.getAppName(adInfo));
            builder.append("；");
        }

        if (!StringUtils.isEmpty(AdInfoHelper2.getAppVersion(adInfo))) {
            builder.append("版本号：");
            builder.append(AdInfoHelper2.getAppVersion(adInfo));
            builder.append("；");
        }
        if (!StringUtils.isEmpty(AdInfoHelper2.getAppSize(adInfo))) {
            builder.append("应用大小：");
            builder.append(AdInfoHelper2.getAppSize(adInfo));
            builder.append("；");
        }
        if (!StringUtils.isEmpty(AdInfoHelper2.getAppDeveloper(adInfo))) {
            builder.append("开发者：");
            builder.append(AdInfoHelper2.getAppDeveloper(adInfo));
        }
        info.text = builder.toString();

        // Links are added only for non-empty URLs, in the order 功能, 权限, 隐私.
        if (!StringUtils.isEmpty(AdInfoHelper2.getIntroductionUrl(adInfo))) {
            info.links.add(new ComplianceLink(AdInfoHelper2.getIntroductionUrl(adInfo), "功能"));
        }
        if (!StringUtils.isEmpty(AdInfoHelper2.getPermissionUrl(adInfo))) {
            info.links.add(new ComplianceLink(AdInfoHelper2.getPermissionUrl(adInfo), "权限"));
        }
        if (!StringUtils.isEmpty(AdInfoHelper2.getPrivacyUrl(adInfo))) {
            info.links.add(new ComplianceLink(AdInfoHelper2.getPrivacyUrl(adInfo), "隐私"));
        }
        return info;
    }
}
