/*
 * Carries the service id and JSON object text that EIDAuthApi.sign parses, stamps with
 * formatVersion "2" and sends.
 */
package com.huawei.wallet.eidsdk;

public class SigneIDRequest {
    public String getServiceId() {
        return serviceId;
    }
    public String getSignData() {
        return signData;
    }
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
    public void setSignData(String signData) {
        this.signData = signData;
    }

    private String serviceId;
    private String signData;
}
