/*
 * Security hooks: typed security values that may be null or throw, two signing variants over an
 * input string, and a transformation of response data.
 */
package com.kwai.theater.framework.core.service.provider;

import org.jetbrains.annotations.Nullable;

public interface SecurityProvider {
    @Nullable
    String getSecurityValue(int type) throws Exception;

    String atlasSig3(String input);

    String atlasSig4(String input, String extra);

    String getResponseData(String data);
}
