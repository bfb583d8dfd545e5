/*
 * Shows the novel download detail fragment in the user's own download mode through the
 * FragmentActivity4 proxy. launch registers the mapping via init before starting the proxy.
 * onCreate colours the navigation bar on API 21 and up, makes the status bar transparent and turns
 * on immersive mode. It then builds the fragment from a param with isMineDownload set. Back
 * presses go to the fragment first and close the activity only if it does not consume them.
 */
package com.kwai.theater.component.history.tube;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.base.utils.StatusBarUtils;
import com.kwai.theater.component.chase.novel.download.ChaseNovelDownloadDetailFragment;
import com.kwai.theater.component.chase.novel.download.model.NovelDownloadDetailParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;
import com.kwai.theater.utility.ViewUtils;

public class MineDownloadActivity extends BaseKSFragmentActivity {
    private ChaseNovelDownloadDetailFragment mNovelDownloadDetailFragment;

    @InvokeBy(
            invokerClass = SDKProxy.class,
            methodId = "initComponentProxyForInvoker"
    )
    public static void init() {
        SDKProxy.putComponentProxy(ProxyFragmentActivity.FragmentActivity4.class, MineDownloadActivity.class);
    }

    public static void launch(Context context) {
        init();
        Intent intent = new Intent(context, ProxyFragmentActivity.FragmentActivity4.class);
        intent.addFlags(268435456);
        context.startActivity(intent);
    }

    public void onBackPressed() {
        if (mNovelDownloadDetailFragment == null || !mNovelDownloadDetailFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setNavigationBarColor exists only from API 21, so older devices keep their default
        // navigation bar colour.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setNavigationBarColor(-1);
        }
        setContentView(R.layout.common_single_activity);
        StatusBarUtils.makeStatusBarTransparent(this.getActivity());
        AppImmersiveUtils.startImmersiveMode(this.getActivity(), 0, true);
        NovelDownloadDetailParam param = new NovelDownloadDetailParam();
        param.isMineDownload = true;
        // The container is padded only when immersive mode actually took effect. Where it did not,
        // content stays flush at the top instead of leaving an empty band.
        if (AppImmersiveUtils.isImmersiveMode(this.getActivity())) {
            int fragmentContainer = R.id.fragment_container;
            findViewById(fragmentContainer).setPadding(0, ViewUtils.getStatusBarHeight(mContext), 0, 0);
        }
        mNovelDownloadDetailFragment = ChaseNovelDownloadDetailFragment.newInstance(param);
        // Committing with state loss allowed avoids an exception when the activity state was
        // already saved, at the cost that the transaction may not be restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, mNovelDownloadDetailFragment).commitAllowingStateLoss();
    }

    @Override
    public String getPageName() {
        return "MineDownloadActivity";
    }
}
