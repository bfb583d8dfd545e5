package com.kwai.middleware.azeroth.network;

/**
 * Picks the host that an API requester sends to (in place of a fixed host).
 */
public interface IApiRouter {
    String getHost();
}
