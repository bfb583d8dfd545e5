/*
 * Reward settings for a live entry: amount, type, time, style, unlock count and ad-free length,
 * readable through ILiveRewardInfo. isValid decides whether the settings are usable, based on
 * rewardStyle.
 */
package com.kwai.theater.component.model.response.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.kmp.sdk.models.ILiveRewardInfo;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.json.BaseJsonParse;

import java.io.Serializable;

@KsJson
public class LiveRewardInfo extends BaseJsonParse implements Serializable, ILiveRewardInfo {
  private static final long serialVersionUID = 5831221013164948610L;
  public long rewardAmount;
  public int rewardType;
  public long rewardTimeSecond;
  public int rewardStyle;
  public int unlockCount;
  public int adFreeLength;

  public LiveRewardInfo() {
    if (PatchProxy.applyVoid(this, LiveRewardInfo.class, "1")) {
      return;
    }
    // rewardType is 0 unless parsing sets it. No setter for it exists here.
    rewardType = 0;
  }

  @Override
  public int getAdFreeLength() {
    return adFreeLength;
  }

  @Override
  public long getRewardAmount() {
    return rewardAmount;
  }

  @Override
  public int getRewardStyle() {
    return rewardStyle;
  }

  @Override
  public long getRewardTimeSecond() {
    return rewardTimeSecond;
  }

  @Override
  public int getRewardType() {
    return rewardType;
  }

  @Override
  public int getUnlockCount() {
    return unlockCount;
  }

  /**
   * A positive rewardTimeSecond is always needed. Style 1 also needs unlockCount > 0, and styles 2
   * and 3 also need adFreeLength > 0. For example, style 2 with time 30 and adFreeLength 0 gives
   * false, while style 0 with time 30 gives true.
   */
  public boolean isValid() {
    int i = rewardStyle;
    if (i == 1) {
      return rewardTimeSecond > 0 && unlockCount > 0;
    } else if (i == 2) {
      return rewardTimeSecond > 0 && adFreeLength > 0;
    } else if (i == 3) {
      return rewardTimeSecond > 0 && adFreeLength > 0;
    } else {
      return rewardTimeSecond > 0;
    }
  }
}
