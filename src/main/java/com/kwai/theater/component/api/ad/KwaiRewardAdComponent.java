package com.kwai.theater.component.api.ad;

import com.kwai.theater.framework.core.components.Components;
import com.kwai.theater.framework.core.response.ad.AdInfo2;

/**
 * Entry for Kwai reward video ads; check enableNewKwai before loading.
 */
public interface KwaiRewardAdComponent extends Components {
  boolean enableNewKwai(AdInfo2 adInfo2);

  /**
   * Results arrive through the listener on the main thread.
   */
  void loadKwaiRewardVideoAd(
      long kwaiAdId, String rewardExtra, RewardAdRequestListener rewardAdRequestListener);
}
