/*
 * Hosts the account screen behind ProxyFragmentActivity.AccountActivityProxy. start() registers
 * this class in ServiceRegistry as the implementation of that proxy and then launches the proxy
 * class, so the activity runs inside the proxy. onCreate works in a fixed order: it checks access,
 * inflates the layout, places an AccountFragment in the container, and then styles the status bar.
 */
package com.kwai.theater.component.mine.account;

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

public class AccountActivity extends BaseActivity {
    @InvokeBy(
            invokerClass = ServiceRegistry.class,
            methodId = "initComponentProxyForInvoker"
    )
    public static void registerAccountProxy() {
        ServiceRegistry.register(ProxyFragmentActivity.AccountActivityProxy.class, AccountActivity.class);
    }

    public static void start(Context context) {
        AccountActivity.registerAccountProxy();
        Intent intent = new Intent(context, ProxyFragmentActivity.AccountActivityProxy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // On refusal the activity finishes and returns before setContentView, so no fragment is
        // added. checkAccessAllowed returns true, so this branch is not taken as written.
        if (!checkAccessAllowed()) {
            finish();
            return;
        }
        
        setContentView(MineLayoutIds.activityAccountLayout);
        addAccountFragment();
        setStatusBarStyle();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The fragment gets "isLogin" set to false in its arguments. replace() swaps out whatever sits
     * in MineIds.accountContainer, and commitAllowingStateLoss lets the commit go through even
     * after the activity state has been saved.
     */
    public final void addAccountFragment() {
        KSFragment accountFragment = new AccountFragment();
        final Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin", false);
        accountFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(MineIds.accountContainer, accountFragment).commitAllowingStateLoss();
    }

    /**
     * 检查是否允许进入账号页面
     * @return true 允许进入，false 不允许
     */
    public final boolean checkAccessAllowed() {
        return true;
    }

    /**
     * Passes 0 as the color and true as the flag. AccountInfoPresenter.onBind also sets the status
     * bar color, to Color.WHITE with the same flag.
     */
    public final void setStatusBarStyle() {
        CompactUtils.setStatusBarColor(this.getActivity(), 0, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
