/*
 * Handles a page bridge call by asking the host listener for meta info and sending it back to the
 * page with result code 1. The host call is synchronous, so the answer goes out before the handler
 * returns. The call is bracketed by onBridgeStart and onBridgeFinish on the verify-result
 * listener, and finish is reported only after the page callback has been sent.
 */
package com.kwai.middleware.facerecognition.function;

import android.app.Activity;

import com.google.gson.annotations.SerializedName;
import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.OnFaceRecognitionListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.FunctionResultParams;
import com.kwai.yoda.function.YodaBridgeFunction;

import java.lang.ref.WeakReference;

public class AliyunGetMetaInfoFunction extends YodaBridgeFunction {
  private static final String ALIYUN_GET_META_INFO_FUNCTION =
      "component.aliyunIdentityManagerGetMetaInfo";

  /**
   * Held weakly so the bridge does not keep the activity alive; once the activity is collected,
   * get() returns null and that null is passed straight to the host listener.
   */
  private final WeakReference<Activity> mActivity;
  private final OnFaceRecognitionListener mOnFaceRecognitionListener;
  private final OnVerifyResultListener mOnVerifyResultListener;

  public AliyunGetMetaInfoFunction(
      Activity activity,
      YodaBaseWebView webView,
      OnFaceRecognitionListener onFaceRecognitionListener,
      OnVerifyResultListener onVerifyResultListener) {
    mActivity = new WeakReference<>(activity);
    mOnFaceRecognitionListener = onFaceRecognitionListener;
    mOnVerifyResultListener = onVerifyResultListener;
  }

  @Override
  public void handler(
      YodaBaseWebView webView,
      String namespace,
      String api,
      String params,
      String callback) {
    // With no host listener or a null params string the call is dropped before onBridgeStart, so
    // no start or finish is reported; params is not otherwise read.
    if (mOnFaceRecognitionListener == null || params == null) {
      return;
    }
    mOnVerifyResultListener.onBridgeStart();
    String aliyunMetaInfo = mOnFaceRecognitionListener.onAliyunGetMetaInfo(mActivity.get());
    AliyunMetaInfoResultParams resultParams = new AliyunMetaInfoResultParams();
    // The result code is 1 and finish reports "1" whatever the listener returned, including null.
    resultParams.mResult = 1;
    resultParams.mAliyunMetaInfo = aliyunMetaInfo;
    FaceRecognitionLog.debugLog("AliyunGetMetaInfoFunction handler success");
    callBackFunction(webView, resultParams, namespace, api, null, callback);
    mOnVerifyResultListener.onBridgeFinish(
        ALIYUN_GET_META_INFO_FUNCTION, String.valueOf(1));
  }

  /**
   * Serialized to the page with its meta info under the key aliyunMetaInfo; the private
   * constructor means only the enclosing handler builds it.
   */
  public class AliyunMetaInfoResultParams extends FunctionResultParams {
    private static final long serialVersionUID = 4858011877915028211L;

    @SerializedName("aliyunMetaInfo")
    public String mAliyunMetaInfo;

    private AliyunMetaInfoResultParams() {}
  }
}
