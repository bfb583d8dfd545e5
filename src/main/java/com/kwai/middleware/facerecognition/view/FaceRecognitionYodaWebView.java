/*
 * Provides a WebView for face recognition pages. It creates a FaceRecognitionYodaWebChromeClient
 * bound to itself and hands that client out through createWebChromeClient. The BridgeContext is
 * fetched lazily from a supplied callback. The view also tags the user agent, logs each lifecycle
 * call before passing it on, and records when it has been destroyed.
 */
package com.kwai.middleware.facerecognition.view;

import android.content.Context;
import android.webkit.WebSettings;

import com.kwai.bridge.context.BridgeContext;
import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.listener.BridgeContextCallBack;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.yoda.YodaWebView;
import com.kwai.yoda.bridge.YodaWebChromeClient;

public class FaceRecognitionYodaWebView extends YodaWebView {

  /**
   * Cached once the callback returns a non-null value.
   */
  private BridgeContext mBridgeContext;
  /**
   * May be null; getBridgeContext then returns null.
   */
  private BridgeContextCallBack mYodaBridgeContextCallBack;
  /**
   * Set only in onDestroy and never reset.
   */
  private boolean mIsWebviewDestroyed;
  /**
   * Created in the constructor; createWebChromeClient returns this same instance on every call.
   */
  private FaceRecognitionYodaWebChromeClient mFaceRecognitionYodaWebChromeClient;

  public FaceRecognitionYodaWebView(Context context,
                                    Context activityContext,
                                    BridgeContextCallBack bridgeContextCallBack) {
    // The superclass receives activityContext, while the chrome client receives both contexts and
    // uses whichever one is a FaceRecognitionActivity.
    super(activityContext);
    if (PatchProxy.applyVoidThreeRefs(context, activityContext, bridgeContextCallBack,
        this, FaceRecognitionYodaWebView.class, "1")) {
      return;
    }
    // FaceRecognitionYodaWebChromeClient继承自YodaWebChromeClient
    // 主要是提供文件上传功能的一个类
    mFaceRecognitionYodaWebChromeClient = new FaceRecognitionYodaWebChromeClient(context,
        activityContext, this);
    mYodaBridgeContextCallBack = bridgeContextCallBack;
  }

  /**
   * 判断当前webview是否已销毁
   *
   * @return true: 已销毁; false: 未销毁
   */
  public boolean isWebviewDestroyed() {
    return mIsWebviewDestroyed;
  }

  /**
   * 添加文件选择器
   *
   * @return YodaWebChromeClient
   */
  @Override
  public YodaWebChromeClient createWebChromeClient() {
    return mFaceRecognitionYodaWebChromeClient;
  }

  /**
   * 首次调用时通过回调获取BridgeContext
   *
   * @return BridgeContext
   */
  @Override
  public BridgeContext getBridgeContext() {
    Object result = PatchProxy.apply(this, FaceRecognitionYodaWebView.class, "3");
    if (result != PatchProxyResult.class) {
      return (BridgeContext) result;
    }
    // A null result from the callback is not cached, so the callback is asked again on the next
    // call until it returns a value.
    if (mBridgeContext == null) {
      if (mYodaBridgeContextCallBack != null) {
        mBridgeContext = mYodaBridgeContextCallBack.onGetBridgeContext(this);
      }
    }
    return mBridgeContext;
  }

  /**
   * 在默认userAgent后追加face_verify标识
   *
   * @param webSettings WebSettings
   * @return UserAgent
   */
  @Override
  public StringBuilder getUserAgent(WebSettings webSettings) {
    Object result = PatchProxy.applyOneRefs(webSettings, this, FaceRecognitionYodaWebView.class, "2");
    if (result != PatchProxyResult.class) {
      return (StringBuilder) result;
    }
    // Appends the face_verify token and then a trailing space to the builder from super, so any
    // later appends stay separated.
    return super.getUserAgent(webSettings)
        .append(" face_verify/1.3.73")
        .append(" ");
  }

  @Override
  public void onPause() {
    // Each lifecycle override writes a debug log and then forwards to super, unless PatchProxy
    // handles the call.
    if (PatchProxy.applyVoid(this, FaceRecognitionYodaWebView.class, "4")) {
      return;
    }
    FaceRecognitionLog.debugLog("FaceRecognitionYodaWebView onPause!");
    super.onPause();
  }

  @Override
  public void onResume() {
    if (PatchProxy.applyVoid(this, FaceRecognitionYodaWebView.class, "5")) {
      return;
    }
    FaceRecognitionLog.debugLog("FaceRecognitionYodaWebView onResume!");
    super.onResume();
  }

  @Override
  public void onStart() {
    if (PatchProxy.applyVoid(this, FaceRecognitionYodaWebView.class, "6")) {
      return;
    }
    FaceRecognitionLog.debugLog("FaceRecognitionYodaWebView onStart!");
    super.onStart();
  }

  @Override
  public void onStop() {
    if (PatchProxy.applyVoid(this, FaceRecognitionYodaWebView.class, "7")) {
      return;
    }
    FaceRecognitionLog.debugLog("FaceRecognitionYodaWebView onStop!");
    super.onStop();
  }

  /**
   * webview被销毁时调用
   */
  @Override
  public void onDestroy() {
    if (PatchProxy.applyVoid(this, FaceRecognitionYodaWebView.class, "8")) {
      return;
    }
    // Set before super.onDestroy, so isWebviewDestroyed already returns true while the superclass
    // tears down.
    mIsWebviewDestroyed = true;
    FaceRecognitionLog.debugLog("FaceRecognitionYodaWebView onDestroy!");
    super.onDestroy();

  }
}
