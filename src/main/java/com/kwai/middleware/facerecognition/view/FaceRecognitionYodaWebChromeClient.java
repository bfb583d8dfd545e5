/*
 * Routes a web page's file-input requests to the hosting FaceRecognitionActivity and answers them
 * through the stored file callback. onShowFileChooser picks an accept type and keeps the page's
 * callback in mFilePathCallback. For an image type with capture enabled it asks the activity to
 * open the camera; otherwise it asks the activity to request file permissions. The activity
 * reports back through the IActivityCallback methods: onActivityResult delivers the camera image,
 * onFilePermissionsGranted opens the Yoda file chooser, and onFilePermissionsDenied answers with
 * an empty array. If neither constructor argument is a FaceRecognitionActivity, every request is
 * declined.
 */
package com.kwai.middleware.facerecognition.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.kwai.middleware.azeroth.utils.TextUtils;
import com.kwai.middleware.facerecognition.FaceRecognitionActivity;
import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.IActivityCallback;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.yoda.PageActionCallerKt;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaWebChromeClient;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 配合FaceRecognitionActivity使用
 */
public class FaceRecognitionYodaWebChromeClient extends YodaWebChromeClient implements IActivityCallback {

  /**
   * Fallback accept type, used when the page lists no types or only empty entries.
   */
  private static final String WILDCARD_MIME_TYPE = "*/*";
  private static final String IMAGE_MIME_TYPE_PATTERN = "image/.*";
  /**
   * Pending callback from the last onShowFileChooser; the paths that answer it set it back to
   * null.
   */
  private ValueCallback<Uri[]> mFilePathCallback;
  /**
   * Null when neither constructor argument is a FaceRecognitionActivity; onShowFileChooser then
   * returns false.
   */
  private FaceRecognitionActivity mActivity;
  private YodaBaseWebView mYodaBaseWebView;

  /**
   * activity is preferred over context; registering this as the activity callback is what brings
   * camera results and permission outcomes back to this object.
   */
  public FaceRecognitionYodaWebChromeClient(Context context, Context activity,
                                            YodaBaseWebView yodaBaseWebView) {
    super(yodaBaseWebView);
    // If PatchProxy reports the call as handled, the constructor stops before it stores the view
    // or registers with the activity.
    if (PatchProxy.applyVoidThreeRefs(context, activity, yodaBaseWebView,
        this, FaceRecognitionYodaWebChromeClient.class, "1")) {
      return;
    }
    mYodaBaseWebView = yodaBaseWebView;
    /**
     * 这边允许传进来的activity为空值或不是FaceRecognitionActivity; 此时退回使用context;
     * 如果想通过openCameraActivityWithRequestPermission去调用启动相机，需要页面继承自FaceRecognitionActivity
     */
    if (activity instanceof FaceRecognitionActivity) {
      mActivity = (FaceRecognitionActivity) activity;
      mActivity.setActivityCallback(this);

    } else if (context instanceof FaceRecognitionActivity) {
      mActivity = (FaceRecognitionActivity) context;
      mActivity.setActivityCallback(this);
    }
  }

  /**
   * Passes both callback styles, the Uri array and the single Uri, to Yoda's
   * PageActionCallerKt.openFileChooser. Any throwable is only printed and is not rethrown.
   */
  private void doShowFileChooser(String acceptType,
                                 boolean allowedCapture,
                                 ValueCallback<Uri[]> filePathCallbackFiles,
                                 ValueCallback<Uri> filePathCallback) {
    if (PatchProxy.isSupport(FaceRecognitionYodaWebChromeClient.class) && PatchProxy.applyVoidFourRefs(acceptType, allowedCapture, filePathCallbackFiles,
        filePathCallback, this, FaceRecognitionYodaWebChromeClient.class, "3")) {
      return;
    }
    try {
      PageActionCallerKt.openFileChooser(mYodaBaseWebView, acceptType, allowedCapture, filePathCallbackFiles, filePathCallback);
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  @NonNull
  private String getAcceptType(String[] acceptTypes) {
    // A PatchProxy result other than the PatchProxyResult.class sentinel replaces the method's own
    // result; every method here opens with the same guard.
    Object result = PatchProxy.applyOneRefs(acceptTypes, this, FaceRecognitionYodaWebChromeClient.class, "4");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    if (acceptTypes == null || acceptTypes.length == 0) {
      return WILDCARD_MIME_TYPE;
    } else {
      String type;
      for (String acceptType : acceptTypes) {
        type = acceptType;
        if (!TextUtils.isEmpty(type)) {
          return type;
        }
      }
      return WILDCARD_MIME_TYPE;

    }
  }

  /**
   * Returning true tells the WebView that this client will answer filePathCallbacks; returning
   * false leaves the request to default handling.
   */
  @Override
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallbacks,
                                   WebChromeClient.FileChooserParams fileChooserParams) {
    Object result = PatchProxy.applyThreeRefs(webView, filePathCallbacks, fileChooserParams,
        this, FaceRecognitionYodaWebChromeClient.class, "2");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    FaceRecognitionLog.debugLog("onShowFileChooser");
    String acceptType = FaceRecognitionYodaWebChromeClient.this.getAcceptType(
        fileChooserParams.getAcceptTypes());
    // Stored before branching, so onActivityResult or onFilePermissionsDenied can answer it later.
    mFilePathCallback = filePathCallbacks;
    //相机和相册共存的情况
    boolean shouldShowCamera = Pattern.matches(IMAGE_MIME_TYPE_PATTERN, acceptType) && fileChooserParams.isCaptureEnabled();
    if (shouldShowCamera) {
      if (mActivity != null) {
        mActivity.openCameraActivityWithRequestPermission();
      }
      // True only when an activity exists to start the camera; the photo arrives later in
      // onActivityResult.
      return mActivity != null;
    } else {
      // True only if the activity reports that it started the permission flow. The single-Uri
      // callback is null because only the array style is used on this path.
      return mActivity != null && mActivity.openFileChooserActivityWithRequestPermission(
          getAcceptType(fileChooserParams.getAcceptTypes()),
          fileChooserParams.isCaptureEnabled(),
          filePathCallbacks, null);
    }
  }


  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
    if (PatchProxy.applyVoidIntIntObject(FaceRecognitionYodaWebChromeClient.class, "5", this, requestCode, resultCode, intent)) {
      return;
    }
    FaceRecognitionLog.debugLog("web client activity requestCode: " + requestCode + " resultCode: " + resultCode);
    // Copied to a local before the null check, and that copy is the callback that gets answered.
    ValueCallback<Uri[]> callback = mFilePathCallback;
    if (null == mActivity || callback == null) {
      return;
    }
    // 1 为拍照请求
    if (requestCode == FaceRecognitionActivity.REQUESTCODE_START_CAMERA) {
      // Success needs both RESULT_OK and an image Uri from the activity. Otherwise an empty array
      // still ends the request, so the input receives no file.
      if (resultCode == Activity.RESULT_OK && mActivity.getImageUri() != null) {
        callback.onReceiveValue(new Uri[]{mActivity.getImageUri()});
      } else {
        callback.onReceiveValue(new Uri[]{});
      }
      mFilePathCallback = null;
    }
  }


  @Override
  public void onFilePermissionsGranted(String acceptType, boolean isCaptureEnabled,
                                       ValueCallback<Uri[]> uploadMsg,
                                       ValueCallback<Uri> originValue) {
    if (PatchProxy.isSupport(FaceRecognitionYodaWebChromeClient.class) && PatchProxy.applyVoidFourRefs(acceptType, isCaptureEnabled, uploadMsg,
        originValue, this, FaceRecognitionYodaWebChromeClient.class, "6")) {
      return;
    }
    // The chooser receives uploadMsg directly, so clearing the field afterwards only drops this
    // object's reference.
    doShowFileChooser(acceptType, isCaptureEnabled, uploadMsg, originValue);
    mFilePathCallback = null;
  }

  @Override
  public void onFilePermissionsDenied(List<String> filePermissions) {
    if (PatchProxy.applyVoidOneRefs(filePermissions, this, FaceRecognitionYodaWebChromeClient.class, "7")) {
      return;
    }
    // An empty array ends the pending request with no file selected.
    if (mFilePathCallback != null) {
      mFilePathCallback.onReceiveValue(new Uri[]{});
      mFilePathCallback = null;
    }
  }
}
