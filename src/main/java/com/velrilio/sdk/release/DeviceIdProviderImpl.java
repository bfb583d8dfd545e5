/*
 * Answers device id queries by reading them from the custom controller of the SDK config given at
 * construction. A null config or controller gives null for the Android id and OAID and an empty
 * string for the IMEI; the GAID is always null.
 */
package com.velrilio.sdk.release;

import com.selnovel.sdk.api.service.IDeviceIdProvider;
import com.velrilio.sdk.core.api.IWMCustomController;
import com.velrilio.sdk.core.api.IWMSDKConfig;

public final class DeviceIdProviderImpl implements IDeviceIdProvider {
    public DeviceIdProviderImpl(IWMSDKConfig config) {
        this.config = config;
    }

    public final IWMSDKConfig config;

    @Override
    public final String getImei() {
        IWMCustomController controller = config != null ? config.getCustomController() : null;
        // Only the IMEI is normalised: a null from the controller becomes an empty string, while
        // the Android id and OAID getters pass null through.
        final String imei = controller != null ? controller.getDevImei() : null;
        return imei != null ? imei : "";
    }

    @Override
    public final String getAndroidId() {
        IWMCustomController controller = config != null ? config.getCustomController() : null;
        return controller != null ? controller.getAndroidId() : null;
    }

    @Override
    public final String getOaid() {
        IWMCustomController controller = config != null ? config.getCustomController() : null;
        return controller != null ? controller.getDevOaid() : null;
    }

    @Override
    public final String getGaid() {
        // Always null; no source is consulted for this id.
        return null;
    }
}
