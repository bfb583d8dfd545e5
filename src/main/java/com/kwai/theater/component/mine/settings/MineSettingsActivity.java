/*
 * Hosts the settings screen: launch registers this class as the implementation behind the settings
 * proxy activity, then starts that proxy. onCreate inflates the settings layout, places a
 * MineSettingsFragment in its container and styles the status bar. Registration must come before
 * the proxy intent is started, so launch calls initComponentProxy itself.
 */
package com.kwai.theater.component.mine.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.MineLayoutIds;
import com.kwai.theater.framework.base.compact.BaseActivity;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.core.service.ServiceRegistry;

public class MineSettingsActivity extends BaseActivity {
    // Binds the settings proxy activity to this implementation.
    @InvokeBy(invokerClass = ServiceRegistry.class, methodId = "initComponentProxyForInvoker")
    public static void initComponentProxy() {
        ServiceRegistry.registerComponentProxy(ProxyFragmentActivity.SettingsActivityProxy.class, MineSettingsActivity.class);
    }

    public static void launch(Context context) {
        // Runs the registration first so the proxy started below maps to this class.
        initComponentProxy();
        Intent intent = new Intent(context, ProxyFragmentActivity.SettingsActivityProxy.class);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public final void loadSettingsFragment() {
        KSFragment mineSettingsFragment = new MineSettingsFragment();
        Bundle bundle = new Bundle();
        // isLogin is always false here; it does not come from any login state.
        bundle.putBoolean("isLogin", false);
        mineSettingsFragment.setArguments(bundle);
        // replace keeps a single settings fragment in the container, and commitAllowingStateLoss
        // lets the commit proceed even after the activity state has been saved.
        getSupportFragmentManager().beginTransaction().replace(MineIds.settings_container, mineSettingsFragment).commitAllowingStateLoss();
    }

    public final void setStatusBarStyle() {
        CompactUtils.setStatusBar(getActivity(), 0, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // canOpenSettings returns true, so this finish is never taken; it returns before anything
        // is inflated.
        if (!canOpenSettings()) {
            finish();
            return;
        }
        // The layout must be set before loadSettingsFragment, because the transaction targets
        // settings_container inside it.
        setContentView(MineLayoutIds.activity_settings);
        loadSettingsFragment();
        setStatusBarStyle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public final boolean canOpenSettings() {
        return true;
    }
}
