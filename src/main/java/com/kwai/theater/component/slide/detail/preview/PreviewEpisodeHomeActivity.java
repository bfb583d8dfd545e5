/*
 * Hosts the preview slide home fragment in an activity that is started through a proxy activity
 * class. launch stamps the start time, calls init to register this class in SDKProxy behind
 * TubeEpisodeHomeActivityProxy, and starts the proxy with the param under "KEY_SLIDE_PARAM".
 * onCreate reads that extra back; if it is missing or unreadable the activity finishes, otherwise
 * it sets up the window and adds the fragment. Back presses go to the fragment first, and enter
 * and leave notifications are sent in pairs.
 */
package com.kwai.theater.component.slide.detail.preview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.api.tube.SlideHomeParam;
import com.kwai.theater.component.base.detail.TubeEpisodeEnterManager;
import com.kwai.theater.component.base.home.listener.TubeListenerManager;
import com.kwai.theater.component.base.utils.StatusBarUtils;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.video.VideoResumeManager;
import com.kwai.theater.component.slide.detail.home.base.BaseSlideHomeFragment;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;

import java.io.Serializable;

public class PreviewEpisodeHomeActivity extends BaseKSFragmentActivity {
   private static final String TAG = "TAG";
   private SlideHomeParam mDetailParam;
   private PreviewSlideHomeFragment mHomeFragment;

   /**
    * Returns true only when the extra is a SlideHomeParam. A missing extra or any other type gives
    * false. If reading the extra throws, the extra is removed and the error logged before false is
    * returned.
    */
   private boolean handleIntent() {
      Object result = PatchProxy.apply(this, PreviewEpisodeHomeActivity.class, "5");
      if (result != PatchProxyResult.class) {
         return (Boolean)result;
      }

      try {
         Serializable serializableExtra = this.getIntent().getSerializableExtra("KEY_SLIDE_PARAM");
         if (serializableExtra instanceof SlideHomeParam) {
            this.mDetailParam = (SlideHomeParam)serializableExtra;
            return true;
         }
      } catch (Throwable e) {
         try {
            // Removal is wrapped separately because it can throw as well; that second failure is
            // ignored so the original error still gets logged.
            this.getIntent().removeExtra("KEY_SLIDE_PARAM");
         } catch (Throwable ignored) {
         }

         Logger.printStackTrace(e);
      }

      return false;
   }

   @InvokeBy(
      invokerClass = SDKProxy.class,
      methodId = "initComponentProxyForInvoker"
   )
   public static void init() {
      // Maps the proxy activity class to this class in SDKProxy, so starting the proxy opens this
      // implementation.
      if (!PatchProxy.applyVoid((Object)null, PreviewEpisodeHomeActivity.class, "1")) {
         SDKProxy.putComponentProxy(ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class, PreviewEpisodeHomeActivity.class);
      }
   }

   public static void launch(Activity activity, SlideHomeParam param) {
      if (!PatchProxy.applyVoidTwoRefs(activity, param, (Object)null, PreviewEpisodeHomeActivity.class, "2")) {
         // A null param starts nothing and stamps no time.
         if (param != null) {
            param.setStartTime(SystemClock.elapsedRealtime());
            init();
            TubeListenerManager.getInstance().notifyTubeChannelClick();
            // The intent targets the proxy class, not this class, and relies on the mapping that
            // init just made.
            Intent intent = new Intent(activity, ProxyFragmentActivity.TubeEpisodeHomeActivityProxy.class);
            intent.putExtra("KEY_SLIDE_PARAM", param);
            activity.startActivity(intent);
         }
      }
   }

   @Override
   public void onBackPressed() {
      if (PatchProxy.applyVoid(this, PreviewEpisodeHomeActivity.class, "6")) {
         return;
      }

      BaseSlideHomeFragment homeFragment = this.mHomeFragment;
      
      // The fragment handles the back press when it returns true; otherwise the default behavior
      // runs.
      if (homeFragment != null && homeFragment.onBackPressed()) {
        return;
      }

      super.onBackPressed();
   }

   @Override
   public void onCreate(@Nullable Bundle bundle) {
      if (!PatchProxy.applyVoidOneRefs(bundle, this, PreviewEpisodeHomeActivity.class, "3")) {
         super.onCreate(bundle);
         // When the intent is rejected, the activity finishes before any content is set, so
         // mHomeFragment stays null.
         if (!this.handleIntent()) {
            this.finish();
         } else {
            this.getWindow().setNavigationBarColor(-16777216);
            this.setContentView(R.layout.activity_single_fragment);
            StatusBarUtils.makeStatusBarTransparent(this.getActivity());
            AppImmersiveUtils.startImmersiveMode(this.getActivity(), 0, false);
            this.mHomeFragment = PreviewSlideHomeFragment.newInstance(this.mDetailParam);
            TubeEpisodeEnterManager.getInstance().notifyEnterListener();
            // Commits even if instance state has already been saved, accepting that this
            // transaction may be lost if the activity is recreated.
            this.getSupportFragmentManager().beginTransaction().replace(R.id.ksad_fragment_container, this.mHomeFragment).commitAllowingStateLoss();
         }
      }
   }

   @Override
   public void onDestroy() {
      if (!PatchProxy.applyVoid(this, PreviewEpisodeHomeActivity.class, "4")) {
         super.onDestroy();
         // Pairs with the enter notification sent in onCreate, so it is not sent when onCreate
         // finished early without entering.
         if (this.mHomeFragment != null) {
            TubeEpisodeEnterManager.getInstance().notifyLeaveListener();
         }
         // Runs whether or not onCreate got as far as creating the fragment.
         VideoResumeManager.getInstance().asyncRemoveIfNecessary();
      }

   }

   @Override
   public String getPageName() {
      return "EpisodeDetailActivityImpl";
   }
}
