/*
 * Snapshot of device and network state for JSON transport. create(false) gathers address, device
 * id, network type and signal level from the app context and platform helpers. createSimple sets
 * only networkType and leaves the rest at null or 0.
 */
package com.kwai.theater.framework.core.model;

import android.content.Context;

import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.framework.core.service.provider.AppInfoProvider;
import com.kwai.theater.framework.core.utils.RuntimeUtils;
import com.kwai.theater.framework.core.utils.SystemUtils2;
import com.kwai.theater.utility.NetworkUtils2;
import com.ksad.json.annotation.KsJson;

@KsJson
public class DeviceInfo extends JsonModel {

    /**
     * Collects the full device set, or with {@code simple} only what {@link #createSimple} fills;
     * each value is read fresh on every call, none is cached.
     */
    public static DeviceInfo create(boolean simple) {
        if (simple) {
            return createSimple();
        }
        Context context = ServiceProvider.getAppContext();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.address = SystemUtils2.getDeviceAddress(context);
        deviceInfo.deviceId = ServiceProvider.get(AppInfoProvider.class).getDeviceId();
        deviceInfo.networkType = NetworkUtils2.getNetworkType(context);
        // Signal level is read from the context, its connectivity manager and the current runtime
        // state together.
        deviceInfo.signalLevel = NetworkUtils2.getSignalLevel(context, SystemUtils2.getConnectivityManager(context),
                RuntimeUtils.getRuntimeState());
        return deviceInfo;
    }

    /**
     * Reads the context through ServiceProvider.getContext, not the app context that create uses,
     * and fills no field besides networkType.
     */
    public static DeviceInfo createSimple() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.networkType = NetworkUtils2.getNetworkType(ServiceProvider.getContext());
        return deviceInfo;
    }

    public String address;
    public String deviceId;
    public int networkType;
    public int signalLevel;
}
