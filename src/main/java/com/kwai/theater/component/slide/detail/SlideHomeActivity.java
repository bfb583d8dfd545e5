/*
 * Opens a full-screen host screen for one tube's episode feed and places a SlideDetailHomeFragment
 * in it. Callers use start, which checks the parameter, stamps its start time, maps the proxy
 * class to this activity and launches the proxy with the parameter as a serializable extra.
 * onCreate reads that extra back through loadParam and finishes at once if it is missing or
 * unreadable. Enter and leave notices are paired through homeFragment, which is set only once the
 * fragment has been created.
 */
package com.kwai.theater.component.slide.detail;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.TubeEpisodeEnterManager;
import com.kwai.theater.component.base.home.listener.TubeEventNotifier;
import com.kwai.theater.component.base.utils.StatusBarUtils;
import com.kwai.theater.component.slide.detail.detail.video.VideoResumeManager;
import com.kwai.theater.component.slide.detail.home.SlideDetailHomeFragment;
import com.kwai.theater.core.log.Logger2;
import com.kwai.theater.framework.base.compact.BaseActivity;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.core.service.ServiceRegistry;
import com.velbeno.utility.TextUtils;

import java.io.Serializable;

public class SlideHomeActivity extends BaseActivity {
  /**
   * Set only by loadParam from the launch intent; onCreate passes it to the fragment.
   */
  public SlideHomeParam homeParam;
  public SlideDetailHomeFragment homeFragment;

  @InvokeBy(
      invokerClass = ServiceRegistry.class,
      methodId = "initComponentProxyForInvoker"
  )
  public static void registerActivityProxy() {
    // Maps the proxy activity class to this class, so a launch of the proxy ends up here.
    ServiceRegistry.register(
        ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class, SlideHomeActivity.class
    );
  }

  public static void start(Activity ctx, SlideHomeParam param) {
    // Launches nothing when the parameter or its tube id is missing, or when the caller is gone or
    // finishing.
    if (param != null && !TextUtils.isEmpty(param.mTubeId) && ctx != null && !ctx.isFinishing()) {
      param.setStartTime(SystemClock.elapsedRealtime());
      // Registers here too, so the mapping exists before the intent below is sent.
      registerActivityProxy();
      TubeEventNotifier.getInstance().notifyListeners();
      Intent intent = new Intent(ctx, ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class);
      intent.putExtra("KEY_SLIDE_PARAM", param);

      try {
        ctx.startActivity(intent);
      } catch (Throwable t) {
        // A failed launch is only logged; the caller gets no signal.
        Logger2.printStackTrace(t);
      }

    }
  }

  public final boolean loadParam() {
    try {
      Serializable serializable = getIntent().getSerializableExtra("KEY_SLIDE_PARAM");
      if (serializable instanceof SlideHomeParam) {
        this.homeParam = (SlideHomeParam) serializable;
        return true;
      }
    } catch (Throwable th) {
      try {
        getIntent().removeExtra("KEY_SLIDE_PARAM");
      } catch (Throwable ignored) {
      }
      Logger2.printStackTrace(th);
    }
    // Also reached when the extra is absent or holds another type.
    return false;
  }

  @Override
  public void onBackPressed() {
    // The fragment gets the back press first; the activity handles it only when there is no
    // fragment or the fragment declines it.
    if (homeFragment == null || !homeFragment.onBackPressed()) {
      super.onBackPressed();
    }
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // With no parameter there is nothing to show, so the activity closes before any layout is set.
    if (!loadParam()) {
      finish();
    } else {
      getWindow().setNavigationBarColor(Color.BLACK);
      setContentView(R.layout.activity_single_fragment);
      StatusBarUtils.makeStatusBarTransparent(getActivity());
      CompactUtils.applyWindowStyle(getActivity(), 0, false);
      this.homeFragment = SlideDetailHomeFragment.newInstance(this.homeParam);
      TubeEpisodeEnterManager.getInstance().notifyEnterListener();
      // State loss is tolerated, so the commit does not throw if state has already been saved.
      getSupportFragmentManager().
                                     beginTransaction()
                                     .replace(R.id.ksad_fragment_container, this.homeFragment)
                                     .commitAllowingStateLoss()
      ;
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Sends the leave notice only when onCreate got far enough to send the enter notice.
    if (this.homeFragment != null) {
      TubeEpisodeEnterManager.getInstance().notifyLeaveListener();
    }
    VideoResumeManager.getInstance().asyncRemoveIfNecessary();
  }
}
