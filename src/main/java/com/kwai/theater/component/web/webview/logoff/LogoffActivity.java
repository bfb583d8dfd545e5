/*
 * Hosts the account logoff screen behind a proxy activity class. registerComponentProxy maps that
 * proxy to this class, and start launches an intent naming the proxy. onCreate sets the container
 * layout, pads it below the status bar when the bar is immersive, and places a fresh
 * LogoffFragment in the container.
 */
package com.kwai.theater.component.web.webview.logoff;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.web.WebLayouts;
import com.kwai.theater.component.web.WebResIds;
import com.kwai.theater.framework.base.compact.BaseActivity;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.framework.core.service.ServiceRegistry;
import com.kwai.theater.utility.ViewUtils2;

public class LogoffActivity extends BaseActivity {
    /**
     * ServiceRegistry calls this method, as the annotation declares, so the proxy named in start
     * is linked to this class.
     */
    @InvokeBy(invokerClass = ServiceRegistry.class, methodId = "initComponentProxyForInvoker")
    public static void registerComponentProxy() {
        ServiceRegistry.registerProxy(ProxyFragmentActivity.LogoffsActivityProxy.class, LogoffActivity.class);
    }

    /**
     * Always returns true, so the finish branch in onCreate never runs at present.
     */
    public final boolean checkParams() {
        return true;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, ProxyFragmentActivity.LogoffsActivityProxy.class);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public final void showLogoffFragment() {
        KSFragment kSFragment = new LogoffFragment();
        Bundle bundle = new Bundle();
        kSFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go through even after state is saved, at the
        // cost of losing it if the state is restored.
        getSupportFragmentManager().beginTransaction().replace(WebResIds.fragmentContainer, kSFragment).commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        if (!checkParams()) {
            finish();
            return;
        }
        CompactUtils.setStatusBarStyle(getActivity(), 0, true);
        setContentView(WebLayouts.containerActivity);
        View findViewById = findViewById(WebResIds.fragmentContainer);
        // An immersive bar draws over the content, so the top padding equal to the bar's height
        // keeps the fragment visible below it.
        if (CompactUtils.isStatusBarImmersive(getActivity())) {
            findViewById.setPadding(0, ViewUtils2.getStatusBarHeight(this.mContext), 0, 0);
        }
        showLogoffFragment();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
