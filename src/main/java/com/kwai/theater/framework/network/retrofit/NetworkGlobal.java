/*
 * Builds a Retrofit implementation of a service interface for one host type by passing a
 * host-specific config to the factory's builder.
 */
package com.kwai.theater.framework.network.retrofit;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.network.core.network.idc.model.HostType;
import com.kwai.theater.framework.network.retrofit.consumer.RetrofitFactory;
import com.kwai.theater.framework.network.retrofit.core.KwaiRetrofitConfig;

public class NetworkGlobal {

  public static <T> T buildApiService(Class<T> cls, @HostType String hostType) {
    // A result other than the PatchProxyResult.class marker replaces the method body entirely; the
    // same guard opens most methods in these files.
    Object result = PatchProxy.applyTwoRefs(cls, hostType, null, NetworkGlobal.class, "1");
    if (result != PatchProxyResult.class) {
      return (T) result;
    }
    // A new config, client and Retrofit instance are made on every call, so keep the returned
    // service rather than rebuilding it per request.
    return RetrofitFactory.newBuilder(new KwaiRetrofitConfig(hostType)).build().create(cls);
  }
}
