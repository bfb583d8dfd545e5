/*
 * Answers a page's query about whether local biometric authentication is enabled for a named
 * business. The handler reads bizName from the JSON params. Invalid input is rejected with error
 * 30001 before onBridgeStart, so no start or finish event is emitted for it. Otherwise
 * BiometricCheckManager checks the state and calls back. Success sends a StatusResult(1, state) to
 * the page, and failure forwards the error code and message. Both outcomes log a
 * VERIFY_LOCAL_BIOMETRIC event with the elapsed time and report the finish.
 */
package com.kwai.middleware.facerecognition.function;

import android.os.SystemClock;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.FaceRecognitionUtils;
import com.kwai.middleware.facerecognition.biometric.BiometricCheckManager;
import com.kwai.middleware.facerecognition.listener.OnBiometricStateCheckListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.listener.CheckFailureUtils;
import com.kwai.middleware.facerecognition.logger.FaceRecognitionLogger;
import com.kwai.middleware.facerecognition.model.BiometricCheckResult;
import com.kwai.middleware.facerecognition.model.StatusResult;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.velbeno.utility.TextUtils;

import org.json.JSONObject;

public class IsBiometricEnabledFunction extends YodaBridgeFunction {

    private static final String IS_BIOMETRIC_ENABLED_FUNCTION = "Kwai.IsBiometryEnabled";

    private OnVerifyResultListener mOnVerifyResultListener;

    public IsBiometricEnabledFunction(OnVerifyResultListener onVerifyResultListener) {
        mOnVerifyResultListener = onVerifyResultListener;
    }

    /**
     * The cost is the elapsed-time difference cast to int; for example, a start of 1000 and a
     * current value of 1250 give 250 ms. resultType is 1 on success or the raw error code on
     * failure.
     */
    private void performBiometricCheckLogger(long startTime, int resultType, String bizName) {
        int costTime = (int) (SystemClock.elapsedRealtime() - startTime);
        BiometricCheckResult biometricCheckResult =
                new BiometricCheckResult(4, resultType, costTime, bizName);
        FaceRecognitionLogger
                .performCustomLogEvent("face_recognition", "VERIFY_LOCAL_BIOMETRIC",
                        biometricCheckResult);
    }

    @Override
    public void handler(YodaBaseWebView yodaBaseWebView, String bridge, String jorder, String params,
                        final String callbackId) {

        // elapsedRealtime is monotonic, so wall-clock changes cannot distort the cost. It is taken
        // before parsing, so the measured time includes parsing.
        final long startTime = SystemClock.elapsedRealtime();
        final String bizName;
        try {
            JSONObject jsonObject = new JSONObject(params);
            // JSONObject.get throws JSONException when the key is absent, and the cast throws
            // ClassCastException for a non-string value. Both land in the catch block below.
            bizName = (String) jsonObject.get("bizName");
            // An empty name is turned into an exception so that it shares the same 30001 error
            // path.
            if (TextUtils.isEmpty(bizName)) {
                throw new Exception("bizName is null");
            }
        } catch (Exception e) {
            // The exception message is appended, so the page can see whether the JSON, the key or
            // the emptiness check failed.
            FaceRecognitionUtils.onFailure(30001,
                    "Biometric input params error! " + e.getMessage(),
                    yodaBaseWebView, callbackId);
            return;
        }

        mOnVerifyResultListener.onBridgeStart();
        BiometricCheckManager.getLocalAuthenticationState(bizName, new OnBiometricStateCheckListener() {
            @Override
            public void onCheckStart() {
                CheckFailureUtils.notifyCheckStart(this);
            }

            @Override
            public void onCheckSuccess(int state) {
                // The status code 1 marks success, and state carries the value reported by the
                // check manager.
                StatusResult statusResult =
                        new StatusResult(1, state);
                FaceRecognitionUtils.callJS(yodaBaseWebView, callbackId, statusResult);
                performBiometricCheckLogger(startTime, 1, bizName);
                FaceRecognitionLog.debugLog("IsBiometricEnabledFunction handler success!");
                mOnVerifyResultListener.onBridgeFinish(IS_BIOMETRIC_ENABLED_FUNCTION,
                        String.valueOf(1));
            }

            @Override
            public void onCheckFailure(int errCode, String errMsg) {
                FaceRecognitionUtils.onFailure(errCode, errMsg, yodaBaseWebView, callbackId);
                // errCode serves as the log result type and, as a string, as the finish status;
                // for example, an errCode of 5 gives result type 5 and status "5".
                performBiometricCheckLogger(startTime, errCode, bizName);
                FaceRecognitionLog.debugLog("IsBiometricEnabledFunction handler failed!");
                mOnVerifyResultListener.onBridgeFinish(IS_BIOMETRIC_ENABLED_FUNCTION,
                        String.valueOf(errCode));
            }
        });

    }
}
