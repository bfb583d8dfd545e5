/*
 * Builds a display model for an ad's app details: a type, a text line, optional h5Data and titled
 * links. create takes the first matching source, checked in this order: a Kwai ad with a privacy
 * option, a template download ad, then a third-party download ad. If none matches, it returns
 * null. The template and third-party builders produce the same format: labelled fields for app
 * name, version, size and developer, joined with full-width semicolons. They also add links in the
 * fixed order 功能, 权限, 隐私, each added only when its URL is non-empty.
 */
package com.kwai.theater.component.feedAd.privacy;

import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoFields;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class PrivacyInfo {
    public static class PrivacyLink {
        public String url;
        public String title;

        public PrivacyLink(String url, String title) {
            this.url = url;
            this.title = title;
        }
    }

    /**
     * Set to 2 for Kwai ads and 1 for template ads; for third-party ads it is copied from the ad's
     * adType.
     */
    public int type;
    public String text;
    /**
     * Only fromKwaiAd fills this; the other builders leave it null.
     */
    public String h5Data;
    /**
     * Starts as an empty list, so the builders append to it directly and a result with no links
     * has an empty list, not null.
     */
    public List<PrivacyLink> links = new ArrayList<>();

    @Nullable
    public static PrivacyInfo create(DetailInfo info) {
        final KwaiAdInfo kwaiAdInfo = DetailInfoHelper.getKwaiAdInfo(info);
        final AdTemplate adTemplate = DetailInfoHelper.getAdTemplate(info);
        // The order of these checks decides the source when an item qualifies for more than one.
        if (DetailInfoHelper.isKwaiAd(info) && AdInfoHelper.hasAdPrivacyOption(kwaiAdInfo)) {
            return fromKwaiAd(kwaiAdInfo);
        }
        if (DetailInfoHelper.isTemplateAd(info) && AdTemplateHelper.isDownloadAd(adTemplate)) {
            return fromTemplate(adTemplate);
        }
        // create can still return null on this path, because fromThirdAd returns null when adExt
        // is empty.
        if (DetailInfoHelper.isThirdAd(info) && info.feedAd.mThirdAdInfo.isDownloadAd) {
            return fromThirdAd(info.feedAd.mThirdAdInfo);
        }
        return null;
    }

    /**
     * The links keep the order of adPrivacyOption.links, with linkText as the title and linkUrl as
     * the url. The text is copied as-is from appDisplayText.
     */
    public static PrivacyInfo fromKwaiAd(KwaiAdInfo kwaiAdInfo) {
        PrivacyInfo kwaiAdPrivacyInfo = new PrivacyInfo();
        kwaiAdPrivacyInfo.type = 2;
        kwaiAdPrivacyInfo.h5Data = kwaiAdInfo.adPrivacyOption.h5Data;
        kwaiAdPrivacyInfo.text = kwaiAdInfo.adPrivacyOption.appDisplayText;
        for (KwaiAdInfo.AdPrivacyItem tmp : kwaiAdInfo.adPrivacyOption.links) {
            kwaiAdPrivacyInfo.links.add(new PrivacyLink(
                    tmp.linkUrl,
                    tmp.linkText
            ));
        }
        return kwaiAdPrivacyInfo;
    }


    public static PrivacyInfo fromTemplate(AdTemplate template) {
        PrivacyInfo info = new PrivacyInfo();
        info.type = 1;
        AdInfo adInfo = AdTemplateHelper.getAdInfo(template);
        // A field is appended only when it is non-empty, and every field except developer ends
        // with "；". Example: name "A", empty version, size "10MB", no developer gives
        // "应用名：A；应用大小：10MB；", which keeps the trailing semicolon.
        StringBuilder sb = new StringBuilder();
        if( ! StringUtils.isEmpty(AdInfoFields.getAppName(adInfo))) {
            sb.append("应用名：");
            sb.append(AdInfoFields.getAppName(adInfo));
            sb.append("；");

        }
        if( ! StringUtils.isEmpty(AdInfoFields.getAppVersion(adInfo))) {
            sb.append("版本号：");
            sb.append(AdInfoFields.getAppVersion(adInfo));
            sb.append("；");
        }

        if( ! StringUtils.isEmpty(AdInfoFields.getAppSize(adInfo))) {
            sb.append("应用大小：");
            sb.append(AdInfoFields.getAppSize(adInfo));
            sb.append("；");
        }

        if( ! StringUtils.isEmpty(AdInfoFields.getAppDeveloper(adInfo))) {
            sb.append("开发者：");
            sb.append(AdInfoFields.getAppDeveloper(adInfo));
        }
        info.text = sb.toString();

        // A link is added only when its URL is non-empty, so a template ad can end up with zero to
        // three links.
        if( ! StringUtils.isEmpty(AdInfoFields.getAppIntroductionUrl(adInfo))) {
            info.links.add(new PrivacyLink(AdInfoFields.getAppIntroductionUrl(adInfo), "功能"));
        }

        if( ! StringUtils.isEmpty(AdInfoFields.getAppPermissionUrl(adInfo))) {
            info.links.add(new PrivacyLink(AdInfoFields.getAppPermissionUrl(adInfo), "权限"));
        }

        if( ! StringUtils.isEmpty(AdInfoFields.getAppPrivacyUrl(adInfo))) {
            info.links.add(new PrivacyLink(AdInfoFields.getAppPrivacyUrl(adInfo), "隐私"));
        }

        return info;
    }

    public static PrivacyInfo fromThirdAd(ThirdAdInfo thirdAdInfo) {
        if (thirdAdInfo.adExt.isEmpty()) {
            // 第三方数据为空
            return null;
        }
        PrivacyInfo info = new PrivacyInfo();
        // The type comes from the third-party data, unlike the fixed 1 and 2 used by the other
        // builders.
        info.type = thirdAdInfo.adType;
        StringBuilder sb = new StringBuilder();
        // A missing or null adExt value is skipped inside appendField, so a missing key needs no
        // separate check here.
        appendField(sb, "应用名：", thirdAdInfo.adExt.get("appName"), "；");
        appendField(sb, "版本号：", thirdAdInfo.adExt.get("appVersion"), "；");
        appendField(sb, "应用大小：", thirdAdInfo.adExt.get("appSize"), "；");
        appendField(sb, "开发者：", thirdAdInfo.adExt.get("appDeveloper"), "");
        info.text = sb.toString();

        addLink(info.links, "功能", thirdAdInfo.adExt.get("appIntroductionUrl"));
        addLink(info.links, "权限", thirdAdInfo.adExt.get("appPermissionUrl"));
        addLink(info.links, "隐私", thirdAdInfo.adExt.get("appPrivacyUrl"));
        return info;
    }

    /**
     * The null check comes before String.valueOf because String.valueOf(null) would give the text
     * "null" and produce a bogus link. A non-String url is stored in its string form.
     */
    public static void addLink(List<PrivacyLink> links, String title, Object url) {
        if (url != null && ! StringUtils.isEmpty(String.valueOf(url))) {
            links.add(new PrivacyLink(String.valueOf(url), title));
        }
    }

    /**
     * The value is appended through StringBuilder.append(Object), which uses the same string form
     * that was tested for emptiness.
     */
    public static void appendField(StringBuilder sb, String title, Object value, String suffix) {
        if (value != null && ! StringUtils.isEmpty(String.valueOf(value))) {
            sb.append(title).append(value).append(suffix);
        }
    }
}
