package com.kwai.theater.framework.core.model;

import com.ksad.json.annotation.KsJson;
import com.kwai.theater.framework.core.json.JsonModel;
import com.kwai.theater.framework.core.service.ServiceProvider;
import com.kwai.theater.utility.NetworkUtils2;

/**
 * The network part of a request body that the plug-in hands the host ({@code "networkInfo"},
 * beside {@link DeviceInfo}).
 */
@KsJson
public class NetworkInfo extends JsonModel {

    /** The connection as {@link NetworkUtils2#getNetworkType} reads it now: 0 none, 100 Wi-Fi, else the mobile type. */
    public static NetworkInfo createSimple() {
        NetworkInfo networkInfo = new NetworkInfo();
        networkInfo.connectionType = NetworkUtils2.getNetworkType(ServiceProvider.getContext());
        return networkInfo;
    }

    public int connectionType;
}
