/*
 * Registers BindPhoneActivityImpl as the implementation behind BindPhoneActivityProxy, and starts
 * that proxy so it shows a BindPhoneFragment in the login layout's fragment container. init is
 * marked to be invoked through SDKProxy's initComponentProxyForInvoker, and launch also calls it
 * first, so the proxy-to-implementation mapping is in place before the intent is sent. Every
 * method first offers its call to PatchProxy and runs its own body only when PatchProxy reports it
 * did not take the call.
 */
package com.kwai.theater.component.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.login.R;
import com.kwai.theater.component.login.LoginViewIds;
import com.kwai.theater.component.login.fragment.BindPhoneFragment;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;

public class BindPhoneActivityImpl extends BaseKSFragmentActivity {
    @InvokeBy(
            invokerClass = SDKProxy.class,
            methodId = "initComponentProxyForInvoker"
    )
    public static void init() {
        if (!PatchProxy.applyVoid(null, BindPhoneActivityImpl.class, "1")) {
            SDKProxy.putComponentProxy(ProxyFragmentActivity.BindPhoneActivityProxy.class, BindPhoneActivityImpl.class);
        }
    }

    public static void launch(Context context) {
        if (!PatchProxy.applyVoidOneRefs(context, null, BindPhoneActivityImpl.class, "2")) {
            init();
            // The intent targets the proxy class, not this class; the registration in init is what
            // ties that proxy to this implementation.
            Intent intent = new Intent(context, ProxyFragmentActivity.BindPhoneActivityProxy.class);
            // FLAG_ACTIVITY_NEW_TASK
            intent.addFlags(268435456);
            context.startActivity(intent);
        }
    }

    private void replaceFragment() {
        if (!PatchProxy.applyVoid(this, BindPhoneActivityImpl.class, "4")) {
            BindPhoneFragment fragment = new BindPhoneFragment();
            // replace drops any fragment already in the container, and commitAllowingStateLoss
            // lets the commit go through even after state was saved, at the cost of this
            // transaction not being kept if state is restored.
            getSupportFragmentManager().beginTransaction().replace(LoginViewIds.ksad_fragment_container, fragment).commitAllowingStateLoss();
        }
    }

    @Override
    public void onBackPressed() {
        if (!PatchProxy.applyVoid(this, BindPhoneActivityImpl.class, "5")) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (!PatchProxy.applyVoidOneRefs(savedInstanceState, this, BindPhoneActivityImpl.class, "3")) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.ksad_activity_login);
            // The fragment is added only after setContentView because the container id lives in
            // that layout; on recreation a fresh fragment replaces any restored one.
            this.replaceFragment();
            AppImmersiveUtils.startImmersiveMode(this.getActivity(), 0, true);
        }
    }

    @Override
    public String getPageName() {
        return "BindPhoneActivityImpl";
    }
}
