/*
 * Hosts EpisodeSlideHomeFragment in a full-screen activity started through a proxy activity class.
 * launch checks the param, stamps its start time, registers the proxy mapping and starts the proxy
 * with the param under "KEY_SLIDE_PARAM". onCreate reads that param back, finishes when it is
 * missing or unreadable, sets up the window and installs the fragment. Back presses go to the
 * fragment first. Enter and leave listeners are notified around the fragment's lifetime.
 */
package com.kwai.theater.component.tube.slide;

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
import com.velbeno.utility.TextUtils;

import java.io.Serializable;

public class TubeEpisodeHomeActivity extends BaseKSFragmentActivity {

  private static final String TAG = "TAG";
  private SlideHomeParam mDetailParam;
  private EpisodeSlideHomeFragment mHomeFragment;

  /**
   * Returns true only when the extra is a SlideHomeParam. If reading it throws, for example while
   * unmarshalling, the extra is removed and the error is logged.
   */
  private boolean handleIntent() {
    try {
      final Serializable serializableExtra =
          getIntent().getSerializableExtra("KEY_SLIDE_PARAM");
      if (serializableExtra instanceof SlideHomeParam) {
        mDetailParam = (SlideHomeParam) serializableExtra;
      } else {
        return false;
      }
    } catch (Throwable th) {
      try {
        getIntent().removeExtra("KEY_SLIDE_PARAM");
      } catch (Throwable ignore) {
      }
      Logger.printStackTrace(th);
      return false;
    }
    return true;
  }

  /**
   * Maps the proxy activity class to this class in SDKProxy. launch calls it before starting the
   * intent, so the mapping is in place for the start.
   */
  @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
  public static void init() {
    SDKProxy.putComponentProxy(
        ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class, TubeEpisodeHomeActivity.class);
  }

  public static void launch(Activity activity, SlideHomeParam param) {
    // A null param or an empty tube id does nothing, and so does a null or finishing activity.
    if (param != null && !TextUtils.isEmpty(param.mTubeId)) {
      if (activity == null || activity.isFinishing()) {
        return;
      }
      // Uses elapsedRealtime, which is monotonic and keeps counting during deep sleep.
      param.setStartTime(SystemClock.elapsedRealtime());
      init();
      TubeListenerManager.getInstance().notifyTubeChannelClick();

      Intent intent =
          new Intent(activity, ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class);
      intent.putExtra("KEY_SLIDE_PARAM", param);
      // A failed start is logged and swallowed, so the caller gets no error.
      try {
        activity.startActivity(intent);
      } catch (Throwable th) {
        Logger.printStackTrace(th);
      }
    }
  }

  @Override
  public void onBackPressed() {
    // The fragment gets the first chance, and a true return means it consumed the press.
    if (mHomeFragment != null && mHomeFragment.onBackPressed()) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Returning right after finish keeps the rest of onCreate from running with a null
    // mDetailParam.
    if (!handleIntent()) {
      finish();
      return;
    }

    // setNavigationBarColor exists only from API 21.
    if (Build.VERSION.SDK_INT >= 21) {
      getWindow().setNavigationBarColor(Color.BLACK);
    }

    setContentView(R.layout.ksad_activity_tube);

    StatusBarUtils.makeStatusBarTransparent(getActivity());
    AppImmersiveUtils.startImmersiveMode(getActivity(), 0, false); // 调整底部导航栏属性

    // Enter listeners are notified only after a valid param has produced the fragment.
    // commitAllowingStateLoss avoids an exception if the state was already saved.
    mHomeFragment = EpisodeSlideHomeFragment.newInstance(mDetailParam);
    TubeEpisodeEnterManager.getInstance().notifyEnterListener();
    getSupportFragmentManager()
        .beginTransaction()
        .replace(R.id.ksad_fragment_container, mHomeFragment)
        .commitAllowingStateLoss();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // A non-null fragment means onCreate got past the intent check, so leave is notified only when
    // enter was.
    if (mHomeFragment != null) {
      TubeEpisodeEnterManager.getInstance().notifyLeaveListener();
    }
    VideoResumeManager.getInstance().asyncRemoveIfNecessary();
  }

  @Override
  public String getPageName() {
    return "EpisodeDetailActivityImpl";
  }
}
