package com.kwai.middleware.azeroth.configs;

/**
 * What the host hands to {@code Azeroth.get().init}: the common parameters of every request.
 */
public interface InitParams {
  InitCommonParams getCommonParams();
}
