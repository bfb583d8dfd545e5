/*
 * Shows the liked-tube fragment under a title bar through the FragmentActivity3 proxy, which init
 * registers before launch starts it. onCreate styles the system bars and turns on immersive mode.
 * It installs a LikeFragment built from a fresh TubeLikeDetailParam, sets the header title text
 * and wires the back icon. Both the system back key and the back icon go through onBackPressed,
 * which lets the fragment handle the press first.
 */
package com.kwai.theater.component.history.tube;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.utils.StatusBarUtils;
import com.kwai.theater.component.like.LikeFragment;
import com.kwai.theater.component.like.TubeLikeDetailParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.utility.ViewUtils;

public class MineFavoriteActivity extends BaseKSFragmentActivity {
    private LikeFragment mLikeFragment;

    @InvokeBy(
            invokerClass = SDKProxy.class,
            methodId = "initComponentProxyForInvoker"
    )
    public static void init() {
        SDKProxy.putComponentProxy(ProxyFragmentActivity.FragmentActivity3.class, MineFavoriteActivity.class);
    }

    public static void launch(Context context) {
        init();
        Intent intent = new Intent(context, ProxyFragmentActivity.FragmentActivity3.class);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public void onBackPressed() {
        // A true result from the fragment means it handled the press and the activity stays open.
        // A null fragment falls through to the default behaviour.
        if (mLikeFragment == null || !mLikeFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(-1);
        }
        setContentView(R.layout.common_activity);
        StatusBarUtils.makeStatusBarTransparent(this.getActivity());
        AppImmersiveUtils.startImmersiveMode(this.getActivity(), 0, true);
        mLikeFragment = LikeFragment.newInstance(new TubeLikeDetailParam());
        getSupportFragmentManager().beginTransaction().replace(R.id.ksad_fragment_container, mLikeFragment).commitAllowingStateLoss();
        ((TextView) findViewById(R.id.title_content)).setText("我的点赞");
        // The padding goes on the root container, so everything inside it shifts below the status
        // bar. It is skipped when immersive mode did not take effect.
        if (AppImmersiveUtils.isImmersiveMode(this.getActivity())) {
            View v_status = findViewById(R.id.root_container);
            v_status.setPadding(0, ViewUtils.getStatusBarHeight(mContext), 0, 0);
        }
        // The icon calls onBackPressed rather than finishing directly, so the fragment can still
        // intercept it.
        findViewById(R.id.back_img).setOnClickListener((v -> MineFavoriteActivity.this.onBackPressed()));
    }

    public String getPageName() {
        return "MineFavoriteActivity";
    }
}
