/*
 * Holds what the compliance line shows: a display text, an ad-type code, optional H5 data and an
 * ordered list of label/URL links. The DetailInfo factory checks Kwai feed ads, then union feed
 * ads, then third-party union ads, taking each only when it is a download ad, and returns null
 * otherwise. The union and third-party builders assemble "label：value；" pairs for app name,
 * version, size and developer, adding function, permission and privacy links when their URLs are
 * non-empty. The Kwai builder copies text and links from the ad's privacy option.
 */
package com.kwai.theater.component.feedAd.privacy;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.utility.TextUtils;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

public class PrivacyData {
    public String kwaiH5Data;
    /**
     * 2 for Kwai ads, 1 for union ads, or the third-party ad's own type; the compliance view
     * enables its privacy flag only for 2.
     */
    public int adType;
    public String displayText;
    /**
     * Created empty by the constructor; its order is the order in which links are displayed.
     */
    public List<PrivacyItem> privacyItemList;

    public PrivacyData() {
        if (PatchProxy.applyVoid(this, PrivacyData.class, "1")) {
            return;
        }
        this.privacyItemList = new ArrayList<>();
    }

    public static class PrivacyItem {
        public String linkUrl;
        public String linkText;

        public PrivacyItem(String linkUrl, String linkText) {
            if (PatchProxy.applyVoidTwoRefs(linkUrl, linkText, this, PrivacyItem.class, "1")) {
                return;
            }
            this.linkUrl = linkUrl;
            this.linkText = linkText;
        }
    }

    @Nullable
    public static PrivacyData createFromKwaiAd(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, PrivacyData.class, "2");
        // PatchProxyResult.class is the value meaning not handled; any other result replaces the
        // whole method.
        if (result != PatchProxyResult.class) {
            return (PrivacyData) result;
        }
        KwaiAdInfo adInfo2 = DetailInfoHelper.getAdInfo2(detailInfo);
        AdTemplate unionAd = DetailInfoHelper.getUnionAd(detailInfo);
        // When a detail matches several checks, the first matching download ad wins.
        if (DetailInfoHelper.isKwaiFeedAd(detailInfo) && AdInfo2Helper.isDownloadApp(adInfo2)) {
            return createFromKwaiAd(adInfo2);
        }
        if (DetailInfoHelper.isUnionFeedAd(detailInfo) && AdTemplateHelper.isDownloadApp(unionAd)) {
            return createFromUnionAd(unionAd);
        }
        // Third-party ads need both the type check and isDownloadAd; otherwise null is returned
        // and no line is shown.
        if (!DetailInfoHelper.isThirdUnionAd(detailInfo) || !detailInfo.feedAd.mThirdAdInfo.isDownloadAd) {
            return null;
        }
        return createFromThirdUnionAd(detailInfo.feedAd.mThirdAdInfo);
    }

    public static PrivacyData createFromKwaiAd(KwaiAdInfo kwaiAdInfo) {
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, PrivacyData.class, "3");
        if (result != PatchProxyResult.class) {
            return (PrivacyData) result;
        }
        PrivacyData privacyData = new PrivacyData();
        privacyData.adType = 2;
        KwaiAdInfo.AdPrivacyOption adPrivacyOption = kwaiAdInfo.adPrivacyOption;
        privacyData.kwaiH5Data = adPrivacyOption.h5Data;
        privacyData.displayText = adPrivacyOption.appDisplayText;
        // Links are copied in the order given; an empty list leaves only the display text.
        for (KwaiAdInfo.AdPrivacyItem adPrivacyItem : adPrivacyOption.links) {
            privacyData.privacyItemList.add(new PrivacyItem(adPrivacyItem.linkUrl, adPrivacyItem.linkText));
        }
        return privacyData;
    }

    public static PrivacyData createFromThirdUnionAd(ThirdAdInfo thirdAdInfo) {
        Object result = PatchProxy.applyOneRefs(thirdAdInfo, null, PrivacyData.class, "5");
        if (result != PatchProxyResult.class) {
            return (PrivacyData) result;
        } else if (thirdAdInfo.adExt.isEmpty()) {
            return null;
        } else {
            PrivacyData privacyData = new PrivacyData();
            privacyData.adType = thirdAdInfo.adType;
            StringBuilder sb = new StringBuilder();
            // With appName "Foo", appVersion "1.0" and no size or developer, displayText becomes
            // "应用名：Foo；版本号：1.0；". The developer entry has an empty suffix, so a complete line ends
            // without a separator.
            appendIfNotEmpty(sb, "应用名：", thirdAdInfo.adExt.get("appName"), "；");
            appendIfNotEmpty(sb, "版本号：", thirdAdInfo.adExt.get("appVersion"), "；");
            appendIfNotEmpty(sb, "应用大小：", thirdAdInfo.adExt.get("appSize"), "；");
            appendIfNotEmpty(sb, "开发者：", thirdAdInfo.adExt.get("appDeveloper"), "");
            privacyData.displayText = sb.toString();
            // The labels 功能, 权限 and 隐私 become the link text; missing URLs are skipped, so the list
            // holds zero to three items in this order.
            addPrivacyItemIfNotEmpty(privacyData.privacyItemList, "功能", thirdAdInfo.adExt.get("appIntroductionUrl"));
            addPrivacyItemIfNotEmpty(privacyData.privacyItemList, "权限", thirdAdInfo.adExt.get("appPermissionUrl"));
            addPrivacyItemIfNotEmpty(privacyData.privacyItemList, "隐私", thirdAdInfo.adExt.get("appPrivacyUrl"));
            return privacyData;
        }
    }

    private static void appendIfNotEmpty(StringBuilder sb, String label, Object value, String suffix) {
        if (PatchProxy.applyVoidFourRefs(sb, label, value, suffix, null, PrivacyData.class, "6")) {
            return;
        }
        // String.valueOf accepts any value type, such as numbers; null values and empty text are
        // skipped.
        if (value != null && !TextUtils.isEmpty(String.valueOf(value))) {
            sb.append(label);
            sb.append(value);
            sb.append(suffix);
        }
    }

    private static void addPrivacyItemIfNotEmpty(List<PrivacyItem> list, String linkText, Object linkUrl) {
        if (PatchProxy.applyVoidThreeRefs(list, linkText, linkUrl, null, PrivacyData.class, "7")) {
            return;
        }
        if (linkUrl != null && !TextUtils.isEmpty(String.valueOf(linkUrl))) {
            // The URL is stored in its string form.
            list.add(new PrivacyItem(String.valueOf(linkUrl), linkText));
        }
    }

    public static PrivacyData createFromUnionAd(AdTemplate adTemplate) {
        Object result = PatchProxy.applyOneRefs(adTemplate, null, PrivacyData.class, "4");
        if (result != PatchProxyResult.class) {
            return (PrivacyData) result;
        }
        PrivacyData privacyData = new PrivacyData();
        // Union ads use type 1, so the compliance view does not set its privacy flag for them.
        privacyData.adType = 1;
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        StringBuilder sb = new StringBuilder();
        // Same layout as the third-party builder, but the values come from AdInfoHelper, with each
        // getter called once to test and once to append.
        if (!TextUtils.isEmpty(AdInfoHelper.getAppName(adInfo))) {
            sb.append("应用名：");
            sb.append(AdInfoHelper.getAppName(adInfo));
            sb.append("；");
        }
        if (!TextUtils.isEmpty(AdInfoHelper.getAppVersion(adInfo))) {
            sb.append("版本号：");
            sb.append(AdInfoHelper.getAppVersion(adInfo));
            sb.append("；");
        }
        if (!TextUtils.isEmpty(AdInfoHelper.getPackageSizeM(adInfo))) {
            sb.append("应用大小：");
            sb.append(AdInfoHelper.getPackageSizeM(adInfo));
            sb.append("；");
        }
        if (!TextUtils.isEmpty(AdInfoHelper.getDeveloper(adInfo))) {
            sb.append("开发者：");
            // No suffix after the developer, matching the third-party builder.
            sb.append(AdInfoHelper.getDeveloper(adInfo));
        }
        privacyData.displayText = sb.toString();
        if (!TextUtils.isEmpty(AdInfoHelper.getIntroductionUrl(adInfo))) {
            // Links follow the same function, permission, privacy order as the third-party
            // builder.
            privacyData.privacyItemList.add(new PrivacyItem(AdInfoHelper.getIntroductionUrl(adInfo), "功能"));
        }
        if (!TextUtils.isEmpty(AdInfoHelper.getPermissionUrl(adInfo))) {
            privacyData.privacyItemList.add(new PrivacyItem(AdInfoHelper.getPermissionUrl(adInfo), "权限"));
        }
        if (!TextUtils.isEmpty(AdInfoHelper.getPrivacyUrl(adInfo))) {
            privacyData.privacyItemList.add(new PrivacyItem(AdInfoHelper.getPrivacyUrl(adInfo), "隐私"));
        }
        return privacyData;
    }
}
