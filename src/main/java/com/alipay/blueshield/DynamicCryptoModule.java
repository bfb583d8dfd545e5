/*
 * Wraps the crypto component from ComponentManager to encrypt and decrypt byte arrays. initialize
 * has to run first: it stores the component in cryptoInstance, and until then both crypto methods
 * return null. Each call times itself and, when TrustedTerminalUtils.shouldSample allows, reports
 * the cost, the error and the input length through MdapReporter.reportRdsTtmInfo. finitialize
 * releases the component.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.core.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.core.CryptoComponent;
import com.alipay.alipaysecuritysdk.modules.core.SecComponent;
import com.alipay.alipaysecuritysdk.modules.core.ComponentManager;
import com.alipay.alipaysecuritysdk.modules.core.SecLogger;

import java.util.HashMap;

public class DynamicCryptoModule implements IDynamicCryptoModule {
    public CryptoComponent cryptoInstance = null;

    @Override // com.alipay.blueshield.IDynamicCryptoModule
    public byte[] decrypt(byte[] data) {
        // Returns null before initialize, when there is no component, or for null data, and makes
        // no report in those cases.
        if (this.cryptoInstance == null || data == null) {
            return null;
        }
        long currentTimeMillis = System.currentTimeMillis();
        byte[] result = this.cryptoInstance.decrypt(data);
        long endTime = System.currentTimeMillis();
        // The error is fixed at 0 here, so whether a report is sent depends only on the sampling
        // rule for a success.
        if (TrustedTerminalUtils.shouldSample(0)) {
            String status = String.valueOf(0);
            String cost = String.valueOf(endTime - currentTimeMillis);
            String error = String.valueOf(0);
            HashMap hashMap = new HashMap();
            hashMap.put("cost", cost);
            hashMap.put("error", error);
            hashMap.put("length", String.valueOf(data.length));
            MdapReporter.reportRdsTtmInfo("DynamicCryptoModule", "decrypt", status, hashMap);
        }
        return result;
    }

    @Override // com.alipay.blueshield.IDynamicCryptoModule
    public int initialize(Context context) {
        int i;
        long currentTimeMillis = System.currentTimeMillis();
        // The result is 0 when a component is available and -1 when ComponentManager returns none;
        // a failure is logged through SecLogger and sampled with the same code.
        this.cryptoInstance = ComponentManager.getInstance().getCryptoComponent();
        if (this.cryptoInstance != null) {
            i = 0;
        } else {
            i = -1;
        }
        if (i != 0) {
            SecLogger.instance.error("SEC_SDK-ttm", "Dynamic crypto init fail:", new TrustedException(i));
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(i)) {
            String status = String.valueOf(i);
            String cost = String.valueOf(endTime - currentTimeMillis);
            String error = String.valueOf(i);
            HashMap hashMap = new HashMap();
            hashMap.put("cost", cost);
            hashMap.put("error", error);
            MdapReporter.reportRdsTtmInfo("DynamicCryptoModule", "initialize", status, hashMap);
        }
        return i;
    }

    @Override // com.alipay.blueshield.IDynamicCryptoModule
    public int finitialize() {
        // Returns 0 whether or not a component was held.
        SecComponent secComponent = this.cryptoInstance;
        if (secComponent == null) {
            return 0;
        }
        secComponent.release();
        return 0;
    }

    @Override // com.alipay.blueshield.IDynamicCryptoModule
    public byte[] encrypt(byte[] data) {
        // Same guard and reporting as decrypt, with "encrypt" as the action.
        if (this.cryptoInstance == null || data == null) {
            return null;
        }
        long currentTimeMillis = System.currentTimeMillis();
        byte[] result = this.cryptoInstance.encrypt(data);
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(0)) {
            String status = String.valueOf(0);
            String cost = String.valueOf(endTime - currentTimeMillis);
            String error = String.valueOf(0);
            HashMap hashMap = new HashMap();
            hashMap.put("cost", cost);
            hashMap.put("error", error);
            hashMap.put("length", String.valueOf(data.length));
            MdapReporter.reportRdsTtmInfo("DynamicCryptoModule", "encrypt", status, hashMap);
        }
        return result;
    }
}
