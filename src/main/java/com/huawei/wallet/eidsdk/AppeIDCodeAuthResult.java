package com.huawei.wallet.eidsdk;

/**
 * What authAppeIDCode answers: the wallet's result code and description.
 */
public class AppeIDCodeAuthResult {
    private String resultCode;
    private String resultDesc;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
