/*
 * Routes face verification requests, most of them carrying a JSON string, to a verification
 * checker that reports back through the given OnCloudFaceVerifyResultListener. Each cloud path
 * parses its string with GsonHelper, checks the nested fields it needs, then creates a new checker
 * for that call or calls NationalElectronicIdVerify. The Kwai and national electronic ID paths
 * report incomplete input to the listener as a failure, while the Aliyun and Webank paths only
 * write a debug log. Both NFC methods go to the single NFCVerifyChecker instance, and onValidated
 * and onFailed do nothing here.
 */
package com.kwai.middleware.facerecognition;

import android.app.Activity;
import android.os.SystemClock;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.alipay.face.api.ZIMFacade;
import com.kwai.android.platform.face.api.model.VerifyParams;
import com.kwai.middleware.facerecognition.aliyun.AliyunCloudFaceVerifyChecker;
import com.kwai.middleware.facerecognition.electronicId.NationalElectronicIdVerify;
import com.kwai.middleware.facerecognition.kwai.KwaiFaceVerifyChecker;
import com.kwai.middleware.facerecognition.listener.OnCloudFaceVerifyResultListener;
import com.kwai.middleware.facerecognition.listener.OnNFCResultListener;
import com.kwai.middleware.facerecognition.listener.OnNFCVerifyListener;
import com.kwai.middleware.facerecognition.model.AliyunJsVerifyRealNameInfoParams;
import com.kwai.middleware.facerecognition.model.FaceVerifyResult;
import com.kwai.middleware.facerecognition.model.JsVerifyRealNameInfoParams;
import com.kwai.middleware.facerecognition.nfc.NFCVerifyChecker;
import com.kwai.middleware.facerecognition.webank.WebankCloudFaceVerifyChecker;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.kernel.helper.GsonHelper;

import java.util.HashMap;

public class DefaultOnFaceRecognitionListener implements OnFaceRecognitionListener {

  /**
   * These hold the same strings as FaceRecognitionConstant.IDENTITY_VERIFY_TYPE and
   * IDENTITY_VERIFY_TOKEN, so either name yields the same key.
   */
  public static final String FACE_IDENTITY_VERIFY_TYPE = "ztIdentityVerificationType";
  public static final String FACE_IDENTITY_VERIFY_TOKEN = "ztIdentityVerificationCheckToken";

  /**
   * This is empty, so a validation result triggers nothing unless a subclass overrides it.
   */
  @Override
  public void onValidated(HashMap<String, String> extraData) {
  }

  @Override
  public void onAliyunCloudFaceVerify(Activity activity, String ksFaceInfoStr,
      OnCloudFaceVerifyResultListener resultListener) {
    // Parsing runs before the finishing check, so a finishing activity still gets its string
    // parsed, then returns without calling resultListener.
    AliyunJsVerifyRealNameInfoParams aliyunJsVerifyRealNameInfoParams =
        GsonHelper.fromJson(ksFaceInfoStr, AliyunJsVerifyRealNameInfoParams.class);
    if (activity.isFinishing()) {
      return;
    }
    // All three levels must be non-null, because certifyId is what the checker is started with;
    // mAliyunUseVideo is passed on as the video flag. On any gap only the log below runs, and
    // resultListener is not called.
    if (aliyunJsVerifyRealNameInfoParams != null
        && aliyunJsVerifyRealNameInfoParams.mInputData != null
        && aliyunJsVerifyRealNameInfoParams.mInputData.mCertifyId != null) {
      startAliyunFaceVerify(activity, aliyunJsVerifyRealNameInfoParams.mInputData.mCertifyId,
          aliyunJsVerifyRealNameInfoParams.mInputData.mAliyunUseVideo, resultListener);
    } else {
      FaceRecognitionLog.debugLog("DefaultOnFaceRecognitionListener, aliyun onCloudFaceVerify error : "
          + (aliyunJsVerifyRealNameInfoParams == null ? "AliyunJsVerifyRealNameInfoParams = null" :
          (aliyunJsVerifyRealNameInfoParams.mInputData == null ? "AliyunJsVerifyRealNameInfoParams InputData = nul" :
              "AliyunJsVerifyRealNameInfoParams InputData certifyId == null")));
    }
  }

  @Override
  public void onCloudFaceVerify(Activity activity, String faceInfoStr,
      OnCloudFaceVerifyResultListener resultListener) {
    // Here the finishing check comes before parsing, the reverse of the Aliyun path, and again the
    // listener is not told.
    if (activity.isFinishing()) {
      return;
    }

    JsVerifyRealNameInfoParams jsVerifyRealNameInfoParams = GsonHelper.fromJson(faceInfoStr, JsVerifyRealNameInfoParams.class);

    // Only mInputData itself is checked; no field inside it is inspected before the whole
    // InputData goes to WebankCloudFaceVerifyChecker.check.
    if (jsVerifyRealNameInfoParams != null && jsVerifyRealNameInfoParams.mInputData != null) {
      startWebankFaceVerify(activity, jsVerifyRealNameInfoParams, resultListener);
    } else {
      FaceRecognitionLog.debugLog("DefaultOnFaceRecognitionListener, webank onCloudFaceVerify error : "
          + (jsVerifyRealNameInfoParams == null ? "jsVerifyRealNameInfoParams = null" : "jsVerifyRealNameInfoParams.mInputData = nul"));
    }
  }

  /**
   * A checker is created for each request and bound to that activity, so nothing is kept on this
   * class between verifications.
   */
  private void startWebankFaceVerify(Activity activity, JsVerifyRealNameInfoParams params, OnCloudFaceVerifyResultListener resultListener) {
    WebankCloudFaceVerifyChecker webankCloudFaceVerifyCheck = new WebankCloudFaceVerifyChecker(activity);
    webankCloudFaceVerifyCheck.check(params.mInputData, resultListener);
  }

  /**
   * This calls the three-argument startCheck, whereas FaceRecognitionChecker calls a four-argument
   * form with true as the last argument.
   */
  private void startAliyunFaceVerify(Activity activity, String certifyId, boolean useVideo,
      OnCloudFaceVerifyResultListener resultListener) {
    AliyunCloudFaceVerifyChecker aliyunCloudFaceVerifyChecker = new AliyunCloudFaceVerifyChecker(activity);
    aliyunCloudFaceVerifyChecker.startCheck(certifyId, useVideo, resultListener);
  }

  /**
   * onKwaiCloudFaceVerify builds verifyParams from the KSFaceInfo fields bizName, verifyId,
   * verifyToken and serverDomain.
   */
  private void startKwaiFaceVerify(Activity activity, VerifyParams verifyParams, OnCloudFaceVerifyResultListener resultListener) {
    KwaiFaceVerifyChecker kwaiFaceVerifyChecker = new KwaiFaceVerifyChecker(activity);
    kwaiFaceVerifyChecker.startCheck(verifyParams, resultListener);
  }

  @Override
  public String onAliyunGetMetaInfo(Activity activity) {
    String metaInfo = ZIMFacade.getMetaInfos(activity);
    return metaInfo;
  }

  /**
   * This is empty, so errorCode and errorMessage are dropped unless a subclass overrides it.
   */
  @Override
  public void onFailed(int errorCode, String errorMessage) {
  }

  @Override
  public void onKwaiCloudFaceVerify(Activity activity, WebView webView, String ksFaceInfoStr, String callBackId,
      OnCloudFaceVerifyResultListener resultListener) {
    // An unparsable string, or one without mInputData or mKSFaceInfo, is logged and reported to
    // the listener as a failure.
    JsVerifyRealNameInfoParams jsVerifyRealNameInfoParams = GsonHelper.fromJson(ksFaceInfoStr, JsVerifyRealNameInfoParams.class);
    if (jsVerifyRealNameInfoParams == null || jsVerifyRealNameInfoParams.mInputData == null
        || jsVerifyRealNameInfoParams.mInputData.mKSFaceInfo == null) {
      FaceRecognitionLog.debugLog("DefaultOnFaceRecognitionListener, kwai onKwaiCloudFaceVerify error : params incomplete");
      // The last argument is SystemClock.elapsedRealtime(), which is milliseconds since boot,
      // sleep included, taken at the moment of failure.
      resultListener.onCheckFailureWithResult(-1, new FaceVerifyResult(-1, null, "KUAISHOU", null,
          "params incomplete", null), SystemClock.elapsedRealtime());
      return;
    }
    // Past the guard, ksFaceInfo is non-null, but its fields go into VerifyParams without further
    // checks.
    JsVerifyRealNameInfoParams.InputData.KSFaceInfo ksFaceInfo =
        jsVerifyRealNameInfoParams.mInputData.mKSFaceInfo;
    startKwaiFaceVerify(activity, new VerifyParams(ksFaceInfo.bizName, ksFaceInfo.verifyId,
        ksFaceInfo.verifyToken, ksFaceInfo.serverDomain), resultListener);

  }

  @Override
  public void onNationalElectronicIdVerify(Activity activity, String ksFaceInfoStr,
      OnCloudFaceVerifyResultListener resultListener) {
    // Same as the Kwai path: bad input is logged and reported to resultListener as a failure.
    JsVerifyRealNameInfoParams jsVerifyRealNameInfoParams = GsonHelper.fromJson(ksFaceInfoStr, JsVerifyRealNameInfoParams.class);
    if (jsVerifyRealNameInfoParams == null || jsVerifyRealNameInfoParams.mInputData == null
        || jsVerifyRealNameInfoParams.mInputData.mKSFaceInfo == null) {
      FaceRecognitionLog.debugLog("DefaultOnFaceRecognitionListener, onNationalElectronicIdVerify error : params incomplete");
      // This result is filled field by field rather than through the six-argument constructor the
      // Kwai path uses; only statusCode, sdkType and resultDesc are set.
      FaceVerifyResult result = new FaceVerifyResult();
      result.statusCode = -1;
      result.sdkType = "NationalElectronicId";
      result.resultDesc = "params incomplete";
      resultListener.onCheckFailureWithResult(-1, result, SystemClock.elapsedRealtime());
      return;
    }
    JsVerifyRealNameInfoParams.InputData.KSFaceInfo ksFaceInfo =
        jsVerifyRealNameInfoParams.mInputData.mKSFaceInfo;
    // No isFinishing check is made on this path, the same as on the Kwai path.
    NationalElectronicIdVerify.doAuthResult(activity, ksFaceInfo.verifyId,ksFaceInfo.mode ,ksFaceInfo.expectData, resultListener);
  }

  @Override
  public void startNFCVerify(@NonNull Activity activity, @NonNull YodaBaseWebView webView, @NonNull String ksFaceInfoStr, @NonNull OnNFCVerifyListener listener) {
    // webView is not passed on; only the activity, the raw string and the listener reach
    // NFCVerifyChecker.
    NFCVerifyChecker.getInstance().realStartNFCVerify(activity,ksFaceInfoStr, listener);
  }

  @Override
  public void onNFCStarted(@NonNull OnNFCResultListener onNFCResultListener) {
    // This registers on the same getInstance() object that startNFCVerify uses, so both calls act
    // on one NFCVerifyChecker.
    NFCVerifyChecker.getInstance().setOnNFCStartListener(onNFCResultListener);
  }

}
