/*
 * Keeps one process-wide BiometricApiService behind a lazily created singleton.
 * getApiRetrofitService builds the service the first time it is called and returns that same
 * cached object afterwards.
 */
package com.kwai.middleware.facerecognition.network;

import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.retrofit.BaseRetrofitConfig;

public class BiometryRetrofitManager {

  private BiometricApiService mBiometricApiService;

  /**
   * Java runs the holder's static initializer the first time getInstance reads sInstance, so the
   * manager is created lazily and only once.
   */
  public static final class InstanceHolder {
    private static final BiometryRetrofitManager sInstance = new BiometryRetrofitManager();

    private InstanceHolder() {}
  }

  public static BiometryRetrofitManager getInstance() {
    Object result = PatchProxy.apply(null, BiometryRetrofitManager.class, "1");
    if (result != PatchProxyResult.class) {
      return (BiometryRetrofitManager) result;
    }
    return InstanceHolder.sInstance;
  }

  public BiometricApiService getApiRetrofitService(@NonNull BaseRetrofitConfig retrofitConfig) {
    Object result = PatchProxy.applyOneRefs(retrofitConfig, this, BiometryRetrofitManager.class, "2");
    if (result != PatchProxyResult.class) {
      return (BiometricApiService) result;
    }
    // Only the config from the first call is used. Later calls return the cached service even when
    // they pass a different config.
    if (mBiometricApiService == null) {
      mBiometricApiService = new BiometricApiServiceNetworkApiServiceBuilder(retrofitConfig).getInstance();
    }
    return mBiometricApiService;
  }
}
