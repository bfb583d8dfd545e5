/*
 * Callback contract for an internal ad request: onComplete receives the result data, which may be
 * null, and onError receives an error code, a sub code and an optional message, with an overload
 * that also carries an IHostGdtAdFeed. DefaultImpls holds a static no-op version of each method,
 * taking the callback as its first argument.
 */
package com.kwai.theater.framework.core.banner;

import com.kwai.theater.api.host.ad.ylh.IHostGdtAdFeed;
import com.kwai.theater.framework.core.response.model.AdResultData;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface AdInternalCallback {
    void onComplete(@Nullable AdResultData adResultData);

    void onError(int errorCode, int subCode, @Nullable String message);

    void onError(int errorCode, int subCode, @Nullable String message, @Nullable IHostGdtAdFeed iHostGdtAdFeed);

    // Empty default implementations
    final class DefaultImpls {
        public static void onComplete(@NotNull AdInternalCallback callback, @Nullable AdResultData adResultData) {}

        public static void onError(@NotNull AdInternalCallback callback, int errorCode, int subCode,
                @Nullable String message) {}

        public static void onError(@NotNull AdInternalCallback callback, int errorCode, int subCode,
                @Nullable String message, @Nullable IHostGdtAdFeed iHostGdtAdFeed) {}
    }
}
