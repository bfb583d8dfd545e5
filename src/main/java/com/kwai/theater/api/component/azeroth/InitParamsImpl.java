package com.kwai.theater.api.component.azeroth;

import android.content.Context;

import com.kwai.middleware.azeroth.configs.InitApiRequesterParams;
import com.kwai.middleware.azeroth.configs.InitCommonParams;
import com.kwai.middleware.azeroth.configs.InitParams;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.plugin.common.IPluginDataService;
import com.kwai.theater.api.service.HostServerProvider;
import com.velbeno.passport.PassportManager;

/**
 * What the host hands to azeroth when it starts it: the app's identity, read from the plug-in's
 * data service at each call, so that a later sign-in or device id is seen.
 */
public class InitParamsImpl implements InitParams {
    private final InitCommonParams mCommonParams = new CommonParamsImpl();

    @Override
    public InitCommonParams getCommonParams() {
        return mCommonParams;
    }

    /** The login cookies of the signed-in account, as the passport keeps them for this service. */
    @Override
    public InitApiRequesterParams getApiRequesterParams() {
        return () -> cookieMap -> PassportManager.getInstance()
                .processCookieMap(mCommonParams.getServiceId(), cookieMap);
    }

    private static final class CommonParamsImpl implements InitCommonParams {
        private static IPluginDataService data() {
            return HostServerProvider.getPluginDataService();
        }

        @Override
        public Context getContext() {
            return ApiEnv.getAppContext();
        }

        @Override
        public String getDeviceId() {
            return data().getDeviceId();
        }

        @Override
        public String getGlobalId() {
            return data().getEGid();
        }

        @Override
        public String getUserId() {
            return data().getKwaiUserId();
        }

        @Override
        public String getPassportServiceToken() {
            return data().getKwaiServiceToken();
        }

        @Override
        public String getPassportServiceSecurity() {
            return data().getPassToken();
        }

        @Override
        public String getServiceId() {
            return data().getKwaiServiceId();
        }

        @Override
        public String getProductName() {
            return data().getKPN();
        }

        @Override
        public String getPlatform() {
            return "ANDROID_PHONE";
        }

        @Override
        public String getAppVersion() {
            return data().getAppVersion();
        }

        @Override
        public String getChannel() {
            return data().getAppChannel();
        }

        @Override
        public String getOaid() {
            return data().getOaid();
        }
    }
}
