/*
 * Full-screen history page. launch registers this class as the implementation behind a proxy
 * activity and starts that proxy. onCreate builds an immersive layout whose container is padded
 * below the status bar and holds a MineHistoryTabFragment. Back presses go to that fragment first.
 */
package com.kwai.theater.component.mine.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.utility.ViewUtils;

public class MineHistoryActivity extends BaseKSFragmentActivity {
    private MineHistoryTabFragment mFragment;

    /**
     * Maps the proxy activity class to this class. launch calls this each time, so the mapping
     * exists before the intent is sent.
     */
    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        SDKProxy.putComponentProxy(ProxyFragmentActivity.FragmentActivity5.class, MineHistoryActivity.class);
    }

    public static void launch(Context context) {
        init();
        Intent intent = new Intent(context, ProxyFragmentActivity.FragmentActivity5.class);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets startActivity work from a context
        // that is not an Activity.
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    @Override
    public String getPageName() {
        return "MineHistoryActivity";
    }

    @Override
    public void onBackPressed() {
        // If the fragment consumes the back press, the activity stays open.
        if (this.mFragment != null && this.mFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_mine_history_layout);
        AppImmersiveUtils.startImmersiveMode(getActivity(), -1, true);
        int containerId = R.id.activity_fragment_container;
        // Top padding equal to the status-bar height keeps the content clear of the bar, which
        // immersive mode lets the layout draw behind.
        findViewById(containerId).setPadding(0, ViewUtils.getStatusBarHeight(this.mContext), 0, 0);
        MineHistoryTabFragment newInstance = MineHistoryTabFragment.newInstance();
        this.mFragment = newInstance;
        // commitAllowingStateLoss does not throw when state is already saved, but the transaction
        // may then be lost on restore.
        getSupportFragmentManager().beginTransaction().replace(containerId, newInstance).commitAllowingStateLoss();
    }
}
