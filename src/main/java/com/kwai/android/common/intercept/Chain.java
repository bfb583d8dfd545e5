package com.kwai.android.common.intercept;

/**
 * One step of the push SDK's interceptor chains: an interceptor does its part and calls
 * {@link #proceed} to hand the message on to the next one (the last step shows or opens it).
 */
public interface Chain {
  void proceed();
}
