package com.velrilio.sdk.core.api;

import android.content.pm.PackageInfo;
import android.location.Location;

import java.util.List;

/**
 * IWMCustomController is a interface with relation to
 * user-custom device privacy information.
 * It determines what kind of device information may be obtained.
 */
public interface IWMCustomController {

    /**
     * Application may use the permission to record audio.
     */
    boolean isCanUsePermissionRecordAudio();

    /**
     * Application may access the device android ID.
     */
    boolean isCanUseAndroidId();

    /**
     * Application may read the phone state.
     */
    boolean isCanUsePhoneState();

    /**
     * Application may write to external storage.
     */
    boolean isCanUseWriteExternal();

    /**
     * Application may access the device location.
     */
    boolean isCanUseLocation();

    /**
     * Application may access the mac address.
     */
    boolean isCanUseMacAddress();

    /**
     * Application may access the OAID.
     */
    boolean isCanUseOaid();

    /**
     * Application may access the device WifiState.
     */
    boolean isCanUseWifiState();

    /**
     * Application may read the list of installed packages.
     */
    boolean isCanUseAppList();

    /**
     * Application may access the device storage space size.
     */
    boolean isCanUseSpaceSize();

    /**
     * Application may use the sensors.
     */
    boolean isCanUseSensor();

    /**
     * return device android id.
     */
    String getAndroidId();

    /**
     * return mac address
     */
    String getMacAddress();

    /**
     * return device imei info
     */
    String getDevImei();

    /**
     * return device OAID
     */
    String getDevOaid();

    /**
     * return the device location supplied by the customer.
     */
    Location getLocation();

    /**
     * return the installed packages supplied by the customer.
     */
    List<PackageInfo> getInstalledPackages();


}
