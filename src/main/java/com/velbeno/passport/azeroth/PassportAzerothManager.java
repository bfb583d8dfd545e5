/*
 * Builds, caches and hands out the single Azeroth API requester that passport calls go through.
 * init stores a PassportAzerothInitConfig and registers the API service implementation.
 * getAzerothApiRequester later reads that config to set the parameters, host and HTTPS flag on a
 * requester named "passport-azeroth". Each public method first asks PatchProxy and runs its own
 * body only when PatchProxy does not handle the call.
 */
package com.velbeno.passport.azeroth;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.network.AzerothApiRequester;
import com.kwai.middleware.login.model.LoginInfo;
import com.kwai.middleware.login.model.LoginInfoDeserializer;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.passport.PassportManager;

public class PassportAzerothManager {

    private AzerothApiRequester mAzerothApiRequester;

    private PassportAzerothInitConfig mInitConfig;

    /**
     * sInstance is created when this holder class is first loaded, on the first getInstance call,
     * and JVM class initialization creates it exactly once.
     */
    public static class PassportApiRetrofitManagerHolder {
        private static PassportAzerothManager sInstance = new PassportAzerothManager();

        private PassportApiRetrofitManagerHolder() {
        }
    }

    private PassportAzerothManager() {
    }

    public static PassportAzerothManager getInstance() {
        Object patchResult = PatchProxy.apply(null, PassportAzerothManager.class, "1");
        if (patchResult != PatchProxyResult.class) {
            return (PassportAzerothManager) patchResult;
        }
        return PassportApiRetrofitManagerHolder.sInstance;
    }

    public AzerothApiRequester getAzerothApiRequester() {
        Object patchResult = PatchProxy.apply(this, PassportAzerothManager.class, "3");
        if (patchResult != PatchProxyResult.class) {
            return (AzerothApiRequester) patchResult;
        }
        // Built on first use and then reused. init must already have run, because every builder
        // setting reads mInitConfig, and a later init does not rebuild a requester that already
        // exists.
        if (mAzerothApiRequester == null) {
            AzerothApiRequester.Builder builder = Azeroth.get().newApiRequesterBuilder("passport-azeroth")
                    .setAzerothApiParams(mInitConfig.createAzerothConfigParams())
                    .specialHost(mInitConfig.buildBaseUrl())
                    .setUseHttps(mInitConfig.isUseHttps())
                    .ignoreUrlPathVerify();

            // LoginInfo replies are parsed with the login service ID from PassportManager's
            // config, so PassportManager must be initialised before the first call.
            builder.getGsonBuilder().registerTypeAdapter(LoginInfo.class, new LoginInfoDeserializer(
                    PassportManager.getInstance().getInitConfig().getLoginServiceID()
            ));
            mAzerothApiRequester = builder.build();
        }
        return mAzerothApiRequester;
    }

    /**
     * 初始化
     */
    public void init(PassportAzerothInitConfig initConfig) {
        if (PatchProxy.applyVoidOneRefs(initConfig, this, PassportAzerothManager.class, "2")) {
            return;
        }

        mInitConfig = initConfig;
        PassportAzerothApiServiceImpl.register();
    }
}
