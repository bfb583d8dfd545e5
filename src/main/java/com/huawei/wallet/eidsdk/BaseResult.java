package com.huawei.wallet.eidsdk;

/**
 * What getWalletVersion answers: 0 when the wallet answered, 1000 on an inner error, and a description.
 */
public class BaseResult {
    private int resultCode;
    private String resultDesc;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }
}
