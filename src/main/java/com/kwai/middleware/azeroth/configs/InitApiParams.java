package com.kwai.middleware.azeroth.configs;

import java.util.Map;

/**
 * The host's request parameters: it puts its login cookies (the HttpOnly ones that web pages get
 * too) into the given map.
 */
public interface InitApiParams {
  void processCookieMap(Map<String, String> cookieMap);
}
