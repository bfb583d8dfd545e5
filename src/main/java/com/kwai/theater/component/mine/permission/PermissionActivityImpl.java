/*
 * Hosts the permission page. The static init registers this class with SDKProxy as the
 * implementation behind the settings activity proxy, and launch registers it again, then starts
 * that proxy activity. onCreate inflates a single-fragment layout, puts a PermissionFragment into
 * its container and switches to immersive mode.
 */
package com.kwai.theater.component.mine.permission;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;

public class PermissionActivityImpl extends BaseKSFragmentActivity {
    private static final String TAG = "PermissionActivityImpl";

    /**
     * The annotation names SDKProxy's initComponentProxyForInvoker as the caller. The only thing
     * this method sets up is the mapping from the proxy class to this class.
     */
    @InvokeBy(
            invokerClass = SDKProxy.class,
            methodId = "initComponentProxyForInvoker"
    )
    public static void init() {
        if (PatchProxy.applyVoid(null, PermissionActivityImpl.class, "1")) {
            return;
        }
        SDKProxy.putComponentProxy(ProxyFragmentActivity.SettingsActivityProxy.class, PermissionActivityImpl.class);
    }

    public static void launch(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, PermissionActivityImpl.class, "2")) {
            return;
        }
        // Registering here means the mapping exists even if the startup call has not run before
        // the proxy activity is created.
        init();
        // The intent names the proxy class, not this one, so the launch depends on the mapping set
        // by init.
        Intent intent = new Intent(context, ProxyFragmentActivity.SettingsActivityProxy.class);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    private void replaceFragment() {
        if (PatchProxy.applyVoid(this, PermissionActivityImpl.class, "6")) {
            return;
        }
        KSFragment fragment = new PermissionFragment();
        Bundle bundle = new Bundle();
        // isLogin is false for every launch.
        bundle.putBoolean("isLogin", false);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // transaction may then be lost on restore.
        this.getSupportFragmentManager().beginTransaction().replace(R.id.ksad_fragment_container, fragment).commitAllowingStateLoss();
    }

    private boolean handleIntent() {
        return true;
    }

    private void updateTheme() {
        if (PatchProxy.applyVoid(this, PermissionActivityImpl.class, "4")) {
            return;
        }
        AppImmersiveUtils.startImmersiveMode(this.getActivity(), 0, true);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.applyVoid(this, PermissionActivityImpl.class, "7")) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, PermissionActivityImpl.class, "3")) {
            return;
        }
        super.onCreate(savedInstanceState);
        if (!this.handleIntent()) {
            this.finish();
        } else {
            // The layout must be set first, because the fragment goes into
            // ksad_fragment_container, which comes from this layout.
            this.setContentView(R.layout.activity_single_fragment);
            this.replaceFragment();
            this.updateTheme();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.applyVoid(this, PermissionActivityImpl.class, "5")) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "PermissionActivityImpl";
    }
}
