package com.kwai.android.common.intercept;

/**
 * The default body of {@link Interceptor#supportProcess}, for interceptors that hand their answer
 * on to it (the host's click interceptor does).
 */
public final class a_2 {
  private a_2() {
  }

  public static int a(Interceptor<?> interceptor) {
    return Interceptor.PROCESS_ANY;
  }
}
