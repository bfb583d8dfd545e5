package com.kwai.middleware.azeroth.network;

import java.util.Map;

/**
 * What a requester's owner adds to each request: its cookies (sent as one "Cookie" header).
 */
public interface AzerothApiParams {
    void processCookieMap(Map<String, String> cookieMap);
}
