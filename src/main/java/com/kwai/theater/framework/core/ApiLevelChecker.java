/*
 * Checks whether the host API version reported by AppEnv is at least the required version,
 * counting equality as a pass.
 */
package com.kwai.theater.framework.core;

import com.kwai.theater.framework.core.logging.AppEnv;

public final class ApiLevelChecker {

    public static boolean isHostApiVersionAtLeast(int apiVersion) {
        return AppEnv.HOST_API_VERSION >= apiVersion;
    }
}
