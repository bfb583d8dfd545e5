package com.huawei.wallet.eidsdk;

/**
 * The service id that signApply passes to the wallet's getSigneIDApply call.
 */
public class SigneIDApplyRequest {
    private String serviceId;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
}
