package com.velbeno.passport;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.GsonBuilder;
import com.kwai.middleware.login.model.TokenInfo;
import com.kwai.middleware.login.model.UserProfile;

/**
 * 基础配置
 */
public interface PassportInitConfig {
    /**
     * Used by PassportManager to locate the shared storage for tokens.
     */
    Context getContext();

    /**
     * Called twice: once for the login base config, once for the builder that getGsonBuilder()
     * returns.
     */
    GsonBuilder createGsonBuilder();

    /**
     * 获取visitor serviceID
     *
     * @return serviceID
     */
    @Nullable
    String getVisitorServiceID();

    /**
     * 获取授权 serviceID
     *
     * @return serviceID
     */
    @NonNull
    String getLoginServiceID();

    /**
     * 同步token更新
     *
     * @param serviceID 业务标识
     * @param tokenInfo token
     */
    void onRefreshTokenInfo(String serviceID, TokenInfo tokenInfo);

    /**
     * 获取请求成功状态码
     *
     * @return status code
     */
    int getApiScOk();

    /**
     * 获取token过期状态码
     *
     * @return status code
     */
    int getApiScTokenExpired();

    /**
     * 获取设备ID
     *
     * @return 设备ID
     */
    @NonNull
    String getDeviceID();

    /**
     * 获取UrlConfig
     */
    @NonNull
    PassportUrlConfig getUrlConfig();

    /**
     * 业务方自定义token过期后刷新最大次数
     *
     * @param serviceID 业务标识
     * @return max count
     */
    int getMaxTokenRefreshCount(String serviceID);

    /**
     * 是否已登陆，业务方实现
     *
     * @return isLogined
     */
    boolean isLogined();

    /**
     * Passed through unchanged to the login base config created in
     * PassportManager.initLoginBase().
     */
    Class<? extends UserProfile> getUserProfileClass();
}
