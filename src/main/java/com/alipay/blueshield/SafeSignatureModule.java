/*
 * Signs and verifies data through the native bridge, identifying the key either by a keyId or by
 * raw key bytes, and sample-reports each call's cost and error code. Every public entry point
 * funnels into signInternal or verifyInternal and passes exactly one of keyId or keyBytes, with
 * null for the other. initialize and finitialize hold no state and return 0.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.modules.core.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.core.SecLogger;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeImplBridge;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class SafeSignatureModule implements ISafeSignatureModule {
    @Override
    public int initialize(Context context) {
        return 0;
    }

    @Override
    public int finitialize() {
        return 0;
    }

    @Override
    public byte[] sign(int type, String keyId, byte[] data) {
        return signInternal(type, keyId, null, data, false);
    }

    /**
     * asString is true only when called from signString, whose callers decode the returned bytes
     * into a String; a failure returns null and logs the code.
     */
    public byte[] signInternal(int type, String keyId, byte[] keyBytes, byte[] data, boolean asString) {
        byte[] signature;
        int errorCode;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // The argument order must match the bridge event: type, keyId, keyBytes, data,
            // asString.
            signature = (byte[]) EdgeNativeImplBridge.scpInvokeEvent(-54889831, Integer.valueOf(type), keyId, keyBytes, data, Boolean.valueOf(asString));
            errorCode = 0;
        } catch (EdgeException e) {
            signature = null;
            errorCode = e.getErrorCode();
            SecLogger.logger.error("SEC_SDK-ttm", "Do sigantrue fail:" + errorCode);
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("cost", String.valueOf(currentTimeMillis2 - currentTimeMillis));
            map.put("error", String.valueOf(errorCode));
            // Reported under sign with status 0, so the keyId and key-bytes variants share one
            // report.
            MdapReporter.reportRdsTtmInfo("SafeSignatureModule", "sign", String.valueOf(0), map);
        }
        return signature;
    }

    private boolean verifyInternal(int type, String keyId, byte[] keyBytes, byte[] data, byte[] signature) {
        long currentTimeMillis = System.currentTimeMillis();
        boolean verified = false;
        int errorCode = 0;
        try {
            // A bridge failure leaves verified false, so callers see an error the same way as a
            // signature mismatch; only the log and the report carry the code.
            verified = ((Boolean) EdgeNativeImplBridge.scpInvokeEvent(1980121219, Integer.valueOf(type), keyId, keyBytes, data, signature)).booleanValue();
        } catch (EdgeException e) {
            errorCode = e.getErrorCode();
            SecLogger.logger.error("SEC_SDK-ttm", "Verify sigantrue fail:" + errorCode);
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("cost", String.valueOf(currentTimeMillis2 - currentTimeMillis));
            map.put("error", String.valueOf(errorCode));
            MdapReporter.reportRdsTtmInfo("SafeSignatureModule", "verify", String.valueOf(0), map);
        }
        return verified;
    }

    @Override
    public boolean verify(int type, String keyId, byte[] data, byte[] signature) {
        return verifyInternal(type, keyId, null, data, signature);
    }

    @Override
    @Deprecated
    public byte[] sign(int type, byte[] keyBytes, byte[] data) {
        return signInternal(type, null, keyBytes, data, false);
    }

    @Override
    @Deprecated
    public boolean verify(int type, byte[] keyBytes, byte[] data, byte[] signature) {
        return verifyInternal(type, null, keyBytes, data, signature);
    }

    @Override
    @Deprecated
    public String signString(int type, byte[] keyBytes, String content) {
        try {
            // A null content throws before the bridge is called; the UnsupportedEncodingException
            // branch returns null.
            byte[] bytes = content.getBytes("UTF-8");
            byte[] signature = signInternal(type, null, keyBytes, bytes, true);
            if (signature != null) {
                // new String(byte[]) decodes with the platform default charset, while the input
                // was encoded as UTF-8.
                return new String(signature);
            }
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String signString(int type, String keyId, String content) {
        try {
            byte[] bytes = content.getBytes("UTF-8");
            byte[] signature = signInternal(type, keyId, null, bytes, true);
            if (signature != null) {
                // Decoded the same way as in the key-bytes overload; a null signature from
                // signInternal becomes a null result.
                return new String(signature);
            }
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }
}
