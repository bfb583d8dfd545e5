/*
 * Configuration passed to IWindMillSDK.init and updateConfig: app identity and a debug switch,
 * privacy and age status, multi-process support, options, ad filters, custom groups, a network
 * init listener and strategy asset locations. Only getSt, getLt and getIt have matching setters,
 * so those three longs can change after creation; setPrivateData receives an IPrivacyData.
 */
package com.velrilio.sdk.core.api;

import com.velrilio.sdk.WMNetworkInitListener;
import com.velrilio.sdk.WindMillConsentStatus;
import com.velrilio.sdk.WindMillUserAgeStatus;

import java.util.List;
import java.util.Map;

/**
 * Public configuration.
 */
public interface IWMSDKConfig {

    boolean isDebug();

    String getAppId();

    String getC();

    String getEC();

    String getAppType();

    long getSt();

    void setSt(long st);

    long getLt();

    void setLt(long lt);

    long getIt();

    void setIt(long it);

    int getUserAge();

    WindMillUserAgeStatus getIsAgeRestrictedUser();

    WindMillConsentStatus getGdprConsent();

    boolean isAdult();

    boolean getCoppaStatus();

    boolean isPersonalizedAdEnabled();

    void setPrivateData(IPrivacyData privateData);

    boolean isSupportMultiProcess();

    Map<String, Object> getOptions();

    List<IWMFilter> getAdFilters();

    Map<String, List<String>> getFilterNetworkFirmIdMap();

    IWMCustomController getCustomController();

    Map<String, Map<String, String>> getPlacementCustomGroup();

    Map<String, Object> getCustomGroup();

    WMNetworkInitListener getNetworkInitListener();

    List<String> getStrategyAssetPaths();

    String getWxOpenAppId();

    String getStrategyAssetDir();
}
