package com.kwai.middleware.azeroth.configs;

import java.util.Map;

/**
 * The host's part of each API request that the middleware builds: the parameters it adds, and its
 * privacy rule for a path's URL parameters. The host implements it and hands it in through
 * {@link InitParams}.
 */
public interface InitApiRequesterParams {
  InitApiParams getApiParams();

  /** Removes or rewrites, in place, the URL parameters that the host may not send on this path. */
  void handlePrivacy(String path, Map<String, String> urlParams);
}
