/*
 * Supplies the guarded operation and the exception type E it may throw.
 */
package com.kwai.privacykit.intercept.checker.callback;

public interface PrivacyCallable<T, E extends Throwable> {
  /**
   * 处理方法
   */
  T call() throws E;
}
