package com.velrilio.sdk.core.api;

import android.content.Context;

import com.velrilio.sdk.WMNetworkInitListener;

import java.util.Map;

/**
 * IWMCustomAdapterProxy is a interface for adn init.
 * Init your adn in its implementation.
 */
public interface IWMCustomAdapterProxy {

    /**
     * Init your adn here
     */
    void initializeADN(Context context, Map<String, Object> map);

    /**
     * Notice privacy status change
     */
    void notifyPrivacyStatusChange();

    /**
     * Get your ADN channelAppId
     */
    String getChannelAppId();

    /**
     * Get your adn version
     */
    String getNetworkSdkVersion();

    /**
     * Get adapter version
     */
    int getAdapterSdkVersion();

    /**
     * Set your adn init listener
     * @param networkFirmId adn id
     * @param appId your adn app id
     * @param listener your adn init listener
     */
    void setInitListener(int networkFirmId, String appId, WMNetworkInitListener listener);
}
