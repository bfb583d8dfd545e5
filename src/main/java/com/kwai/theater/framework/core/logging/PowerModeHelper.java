package com.kwai.theater.framework.core.logging;

import android.content.Context;
import android.os.Build;
import android.os.PowerManager;

import com.kwai.theater.framework.core.service.ServiceProvider;

/**
 * The device's power state for the request parameters and the host's data service.
 */
public class PowerModeHelper {
    private static final PowerModeHelper INSTANCE = new PowerModeHelper();

    public static PowerModeHelper getInstance() {
        return INSTANCE;
    }

    private PowerModeHelper() {
    }

    /**
     * The current thermal status ({@link PowerManager#getCurrentThermalStatus()}, 0 none to 6
     * shutdown) as a number string; "" below API 29 or where the power service can't be had.
     */
    public String getThermalStatus() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            return "";
        }
        Context context = ServiceProvider.getContext();
        if (context == null) {
            return "";
        }
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager == null ? "" : String.valueOf(powerManager.getCurrentThermalStatus());
    }
}
