package com.kwai.theater.api.core.util;

import android.content.Context;
import android.location.LocationManager;

import com.kwai.theater.api.core.constant.ApiEnv;

/**
 * Location state on the host side.
 */
public final class LocationPermissionManager {

    private LocationPermissionManager() {
    }

    /**
     * Whether satellite positioning is switched on.
     */
    public static boolean isGPSOpen() {
        LocationManager manager = (LocationManager) ApiEnv.getAppContext().getSystemService(Context.LOCATION_SERVICE);
        return manager != null && manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }
}
