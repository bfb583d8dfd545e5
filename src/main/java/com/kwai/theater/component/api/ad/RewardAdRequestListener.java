/*
 * Receives the outcome of a reward ad request on the main thread: either an error code with a
 * message, or a list of ads that may be null.
 */
package com.kwai.theater.component.api.ad;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;

import java.util.List;

public interface RewardAdRequestListener {

  @MainThread
  void onError(int errorCode, String msg);

  @MainThread
  void onRewardVideoResult(@Nullable List<RewardAd> rewardAdList);
}
