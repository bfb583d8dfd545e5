/*
 * Lets a caller pick a video file and get its path back through a FileCallback. launchWithCallback
 * takes the current foreground activity, registers this class behind the proxy activity, and
 * starts the proxy with an optional video id. It turns the result into onSuccess or onCancel. When
 * started, onCreate reads that id from the intent and passes it to a VideoPickerFragment placed in
 * the single-fragment container. It then switches the window to immersive mode.
 */
package com.kwai.theater.component.uploader.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.host.uploader.FileCallback;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.R;
import com.kwai.theater.component.base.utils.CallbackToolFragment;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.lifecycle.ActivityContext;
import com.kwai.theater.framework.core.service.SDKProxy;

public class MediaPickerActivityImpl extends BaseKSFragmentActivity {
  /**
   * Extra read from the returned intent; only a non-empty value reaches onSuccess.
   */
  public static final String FILE_PATH = "FILE_PATH";
  /**
   * The same key serves as the launch intent extra and as the fragment argument, so the id passes
   * from launch to activity to fragment unchanged.
   */
  public static final String VIDEO_ID = "VIDEO_ID";
  private String mVideoId;

  public MediaPickerActivityImpl() {
    // handleIntent overwrites this, with null when the extra was left out.
    mVideoId = "";
  }

  @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
  public static void init() {
    try {
      // Maps the proxy class to this implementation; any failure is swallowed, so a failed
      // registration leaves no log.
      SDKProxy.putComponentProxy(ProxyFragmentActivity.MediaPickerActivityProxy.class, MediaPickerActivityImpl.class);
    } catch (Throwable throwable) {
    }
  }

  public static void launchWithCallback(String videoId, final FileCallback fileCallback) {
    Activity currentActivity = ActivityContext.getInstance().getCurrentOptimizeActivity();
    // With no live foreground activity the method returns without calling fileCallback at all.
    if (currentActivity == null || currentActivity.isDestroyed()) {
      return;
    }
    // Registering again before each launch makes sure the mapping exists even if the
    // invoker-driven init has not run.
    init();
    Intent intent = new Intent(currentActivity, ProxyFragmentActivity.MediaPickerActivityProxy.class);
    // A null or empty id leaves the extra out, so getStringExtra in handleIntent yields null.
    if (!TextUtils.isEmpty(videoId)) {
      intent.putExtra(VIDEO_ID, videoId);
    }
    try {
      // The cast needs a FragmentActivity; a ClassCastException or start failure is caught below
      // and only logged, so fileCallback is not called.
      CallbackToolFragment.startActivityWithResultCallback((FragmentActivity)currentActivity, intent,
          (resultCode, data) -> {
            // A successful result with an empty path is reported through onCancel, so the caller
            // always gets an answer.
            if (resultCode == Activity.RESULT_OK && data != null) {
              String filePath = data.getStringExtra(FILE_PATH);
              if (!TextUtils.isEmpty(filePath)) {
                fileCallback.onSuccess(filePath);
              } else {
                fileCallback.onCancel();
              }
            } else {
              // Any code other than RESULT_OK, or a null result intent, counts as cancelled.
              fileCallback.onCancel();
            }
          });
    } catch (Exception e) {
      Logger.printStackTrace(e);
    }

  }

  /**
   * Returns false only if reading the intent throws; a missing extra still returns true.
   */
  private boolean handleIntent() {
    try {
      Intent intent = getIntent();
      mVideoId = intent.getStringExtra(VIDEO_ID);
    } catch (Throwable throwable) {
      return false;
    }
    return true;
  }

  private void replaceFragment() {
    VideoPickerFragment fragment = new VideoPickerFragment();
    Bundle bundle = new Bundle();
    bundle.putString(VIDEO_ID, mVideoId);
    fragment.setArguments(bundle);
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.ksad_fragment_container, fragment)
        .commitAllowingStateLoss();
  }

  private void updateTheme() {
    AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout must contain ksad_fragment_container, which replaceFragment targets.
    setContentView(R.layout.activity_single_fragment);
    if (!handleIntent()) {
      finish();
      return;
    }
    replaceFragment();
    updateTheme();
  }

  @Override
  public String getPageName() {
    return "MediaPickerActivityImpl";
  }


}
