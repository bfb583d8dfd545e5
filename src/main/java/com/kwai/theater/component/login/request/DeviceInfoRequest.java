/*
 * Request that sends a DeviceInfo under the "deviceInfo" parameter to the device-info report URL
 * from NetworkConfig.
 */
package com.kwai.theater.component.login.request;

import com.kwai.theater.framework.core.model.DeviceInfo;
import com.kwai.theater.framework.network.NetworkConfig;
import com.kwai.theater.framework.network.core.network.BaseRequest;

public class DeviceInfoRequest extends BaseRequest {

    public DeviceInfoRequest(DeviceInfo deviceInfo) {
        putParam("deviceInfo", deviceInfo);
    }

    @Override
    public String getUrl() {
        return NetworkConfig.getDeviceInfoReportUrl();
    }
}
