/*
 * Produces one-time passwords by handing seed or secret material to the native bridge, then logs
 * and sample-reports each call's cost and error code. initialize records the bridge's init status
 * in initStatus, fetches the shared crypto component and keeps the application context; initStatus
 * is then attached to every later OTP report. The two private test methods run on a shared
 * executor and compare an already computed OTP with one produced by mEngine, reporting whether
 * they match. A feature switch and createFailed gate them.
 */
package com.alipay.blueshield;

import android.content.Context;
import android.text.TextUtils;

import com.alipay.alipaysecuritysdk.modules.core.ComponentManager;
import com.alipay.alipaysecuritysdk.modules.core.CryptoComponent;
import com.alipay.alipaysecuritysdk.modules.core.MdapReporter;
import com.alipay.alipaysecuritysdk.modules.core.ModuleException;
import com.alipay.alipaysecuritysdk.modules.core.SdkUtil;
import com.alipay.alipaysecuritysdk.modules.core.SecLogger;
import com.alipay.alipaysecuritysdk.modules.core.SteeCommand;
import com.alipay.alipaysecuritysdk.modules.core.ThreadPoolHolder;
import com.alipay.edge.face.EdgeException;
import com.alipay.edge.impl.EdgeNativeImplBridge;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class SafeOtpModule implements ISafeOtpModule {
    private static final Object LOCK = new Object();
    private Context mContext = null;
    /**
     * It is volatile because executor worker threads read it inside the test runnables; when it is
     * null those runnables exit without reporting.
     */
    private volatile ITrustedEngineModule.ITrustedEngine mEngine = null;
    public CryptoComponent cryptoInstance = null;
    /**
     * Stays -1 until initialize gets a status back from the bridge; a later bridge exception
     * leaves the previous value in place.
     */
    private int initStatus = -1;
    /**
     * When true, both test methods return before scheduling any work.
     */
    private boolean createFailed = false;

    @Override
    public int initialize(Context context) {
        int errorCode = 0;
        int failureCode;
        long currentTimeMillis = System.currentTimeMillis();
        try {
            this.initStatus = ((Integer) EdgeNativeImplBridge.scpInvokeEvent(-1904161268, new Object[0])).intValue();
            // used only when the call succeeded but reported a non-zero status
            failureCode = -1;
        } catch (EdgeException e) {
            // On an exception initStatus keeps its old value (-1 on the first call), so the check
            // below also sees non-zero and reassigns the same code.
            failureCode = e.getErrorCode();
            errorCode = failureCode;
        }
        // Example: if the bridge returns 5, failureCode is -1 and the method returns -1. If the
        // bridge throws code 7 on the first call, initStatus stays -1 and the method returns 7.
        if (this.initStatus != 0) {
            errorCode = failureCode;
        }
        this.cryptoInstance = ComponentManager.getInstance().getCryptoComponent();
        // A missing crypto component overrides any bridge error with -2, so that code wins when
        // both steps fail.
        if (this.cryptoInstance == null) {
            errorCode = -2;
        }
        if (errorCode != 0) {
            SecLogger.logger.error("SEC_SDK-ttm", "Security OTP init fail:", new TrustedException(errorCode));
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("cost", String.valueOf(currentTimeMillis2 - currentTimeMillis));
            map.put("error", String.valueOf(errorCode));
            MdapReporter.reportRdsTtmInfo("SafeOtpModule", "initialize", String.valueOf(this.initStatus), map);
        }
        // The context is stored even when init failed, and the test runnables use it. A null
        // context throws here, after the report has already been sent.
        this.mContext = context.getApplicationContext();
        return errorCode;
    }

    @Override
    public int finitialize() {
        // Nothing is released, and initStatus and the stored context keep their values.
        return 0;
    }

    @Override
    public String getOtpCommon(int otpType, String seed, String question, long movingFactor, int codeDigits, int mode) {
        String otp;
        long currentTimeMillis = System.currentTimeMillis();
        int errorCode = 0;
        try {
            // The seed goes to the bridge as UTF-8 bytes with a trailing flag of 0, while
            // getOtpCommonWithSecret sends raw bytes with flag 1 through the same event. A null
            // seed throws before the bridge is reached.
            otp = (String) EdgeNativeImplBridge.scpInvokeEvent(-1572659691, Integer.valueOf(otpType), seed.getBytes("UTF-8"), question, Long.valueOf(movingFactor), Integer.valueOf(codeDigits), Integer.valueOf(mode), 0);
        } catch (EdgeException e) {
            SecLogger.logger.error("SEC_SDK-ttm", "Get Common OTP  fail:", new TrustedException(e.getErrorCode()));
            errorCode = e.getErrorCode();
            otp = null;
        } catch (UnsupportedEncodingException e) {
            otp = null;
            // -1 marks the encoding failure, because no bridge code exists for it.
            errorCode = -1;
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("cost", String.valueOf(currentTimeMillis2 - currentTimeMillis));
            map.put("error", String.valueOf(errorCode));
            MdapReporter.reportRdsTtmInfo("SafeOtpModule", "getOtpCommon", String.valueOf(this.initStatus), map);
        }
        // Returns null on any failure; the error code itself reaches only the log and the report.
        return otp;
    }

    @Override
    public String getOtpCommonWithSecret(int otpType, byte[] secret, String question, long movingFactor, int codeDigits, int mode) {
        String otp;
        long currentTimeMillis = System.currentTimeMillis();
        int errorCode = 0;
        try {
            // The secret array is passed as given, without a null check here.
            otp = (String) EdgeNativeImplBridge.scpInvokeEvent(-1572659691, Integer.valueOf(otpType), secret, question, Long.valueOf(movingFactor), Integer.valueOf(codeDigits), Integer.valueOf(mode), 1);
        } catch (EdgeException e) {
            SecLogger.logger.error("SEC_SDK-ttm", "Get Common OTP  fail:", new TrustedException(e.getErrorCode()));
            errorCode = e.getErrorCode();
            otp = null;
        }
        long currentTimeMillis2 = System.currentTimeMillis();
        if (TrustedTerminalUtils.shouldSample(errorCode)) {
            HashMap<String, String> map = new HashMap<>();
            map.put("cost", String.valueOf(currentTimeMillis2 - currentTimeMillis));
            map.put("error", String.valueOf(errorCode));
            // Reported under the getOtpCommon label, so both variants share one report name.
            MdapReporter.reportRdsTtmInfo("SafeOtpModule", "getOtpCommon", String.valueOf(this.initStatus), map);
        }
        return otp;
    }

    private void testSteeOtpSm3(final String orgOtp, final String seed, final String question, final long movingFactor, final int codeDigits) {
        // Skipped when the feature switch is off, when createFailed is set, or when there is no
        // reference OTP to compare against.
        if (!SdkUtil.isEnabled(SteeCommand.STEE_VM_OTP) || this.createFailed || TextUtils.isEmpty(orgOtp)) {
            return;
        }
        ThreadPoolHolder.get().executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread before each comparison, so the engine check below sees
                // its outcome.
                SafeOtpModule.this.testCreateSteeInstance(SafeOtpModule.this.mContext);
                if (SafeOtpModule.this.mEngine == null) {
                    return;
                }
                int equal = 0;
                long currentTimeMillis = System.currentTimeMillis();
                String steeOtp = null;
                // -100 remains only when a throwable other than ModuleException occurs; success
                // and ModuleException both report 0, and equal stays 0 unless the two OTPs match
                // exactly.
                int status = -100;
                try {
                    steeOtp = (String) SafeOtpModule.this.mEngine.invoke("stee_ta_c5b026a3c23ec27b120220713L", String.class, seed, question, Long.valueOf(movingFactor), Integer.valueOf(codeDigits));
                    if (orgOtp.equals(steeOtp)) {
                        equal = 1;
                    }
                    status = 0;
                } catch (Throwable e) {
                    if (e instanceof ModuleException) {
                        status = 0;
                    }
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("stee_use_time", String.valueOf(System.currentTimeMillis() - currentTimeMillis));
                map.put("stee_rtv", String.valueOf(status));
                map.put("stee_otp_org", orgOtp);
                // steeOtp is null here when invoke threw or returned null.
                map.put("stee_otp_stee", steeOtp);
                map.put("stee_otp_equal", String.valueOf(equal));
                SdkUtil.report("stee", "otp_sm3_test", map);
            }
        });
    }

    private void testSteeOtpSHA1(final String orgOtp, final byte[] secret, final long movingFactor, final int codeDigits) {
        // The extra null check on secret matters because the runnable reads secret.length.
        if (!SdkUtil.isEnabled(SteeCommand.STEE_VM_OTP) || this.createFailed || TextUtils.isEmpty(orgOtp) || secret == null) {
            return;
        }
        ThreadPoolHolder.get().executor.execute(new Runnable() {
            @Override
            public void run() {
                SafeOtpModule.this.testCreateSteeInstance(SafeOtpModule.this.mContext);
                if (SafeOtpModule.this.mEngine == null) {
                    return;
                }
                int equal = 0;
                long currentTimeMillis = System.currentTimeMillis();
                String steeOtp = null;
                int status = -100;
                try {
                    // Unlike the SM3 test, this call passes the raw secret and its length in place
                    // of seed and question.
                    steeOtp = (String) SafeOtpModule.this.mEngine.invoke("stee_ta_c5b026a3c23ec27b220220713L", String.class, secret, Integer.valueOf(secret.length), Long.valueOf(movingFactor), Integer.valueOf(codeDigits));
                    if (orgOtp.equals(steeOtp)) {
                        equal = 1;
                    }
                    status = 0;
                } catch (Throwable e) {
                    if (e instanceof ModuleException) {
                        status = 0;
                    }
                }
                HashMap<String, String> map = new HashMap<>();
                map.put("stee_use_time", String.valueOf(System.currentTimeMillis() - currentTimeMillis));
                map.put("stee_rtv", String.valueOf(status));
                map.put("stee_otp_org", orgOtp);
                map.put("stee_otp_stee", steeOtp);
                map.put("stee_otp_equal", String.valueOf(equal));
                SdkUtil.report("stee", "otp_sm3_sha1_test", map);
            }
        });
    }

    private void testCreateSteeInstance(Context context) {
    }
}
