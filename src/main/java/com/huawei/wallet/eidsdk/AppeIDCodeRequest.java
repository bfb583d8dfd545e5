package com.huawei.wallet.eidsdk;

/**
 * The service id that getAppeIDCode passes to the wallet's getAppCode call.
 */
public class AppeIDCodeRequest {
    private String serviceId;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
