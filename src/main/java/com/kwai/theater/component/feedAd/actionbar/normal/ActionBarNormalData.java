/*
 * A plain holder for the texts, icon URL, timings, highlight color, ad type and download helper
 * that the normal action bar cards read. One of three factories fills it, one per ad source. A
 * Kwai ad takes every value from its ad info. A third-party ad copies its texts and uses fixed
 * timings and color. A union ad reads its texts from an AdTemplate and gets its own download
 * helper. At most one of the two helper fields is set, and for third-party ads neither is, so
 * readers check each for null.
 */
package com.kwai.theater.component.feedAd.actionbar.normal;

import androidx.annotation.ColorInt;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.download.helper.ApkDownloadHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.utility.StringUtil;

public class ActionBarNormalData {
    public String actionBarDesc;
    public String actionBarIconUrl;
    public String actionBarText;
    public String actionBarTitle;
    /**
     * Delay in ms before the big card appears; AdBigActionBar posts its show task after this delay
     * and skips showing when it is zero or less.
     */
    public long bigCardAppearTime;
    /**
     * Timing of the small card's background change; the third-party and union factories fix it at
     * 4700.
     */
    public long smallCardBgChangeAppearTime;
    /**
     * Highlight color as a packed ARGB int, produced by getSafeColor in every factory.
     */
    @ColorInt
    public int smallCardHighLightColor;
    /**
     * Ad type: the Kwai factory maps a source value of 0 to 2, the union factory always stores 1,
     * and the third-party one copies the source value.
     */
    public int adType = 0;
    /**
     * Download helper for Kwai ads; null for the other sources.
     */
    public AdDownloadHelper adDownloadHelper = null;
    /**
     * Download helper for union ads, built from the AdTemplate; null for the other sources.
     */
    public ApkDownloadHelper unionAdDownloadHelper = null;

    public static ActionBarNormalData createFromKwaiAd(KwaiAdInfo kwaiAdInfo) {
        // PatchProxy returns its own result, or PatchProxyResult.class to let the factory run
        // normally.
        Object result = PatchProxy.applyOneRefs(kwaiAdInfo, null, ActionBarNormalData.class, "1");
        if (result != PatchProxyResult.class) {
            return (ActionBarNormalData) result;
        }
        ActionBarNormalData actionBarNormalData = new ActionBarNormalData();
        // A source type of 0 is stored as 2, and any other value is kept; e.g. 0 becomes 2 while 1
        // stays 1.
        int adType = kwaiAdInfo.adBaseInfo.adType;
        if (adType == 0) {
            adType = 2;
        }
        actionBarNormalData.adType = adType;
        actionBarNormalData.smallCardBgChangeAppearTime = AdInfo2Helper.getActionbarColorChangeTime(kwaiAdInfo);
        actionBarNormalData.bigCardAppearTime = AdInfo2Helper.getActionbarCardAppearTime(kwaiAdInfo);
        // Uses the ad's background color, with #FE3666 as the fallback given to getSafeColor.
        actionBarNormalData.smallCardHighLightColor = StringUtil.getSafeColor(AdInfo2Helper.getActionbarBgColor(kwaiAdInfo), "#FE3666");
        // Each Kwai-ad data object gets its own download helper; AdBigActionBar adds and removes
        // its progress listener on it.
        actionBarNormalData.adDownloadHelper = new AdDownloadHelper(kwaiAdInfo);
        actionBarNormalData.actionBarText = AdInfo2Helper.getActionBarText(kwaiAdInfo);
        actionBarNormalData.actionBarTitle = AdInfo2Helper.getActionBarTitle(kwaiAdInfo);
        actionBarNormalData.actionBarDesc = AdInfo2Helper.getActionBarDesc(kwaiAdInfo);
        actionBarNormalData.actionBarIconUrl = AdInfo2Helper.getActionBarIconUrl(kwaiAdInfo);
        return actionBarNormalData;
    }

    public static ActionBarNormalData createFromThirdAd(DetailInfo detailInfo) {
        Object result = PatchProxy.applyOneRefs(detailInfo, null, ActionBarNormalData.class, "3");
        if (result != PatchProxyResult.class) {
            return (ActionBarNormalData) result;
        }
        // Reads detailInfo.feedAd and its third-party info without a null check; this source sets
        // no download helper.
        ThirdAdInfo thirdAdInfo = detailInfo.feedAd.mThirdAdInfo;
        ActionBarNormalData actionBarNormalData = new ActionBarNormalData();
        actionBarNormalData.adType = thirdAdInfo.adType;
        // Fixed timings take the place of the per-ad values that createFromKwaiAd reads.
        actionBarNormalData.smallCardBgChangeAppearTime = 4700L;
        actionBarNormalData.bigCardAppearTime = 10000L;
        actionBarNormalData.smallCardHighLightColor = StringUtil.getSafeColor("FE3666", "#FE3666");
        actionBarNormalData.actionBarText = thirdAdInfo.buttonText;
        actionBarNormalData.actionBarTitle = thirdAdInfo.title;
        actionBarNormalData.actionBarDesc = thirdAdInfo.desc;
        actionBarNormalData.actionBarIconUrl = thirdAdInfo.iconUrl;
        return actionBarNormalData;
    }

    public static ActionBarNormalData createFromUnionAd(AdTemplate adTemplate) {
        Object result = PatchProxy.applyOneRefs(adTemplate, null, ActionBarNormalData.class, "2");
        if (result != PatchProxyResult.class) {
            return (ActionBarNormalData) result;
        }
        // The ad info inside the template supplies the button text, description and icon, while
        // the title comes from the template itself.
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        ActionBarNormalData actionBarNormalData = new ActionBarNormalData();
        actionBarNormalData.adType = 1;
        actionBarNormalData.smallCardBgChangeAppearTime = 4700L;
        actionBarNormalData.bigCardAppearTime = 10000L;
        actionBarNormalData.smallCardHighLightColor = StringUtil.getSafeColor("FE3666", "#FE3666");
        actionBarNormalData.unionAdDownloadHelper = new ApkDownloadHelper(adTemplate);
        actionBarNormalData.actionBarText = AdInfoHelper.getAdActionDesc(adInfo);
        actionBarNormalData.actionBarTitle = AdTemplateHelper.getAdTitle(adTemplate);
        actionBarNormalData.actionBarDesc = AdInfoHelper.getAdDescription(adInfo);
        actionBarNormalData.actionBarIconUrl = AdInfoHelper.getIconUrl(adInfo);
        return actionBarNormalData;
    }
}
