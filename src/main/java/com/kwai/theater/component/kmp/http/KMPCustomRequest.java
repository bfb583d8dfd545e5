/*
 * Extends NormalRequest with a flag for turning encryption off and an optional host that may be
 * null.
 */
package com.kwai.theater.component.kmp.http;

import com.kwai.theater.framework.network.core.network.NormalRequest;

import org.jetbrains.annotations.Nullable;

public interface KMPCustomRequest extends NormalRequest {
    boolean encryptDisable();

    @Nullable
    String getRequestHost();
}
