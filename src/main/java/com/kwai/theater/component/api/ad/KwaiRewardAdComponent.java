/*
 * Declares a component that checks whether an ad info may use the newer Kwai path and loads Kwai
 * reward video ads, reporting through a RewardAdRequestListener.
 */
package com.kwai.theater.component.api.ad;

import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;

public interface KwaiRewardAdComponent extends Components {
  boolean enableNewKwai(KwaiAdInfo adInfo2);

  void loadKwaiRewardVideoAd(
      long kwaiAdId, String rewardExtra, RewardAdRequestListener rewardAdRequestListener);
}
