package com.kwai.middleware.azeroth.configs;

/**
 * The host's part of the requests that the middleware builds: the parameters it adds. The host
 * implements it and hands it in through {@link InitParams}.
 */
public interface InitApiRequesterParams {
  InitApiParams getApiParams();
}
