/*
 * Tells the shared NetworkApiServiceBuilder how to create a BiometricApiService, using
 * RetrofitManager with the config given to the constructor. Each patchable method first calls
 * PatchProxy, and any result other than the PatchProxyResult.class marker is returned in place of
 * the normal body.
 */
package com.kwai.middleware.facerecognition.network;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.retrofit.BaseRetrofitConfig;
import com.velbeno.retrofit.RetrofitManager;

import sk.NetworkApiServiceBuilder;

public class BiometricApiServiceNetworkApiServiceBuilder extends NetworkApiServiceBuilder<BiometricApiService> {
    /**
     * Holds the config for newInstance. It stays null when the no-argument constructor is used.
     */
    private BaseRetrofitConfig mBiometricRetrofitConfig;

    public BiometricApiServiceNetworkApiServiceBuilder(BaseRetrofitConfig baseRetrofitConfig) {
        if (PatchProxy.applyVoidOneRefs(baseRetrofitConfig, this, BiometricApiServiceNetworkApiServiceBuilder.class, "1")) {
            return;
        }
        mBiometricRetrofitConfig = baseRetrofitConfig;
    }

    public BiometricApiServiceNetworkApiServiceBuilder() {}

    @Override
    public BiometricApiService newInstance() {
        Object result = PatchProxy.apply(this, BiometricApiServiceNetworkApiServiceBuilder.class, "2");
        if (result != PatchProxyResult.class) {
            return (BiometricApiService) result;
        }
        // Uses the stored config unchanged, so the service's base settings come entirely from
        // whoever built this object.
        return RetrofitManager.create(mBiometricRetrofitConfig, BiometricApiService.class);
    }
}
