/*
 * Activity logic behind a proxy activity class for the transactions page. init registers this
 * class with SDKProxy as the implementation of TransactionsActivityProxy. launch registers it,
 * then starts the proxy activity. onCreate sets a single-fragment layout, places a
 * TransactionsHostFragment in the container and switches on immersive mode.
 */
package com.kwai.theater.component.mine.subTab.transactions;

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

public class TransactionsActivityImpl extends BaseKSFragmentActivity {
    private static final String TAG = "TransactionsActivityImpl";

    /**
     * launch also calls this before each start, so the mapping is in place even when the launcher
     * runs first.
     */
    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        if (PatchProxy.applyVoid(null, TransactionsActivityImpl.class, "1")) {
            return;
        }
        SDKProxy.putComponentProxy(
                ProxyFragmentActivity.TransactionsActivityProxy.class,
                TransactionsActivityImpl.class);
    }

    public TransactionsActivityImpl() {
    }

    public static void launch(Context context) {
        if (PatchProxy.applyVoidOneRefs(context, null, TransactionsActivityImpl.class, "2")) {
            return;
        }
        init();
        Intent intent =
                new Intent(context, ProxyFragmentActivity.TransactionsActivityProxy.class);
        // The value equals Intent.FLAG_ACTIVITY_NEW_TASK, which lets startActivity work from a
        // Context that is not an Activity.
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    private void replaceFragment() {
        if (PatchProxy.applyVoid(this, TransactionsActivityImpl.class, "5")) {
            return;
        }
        KSFragment fragment = TransactionsHostFragment.newInstance(0);
        Bundle bundle = new Bundle();
        // The fragment receives isLogin set to false in a new arguments bundle.
        bundle.putBoolean("isLogin", false);
        fragment.setArguments(bundle);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.ksad_fragment_container, fragment)
                .commitAllowingStateLoss();
    }

    private void updateTheme() {
        if (PatchProxy.applyVoid(this, TransactionsActivityImpl.class, "4")) {
            return;
        }
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.applyVoid(this, TransactionsActivityImpl.class, "6")) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, TransactionsActivityImpl.class, "3")) {
            return;
        }
        super.onCreate(bundle);
        if (!handleIntent()) {
            finish();
        } else {
            // The layout must be set before replaceFragment, because the transaction targets
            // ksad_fragment_container inside it.
            setContentView(R.layout.activity_single_fragment);
            replaceFragment();
            updateTheme();
        }
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    private boolean handleIntent() {
        return true;
    }
}
