package com.kwai.android.common.intercept;

/**
 * Something the host puts into one of the push SDK's chains ({@code KwaiPush.addClickInterceptor},
 * {@code addProcessInterceptor}); it must call {@code chain.proceed()} to let the message go on.
 */
public interface Interceptor<T extends Chain> {
  /** {@link #supportProcess} value: the interceptor runs in whichever process handles the message. */
  int PROCESS_ANY = 0;

  void intercept(T chain);

  default int supportProcess() {
    return PROCESS_ANY;
  }
}
