/*
 * Hosts the preview slide feed inside the SDK's proxy activity. launch stamps a start time on the
 * parameter, registers this class behind TubeEpisodeHomeActivityProxy, and starts that proxy with
 * the parameter as a serializable extra. onCreate reads the extra back and finishes at once if it
 * is missing or of the wrong type. Otherwise it applies immersive window styling and installs
 * PreviewSlideHomeFragment. Enter and leave listeners of TubeEpisodeEnterManager are notified in
 * onCreate and onDestroy.
 */
package com.kwai.theater.component.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.core.utils.StatusBarUtils;
import com.kwai.theater.component.base.listener.TubeListenerManager;
import com.kwai.theater.component.base.slide.TubeEpisodeEnterManager;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.slide.detail.video.VideoResumeManager;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;

public class PreviewEpisodeHomeActivity extends BaseKSFragmentActivity {
  private static final String TAG = "TAG";
  private SlideHomeParam mDetailParam;
  private PreviewSlideHomeFragment mHomeFragment;

  /**
   * Returns true only when the extra is a SlideHomeParam. An absent extra, a value of another
   * type, or a thrown exception all give false.
   */
  private boolean handleIntent() {
    try {
      Intent intent = getIntent();
      Object objParam = intent.getSerializableExtra("KEY_SLIDE_PARAM");
      if (objParam instanceof SlideHomeParam) {
        mDetailParam = (SlideHomeParam) objParam;
        return true;
      }
    } catch (Throwable e) {
      // After a failed read the extra is removed, so later reads of the intent do not fail the
      // same way; errors from the removal itself are ignored.
      try {
        getIntent().removeExtra("KEY_SLIDE_PARAM");
      } catch (Throwable ex) {
      }
      Logger.printStackTrace(e);
    }
    return false;
  }


  @Override
  public String getPageName() {
    return "EpisodeDetailActivityImpl";
  }

  /**
   * Maps the proxy activity class to this implementation. launch also calls it right before
   * starting the proxy, so the mapping exists at that point.
   */
  @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
  public static void init() {
    SDKProxy.putComponentProxy(
        ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class, PreviewEpisodeHomeActivity.class
    );
  }

  public static void launch(Activity activity, SlideHomeParam previewDetailParam) {
    // A null parameter makes launch do nothing: no timestamp, no click notification, no activity
    // start.
    if (previewDetailParam == null) {
      return;
    }
    // The elapsed-realtime stamp is set before the parameter is serialized into the intent, so it
    // travels with it to the new activity.
    previewDetailParam.setStartTime(SystemClock.elapsedRealtime());
    init();
    TubeListenerManager.getInstance().notifyTubeChannelClick();

    final Intent intent = new Intent(activity, ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class);
    intent.putExtra("KEY_SLIDE_PARAM", previewDetailParam);
    activity.startActivity(intent);
  }

  @Override
  public void onBackPressed() {
    // The fragment gets the first chance to consume back; default handling runs only when it is
    // absent or returns false.
    if (mHomeFragment != null && mHomeFragment.onBackPressed()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without a valid parameter the activity closes before any layout or fragment is created.
    if (!handleIntent()) {
      finish();
      return;
    }
    // The navigation bar colour setter needs API 21 or later, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      getWindow().setNavigationBarColor(Color.BLACK);
    }
    setContentView(R.layout.ksad_activity_tube);
    StatusBarUtils.makeStatusBarTransparent(getActivity());
    AppImmersiveUtils.startImmersiveMode(getActivity(), 0, false);
    mHomeFragment =
        PreviewSlideHomeFragment.newInstance(mDetailParam);
    TubeEpisodeEnterManager.getInstance().notifyEnterListener();
    // commitAllowingStateLoss lets the transaction go through even after state has been saved,
    // accepting that it may be lost on restore.
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.ksad_fragment_container, mHomeFragment)
        .commitAllowingStateLoss();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Leave is notified only when onCreate got far enough to create the fragment, which is also
    // when enter was notified.
    if (mHomeFragment != null) {
      TubeEpisodeEnterManager.getInstance().notifyLeaveListener();
    }
    VideoResumeManager.getInstance().asyncRemoveIfNecessary();
  }

}
