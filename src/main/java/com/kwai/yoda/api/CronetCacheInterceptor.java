/*
 * Intercepts each call on an OkHttp chain; a patch hook may answer first, otherwise the request
 * proceeds down the chain. When the response came from the network, it is rebuilt from the network
 * response's metadata, keeps the outer response's body, and gets the fixed handshake below.
 * Cache-only responses are returned unchanged.
 */
package com.kwai.yoda.api;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.IOException;
import java.util.Collections;

import okhttp3.CipherSuite;
import okhttp3.Handshake;
import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.internal.http.RealInterceptorChain;

public class CronetCacheInterceptor implements Interceptor {

  /**
   * Built with TLS 1.2, the null-MD5 suite and empty peer and local certificate lists; one shared
   * instance is attached to every rebuilt response.
   */
  private static final Handshake FAKE_HANDSHAKE = Handshake.get(TlsVersion.TLS_1_2, CipherSuite.TLS_RSA_WITH_NULL_MD5,
      Collections.emptyList(), Collections.emptyList());

  @Override
  public Response intercept(Chain chain) throws IOException {
    // PatchProxy returns PatchProxyResult.class when no patch handles this call, so any other
    // value is the patched result.
    Object patchResult = PatchProxy.applyOneRefs(chain, this, CronetCacheInterceptor.class, "1");
    if (patchResult != PatchProxyResult.class) {
      return (Response) patchResult;
    }


    // The cast requires a RealInterceptorChain. Null codec and connection leave those for later
    // interceptors to set up.
    Response response = ((RealInterceptorChain) chain).proceed(chain.request(), ((RealInterceptorChain) chain).streamAllocation(), null, null);
    // The network response is null when the cache alone answered, and the body is taken from the
    // outer response.
    if (response.networkResponse() != null) {
      response = response.networkResponse().newBuilder()
          .body(response.body())
          .handshake(FAKE_HANDSHAKE)
          .build();
    }
    return response;
  }
}
