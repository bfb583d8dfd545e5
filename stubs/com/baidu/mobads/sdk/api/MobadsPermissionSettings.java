// Stand-in for the Baidu ad SDK (com.baidu.mobads), which no registry serves: what the SDK may read on the device.
package com.baidu.mobads.sdk.api;

public class MobadsPermissionSettings {
    private static boolean sReadDeviceID;
    private static boolean sLocation;
    private static boolean sStorage;

    public static void setPermissionReadDeviceID(boolean allowed) {
        sReadDeviceID = allowed;
    }

    public static void setPermissionLocation(boolean allowed) {
        sLocation = allowed;
    }

    public static void setPermissionStorage(boolean allowed) {
        sStorage = allowed;
    }
}
