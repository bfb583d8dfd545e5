/*
 * Supplies the values PointEntityCommon asks for. The app id and SDK version come from the shared
 * WindMillAd instance, actype blocking is always reported as off, and no device context is given.
 */
package com.velrilio.sdk.release;

import com.obbezo.sdk.common.mta.DeviceContext;
import com.obbezo.sdk.common.mta.PointEntityCommon;
import com.velrilio.sdk.WindMillAd;

public final class WindMillPointEntity extends PointEntityCommon {
    @Override
    public boolean isAcTypeBlock() {
        return false;
    }

    @Override
    public String appId() {
        return WindMillAd.sharedAds().getAppId();
    }

    @Override
    public String getSdkversion() {
        return WindMillAd.sharedAds().getSdkVersion();
    }

    @Override
    public DeviceContext getDeviceContext() {
        return null;
    }
}
