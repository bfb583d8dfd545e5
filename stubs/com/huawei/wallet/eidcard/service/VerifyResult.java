package com.huawei.wallet.eidcard.service;

/**
 * Stand-in for the answer of Huawei Wallet's eID service: a return code (0 is success), its
 * description and the payload.
 */
public class VerifyResult {
    private final int returnCode;
    private final String returnDesc;
    private final String info;

    public VerifyResult(int returnCode, String returnDesc, String info) {
        this.returnCode = returnCode;
        this.returnDesc = returnDesc;
        this.info = info;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public String getInfo() {
        return info;
    }
}
