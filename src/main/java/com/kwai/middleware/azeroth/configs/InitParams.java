package com.kwai.middleware.azeroth.configs;

/**
 * What the host hands to {@code Azeroth.get().init}: the common parameters of every request, and
 * the host's own request parameters (its login cookies).
 */
public interface InitParams {
  InitCommonParams getCommonParams();

  InitApiRequesterParams getApiRequesterParams();
}
