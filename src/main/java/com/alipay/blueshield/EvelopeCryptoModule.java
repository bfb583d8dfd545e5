/*
 * Performs envelope encryption and decryption by passing the algorithms, keys, IV, tag and data to
 * native events through EdgeNativeImplBridge, then decoding the Base64 fields of the returned JSON
 * into an EvelopeCryptoResult. initialize stores the native init's return in initStatus and
 * fetches the crypto component, and initStatus is then sent as the status in every later report.
 * The public encrypt and decrypt return null for null params or null or empty data, and otherwise
 * hand off to doEncrypt or doDecrypt. A nonzero error is logged through SecLogger, and
 * TrustedTerminalUtils.shouldSample decides whether cost, error and data length are reported.
 */
package com.alipay.blueshield;

import android.content.Context;

import com.alipay.alipaysecuritysdk.common.encode.Base64Encode;
import com.alipay.alipaysecuritysdk.modules.core.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.core.CryptoComponent;
import com.alipay.alipaysecuritysdk.modules.core.ComponentManager;
import com.alipay.alipaysecuritysdk.modules.core.SecLogger;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeImplBridge;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class EvelopeCryptoModule implements IEvelopeCryptoModule {
    /**
     * Names of the fields in the native JSON response; the methods below read them through the
     * same literals.
     */
    private static final String CRYPTO_DATA = "data";
    private static final String SESSION_IV = "iv";
    private static final String SESSION_KEY = "key";
    public CryptoComponent cryptoInstance = null;
    /**
     * Holds the native init status; it stays -1 until initialize gets an Integer back from the
     * native event, and every report sends it as status.
     */
    private int initStatus = -1;

    /**
     * On success errorCode becomes 0 and cryptoData holds the Base64-decoded "data" field. An
     * EdgeException sets errorCode to its code, and a response that isn't JSON returns the result
     * as first constructed, skipping the log and the report below.
     */
    private IEvelopeCryptoModule.EvelopeCryptoResult doDecrypt(int masterAlgo, int sessionAlgo, String tag, byte[] masterKey, byte[] sessionKey, byte[] sessionIv, byte[] sessionFactor, byte[] data) {
        IEvelopeCryptoModule.EvelopeCryptoResult evelopeCryptoResult = new IEvelopeCryptoModule.EvelopeCryptoResult();
        long currentTimeMillis = System.currentTimeMillis();
        try {
            String response = (String) EdgeNativeImplBridge.scpInvokeEvent(607456952, masterAlgo, sessionAlgo, masterKey, sessionKey, sessionIv, sessionFactor, tag, data);
            JSONObject jSONObject = null;
            try {
                jSONObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jSONObject == null) {
                return evelopeCryptoResult;
            }
            // optString gives "" for a missing field, so a response without "data" still sets
            // errorCode to 0.
            evelopeCryptoResult.cryptoData = Base64Encode.decode(jSONObject.optString("data"));
            evelopeCryptoResult.errorCode = 0;
        } catch (EdgeException e) {
            evelopeCryptoResult.errorCode = e.getErrorCode();
        } catch (Exception e) {
            // Other exceptions are printed and leave errorCode as it was.
            e.printStackTrace();
        }
        if (evelopeCryptoResult.errorCode != 0) {
            SecLogger.instance.error("SEC_SDK-ttm", "Envelope decrypt fail:", new TrustedException(evelopeCryptoResult.errorCode));
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(evelopeCryptoResult.errorCode)) {
            String status = String.valueOf(this.initStatus);
            String cost = String.valueOf(endTime - currentTimeMillis);
            String error = String.valueOf(evelopeCryptoResult.errorCode);
            HashMap hashMap = new HashMap();
            hashMap.put("cost", cost);
            hashMap.put("error", error);
            hashMap.put("length", String.valueOf(data.length));
            MdapReporter.reportRdsTtmInfo("EvelopeCryptoModule", "decrypt", status, hashMap);
        }
        return evelopeCryptoResult;
    }

    /**
     * errorCode starts at -1, so each early return below reports failure as -1, and it becomes 0
     * only once key, iv and data are all present and decoded. Fields decoded before a missing one
     * stay set: a response with key but no iv returns the sessionKey with errorCode -1.
     */
    private IEvelopeCryptoModule.EvelopeCryptoResult doEncrypt(int masterAlgo, int sessionAlgo, String tag, byte[] masterKey, byte[] sessionKey, byte[] sessionIv, byte[] data) {
        IEvelopeCryptoModule.EvelopeCryptoResult evelopeCryptoResult = new IEvelopeCryptoModule.EvelopeCryptoResult();
        evelopeCryptoResult.errorCode = -1;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            // Unlike decryption, no session factor is passed to the native side here.
            String response = (String) EdgeNativeImplBridge.scpInvokeEvent(-1995311534, masterAlgo, sessionAlgo, masterKey, sessionKey, sessionIv, tag, data);
            JSONObject jSONObject = null;
            try {
                jSONObject = new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jSONObject == null) {
                return evelopeCryptoResult;
            }
            String keyString = jSONObject.optString("key");
            String ivString = jSONObject.optString("iv");
            String dataString = jSONObject.optString("data");
            if (keyString == null || keyString.length() == 0) {
                return evelopeCryptoResult;
            }
            evelopeCryptoResult.sessionKey = Base64Encode.decode(keyString);
            if (ivString == null || ivString.length() == 0) {
                return evelopeCryptoResult;
            }
            evelopeCryptoResult.seesionIV = Base64Encode.decode(ivString);
            if (dataString == null || dataString.length() == 0) {
                return evelopeCryptoResult;
            }
            evelopeCryptoResult.cryptoData = Base64Encode.decode(dataString);
            evelopeCryptoResult.errorCode = 0;
        } catch (EdgeException e) {
            evelopeCryptoResult.errorCode = e.getErrorCode();
        } catch (Exception e) {
            // A non-Edge exception is printed and leaves errorCode at -1, since it is only set to
            // 0 as the last step.
            e.printStackTrace();
        }
        if (evelopeCryptoResult.errorCode != 0) {
            SecLogger.instance.error("SEC_SDK-ttm", "Envelope encrypt fail:", new TrustedException(evelopeCryptoResult.errorCode));
        }
        long endTime = System.currentTimeMillis();
        // Sampled with the final code; the early returns above skip both this report and the log.
        if (TrustedTerminalUtils.shouldSample(evelopeCryptoResult.errorCode)) {
            String status = String.valueOf(this.initStatus);
            String cost = String.valueOf(endTime - currentTimeMillis);
            String error = String.valueOf(evelopeCryptoResult.errorCode);
            HashMap hashMap = new HashMap();
            hashMap.put("cost", cost);
            hashMap.put("error", error);
            hashMap.put("length", String.valueOf(data.length));
            MdapReporter.reportRdsTtmInfo("EvelopeCryptoModule", "encrypt", status, hashMap);
        }
        return evelopeCryptoResult;
    }

    @Override // com.alipay.blueshield.IEvelopeCryptoModule
    public IEvelopeCryptoModule.EvelopeCryptoResult decrypt(IEvelopeCryptoModule.EvelopeCryptoParams evelopeCryptoParams, byte[] data) {
        // Delegates with an empty tag.
        return decrypt(evelopeCryptoParams, "", data);
    }

    @Override // com.alipay.blueshield.IEvelopeCryptoModule
    public IEvelopeCryptoModule.EvelopeCryptoResult encrypt(IEvelopeCryptoModule.EvelopeCryptoParams evelopeCryptoParams, byte[] data) {
        // Delegates with an empty tag.
        return encrypt(evelopeCryptoParams, "", data);
    }

    @Override // com.alipay.blueshield.IEvelopeCryptoModule
    public int initialize(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        int result = 0;
        int nativeError;
        try {
            // Traced outcomes: a returned status of 0 gives result 0; a nonzero status gives -1;
            // an EdgeException leaves initStatus unchanged (-1 on a first call), and its code
            // becomes the result.
            this.initStatus = (Integer) EdgeNativeImplBridge.scpInvokeEvent(-1904161268);
            nativeError = -1;
        } catch (EdgeException e) {
            nativeError = e.getErrorCode();
        }
        if (this.initStatus != 0) {
            result = nativeError;
        }
        // A missing crypto component overrides any native outcome with -2, so the returned code
        // then hides a native failure, while initStatus still shows it in the report.
        this.cryptoInstance = ComponentManager.getInstance().getCryptoComponent();
        if (this.cryptoInstance == null) {
            result = -2;
        }
        if (result != 0) {
            SecLogger.instance.error("SEC_SDK-ttm", "Envelope crypto init fail:", new TrustedException(result));
        }
        long endTime = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(result)) {
            String status = String.valueOf(this.initStatus);
            String cost = String.valueOf(endTime - currentTimeMillis);
            String error = String.valueOf(result);
            HashMap hashMap = new HashMap();
            hashMap.put("cost", cost);
            hashMap.put("error", error);
            MdapReporter.reportRdsTtmInfo("EvelopeCryptoModule", "initialize", status, hashMap);
        }
        return result;
    }

    @Override // com.alipay.blueshield.IEvelopeCryptoModule
    public int finitialize() {
        return 0;
    }

    @Override // com.alipay.blueshield.IEvelopeCryptoModule
    public IEvelopeCryptoModule.EvelopeCryptoResult decrypt(IEvelopeCryptoModule.EvelopeCryptoParams evelopeCryptoParams, String tag, byte[] data) {
        // Returns null rather than a result with an error code for bad input, and makes no log
        // entry or report.
        if (evelopeCryptoParams == null || data == null || data.length == 0) {
            return null;
        }
        return doDecrypt(evelopeCryptoParams.masterAlgo, evelopeCryptoParams.sessionAlgo, tag, evelopeCryptoParams.masterKey, evelopeCryptoParams.sessionKey, evelopeCryptoParams.seesionIV, evelopeCryptoParams.sessionFactor, data);
    }

    @Override // com.alipay.blueshield.IEvelopeCryptoModule
    public IEvelopeCryptoModule.EvelopeCryptoResult encrypt(IEvelopeCryptoModule.EvelopeCryptoParams evelopeCryptoParams, String tag, byte[] data) {
        if (evelopeCryptoParams == null || data == null || data.length == 0) {
            return null;
        }
        return doEncrypt(evelopeCryptoParams.masterAlgo, evelopeCryptoParams.sessionAlgo, tag, evelopeCryptoParams.masterKey, evelopeCryptoParams.sessionKey, evelopeCryptoParams.seesionIV, data);
    }
}
