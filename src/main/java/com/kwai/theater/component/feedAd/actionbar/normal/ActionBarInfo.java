/*
 * Holds the data an ad action bar shows (type, two timings, colour, texts, icon and a download
 * helper) and builds it from one of three ad sources. The Kwai path reads timing, colour and texts
 * from AdInfo2Helper. The template path reads texts from AdInfoHelper and AdTemplateHelper. The
 * third-party path copies texts straight off ThirdAdInfo. The last two use the same fixed timings
 * and colour.
 */
package com.kwai.theater.component.feedAd.actionbar.normal;

import androidx.annotation.ColorInt;

import com.kwai.theater.component.base.ad.convert.download.AdDownloadHelper;
import com.kwai.theater.component.base.core.download.helper.ApkDownloadHelper;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.response.ad.ThirdAdInfo;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdInfo2Helper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.utility.StringUtils2;

public class ActionBarInfo {
    public int adType;
    public long showDelay;
    public long showDuration;
    @ColorInt
    public int color;
    /**
     * Set only by fromKwaiAdInfo; null for objects built by the other two factories.
     */
    public AdDownloadHelper downloadInfo;
    /**
     * Set only by fromAdTemplate, so at most one of the two download fields is non-null, and both
     * stay null for third-party ads.
     */
    public ApkDownloadHelper downloadHelper;
    public String buttonText;
    public String title;
    public String description;
    public String iconUrl;

    /**
     * Maps adType 0 to 2 and keeps any other value, so 0 becomes 2 and 3 stays 3. The colour
     * string from the ad info is parsed together with "#FE3666" as a second argument.
     */
    public static ActionBarInfo fromKwaiAdInfo(KwaiAdInfo adInfo) {
        ActionBarInfo info = new ActionBarInfo();
        info.adType = adInfo.adBaseInfo.adType == 0 ? 2 : adInfo.adBaseInfo.adType;
        info.showDelay = AdInfo2Helper.getActionbarColorChangeTime(adInfo);
        info.showDuration = AdInfo2Helper.getActionbarCardAppearTime(adInfo);
        info.color = StringUtils2.parseColor(AdInfo2Helper.getActionbarBgColor(adInfo), "#FE3666");
        info.downloadInfo = new AdDownloadHelper(adInfo);
        info.buttonText = AdInfo2Helper.getActionBarText(adInfo);
        info.title = AdInfo2Helper.getActionBarTitle(adInfo);
        info.description = AdInfo2Helper.getActionBarDesc(adInfo);
        info.iconUrl = AdInfo2Helper.getActionBarIconUrl(adInfo);
        return info;
    }

    /**
     * Reads the ThirdAdInfo through mDetailInfo.feedAd, so both must be non-null. Timings are
     * fixed at 4700 and 10000, and no download field is set.
     */
    public static ActionBarInfo fromThirdAdDetail(DetailInfo mDetailInfo) {
        ThirdAdInfo adInfo = mDetailInfo.feedAd.mThirdAdInfo;
        ActionBarInfo info = new ActionBarInfo();
        info.adType = adInfo.adType;
        info.showDelay = 4700L;
        info.showDuration = 10000L;
        info.color = StringUtils2.parseColor("FE3666", "#FE3666");
        info.buttonText = adInfo.buttonText;
        info.title = adInfo.title;
        info.description = adInfo.desc;
        info.iconUrl = adInfo.iconUrl;
        return info;
    }

    /**
     * adType is always 1 here. Texts and the icon come from the AdInfo resolved from the template,
     * except the title, which is read from the template itself.
     */
    public static ActionBarInfo fromAdTemplate(AdTemplate adTemplate) {
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        ActionBarInfo info = new ActionBarInfo();
        // The same "FE3666" string used by fromThirdAdDetail is parsed below, so both non-Kwai
        // paths always get the same colour.
        info.adType = 1;
        info.showDelay = 4700L;
        info.showDuration = 10000L;
        info.color = StringUtils2.parseColor("FE3666", "#FE3666");
        info.downloadHelper = new ApkDownloadHelper(adTemplate);
        info.buttonText = AdInfoHelper.getAdActionDesc(adInfo);
        info.title = AdTemplateHelper.getAdTitle(adTemplate);
        info.description = AdInfoHelper.getAdDescription(adInfo);
        info.iconUrl = AdInfoHelper.getIconUrl(adInfo);
        return info;
    }
}
