package com.kwai.middleware.azeroth.utils;

/**
 * The answer of an asynchronous middleware call: its result, or the failure (ignored unless the
 * caller wants it).
 */
public interface Callback<T> {
  void onSuccess(T result);

  default void onFailure(Throwable throwable) {
  }
}
