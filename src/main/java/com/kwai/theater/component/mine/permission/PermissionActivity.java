/*
 * Shows the permission screen in an activity that is launched through the settings proxy activity.
 * startSettingsActivity first registers this class as the target of that proxy and then starts the
 * proxy, so the registry can route the launch here. onCreate then inflates the layout, places a
 * PermissionFragment in its container and styles the status bar.
 */
package com.kwai.theater.component.mine.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayouts;
import com.kwai.theater.framework.base.compact.BaseActivity;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.core.service.ServiceRegistry;

public class PermissionActivity extends BaseActivity {

  @InvokeBy(
      invokerClass = ServiceRegistry.class,
      methodId = "initComponentProxyForInvoker")
  public static void registerSettingsProxy(){
    ServiceRegistry.registerComponentProxy(ProxyFragmentActivity.SettingsActivityProxy.class, PermissionActivity.class);
  }

  public static void startSettingsActivity(Context context) {
    // Registration runs on every launch, so the proxy mapping exists even if the registry's own
    // initialisation has not called it yet.
    registerSettingsProxy();
    Intent intent = new Intent(context, com.kwai.theater.api.proxy.ProxyFragmentActivity.SettingsActivityProxy.class);
    // The context may not be an Activity, and Android requires this flag when starting an activity
    // from a non-activity context.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!checkAccessAllowed()) {
      finish();
      return;
    }

    setContentView(MineLayouts.permissionActivity);
    initFragment();
    setStatusBarStyle();
  }

  public final void initFragment() {
    KSFragment fragment = new PermissionFragment();
    Bundle bundle = new Bundle();
    // Every launch passes isLogin as false to the fragment.
    bundle.putBoolean("isLogin", false);
    fragment.setArguments(bundle);

    // The commit is allowed after state is saved, so it cannot throw then, but the transaction may
    // be lost if the activity is restored.
    getSupportFragmentManager().beginTransaction().replace(MineIds.fragmentContainer, fragment)
        .commitAllowingStateLoss();
  }

  public final void setStatusBarStyle() {
    CompactUtils.setupStatusBar(getActivity(), 0, true);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();

  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();

  }

  public final boolean checkAccessAllowed() {
    return true;
  }
}
