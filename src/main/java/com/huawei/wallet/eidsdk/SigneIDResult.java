package com.huawei.wallet.eidsdk;

/**
 * What sign answers: the wallet's result code and description, and the signature as hex.
 */
public class SigneIDResult {
    private String resultCode;
    private String resultDesc;
    private String signResultData;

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

    public String getSignResultData() {
        return signResultData;
    }

    public void setSignResultData(String signResultData) {
        this.signResultData = signResultData;
    }
}
