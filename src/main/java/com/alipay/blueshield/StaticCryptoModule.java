/*
 * Exposes keyed encrypt and decrypt calls, in raw-byte and Base64 forms, all routed through one
 * native bridge call. Each public method picks an operation code (1 decrypt, 2 encrypt) and a
 * format flag (0 bytes, 1 Base64), times the native call, and turns any EdgeException into a null
 * result plus an error code. Then, if TrustedTerminalUtils.shouldSample accepts that code, it
 * reports cost, error and the switch value. initialize fills the switch from global config; before
 * it runs, every report carries switch 0.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.config.GlobalConfig;
import com.alipay.alipaysecuritysdk.modules.core.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.core.SecLogger;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeImplBridge;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * StaticCrypto feature class.
 *
 */
public class StaticCryptoModule implements IStaticCryptoModule {
    private Context context;

    /**
     * static crypto switch read from global config (default 0), reported with each sample
     */
    private int cryptoSwitch = 0;

    /**
     * call native function to do static crypto
     */
    private byte[] doTrustedStaticCrypto(int operation, int keyId, int type, String hashValue,
                                         byte[] input, String content) throws EdgeException {
        // Stays null when the native call returns null; callers pass that through unchanged.
        byte[] output = null;
        try {
            // Arguments go to native in the order operation, keyId, type, hashValue, input; the
            // content argument is not forwarded.
            output = (byte[]) EdgeNativeImplBridge.scpInvokeEvent(-637368573,
                    operation, keyId, type, hashValue, input);
        } catch (EdgeException e) {
            // A zero code is rethrown without this log line; a nonzero code is wrapped in a
            // TrustedException only so the log carries it, and the original EdgeException is what
            // propagates.
            if (e.getErrorCode() != 0) {
                TrustedException trustedException = new TrustedException(e.getErrorCode());
                SecLogger.logger.e("SEC_SDK-ttm", "Static crypto fail:", trustedException);
            }
            // if exception throw by native, throw it to upper caller
            throw e;
        }
        return output;
    }


    /**
     * do static crypto
     *
     * @param i    keyId
     * @param type 0: byte 1: base64
     * @param s    keyHash
     * @param b    data
     * @param hash not passed to native
     * @return crypto result
     */
    private byte[] doDecrypt(int i, int type, String s, byte[] b, String hash) throws EdgeException {
        int option = 1;  //doDecrypt  1
        return doTrustedStaticCrypto(option, i, type, s, b, hash);
    }

    /**
     * Mirror of doDecrypt that sends operation 2 instead of 1.
     */
    private byte[] doEncrypt(int i, int type, String s, byte[] b, String hash) throws EdgeException {
        int option = 2;  //doEncrypt 2
        return doTrustedStaticCrypto(option, i, type, s, b, hash);
    }

    /**
     * Never throws the native exception: on failure it returns null and keeps the error code for
     * sampling; format flag 0 selects raw bytes.
     */
    @Override
    public byte[] decrypt(int i, String s, byte[] b, String hash) {
        byte[] rtv = null;
        // The timed span covers only the native call and its error handling, so the reported cost
        // excludes the sampling work below.
        long beginTs = System.currentTimeMillis();
        int error = 0;
        try {
            rtv = doDecrypt(i, 0, s, b, hash);
        } catch (EdgeException e) {
            error = e.getErrorCode();
            String errorMsg = "Static crypto fail:" + e.getErrorCode();
            SecLogger.logger.e("SEC_SDK-ttm", errorMsg);
        }

        long endTs = System.currentTimeMillis();

        // Sampling is decided per error code; a sampled successful call sends, for example, cost
        // "12", error "0", switch "1".
        if (TrustedTerminalUtils.shouldSample(error)) {
            String rtvString = "";
            // The reported result field is always "0", whatever the outcome; failures show only in
            // the error dimension.
            rtvString = String.valueOf(0);
            String cost = String.valueOf(endTs - beginTs);
            String errorString = String.valueOf(error);

            Map<String, String> dimensionMap = new HashMap<String, String>();
            dimensionMap.put("cost", cost);
            dimensionMap.put("error", errorString);
            dimensionMap.put("switch", String.valueOf(cryptoSwitch));
            MdapReporter.reportRdsTtmInfo("StaticCryptoModule", "decrypt", rtvString, dimensionMap);
        }

        return rtv;
    }


    /**
     * Same flow as decrypt but with format flag 1, reported under the name decryptBase64.
     */
    @Override
    public byte[] decryptBase64(int i, String s, byte[] b, String hash) {
        byte[] rtv = null;
        long beginTs = System.currentTimeMillis();
        int error = 0;
        try {
            rtv = doDecrypt(i, 1, s, b, hash);
        } catch (EdgeException e) {
            error = e.getErrorCode();
            String errorMsg = "Static crypto fail:" + e.getErrorCode();
            SecLogger.logger.e("SEC_SDK-ttm", errorMsg);
        }

        long endTs = System.currentTimeMillis();

        if (TrustedTerminalUtils.shouldSample(error)) {
            String rtvString = "";
            rtvString = String.valueOf(0);
            String cost = String.valueOf(endTs - beginTs);
            String errorString = String.valueOf(error);

            Map<String, String> dimensionMap = new HashMap<String, String>();
            dimensionMap.put("cost", cost);
            dimensionMap.put("error", errorString);
            dimensionMap.put("switch", String.valueOf(cryptoSwitch));
            MdapReporter.reportRdsTtmInfo("StaticCryptoModule", "decryptBase64", rtvString, dimensionMap);
        }

        return rtv;
    }

    /**
     * b must be non-null: getBytes on null throws NullPointerException, which neither catch block
     * handles.
     */
    @Override
    public String decryptStringBase64(int i, String s, String b, String hash) {
        String rtv = null;
        byte[] decryptBuff = null;
        long beginTs = System.currentTimeMillis();
        int error = 0;
        try {
            // The string is sent as its UTF-8 bytes with format flag 1.
            decryptBuff = doDecrypt(i, 1, s, b.getBytes("UTF-8"), hash);
            if (decryptBuff != null) {
                // Decoded with the platform default charset; a null native result leaves rtv null
                // without setting an error, so the sample reports error 0.
                rtv = new String(decryptBuff);
            }
        } catch (EdgeException e) {
            error = e.getErrorCode();
            String errorMsg = "Static crypto fail:" + e.getErrorCode();
            SecLogger.logger.e("SEC_SDK-ttm", errorMsg);
        } catch (UnsupportedEncodingException e) {
            // Code 301 marks a UTF-8 encoding failure so it is sampled and reported like a native
            // error code.
            error = 301;
            e.printStackTrace();
        }

        long endTs = System.currentTimeMillis();

        if (TrustedTerminalUtils.shouldSample(error)) {
            String rtvString = "";
            rtvString = String.valueOf(0);
            String cost = String.valueOf(endTs - beginTs);
            String errorString = String.valueOf(error);

            Map<String, String> dimensionMap = new HashMap<String, String>();
            dimensionMap.put("cost", cost);
            dimensionMap.put("error", errorString);
            dimensionMap.put("switch", String.valueOf(cryptoSwitch));
            MdapReporter.reportRdsTtmInfo("StaticCryptoModule", "decryptStringBase64", rtvString, dimensionMap);
        }

        return rtv;

    }

    /**
     * Operation 2 with raw bytes; otherwise the same as decrypt, including a null result on
     * failure.
     */
    @Override
    public byte[] encrypt(int i, String s, byte[] b, String hash) {
        byte[] rtv = null;
        long beginTs = System.currentTimeMillis();
        int error = 0;
        try {
            rtv = doEncrypt(i, 0, s, b, hash);
        } catch (EdgeException e) {
            error = e.getErrorCode();
            String errorMsg = "Static crypto fail:" + e.getErrorCode();
            SecLogger.logger.e("SEC_SDK-ttm", errorMsg);
        }

        long endTs = System.currentTimeMillis();

        if (TrustedTerminalUtils.shouldSample(error)) {
            String rtvString = "";
            rtvString = String.valueOf(0);
            String cost = String.valueOf(endTs - beginTs);
            String errorString = String.valueOf(error);

            Map<String, String> dimensionMap = new HashMap<String, String>();
            dimensionMap.put("cost", cost);
            dimensionMap.put("error", errorString);
            dimensionMap.put("switch", String.valueOf(cryptoSwitch));
            MdapReporter.reportRdsTtmInfo("StaticCryptoModule", "encrypt", rtvString, dimensionMap);
        }

        return rtv;
    }

    /**
     * Operation 2 with format flag 1, reported under the name encryptBase64.
     */
    @Override
    public byte[] encryptBase64(int i, String s, byte[] b, String hash) {
        byte[] rtv = null;
        long beginTs = System.currentTimeMillis();
        int error = 0;
        try {
            rtv = doEncrypt(i, 1, s, b, hash);
        } catch (EdgeException e) {
            error = e.getErrorCode();
            String errorMsg = "Static crypto fail:" + e.getErrorCode();
            SecLogger.logger.e("SEC_SDK-ttm", errorMsg);
        }

        long endTs = System.currentTimeMillis();

        if (TrustedTerminalUtils.shouldSample(error)) {
            String rtvString = "";
            rtvString = String.valueOf(0);
            String cost = String.valueOf(endTs - beginTs);
            String errorString = String.valueOf(error);

            Map<String, String> dimensionMap = new HashMap<String, String>();
            dimensionMap.put("cost", cost);
            dimensionMap.put("error", errorString);
            dimensionMap.put("switch", String.valueOf(cryptoSwitch));
            MdapReporter.reportRdsTtmInfo("StaticCryptoModule", "encryptBase64", rtvString, dimensionMap);
        }

        return rtv;
    }

    @Override
    public String encryptStringBase64(int i, String s, String b, String hash) {
        String rtv = null;
        byte[] encryptBuff = null;
        long beginTs = System.currentTimeMillis();
        int error = 0;
        try {
            // Same UTF-8 conversion and null precondition on b as decryptStringBase64, but with
            // operation 2.
            encryptBuff = doEncrypt(i, 1, s, b.getBytes("UTF-8"), hash);
            if (encryptBuff != null) {
                // The encrypted bytes are read back with the platform default charset; a null
                // native result gives null with error 0.
                rtv = new String(encryptBuff);
            }
        } catch (EdgeException e) {
            error = e.getErrorCode();
            String errorMsg = "Static crypto fail:" + e.getErrorCode();
            SecLogger.logger.e("SEC_SDK-ttm", errorMsg);
        } catch (UnsupportedEncodingException e) {
            error = 301;
            e.printStackTrace();
        }

        long endTs = System.currentTimeMillis();

        if (TrustedTerminalUtils.shouldSample(error)) {
            String rtvString = "";
            rtvString = String.valueOf(0);
            String cost = String.valueOf(endTs - beginTs);
            String errorString = String.valueOf(error);

            Map<String, String> dimensionMap = new HashMap<String, String>();
            dimensionMap.put("cost", cost);
            dimensionMap.put("error", errorString);
            dimensionMap.put("switch", String.valueOf(cryptoSwitch));
            MdapReporter.reportRdsTtmInfo("StaticCryptoModule", "encryptStringBase64", rtvString, dimensionMap);
        }

        return rtv;
    }

    /**
     * Always returns 0; only the switch value depends on config.
     */
    @Override
    public int initialize(Context context) {
        this.context = context;
        String value = GlobalConfig.getGlobalSwitch("edge_security_guard_crypto_switch");
        try {
            // Any parse failure, including a null from config, falls back to 0; for example "1"
            // gives 1 and "on" gives 0.
            cryptoSwitch = Integer.parseInt(value);
        } catch (Throwable e) {
            cryptoSwitch = 0;
        }
        return 0;
    }

    /**
     * Nothing is released; context and cryptoSwitch keep their values.
     */
    @Override
    public int finitialize() {
        return 0;
    }
}
