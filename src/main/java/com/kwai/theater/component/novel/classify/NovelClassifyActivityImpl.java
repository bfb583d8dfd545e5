package com.kwai.theater.component.novel.classify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.ksad.annotation.invoker.InvokeBy;
import com.kwai.theater.api.proxy.ProxyFragmentActivity;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.framework.base.compact.BaseKSFragmentActivity;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.service.SDKProxy;

/**
 * The novel classify screen behind its proxy activity (opened by NovelComponentImpl.openNovelClassifyPage):
 * hosts {@link NovelClassifyHostFragment} on its first tab, as the ranking screen hosts its fragment.
 */
public class NovelClassifyActivityImpl extends BaseKSFragmentActivity {

    @InvokeBy(invokerClass = SDKProxy.class, methodId = "initComponentProxyForInvoker")
    public static void init() {
        SDKProxy.putComponentProxy(ProxyFragmentActivity.NovelClassifyActivityProxy.class,
                NovelClassifyActivityImpl.class);
    }

    public static void launch(Context context) {
        init();
        Intent intent = new Intent(context, ProxyFragmentActivity.NovelClassifyActivityProxy.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.novel_home_activity);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.ksad_fragment_container, NovelClassifyHostFragment.newInstance(0))
                .commitAllowingStateLoss();
        AppImmersiveUtils.startImmersiveMode(getActivity(), 0, true);
    }

    @Override
    public String getPageName() {
        return "NovelClassifyActivityImpl";
    }
}
