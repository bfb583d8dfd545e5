/*
 * Activity implementation that hosts the transactions fragment in a full-screen immersive
 * container. It is reached through a proxy activity class: init maps the proxy to this class, and
 * launch starts the proxy.
 */
package com.kwai.theater.component.purchased;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;

public class TransactionsActivityImpl extends BaseKSFragmentActivity {
    private static final String TAG = "TransactionsActivityImpl";

    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        // Registers this class as the implementation behind TransactionsActivityProxy; the
        // annotation marks it to be called from SDKProxy's component setup.
        SDKProxy.putComponentProxy(ProxyFragmentActivity.TransactionsActivityProxy.class, TransactionsActivityImpl.class);
    }

    public static void launch(Context context) {
        // init runs first so the mapping exists even if component setup has not registered it yet.
        // NEW_TASK lets a non-activity context start the proxy.
        init();
        Intent intent = new Intent(context, ProxyFragmentActivity.TransactionsActivityProxy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void replaceFragment() {
        KSFragment tubePurchasedFragment = TransactionsHostFragment.newInstance(0);
        Bundle args = new Bundle();
        args.putBoolean("isLogin", false);
        tubePurchasedFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ksad_fragment_container, tubePurchasedFragment)
                .commitAllowingStateLoss();
    }


    private void updateTheme() {
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handleIntent always returns true, so the layout, the fragment and the immersive theme
        // are always set up.
        if (!handleIntent()) {
            finish();
            return;
        }

        setContentView(R.layout.ksad_activity_tube);
        replaceFragment();
        updateTheme();
    }

    private boolean handleIntent() {
        return true;
    }


    @Override
    public String getPageName() {
        return TAG;
    }
}
