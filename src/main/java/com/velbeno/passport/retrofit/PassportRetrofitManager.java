/*
 * Holds one process-wide Retrofit service for passport calls. getInstance returns a single shared
 * manager, and init stores the config. getApiRetrofitService builds the service from that config
 * on its first call and returns the same object afterwards. init must run before that first call,
 * since the build reads mInitConfig and would throw NullPointerException without it.
 */
package com.velbeno.passport.retrofit;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.retrofit.RetrofitManager;

public class PassportRetrofitManager {
    private PassportApiRetrofitService mPushApiService;

    private PassportRetrofitInitConfig mInitConfig;

    public static PassportRetrofitManager getInstance() {
        Object result = PatchProxy.apply(null, PassportRetrofitManager.class, "1");
        if (result != PatchProxyResult.class) {
            return (PassportRetrofitManager) result;
        }
        return PassportApiRetrofitManagerHolder.sInstance;
    }

    private PassportRetrofitManager() {
    }

    public void init(PassportRetrofitInitConfig initConfig) {
        this.mInitConfig = initConfig;
    }

    public PassportApiRetrofitService getApiRetrofitService() {
        Object result = PatchProxy.apply(this, PassportRetrofitManager.class, "2");
        if (result != PatchProxyResult.class) {
            return (PassportApiRetrofitService) result;
        }
        // The service is created once. A later init call changes mInitConfig but does not rebuild
        // a service that already exists.
        if (this.mPushApiService == null) {
            this.mPushApiService = (PassportApiRetrofitService) RetrofitManager
                    .create(mInitConfig.getRetrofitConfig(), mInitConfig.getPassportApiRetrofitService());
        }
        return this.mPushApiService;
    }

    /**
     * The JVM creates sInstance once, when this holder class is first initialized, which happens
     * on the first getInstance call.
     */
    public static class PassportApiRetrofitManagerHolder {
        private static PassportRetrofitManager sInstance = new PassportRetrofitManager();

        private PassportApiRetrofitManagerHolder() {
        }
    }
}
