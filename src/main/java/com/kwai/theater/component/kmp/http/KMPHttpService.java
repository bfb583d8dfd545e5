/*
 * Supplies IHttpService callers with request objects, building a KMPCommonRequest unless the
 * PatchProxy step returns one.
 */
package com.kwai.theater.component.kmp.http;

import com.kwai.kmp.sdk.service.http.IHttpRequest;
import com.kwai.kmp.sdk.service.http.IHttpService;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import org.jetbrains.annotations.NotNull;

public final class KMPHttpService implements IHttpService {
    @Override
    @NotNull
    public IHttpRequest createHttpRequest() {
        Object result = PatchProxy.apply(this, KMPHttpService.class, "1");
        // When the proxy does not answer, a fresh KMPCommonRequest is made on every call, so
        // requests are never shared between callers.
        return result != PatchProxyResult.class ? (IHttpRequest) result : new KMPCommonRequest();
    }
}
