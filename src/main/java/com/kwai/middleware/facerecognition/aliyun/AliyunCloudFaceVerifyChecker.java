/*
 * Runs one ZIMFacade face-verification session for a certify ID and reports the outcome to an
 * OnCloudFaceVerifyResultListener. The constructor installs the SDK with the activity and keeps
 * that activity for building a facade later, so a checker must exist before startCheck is called.
 * startCheck logs the start, then loadAliSdk loads the native c++_shared library, builds the
 * facade and calls verify, whose callback maps the response to a success or failure
 * FaceVerifyResult. Each method and the constructor first offer the call to PatchProxy and return
 * at once if it takes it.
 */
package com.kwai.middleware.facerecognition.aliyun;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;

import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.listener.OnCloudFaceVerifyResultListener;
import com.kwai.middleware.facerecognition.logger.FaceRecognitionLogger;
import com.kwai.middleware.facerecognition.model.FaceVerifyResult;
import com.kwai.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class AliyunCloudFaceVerifyChecker {

    public static final String FACE_ALIYUN_LIB_ASSETS = "face_aliyun_lib_assets";
    // 阿里认证成功的code
    private static final int ALIYUN_FACE_VERIFY_SUCCESS = 1000;
    // 阿里天诚盾 sdk内部错误码
    private static final String FACE_VERIFY_INNER_ERROR = "4001";
    //阿里天诚盾认证
    private static final String SDK_TYPE = "Aliyun";

    /**
     * Set only by the constructor and read by loadAliSdk to build the facade.
     */
    private Activity mActivity;

    public AliyunCloudFaceVerifyChecker(Activity activity) {
        if (PatchProxy.applyVoidOneRefs(activity, this, AliyunCloudFaceVerifyChecker.class, "1")) {
            return;
        }
        mActivity = activity;
        // Installation happens here, once per checker, before loadAliSdk creates any facade.
        ZIMFacade.install(activity);
    }

    /**
     * The three loggers only write debug lines; the isChecker flag picks which event name appears
     * in the text.
     */
    private void doStartLogger(String certifyId, boolean useAliyunVideo, boolean isChecker) {
        if (PatchProxy.applyVoidObjectBooleanBoolean(AliyunCloudFaceVerifyChecker.class, "5", this, certifyId, useAliyunVideo, isChecker)) {
            return;
        }
        FaceRecognitionLog.debugLog("performAliyunFaceRecognitionEvent : " + certifyId
                + " event: " + (isChecker ? "face_recognition_aliyun_checker_event"
                : "face_recognition_aliyun_event")
                + " useAliyunVideo: " + useAliyunVideo);
    }

    private void doSuccessLogger(boolean isChecker) {
        if (PatchProxy.applyVoidBoolean(AliyunCloudFaceVerifyChecker.class, "6", this, isChecker)) {
            return;
        }
        FaceRecognitionLog.debugLog("performFaceRecognitionEventSuccess : errorCode: "
                + 1 + ", event: " +
                (isChecker ? "face_recognition_aliyun_checker_event"
                        : "face_recognition_aliyun_event"));
    }

    /**
     * The fixed result number in the message is written as is; callers build errorMsg from the
     * certify ID and the response fields.
     */
    private void doFailLogger(String errorMsg, boolean isChecker) {
        if (PatchProxy.applyVoidObjectBoolean(AliyunCloudFaceVerifyChecker.class, "7", this, errorMsg, isChecker)) {
            return;
        }
        FaceRecognitionLog.debugLog("performFaceRecognitionEventFail : errorMsg = "
                + errorMsg
                + ", result = "
                + 427
                + ", event: "
                + (isChecker ? "face_recognition_aliyun_checker_event"
                : "face_recognition_aliyun_event"));
    }

    /**
     * Convenience overload: it passes false as the last flag, so the logs use the non-checker
     * event name.
     */
    public void startCheck(String certifyId, boolean useAliyunVideo,
                           OnCloudFaceVerifyResultListener onCloudFaceVerifyResultListener) {
        if (PatchProxy.applyVoidObjectBooleanObject(AliyunCloudFaceVerifyChecker.class, "4", this, certifyId, useAliyunVideo, onCloudFaceVerifyResultListener)) {
            return;
        }
        startCheck(certifyId, useAliyunVideo, onCloudFaceVerifyResultListener, false);
    }

    public void startCheck(String certifyId, boolean useAliyunVideo,
                           OnCloudFaceVerifyResultListener onCloudFaceVerifyResultListener, boolean isDebug) {
        if (PatchProxy.isSupport(AliyunCloudFaceVerifyChecker.class) && PatchProxy.applyVoidFourRefs(certifyId, useAliyunVideo,
                onCloudFaceVerifyResultListener, isDebug, this, AliyunCloudFaceVerifyChecker.class, "2")) {
            return;
        }
        // With no listener there is nowhere to report a result, so the call ends before logging or
        // loading anything.
        if (onCloudFaceVerifyResultListener == null) {

            return;
        }

        // isDebug is handed to the loggers as their isChecker flag.
        doStartLogger(certifyId, useAliyunVideo, isDebug);
        // Throwable is caught so that a native-library load failure, which is an Error rather than
        // an Exception, is also recorded; it is rethrown afterward, so the caller sees the error
        // and the listener is not told of it.
        try {
            loadAliSdk(certifyId, useAliyunVideo, onCloudFaceVerifyResultListener, isDebug);
        } catch (Throwable e) {
            // 记录加载失败后继续抛出
            FaceRecognitionLog.debugLog("load c++_shared error", e);
            // Status 0 marks the failed load in the event params; the error text comes from
            // getMessage and may be null.
            Map<String, Object> params = new HashMap<>();
            params.put("event", "ali");
            params.put("status", 0);
            params.put("error", e.getMessage());
            FaceRecognitionLogger.performLoadFaceRecognitionEvent(
                    "LOAD_FACE_RECOGNITION_SO_EVENT", params);
            throw e;
        }
    }

    private void loadAliSdk(String certifyId, boolean useAliyunVideo,
                            OnCloudFaceVerifyResultListener onCloudFaceVerifyResultListener, boolean isDebug) {
        if (PatchProxy.isSupport(AliyunCloudFaceVerifyChecker.class)
                && PatchProxy.
                applyVoidFourRefs(certifyId, useAliyunVideo, onCloudFaceVerifyResultListener, isDebug, this, AliyunCloudFaceVerifyChecker.class, "3")) {
            return;
        }
        // The library is loaded before the certify ID is checked, so even an empty ID needs this
        // load to succeed; a failure here throws back to startCheck.
        System.loadLibrary("c++_shared");
        ZIMFacade zimFacade = ZIMFacadeBuilder.create(mActivity);
        HashMap<String, String> ext = new HashMap<String, String>();
        // The video choice reaches the SDK as the string "true" or "false" under one extension
        // key.
        if (useAliyunVideo) {
            ext.put("ext_params_key_use_video", "true");
        } else {
            ext.put("ext_params_key_use_video", "false");
        }
        // A null or empty ID is reported at once as a failure with result -1 and the inner error
        // code, and verify is never called.
        if (TextUtils.isEmpty(certifyId)) {
            onCloudFaceVerifyResultListener.onCheckFailureWithResult(-1, new FaceVerifyResult(certifyId, -1, SDK_TYPE,
                    null, null, null, "AliyunCloudFaceVerifyChecker certifyId is empty", FACE_VERIFY_INNER_ERROR, "1.3.73"), SystemClock.elapsedRealtime());
            return;
        }

        // The callback reports through the listener, stamping SystemClock.elapsedRealtime at the
        // moment the response arrives.
        zimFacade.verify(certifyId, false, ext, response -> {
            // Only code 1000 counts as success: such a response yields result 1 with the device
            // token and video path, while any other code or a null response goes to the failure
            // branch.
            if (response != null && response.code == ALIYUN_FACE_VERIFY_SUCCESS) {
                onCloudFaceVerifyResultListener.onCheckSuccessWithResult(new FaceVerifyResult(certifyId, 1, SDK_TYPE,
                                response.deviceToken, response.videoFilePath, "1.3.73"),
                        SystemClock.elapsedRealtime());
                doSuccessLogger(isDebug);
            } else {
                // This branch reads response.code, reason and msg when response is non-null; a null
                // response is reported with the inner error code.
                String reason = response != null ? response.reason : null;
                String msg = response != null ? response.msg : null;
                String code = response != null ? String.valueOf(response.code) : FACE_VERIFY_INNER_ERROR;
                onCloudFaceVerifyResultListener.onCheckFailureWithResult(-1, new FaceVerifyResult(certifyId, -1, SDK_TYPE,
                        null, null, reason, msg, code, "1.3.73"), SystemClock.elapsedRealtime());
                // The failure log carries the same code, reason and message as the result sent to
                // the listener.
                doFailLogger("certifyId = " + certifyId +
                        ", code = " + code +
                        ", reason = " + reason +
                        ", msg = " + msg, isDebug);
            }
            return true;
        });
    }
}
