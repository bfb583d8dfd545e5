/*
 * Shows the chase-tab fragment full screen through a proxy activity. launch registers this class
 * for the FragmentActivity6 proxy via init, then starts that proxy. onCreate inflates the layout,
 * turns on immersive mode, pads the container below the status bar and installs the fragment. Back
 * presses reach the fragment first and close the activity only when the fragment does not consume
 * them.
 */
package com.kwai.theater.component.history.tube;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.mine.subTab.chase.MineChaseTabFragment;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.utility.ViewUtils;

public class MineCollectionActivity extends BaseKSFragmentActivity {
    /**
     * Assigned only in onCreate. onBackPressed checks it for null, so a back press before that
     * still gets the default handling.
     */
    private MineChaseTabFragment mMineCollectionFragment;

    @InvokeBy(
            invokerClass = SDKProxy.class,
            methodId = "initComponentProxyForInvoker"
    )
    public static void init() {
        SDKProxy.putComponentProxy(ProxyFragmentActivity.FragmentActivity6.class, MineCollectionActivity.class);
    }

    public static void launch(Context context) {
        init();
        Intent intent = new Intent(context, ProxyFragmentActivity.FragmentActivity6.class);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public void onBackPressed() {
        if (mMineCollectionFragment == null || !mMineCollectionFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect_layout);
        AppImmersiveUtils.startImmersiveMode(this.getActivity(), 0, true);
        int activityFragmentContainer = R.id.activity_fragment_container;
        // Padding by the status-bar height keeps content out from under the status bar, which
        // immersive mode lets the layout draw behind.
        findViewById(activityFragmentContainer).setPadding(0, ViewUtils.getStatusBarHeight(mContext), 0, 0);
        mMineCollectionFragment = MineChaseTabFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(activityFragmentContainer, mMineCollectionFragment).commitAllowingStateLoss();
    }

    @Override
    public String getPageName() {
        return "MineCollectionActivity";
    }
}
