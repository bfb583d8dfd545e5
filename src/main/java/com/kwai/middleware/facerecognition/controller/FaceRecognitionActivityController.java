/*
 * Controls the face-recognition H5 page: it puts a FaceRecognitionYodaWebView into the activity's
 * refresh layout and creates the page action manager lazily with the supplied listeners. It also
 * handles the activity result of the file chooser. A pick with request code 200 and RESULT_OK is
 * handed to the page action manager as a file Uri, but only when the listener supplies a chooser
 * intent and read-storage permission is granted. When the "yoda_file_chooser_internal_check"
 * switch is on, picks whose file resolves inside the app's data directory are passed to the
 * default handling instead.
 */
package com.kwai.middleware.facerecognition.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kwai.middleware.azeroth.Azeroth2;
import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.FaceRecognitionPageActionManager;
import com.kwai.middleware.facerecognition.OnFaceRecognitionListener;
import com.kwai.middleware.facerecognition.listener.BridgeContextCallBack;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.view.FaceRecognitionYodaWebView;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.sdk.switchconfig.SwitchConfigManager;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.controller.YodaWebViewActivityController;
import com.kwai.yoda.interfaces.PageActionManager;
import com.kwai.yoda.kernel.debug.YodaLogcat;

import java.io.File;

/**
 * H5 场景 Controller，管理 WebView 和 JsBridge
 */
public class FaceRecognitionActivityController extends YodaWebViewActivityController {

  /**
   * Passed to each FaceRecognitionYodaWebView this controller creates.
   */
  public BridgeContextCallBack mBridgeContextCallBack;
  private FaceRecognitionPageActionManager mPageActionManager;
  private OnFaceRecognitionListener mOnFaceRecognitionListener;
  private OnVerifyResultListener mOnVerifyResultListener;

  public FaceRecognitionActivityController(Activity activity, BridgeContextCallBack captureDelegate, OnFaceRecognitionListener onFaceRecognitionListener, OnVerifyResultListener onVerifyResultListener) {
    super(activity);
    // super(activity) runs first; if the proxy handles the call, the listener fields stay unset.
    if(PatchProxy.applyVoidFourRefs(activity, captureDelegate, onFaceRecognitionListener, onVerifyResultListener, this, FaceRecognitionActivityController.class, "1")){
      return;
    }
    mBridgeContextCallBack = captureDelegate;
    mOnFaceRecognitionListener = onFaceRecognitionListener;
    mOnVerifyResultListener = onVerifyResultListener;
  }

  @Override
  @NonNull
  public YodaBaseWebView findWebView() {
    Object result= PatchProxy.apply(this, FaceRecognitionActivityController.class, "3");
    if(result != PatchProxyResult.class){
      return (YodaBaseWebView) result;
    }
    SwipeRefreshLayout swipeRefreshLayout = getActivity()
        .findViewById(com.kwai.middleware.facerecognition.R.id.yoda_refresh_layout);
    FaceRecognitionYodaWebView faceRecognitionWebView = null;
    // If creating or attaching the WebView throws, the activity is finished and null is returned.
    try {
      faceRecognitionWebView = new FaceRecognitionYodaWebView(getContext(), getFixedContext(getContext()), mBridgeContextCallBack);
      swipeRefreshLayout.addView(faceRecognitionWebView,
          new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    } catch (Exception e) {
      FaceRecognitionLog.debugLog("FaceRecognitionYodaWebView init Failed");
      getActivity().finish();
      return null;
    }
    return faceRecognitionWebView;
  }

  @Override
  public PageActionManager getPageActionManager() {
    Object result= PatchProxy.apply(this, FaceRecognitionActivityController.class, "2");
    if(result != PatchProxyResult.class){
      return (PageActionManager) result;
    }
      // Created once and captures mWebView as it is at the first call, so it reflects the WebView
      // only if findWebView has already run.
      if (mPageActionManager == null) {
        mPageActionManager = new FaceRecognitionPageActionManager(getActivity(),
                mWebView, mOnFaceRecognitionListener, mOnVerifyResultListener);
        if (mOnFaceRecognitionListener != null){
          Intent contentIntent = mOnFaceRecognitionListener.getFaceRecognitionPageActionManagerIntent();
          // The listener's chooser intent is installed only when it is non-null; otherwise the
          // manager keeps its own default.
          if (contentIntent != null) {
            mPageActionManager.setFileChooserIntent(contentIntent);
          }
        }
      }
    return mPageActionManager;
  }

  private Context getFixedContext(Context context) {
    Object result= PatchProxy.applyOneRefs(context, this, FaceRecognitionActivityController.class, "4");
    if(result != PatchProxyResult.class){
      return (Context) result;
    }
    // Only API levels 21 and 22 get a context built from an empty Configuration; every other level
    // gets the context unchanged.
    return (android.os.Build.VERSION.SDK_INT < 23 && android.os.Build.VERSION.SDK_INT >= 21) ? context
        .createConfigurationContext(new Configuration()) : context;
  }

  /**
   * 处理文件选择的返回结果
   */
  @Override
  public boolean interceptActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    Object result= PatchProxy.applyIntIntObject(FaceRecognitionActivityController.class, "5", this, requestCode, resultCode, data);
    if(result != PatchProxyResult.class){
      return (boolean) result;
    }
    // 获取本地图片路径
    if (mOnFaceRecognitionListener != null
            && mOnFaceRecognitionListener.getFaceRecognitionPageActionManagerIntent() !=  null) {
      // A null result Intent, or a blocked Uri, skips straight to the default handling.
      if (data != null && !shouldBlockFileChooser(data.getData())) {
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
          if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            String picturePath = mOnFaceRecognitionListener.getPicturePath(data);
            // An empty path still completes the pick through the no-argument fileChoosed call.
            if (! TextUtils.isEmpty(picturePath)){
              getPageActionManager().fileChoosed(Uri.fromFile(new File(picturePath)));
            }else {
              getPageActionManager().fileChoosed();
            }
            // Returning true marks the result as consumed; the permission-denied branch only logs
            // and falls through to super.
            return true;
          } else {
            FaceRecognitionLog.debugLog("READ_EXTERNAL_STORAGE Permission Denied");
          }
        }
      }
    }
    return super.interceptActivityResult(requestCode, resultCode, data);
  }

  private boolean shouldBlockFileChooser(Uri uri) {
    Object resultObject= PatchProxy.applyOneRefs(uri, this, FaceRecognitionActivityController.class, "6");
    if(resultObject != PatchProxyResult.class){
      return (boolean) resultObject;
    }
    // With the switch off (its default), no pick is ever blocked.
    if (!SwitchConfigManager.getInstance()
            .getBooleanValue("yoda_file_chooser_internal_check", false)) {
      return false;
    }

    try {
      return (isInternalFile(uri));
    } catch (Exception e) {
      YodaLogcat.INSTANCE.e(e);
      return false;
    }
  }

  private boolean isInternalFile(Uri uri)
          throws Exception {
    Object resultObject= PatchProxy.applyOneRefs(uri, this, FaceRecognitionActivityController.class, "7");
    if(resultObject != PatchProxyResult.class){
      return (boolean) resultObject;
    }
    // try-with-resources closes the descriptor after the path check.
    try (ParcelFileDescriptor descriptor =
            Azeroth2.INSTANCE.getAppContext().getContentResolver().openFileDescriptor(uri, "r")) {
      int fd = descriptor.getFd();
      // Reading the /proc/self/fd link for the open descriptor gives the path of the file actually
      // opened, whatever the Uri looked like.
      File file = new File("/proc/self/fd/" + fd);
      String filePath = file.getCanonicalPath();
      String dataDir = Azeroth2.INSTANCE.getAppContext().getApplicationInfo().dataDir;

      // Compares against both the raw and the canonical dataDir, since dataDir may not be written
      // in its canonical form.
      return (filePath.startsWith(dataDir) || filePath.startsWith(
              new File(dataDir).getCanonicalPath()));
    }
  }
}
