/*
 * Carries the service id and auth data that EIDAuthApi.authAppeIDCode packs into a SignRequest for
 * the wallet's authAppCode call.
 */
package com.huawei.wallet.eidsdk;

public class AppeIDCodeAuthRequest {

    public String getAuthData() {
        return authData;
    }
    public String getServiceId() {
        return serviceId;
    }
    public void setAuthData(String authData) {
        this.authData = authData;
    }
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }
    private String authData;
    private String serviceId;

}
