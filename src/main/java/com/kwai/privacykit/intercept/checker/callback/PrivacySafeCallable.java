package com.kwai.privacykit.intercept.checker.callback;

/**
 * 通过该接口{@link #call}不可抛出受检异常
 */
public interface PrivacySafeCallable<T> {
  /**
   * 处理方法
   */
  T call();
}
