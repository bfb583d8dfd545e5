package com.huawei.wallet.eidsdk;

/**
 * What getAppeIDCode answers: the wallet's result code and description, and the encrypted app eID code.
 */
public class AppeIDCodeResult {
    private String resultCode;
    private String resultDesc;
    private String appeIDCodeEncryptData;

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

    public String getAppeIDCodeEncryptData() {
        return appeIDCodeEncryptData;
    }

    public void setAppeIDCodeEncryptData(String appeIDCodeEncryptData) {
        this.appeIDCodeEncryptData = appeIDCodeEncryptData;
    }
}
