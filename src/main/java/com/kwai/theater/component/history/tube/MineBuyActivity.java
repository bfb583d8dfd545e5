package com.kwai.theater.component.history.tube;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.utils.StatusBarUtils;
import com.kwai.theater.component.purchased.PurchasedDetailFragment;
import com.kwai.theater.component.purchased.TubePurchasedDetailParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.utility.ViewUtils;

/**
 * The mine page's purchased dramas: hosts the purchased list behind proxy slot FragmentActivity10.
 * The list shows its own title bar and back button when opened from here (mIsMineBuy).
 */
public class MineBuyActivity extends BaseKSFragmentActivity {
    private PurchasedDetailFragment mPurchasedDetailFragment;

    @InvokeBy(
            invokerClass = SDKProxy.class,
            methodId = "initComponentProxyForInvoker"
    )
    public static void init() {
        SDKProxy.putComponentProxy(ProxyFragmentActivity.FragmentActivity10.class, MineBuyActivity.class);
    }

    public static void launch(Context context) {
        init();
        Intent intent = new Intent(context, ProxyFragmentActivity.FragmentActivity10.class);
        // The new-task flag allows starting from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        if (mPurchasedDetailFragment == null || !mPurchasedDetailFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(-1);
        }
        setContentView(R.layout.common_single_activity);
        StatusBarUtils.makeStatusBarTransparent(this.getActivity());
        AppImmersiveUtils.startImmersiveMode(this.getActivity(), 0, true);
        if (AppImmersiveUtils.isImmersiveMode(this.getActivity())) {
            findViewById(R.id.fragment_container).setPadding(0, ViewUtils.getStatusBarHeight(mContext), 0, 0);
        }
        TubePurchasedDetailParam param = new TubePurchasedDetailParam();
        param.mIsMineBuy = true;
        mPurchasedDetailFragment = PurchasedDetailFragment.newInstance(param);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mPurchasedDetailFragment).commitAllowingStateLoss();
    }

    @Override
    public String getPageName() {
        return "MineBuyActivity";
    }
}
