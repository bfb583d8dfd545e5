package com.huawei.wallet.eidcard.service;

/**
 * Stand-in for a request to Huawei Wallet's eID service: the caller's service id and its data.
 */
public class SignRequest {
    private final String serviceId;
    private final String data;

    public SignRequest(String serviceId, String data) {
        this.serviceId = serviceId;
        this.data = data;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getData() {
        return data;
    }
}
