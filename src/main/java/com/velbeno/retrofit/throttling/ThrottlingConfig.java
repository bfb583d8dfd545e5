/*
 * Records one throttling rule. mPolicyExpireMs turns a duration into an absolute wall-clock
 * deadline: created at 1,000,000 with 5000, it holds 1,005,000. mNextRequestSleepMs is the delay
 * to apply.
 */
package com.velbeno.retrofit.throttling;

import com.kwai.robust.PatchProxy;

public class ThrottlingConfig {
  public long mPolicyExpireMs;
  public long mNextRequestSleepMs;

  public ThrottlingConfig(long policyExpireMs, long nextRequestSleepMs) {
    if (PatchProxy.applyVoidLongLong(ThrottlingConfig.class, "1", this, policyExpireMs, nextRequestSleepMs)) {
      return;
    }
    mPolicyExpireMs = System.currentTimeMillis() + policyExpireMs;
    mNextRequestSleepMs = nextRequestSleepMs;
  }

}
