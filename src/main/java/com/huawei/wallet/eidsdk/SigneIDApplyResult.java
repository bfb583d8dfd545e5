package com.huawei.wallet.eidsdk;

/**
 * What signApply answers: the wallet's result code and description, and the eID info it returned.
 */
public class SigneIDApplyResult {
    private String resultCode;
    private String resultDesc;
    private SigneIDInfo eIDInfo;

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

    public SigneIDInfo geteIDInfo() {
        return eIDInfo;
    }

    public void seteIDInfo(SigneIDInfo eIDInfo) {
        this.eIDInfo = eIDInfo;
    }
}
