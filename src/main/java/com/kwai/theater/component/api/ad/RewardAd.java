/*
 * Describes one loaded reward ad: identifiers and price for reading, a hook for its event
 * listener, a fragment that displays it, and a way to report bidding prices.
 */
package com.kwai.theater.component.api.ad;

import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TubeRewardInfo;

public interface RewardAd {
  int getAdType();

  long getCreativeId();

  long getLlsid();

  long getPhotoId();

  long getECPM();

  void setRewardAdInteractionListener(
      RewardAdInteractionListener rewardAdInteractionListener);

  BaseKSFragment getFragment(TubeRewardInfo tubeRewardInfo);

  /**
   * Takes both the winning and the losing eCPM of a bid.
   */
  void setBidEcpm(long winEcpm, long loseEcpm);
}
