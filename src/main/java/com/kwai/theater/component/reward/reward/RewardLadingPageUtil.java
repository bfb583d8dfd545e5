/*
 * Opens the download landing page for a reward ad, at most once per ad template. It skips in three
 * cases: a playable ad whose web view has already loaded, an ad with the e-commerce reward config
 * enabled, or a template whose app-store detail view is open. Otherwise it launches only for
 * download-interaction ads that have the landing-page reward flag set.
 */
package com.kwai.theater.component.reward.reward;

import android.content.Context;

import com.kwai.theater.component.base.core.offline.page.DownloadLandPageActivity;
import com.kwai.theater.component.base.core.playable.PlayableViewHelper;
import com.kwai.theater.component.reward.reward.config.AdRewardConfigManager;
import com.kwai.theater.framework.core.response.helper.AdInfoHelper;
import com.kwai.theater.framework.core.response.helper.AdTemplateHelper;
import com.kwai.theater.framework.core.response.model.AdInfo;
import com.kwai.theater.framework.core.response.model.AdTemplate;

public class RewardLadingPageUtil {
    public static void tryLaunchAdWebViewActivity(RewardCallerContext rewardCallerContext) {
        AdTemplate adTemplate = rewardCallerContext.mAdTemplate;
        Context context = rewardCallerContext.mContext;
        AdInfo adInfo = AdTemplateHelper.getAdInfo(adTemplate);
        if (AdInfoHelper.isRewardPlayable(adInfo)) {
            PlayableViewHelper playableViewHelper = rewardCallerContext.mPlayableViewHelper;
            if (playableViewHelper != null && playableViewHelper.isWebViewLoadSuccess()) {
                return;
            }
        }
        if (AdRewardConfigManager.isEcAdEnable(adInfo)) {
            return;
        }
        if (adTemplate.mXiaomiAppStoreDetailViewOpen) {
            return;
        }
        // The template flag is set before launching, so a later call for the same template fails
        // this check and does not open a second page.
        if (AdInfoHelper.isDownloadInteraction(adInfo) && AdInfoHelper.showLandingPageAdReward(adInfo) && !adTemplate.hasEnterAdWebViewLandPageActivity) {
            rewardCallerContext.mAdTemplate.hasEnterAdWebViewLandPageActivity = true;
            DownloadLandPageActivity.launch(context, adTemplate, true);
        }
    }
}
