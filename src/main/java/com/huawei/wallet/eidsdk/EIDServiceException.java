/*
 * Checked failure from bindWalletService: refused bind, missing package, or interruption.
 */
package com.huawei.wallet.eidsdk;

public class EIDServiceException extends Exception{
    public EIDServiceException(String message) {
        super(message);
    }
}
