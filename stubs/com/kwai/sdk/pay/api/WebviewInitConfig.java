package com.kwai.sdk.pay.api;

import java.util.List;

/**
 * Stand-in for the pay SDK's (a billing service; no registry serves it) cookie settings of its
 * web pages.
 */
public interface WebviewInitConfig {
    boolean cookieSecure();

    List<String> getHttpOnlyKeys();
}
