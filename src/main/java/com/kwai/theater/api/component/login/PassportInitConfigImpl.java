package com.kwai.theater.api.component.login;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.kwai.middleware.login.model.TokenInfo;
import com.kwai.middleware.login.model.UserProfile;
import com.kwai.theater.api.component.live.longconnetion.model.ApiStatus;
import com.kwai.theater.api.plugin.common.IPluginDataService;
import com.kwai.theater.api.service.HostServerProvider;
import com.velbeno.passport.PassportInitConfig;
import com.velbeno.passport.PassportUrlConfig;

/**
 * What the host hands to the passport when the login service starts: the app's context, device
 * and visitor service ids (from the plug-in's data service), the login service id (the app's API
 * name, PlayletApiConfig), the server's status codes and the passport's API paths.
 */
public class PassportInitConfigImpl implements PassportInitConfig {
    /** The status code with which the server answers a request whose token has expired. */
    static final int API_SC_TOKEN_EXPIRED = 109;
    private static final int MAX_TOKEN_REFRESH_COUNT = 3;

    private static IPluginDataService data() {
        return HostServerProvider.getPluginDataService();
    }

    @Override
    public Context getContext() {
        return HostServerProvider.getApplication();
    }

    @Override
    public GsonBuilder createGsonBuilder() {
        return new GsonBuilder();
    }

    @Nullable
    @Override
    public String getVisitorServiceID() {
        return data().getKwaiServiceId();
    }

    @NonNull
    @Override
    public String getLoginServiceID() {
        return PlayletApiConfig.apiName;
    }

    /** The passport keeps the refreshed token itself; the plug-in reads it from there. */
    @Override
    public void onRefreshTokenInfo(String serviceID, TokenInfo tokenInfo) {
    }

    @Override
    public int getApiScOk() {
        return ApiStatus.SC_OK;
    }

    @Override
    public int getApiScTokenExpired() {
        return API_SC_TOKEN_EXPIRED;
    }

    @NonNull
    @Override
    public String getDeviceID() {
        return data().getDeviceId();
    }

    @NonNull
    @Override
    public PassportUrlConfig getUrlConfig() {
        return PassportUrlConfigImpl.INSTANCE;
    }

    @Override
    public int getMaxTokenRefreshCount(String serviceID) {
        return MAX_TOKEN_REFRESH_COUNT;
    }

    @Override
    public boolean isLogined() {
        return data().isLogin();
    }

    @Override
    public Class<? extends UserProfile> getUserProfileClass() {
        return UserProfile.class;
    }
}
