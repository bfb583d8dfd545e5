/*
 * Serializable holder for live reward settings. Instances are created through obtain and filled by
 * chained setters that each return the same object.
 */
package com.kwai.theater.component.api.liveAd;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;

public class LiveParam implements Serializable {
  /**
   * A fixed serialVersionUID keeps serialized instances compatible while the fields stay
   * unchanged.
   */
  private static final long serialVersionUID = 7726831547192439649L;
  public long rewardAmount;
  public long rewardTimeSecond;
  public int rewardType;

  public static LiveParam obtain() {
    // Any result other than the PatchProxyResult.class sentinel is returned in place of a new
    // instance.
    Object result = PatchProxy.apply(null, LiveParam.class, "1");
    if (result != PatchProxyResult.class) {
      return (LiveParam) result;
    }
    return new LiveParam();
  }

  public LiveParam setRewardType(int type) {
    rewardType = type;
    return this;
  }

  public LiveParam setRewardAmount(long amount) {
    rewardAmount = amount;
    return this;
  }

  public LiveParam setRewardTimeSecond(long timeSecond) {
    rewardTimeSecond = timeSecond;
    return this;
  }
}
