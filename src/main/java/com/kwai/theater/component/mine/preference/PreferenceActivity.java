/*
 * Hosts the preference page. launch registers this class against a proxy activity slot and starts
 * that proxy in a new task. onCreate inflates the layout, styles the system bars and places a new
 * PreferenceFragment in the container. Back presses go to that fragment first.
 */
package com.kwai.theater.component.mine.preference;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.utils.StatusBarUtils;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayouts;
import com.kwai.theater.framework.base.compact.BaseActivity;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.core.service.ServiceRegistry;

public class PreferenceActivity extends BaseActivity {

   /**
    * Set in onCreate. onBackPressed asks it first and treats null as "not handled".
    */
   public PreferenceFragment fragment;

   @InvokeBy(
           invokerClass = ServiceRegistry.class, methodId = "initComponentProxyForInvoker"
   )
   public static void registerProxyActivity() {
      // Pairs the FragmentActivity7 proxy slot with this class. The intent in launch targets that
      // proxy class, not this one.
      ServiceRegistry.register(ProxyFragmentActivity.FragmentActivity7.class, PreferenceActivity.class);
   }

   public static void launch(Context context) {
      // Registering here, before startActivity, puts the pairing in place for the proxy that the
      // intent names.
      registerProxyActivity();
      Intent intent = new Intent(context, ProxyFragmentActivity.FragmentActivity7.class);
      // Android requires NEW_TASK when startActivity is called from a Context that is not an
      // Activity, which this method accepts.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
   }

   @Override
   public void onBackPressed() {
      // A true result means the fragment consumed the press, so the activity does not finish or
      // pop.
      if (fragment != null && fragment.onBackPressed()) {
         return;
      }

      super.onBackPressed();
   }

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // setNavigationBarColor exists only from API 21 (Lollipop).
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
         getWindow().setNavigationBarColor(Color.BLACK);
      }
      setContentView(MineLayouts.PREFERENCE_ACTIVITY);

      StatusBarUtils.makeStatusBarTransparent(getActivity());
      CompactUtils.setStatusBarStyle(getActivity(), 0, true);

      // Each onCreate makes a new fragment and replaces whatever is in the container.
      // commitAllowingStateLoss does not throw if the state has already been saved.
      fragment = new PreferenceFragment();
      getSupportFragmentManager()
              .beginTransaction()
              .replace(MineIds.FRAGMENT_CONTAINER, fragment)
              .commitAllowingStateLoss();
   }
}
