/*
 * Runs device biometric binding and verification against a server: it checks whether the device
 * can authenticate, syncs an on/off switch, and runs a signed start, local prompt and finish
 * exchange. Binding goes through enableLocalAuthentication, changeBiometricState with status 1,
 * sendRemoteAllowBindRequest, then startAuthentication with bioType 1, which creates a key.
 * Verification goes through evaluateLocalAuthentication to startAuthentication with bioType 2,
 * which reads the saved key. startAuthentication fetches raw data and a nonce,
 * localBiometricAuthentication runs an HMAC through BiometricChecker, and finishAuthentication
 * uploads the packed result. Requests share the config and uuid set by init, and failures reach
 * listeners as numeric codes, network errors through buildErrorConsumer.
 */
package com.kwai.middleware.facerecognition.biometric;

import android.content.Context;
import android.os.Build;
import android.security.keystore.KeyPermanentlyInvalidatedException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricManager;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.listener.BiometricListenerNotifier;
import com.kwai.middleware.facerecognition.listener.OnBiometricAuthListener;
import com.kwai.middleware.facerecognition.listener.OnBiometricCheckListener;
import com.kwai.middleware.facerecognition.listener.OnBiometricStateCheckListener;
import com.kwai.middleware.facerecognition.listener.OnBiometricValidateListener;
import com.kwai.middleware.facerecognition.listener.OnCheckFailureListener;
import com.kwai.middleware.facerecognition.logger.FaceRecognitionLogger;
import com.kwai.middleware.facerecognition.model.BiometricDeviceInfo;
import com.kwai.middleware.facerecognition.model.BiometricFailureExtraInfo;
import com.kwai.middleware.facerecognition.model.BiometricInfo;
import com.kwai.middleware.facerecognition.model.BiometricReportResult;
import com.kwai.middleware.facerecognition.model.BiometricStartVerifyResult;
import com.kwai.middleware.facerecognition.network.BiometryRetrofitManager;
import com.kwai.middleware.facerecognition.utils.PreferencesUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.yoda.kernel.helper.GsonHelper;
import com.velbeno.retrofit.BaseRetrofitConfig;
import com.velbeno.retrofit.model.KwaiException;
import com.velbeno.retrofit.model.Response;
import com.velbeno.utility.TextUtils;

import io.reactivex.functions.Consumer;

import java.nio.charset.StandardCharsets;
import java.security.Key;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;

/**
 * Every member is static, so all callers share the two fields below.
 */
public class BiometricCheckManager {

    /**
     * Retrofit config used by every request except the deleteAuthentication overload that takes
     * its own; it is null until init runs.
     */
    private static BaseRetrofitConfig sBiometricRetrofitConfig;
    /**
     * Uuid sent with every request; set only by init.
     */
    private static String sUuid;

    /**
     * 用于对任意文本生成HmacSHA256的校验码，以此判断生物特征key是否失效
     */
    public static final String BIO_CHECK_DATA = "abc";

    /**
     * Stores the config and uuid that every later request reads, so it has to run before any of
     * them; a later call replaces both.
     */
    public static void init(BaseRetrofitConfig config, String uuid) {
        sBiometricRetrofitConfig = config;
        sUuid = uuid;
    }

    /**
     * 1.检查客户端是否满足唤起生物识别设备条件
     */
    public static int checkBiometricState(@NonNull Context context) {
        // Like every method here, it first hands its arguments to PatchProxy, and any value other
        // than the PatchProxyResult.class sentinel is returned instead of running the body.
        Object result = PatchProxy.applyOneRefs(context, null, BiometricCheckManager.class, "1");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        // Returns the raw androidx canAuthenticate code unmapped; callers compare it to
        // BiometricManager constants or map it with getStateCode.
        int resultCode = BiometricManager.from(context).canAuthenticate();
        FaceRecognitionLog.debugLog("Biometric State: " + resultCode);
        return resultCode;
    }

    /**
     * 判断安卓客户端是否支持指纹解锁
     */
    public static boolean deviceSupportTouchID(@NonNull Context context) {
        Object result = PatchProxy.applyOneRefs(context, null, BiometricCheckManager.class, "2");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // The state is read and logged before the SDK check, so it runs even on devices that then
        // return false.
        int biometricState = checkBiometricState(context);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        // NONE_ENROLLED counts as support because the hardware is present even though nothing is
        // enrolled; hardware-unavailable and every other code give false.
        return biometricState == BiometricManager.BIOMETRIC_SUCCESS || biometricState == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
    }

    /**
     * 2.获取指纹开关状态，与服务端同步
     */
    public static void getLocalAuthenticationState(String bizCode, OnBiometricStateCheckListener listener) {
        if (PatchProxy.applyVoidTwoRefs(bizCode, listener, null, BiometricCheckManager.class, "3")) {
            return;
        }
        // Global id and device model identify the user and device to the server alongside bizCode.
        String userId = Azeroth.get().getCommonParams().getGlobalId();
        String model = Azeroth.get().getCommonParams().getManufacturerAndModel();
        String language = Azeroth.get().getCommonParams().getLanguage();
        FaceRecognitionLog.debugLog("getBiometricState request start");
        BiometryRetrofitManager.getInstance().getApiRetrofitService(sBiometricRetrofitConfig)
                .getBiometricState("1.3.73", language, userId, model,
                        bizCode, "2", sUuid)
                .map(Response::body)
                .subscribe(stateResponseData -> {
                    // A response without data is a parameter error with code 20002 and the whole
                    // body logged; network and server exceptions go through buildErrorConsumer
                    // instead.
                    if (!stateResponseData.hasData()) {
                        String logStr = "getBiometricState parameter error! params: " + GsonHelper.toJson(stateResponseData);
                        FaceRecognitionLog.debugLog(logStr);
                        listener.onCheckFailure(20002, logStr);
                        return;
                    }
                    FaceRecognitionLog.debugLog("getBiometricState status success: " + stateResponseData.data.status);
                    // The server's switch status is passed to the listener unchanged.
                    listener.onCheckSuccess(stateResponseData.data.status);
                }, buildErrorConsumer(listener));
    }

    /**
     * 4.同步指纹开启关闭（若指纹值变更，开启后需更换密钥，同时同步服务端开启指纹）
     */
    private static void changeBiometricState(String ticket, int status, OnBiometricCheckListener listener) {
        if (PatchProxy.applyVoidObjectIntObject(BiometricCheckManager.class, "4", null, ticket, status, listener)) {
            return;
        }
        // Fresh common params plus the requested operation; status is 1 to enable and 2 to
        // disable, as the two callers pass.
        Map<String, String> paramMap = generateParams();
        paramMap.put("ztBioOperation", String.valueOf(status));
        // The signature covers the endpoint path and this exact param map, so the map must not
        // change after signing; a null signature ends the call with 40001 before any request.
        String sigParams = SecurityInfoUtils.generateSig3("/rest/zt/basic/verification/biology/status/change", paramMap);
        if (sigParams == null) {
            listener.onCheckFailure(40001, "KSecurity atlasSign error");
            return;
        }
        String language = Azeroth.get().getCommonParams().getLanguage();
        FaceRecognitionLog.debugLog("changeBiometricState request start");
        BiometryRetrofitManager.getInstance().getApiRetrofitService(sBiometricRetrofitConfig)
                .changeBiometricState("1.3.73", language, ticket, sigParams, sUuid, paramMap)
                .map(Response::body)
                .subscribe(verifyResult -> {
                    // Only a result of 1 counts as success; any other value first sends extra info
                    // carrying code 20003 and the server result, then the failure with the same
                    // code.
                    if (verifyResult.result == 1) {
                        FaceRecognitionLog.debugLog("changeBiometricState request success");
                        listener.onCheckSuccess();
                        return;
                    }
                    FaceRecognitionLog.debugLog("changeBiometricState request parameter error! StateParams: " + GsonHelper.toJson(verifyResult));
                    handleBioFailExtraInfo(listener, 20003, verifyResult.result, verifyResult.errorMsg);
                    listener.onCheckFailure(20003, verifyResult.errorMsg);
                }, buildErrorConsumer(listener));
    }

    /**
     * 4.1.开启指纹支付
     */
    public static void enableLocalAuthentication(@NonNull final FragmentActivity fragmentActivity, final String bizName,
                                                 final String skipBioTicket, final OnBiometricCheckListener listener) {
        if (PatchProxy.applyVoidFourRefs(fragmentActivity, bizName, skipBioTicket, listener, null,
                BiometricCheckManager.class, "5")) {
            return;
        }
        // onCheckStart fires before the state check, so callers see it even when the device state
        // fails immediately.
        listener.onCheckStart();
        int biometricState = checkBiometricState(fragmentActivity);
        if (biometricState == BiometricManager.BIOMETRIC_SUCCESS) {
            FaceRecognitionLog.debugLog("enableLocalAuthentication start");
            // The server switch is enabled first with status 1; only its success leads to the bind
            // request, so a failed switch never creates a key.
            changeBiometricState(bizName, 1, new OnBiometricCheckListener() {
                @Override
                public void onCheckSuccess() {
                    if (PatchProxy.applyVoid(this, getClass(), "1")) {
                        return;
                    }
                    // Continues the bind with the outer listener, which receives the final success
                    // or failure.
                    sendRemoteAllowBindRequest(fragmentActivity, bizName, skipBioTicket, listener);
                }

                @Override
                public void onCheckFailure(int errorCode, String errorMsg) {
                    if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMsg)) {
                        return;
                    }
                    listener.onCheckFailure(errorCode, errorMsg);
                }

                @Override
                public void onBiometricFailedExtraInfo(BiometricFailureExtraInfo failureExtraInfo) {
                    // Extra info and start events from changeBiometricState are handed to
                    // BiometricListenerNotifier with this wrapper rather than forwarded directly
                    // to the outer listener.
                    BiometricListenerNotifier.notifyFailedExtraInfo(this, failureExtraInfo);
                }

                @Override
                public void onCheckStart() {
                    BiometricListenerNotifier.notifyCheckStart(this);
                }
            });
        } else {
            // The raw state is mapped to this module's codes, e.g. BIOMETRIC_ERROR_NONE_ENROLLED
            // becomes 10001, and that mapped value is what both the failure and the device event
            // below carry.
            biometricState = getStateCode(biometricState);
            listener.onCheckFailure(biometricState, "Biometric state error: " + biometricState);
        }
        // Logged right after the request is started, so it records the device state with operation
        // 1, not the outcome of the asynchronous bind.
        FaceRecognitionLogger.performBioDeviceInfoEvent(
                new BiometricDeviceInfo(bizName, 1, biometricState));
    }

    /**
     * 4.2.关闭指纹支付
     */
    public static void disableLocalAuthentication(String ticket, OnBiometricCheckListener listener) {
        if (PatchProxy.applyVoidTwoRefs(ticket, listener, null, BiometricCheckManager.class, "6")) {
            return;
        }
        // No device state check runs here; disabling only needs the server change with status 2,
        // and the caller's listener is passed straight through.
        listener.onCheckStart();
        FaceRecognitionLog.debugLog("disableLocalAuthentication start");
        changeBiometricState(ticket, 2, listener);
    }

    /**
     * 5.本地指纹校验
     */
    public static void evaluateLocalAuthentication(final String ticket, String reportTicket,
                                                   @NonNull final FragmentActivity fragmentActivity,
                                                   @Nullable String bizContext, final OnBiometricValidateListener listener) {
        if (PatchProxy.isSupport(BiometricCheckManager.class) && PatchProxy.applyVoid(new Object[]{ticket, reportTicket, fragmentActivity,
                bizContext, listener}, null, BiometricCheckManager.class, "7")) {
            return;
        }
        listener.onCheckStart();
        FaceRecognitionLog.debugLog("evaluateLocalAuthentication start");
        int biometricState = checkBiometricState(fragmentActivity);
        // On a usable device verification runs with bioType 2, which reads the key saved at bind
        // time, and skipBioVerify false, so BiometricChecker.startCheck is used.
        if (biometricState == BiometricManager.BIOMETRIC_SUCCESS) {
            startAuthentication(fragmentActivity, ticket, reportTicket, false, bizContext, listener,
                    2);
        } else {
            FaceRecognitionLog.debugLog("Biometric state error: " + biometricState);
            // Otherwise the server is still told: finish runs with empty bio data, terminal status
            // 2 and the raw androidx state as fail type, unmapped unlike the enable path.
            finishAuthentication(ticket, reportTicket, "", 2,
                    2, biometricState, listener);
        }
        // Records operation 2 with the raw device state, keyed by reportTicket.
        FaceRecognitionLogger.performBioDeviceInfoEvent(
                new BiometricDeviceInfo(reportTicket, 2, biometricState));
    }

    /**
     * 5.1 远程下发信息绑定本地指纹请求
     */
    private static void sendRemoteAllowBindRequest(@NonNull final FragmentActivity fragmentActivity,
                                                   final String ticket, final String skipBioVerifyTicket,
                                                   final OnBiometricCheckListener listener) {
        if (PatchProxy.applyVoidFourRefs(fragmentActivity, ticket, skipBioVerifyTicket, listener, null, BiometricCheckManager.class, "8")) {
            return;
        }
        final String language = Azeroth.get().getCommonParams().getLanguage();
        Map<String, String> paramMap = generateParams();
        // reportTicket is sent only when a skip ticket was given; an empty or null one leaves the
        // key out of the map.
        if (!TextUtils.isEmpty(skipBioVerifyTicket)) {
            paramMap.put("reportTicket", skipBioVerifyTicket);
        }
        FaceRecognitionLog.debugLog("remoteAllowBindRequest start");
        BiometryRetrofitManager.getInstance().getApiRetrofitService(sBiometricRetrofitConfig)
                .remoteAllowBindRequest("1.3.73", language, ticket, sUuid, paramMap)
                .map(Response::body)
                .subscribe(remoteBindResultData -> {
                    // Missing data ends the bind with 20002 before any key is created.
                    if (!remoteBindResultData.hasData()) {
                        String logStr = "remoteAllowBindRequest parameter error! params: "
                                + GsonHelper.toJson(remoteBindResultData);
                        FaceRecognitionLog.debugLog(logStr);
                        listener.onCheckFailure(20002, logStr);
                        return;
                    }
                    FaceRecognitionLog.debugLog("remoteAllowBindRequest success!");
                    BiometricReportResult.BiometricTicket bioTicket = remoteBindResultData.data;
                    // The server's ticket becomes the request ticket while the caller's ticket
                    // becomes bizName, the key alias; bioType 1 makes localBiometricAuthentication
                    // create a new key, and the server's skipBioVerify chooses between startCheck
                    // and authenticationWithoutBioVerify.
                    startAuthentication(fragmentActivity, bioTicket.ticket, ticket, bioTicket.skipBioVerify,
                            null, new OnBiometricValidateListener() {
                                @Override
                                public void onCheckFailure(int errorCode, String message) {
                                    if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, message)) {
                                        return;
                                    }
                                    listener.onCheckFailure(errorCode, message);
                                }

                                @Override
                                public void onValidated(HashMap<String, String> resultMap) {
                                    if (PatchProxy.applyVoidOneRefs(resultMap, this, getClass(), "1")) {
                                        return;
                                    }
                                    // The finish result map is dropped; binding only reports plain
                                    // success.
                                    listener.onCheckSuccess();
                                }

                                @Override
                                public void onBiometricFailedExtraInfo(BiometricFailureExtraInfo failureExtraInfo) {
                                    BiometricListenerNotifier.notifyFailedExtraInfo(this, failureExtraInfo);
                                }

                                @Override
                                public void onCheckStart() {
                                    BiometricListenerNotifier.notifyCheckStart(this);
                                }
                            }, 1);
                }, buildErrorConsumer(listener));
    }

    /**
     * 7.开始生物识别
     */
    private static void startAuthentication(@NonNull final FragmentActivity fragmentActivity, String ticket,
                                            final String bizName, boolean skipBioVerify,
                                            @Nullable String bizContext, final OnBiometricValidateListener listener,
                                            final int bioType) {
        if (PatchProxy.isSupport(BiometricCheckManager.class) && PatchProxy.applyVoid(new Object[]{fragmentActivity,
                ticket, bizName, Boolean.valueOf(skipBioVerify), bizContext, listener, Integer.valueOf(bioType)},
                null, BiometricCheckManager.class, "9")) {
            return;
        }
        // Common params, the type, a fresh nonce and the key-invalidated flag are all signed
        // together below.
        Map<String, String> paramMap = generateParams();
        final String bioNonce = generateBioNonce();
        paramMap.put("ztBioType", String.valueOf(bioType));
        paramMap.put("ztBioNonce", bioNonce);
        // 标识生物特征是否已变更
        boolean isChange = isBiometricChange(bizName);
        paramMap.put("ztBioChange", isChange ? "1" : "0");
        // 用于计算请求耗时，修正服务端时间戳
        final long startTime = System.currentTimeMillis();
        String sigParams = SecurityInfoUtils.generateSig3("/rest/zt/basic/verification/biology/start", paramMap);
        // A null signature fails with 40001 before any request is sent.
        if (sigParams == null) {
            listener.onCheckFailure(40001, "KSecurity atlasSign error");
            return;
        }
        String language = Azeroth.get().getCommonParams().getLanguage();
        FaceRecognitionLog.debugLog("startLocalAuthenticationRequest start");
        BiometryRetrofitManager.getInstance().getApiRetrofitService(sBiometricRetrofitConfig)
                .startLocalAuthenticationRequest("1.3.73", language, ticket,
                        bizName, sigParams, sUuid, paramMap)
                .map(Response::body)
                .subscribe(responseParams -> {
                    // Data, raw data and server nonce are all required; any missing one fails with
                    // 20002 and no local check starts.
                    if (!responseParams.hasData() || responseParams.data.rawData == null
                            || responseParams.data.serverNonce == null) {
                        String logStr = "startLocalAuthenticationRequest parameter error! params: "
                                + GsonHelper.toJson(responseParams);
                        FaceRecognitionLog.debugLog(logStr);
                        listener.onCheckFailure(20002, logStr);
                        return;
                    }
                    FaceRecognitionLog.debugLog("startLocalAuthenticationRequest success!");
                    // Raw data is decoded once and reused both for the HMAC during the check and
                    // for building the report.
                    byte[] rawData = SecurityInfoUtils.getRawDataBytes(responseParams.data);
                    if (rawData == null) {
                        FaceRecognitionLog.debugLog("getRawDataBytes error");
                        listener.onCheckFailure(40001, "getRawDataBytes error");
                        return;
                    }
                    localBiometricAuthentication(fragmentActivity, bizName, bioType, rawData, skipBioVerify,
                                                 bizContext, new OnBiometricAuthListener() {
                        @Override
                        public void onAuthFailure(int errorCode, String errorMsg) {
                            if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMsg)) {
                                return;
                            }
                            // A failed check yields no random bytes, so a new 32-byte array is
                            // passed, and the report still goes to the server with terminal status
                            // 2 and the check's error code.
                            byte[] randomBytes = new byte[32];
                            String dataStr = getBiometricData(responseParams, startTime, rawData, randomBytes, listener);
                            // getBiometricData has already reported the failure when it returns
                            // null, so finish is skipped.
                            if (dataStr != null) {
                                finishAuthentication(ticket, bizName, dataStr, bioType,
                                        2, errorCode, listener);
                            }
                        }

                        @Override
                        public void onAuthSuccess(byte[] randomBytes) {
                            if (PatchProxy.applyVoidOneRefs(randomBytes, this, getClass(), "1")) {
                                return;
                            }
                            String dataStr = getBiometricData(responseParams, startTime, rawData, randomBytes, listener);
                            if (dataStr != null) {
                                // Success reports terminal status 1 with fail type 0.
                                finishAuthentication(ticket, bizName, dataStr, bioType,
                                        1, 0, listener);
                            }
                        }
                    });

                }, buildErrorConsumer(listener));
    }

    /**
     * 8. 生成上报的本地生物识别数据
     */
    private static String getBiometricData(BiometricStartVerifyResult verifyResultData, long startTime,
                                           byte[] rawData, byte[] randomBytes, OnBiometricValidateListener listener) {
        if (PatchProxy.isSupport(BiometricCheckManager.class)) {
            Object result = PatchProxy.apply(new Object[]{verifyResultData, Long.valueOf(startTime),
                    rawData, randomBytes, listener}, null, BiometricCheckManager.class, "12");
            if (result != PatchProxyResult.class) {
                return (String) result;
            }
        }
        // Holds which failure code to report: 40002 when no verify info could be built, 40001 when
        // any step threw.
        int errorCode;
        try {
            // server Nonce byte array
            byte[] nonceBytes = SecurityInfoUtils.getServerNonceBytes(verifyResultData);
            // 统计校验时间
            long duration = System.currentTimeMillis() - startTime;
            // The server timestamp and the elapsed duration go into getAccuracyTimestamp, whose
            // result is packed into the verify info with raw data, server nonce and random bytes.
            long timestampBytes = SecurityInfoUtils.getServerTimestampBytes(verifyResultData);
            BiometricInfo verifyInfo = SecurityInfoUtils.getBiometricVerifyInfo(rawData, nonceBytes,
                    SecurityInfoUtils.getAccuracyTimestamp(timestampBytes, duration), randomBytes);
            if (verifyInfo != null) {
                // A built verify info returns straight away with whatever generateSecurityData
                // gives; only the two failure paths reach the listener call below.
                return SecurityInfoUtils.generateSecurityData(verifyInfo, listener);
            }
            errorCode = 40002;
        } catch (Exception e) {
            FaceRecognitionLog.debugLog(e.getMessage());
            errorCode = 40001;
        }
        // One failure call per failed build, after which null tells callers not to send finish.
        listener.onCheckFailure(errorCode, "generate biometricData error!");
        FaceRecognitionLog.debugLog("generate biometricData error!");
        return null;
    }

    /**
     * 9. 本地指纹验证完成后上传本地签名信息
     */
    private static void finishAuthentication(String bizCode, String reportTicket, String bioData, int bioType,
                                             int operationStatus, int errorCode, OnBiometricValidateListener listener) {
        if (PatchProxy.isSupport(BiometricCheckManager.class) && PatchProxy.applyVoid(new Object[]{bizCode, reportTicket, bioData, Integer.valueOf(bioType),
                Integer.valueOf(operationStatus), Integer.valueOf(errorCode), listener}, null,
                BiometricCheckManager.class, "14")) {
            return;
        }
        // Bio data, type, terminal status (1 success, 2 failure as callers pass) and fail type are
        // signed together with the common params.
        Map<String, String> paramMap = generateParams();
        paramMap.put("ztBioData", bioData);
        paramMap.put("ztBioType", String.valueOf(bioType));
        paramMap.put("ztBioTerminalStatus", String.valueOf(operationStatus));
        paramMap.put("ztBioFailType", String.valueOf(errorCode));
        String sigParams = SecurityInfoUtils.generateSig3("/rest/zt/basic/verification/biology/finish", paramMap);
        if (sigParams == null) {
            listener.onCheckFailure(40001, "KSecurity atlasSign error");
            return;
        }
        String language = Azeroth.get().getCommonParams().getLanguage();
        FaceRecognitionLog.debugLog("finishLocalAuthenticationRequest start");
        BiometryRetrofitManager.getInstance().getApiRetrofitService(sBiometricRetrofitConfig)
                .finishLocalAuthenticationRequest("1.3.73", language, bizCode,
                        reportTicket, sigParams, sUuid, paramMap)
                .map(Response::body)
                .subscribe(finishBioResultData -> {
                    // Missing data fails with 20002 and onValidated is not called.
                    if (!finishBioResultData.hasData()) {
                        String logStr = "finishLocalAuthenticationRequest parameter error! params: "
                                + GsonHelper.toJson(finishBioResultData);
                        FaceRecognitionLog.debugLog(logStr);
                        listener.onCheckFailure(20002, logStr);
                        return;
                    }
                    FaceRecognitionLog.debugLog("finishLocalAuthenticationRequest success!");
                    HashMap<String, String> result = new HashMap<>();
                    // Only verification (bioType 2) returns the server's verify type and token; a
                    // bind gets an empty map.
                    if (bioType == 2) {
                        result.put("ztIdentityVerificationType", finishBioResultData.data.verifyType);
                        result.put("ztIdentityVerificationCheckToken", finishBioResultData.data.verifyToken);
                    }
                    listener.onValidated(result);
                }, buildErrorConsumer(listener));
    }

    /**
     * 本地指纹/人脸识别
     */
    private static void localBiometricAuthentication(@NonNull final FragmentActivity fragmentActivity, final String bizCode,
                                                     int bioType, byte[] rawData, boolean skipBioVerify,
                                                     @Nullable String bizContext, final OnBiometricAuthListener bioAuthListener) {
        if (PatchProxy.isSupport(BiometricCheckManager.class) && PatchProxy.applyVoid(new Object[]{fragmentActivity, bizCode,
                Integer.valueOf(bioType), rawData, Boolean.valueOf(skipBioVerify), bizContext, bioAuthListener},
                null, BiometricCheckManager.class, "13")) {
            return;
        }
        // Below Android N no local check is attempted and 10000 is reported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            FaceRecognitionLog.debugLog("Biometric is unsupported!");
            bioAuthListener.onAuthFailure(10000, "Biometric is unsupported!");
            return;
        }
        Key key;
        // bioType 1 binds with a new key, saved under bizCode unless the server allowed skipping
        // verification, in which case an unsaved key is created; bioType 2 loads the key saved at
        // bind time.
        if (bioType == 1) {
            // 绑定时新建key
            key = skipBioVerify ? SecretKeyManager.createKeyWithoutSave() : SecretKeyManager.createKey(bizCode);
        } else if (bioType == 2) {
            // 校验时读取已保存的key
            key = SecretKeyManager.getKey(bizCode);
        } else {
            // Any other type only logs and returns; bioAuthListener is not called.
            FaceRecognitionLog.debugLog("bioType error : " + bioType);
            return;
        }
        // A null key is only logged; the Mac setup below still runs with it.
        if (key == null) {
            FaceRecognitionLog.debugLog("get key null from " + bioType);
        }
        try {
            // The HMAC-SHA256 Mac is initialised with the key and handed to BiometricChecker with
            // the raw data; the checker then reports back through bioAuthListener.
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(key);
            BiometricChecker biometricChecker = new BiometricChecker(fragmentActivity, bizContext);
            if (skipBioVerify) {
                biometricChecker.authenticationWithoutBioVerify(bizCode, mac, rawData, key, bioAuthListener);
            } else {
                biometricChecker.startCheck(bioAuthListener, mac, rawData);
            }
        } catch (Exception e) {
            int errorCode = -1002;
            String errorMsg = "init mac error! " + e.getMessage();
            // An invalidated key, as Android raises after enrollment changes, is deleted locally
            // under bizCode and reported as -1001; any other setup error reports -1002 and asks
            // the server to delete its record through deleteAuthentication, which its preference
            // flags may skip.
            if (e instanceof KeyPermanentlyInvalidatedException) {
                errorCode = -1001;
                errorMsg = "get key error! biometric changed! " + e.getMessage();
                SecretKeyManager.deleteBiometricKey(bizCode);
            } else {
                deleteAuthentication();
            }
            FaceRecognitionLog.debugLog(errorMsg);
            bioAuthListener.onAuthFailure(errorCode, errorMsg);
        }
    }

    /**
     * 生物识别状态码
     */
    private static int getStateCode(int biometricState) {
        // Example: BIOMETRIC_ERROR_HW_UNAVAILABLE gives 10004, NONE_ENROLLED gives 10001, and
        // every other code, including no hardware, gives 10000.
        if (biometricState == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE) {
            return 10004;
        }
        if (biometricState == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            return 10001;
        }
        return 10000;
    }

    /**
     * Deletes using the config stored by init.
     */
    public static void deleteAuthentication() {
        if (PatchProxy.applyVoid(null, BiometricCheckManager.class, "15")) {
            return;
        }
        deleteAuthentication(sBiometricRetrofitConfig);
    }

    /**
     * 10.删除服务端本地指纹数据
     */
    public static void deleteAuthentication(BaseRetrofitConfig retrofitConfig) {
        if (PatchProxy.applyVoidOneRefs(retrofitConfig, null, BiometricCheckManager.class, "16")) {
            return;
        }
        // Defaults false and true mean a device with neither flag stored attempts the delete; it
        // is skipped while biometry is marked opened or once needToDelete is false.
        boolean biometryOpened = PreferencesUtils.getBoolean("biometryOpened", false);
        boolean needToDelete = PreferencesUtils.getBoolean("needToDelete", true);
        if (biometryOpened || !needToDelete) {
            FaceRecognitionLog.debugLog("biometric doesn't need to delete");
            return;
        }
        FaceRecognitionLog.debugLog("deleteLocalAuthenticationRequest start");
        // Delete params carry only egid and model, without ztBioPlatform.
        Map<String, String> paramMap = generateDeleteParams();
        String sigParams = SecurityInfoUtils.generateSig3("/rest/zt/basic/verification/biology/device/delete", paramMap);
        if (sigParams == null) {
            FaceRecognitionLog.debugLog("deleteLocalAuthenticationRequest failed: KSecurity atlasSign error");
            return;
        }
        String language = Azeroth.get().getCommonParams().getLanguage();
        // No listener exists here, so every outcome, including network errors, is only logged.
        BiometryRetrofitManager.getInstance().getApiRetrofitService(retrofitConfig)
                .deleteLocalAuthenticationRequest("1.3.73", language, sigParams, sUuid, paramMap)
                .map(Response::body)
                .subscribe(bioStateResult -> {
                    if (bioStateResult.hasData()) {
                        String logStr = "deleteLocalAuthenticationRequest success!";
                        // Only status 1 clears both flags, so later calls skip the request; any
                        // other status leaves the flags and a later call retries.
                        if (bioStateResult.data.status == 1) {
                            PreferencesUtils.putBoolean("needToDelete", false);
                            PreferencesUtils.putBoolean("biometryOpened", false);
                        } else {
                            logStr = "deleteLocalAuthenticationRequest failed!";
                        }
                        FaceRecognitionLog.debugLog(logStr);
                        return;
                    }
                    FaceRecognitionLog.debugLog("deleteLocalAuthenticationRequest parameter error! params: " + GsonHelper.toJson(bioStateResult));
                }, throwable -> FaceRecognitionLog.debugLog("authenticationRequest network failed! " + throwable.getMessage()));
    }

    /**
     * 生物识别公共数据
     */
    private static Map<String, String> generateParams() {
        Object result = PatchProxy.apply(null, BiometricCheckManager.class, "18");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        // A new map each call, so callers add their own keys without affecting other requests.
        HashMap<String, String> commonMap = new HashMap<>();
        String uniqueId = Azeroth.get().getCommonParams().getGlobalId();
        String model = Azeroth.get().getCommonParams().getManufacturerAndModel();
        commonMap.put("ztBioEgid", uniqueId);
        commonMap.put("model", model);
        // Platform value 2 goes into every request built from this map.
        commonMap.put("ztBioPlatform", "2");
        return commonMap;
    }

    /**
     * 生物识别删除公共数据
     */
    private static Map<String, String> generateDeleteParams() {
        Object result = PatchProxy.apply(null, BiometricCheckManager.class, "19");
        if (result != PatchProxyResult.class) {
            return (Map) result;
        }
        HashMap<String, String> commonMap = new HashMap<>();
        String uniqueId = Azeroth.get().getCommonParams().getGlobalId();
        String model = Azeroth.get().getCommonParams().getManufacturerAndModel();
        commonMap.put("ztBioEgid", uniqueId);
        commonMap.put("model", model);
        return commonMap;
    }

    /**
     * 生成本地加密结果的十六进制字符串
     */
    private static String generateBioNonce() {
        Object result = PatchProxy.apply(null, BiometricCheckManager.class, "10");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // The current millisecond time as decimal text is encrypted by SecurityInfoUtils and
        // hex-encoded to form the nonce.
        String time = String.valueOf(System.currentTimeMillis());
        byte[] encryptBytes = SecurityInfoUtils.getAtlasEncryptBytes(time.getBytes());
        return SecurityInfoUtils.bytesToHexString(encryptBytes);
    }

    /**
     * 判断生物识别是否改变
     */
    private static boolean isBiometricChange(String ticket) {
        Object result = PatchProxy.applyOneRefs(ticket, null, BiometricCheckManager.class, "11");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        // Below Android M the check is skipped and reports no change.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        // Running an HMAC over the same text as BIO_CHECK_DATA with the saved key is what surfaces
        // invalidation; the digest itself is discarded.
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(SecretKeyManager.getKey(ticket));
            String checkData = "abc";
            mac.doFinal(checkData.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Only KeyPermanentlyInvalidatedException means changed; any other exception, such as
            // a missing key, returns false.
            if (e instanceof KeyPermanentlyInvalidatedException) {
                return true;
            }
        }
        return false;
    }

    /**
     * 自定义错误处理
     */
    private static Consumer<Throwable> buildErrorConsumer(OnCheckFailureListener listener) {
        // Builds the shared error handler for every request except delete; each call returns a new
        // consumer bound to one listener.
        Object applyOneRefs = PatchProxy.applyOneRefs(listener, null, BiometricCheckManager.class, "17");
        if (applyOneRefs != PatchProxyResult.class) {
            return (Consumer) applyOneRefs;
        }
        return throwable -> {
            String logStr = "authenticationRequest network failed! " + throwable.getMessage();
            FaceRecognitionLog.debugLog(logStr);
            // Default outcome is 20001 with the throwable's message.
            int errorCode = 20001;
            String errorMsg = logStr;
            BiometricFailureExtraInfo biometricFailureExtraInfo = new BiometricFailureExtraInfo();
            // A KwaiException becomes 20003 with the response's error message, refined from the
            // raw JSON body when it is an object: its message replaces the text, and result 701 or
            // 702 maps to 20005 or 20006. Example: result 701 gives code 20005 and
            // serverExtra.result 701.
            if (throwable instanceof KwaiException) {
                KwaiException kwaiException = (KwaiException) throwable;
                Response<?> response = kwaiException.mResponse;
                errorCode = 20003;
                errorMsg = response.errorMessage();
                JsonElement element = response.getRawBody();
                if (element == null || !element.isJsonObject()) {
                    FaceRecognitionLog.debugLog("errorCode : " + response.errorCode() + ", errorMsg :" + errorMsg);
                } else {
                    JsonObject jsonObject = element.getAsJsonObject();
                    if (jsonObject.get("message") != null) {
                        errorMsg = jsonObject.get("message").getAsString();
                    }
                    int result = jsonObject.get("result").getAsInt();
                    if (result == 701) {
                        errorCode = 20005;
                    } else if (result == 702) {
                        errorCode = 20006;
                    }
                    // serverCode holds the final mapped code while serverExtra keeps the raw
                    // server result and message.
                    BiometricFailureExtraInfo.ServerExtra serverExtra = new BiometricFailureExtraInfo.ServerExtra();
                    serverExtra.result = result;
                    serverExtra.errorMsg = errorMsg;
                    biometricFailureExtraInfo.serverCode = errorCode;
                    biometricFailureExtraInfo.serverExtra = serverExtra;
                    FaceRecognitionLog.debugLog("errorCode : " + response.errorCode() + ", errorMsg :" + errorMsg);
                }
            } else {
                // Other throwables keep 20001 and leave the extra info empty.
                throwable.printStackTrace();
                errorCode = 20001;
            }
            // Extra info is always sent before the failure, even when empty, so listeners receive
            // the pair in this order.
            listener.onBiometricFailedExtraInfo(biometricFailureExtraInfo);
            listener.onCheckFailure(errorCode, errorMsg);
        };
    }

    /**
     * 处理返回特殊error错误结构
     */
    private static void handleBioFailExtraInfo(OnBiometricCheckListener listener, int serverCode, int result, String errorMsg) {
        if (PatchProxy.isSupport(BiometricCheckManager.class) && PatchProxy.applyVoidFourRefs(listener, serverCode, result, errorMsg, null, BiometricCheckManager.class, "20")) {
            return;
        }
        // Only sends extra info; the caller reports the failure itself afterwards.
        BiometricFailureExtraInfo biometricFailureExtraInfo = new BiometricFailureExtraInfo();
        biometricFailureExtraInfo.serverCode = serverCode;
        BiometricFailureExtraInfo.ServerExtra serverExtra = new BiometricFailureExtraInfo.ServerExtra();
        serverExtra.result = result;
        serverExtra.errorMsg = errorMsg;
        biometricFailureExtraInfo.serverExtra = serverExtra;
        listener.onBiometricFailedExtraInfo(biometricFailureExtraInfo);
    }
}
