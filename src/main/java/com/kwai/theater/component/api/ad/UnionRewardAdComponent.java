/*
 * Declares a component that shows a reward video for the given reward info and reports through
 * TubeRewardCallback. It also wraps a KwaiAdInfo as a RewardAd and lets callers signal reward
 * verification.
 */
package com.kwai.theater.component.api.ad;

import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.model.TubeRewardInfo;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.reward.TubeRewardCallback;

public interface UnionRewardAdComponent extends Components {

  void showRewardVideoAd(TubeRewardCallback tubeRewardCallback, TubeRewardInfo tubeRewardInfo);

  /**
   * Produces the RewardAd form that RewardAdRequestListener delivers.
   */
  RewardAd createRewardAd(KwaiAdInfo adInfo2);

  void notifyRewardVerify();
}
