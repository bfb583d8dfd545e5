/*
 * Adapts a WMAdConfig to the IWMSDKConfig interface. Only the app id and the options are read from
 * the wrapped config. Every other getter returns a fixed value, mostly null, false, zero or an
 * unknown status. Each setter discards its argument, so nothing written through this adapter is
 * ever read back.
 */
package com.velrilio.sdk.release;

import com.velrilio.sdk.WMAdConfig;
import com.velrilio.sdk.WMNetworkInitListener;
import com.velrilio.sdk.WindMillConsentStatus;
import com.velrilio.sdk.WindMillUserAgeStatus;
import com.velrilio.sdk.core.api.IPrivacyData;
import com.velrilio.sdk.core.api.IWMCustomController;
import com.velrilio.sdk.core.api.IWMSDKConfig;

import java.util.List;
import java.util.Map;

public final class SdkConfigAdapter implements IWMSDKConfig {
    /**
     * Read only by getAppId and getOptions; the constructor does not check for null, so a null
     * config makes those two calls throw NullPointerException.
     */
    public final WMAdConfig config;
    public SdkConfigAdapter(WMAdConfig config) {
        this.config = config;
    }
    @Override
    public final String getAppId() {
        return this.config.appId;
    }
    @Override
    public final WindMillConsentStatus getGdprConsent() {
        // Consent is reported as unknown whatever the wrapped config holds.
        return WindMillConsentStatus.UNKNOWN;
    }
    @Override
    public final void setPrivateData(IPrivacyData privacyData) {
    }
    @Override
    public final Map getOptions() {
        // Returns the config's own options map, so changes made through the result are visible in
        // the config.
        return this.config.options;
    }
    @Override
    public final String getC() {
        return null;
    }
    @Override
    public final String getEC() {
        return null;
    }
    @Override
    public final String getWxOpenAppId() {
        return null;
    }
    @Override
    public final int getUserAge() {
        // Age is fixed at 0, and the age-restriction status below is fixed at unknown.
        return 0;
    }
    @Override
    public final WindMillUserAgeStatus getIsAgeRestrictedUser() {
        return WindMillUserAgeStatus.WindAgeRestrictedStatusUnknown;
    }
    @Override
    public final boolean getCoppaStatus() {
        return false;
    }
    @Override
    public final boolean isDebug() {
        return false;
    }
    @Override
    public final long getSt() {
        return 0L;
    }
    /**
     * Setting st, it or lt has no effect; the matching getters keep returning 0L.
     */
    @Override
    public final void setSt(long t) {
    }
    @Override
    public final long getIt() {
        return 0L;
    }
    @Override
    public final void setIt(long t) {
    }
    @Override
    public final long getLt() {
        return 0L;
    }
    @Override
    public final void setLt(long lt) {
    }
    @Override
    public final boolean isPersonalizedAdEnabled() {
        // Unlike most getters here, this one and isAdult return true, and the app type is the
        // fixed string "1".
        return true;
    }
    @Override
    public final List getAdFilters() {
        // Null rather than an empty list; this getter, the map getters and the strategy path
        // getters all return null, so iterating without a null check throws NullPointerException.
        return null;
    }
    @Override
    public final WMNetworkInitListener getNetworkInitListener() {
        return null;
    }
    @Override
    public final Map getCustomGroup() {
        return null;
    }
    @Override
    public final Map getFilterNetworkFirmIdMap() {
        return null;
    }
    @Override
    public final Map getPlacementCustomGroup() {
        return null;
    }
    @Override
    public final String getAppType() {
        return "1";
    }
    @Override
    public final boolean isAdult() {
        return true;
    }
    @Override
    public final boolean isSupportMultiProcess() {
        return false;
    }
    @Override
    public final List getStrategyAssetPaths() {
        return null;
    }
    @Override
    public final String getStrategyAssetDir() {
        return null;
    }

    @Override
    public final IWMCustomController getCustomController() {
        // No custom controller is supplied, so callers get null.
        return null;
    }
}
