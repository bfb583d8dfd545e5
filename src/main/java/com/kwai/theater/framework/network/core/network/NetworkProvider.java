package com.kwai.theater.framework.network.core.network;

import com.kwai.theater.framework.core.json.IJsonParse;
import com.kwai.theater.framework.core.network.NetworkMonitorBaseInfo;
import com.kwai.theater.framework.core.network.NetworkMonitorInfo;
import com.kwai.theater.framework.network.core.network.monitor.INetworkMonitorRecorder;

/**
 * What the app hands the network layer through ServiceProvider: the device mode info that goes
 * with each request, and where request errors and timings are reported.
 */
public interface NetworkProvider {
    IJsonParse createModeInfo();

    void reportNetWorkErrorInfo(NetworkMonitorBaseInfo networkMonitorBaseInfo);

    void reportNetWorkMonitorInfo(NetworkMonitorInfo networkMonitorInfo, @INetworkMonitorRecorder.REQUEST_STATE int requestState);
}
